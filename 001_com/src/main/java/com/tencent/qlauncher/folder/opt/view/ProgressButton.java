/*
 * A progress bar used as a button that paints a centered white label over its progress drawable.
 * The label is either a string resource set through setTextResource or, when none is set, the
 * current progress as a percent of a fixed max of 100. In state 0, touches swap the drawable
 * between pressed and normal images and setState resets progress to 0; other states leave both
 * alone. Every setProgress call drops the custom label, so a resource label shows only until the
 * next progress update.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.tencent.qqlauncher.R;

public class ProgressButton extends ProgressBar {

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public ProgressButton(Context context, AttributeSet set) {
        super(context, set);
        this.init();
    }

    public ProgressButton(Context context) {
        super(context);
        this.init();
    }

    /**
     * Custom label; when null or empty, onDraw draws the percentage instead.
     */
    private String text;

    private Paint paint;

    // 0 is the default state: touch feedback is shown and progress is reset
    private int state = 0;

    private void init() {
        // A max of 100 lets getProgress be drawn directly as a percent.
        this.setMax(100);
        this.paint = new Paint();

        this.paint.setTextSize(this.getResources().getDimensionPixelSize(
        		R.dimen.folder_opt_item_download_btn_text_size));
        this.paint.setColor(Color.WHITE);

        this.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_drawable));

        // Starts at progress 0, and because this goes through setProgress it also leaves text
        // null.
        this.resetProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // Drawable swaps happen only in state 0, but the event is always passed on to ProgressBar.
        if (this.state == 0) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.setProgressDrawable(this.getResources().getDrawable(R.drawable.btn_drawable_pressed));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // After the first release, this normal drawable replaces the progress_drawable
                    // set in init.
                    this.setProgressDrawable(this.getResources().getDrawable(R.drawable.btn_drawable_normal));
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.text)) {
            this.drawText(canvas, this.text);
        } else {
            this.drawText(canvas, this.getProgress() + "%");
        }
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Clearing the label here makes onDraw fall back to the percent text after any progress
        // change.
        this.text = null;
        this.postInvalidate();
    }

    private void drawText(Canvas canvas, String text) {

        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        float textWidth = this.paint.measureText(text);
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        Rect rect = this.getPaddingRect();

        // Centers horizontally inside the padding: width 200, padding 10 on each side and text 40
        // wide gives 10 + (200 - 20 - 40) / 2 = 80.
        float left = rect.left + (this.getWidth() - rect.left - rect.right - textWidth) / 2;
        // Centers the font box vertically, then subtracts the negative ascent to turn its top into
        // the baseline that drawText expects.
        float top = rect.top + (this.getHeight() - rect.top - rect.bottom - textHeight) / 2 - fontMetrics.ascent;

        canvas.drawText(text, left, top, this.paint);
    }

    /**
     * The Rect fields hold the four padding widths, not edge coordinates, so right and bottom are
     * insets.
     */
    private Rect getPaddingRect() {
        Rect rect = new Rect();
        rect.left = this.getPaddingLeft();
        rect.top = this.getPaddingTop();
        rect.right = this.getPaddingRight();
        rect.bottom = this.getPaddingBottom();
        return rect;
    }

    public final void setState(int state) {
        this.state = state;
        // Setting state 0 resets progress to 0 and clears the label; any other value keeps the
        // current progress and text.
        this.resetProgress();
        this.postInvalidate();
    }

    private void setText(String text) {
        this.text = text;
        this.postInvalidate();
    }

    public final void setTextResource(int textReousrceId) {
        this.setText(this.getResources().getString(textReousrceId));
    }

    private void resetProgress() {
        if (this.state == 0) {
            this.setProgress(0);
        }
    }

}
