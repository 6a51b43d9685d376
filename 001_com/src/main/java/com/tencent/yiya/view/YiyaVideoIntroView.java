/*
 * Draws a text block with a title, then the intro wrapped after it on the same first line and
 * continued below, plus a right-aligned "more" label when the intro was cut short. setData stores
 * both strings, trims the intro past 56 characters and requests layout. onMeasure takes the full
 * given width and gets the height from measureHeight, which repeats drawContent's layout steps
 * without drawing. onFinishInflate loads the paddings, sizes, colors and line height both paths
 * read, and setData must run before the first measure or draw since both read title and intro.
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

public class YiyaVideoIntroView extends YiyaCustomView {
    private ColorStateList titleColor;
    private ColorStateList subtitleColor;
    private ColorStateList moreColor;
    /**
     * Set equal to titleTextSize in onFinishInflate; drawContent draws the more label at
     * titleTextSize but both paths measure it at introTextSize, which agree only while the two
     * sizes match.
     */
    private int introTextSize;
    private int titleTextSize;
    private int titleGap;
    private int lineSpace;
    private String title;
    private String intro;

    private int horizontalPadding;
    private int verticalPadding;
    private int lineHeight;

    /**
     * True when setData shortened the intro; it decides whether the more label is drawn and
     * counted in the height.
     */
    private boolean expanded = false;


    public YiyaVideoIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = measureHeight(widthSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Returns whether the intro was shortened. Example: a 60-character intro keeps its first 56
     * characters plus the ellipsis string, gets the list item selector background and returns
     * true; at 56 characters or fewer it stays whole, the background turns transparent and it
     * returns false. requestLayout is needed because the height depends on the text.
     */
    public final boolean setData( String title, final String intro) {
        this.title = title;
        this.intro = intro;
        expanded = this.intro.length() > 56;
        if (expanded) {
            this.intro = this.intro.substring(0, 56);
            this.intro = this.intro + getResources().getString(R.string.yiya_ellipsis);
            setBackgroundResource(R.drawable.yiya_list_item_selector);
        }
        else {
            setBackgroundResource(android.R.color.transparent);
        }
        requestLayout();
        return expanded;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Resources res = getResources();
        horizontalPadding = res.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_horization);
        verticalPadding = res.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_vertial);
        titleTextSize = res.getDimensionPixelSize(R.dimen.yiya_movie_item_detail_txt_size);
        lineHeight = textRenderer.measureTextHeight(titleTextSize, null);
        //标题设置
        titleColor = res.getColorStateList(R.color.yiya_list_item_title_selector);
        introTextSize = titleTextSize;
        subtitleColor = res.getColorStateList(R.color.yiya_list_item_subtitle_selector);
        titleGap = 0;
        lineSpace = res.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_line_space);
        //更多设置
        moreColor = res.getColorStateList(R.color.yiya_moive_more_info_selector);

        setBackgroundResource(R.drawable.yiya_list_item_selector);
    }

    @Override
    protected final void drawContent(final Canvas canvas) {
        final int measuredWidth = getWidth();

        final int[] state = getDrawableState();
        final int subtitleColor = this.subtitleColor.getColorForState(state, 0);
        final int titleColor = this.titleColor.getColorForState(state, 0);
        final int moreColor = this.moreColor.getColorForState(state, 0);

        int x = horizontalPadding;
        int y = lineHeight + verticalPadding;
        textRenderer.drawText(canvas, title, x, y, titleColor, titleTextSize, null, Paint.Align.LEFT);
        x += textRenderer.measureText(title, titleTextSize, (Typeface) null) + titleGap;

        final int length = intro.length();
        // The first pass starts right of the title at x and passes 1 where the second pass passes
        // -1; its endIndex tells where the rest of the intro begins. With a 720 px width and 20 px
        // padding the wrap width is 680 px.
        TextLayoutResult tlr = textRenderer.drawWrappedTextRange(canvas, intro, 0, length, horizontalPadding, x, y,
                lineSpace, measuredWidth - 2 * horizontalPadding, subtitleColor, introTextSize, 1, null);
        if (tlr.endIndex < length) {
            x = horizontalPadding;
            y += lineSpace + lineHeight;
            String str = intro.substring(tlr.endIndex, length);
            // The rest of the intro restarts at the left padding one line lower; lastLineY then
            // gives the baseline of its final line.
            tlr = textRenderer.drawWrappedTextRange(canvas, str, 0, str.length(), horizontalPadding, x, y, lineSpace,
                    measuredWidth - 2 * horizontalPadding, subtitleColor, introTextSize, -1, null);
            y = tlr.lastLineY;
            if (expanded) {
                int moreLength = (int) tlr.lastLineWidth;
                String more = getResources().getString(R.string.yiya_more);
                moreLength += textRenderer.measureText(more, introTextSize, (Typeface) null);
                // If the last line plus the label would pass the right padding, the label drops to
                // a new line; otherwise it shares the last line, right-aligned at width minus
                // padding.
                if(moreLength > measuredWidth - horizontalPadding)
                  {
                    y += lineSpace + lineHeight;
                   }
                x = measuredWidth - horizontalPadding;
                textRenderer.drawText(canvas, more, x, y, moreColor, titleTextSize, null,
                        Paint.Align.RIGHT);
            }
        }
    }

    /**
     * Must follow drawContent step for step or the view is clipped or leaves empty space: top
     * padding, the first line after the title, the remaining lines, an optional extra line for the
     * more label, then bottom padding.
     */
    private int measureHeight( final int specWidth) {
        int x = horizontalPadding;
        int y = verticalPadding;
        x += textRenderer.measureText(title, titleTextSize, (Typeface) null) + titleGap;
        y += lineHeight;
        final int length = intro.length();
        // ret[1] plays the part of endIndex in drawContent: the index where the first line
        // stopped.
        final int[] ret = textRenderer.measureTextLines(intro, 0, length, horizontalPadding, x, y, lineSpace,
                specWidth - 2 * horizontalPadding, introTextSize, 1, 0, null);
        if (ret[1] < length) {
            x = horizontalPadding;
            y += lineSpace + lineHeight;
            TextLayoutResult tlr = textRenderer.measureWrappedTextRange(intro, ret[1], length, horizontalPadding, x, y, lineSpace,
                    specWidth - 2 * horizontalPadding, introTextSize, -1, null);
            y = tlr.lastLineY;
            if (expanded) {
                String more = getResources().getString(R.string.yiya_more);
                int moreLength = textRenderer.measureText(more, introTextSize, (Typeface) null);
                if((int) tlr.lastLineWidth + moreLength > specWidth - horizontalPadding) {
                    y += lineSpace + lineHeight;
                }
            }
        }
        y += verticalPadding;
        return y;
    }
}
