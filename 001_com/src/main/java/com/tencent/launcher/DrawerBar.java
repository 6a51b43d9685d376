/*
 * A bar that hides itself after its first layout and slides fully off-screen when its handle view
 * is clicked. The constructor reads the handle id, content id and slide direction from attributes,
 * and onFinishInflate attaches the click listener to the handle. Touch events go first to a
 * GestureDetector driven by DrawerGestureListener; while touchLocked is set, the bar intercepts
 * every event and leaves it unconsumed.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.StyleableAttrs;

public class DrawerBar extends LinearLayout implements View.OnClickListener {
    private DrawerListener2 drawerListener;

    private DrawerGestureListener gestureListener;

    private GestureDetector gestureDetector;

    private final int touchSlop = 15;

    private int animationState = 1;

    /**
     * Slide direction used by slideOut: 0 up, 1 down, 2 left, 3 right.
     */
    int direction = 0;

    private View handleView;

    private int handleId;

    private int contentId;

    private boolean firstLayout = true;

    /**
     * While true, all child touches are intercepted and the bar consumes none of them.
     */
    public boolean touchLocked = false;

    public DrawerBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DrawerBar);

        // Attribute indexes 0, 1 and 2 hold the handle id, content id and direction, in that order
        // of the DrawerBar styleable.
        this.handleId = a.getResourceId(0, 0);
        this.contentId = a.getResourceId(1, 0);
        if (this.contentId == 0) {
            new IllegalArgumentException(a.getPositionDescription()
                    + ": The content attribute is required and must refer "
                    + "to a valid child.");
        }

        direction = a.getInt(2, direction);
        a.recycle();

        gestureListener = new DrawerGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Find the handle
        if (handleId != 0) {
            handleView = findViewById(handleId);
            if (handleView != null) {
                handleView.setOnClickListener(this);
            }
        }

        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.firstLayout) {
            // The bar is laid out once while visible and then hidden, so its size is known before
            // it is shown.
            this.setVisibility(View.GONE);
            this.firstLayout = false;
        }
    }

    /**
     * Moves the bar by its full height or width over 250 ms; a direction outside 0 to 3 gives no
     * movement, and DrawerAnimationListener handles the end of the animation.
     */
    public final void slideOut() {
        animationState = 1;

        TranslateAnimation anim = null;

        // Sets the appropriate animation
        int xValue = 0;
        int yValue = 0;

        switch (direction) {
        case 0:
            yValue = -getHeight();
            break;
        case 1:
            yValue = getHeight();
            break;
        case 2:
            xValue = -getWidth();
            break;
        case 3:
            xValue = getWidth();
            break;
        }

        anim = new TranslateAnimation(0.0f, xValue, 0.0f, yValue);        
        anim.setDuration(250);
        anim.setAnimationListener(new DrawerAnimationListener(this));
        startAnimation(anim);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A gesture the detector handles is intercepted from the children.
        boolean result = gestureDetector.onTouchEvent(ev);
        if (result) {
            return true;
        }

        if (touchLocked)
            result = true;
        else
            result = super.onInterceptTouchEvent(ev);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        if (result) {
            return true;
        }

        if (touchLocked)
            result = false;
        else
            result = super.onTouchEvent(event);

        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == handleView) {
            slideOut();
        }
    }
}
