package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * LauncherUI's receiver for the unread counts MediaTek phones broadcast for messages and calls.
 */
final class UnreadChangedReceiver extends BroadcastReceiver
{
  final LauncherUI host;

  UnreadChangedReceiver(LauncherUI launcherUI)
  {
    host = launcherUI;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      if ("com.mediatek.action.UNREAD_CHANGED".equals(intent.getAction()))
      {
        ComponentName component = (ComponentName)intent.getParcelableExtra("com.mediatek.intent.extra.UNREAD_COMPONENT");
        int unreadCount = intent.getIntExtra("com.mediatek.intent.extra.UNREAD_NUMBER", -1);
        if (component != null)
        {
          if (component.getPackageName().startsWith("com.android.mms")) {
            host.updateUnreadMessages(unreadCount);
          } else if (component.getPackageName().startsWith("com.android.contacts")) {
            host.updateUnreadCalls(unreadCount);
          }
        }
      }
    }
    catch (Exception e) {}
  }
}
