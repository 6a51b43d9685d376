/*
 * Base setting row: after inflation it looks up its title TextView, sets the title from a
 * resource, can append three loading dots, and posts or removes a runnable on itself for the
 * highlighted state. titleView is null until onFinishInflate, so the setters only work on rows
 * inflated from a layout.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class YiyaSettingView extends RelativeLayout
{
    TextView titleView;
    /**
     * The last title set through setTextResource, without any appended dots.
     */
    CharSequence text;
    /**
     * Reset to 0 each time highlighting starts.
     */
    int pressOffset;
    boolean pressed;
    private Runnable pressRunnable;

    public YiyaSettingView(final Context context) {
        super(context);
        this.pressRunnable = new LoadingDotsRunnable(this);
    }

    public YiyaSettingView(final Context context, final AttributeSet set) {
        super(context, set);
        this.pressRunnable = new LoadingDotsRunnable(this);
    }

    public YiyaSettingView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.pressRunnable = new LoadingDotsRunnable(this);
    }

    @Override
    protected void onFinishInflate() {
        this.titleView = (TextView)this.findViewById(R.id.yiya_setting_item_text);
    }

    public final void setTextResource(final int resId) {
        this.applyText(this.getResources().getText(resId));
    }

    private void applyText(final CharSequence text) {
        // A fresh setText drops any dots appended earlier.
        this.text = text;
        this.titleView.setText(text);
    }

    // Appends an ellipsis to the title when requested
    public final void setLoadingDots(final boolean show) {
        // Dots are added to whatever text is shown, so two calls without a new title give six
        // dots.
        if (show) {
            this.titleView.append(".");
            this.titleView.append(".");
            this.titleView.append(".");
        }
    }

    // Starts or stops the repeating runnable posted on this view
    public final void setHighlighted(final boolean pressed) {
        this.pressed = pressed;
        if (pressed) {
            // The offset is reset before the runnable is posted, so each highlight starts from 0;
            // passing false removes any pending run.
            this.pressOffset = 0;
            this.post(this.pressRunnable);
            return;
        }
        this.removeCallbacks(this.pressRunnable);
    }
}
