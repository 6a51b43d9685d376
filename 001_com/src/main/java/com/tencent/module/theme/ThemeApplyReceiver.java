/*
 * Handles a theme-apply broadcast for one of three accepted theme packages. It checks support
 * through Launcher and records the theme in LauncherPrefs when it is supported. It reports the
 * outcome as a result broadcast, sent both on an action equal to the package name and on
 * "theme_apply_broadcast". An unsupported theme also opens UpdateThemeDialog, and a missing
 * package extra gets a failure reply.
 */
package com.tencent.module.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.launcher.Launcher;
import com.tencent.launcher.home.LauncherPrefs;
import com.tencent.qqlauncher.R;

public class ThemeApplyReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every onReceive call with the Context of the latest delivery.
     */
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;

        if (intent.getAction().equals(context.getResources().getString(R.string.action_theme_apply) )) {         
            String tPn = intent.getStringExtra("packagename");
            if( tPn != null){
                // Any other package name returns here, before abortBroadcast, so no reply is sent
                // and the broadcast is not aborted.
                if( !tPn.equals("com.tencent.qqlauncher.theme.mac") &&
                        !tPn.equals("com.tencent.qqlauncher.theme.cute") &&
                        !tPn.equals("com.tencent.qqlauncher.theme.water")){
                    return;
                }
                
                if(Launcher.checkThemeSupport(appContext, tPn)){
                    LauncherPrefs.getInstance().putString("curr_theme", tPn);
                    // Type 1 is stored with the package name whenever a theme is applied through
                    // this receiver.
                    LauncherPrefs.getInstance().putInt("curr_theme_type", 1);
                    
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(tPn);
                    sendIntent.putExtra("result",true);
                    context.sendBroadcast(sendIntent);
                    
                    Intent send_Intent = new Intent();
                    send_Intent.setAction("theme_apply_broadcast");
                    send_Intent.putExtra("result",true);
                    context.sendBroadcast(send_Intent);

                } else {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(tPn);
                    sendIntent.putExtra("result",false);
                    sendIntent.putExtra("resultCode",1);
                    context.sendBroadcast(sendIntent);
                    
                    Intent send_Intent = new Intent();
                    send_Intent.setAction("theme_apply_broadcast");
                    send_Intent.putExtra("result",false);
                    send_Intent.putExtra("resultCode",1);
                    context.sendBroadcast(send_Intent);

                    Intent intentThemeTaskBar = new Intent(appContext,UpdateThemeDialog.class);
                    // NEW_TASK is needed because the receiver's Context is not an Activity, and
                    // starting an activity from a non-Activity context requires a new task.
                    intentThemeTaskBar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentThemeTaskBar.putExtra("packageName",tPn);
                    context.startActivity(intentThemeTaskBar);
                }    
            }else{
                Intent d_Intent = new Intent();
                // With no package extra, the failure reply goes out on the action named by the
                // incoming intent's target package.
                d_Intent.setAction(intent.getPackage());
                d_Intent.putExtra("result", false);
                context.sendBroadcast(d_Intent);
            }
            //拦截事件，不再分发改事件，不交给其他receiver执行
            abortBroadcast();
        }
    }
}
