/*
 * Draws one movie-list row directly on a canvas instead of using child views: a framed poster on
 * the left, the movie name beside it, and under the name either five stars with the numeric score
 * or the remark. Sizes, colors and star images are read once in onFinishInflate, so the view is
 * meant to be inflated from XML. bind copies the movie fields and the tab flag, then requests a
 * layout. drawContent resolves every color against the current drawable state, so pressed or
 * selected rows change color, and it gives an optional external date label the same state color.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;
import TIRI.MovieIntro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 电影列表中的一个Item View。
 * 
 */
public class YiyaMovieListItem extends YiyaCustomView {
    /**
     * Each draw resolves these selectors against getDrawableState.
     */
    private ColorStateList titleColor;
    private ColorStateList subtitleColor;
    private ColorStateList highlightColor;

    private Drawable starFill;
    private Drawable starHalf;
    private Drawable starEmpty;

    /**
     * Set by bind and may be null, in which case only the frame is drawn.
     */
    private Bitmap poster;
    private int itemHeight;
    private int verticalPadding;
    private int imageWidth;
    private int imageHeight;
    private int imagePadding;
    private int imageMargin;
    private int starSpace;
    private int textSize16;
    private int textSize14;

    private String movieName;
    private double score;
    private String remark;

    /**
     * True shows stars and score, false shows the remark; the starting value is true.
     */
    private boolean nowShowing = true;
    private TextView dateView = null;

    public YiyaMovieListItem(Context context) {
        super(context);
    }

    public YiyaMovieListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiyaMovieListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to itemHeight whatever the parent offers; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        // Resources load here rather than in the constructors, so an instance not inflated from
        // XML keeps zero sizes and null colors and drawables.
        super.onFinishInflate();
        Resources res = getResources();

        itemHeight = res.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        verticalPadding = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_vertical_padding);

        imageWidth = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_image_width);
        imageHeight = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_image_height);
        imagePadding = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_image_innerpadding);
        imageMargin = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_image_right_margin);
        starSpace = res
                .getDimensionPixelSize(R.dimen.yiya_movie_item_txt_star_space);

        textSize16 = res.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        textSize14 = res.getDimensionPixelSize(R.dimen.yiya_txt_size_14);

        titleColor = res.getColorStateList(R.color.yiya_list_item_title_selector);
        subtitleColor = res.getColorStateList(R.color.yiya_list_item_subtitle_selector);
        highlightColor = res.getColorStateList(R.color.yiya_list_item_subtitle_selector);

        starFill = res.getDrawable(R.drawable.yiya_food_star_fill);
        starHalf = res.getDrawable(R.drawable.yiya_food_star_half);
        starEmpty = res.getDrawable(R.drawable.yiya_food_star_default);
    }

    public final void bind(MovieInfo movieInfo, boolean isNowTab, Bitmap posterBitmap) {
        MovieIntro movie = movieInfo.getStMovieIntro();

        this.poster = posterBitmap;

        movieName = movie.getSMovieName();

        //长度超过8个字符，截短显示
        if (nowShowing && movieName.length() > 8) {
            StringBuilder name = new StringBuilder(movieName.substring(0, 7));
            name.append("...");
            movieName = name.toString();
        }

        score = movie.getFScore();
        remark = movie.getSRemark();

        nowShowing = isNowTab;
        // A new layout pass makes the row redraw with the new data.
        requestLayout();
    }

    public final void setDateView(TextView view) {
        dateView = view;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        Resources res = getResources();
        int[] currentState = this.getDrawableState();
        int titleTxtColor = titleColor.getColorForState(currentState, 0);
        int subTxtColor = subtitleColor.getColorForState(currentState, 0);
        int highLightColor = highlightColor.getColorForState(currentState, 0);
        int width = this.getWidth();
        int height = getHeight();
        int xPos;
        int yPos;

        // The external date label takes the highlight color for this row's current state.
        if (dateView != null)
            dateView.setTextColor(highLightColor);

        // 绘制图片
        Drawable ractBack = res.getDrawable(R.drawable.yiya_rectangle_bg);
        ractBack.setState(currentState);

        xPos = getPaddingLeft();
        // Centers the frame vertically; the poster inside is inset by imagePadding on every side.
        yPos = (height - imageHeight) / 2;
        textRenderer.drawDrawable(canvas, ractBack, xPos, yPos,
                xPos + imageWidth, yPos + imageHeight);

        Rect rect;

        if (poster != null) {
            int right = xPos + imageWidth - imagePadding;
            int bottom = yPos + imageHeight - imagePadding;
            xPos += imagePadding;
            yPos += imagePadding;

            rect = new Rect(xPos, yPos, right, bottom);
            textRenderer.drawBitmap(canvas, poster, null, rect);
        }

        // 绘制电影标题
        width = width - getPaddingRight();
        // The title baseline is one text height plus verticalPadding below the top; the text
        // starts after the image and its margin and is clipped to the remaining width.
        yPos = textRenderer.measureTextHeight(textSize16, null);
        xPos = getPaddingLeft() + imageWidth + imageMargin;
        yPos = yPos + verticalPadding;

        int maxWidth = width - xPos;
        textRenderer.drawTextClipped(canvas, movieName, xPos, yPos,
                maxWidth, titleTxtColor, textSize16, null,
                Paint.Align.LEFT);

        //绘制星星
        yPos = yPos + starSpace;

        //绘制评分或者备注
        if (nowShowing) {
            starFill.setState(currentState);
            starHalf.setState(currentState);
            starEmpty.setState(currentState);

            int starWidth = starFill.getIntrinsicWidth();
            int starHeight = starFill.getIntrinsicHeight();

            // Maps a 0 to 10 score onto five stars. Example: 7.4 gives a grade of 3.7, so three
            // full stars, then a half star because 0.7 is above 0.5, then one empty star. A score
            // of 7.0 gives 3.5, and because 0.5 is not above 0.5 the fourth star is empty.
            double grade = score / 10.0 * 5;
            int fullStarNum = (int) grade;

            for (int i = 0; i < 5; ++i) {
                Drawable star;

                if (i < fullStarNum) {
                    star = starFill;
                } else if (i == fullStarNum && grade - fullStarNum > 0.5) {
                    star = starHalf;
                } else {
                    star = starEmpty;
                }

                textRenderer.drawDrawable(canvas, star, xPos, yPos,
                        xPos + starWidth, yPos + starHeight);
                // Stars sit edge to edge, and all five use the filled star's intrinsic size.
                xPos = xPos + starWidth;
            }

            xPos = xPos + imageMargin;
            yPos = yPos + textRenderer.measureTextHeight(textSize14, null);

            // Example: a score of 7.4 prints as "7.4" followed by the score suffix string.
            StringBuilder scoreString = new StringBuilder(Double
                    .toString(score));
            scoreString.append(res.getString(R.string.yiya_movie_tag_score));

            textRenderer.drawText(canvas, scoreString.toString(), xPos, yPos,
                    subTxtColor, textSize14, null,
                    Paint.Align.LEFT);
        } else {
            // 绘制备注信息
            yPos = yPos + textRenderer.measureTextHeight(textSize14, null);

            // Both start-x arguments are equal, so wrapped remark lines align under the title,
            // within the width right of the image.
            textRenderer.drawWrappedText(canvas, remark, xPos, xPos, yPos,
                    0, width - xPos, subTxtColor,
                    textSize14, 1, null);
        }
    }
}
