/*
 * Draws the rows of a movie's intro (director, actors, type, and then length or show time) as a
 * label followed by a wrapped value, using textRenderer. It also computes the height those rows
 * need for onMeasure. setMovieInfo stores the data and asks for a new layout, and measuring and
 * drawing both read movieInfo, so it has to be set before the view is laid out. Sizes and colours
 * are read only in onFinishInflate; a view that is never inflated from XML keeps them at 0.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;
import TIRI.MovieIntro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaMovieDetailDrawView extends YiyaCustomView {
    private MovieInfo movieInfo = null;

    private int labelSize;
    private int textSize;
    private int textColor;
    private int grayColor;
    private int lineSpace;
    private int horizontalPadding;
    private int verticalPadding;
    private int textHeight;
    private int labelGap;

    private boolean showLength;

    public YiyaMovieDetailDrawView(Context context) {
        super(context);
    }

    public YiyaMovieDetailDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiyaMovieDetailDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // The width is taken from the spec as is. The height comes only from the content, whatever
        // height mode the parent passes.
        setMeasuredDimension(widthSpecSize, measureContentHeight(widthSpecSize));
    }

    /**
     * showLength picks the fourth row: true shows the running length, false shows the show time.
     */
    public final void setMovieInfo(MovieInfo movieInfo, boolean showLength) {
        this.showLength = showLength;
        this.movieInfo = movieInfo;

        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final Resources resource = getResources();
        horizontalPadding = resource.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_horization);
        verticalPadding = resource.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_vertial);
        textSize = resource.getDimensionPixelSize(R.dimen.yiya_movie_item_detail_txt_size);
        // textHeight is the one-line height. Drawing steps textY down by it before each label.
        textHeight = textRenderer.measureTextHeight(textSize, null);

        textColor = resource.getColor(R.color.yiya_content_text_color);

        // Values are drawn at the same size as the labels, and labelGap 0 makes each value start
        // right where its label ends.
        labelSize = textSize;
        grayColor = resource.getColor(R.color.yiya_gray_color);
        labelGap = 0;
        lineSpace = resource.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_line_space);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        final Resources resource = getResources();
        final int mWidth = getWidth();

        MovieIntro intro = movieInfo.getStMovieIntro();

        int textX = horizontalPadding;
        int textY = verticalPadding;

        // draw 导演:
        String movieLabel = resource.getString(R.string.yiya_movie_tag_director);
        String movieInfo = intro.getSDirector();

        textY += textHeight;
        textRenderer.drawText(canvas, movieLabel, textX, textY,
                textColor, textSize, null, Paint.Align.LEFT);
        textX += textRenderer.measureTextWidth(movieLabel, textSize, null) + labelGap;
        // The value starts at textX, right after the label, and later wrapped lines start from
        // horizontalPadding inside the padded width. The returned y becomes textY for the next
        // row.
        textY = textRenderer.drawWrappedText(canvas, movieInfo, horizontalPadding, textX, textY, lineSpace, mWidth - 2 * horizontalPadding, grayColor, labelSize, -1, null);

        // draw 演员:
        textY += lineSpace;
        textX = horizontalPadding;
        movieLabel = resource.getString(R.string.yiya_movie_tag_actor);
        movieInfo = intro.getSActor();

        textY += textHeight;
        textRenderer.drawText(canvas, movieLabel, textX, textY,
                textColor, textSize, null, Paint.Align.LEFT);
        textX += textRenderer.measureTextWidth(movieLabel, textSize, null) + labelGap;
        textY = textRenderer.drawWrappedText(canvas, movieInfo, horizontalPadding, textX, textY, lineSpace, mWidth - 2 * horizontalPadding, grayColor, labelSize, 1, null);

        // draw 类型:
        textY += lineSpace;
        textX = horizontalPadding;
        movieLabel = resource.getString(R.string.yiya_movie_tag_type);
        movieInfo = intro.getSType();

        textY += textHeight;
        textRenderer.drawText(canvas, movieLabel, textX, textY,
                textColor, textSize, null, Paint.Align.LEFT);

        textX += textRenderer.measureTextWidth(movieLabel, textSize, null) + labelGap;
        textY = textRenderer.drawWrappedText(canvas, movieInfo, horizontalPadding, textX, textY, lineSpace, mWidth - 2 * horizontalPadding, grayColor, labelSize, -1, null);

        // draw 片长/上映时间:
        textY += lineSpace;
        textX = horizontalPadding;
        if (showLength) {
            movieLabel = resource.getString(R.string.yiya_movie_tag_length);
            movieInfo = intro.getSTimeLength();
        } else {
            movieLabel = resource.getString(R.string.yiya_movie_tag_showtime);
            movieInfo = intro.getSShowTime();
        }


        textY += textHeight;
        textRenderer.drawText(canvas, movieLabel, textX, textY,
                textColor, textSize, null, Paint.Align.LEFT);
        textX += textRenderer.measureTextWidth(movieLabel, textSize, null) + labelGap;
        // The last row's returned y is not kept because nothing is drawn below it.
        textRenderer.drawWrappedText(canvas, movieInfo, horizontalPadding, textX, textY, lineSpace, mWidth - 2 * horizontalPadding, grayColor, labelSize, -1, null);
    }

    /**
     * Starts at verticalPadding and adds, for each row, the value from measureWrappedText plus
     * lineSpace (none after the last row), then the bottom verticalPadding. Example: four rows
     * that each measure 30, lineSpace 8 and padding 10 give 10 + 38 + 38 + 38 + 30 + 10 = 164.
     */
    private int measureContentHeight(int width) {
        final Resources resource = getResources();
        int left = horizontalPadding;
        int top = verticalPadding;

        MovieIntro intro = movieInfo.getStMovieIntro();

        // measure 导演:
        String movieLabel = resource.getString(R.string.yiya_movie_tag_director);
        String movieInfo = intro.getSDirector();
        left += textRenderer.measureTextWidth(movieLabel, textSize, null);
        left += labelGap;
        top = textRenderer.measureWrappedText(movieInfo, horizontalPadding, left, top, lineSpace, width - horizontalPadding - left, labelSize, -1, null) + top + lineSpace;

        // measure 演员:
        left = horizontalPadding;
        movieLabel = resource.getString(R.string.yiya_movie_tag_actor);
        movieInfo = intro.getSActor();
        left += textRenderer.measureTextWidth(movieLabel, textSize, null);
        left += labelGap;
        top = textRenderer.measureWrappedText(movieInfo, horizontalPadding, left, top, lineSpace, width - 2 * horizontalPadding, labelSize, 1, null) + top + lineSpace;

        // measure 类型:
        left = horizontalPadding;
        movieLabel = resource.getString(R.string.yiya_movie_tag_type);
        movieInfo = intro.getSType();
        left += textRenderer.measureTextWidth(movieLabel, textSize, null);
        left += labelGap;
        top = textRenderer.measureWrappedText(movieInfo, horizontalPadding, left, top, lineSpace, width - 2 * horizontalPadding, labelSize, -1, null) + top + lineSpace;

        // measure 片长:
        left = horizontalPadding;
        movieLabel = resource.getString(R.string.yiya_movie_tag_length);
        movieInfo = intro.getSTimeLength();
        left += textRenderer.measureTextWidth(movieLabel, textSize, null);
        left += labelGap;
        top = textRenderer.measureWrappedText(movieInfo, horizontalPadding, left, top, lineSpace, width - 2 * horizontalPadding, labelSize, -1, null) + top;
        top += verticalPadding;

        return top;
    }
}
