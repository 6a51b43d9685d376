/*
 * A text bubble built in code and placed in a given page ViewGroup above an anchor view.
 * showBubble adds it once and positions it after layout. dismissBubble hides and detaches it, so a
 * later showBubble adds it again.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The red-envelope assistant's bubble: a short text shown on the desktop page just above the
 * assistant's icon, until it is dismissed (the icon is opened or the page changes).
 */
public class HbCustomTextView extends TextView {
    private final ViewGroup page;
    private final View anchor;

    public HbCustomTextView(Context context, ViewGroup page, View anchor) {
        super(context);
        this.page = page;
        this.anchor = anchor;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Padding and corner radius are in dp, turned into pixels by the screen density. For
        // example, density 2.0 gives 16 px of side padding and 8 px top and bottom.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (8 * density);
        int padV = (int) (4 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE64340);
        background.setCornerRadius(12 * density);
        setBackgroundDrawable(background);
    }

    public final void setBubbleText(CharSequence text) {
        setText(text);
    }

    /** Adds the bubble to the page (once) and places it centred above the icon. */
    public final void showBubble() {
        if (page == null || anchor == null) {
            return;
        }
        // Adding a view that already has a parent throws, so the bubble is only added while it is
        // detached.
        if (getParent() == null) {
            page.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(View.VISIBLE);
        // Positioning is posted because the bubble's own width and height are 0 until it has been
        // measured and laid out.
        post(new Runnable() {
            @Override
            public void run() {
                placeAboveAnchor();
            }
        });
    }

    public final void dismissBubble() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void placeAboveAnchor() {
        int[] anchorPos = new int[2];
        int[] pagePos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        page.getLocationInWindow(pagePos);
        // Subtracting the two window positions gives the anchor's offset inside the page. Half the
        // width difference centres the bubble: a 100 px icon and a 60 px bubble give x = icon left
        // + 20.
        float x = anchorPos[0] - pagePos[0] + (anchor.getWidth() - getWidth()) / 2f;
        // The bubble's bottom edge sits on the anchor's top edge.
        float y = anchorPos[1] - pagePos[1] - getHeight();
        // Clamped at 0 so the bubble never starts left of or above the page. The right edge is not
        // clamped.
        setX(Math.max(0, x));
        setY(Math.max(0, y));
    }
}
