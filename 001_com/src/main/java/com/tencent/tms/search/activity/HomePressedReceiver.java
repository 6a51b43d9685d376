/*
 * Handles the system broadcast that closes system dialogs. When its "reason" extra is "homekey",
 * it marks the search activity as left through the home key. It then either schedules the
 * activity's finish through its handler while a web view is showing, or finishes the activity at
 * once.
 */
package com.tencent.tms.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.search.util.SearchLog;

import qrom.component.log.QRomLog;

class HomePressedReceiver extends BroadcastReceiver {
        final SearchMainActivity activity;
        HomePressedReceiver(SearchMainActivity smActivity) {
            super();
            activity = smActivity;
        }
           
        @Override  
        public void onReceive(Context context, Intent intent) {  
              String action = intent.getAction();  
              if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {  
                  String reason = intent.getStringExtra("reason");  
                  if ("homekey".equals(reason)) {  
                      SearchLog.info(SearchMainActivity.logTag, "SearchMainActivity createHomePressedReceiver SYSTEM_HOME_KEY");
                      // onDestroy relaunches the home screen only when isHomeExit is false, so
                      // setting it here blocks that relaunch.
                      SearchMainActivity.isHomeExit = true;
                      // With a web view showing, finishing is deferred by 5 * 60 * 1000 = 300000
                      // ms. onNewIntent removes this pending message, so a relaunch inside that
                      // window cancels the finish.
                      if(activity.handler != null && activity.isWebviewShowing()){
                          final int delayMillis = 5 * 60 * 1000;
                          QRomLog.d(SearchMainActivity.logTag, "send msg : SEARCHMAIN_HOME_FINISH");
                          activity.handler.sendEmptyMessageDelayed(SearchMainActivity.SEARCHMAIN_HOME_FINISH, delayMillis);       
                      }else{
                          activity.finish();
                      }
                  } else {  
                      if ("recentapps".equals(reason)) {
                          
                      }
                  }  
              }  
         }
    }
