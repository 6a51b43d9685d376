package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

class LauncherUI$26 extends BroadcastReceiver
{
  final LauncherUI host;

  LauncherUI$26(LauncherUI launcherUI)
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
            LauncherUI.access$5700(host, unreadCount);
          } else if (component.getPackageName().startsWith("com.android.contacts")) {
            LauncherUI.access$6300(host, unreadCount);
          }
        }
      }
    }
    catch (Exception e) {}
  }
}
