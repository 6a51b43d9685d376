/*
 * Paints one TV programme entry in two lines. The first line combines the time and the name; the
 * gray second line shows the date, the weekday in full-width brackets and the channel.
 * setTrailerInfo stores the data. drawContent builds a full-width, item-height rectangle, and
 * drawText lays both lines out inside it, with tighter spacing when the first line wraps.
 * onMeasure gives a fixed item height once data is set and zero before that.
 */
package com.tencent.yiya.view;

import TIRI.YiyaTrailerInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaTvListItem extends YiyaCustomView
{
    private int topPadding;
    private int largeLineSpace;
    private int smallLineSpace;
    private int itemHeight;
    /**
     * One-line heights measured from the top and bottom text dimensions, used as baseline offsets.
     */
    private int topTextSize;
    private int bottomTextSize;
    private Rect bounds;
    private YiyaTrailerInfo trailerInfo;

    public YiyaTvListItem(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        topPadding = 0;
        largeLineSpace = 0;
        smallLineSpace = 0;
        itemHeight = 0;
        topTextSize = 0;
        bottomTextSize = 0;
        bounds = null;
        trailerInfo = null;
        Resources resources = getResources();
        topTextSize = textRenderer.measureTextHeight(resources.getDimensionPixelSize(R.dimen.yiya_tv_item_top_text_size), null);
        bottomTextSize = textRenderer.measureTextHeight(resources.getDimensionPixelSize(R.dimen.yiya_tv_item_bottom_text_size), null);
        itemHeight = resources.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        largeLineSpace = resources.getDimensionPixelSize(R.dimen.yiya_tv_item_line_space_large);
        smallLineSpace = resources.getDimensionPixelSize(R.dimen.yiya_tv_item_line_space_small);
        bounds = new Rect();
        // Clickable, so the row takes taps and gets pressed states.
        setClickable(true);
    }

    /**
     * Only stores the reference; measuring and painting read it on the next layout and draw.
     */
    public final void setTrailerInfo(YiyaTrailerInfo yiyatVtrailerinfo)
    {
        trailerInfo = yiyatVtrailerinfo;
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        if(trailerInfo != null)
        {
            bounds.set(0, 0, getWidth(), itemHeight);
            drawText(canvas, bounds);
        }
    }

    private void drawText(Canvas canvas, Rect rect)
    {
        int left = getPaddingLeft();
        int right = getPaddingRight();
        Resources resources = getResources();
        float textSize = resources.getDimension(R.dimen.yiya_txt_size_16);
        int textColor = resources.getColor(R.color.yiya_content_text_color);
        int lineSpace;
            
        // The usable text width is the rectangle width minus both horizontal paddings.
        int textWidth = rect.right - left - right; 
        final StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(trailerInfo.sTime).append("  ");
        stringbuilder.append(trailerInfo.sTVName);
        String displayText = stringbuilder.toString();
        
        int topTextHeigh = topTextSize;
        // The wrapped height is divided by one line's height using integer division, so only text
        // needing two full lines counts as wrapping. For example, 44 px over 20 px gives 2 and
        // picks the small padding, while 39 px gives 1.
        int j = topTextSize + 0;        
        // 标题超过一行时使用较小的上边距和行距
        if(textRenderer.measureWrappedText(displayText, left + rect.left, rect.left + left, j, smallLineSpace, textWidth, textSize, -1, null) / topTextHeigh > 1)
        {
            topPadding = resources.getDimensionPixelSize(R.dimen.yiya_tv_item_top_padding_small);
            lineSpace = smallLineSpace;
        }
        else
        {
            topPadding = resources.getDimensionPixelSize(R.dimen.yiya_tv_item_top_padding_large);
            lineSpace = largeLineSpace;
        }
                    
        // The first baseline is the chosen top padding plus the top text height.
        int i = topPadding + 0;
        textRenderer.drawWrappedText(canvas, displayText, left + rect.left, left + rect.left, i + topTextSize, lineSpace, textWidth, textColor, textSize, 2, null);
            
        StringBuilder _stringbuilder = new StringBuilder();
        _stringbuilder.append(trailerInfo.sTime).append("  ");
        _stringbuilder.append(trailerInfo.sTVName);                    
        // y moves past the drawn block plus one line space. The text is rebuilt identically and
        // measured with the same arguments as the draw, so the height matches what was painted.
        i += textRenderer.measureWrappedText(_stringbuilder.toString(), left + rect.left, rect.left + left, i + topTextSize, lineSpace, textWidth, textSize, 2, null) + lineSpace;            
        textSize = resources.getDimension(R.dimen.yiya_txt_size_14);
        textColor = resources.getColor(R.color.yiya_gray_color);
              
        StringBuilder _stringbuild = new StringBuilder();
        _stringbuild.append(trailerInfo.sDate).append("\uFF08").append(trailerInfo.sWeekPrint).append("\uFF09").append(trailerInfo.sChannel);
        textRenderer.drawText(canvas, _stringbuild.toString(), left + rect.left, i + bottomTextSize, textColor, textSize, null, android.graphics.Paint.Align.LEFT);
    }

    protected void onMeasure(int i, int j)
    {
        int k = 0;
        if(trailerInfo != null)
            k = itemHeight;
        // Width is whatever size the parent offers. Height is itemHeight once data exists, else 0,
        // so an empty row takes no space.
        setMeasuredDimension(android.view.View.MeasureSpec.getSize(i), k);
    }
}
