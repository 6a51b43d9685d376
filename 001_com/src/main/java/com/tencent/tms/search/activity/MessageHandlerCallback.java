/*
 * Dispatches messages posted to the search activity's main-looper handler by their what code. Two
 * codes run the activity's statistics and query initialization, and one finishes the activity; the
 * home-key receiver posts that one with a delay. Returning true for plain messages tells Handler
 * that the message was handled, so its own handleMessage is skipped.
 */
package com.tencent.tms.search.activity;

import android.os.Handler;
import android.os.Message;

import qrom.component.log.QRomLog;

final class MessageHandlerCallback implements Handler.Callback {
        final SearchMainActivity activity;
        MessageHandlerCallback(SearchMainActivity smActivity) {
            activity = smActivity;
        }
        
        @Override
        public final boolean handleMessage (Message msg) {  
            switch (msg.what) {
                case SearchMainActivity.SEARCHMAIN_INIT_STATICS:
                    activity.initStatAndReport();
                    break;
                case SearchMainActivity.SEARCHMAIN_INIT_WUPQUERY:
                    activity.initWupAndQuery();
                    break;
                case SearchMainActivity.SEARCHMAIN_EIXT_PROCESS:
                    if(true == SearchMainActivity.isProcessExit){
                    }   
                    break;
                case SearchMainActivity.SEARCHMAIN_HOME_FINISH:
                    QRomLog.d(SearchMainActivity.logTag, "handle msg : SEARCHMAIN_HOME_FINISH");
                    activity.finish();
                    break; 
            }
            return true;
        }
    }
