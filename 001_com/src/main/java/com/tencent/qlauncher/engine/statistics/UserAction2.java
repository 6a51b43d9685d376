/*
 * Lazily created singleton that schedules GUID setup on the main thread after a delay and reads
 * the QIMEI, saving it as the GUID when it is non-empty.
 */
package com.tencent.qlauncher.engine.statistics;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.tms.engine.statistics.UserStatAction;

public final class UserAction2
{
  private static UserAction2 sInstance = null;
  boolean initialized = false;
  String guid = "";

  public static UserAction2 getInstance()
  {
    if (sInstance == null)
      sInstance = new UserAction2();
    return sInstance;
  }

  public final void startDelayedInit()
  {
    // Only the initialized flag guards this; each call made before the first GuidInitTask runs
    // posts another one.
    if (!this.initialized)
      new MessageHandler(Looper.getMainLooper()).postDelayed(new GuidInitTask(this), 5000L);
  }

  final void fetchGuid()
  {
    new GuidTask(this).execute(new Void[0]);
  }

  static void reportGuid()
  {
    String str = UserStatAction.getQimei(LauncherApp.getInstance());
    // A null or empty QIMEI leaves the saved GUID untouched.
    if (!TextUtils.isEmpty(str))
      RemoteWupHandler.getInstance().saveGuid(str);
  }

  public static String getGuid()
  {
    return UserStatAction.getQimei(LauncherApp.getInstance());
  }
}
