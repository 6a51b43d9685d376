/*
 * Handles touches on a BeautifyListView. It records the Y of the first move in each gesture and
 * hands every event to the list's gesture detector. The detector's result decides whether the
 * touch is consumed.
 */
package com.tencent.qlauncher.beautify.view;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener
  implements View.OnTouchListener
{
  final BeautifyListView listView;
  private float lastY = -1.0F;
  
  ListTouchListener(BeautifyListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    view.performClick();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
    default: 
      break;
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
      // -1 marks that no move has been seen since the last up or cancel, so the next move records
      // a fresh starting Y.
      this.lastY = -1.0F;
      break;
    case MotionEvent.ACTION_MOVE: 
      if (this.lastY == -1.0F)
      {
        if (this.listView.headerListener != null)
        {
          HeaderEventListener listener = this.listView.headerListener;
        }
        this.lastY = event.getY();
      }
      break;
    }
    return this.listView.gestureDetector.onTouchEvent(event);
  }
}
