/*
 * Draws the data-usage tip as wrapped text with textRenderer and sizes itself to fit it.
 * initResources caches the string, color, text size, line spacing and first-line ascent once.
 * drawContent and onMeasure pass the same layout arguments to drawWrappedText and
 * measureWrappedText, so the measured height matches what is drawn. Any change to one call's
 * arguments has to be made to the other as well.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

/**
 * 流量提示页面的浮层
 */
public class YiyaFlowTipView extends YiyaCustomView {
    private String tipText = null;
    /**
     * Ascent of the 16-size text, added to the top padding to place the first baseline.
     */
    private int tipTextHeight = 0;
    private int verticalPadding = 0;
    
    private int textColor;
    private int textSize;
    
    public YiyaFlowTipView(Context context) {
        super(context);
        initResources();
    }

    public YiyaFlowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }
    
    public YiyaFlowTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }
    
    private void initResources() {
        Resources resources = getResources();
        tipText = resources.getString(R.string.yiya_flow_tip);
        tipTextHeight = textRenderer.measureAscent(resources
                .getDimensionPixelSize(R.dimen.yiya_txt_size_16), null);
        textColor = resources.getColor(R.color.yiya_content_text_color);
        textSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        verticalPadding = resources.
        		getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_vertial);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        // Despite its name, this is the right edge x of the text area, the width minus the right
        // padding. For example, width 480 with right padding 20 gives 460.
        int paddingRight = this.getWidth() - this.getPaddingRight();
        textRenderer.drawWrappedText(canvas, tipText, paddingLeft, paddingLeft, tipTextHeight
                + paddingTop, verticalPadding, paddingRight, textColor,
                textSize, -1, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size as given. The height spec is ignored, and the
        // height is computed from the text.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int paddingTop = this.getPaddingTop();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = width - this.getPaddingRight();
        // The height is the top and bottom padding, plus what measureWrappedText returns for the
        // same arguments drawContent uses, plus the text descent so the last line's descenders
        // fit.
        int height = this.getPaddingBottom() + paddingTop
                + textRenderer.measureWrappedText(tipText, paddingLeft, paddingLeft, 
                        tipTextHeight + paddingTop, verticalPadding, paddingRight, 
                        textSize, -1, null)
                        + textRenderer.measureDescent(textSize, null);
        setMeasuredDimension(width, height);
    }
}
