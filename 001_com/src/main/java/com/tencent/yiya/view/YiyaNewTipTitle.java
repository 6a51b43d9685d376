/*
 * Draws an optional icon and one line of tip text from the top-left padding corner, using the text
 * renderer and drawContent hook of YiyaCustomView. Sizes and colour are read once at construction,
 * setTipText and setIcon only store values, and the measured height depends on whether tip text is
 * set.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaNewTipTitle extends YiyaCustomView {
    private Drawable icon;
    private String tipText = null;
    private Rect iconBounds = null;
    private int textSize;
    private int textColor;
    private int baselineOffset;

    public YiyaNewTipTitle(Context context) {
        super(context);
        initDimens();
    }

    public YiyaNewTipTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public YiyaNewTipTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens();
    }

    private void initDimens() {
        Resources r = getResources();
        int iconWidth = r.getDimensionPixelSize(R.dimen.yiya_new_tip_icon_width);
        int iconHeight = r.getDimensionPixelSize(R.dimen.yiya_new_tip_icon_height);
        this.iconBounds = new Rect(0, 0, iconWidth, iconHeight);
        this.textColor = r.getColor(R.color.yiya_content_text_color);
        this.textSize = r.getDimensionPixelSize(R.dimen.yiya_txt_size_20);
        // The measured ascent is both the baseline's distance below the top padding and the whole
        // content height.
        this.baselineOffset = this.textRenderer.measureAscent(this.textSize, null);
    }

    public final void setTipText(String text) {
        this.tipText = text;
    }

    public final void setIcon(Drawable d) {
        this.icon = d;
    }

    protected final void drawContent(Canvas canvas) {
        if (this.tipText != null) {
            String text = this.tipText;
            int top = getPaddingTop();
            if (this.icon != null) {
                // align the icon's bottom just below the text baseline
                this.iconBounds.offset(0, ((top + this.baselineOffset) - this.iconBounds.bottom) + 2);
                CanvasDrawHelper.drawDrawable(canvas, this.icon, this.iconBounds);
            }
            this.textRenderer.drawText(canvas, text, getPaddingLeft(), top + this.baselineOffset, this.textColor, this.textSize, null, Paint.Align.LEFT);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With text, the height is exactly both paddings plus the ascent, for example 8+8+20 = 36;
        // without text, the spec is 0, which is UNSPECIFIED mode with size zero.
        super.onMeasure(widthMeasureSpec, this.tipText != null ? MeasureSpec.makeMeasureSpec((getPaddingTop() + getPaddingBottom()) + this.baselineOffset, MeasureSpec.EXACTLY) : 0);
    }
}
