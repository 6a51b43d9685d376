/*
 * Touch feedback for item cells. Press and move call TouchToolsHelper.updateFastLinkAlpha with 1,
 * and release and cancel call it with 2, using the owner's context that show sets.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class PanelTouchListener2
  implements View.OnTouchListener
{
  final RecentAppPanel owner;
  
  PanelTouchListener2(RecentAppPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
    case MotionEvent.ACTION_MOVE: 
      TouchToolsHelper.updateFastLinkAlpha(this.owner.context, view, 1);
      break;
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
      TouchToolsHelper.updateFastLinkAlpha(this.owner.context, view, 2);
      break;
    default: 
      break;
    }
    // Returning false leaves the event unconsumed, so the cell's click listener still gets the
    // click.
    return false;
  }
}
