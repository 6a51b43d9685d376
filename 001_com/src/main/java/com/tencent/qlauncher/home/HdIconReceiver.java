/*
 * Dispatches on the broadcast's action. A finished HD icon download goes to the host's
 * LauncherManager with its package list and prompt. A push-icon check asks the push manager for a
 * push only when its show flag is set. The all-finished action adds its count to the host's
 * hdIconCount, and the end of an automatic clean starts the host's post-load work. The receiver
 * reads and writes fields of the LauncherUI it was built with.
 */
package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

/**
 * LauncherUI's receiver for HD icon downloads, the push-icon check and the end of the clean
 * animation.
 */
final class HdIconReceiver extends BroadcastReceiver
{
  final LauncherUI host;

  HdIconReceiver(LauncherUI launcherUI)
  {
    host = launcherUI;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Any exception from the extras or from the host calls is caught and dropped, which quietly
    // ends the handling of that broadcast.
    try
    {
      String action = intent.getAction();
      if (Launcher.ACTION_HD_ICON_DOWNLOAD_COMPLETED.equals(action))
      {
        String[] packages = intent.getStringArrayExtra("Launcher.EXTRA_PACKAGE_LIST");
        String message = intent.getStringExtra("Launcher.EXTRA_PROMPT_MESSAGE");
        host.launcherManager.onHdIconDownloadCompleted(packages, message);
      }
      else if (Launcher.ACTION_CHECK_SETTING_PUSH_ICON.equals(action))
      {
        boolean show = intent.getBooleanExtra("Launcher.EXTRA_IS_SHOW_PUSH", false);
        String order = intent.getStringExtra("Launcher.EXTRA_KEY_TAG");
        if (show) {
          LauncherApp.getInstance().getLauncherPushManager().requestPush(false, order);
        }
      }
      else if (Launcher.ACTION_ALL_HD_ICON_DOWNLOAD_FINISHED.equals(action))
      {
        int count = intent.getIntExtra("Launcher.EXTRA_KEY_HDICON_COUNT", 0);
        host.hdIconCount += count;
        // The count is shown and reset only when the host is not interaction-idle; otherwise it
        // keeps adding up. Example: broadcasts of 3 and then 2 while idle leave a count of 5, and
        // a later broadcast of 1 while not idle shows 6 and resets the count to 0.
        if ((!host.isInteractionIdle()) && (host.hdIconCount > 0))
        {
          String message = host.context.getString(R.string.update_hdIcon_count, Integer.valueOf(host.hdIconCount));
          Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
          host.hdIconCount = 0;
        }
      }
      else if("com.tencent.qlauncher.lite.action.CLEAN_ANIMATION_END".equals(action))
      {
      	boolean isautoclean=intent.getBooleanExtra("isautoclean", false);
      	if(isautoclean){
      		// Post-load work starts here only if the desktop had already finished loading; the
      		// flag below is written either way.
      		if(host.loadCompleted)
      		{
      			host.doPostLoadWork();
          		host.startPostLoadThread();
      		}

            SettingsCloudManager.getInstance().miscHandler.putBoolean("is_auto_clean_end", true);
      	}
      }
    }
    catch (Exception e)
    {
    }
  }
}
