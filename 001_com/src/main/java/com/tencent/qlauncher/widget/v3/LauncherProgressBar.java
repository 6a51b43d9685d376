/*
 * ProgressBar that paints a centered text label over its drawable and switches drawables according
 * to progress. While progress is below the maximum it shows a progress-bar drawable. At or above
 * the maximum it swaps back to a button-style background. The normalStyle flag tracks which one is
 * showing, so the drawable is replaced only when progress crosses that boundary. setText stores
 * the label and schedules a redraw, and onDraw draws the label centered on top of the bar.
 */
package com.tencent.qlauncher.widget.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.qqlauncher.R;

/**
 * 带文字效果的ProgressBar
 *
 */
public class LauncherProgressBar extends ProgressBar {
    private Drawable defaultDrawable;
    private Drawable progressBarDrawable;
    private CharSequence text;
    private int textColor;
    private float textSize;
    private Paint textPaint;
    /**
     * True while defaultDrawable is showing. It starts true because initResources installs that
     * drawable.
     */
    private boolean normalStyle = true;
    
    public LauncherProgressBar(Context context) {
        super(context);
        initResources(context, null);
    }

    public LauncherProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context, attrs);
    }

    public LauncherProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context, attrs);
    }

    @SuppressLint("NewApi")
    public LauncherProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources(context, attrs);
    }

	private void initResources(Context context, AttributeSet attrs) {
		defaultDrawable = getResources().getDrawable(R.drawable.launcher_style_bottom_opt_btn_bg);
		progressBarDrawable = getResources().getDrawable(R.drawable.launcher_style_progress_bar_v3);
		setProgressDrawable(defaultDrawable);
		
		textColor = Color.WHITE;
		textSize = (float) getResources().getDimensionPixelSize(R.dimen.launcher_setting_version_btn_text_size);
		
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT);
	}
	
	private void refreshView() {
		// postInvalidate lets setText be called from a thread other than the UI thread.
		postInvalidate();
	}
    
    @Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// For example, with a max of 100, setProgress(40) switches to progressBarDrawable. Later
		// calls below 100 leave it alone, and setProgress(100) restores defaultDrawable.
		if (progress >= this.getMax() && !this.normalStyle) {
			setProgressDrawable(defaultDrawable);
			this.normalStyle = true;
		}
		else if (progress < this.getMax() && this.normalStyle) {
			setProgressDrawable(progressBarDrawable);
			this.normalStyle = false;
		}
	}

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int cx = getWidth();
        final int cy = getHeight();
        
        FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full text height. The baseline is
        // placed so that this height is centered vertically. With a view height of 60, ascent -20
        // and descent 5, h is 25 and by is 17.5 + 20 = 37.5.
        float h = fm.descent - fm.ascent;
        float by = (cy - h)/ 2 - fm.ascent;
        // The horizontal start is half the space left after the measured text width, which centers
        // the label.
        float sx = (cx - textPaint.measureText(text.toString()))/2;
        canvas.drawText(text.toString(), sx, by, textPaint);
    }

    public final void setText(CharSequence text) {
        this.text = text;
        refreshView();
    }

    public final void setText(int resId) {
        this.text = getResources().getText(resId);
        refreshView();
    }
}
