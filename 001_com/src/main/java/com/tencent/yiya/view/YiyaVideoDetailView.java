/*
 * Paints label/value text rows, one per String[] pair, with the label in the content color and the
 * value in gray right after it. setDetails stores the rows and requests layout. onMeasure then
 * derives the height from the row count through measureContentHeight, and drawContent walks the
 * same rows. Sizes and colors are read in onFinishInflate, so before inflation they are all zero.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

import java.util.Iterator;
import java.util.List;

public class YiyaVideoDetailView extends YiyaCustomView
{
	private int detailTextSize;
    /**
     * Each element must be a String[] with at least two entries, label first and value second.
     */
    private List details;
    private int lineHeight;
    private int textColor;
    private int grayColor;
    private int lineSpacing;
    private int labelGap;
    
    public YiyaVideoDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        int width = android.view.View.MeasureSpec.getSize(widthSpec);
        int height = measureContentHeight(width);
        setMeasuredDimension(width, height);
    }

    public final void setDetails(List list)
    {
        details = list;
        // requestLayout makes onMeasure recompute the height for the new row count.
        requestLayout();
    }

    protected void onFinishInflate()
    {
        Resources resources = getResources();
        detailTextSize = resources.getDimensionPixelSize(R.dimen.yiya_movie_item_detail_txt_size);
        // The row height is the measured height of one line at the detail text size.
        lineHeight = textRenderer.measureTextHeight(detailTextSize, null);
        textColor = resources.getColor(R.color.yiya_content_text_color);
        grayColor = resources.getColor(R.color.yiya_gray_color);
        // A zero gap makes the value start exactly where the label ends.
        labelGap = 0;
        lineSpacing = resources.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_line_space);
        super.onFinishInflate();
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        if(details != null && !details.isEmpty())
        {
            int x = getPaddingLeft();
            int y = getPaddingTop();
            for(Iterator iterator = details.iterator(); iterator.hasNext(); y = lineSpacing + y)
            {
            	// y moves down one line first, so it is the current row's baseline, and the loop
            	// then adds lineSpacing. For example, top padding 0, line height 20 and spacing 4
            	// give baselines 20, 44 and 68.
            	y += lineHeight;
            	String strs[] = (String[])iterator.next();
                drawDetailPair(strs[0], strs[1], canvas, x, y);
            }
        }
    }

    private void drawDetailPair(String label, String value, Canvas canvas, int x, int y)
    {
    	textRenderer.drawText(canvas, label, x, y, textColor, detailTextSize, null, android.graphics.Paint.Align.LEFT);
        x += textRenderer.measureText(label, detailTextSize, (Typeface) null) + labelGap;

        // The width passed for the value is the full content width, not reduced by the label's
        // width.
        int width =  getWidth() - getPaddingLeft() - getPaddingRight(); 
        textRenderer.drawWrappedText(canvas, value, 0, x, y, lineSpacing, width, grayColor, detailTextSize, 1, null);
    }

    private int measureContentHeight(int width)
    {
        int height = 0;
        if(details != null && !details.isEmpty())
        {
            int rowCount = details.size();
            int topPadding = getPaddingTop();
            // For N rows: top padding, N line heights, N-1 gaps and bottom padding, e.g. 3 rows of
            // 20 px with 4 px spacing give 68 px plus padding. No rows give 0.
            height = topPadding + lineHeight * rowCount + (rowCount - 1) * lineSpacing + getPaddingBottom();
        }
        return height;
    }

}
