/*
 * A view that draws a row of star bitmaps filled up to a fractional rating. loadAttributes reads
 * the star bitmaps, size, spacing and count from attributes, and onMeasure sizes the row from
 * those values. setRating splits the rating into whole filled stars and a fraction, which onDraw
 * uses to clip one partly filled star. Every star is scaled into a square cell of starSize pixels,
 * laid out left to right from the padding.
 */
package com.tencent.tms.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;

/**
 * 评级控件.
 */
public class SearchRatingBar extends View{

    /** 星星个数 */
    private int starCount = 5;

    /** 评分　*/
    private float rating = 0f;

    /** 实心星星的素材 */
    private Bitmap filledStar;

    /** 空心星星的素材 */
    private Bitmap emptyStar;

    /** 星与星的间距 */
    private int starSpacing;

    /** 星的大小. */
    private int starSize;

    /** 填充的星的个数 */
    private int fullStars = 0;

    /** 实心星的分子 */
    private float partialFraction = 0f;

    /**
     * Anti-aliased paint shared by every bitmap draw.
     */
    private Paint paint;

    /**
     * Reused destination cell for each star, so the loop does not allocate one per star.
     */
    private Rect starRect = new Rect();


    public SearchRatingBar(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SearchRatingBar(Context context, AttributeSet attrs){
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SearchRatingBar(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Star bitmaps, spacing, count and size are read from attributes when supplied. With no
     * attributes the built-in star bitmaps and their width are used; other fields keep their
     * declared defaults.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {

        paint = new Paint();
        paint.setAntiAlias(true);

        if(attrs != null){
        	TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchRatingBar);
        	if(array != null) {
                Resources res = getResources();
            	if(array.hasValue(R.styleable.SearchRatingBar_emptyStar)) {
            		int emptyStarId = array.getResourceId(
                            R.styleable.SearchRatingBar_emptyStar, -1);
                    // getResourceId falls back to -1, so only a resolved positive id is decoded;
                    // otherwise the built-in bitmap below is used.
                    if(emptyStarId > 0){
                        emptyStar = BitmapLoader.getInstance().decodeResource(res, emptyStarId);
                    }
            	}
            	
            	if(emptyStar == null) {
            		emptyStar = loadDefaultEmptyStar();
            	}
            	
            	if(array.hasValue(R.styleable.SearchRatingBar_filledStar)) {
            		int filledStarId = array.getResourceId(
                            R.styleable.SearchRatingBar_filledStar, -1);
                    if(filledStarId > 0){
                        filledStar = BitmapLoader.getInstance().decodeResource(res, filledStarId);
                    }
            	}
            	
            	if(filledStar == null) {
            		filledStar = loadDefaultFilledStar();
            	}

                // Spacing defaults to 5 pixels and the count to 5 stars when these attributes are
                // absent.
                starSpacing = array.getDimensionPixelSize(
                        R.styleable.SearchRatingBar_starSpacing, 5);
                starCount = array.getInt(R.styleable.SearchRatingBar_starCount, 5);
                
                int starWidth = 0;
                if (emptyStar != null) {
                	starWidth = emptyStar.getWidth();
                }
                // With no starSize attribute the size is the empty star bitmap's width, or 0 if no
                // bitmap loaded, which makes every cell empty.
                starSize = array.getDimensionPixelSize(
                		R.styleable.SearchRatingBar_starSize, starWidth);
                
                array.recycle();
            }
        } else {
            // Without attributes, starSpacing stays 0 and starCount stays 5.
            emptyStar = loadDefaultEmptyStar();
            filledStar = loadDefaultFilledStar();
            starSize = emptyStar != null ? emptyStar.getWidth() : 0;
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        //测量宽度
        if(widthMode != MeasureSpec.EXACTLY) {

            // Natural width is the stars, plus the gaps between them, plus horizontal padding. For
            // example, 5 stars of 20 px with 5 px spacing and no padding give 5*20 + 4*5 = 120 px,
            // which AT_MOST then caps at the parent's size.
            width = starCount * starSize + (starCount - 1) * starSpacing
                    + getPaddingLeft() + getPaddingRight();

            if(widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }else{
            width = widthSize;
        }

        //测量高度
        if(heightMode != MeasureSpec.EXACTLY){

            // Height is one star cell plus vertical padding; a non-square star bitmap is still
            // scaled into this square.
            height = starSize + getPaddingTop() + getPaddingBottom();

            if(heightMode == MeasureSpec.AT_MOST){
                height = Math.min(height, heightSize);
            }
        }else{
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < starCount; i++) {

            starRect.set(left, top, starSize + left, top + starSize);

            // Stars before index fullStars are drawn fully filled; the star at index fullStars is
            // partial only when a fraction remains.
            if (i < fullStars) {
                canvas.drawBitmap(filledStar, null, starRect, paint);

            } else if (i == fullStars && partialFraction > 0f) {

                // The partial star draws the empty bitmap first, then overlays the left part of
                // the filled bitmap. With rating 3.5 and starSize 20, index 3 gets clipWidth 10,
                // and the source rectangle takes the left half of the filled bitmap's width, so
                // both scale by the same fraction.
                canvas.drawBitmap(emptyStar, null, starRect, paint);
                
                // A fresh source rectangle is allocated here, which is what the DrawAllocation
                // suppression on this method covers.
                Rect filledRect = new Rect();
                int clipWidth = (int) (starSize * partialFraction);
                filledRect.set(0, 0, (int) (filledStar.getWidth() * partialFraction),
                        filledStar.getHeight());

                // starRect is narrowed in place; the next iteration resets it from left, so the
                // narrower width does not carry over.
                starRect.set(left, top, clipWidth + left, top + starSize);

                canvas.drawBitmap(filledStar, filledRect, starRect, paint);

            } else {
                canvas.drawBitmap(emptyStar, null, starRect, paint);
            }
            // Advance by one cell and one gap, matching the (starCount - 1) gaps counted in
            // onMeasure.
            left += starSize + starSpacing;
        }

    }


    public final void setRating(float rating) {
        this.rating = rating;
        updateRating();
    }

    private void updateRating() {
        // floor splits 2.7 into 2 filled stars and a fraction of about 0.7. Ratings above
        // starCount fill every star. A negative rating such as -0.5 gives fullStars -1, which no
        // index matches, so every star draws empty.
        fullStars = (int) Math.floor(rating);
        partialFraction = rating - fullStars;
        // postInvalidate queues a redraw and may be called off the UI thread; the measured size
        // does not depend on the rating, so no new layout is requested.
        postInvalidate();
    }
    
    private Bitmap loadDefaultEmptyStar(){
        return BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.search_star_empty);
    }
    
    private Bitmap loadDefaultFilledStar(){
        return BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.search_star_filled);
    }
}
