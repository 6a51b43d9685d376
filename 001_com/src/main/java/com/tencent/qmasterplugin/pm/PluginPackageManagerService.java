package com.tencent.qmasterplugin.pm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginPackageManagerService extends Service
{
  private PluginPackageManagerNative nativeManager;

  public void onCreate()
  {
    super.onCreate();
    this.nativeManager = new PluginPackageManagerNative(this);
  }

  public void onDestroy() {
      this.nativeManager.clearCallbacks();
    super.onDestroy();

    Intent localIntent = new Intent();
    localIntent.setClass(this, PluginPackageManagerService.class);
    startService(localIntent);
  }

  public IBinder onBind(Intent paramIntent)
  {
    return this.nativeManager;
  }
}
