/*
 * Routes clicks inside the recent-app panel by view id. The background closes the panel, an item
 * cell goes to onItemClicked, and the switch-back button starts the hide animation. Clicks for
 * which TouchToolsHelper.isDoubleClick() returns true are ignored, and exceptions are only
 * printed.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

final class PanelClickListener2
  implements View.OnClickListener
{
  final RecentAppPanel owner;
  
  PanelClickListener2(RecentAppPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    try
    {
      if (TouchToolsHelper.isDoubleClick()) {
        return;
      }
      switch (view.getId())
      {
      case R.id.open_panel_bg_ly:
        this.owner.close();
        break;
      case R.id.open_panel_item_ly:
        this.owner.onItemClicked(view);
        break;
      case R.id.open_panel_item_back:
        this.owner.hidePanel();
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
