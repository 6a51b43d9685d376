/*
 * An EditText that shows the View stored in its tag while it has text and hides it as INVISIBLE,
 * keeping its space, when empty. Through a ScrollListener it reports when touch scrolling should
 * pass to a parent.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 根据文本是否为空显示或隐藏下划线的EditText
 *
 */
public class EditTextWithLine extends EditText {

  private ScrollListener touchCallback;

  public EditTextWithLine(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    /*提醒的文本变化监控*/
    View line = (View) getTag();
    if (text.length() == 0) {
      if (line != null) {
        line.setVisibility(INVISIBLE);
      }
    } else {
      if (line != null) {
        line.setVisibility(VISIBLE);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean re = super.onTouchEvent(event);

    // Each event clears the parent's disallow flag, so the parent may intercept again unless the
    // callback says otherwise.
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(false);
    }

    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN: {
      if (touchCallback != null) {
        touchCallback.disableIntercept();
      }
    }
      // DOWN is always consumed so that this view receives the MOVE events that follow.
      return true;
    case MotionEvent.ACTION_MOVE: {
      int range = computeVerticalScrollRange();
      // 文本仍可滚动时自己消费事件，滚动到边界时通知回调并放弃事件
      if (range - getHeight() > getScrollY() + 10 && getScrollY() > 10) {
        return true;
      } else {

        if (touchCallback != null) {
          touchCallback.enableIntercept();
        }
        return false;
      }

    }
    }

    return re;
  }

  public final void setTouchCallback(ScrollListener s) {
    touchCallback = s;
  }

}
