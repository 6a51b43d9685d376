/*
 * A handle the user drags up, down or sideways toward prompt images placed around it in a
 * FrameLayout parent. On the first press, onTouchEvent creates one prompt view for each edge bit
 * set in edgeMask, places it margin pixels beyond the handle and widens slideBounds to reach it;
 * later presses only reposition the prompts through updateHandleMargins. A drag locks to one axis
 * once the finger has travelled more than twice as far along that axis as across it, and the
 * handle then moves within slideBounds. Overlapping a prompt gives haptic feedback, hides the
 * prompts and animates the handle back to originPoint, as lifting or cancelling the touch also
 * does.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;

/**
 * Draggable handle that can be slid toward prompt views placed around it.
 */
public class SliderView extends ImageView{
    /**
     * True from a press until the touch ends or a prompt is hit. While it is set, onLayout leaves
     * the origin alone and onTouchEvent keeps claiming the gesture.
     */
    private boolean dragging;
    private SliderListener listener;
    /**
     * Left and top of the handle at its last layout outside a gesture. animateBack returns the
     * view to this point.
     */
    private Point originPoint;
    private int downX, downY;
    private long downTime;
    /**
     * Set once a prompt is hit, so a gesture triggers at most once. It is reset on up or cancel.
     */
    private boolean triggered = false;
    /**
     * Pressed state tracked separately from the view's own state and compared against
     * DEFAULT_PRESSED_FLAG_ON and DEFAULT_PRESSED_FLAG_OFF on each press and release.
     */
    private boolean pressedFlag;
    
    /**
     * Axis the current drag is locked to, one of the DIRECTION_ constants. It is reset to unknown
     * when the touch ends.
     */
    private int direction = 2;  //DIRECTION_UNKNOWN

    /**
     * Bit set of prompt positions used by onTouchEvent: 1 above, 2 below, 4 left, 8 right. It
     * comes from the first styleable attribute and defaults to a single prompt above.
     */
    private int edgeMask = 1;
    /**
     * Set when a move has a locked axis, which lets ACTION_UP tell a tap from a drag.
     */
    private boolean moved;
    /**
     * Area the handle may travel in, in parent coordinates. It starts as the hit rect, and each
     * enabled edge is pushed out past its prompt.
     */
    private Rect slideBounds;
   


    /**
     * Hit rectangle of the handle, refreshed on layout and on every move for the overlap test.
     */
    private Rect hitRect;
    /**
     * True while the return animation started by animateBack runs. onLayout then keeps the origin
     * and bounds unchanged.
     */
    boolean animating = false;

    /**
     * Gap in pixels between the handle and each prompt. It defaults to 50 and can be set by the
     * second styleable attribute.
     */
    private int margin = 50;
   
    private int boundsSlack = 15; // extra room added to the slide bounds beyond each prompt view

    private Rect tempRect;
    /**
     * Prompt views added to the parent on the first press and reused afterwards. Each is tagged
     * with its edge bit so updateHandleMargins can place it.
     */
    private ArrayList sliderViews;
    
    /**
     * When false, a press neither starts a drag nor shows prompts, but the handle is still marked
     * pressed and the press time is recorded.
     */
    private boolean enabled = true;
    
    private static final int DIRECTION_HORIZONTAL = 0; //水平方向的滑动
    private static final int DIRECTION_VERTICAL = 1; //垂直方向的滑动
    private static final int DIRECTION_UNKNOWN = 2;  //方向待确定        


    /**
     * Inflation constructor, delegating with default style 0.
     */
    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initRects();
    }
    
    public SliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index, 0 for the edge mask and 1 for the margin, and the defaults
        // are kept when an attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SliderView, defStyle, 0);
        edgeMask = array.getInt(0, edgeMask);
        margin = array.getDimensionPixelSize(1, margin);
      
        array.recycle();

        initRects();
    }

    /**
     * Allocates the rects reused during drags. Before layout the hit rect reads as empty, and
     * onLayout fills it in.
     */
    private void initRects() {
        slideBounds = new Rect();
       
        hitRect = new Rect();
        tempRect = new Rect();
        getHitRect(hitRect);
    }

    /**
     * While dragging or animating, the origin and bounds stay as they were, so a relayout during a
     * gesture cannot move the point animateBack returns to.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!animating && !dragging) {
            super.onLayout(changed, left, top, right, bottom);
            getHitRect(hitRect);
            originPoint = new Point(getLeft(), getTop());
            // Resetting slideBounds to the hit rect drops the widened edges. updateHandleMargins
            // widens them again on the next press.
            slideBounds.set(hitRect);
        }
    }
        
    /**
     * Runs the whole gesture. It returns true while dragging, so the rest of the gesture keeps
     * arriving even if the superclass declines it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
               
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
         case MotionEvent.ACTION_DOWN:
        	 if (enabled) {
                 dragging = true;
                 triggered = false;

                 // The flag moves to on only when it was off, so repeated downs do not count as a
                 // new transition.
                 boolean oldPressed = this.pressedFlag;
                 if (DEFAULT_PRESSED_FLAG_ON != oldPressed) {
                     this.pressedFlag = DEFAULT_PRESSED_FLAG_ON;
                     if (this.listener != null) {
                         SliderListener current = this.listener;
                         boolean state = this.pressedFlag;
                     }
                 }
                 // Down position in view coordinates, later compared with move positions to pick
                 // the drag axis.
                 this.downX = (int) x;
                 this.downY = (int) y;

                 FrameLayout parent;
                 ArrayList sliderViews;
                 // Prompts are built only on the first press. Later presses just reposition them.
                 if (this.sliderViews == null) {
                     sliderViews = new ArrayList();
                     this.sliderViews = sliderViews;
                     // The cast requires a FrameLayout parent, since the prompts are placed with
                     // its gravity and margins.
                     parent = (FrameLayout)getParent();

                     final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                     // Prompts above and below reuse the handle's horizontal gravity so they line
                     // up with it. Side prompts reuse its vertical gravity.
                     final int hgravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                     final int vgravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;

                     // One animator gathers each prompt's AnimationDrawable and is posted after
                     // all prompts are added.
                     HandleAnimator animator = new HandleAnimator(this);
                     PackageManager pm = getContext().getPackageManager();
                     
                     final int handleOnPrompt = 1;
                     if ((this.edgeMask & handleOnPrompt) == handleOnPrompt) { //handleOnPrompt 表示在顶部
                         ImageView handleView = new ImageView(getContext());
                         final AnimationDrawable animation = (AnimationDrawable) handleView.getBackground();
                         animator.addAnimation(animation);
                         handleView.setTag(handleOnPrompt);
                         sliderViews.add(handleView);
                         FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                 FrameLayout.LayoutParams.WRAP_CONTENT);
                         handleParams.gravity = hgravity;

                         // Puts the prompt's bottom margin pixels above the handle. For example,
                         // top 300, margin 50 and prompt height 40 give topMargin 210.
                         handleParams.topMargin = getTop() - this.margin - animation.getIntrinsicHeight();
                         parent.addView(handleView, handleParams);
                        
                         // The bound reaches boundsSlack past the prompt's top, 195 with the
                         // numbers above, so the handle can travel over the whole prompt.
                         slideBounds.top = getTop() - this.margin - animation.getIntrinsicHeight() - this.boundsSlack; 
                     }
                     
                     final int handleOnMask = 2;
                     if ((this.edgeMask & handleOnMask) == handleOnMask) { //handleOnMask 表示在底部
                         ImageView handleView = new ImageView(getContext());
                         final AnimationDrawable animation = (AnimationDrawable) handleView.getBackground();
                         animator.addAnimation(animation);
                         handleView.setTag(handleOnMask);
                         sliderViews.add(handleView);
                         FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                 FrameLayout.LayoutParams.WRAP_CONTENT);
                         handleParams.gravity = hgravity;

                         // The lower prompt begins margin pixels below the handle's bottom edge.
                         handleParams.topMargin = getBottom() + this.margin;
                         parent.addView(handleView, handleParams);
                        
                         // For example, bottom 380, margin 50, prompt height 40 and slack 15 give
                         // a bottom bound of 485.
                         slideBounds.bottom = getBottom() + this.margin + animation.getIntrinsicHeight()
                         + this.boundsSlack;
                     }
                     
                     final int handleOnKnob = 4;
                     if ((this.edgeMask & handleOnKnob) == handleOnKnob) { //handleOnKnob 表示在左边
                         ImageView handleView = new ImageView(getContext());
                         final AnimationDrawable animation = (AnimationDrawable) handleView.getBackground();
                         animator.addAnimation(animation);
                         handleView.setTag(handleOnKnob);
                         sliderViews.add(handleView);
                         FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                 FrameLayout.LayoutParams.WRAP_CONTENT);
                         handleParams.gravity = vgravity;
                         // The left prompt ends margin pixels before the handle's left edge,
                         // mirroring the top case on the x axis.
                         handleParams.leftMargin = getLeft() - this.margin - animation.getIntrinsicWidth();
                         parent.addView(handleView, handleParams);
                         slideBounds.left = getLeft() - this.margin - animation.getIntrinsicWidth() - this.boundsSlack; 
                     }

                     final int handleOnNub = 8;
                     if ((this.edgeMask & handleOnNub) == handleOnNub) {//handleOnNub 表示在右边
                         ImageView handleView = new ImageView(getContext());
                         final AnimationDrawable animation = (AnimationDrawable) handleView.getBackground();
                         animator.addAnimation(animation);
                         handleView.setTag(handleOnNub);
                         sliderViews.add(handleView);
                         FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                 FrameLayout.LayoutParams.WRAP_CONTENT);
                         handleParams.gravity = vgravity;
                         handleParams.leftMargin = getRight() + this.margin;
                         parent.addView(handleView, handleParams);
                         // The right bound covers the gap, the prompt's width and boundsSlack.
                         slideBounds.right = getRight() + this.margin + animation.getIntrinsicWidth()
                                 + this.boundsSlack;
                     }

                     // post runs the animator on the UI thread after this event has been handled,
                     // once every prompt is attached.
                     post(animator);
                 } else {
                     // Later presses recompute prompt positions and bounds from where the handle
                     // now sits.
                     updateHandleMargins();
                 }

                 // Every press fades all prompts in over 500 ms, sharing this single animation
                 // object.
                 AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                 animation.setDuration(500);

                 sliderViews = this.sliderViews;
                 for (Object obj : sliderViews) {
                     ImageView imageView = (ImageView) obj;
                     imageView.startAnimation(animation);
                     imageView.setVisibility(View.VISIBLE);
                 }
        	 }

             // These run even when disabled, so a tap on a disabled handle still shows it as
             // pressed and is timed.
             setPressed(true);
             this.downTime = System.currentTimeMillis();
             break;

         case MotionEvent.ACTION_MOVE:
             if (this.dragging) {

                 // The axis is chosen once per gesture. Vertical needs a prompt above or below and
                 // vertical travel more than twice the horizontal; for example, dx 10 and dy 25
                 // lock vertical. Horizontal needs a side prompt and the mirrored condition. Until
                 // either holds, the handle does not move.
                 if (this.direction == DIRECTION_UNKNOWN) {
                     if (((edgeMask & 1) == 1 || (edgeMask & 2) == 2)
                             && Math.abs(downX - x) * 2 < Math.abs(downY - y)) {
                         this.direction = DIRECTION_VERTICAL;
                     } else if (((edgeMask & 4) == 4 || (edgeMask & 8) == 8)
                             && Math.abs(downX - x) > Math.abs(downY - y) * 2) {
                         this.direction = DIRECTION_HORIZONTAL;
                     }

                 }

                 if (direction != DIRECTION_UNKNOWN) {
                     moved = true;
                     final boolean horiz = this.direction == DIRECTION_HORIZONTAL;
                     int newX = 0;
                     int newY = 0;
                     boolean needsInvalidate = false;                  

                     if (horiz) {
                         // x is relative to the handle, so centring the handle under the finger
                         // takes x minus half the width. For example, width 80 and x 60 move it 20
                         // to the right.
                         newX = (int) x - getWidth() / 2;
                         // The bound is checked before the offset, so the last step in a direction
                         // can carry the edge past slideBounds.
                         if ((newX < 0 && getLeft() > this.slideBounds.left) || (newX > 0 && getRight() < this.slideBounds.right)) {
                             offsetLeftAndRight(newX);
                             needsInvalidate = true;
                         }
                     } else {
                         newY = (int) y - getHeight() / 2;
                         if ((newY < 0 && getTop() > this.slideBounds.top) || (newY > 0 && getBottom() < this.slideBounds.bottom)) {
                             offsetTopAndBottom(newY);
                             needsInvalidate = true;
                         }
                     }

                     if (needsInvalidate) {
                         // The rect is the handle's position before this offset, so the parent
                         // redraws the area it has just left.
                         Rect invalidate = new Rect(getLeft() - newX, getTop() - newY, getRight() - newX, getBottom() - newY);
                         ViewGroup parent = (ViewGroup)getParent();
                         parent.invalidate(invalidate);
                     }
                     
                     boolean hit = false;
                     this.getHitRect(this.hitRect);
                     // intersect overwrites tempRect, which is why it is refilled for each prompt.
                     // hit becomes true if any prompt overlaps.
                     for (Object obj : this.sliderViews) {
                         ImageView imageView = (ImageView) obj;
                         imageView.getHitRect(this.tempRect);
                         if (this.tempRect.intersect(this.hitRect)) {
                             imageView.getTag();
                             hit = true;
                         }
                     }

                     // The first hit ends dragging, so later moves in the same gesture are ignored
                     // until the next press.
                     if (!this.triggered && hit) {
                         this.triggered = true;
                         this.dragging = false;
                         setPressed(false);
                         performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                         
                         if (this.listener != null) {
                             SliderListener current = this.listener;
                         }

                         hideHandles();
                         // The handle returns with an animation after the prompts have been
                         // hidden.
                         animateBack(true);
                         
                         boolean oldState = this.pressedFlag;
                         if (SliderView.DEFAULT_PRESSED_FLAG_ON == oldState) {
                             this.pressedFlag = SliderView.DEFAULT_PRESSED_FLAG_OFF;
                             if (this.listener != null) {
                                 SliderListener current = this.listener;
                                 boolean state = this.pressedFlag;
                             }
                         }
                     }
                 }
             }
             
             break;

         // A tap, meaning no axis-locked move while enabled, or a release within 350 ms that hit
         // nothing, is recognised here. This case then falls through to ACTION_CANCEL to reset the
         // gesture.
         case MotionEvent.ACTION_UP:

             final long elapsedTime = System.currentTimeMillis() - downTime;
             final boolean unthreshold = elapsedTime < 350;
             final boolean neverMoved = !moved && enabled;
             if (neverMoved || (unthreshold && !triggered)) {
                 if (listener != null) {
                     SliderListener current = listener;
                 }
             }
             
         // Shared reset for up and cancel. It clears the gesture flags, returns the handle to its
         // origin and hides the prompts.
         case MotionEvent.ACTION_CANCEL:
             dragging = false;
             triggered = false;
             moved = false;
             direction = DIRECTION_UNKNOWN;
             
             animateBack(true);
             hideHandles();
             
             boolean oldStatus = this.pressedFlag;
             if (DEFAULT_PRESSED_FLAG_ON == oldStatus) {
                 this.pressedFlag = DEFAULT_PRESSED_FLAG_OFF;
                 if (this.listener != null) {
                     SliderListener current = this.listener;
                     boolean state = this.pressedFlag;
                 }
             }
             
             break;
        } 
        // After a trigger or a release, dragging is false, so the result then depends only on the
        // superclass.
        return super.onTouchEvent(event) || dragging;
    }

    /**
     * Returns the handle to originPoint. It uses a 250 ms translation with animationListener
     * attached, or moves it at once by offsetting its layout position when play is false or the
     * view is not visible.
     */
    final void animateBack(boolean play) {
    	this.setPressed(false);
        // Distances are origin minus current position. For example, origin left 100 and current
        // left 160 give -60.
        final int destinationX = this.originPoint.x - getLeft();
        final int destinationY = this.originPoint.y - getTop();

        if (play && getVisibility() == VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(0, destinationX, 0,
                    destinationY);
            anim.setDuration(250);
            anim.setAnimationListener(animationListener);
            // animating is set before starting so onLayout keeps the origin fixed while the
            // translation runs.
            animating = true;
            startAnimation(anim);

        } else {
            offsetLeftAndRight(destinationX);
            offsetTopAndBottom(destinationY);
            clearAnimation();
            invalidate();
        }    
    }
           
    private void hideHandles() {
        // There is nothing to hide before the first press has built the prompts.
        if (sliderViews == null)
            return;

        for (Object obj : sliderViews) {
            ImageView imageView = (ImageView) obj;
            imageView.clearAnimation();
            imageView.setVisibility(INVISIBLE);
        }     
    }

    /**
     * Recomputes each prompt's margin and the matching slideBounds edge from the handle's current
     * position, using the same formulas as onTouchEvent, with the edge bit stored in the prompt's
     * tag. It relies on sliderViews being non-null, which the first press guarantees.
     */
    private void updateHandleMargins() {
        for (Object obj : this.sliderViews) {
            ImageView imageView = (ImageView) obj;
            final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            int type = ((Integer) imageView.getTag()).intValue();
            switch (type) {
                case 1:
                    lp.topMargin = getTop() - this.margin - animation.getIntrinsicHeight();
                    this.slideBounds.top = getTop() - this.margin
                            - animation.getIntrinsicHeight() - this.boundsSlack;
                    break;
                case 2:
                    lp.topMargin = getBottom() + this.margin;
                    this.slideBounds.bottom = getBottom() + this.margin
                            + animation.getIntrinsicHeight() + this.boundsSlack;
                    break;
                case 4:
                    lp.leftMargin = getLeft() - this.margin - animation.getIntrinsicWidth();
                    this.slideBounds.left = getLeft() - this.margin - animation.getIntrinsicWidth() - this.boundsSlack;
                    break;
                case 8:
                    lp.leftMargin = getRight() + this.margin;
                    this.slideBounds.right = getRight() + this.margin + animation.getIntrinsicWidth() + this.boundsSlack;
                    break;
            }
            // Setting the params again requests a layout so the new margins take effect.
            imageView.setLayoutParams(lp);
        }     
    }

    /**
     * Centre and Enter are reported as handled only while the handle is pressed. Every other key
     * returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                if (this.isPressed()) {
                    if (listener != null) {
                        SliderListener current = listener;
                    }
                    handled = true;
                }
                break;
            }
        }
        return handled;
    }
    
    /**
     * Named on and off values for pressedFlag.
     */
    private static final boolean DEFAULT_PRESSED_FLAG_ON = true;
    private static final boolean DEFAULT_PRESSED_FLAG_OFF = false;
    
    /**
     * Listener attached to the return translation built in animateBack.
     */
    private final Animation.AnimationListener animationListener = new SliderAnimationListener(this);   

}
