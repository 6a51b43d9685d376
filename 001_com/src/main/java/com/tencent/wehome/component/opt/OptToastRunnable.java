/*
 * Runnable that showToast posts to the main-thread handler; it shows a short toast of the string
 * resource using the LauncherApp instance, and never reads manager.
 */
package com.tencent.wehome.component.opt;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;

final class OptToastRunnable
  implements Runnable
{
  final OptDownloadManager manager;
  final int messageId;

  OptToastRunnable(OptDownloadManager manager, int messageId)
  {
    this.manager = manager;
    this.messageId = messageId;
  }

  @Override
  public final void run()
  {
    Toast.makeText(LauncherApp.getInstance(), this.messageId, Toast.LENGTH_SHORT).show();
  }
}
