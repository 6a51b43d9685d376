/*
 * Close callback that RecentAppPanel.show installs on the overlay; firing it calls the owner's
 * close().
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.TouchActionCallback;

final class PanelCloseCallback
  implements TouchActionCallback
{
  final RecentAppPanel owner;
  
  PanelCloseCallback(RecentAppPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onAction()
  {
    this.owner.close();
  }
}
