/*
 * Shows a repeat option whose selection appears as a colored line and a selected text state.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class YiyaAlarmRepeatView extends RelativeLayout
{
   private View repeatLine;
   private TextView repeatText;

   public YiyaAlarmRepeatView(Context context)
   {
      super(context);
   }

   public YiyaAlarmRepeatView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public YiyaAlarmRepeatView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   /**
    * Needs onFinishInflate to have found both children; a selected row gets the current-alarm-time
    * color on its line, an unselected one a transparent line.
    */
   public final void setRepeatSelected(boolean selected)
   {
      repeatLine.setBackgroundColor(selected ? getResources().getColor(R.color.yiya_current_alarm_time_color) : Color.TRANSPARENT);
      repeatText.setSelected(selected);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();
      // The children come from XML, so a view built in code without these ids leaves both fields
      // null.
      repeatLine = findViewById(R.id.yiya_alarm_info_repeat_line);
      repeatText = (TextView)findViewById(R.id.yiya_alarm_info_repeat_text);
   }
}
