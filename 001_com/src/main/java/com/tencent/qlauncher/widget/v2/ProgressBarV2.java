/*
 * Progress bar View that draws one drawable stretched from the left edge to progress/max of the
 * view width; the annotation allows it in RemoteViews. Attributes come from
 * Styleables.PROGRESS_BAR_V2 by index: 0 to 3 give minimum and maximum width and height, 4 the
 * max, 5 the progress and 6 the drawable. The thread that builds the view is recorded;
 * refreshProgress redraws directly when called on that thread and otherwise posts a
 * PostApplyRunnable. The measured size is the drawable's intrinsic size, clamped to those limits,
 * plus padding.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.qlauncher.Styleables;
import com.tencent.qqlauncher.R;

@RemoteViews.RemoteView
public class ProgressBarV2 extends View {
    /**
     * Id of the constructing thread, compared in refreshProgress to tell whether invalidate may be
     * called directly.
     */
    private final long mThreadId;
    private int mProgress;
    private int mMax;
    private Drawable mDrawable;
    private final Resources mResources;
    int mMinWidth;
    int mMaxWidth;
    int mMinHeight;
    int mMaxHeight;
    /**
     * Spare runnable; when set, refreshProgress takes it and clears the field instead of
     * allocating a new one.
     */
    PostApplyRunnable mRunnable;

    public ProgressBarV2(Context context) {
        this(context, null);
    }

    public ProgressBarV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mResources = context.getResources();
        mThreadId = Thread.currentThread().getId();
        // Defaults must be set first because they are the fallbacks for the TypedArray reads
        // below.
        this.initDefaults();

        // The default background is applied only when the XML gives no android:background.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null)
            this.setBackgroundResource(R.drawable.v2_progressbar_bg);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PROGRESS_BAR_V2, defStyleAttr, 0);

        // Index 6 is the progress drawable; without one the ongoing drawable resource is used.
        Drawable d = a.getDrawable(6);
        if (d != null)
            this.setDrawable(d);
        else
            this.setDefaultDrawable(R.drawable.v2_progressbar_ongoing);

        mMinWidth = a.getDimensionPixelSize(0, mMinWidth);
        mMaxWidth = a.getDimensionPixelSize(1, mMaxWidth);
        mMinHeight = a.getDimensionPixelSize(2, mMinHeight);
        mMaxHeight = a.getDimensionPixelSize(3, mMaxHeight);

        // max is set before progress so progress is clamped to the final max; in the other order,
        // a progress of 150 would first be cut to the default 100 even with a max of 200.
        this.setMax(a.getInt(4, mMax));
        this.setProgress(a.getInt(5, mProgress));

        a.recycle();
    }

    private void initDefaults() {
        mProgress = 0;
        mMax = 100;
        mMinWidth = 0;
        mMaxWidth = 48;
        mMinHeight = 0;
        mMaxHeight = 48;
    }

    private void setDrawable(Drawable d) {
        if (d != mDrawable) {
            mDrawable = d;
            this.postInvalidate();
        }
    }

    private void setDefaultDrawable(int resId) {
        this.setDrawable(mResources.getDrawable(R.drawable.v2_progressbar_ongoing));
    }

    private synchronized void setMax(int max) {
        // A negative max becomes 0; lowering max below the current progress pulls progress down,
        // for example max 50 with progress 80 leaves progress 50.
        if (max < 0)
            max = 0;

        if (max != mMax) {
            mMax = max;
            this.postInvalidate();

            if (mProgress > max) {
                mProgress = max;
                this.refreshProgress();
            }
        }
    }

    public synchronized final void setProgress(int progress) {
        // Clamped into 0 to mMax; a value equal to the current progress causes no redraw.
        if (progress < 0)
            progress = 0;

        if (progress > mMax)
            progress = mMax;

        if (progress != mProgress) {
            mProgress = progress;
            this.refreshProgress();
        }
    }

    final synchronized void refreshProgress() {
        // On the constructing thread invalidate can run directly; other threads defer the redraw
        // through post.
        if (mThreadId == Thread.currentThread().getId()) {
            this.invalidate();
        } else {
            PostApplyRunnable action;
            if (mRunnable != null) {
                action = mRunnable;
                mRunnable = null;
            } else {
                action = new PostApplyRunnable(this);
            }
            post(action);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;

        Drawable d = mDrawable;
        if (d != null) {
            // The intrinsic width is clamped into the range, for example 100 with a max of 48
            // gives 48; a drawable with no intrinsic size (-1) gives 0 when the min is 0.
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, d.getIntrinsicWidth()));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, d.getIntrinsicHeight()));
        }

        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        // resolveSize lets the parent's measure spec limit or override the wanted size.
        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int right = w - getPaddingRight() - getPaddingLeft();
        int bottom = h - getPaddingBottom() - getPaddingTop();

        Drawable d = mDrawable;
        // Bounds cover the area inside the padding; onDraw sets them again on every draw.
        if (d != null)
            d.setBounds(0, 0, right, bottom);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable d = mDrawable;
        if (d != null) {
            int dw = getWidth();
            int dh = getHeight();

            if (dw > 0 && dh > 0) {
                // save and restore keep the padding translation from leaking into later drawing on
                // the canvas.
                canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop());
                // A max of 0 draws an empty bar and avoids dividing by zero; progress 30 of 120 on
                // a 200 px view gives a right edge of 50.
                float scale = mMax > 0 ? ((float) mProgress) / mMax : 0;

                int right = (int) (dw * scale);
                d.setBounds(0, 0, right, dh);
                d.draw(canvas);

                canvas.restore();
            }
        }
    }
}
