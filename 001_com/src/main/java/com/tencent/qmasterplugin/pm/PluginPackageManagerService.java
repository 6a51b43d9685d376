/*
 * Hosts one PluginPackageManagerNative per service instance and returns it as the binder for every
 * bind.
 */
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

    // After clearing observers, destruction starts this same service again.
    Intent intent = new Intent();
    intent.setClass(this, PluginPackageManagerService.class);
    startService(intent);
  }

  public IBinder onBind(Intent intent)
  {
    return this.nativeManager;
  }
}
