/*
 * Draws timeText in a color picked from a state selector that matches the view's current drawable
 * state; nothing is drawn while the text is empty.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaAlarmTimeView extends YiyaCustomView {
    private String timeText;
    private ColorStateList textColors = null;

    public YiyaAlarmTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColors = getResources().getColorStateList(R.drawable.yiya_current_alarm_time_selector);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        if (!TextUtils.isEmpty(this.timeText)) {
            int[] drawableStates = this.getDrawableState();
            float textSize = this.getResources().getDimension(R.dimen.yiya_current_alarm_time_size);
            // Falls back to 0, which is transparent, when no selector state matches.
            int textColor = this.textColors.getColorForState(drawableStates, 0);
            // The baseline is placed one text height down from the top, so the glyphs start near
            // the view's top-left corner.
            int height = this.textRenderer.measureTextHeight(textSize, null);
            this.textRenderer.drawText(canvas, this.timeText, 0, 0 + height, textColor, textSize, null, Paint.Align.LEFT);
        }
    }
}
