/*
 * Full-screen overlay view for the recent-app panel, built from touch_open_panel at the width and
 * height the caller passes. Once it is detached from its window, it has the owning RecentAppPanel
 * recycle the icon bitmaps it loaded.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;

import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qqlauncher.R;

final class OpenPanelView
  extends OverlayContainerView
{
  final RecentAppPanel owner;
  
  OpenPanelView(RecentAppPanel owner, Context context, int layoutId, int width, int height, int x, int y)
  {
    super(context, R.layout.touch_open_panel, width, height, 0, 0);
    this.owner = owner;
  }
  
  @Override
  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.owner.recycleBitmaps();
  }
}
