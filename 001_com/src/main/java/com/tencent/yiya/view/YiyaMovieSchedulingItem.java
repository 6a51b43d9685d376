/*
 * Draws the expanded schedule card for one movie directly on a canvas. It shows the movie name and
 * a divider, then label and value rows for director, actors, type, length and show times, with a
 * divider after each row but the last. onMeasure and drawContent walk the same vertical layout:
 * one adds up heights and the other moves contentRect.top down as a cursor, so a change to one
 * must be mirrored in the other. onMeasure reads the movie without a null check, so setMovie has
 * to be called before the first measure; drawContent simply draws nothing while no movie is set.
 */
package com.tencent.yiya.view;

import TIRI.MovieIntro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

/**
 * 当前已展开的影院排片列表中的一个子项
 * 
 */
@SuppressLint("FloatMath")
public class YiyaMovieSchedulingItem extends YiyaCustomView
{
    /**
     * Text sizes in pixels; the line heights below are measured once from them.
     */
    private float nameTextSize;

    private float subTextSize;

    private int lineSize;

    private int padding;

    private int contentColor;

    private int grayColor;

    private Paint linePaint;

    private int nameHeight;
    private int subTextHeight;

    private String directorLabel;
    private String actorLabel;
    private String typeLabel;
    private String lengthLabel;
    private String timeLabel;

    private MovieIntro movie;

    // 缓存结果值（相对于YiyaMovieSchedulingItem的坐标）
    private Rect contentRect;

    public YiyaMovieSchedulingItem(Context context)
    {
        super(context);

        // This is the only constructor, so every instance loads its sizes, labels and paint here.
        initResources();
    }

    /**
    * 初始化一些属性，不要在onMeasure()和drawContent()中进行初始化
    */
    private void initResources()
    {
        Resources resource = getResources();

        nameTextSize = resource.getDimension(R.dimen.yiya_theatre_item_name_txt_size);
        // Heights measured once here serve both measuring and drawing.
        nameHeight = textRenderer.measureTextHeight(nameTextSize, null);

        subTextSize = resource.getDimension(R.dimen.yiya_theatre_item_sub_txt_size);
        subTextHeight = textRenderer.measureTextHeight(subTextSize, null);

        lineSize = resource.getDimensionPixelSize(R.dimen.yiya_line_size);

        padding = resource.getDimensionPixelSize(R.dimen.yiya_movie_textview_padding);
        contentColor = resource.getColor(R.color.yiya_content_text_color);

        grayColor = resource.getColor(R.color.yiya_gray_color);

        directorLabel = resource.getString(R.string.yiya_movie_tag_director);
        actorLabel = resource.getString(R.string.yiya_movie_tag_actor);
        typeLabel = resource.getString(R.string.yiya_movie_tag_type);
        lengthLabel = resource.getString(R.string.yiya_movie_tag_length);
        timeLabel = resource.getString(R.string.yiya_movie_tag_timelist);

        setBackgroundResource(R.drawable.yiya_expand_listitem_allround_bg_normal);
        contentRect = new Rect();

        linePaint = new TextPaint();
        linePaint.setColor(getResources().getColor(R.color.yiya_line_color));
        linePaint.setStyle(Paint.Style.STROKE);

        if (!LauncherApp.sLessHoneycomb) {
            /**
             * 关闭硬件加速，canvas.drawText的时候，设置与实际不符
             * 3.0以下无需关闭硬件加速
             */
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The fixed part of the height covers the view's top and bottom padding, the name, five line
        // widths and twelve paddings. The rows then add their wrapped text heights.
        int measureHeight = (int) (nameHeight + lineSize * 5 + padding * 12f) + getPaddingTop() + getPaddingBottom();
        int left = getPaddingLeft() + padding;
        // Text spans the width less the view padding and the inner padding on each side.
        int right = measureWidth - getPaddingRight() - padding;
        int maxWidth = right - left;

        measureHeight += measureRow(directorLabel, movie.sDirector, left, maxWidth);
        measureHeight += measureRow(actorLabel, movie.sActor, left, maxWidth);
        measureHeight += measureRow(typeLabel, movie.sType, left, maxWidth);
        measureHeight += measureRow(lengthLabel, movie.sTimeLength, left, maxWidth);
        measureHeight += measureRow(timeLabel, movie.stScheInfo.sTime, left, maxWidth);

        setMeasuredDimension(measureWidth, (int) Math.ceil(measureHeight));
    }

    /**
     * The value starts just after the label on its first line and at left on later lines; the
     * return value is added as the row's height.
     */
    private int measureRow(CharSequence label, CharSequence text, int left, int maxWidth)
    {
        int offset = left + textRenderer.measureTextWidth(label,
                subTextSize, null);

        return textRenderer.measureWrappedText(text, left, offset,
                subTextHeight, padding, maxWidth,
                subTextSize, 0xffffffff, null);
    }

    public final void setMovie(MovieIntro movie)
    {
        this.movie = movie;
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        /**
         * 在onDraw中不要更改属性，每次调用耗费大
         */
        if (movie == null) {
            return;
        }

        int innerWidth = getWidth();
        int innerHeight = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = innerWidth - getPaddingRight();// right-padding
        int paddingBottom = innerHeight - getBottom(); //bottom-padding

        int left = paddingLeft + padding;
        int top = paddingTop + padding;
        int right = paddingRight - padding;
        int bottom = paddingBottom - padding;

        // contentRect is reused across draws and reset here; after that only its top changes,
        // serving as the baseline cursor.
        contentRect.set(left, top, right, bottom);
        // Text is drawn at its baseline, so the cursor first moves down by the name height.
        contentRect.top += nameHeight; // the name height

        textRenderer.drawText(canvas, movie.sMovieName, contentRect.left, contentRect.top, contentColor, nameTextSize, null, null);

        contentRect.top += padding; // the padding between name and line

        // Dividers span the full width between the view paddings, wider than the text area.
        canvas.drawLine(getPaddingLeft(), contentRect.top, innerWidth - getPaddingRight(), contentRect.top, linePaint);

        contentRect.top += lineSize; // the hr line

        drawRow(canvas, directorLabel, movie.sDirector, true);
        drawRow(canvas, actorLabel, movie.sActor, true);
        drawRow(canvas, typeLabel, movie.sType, true);
        drawRow(canvas, lengthLabel, movie.sTimeLength, true);
        // The last row gets no divider, matching the four row dividers counted in onMeasure.
        drawRow(canvas, timeLabel, movie.stScheInfo.sTime, false);
    }

    /**
     * Draws one row and moves the cursor past it, then past the bottom padding and, when withLine
     * is set, past a divider.
     */
    private void drawRow(Canvas canvas, String label, String text, boolean withLine)
    {
        // Moves to the label's baseline: one padding gap plus one text height.
        contentRect.top += padding + subTextHeight;// bottom

        textRenderer.drawText(canvas, label, contentRect.left, contentRect.top, contentColor, subTextSize,
                null, null);

        int offset = contentRect.left + textRenderer.measureTextWidth(
                label,
                subTextSize, null);

        // The value starts after the label on the first line and wraps back to contentRect.left;
        // the returned y plus padding becomes the new cursor.
        int nextY = textRenderer.drawWrappedText(canvas, text, contentRect.left, offset, contentRect.top,
                padding,
                contentRect.right - contentRect.left,
                grayColor,
                subTextSize,
                0xFFFFFFFF, null);

        contentRect.top = nextY + padding;

        if (withLine) {
            int innerWidth = getWidth();
            canvas.drawLine(getPaddingLeft(), contentRect.top, innerWidth - getPaddingRight(), contentRect.top, linePaint);
            contentRect.top += lineSize;
        }
    }
}
