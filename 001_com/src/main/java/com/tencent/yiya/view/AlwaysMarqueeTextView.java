/*
 * A TextView that always reports itself focused, so a marquee-ellipsized line keeps scrolling even
 * while another view holds focus.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终保持跑马灯效果的TextView
 */
public class AlwaysMarqueeTextView extends TextView {

  public AlwaysMarqueeTextView(Context context) {
    super(context);
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean isFocused() {
    return true;
  }
}
