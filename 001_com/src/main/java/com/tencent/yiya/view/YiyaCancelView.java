/*
 * Vertical layout with a message above a right-aligned row of Confirm and Cancel buttons, both
 * handled by onClick. startCountdown replaces the message with a seconds-left text and posts tick
 * every second. tick counts down and, at zero, confirms through the listener. Any button press
 * removes the pending tick first, so the countdown cannot confirm afterwards.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/** An action the assistant is about to run (a call, a page): its message, then Confirm and Cancel. */
public final class YiyaCancelView extends LinearLayout implements View.OnClickListener {
    private final TextView message;
    private final Button confirm;
    private final Button cancel;
    private CancelListener listener;
    private int secondsLeft;
    /**
     * Each run lowers the count first. So startCountdown(3) shows 3, then 2 and 1 a second apart,
     * and the third run, reaching 0, confirms instead of showing 0.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                postDelayed(this, 1000L);
            } else if (listener != null && getParent() != null) {
                listener.onConfirm(YiyaCancelView.this);
            }
        }
    };

    public YiyaCancelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        message = new TextView(context);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        confirm = new Button(context);
        confirm.setId(R.id.yiya_cancel_view_confirm);
        confirm.setText(R.string.yiya_cancel_view_confirm);
        confirm.setOnClickListener(this);
        cancel = new Button(context);
        cancel.setId(R.id.yiya_cancel_view_cancel);
        cancel.setText(R.string.yiya_cancel_view_cancel);
        cancel.setOnClickListener(this);
        buttons.addView(confirm);
        buttons.addView(cancel);
        addView(buttons);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public CharSequence getMessage() {
        return message.getText();
    }

    /** Confirms by itself when the seconds run out, unless a button is pressed first. */
    public void startCountdown(int seconds) {
        // Any countdown already running is removed before the new one is posted, so two never tick
        // at once.
        removeCallbacks(tick);
        secondsLeft = seconds;
        showSecondsLeft();
        postDelayed(tick, 1000L);
    }

    private void showSecondsLeft() {
        message.setText(getContext().getString(R.string.yiya_cancel_countdown, secondsLeft));
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        removeCallbacks(tick);
        if (listener == null) {
            return;
        }
        if (v == confirm) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }
}
