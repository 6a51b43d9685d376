/*
 * Draws a label followed by a value text on one canvas, plus an optional icon glyph drawn as text
 * at the right edge. The value starts on the same line as the label, and any remainder wraps onto
 * lines that start at the left padding. setData stores the strings, reads sizes, spacings and
 * color selectors from resources, then requests layout. It must run before the first measure or
 * draw, since both read the subtitle and colors it sets. measureHeight repeats drawContent's
 * line-breaking arithmetic so that the measured height fits what gets drawn.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;

public class YiyaMovieTextIconView extends YiyaCustomView
{
    private int iconTextSize;
    private String iconText;
    private Boolean showIcon;
    private int iconTextWidth;
    private int lineSpacing;
    private int padding;
    private int iconSpacing;
    private int textSize;
    private int lineHeight;
    private ColorStateList subtitleColor;
    private String subtitleText;
    private ColorStateList titleColor;
    private String titleText;
    private Typeface typeface;

    public YiyaMovieTextIconView(Context context)
    {
        super(context);
    }

    public YiyaMovieTextIconView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YiyaMovieTextIconView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Line height, icon width and all spacings are measured once here, not on every draw. The
     * title is measured with a null typeface and the icon with the given one, so changing either
     * typeface means measuring again here.
     */
    public final void setData(String title, String subTitle, int textSize, String icontext, Typeface typeface, boolean needIcon)
    {
        Resources res = getResources();
        this.typeface = typeface;
        this.titleText = title;
        this.subtitleText = subTitle;
        this.iconText = icontext;
        this.lineSpacing = res.getDimensionPixelSize(R.dimen.yiya_movie_txtview_lineSpacingExtra);
        this.textSize = textSize;
        this.lineHeight = this.textRenderer.measureTextHeight(this.textSize, null);
        this.iconTextSize = res.getDimensionPixelSize(R.dimen.yiya_food_listchild_icon_font);
        this.iconSpacing = res.getDimensionPixelSize(R.dimen.yiya_movie_text_icon_view_space);
        this.titleColor = res.getColorStateList(R.color.yiya_list_item_title_selector);
        this.subtitleColor = res.getColorStateList(R.color.yiya_list_item_subtitle_selector);
        this.showIcon = needIcon;
        this.iconTextWidth = this.textRenderer.measureTextWidth(this.iconText, this.iconTextSize, this.typeface);
        this.padding = res.getDimensionPixelSize(R.dimen.yiya_movie_textview_padding);
        requestLayout();
    }

    /**
     * Takes the width from the spec's size whatever its mode and ignores the height spec,
     * replacing it with the height the wrapped text needs at that width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        heightMeasureSpec = measureHeight(width);
        setMeasuredDimension(width, heightMeasureSpec);
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        int[] state = getDrawableState();
        int titleColor = this.titleColor.getColorForState(state, 0);
        int subtitleColor = this.subtitleColor.getColorForState(state, 0);
        int contentWidth = getWidth();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The first baseline sits one line height below the padding read from resources, not below
        // getPaddingTop().
        int baselineY = this.padding + this.lineHeight;

        this.textRenderer.drawText(canvas, this.titleText, paddingLeft, baselineY, titleColor, this.textSize, null, Paint.Align.LEFT);

        // Right limit for the value text is the view width minus right padding, minus the icon and
        // its gap when the icon is shown. For example, width 400, right padding 16, icon 24 and
        // gap 8 give 352. The first line then has 352 minus (left padding plus title width)
        // pixels.
        int w = contentWidth - paddingRight;

        if (this.showIcon) {
            w -= this.iconTextWidth + this.iconSpacing;
        }

        int textLength = this.subtitleText.length();

        // The subtitle starts right after the title on the first line; the rest wraps below
        int breakIndex = this.textRenderer.drawWrappedTextRange(canvas, subtitleText, 0, textLength, paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null),
                paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null), baselineY, this.lineSpacing, w - (paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null)),
                subtitleColor, this.textSize, 1, null).endIndex;

        // endIndex is where the one-line pass stopped. Anything left is drawn from the next
        // baseline, one line height plus spacing lower, across the full width from the left
        // padding, with -1 as the line-count argument.
        if (breakIndex < textLength) {
            baselineY += this.lineHeight + this.lineSpacing;
            String restOfText = this.subtitleText.substring(breakIndex, textLength);
            this.textRenderer.drawWrappedText(canvas, restOfText, paddingLeft, paddingLeft, baselineY, this.lineSpacing, w - paddingLeft, subtitleColor, this.textSize, -1, null);
        }

        if (this.showIcon) {
            int iconHeight = this.textRenderer.measureTextHeight(this.iconTextSize, this.typeface);
            int iconBaseY = this.padding + this.lineHeight + this.lineSpacing;

            iconHeight = iconBaseY + iconHeight;
            // The icon baseline is half of (padding + lineHeight + lineSpacing + icon text
            // height), measured from the view top; with 10, 20, 4 and 16 that is 25. Being
            // left-aligned at width minus right padding minus its own width, its right edge meets
            // the right padding.
            this.textRenderer.drawText(canvas, this.iconText, contentWidth - getPaddingRight() - this.iconTextWidth, iconHeight / 2, subtitleColor, this.iconTextSize, this.typeface, Paint.Align.LEFT);
        }
    }
    /**
     * Returns the pixel height for a given width by walking the same steps as drawContent: a
     * one-line pass after the title, then a wrapped pass for the remainder, then padding and the
     * text descent below the last baseline.
     */
    private int measureHeight(int measuredWidth) {
        int paddingLeft = getPaddingLeft();
        int resultHeight = this.padding + this.lineHeight;
        int w = measuredWidth - getPaddingRight();

        if (this.showIcon) {
            w -= this.iconTextWidth + this.iconSpacing;
        }

        int textLength = this.subtitleText.length();

        int[] resultRecord = this.textRenderer.measureTextLines(this.subtitleText, 0, textLength, paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null),
                paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null), resultHeight, this.lineSpacing, w - (paddingLeft + this.textRenderer.measureTextWidth(this.titleText, this.textSize, null)),
                this.textSize, 1, 0, null);

        // Index 1 of the returned record plays the role of endIndex in drawContent. The remainder
        // adds one line step to reach the second baseline, then the wrapped block's measured
        // height, then takes one lineHeight back off.
        if (resultRecord[1] < textLength) {
            resultHeight += this.lineHeight + this.lineSpacing;
            String restOfText = this.subtitleText.substring(resultRecord[1], textLength);
            resultHeight += this.textRenderer.measureWrappedText(restOfText, paddingLeft, paddingLeft, resultHeight, this.lineSpacing, w - paddingLeft, this.textSize, -1, null);
            resultHeight -= this.lineHeight;
        }

        // Bottom padding mirrors the top one, and the descent leaves room below the last baseline
        // for glyph tails.
        resultHeight += this.padding + this.textRenderer.measureDescent(this.textSize, null);

        return resultHeight;
    }
}
