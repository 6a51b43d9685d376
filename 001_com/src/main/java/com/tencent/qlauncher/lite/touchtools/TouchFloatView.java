/*
 * Shows a draggable floating ball in its own overlay window and keeps its position. The
 * constructor inflates touch_floatui, adds the window at a given or default spot and queues a dim
 * message for TouchHandler. onInterceptTouchEvent starts a drag once the finger passes the touch
 * slop, onTouchEvent then moves the window with the finger, and on release snapToEdge sets a
 * target at the left or right edge and posts MoveStepRunnable, which calls animateStep until
 * stopAnimation. Positions are pushed to TouchToolsHelper as origin and offset, and updateIconSide
 * reads that offset back to pick the left or right icon.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;
import com.tencent.qlauncher.lite.touchtools.ui.view.MessageItemView;
import com.tencent.qlauncher.lite.touchtools.ui.view.MyImageView;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

public final class TouchFloatView extends LinearLayout {
    /**
     * Target of the snap animation: snapToEdge sets snapX to 0 or the screen width and snapY to
     * the drag's last y.
     */
    public float snapX = 0.0F;
    public float snapY = 0.0F;
    /**
     * Position the snap animation has reached; animateStep moves it 20 px per step toward snapX or
     * snapY.
     */
    public float animX = 0.0F;
    public float animY = 0.0F;
    /**
     * Text bubble shown in a separate window beside the ball; hideMessage removes it from the
     * window manager but keeps the reference.
     */
    MessageItemView messageView;
    /**
     * MoveStepRunnable that drives animateStep; stopAnimation removes it from the handler.
     */
    Runnable moveRunnable;
    MyImageView touchImage = null;
    /**
     * TouchHandler for the delayed dim (10008) and restore (10009) messages, and for the animation
     * loop.
     */
    Handler handler;
    /**
     * Null after dismiss, or after initWindow fails before the view is attached; snapToEdge,
     * animateStep, moveWithTouch and dismiss do nothing then.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * 0 while idle, 1 once a move passes the touch slop; while it is 1 onInterceptTouchEvent takes
     * the gesture from the child views.
     */
    private int dragState;
    private int touchSlop;
    /**
     * Touch point inside the view at ACTION_DOWN; moveWithTouch subtracts it from the raw point so
     * the grabbed spot stays under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Screen coordinates of the last event in onTouchEvent, with rawY lowered by 25 px.
     */
    private float rawX;
    private float rawY;
    /**
     * HideIconTask, posted 1 s after ACTION_DOWN and removed on drag, release or cancel, so it
     * runs only for a press that stays still.
     */
    private Runnable longPressRunnable;
    /**
     * Set once the finger has gone more than 30 px from the down point in onTouchEvent; cleared on
     * ACTION_DOWN in onInterceptTouchEvent.
     */
    private boolean moved;
    /**
     * Window position from the last drag move; snapToEdge chooses the edge from it and starts the
     * animation there.
     */
    private float posX;
    private float posY;
    private TouchEventListener touchListener;
    private int imageWidth;
    private int imageHeight;
    Context context;
    /**
     * Final snapped window position, handed to TouchToolsHelper and written to storage by
     * SavePositionTask.
     */
    public int savedX;
    public int savedY;
    private int pendingX;
    private int pendingY;
    /**
     * Copy of TouchToolsHelper's offset taken by updateIconSide to decide the icon side.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Display size read in initWindow; showMessage and updateIconSide use half the width as the
     * left/right divide.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * -1 means no resource; resetBackground and restoreDimmedIcon skip their work while it is -1.
     */
    private int savedBackgroundRes;
    /**
     * Side icon chosen by updateIconSide, reapplied at full alpha by resetBackground when the ball
     * is not hidden.
     */
    private int currentBackgroundRes;

    /**
     * While true, a release does not snap or save, resetBackground uses savedBackgroundRes and
     * dimIcon does nothing; a drag move or refreshIcon clears it.
     */
    public boolean hidden;
    /** true while the service shows the open panel in place of the ball */
    public boolean expanded;
    public String windowTitle;

    /**
     * Fields are set before initWindow because it posts to handler and calls refreshIcon; an x or
     * y of -1 asks initWindow for the default spot.
     */
    public TouchFloatView(Context context, int layoutId, int width, int height, int x, int y) {
        super(context);
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.context = null;
        this.savedX = 0;
        this.savedY = 0;
        this.pendingX = 0;
        this.pendingY = 0;
        this.lastRawX = 0;
        this.lastRawY = 0;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.savedBackgroundRes = -1;
        this.currentBackgroundRes = -1;
        this.hidden = false;
        this.windowTitle = "Overlay";
        this.moveRunnable = new MoveStepRunnable(this);
        this.handler = new TouchHandler(this);
        initWindow(context, R.layout.touch_floatui, width, height,
                0, 0, x, y);
    }

    /**
     * Logs a statistics value on every draw pass, after the children are drawn; a logging failure
     * is printed and does not stop drawing.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        try {
            Statistics.logValue("QLAUNCHER_WIFI_STATE_1181", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen size is read before the default position is worked out, and the view is attached
     * before refreshIcon styles the icon. On failure windowManager is cleared only when the view
     * never got a parent, so an attached ball can still be removed by dismiss.
     */
    private void initWindow(Context context, int layoutId, int width, int height, int reservedX, int reservedY, int x, int y) {
        try {
            this.context = context;
            this.layoutParams = createLayoutParams(width, height, 0, 0);
            this.windowManager = ((WindowManager) context.getSystemService("window"));
            LayoutInflater.from(context).inflate(R.layout.touch_floatui, this, true);
            Display display = this.windowManager.getDefaultDisplay();
            this.screenHeight = display.getHeight();
            this.screenWidth = display.getWidth();
            // Shares the display size and, below, the density with TouchToolsHelper.
            TouchToolsHelper.setScreenSize(this.screenWidth, this.screenHeight);
            DisplayMetrics metrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(metrics);
            TouchToolsHelper.setPanelState(metrics.densityDpi);
            touchImage = ((MyImageView) findViewById(R.id.touch_img));
            imageWidth = touchImage.getWidth();
            imageHeight = touchImage.getHeight();
            // -1 means no saved position: place at the right edge, a quarter down the screen
            if (x == -1) {
                x = display.getWidth() - this.imageWidth;
            }
            if (y == -1) {
                // Example: on a 1920 px tall display with a 100 px image, y = 480 - 50 = 430.
                y = display.getHeight() * 1 / 4 - this.imageHeight / 2;
            }
            this.layoutParams.x = x;
            this.layoutParams.y = y;
            // Seeds the shared origin and offset with the starting position before any drag.
            TouchToolsHelper.setOrigin(x, y);
            TouchToolsHelper.setOffset(x, y);
            this.windowManager.addView(this, this.layoutParams);
            refreshIcon();
            // Density-scaled slop from ViewConfiguration; onInterceptTouchEvent compares moves
            // against it.
            this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
            this.dragState = 0;
            // Queues message 10008 so TouchHandler dims the ball 3 s after it appears.
            this.handler.sendEmptyMessageDelayed(10008, 3000L);
            this.longPressRunnable = new HideIconTask(this);
        } catch (Exception e) {
            if (getParent() == null) {
                this.windowManager = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens a bubble window on the side of the ball facing the screen centre, vertically centred
     * on the ball. Example: a ball at y 400 that is 120 px tall with an 80 px bubble gives y = 400
     * + (120 - 80) / 2 = 420. A null item only logs the action.
     */
    public final void showMessage(TouchOptMsg messageItem) {
        int alignLeft = 1;
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1288");
        if (messageItem != null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            int messageWidth = getResources().getDimensionPixelSize(R.dimen.touch_message_wight);
            int messageHeight;
            // A null, empty or blank title uses the shorter one-line bubble height.
            if ((messageItem.getTitle() == null) || (messageItem.getTitle().trim().equals(""))) {
                messageHeight = getResources().getDimensionPixelSize(R.dimen.touch_mssageItem_height_one);
            } else {
                messageHeight = getResources().getDimensionPixelSize(R.dimen.touch_mssageItem_height);
            }
            int halfWidth = this.screenWidth / 2;
            WindowManager.LayoutParams params;
            // A ball right of the centre gets the touch_message_item_right layout placed
            // messageWidth to its left, and alignLeft becomes 0.
            if (this.layoutParams.x > halfWidth) {
                messageView = ((MessageItemView) inflater.inflate(R.layout.touch_message_item_right, null));
                params = createLayoutParams(messageWidth, messageHeight, this.layoutParams.x - messageWidth, this.layoutParams.y + (getHeight() - messageHeight) / 2);
                alignLeft = 0;
            } else {
                messageView = ((MessageItemView) inflater.inflate(R.layout.touch_message_item_left, null));
                params = createLayoutParams(messageWidth, messageHeight, this.layoutParams.x + getWidth(), this.layoutParams.y + (getHeight() - messageHeight) / 2);
            }
            // FLAG_WATCH_OUTSIDE_TOUCH, so the bubble is told of touches
            // outside it.
            params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            this.messageView.bind(messageItem, alignLeft != 0);
            // WRAP_CONTENT replaces the computed size, so messageWidth and messageHeight only
            // shape the position.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.windowManager.addView(this.messageView, params);
        }
    }

    /**
     * Gravity is TOP|LEFT, so x and y are offsets from the top-left corner of the screen.
     */
    private static WindowManager.LayoutParams createLayoutParams(int width, int height, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TYPE_TOAST is used on API 19 and up. Below that, TYPE_PHONE is used.
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Shows over the lock screen, does not take key focus, and lets touches outside the ball
        // reach the windows below.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Translucent, so the transparent parts of the icon stay see-through.
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        params.setTitle("Overlay");
        return params;
    }

    /**
     * Removes the bubble and makes the ball GONE; the window itself stays added, unlike dismiss.
     */
    public final void hide() {
        hideMessage();
        setVisibility(GONE);
    }

    public final void hideMessage() {
        // isAttached guards against removing a bubble that is already out of the window manager.
        if ((this.messageView != null) && (this.messageView.isAttached())) {
            this.windowManager.removeView(this.messageView);
        }
    }

    /**
     * Returns true while dragState is 1, so once a move passes the slop the gesture goes to this
     * view's onTouchEvent instead of touchImage. Every event is first handed to touchListener.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = true;
        try {
            if (this.touchListener != null) {
                this.touchListener.onTouchEvent(event);
            }
            int action = event.getAction();
            // Once dragging, every move is taken here and the long press can no
            // longer fire.
            if ((action == MotionEvent.ACTION_MOVE) && (this.dragState != 0)) {
                removeCallbacks(this.longPressRunnable);
                return result;
            }
            switch (action & MotionEvent.ACTION_MASK) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN: {
                    // Clicks are re-enabled because HideIconTask turns them off when a long press
                    // fires.
                    touchImage.setClickable(true); //设置是否允许触发
                    hideMessage();
                    resetBackground();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.dragState = 0;
                    this.moved = false;
                    // The old long-press post is removed first so only one 1 s timer is pending.
                    removeCallbacks(this.longPressRunnable);
                    postDelayed(this.longPressRunnable, 1000L);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    removeCallbacks(this.longPressRunnable);
                    resetBackground();
                    this.dragState = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    boolean moved = false;
                    float x = event.getX();
                    float y = event.getY();

                    // Distances are truncated to int: with a slop of 16, a 16.9 px move stays
                    // below it and a 17 px move starts the drag.
                    if ((int) Math.abs(x - this.downX) > this.touchSlop) {
                        moved |= true;
                    }
                    if ((int) Math.abs(y - this.downY) > this.touchSlop) {
                        moved |= true;
                    }
                    if (moved) {
                        setPressedIcon();
                        this.dragState = 1;
                    }
                    break;
                }
            }
            Statistics.logValue("QLAUNCHER_WIFI_STATE_1181", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls through to false when idle, so taps still reach touchImage.
        if (this.dragState != 0) {
            return result;
        }
        return false;
    }

    /**
     * Returns true so the view keeps receiving the rest of the gesture. ACTION_MOVE moves the
     * window with the finger, and release snaps to an edge and saves the position unless the ball
     * is hidden.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.touchListener != null) {
                this.touchListener.onTouchEvent(event);
            }
            this.rawX = event.getRawX();
            // 25 px is taken off the raw y before it is used for the window position.
            this.rawY = (event.getRawY() - 25.0F);
            switch (event.getAction()) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN:
                    resetBackground();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(this.longPressRunnable);
                    if (!this.hidden) {
                        resetBackground();
                        // Restarts the 3 s dim timer after each release.
                        this.handler.sendEmptyMessageDelayed(10008, 3000L);
                        // snapToEdge must run first: it sets savedX and savedY, which the next
                        // lines and SavePositionTask read.
                        snapToEdge();
                        this.dragState = 0;
                        TouchToolsHelper.setOrigin(this.savedX, this.savedY);
                        TouchToolsHelper.setOffset(this.savedX, this.savedY);
                        // Writes the snapped position off the main thread.
                        new SavePositionTask(this).execute(new Object[0]);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    setPressedIcon();
                    moveWithTouch();
                    this.hidden = false;
                    if (FloatViewService.getInstance().hasOptMsg) {
                        this.touchImage.showRedDot();
                    }
                    // The long press is cancelled once, when the finger first gets more than 30 px
                    // away on either axis; example: down at (50, 50) and a move to (85, 52) give
                    // dx 35, so moved is set.
                    if ((this.moved)
                            || ((Math.abs(this.downX - event.getX()) <= 30.0F) && (Math.abs(this.downY - event
                            .getY()) <= 30.0F))) {
                        break;
                    }
                    this.moved = true;
                    removeCallbacks(this.longPressRunnable);
                    break;
            }
            Statistics.logValue("QLAUNCHER_WIFI_STATE_1181", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the ball normally again: clears hidden, shows the red dot if the service has a
     * message, picks the side icon and applies touch_normal at alpha 240. stopAnimation calls it
     * at the end of a snap.
     */
    @SuppressLint({"NewApi"})
    public final void refreshIcon() {
        this.hidden = false;
        if (FloatViewService.getInstance().hasOptMsg) {
            this.touchImage.showRedDot();
        }
        if (this.touchImage != null) {
            updateIconSide();
            TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 240,
                    R.drawable.touch_normal);
        }
    }

    /**
     * Puts the icon back at full alpha 255; while hidden it uses savedBackgroundRes and schedules
     * message 10009 to dim it again in 3 s.
     */
    private void resetBackground() {
        if (this.touchImage != null) {
            if (this.hidden) {
                if (-1 != this.savedBackgroundRes) {
                    TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 255, this.savedBackgroundRes);
                    scheduleHide();
                }
            } else if (-1 != this.currentBackgroundRes) {
                TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 255, this.currentBackgroundRes);
            }
        }
    }

    /**
     * Look during a drag: the touch_icon_width size from resetIconSize and touch_normal at full
     * alpha.
     */
    private void setPressedIcon() {
        if (this.touchImage != null) {
            resetIconSize();
            this.touchImage.setBackgroundResource(R.drawable.touch_normal);
            TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 255, R.drawable.touch_normal);
        }
    }

    /**
     * Handles message 10008: reapplies the side icon and touch_normal at alpha 102 of 255, skipped
     * while the ball is hidden.
     */
    public final void dimIcon() {
        if ((this.touchImage != null) && (!this.hidden)) {
            updateIconSide();
            TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 102, R.drawable.touch_normal);
        }
    }

    /**
     * Picks the icon from the shared offset, not from layoutParams: an x below half the screen
     * width gives touch_left with LEFT gravity, otherwise touch_right with RIGHT gravity. Example:
     * on a 1080 px screen an offset x of 300 < 540 gives the left icon. The drawables are cached
     * on the FloatViewService instance and loaded only when the cache is null.
     */
    private void updateIconSide() {
        try {
            if (this.touchImage != null) {
                this.lastRawX = ((int) TouchToolsHelper.offsetX);
                this.lastRawY = ((int) TouchToolsHelper.offsetY);
                int halfWidth = this.screenWidth / 2;
                int iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.touch_icon_height);
                int iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.touch_icon_normal_width);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                if (this.lastRawX < halfWidth) {
                    params.gravity = Gravity.LEFT;
                    if (FloatViewService.getInstance().leftIcon == null) {
                        Resources resources = this.context.getResources();
                        FloatViewService.getInstance().leftIcon = resources.getDrawable(R.drawable.touch_left);
                    }
                    this.touchImage.setBackgroundDrawable(FloatViewService.getInstance().leftIcon);
                    this.currentBackgroundRes = R.drawable.touch_left;
                } else {
                    params.gravity = Gravity.RIGHT;
                    if (FloatViewService.getInstance().rightIcon == null) {
                        Resources resources = this.context.getResources();
                        FloatViewService.getInstance().rightIcon = resources.getDrawable(R.drawable.touch_right);
                    }
                    this.touchImage.setBackgroundDrawable(FloatViewService.getInstance().rightIcon);
                    this.currentBackgroundRes = R.drawable.touch_right;
                }
                this.touchImage.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles message 10009: dims savedBackgroundRes to alpha 102 if one is set.
     */
    final void restoreDimmedIcon() {
        if ((this.touchImage != null) && (this.context != null) &&
                (-1 != this.savedBackgroundRes)) {
            TouchToolsHelper.applyViewAlpha(this.context, this.touchImage, 102, this.savedBackgroundRes);
        }
    }

    private void resetIconSize() {
        if (this.touchImage != null) {
            int iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.touch_icon_height);
            int iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.touch_icon_width);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            this.touchImage.setLayoutParams(params);
        }
    }

    /**
     * Sends message 10009 so restoreDimmedIcon runs 3 s later.
     */
    private void scheduleHide() {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(10009, 3000L);
        }
    }

    /**
     * Chooses the nearer side from posX: on a 1080 px display, posX 700 >= 540 gives snapX 1080
     * and posX 300 gives 0. layoutParams gets the target, savedX and savedY copy it, and
     * animX/animY start at the drag point; the window only moves when animateStep calls
     * updateViewLayout.
     */
    public final void snapToEdge() {
        try {
            if (this.windowManager != null) {
                Display display = this.windowManager.getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                if (this.posX >= width / 2)
                    this.snapX = width;
                else {
                    this.snapX = 0.0F;
                }
                if (this.posY >= height / 2)
                    this.snapY = height;
                else {
                    this.snapY = 0.0F;
                }
                // the vertical position is kept, so only the horizontal snap takes effect
                this.snapY = this.posY;
                this.layoutParams.x = ((int) this.snapX);
                this.layoutParams.y = ((int) this.snapY);
                this.animX = this.posX;
                this.animY = this.posY;
                this.savedX = this.layoutParams.x;
                this.savedY = this.layoutParams.y;
                this.handler.post(this.moveRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One frame of the snap, run every 1 ms by MoveStepRunnable. After snapToEdge snapY equals
     * posY, so the second branch moves x by 20 px toward snapX and calls stopAnimation once it
     * reaches or passes it. Example: animX 700 to snapX 1080 takes 19 steps (720 up to 1080);
     * animX 300 to 0 takes 15 steps.
     */
    public final void animateStep() {
        if (this.windowManager != null) {
            // The vertical branch runs only when posX already equals snapX, that is when the drag
            // ended exactly at 0 or at the screen width.
            if (this.snapX == this.posX) {
                if ((int) this.snapY == 0) {
                    this.animY -= 20.0F;
                } else {
                    this.animY += 20.0F;
                }
                this.layoutParams.x = ((int) this.snapX);
                this.layoutParams.y = ((int) this.animY);
                this.windowManager.updateViewLayout(this, this.layoutParams);
                if ((int) this.snapY == (int) this.animY)
                    stopAnimation();
                if ((int) this.snapY == 0) {
                    if ((int) this.animY <= 0)
                        stopAnimation();
                } else if ((int) this.animY >= (int) this.snapY) {
                    stopAnimation();
                }
            }
            if (this.snapY == this.posY) {
                if ((int) this.snapX == 0) {
                    this.animX -= 20.0F;
                } else {
                    this.animX += 20.0F;
                }
                this.layoutParams.x = ((int) this.animX);
                this.layoutParams.y = ((int) this.snapY);
                this.windowManager.updateViewLayout(this, this.layoutParams);
                if ((int) this.snapX == (int) this.animX)
                    stopAnimation();
                if ((int) this.snapX == 0) {
                    if ((int) this.animX <= 0)
                        stopAnimation();
                } else if ((int) this.animX >= (int) this.snapX)
                    stopAnimation();
            }
        }
    }

    /**
     * Ends the loop and publishes the final position. setOffset runs before refreshIcon because
     * updateIconSide reads the offset to choose the side.
     */
    private void stopAnimation() {
        if (this.handler != null) {
            // Removes the post MoveStepRunnable made just before calling animateStep.
            this.handler.removeCallbacks(this.moveRunnable);
        }
        TouchToolsHelper.setOrigin(this.savedX, this.savedY);
        TouchToolsHelper.setOffset(this.savedX, this.savedY);
        refreshIcon();
    }

    /**
     * Skipped once dismiss has cleared layoutParams. Example: a raw point of (500, 825) gives rawY
     * 800; with a down point of (40, 30) the window moves to (460, 770).
     */
    private void moveWithTouch() {
        if ((this.layoutParams != null) && (this.windowManager != null)) {
            this.layoutParams.x = ((int) (this.rawX - this.downX));
            this.layoutParams.y = ((int) (this.rawY - this.downY));
            this.posX = (this.rawX - this.downX);
            this.posY = (this.rawY - this.downY);
            TouchToolsHelper.setOrigin(this.posX, this.posY);
            TouchToolsHelper.setOffset(this.posX, this.posY);
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
    }

    /**
     * Removes the bubble and the ball window; nulling windowManager makes a second dismiss do
     * nothing.
     */
    public final void dismiss() {
        if (this.windowManager != null) {
            hideMessage();
            this.windowManager.removeView(this);
            this.windowManager = null;
            this.layoutParams = null;
        }
    }
}
