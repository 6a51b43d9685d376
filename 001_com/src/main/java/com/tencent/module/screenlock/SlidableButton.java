/*
 * Unlock button that moves by rewriting its left margin, so its parent must give it RelativeLayout
 * params or the cast fails. It also records whether it currently sits away from the start of its
 * track.
 */
package com.tencent.module.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The unlock button: follows the finger along its track through its left margin in a RelativeLayout. */
public class SlidableButton extends ImageView {
    private boolean sliding = false;

    public SlidableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSliding() {
        return sliding;
    }

    public void stopSliding() {
        sliding = false;
    }

    public void slideTo(int left) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Any offset past 0 counts as sliding. For example, slideTo(30) sets the flag, and
        // slideTo(0) clears it just as stopSliding does.
        sliding = left > 0;
        params.leftMargin = left;
        setLayoutParams(params);
    }
}
