/*
 * Shows a titled movie synopsis. Text longer than 56 characters is cut, followed by an ellipsis
 * and a right-aligned "更多" marker, and only then is the view clickable. bindMovie prepares the
 * text, background and click listener and requests layout. onMeasure and drawContent lay the text
 * out the same way: a first pass that follows the title, then the rest wrapped from the left
 * padding. Colours come from state lists resolved against getDrawableState, so the text colours
 * follow the view's current state, such as pressed. The height from measureContentHeight only
 * matches the drawing while both methods take the same steps.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;
import TIRI.MovieIntro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaMovieDetailIntroView extends YiyaCustomView {
    /**
     * Empty until bindMovie replaces it with the movie's synopsis.
     */
    private String introText = "";
    private String titleText;

    private MovieInfo movieInfo = null;
    private int contentTextSize;
    private int textSize;
    private ColorStateList titleColor;
    private ColorStateList subtitleColor;
    private ColorStateList moreColor;
    private int lineSpace;
    private int horizontalPadding;
    private int verticalPadding;
    private int textHeight;
    private int labelGap;
    /**
     * Set by bindMovie. drawContent and measureContentHeight both check it to decide whether to
     * place the "更多" marker.
     */
    private boolean isTruncated = false;

    public YiyaMovieDetailIntroView(Context context) {
        super(context);
    }

    public YiyaMovieDetailIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiyaMovieDetailIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(widthSpecSize, measureContentHeight(widthSpecSize));
    }

    public final void bindMovie(MovieInfo movieInfo, OnClickListener listener) {
        this.movieInfo = movieInfo;
        final Resources res = getResources();

        MovieIntro intro = this.movieInfo.getStMovieIntro();

        // init title
        titleText = res.getString(R.string.yiya_movie_tag_movieintro);

        // init intro content
        introText = intro.getSIntro();

        // setTag stores the MovieInfo on the view, which lets a shared click listener find out
        // which movie was tapped.
        isTruncated = false;
        setTag(movieInfo);
        // Example: an 80-character intro keeps its first 56 characters plus "..." and five spaces,
        // 64 in all. An intro of exactly 56 is kept whole and the view is not clickable.
        if (introText.length() > 56) {
            isTruncated = true;
            introText = introText.substring(0, 56);
            introText += "...     ";

            // moreColor is loaded only in this branch, and drawContent uses it only when
            // isTruncated is true.
            moreColor = res.getColorStateList(R.color.yiya_moive_more_info_selector);
            setBackgroundResource(R.drawable.yiya_item_bg_selector);
            setOnClickListener(listener);
        } else {
            // Removing the background and the listener undoes an earlier truncated bind when the
            // view is reused for a shorter intro.
            setBackgroundDrawable(null);
            setOnClickListener(null);
        }

        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final Resources resources = getResources();
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_horization);
        verticalPadding = resources.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_padding_vertial);
        textSize = resources.getDimensionPixelSize(R.dimen.yiya_movie_item_detail_txt_size);
        textHeight = textRenderer.measureTextHeight(textSize, null);

        titleColor = resources.getColorStateList(R.color.yiya_list_item_title_selector);
        contentTextSize = textSize;
        subtitleColor = resources.getColorStateList(R.color.yiya_list_item_subtitle_selector);

        labelGap = 0;
        lineSpace = resources.getDimensionPixelSize(R.dimen.yiya_movie_detail_txt_line_space);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        final int mWidth = getWidth();
        final int[] states = getDrawableState();
        final int subtextColor = subtitleColor.getColorForState(states, 0);
        final int titleTextColor = titleColor.getColorForState(states, 0);

        final Typeface typeface = null;

        int textX = horizontalPadding;
        int textY = verticalPadding;

        // draw title
        textY += textHeight;
        textRenderer.drawText(canvas, titleText, textX, textY,
                titleTextColor, textSize, null, Paint.Align.LEFT);
        textX += textRenderer.measureTextWidth(titleText, textSize, typeface) + labelGap;

        // draw intro content
        int sentenceLength = introText.length();

        // The first pass draws whatever fits after the title; range.endIndex marks the first
        // character it did not draw.
        TextLayoutResult range = textRenderer.drawWrappedTextRange(canvas, introText
                , 0, sentenceLength, horizontalPadding
                , textX, textY, lineSpace, mWidth - 2 * horizontalPadding, subtextColor, contentTextSize, 1, null);

        // Any remaining text starts one line lower, at the left padding.
        if (range.endIndex < sentenceLength) {
            textX = horizontalPadding;
            textY += textHeight + lineSpace;

            // The remainder is cut out as its own string, so the second pass works from index 0.
            String needMeasuredString = introText.substring(range.endIndex, sentenceLength);
            TextLayoutResult newResult = textRenderer.drawWrappedTextRange(canvas, needMeasuredString, 0, needMeasuredString.length(), horizontalPadding
                    , textX, textY, lineSpace, mWidth - 2 * horizontalPadding, subtextColor, contentTextSize, -1, null);

            textY = newResult.lastLineY;

            if (isTruncated) {
                int lastLineWidth = (int) newResult.lastLineWidth;
                String moreInfoText = "更多";
                int moreInfoEndTextWidth = textRenderer.measureTextWidth(moreInfoText, contentTextSize, typeface);

                // move "更多" to a new line when it does not fit after the last line
                if (lastLineWidth + moreInfoEndTextWidth > mWidth - horizontalPadding) {
                    textY += textHeight + lineSpace;
                }

                // The marker is right-aligned at the right padding edge, on the last text line or
                // on the extra line added above.
                textRenderer.drawText(canvas, moreInfoText, mWidth - horizontalPadding, textY, moreColor.getColorForState(states, 0), textSize, null, Paint.Align.RIGHT);
            }
        }
    }

    /**
     * Uses the same steps as drawContent, with measuring calls in place of drawing ones. When the
     * whole intro fits in the first pass, the height is just verticalPadding + textHeight +
     * verticalPadding.
     */
    private int measureContentHeight(int width) {
        int textX = horizontalPadding;
        int textY = verticalPadding;

        // measure title
        textX += textRenderer.measureTextWidth(titleText, textSize, null) + labelGap;
        textY += textHeight;

        // measure intro content
        int sentenceLength = introText.length();

        int[] arr = textRenderer.measureTextLines(introText
                , 0, sentenceLength, horizontalPadding
                , textX, textY, lineSpace, width - 2 * horizontalPadding, contentTextSize, 1, 0, null);

        // arr[1] is used as the end index of the first pass, just as range.endIndex is in
        // drawContent.
        if (arr[1] < sentenceLength) {
            textX = horizontalPadding;
            textY += lineSpace + textHeight;

            TextLayoutResult newResult = textRenderer.measureWrappedTextRange(introText, arr[1], sentenceLength, horizontalPadding
                    , textX, textY, lineSpace, width - 2 * horizontalPadding, contentTextSize, -1, null);

            textY = newResult.lastLineY;

            if (isTruncated) {
                int moreInfoEndTextWidth = textRenderer.measureTextWidth("更多", contentTextSize, null);
                int lastLineWidth = (int) newResult.lastLineWidth;
                if (lastLineWidth + moreInfoEndTextWidth > width - horizontalPadding) {
                    textY += lineSpace + textHeight;
                }
            }
        }

        textY += verticalPadding;

        return textY;
    }
}
