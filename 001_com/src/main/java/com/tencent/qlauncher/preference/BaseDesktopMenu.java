/*
 * Base for a slide-up desktop menu whose look is driven by a progress value from 0 to 1.
 * dispatchDraw dims the background in proportion to the progress and shifts the children down by
 * the fraction of the menu height still hidden. Down and move events go to a GestureDetector with
 * a MenuGestureListener, which writes scrollDistance and scrollOffset and sets the progress. On up
 * or cancel, handleTouch uses those values to tell the LauncherUI given to setup whether to close
 * the menu or show it. setup must be called before a touch is released, because that step
 * dereferences menuListener.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;

/**
 * Desktop menu - Base class.
 * Handles menu animations.
 */
public abstract class BaseDesktopMenu extends RelativeLayout {

    protected Paint menuPaint;

    protected LauncherUI menuListener;

    protected GestureDetector gestureDetector;

    /**
     * Static, so every instance shares one value; 0 means it has not been computed yet.
     */
    protected static int cachedMenuHeight = 0;

    /**
     * The last vertical scroll delta reported by the gesture listener. It is reset to 0 after each
     * release, so a release with no scroll since then counts as no movement.
     */
    protected float scrollDistance = 0.0F;

    protected float scrollOffset;

    protected float menuProgress;

    public BaseDesktopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuPaint = new Paint();
    }

    public final void setup(LauncherUI home) {
        this.menuListener = home;
    }

    public final float getProgress() {
        return this.menuProgress;
    }

    /**
     * Clamps the input to the range 0 to 1: for example 1.4 becomes 1 and -0.2 becomes 0. The call
     * to invalidate redraws the dimming and offset.
     */
    public final void setProgress(float progress) {

        float realProgress = 0;
        if (progress > 1.0F) {
            realProgress = 1.0F;
        } else if (progress < 0.0F) {
            realProgress = 0;
        } else {
            realProgress = progress;
        }
        this.menuProgress = realProgress;
        invalidate();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnLongClickListener(null);
        // Created in onFinishInflate, so touches reaching handleTouch before inflation completes
        // would find a null detector.
        this.gestureDetector = new GestureDetector(getContext(), new MenuGestureListener(this));
    }

    public static int getMenuHeight() {
        // Computed once and then cached. The item count depends on whether this app was the
        // default launcher at the first call and is not rechecked later.
        if (cachedMenuHeight == 0) {
            int menuItemMargin = LauncherApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.launcher_desktop_menu_item_margin_bottom_height);
            int menuItemNum = 5;
            
            if (ResolveUtil.isDefaultLauncher(Launcher.getInstance(), null)) {
                menuItemNum = 4;
            }
            int menuItemHeight = LauncherApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.launcher_desktop_menu_item_height);
            
            // Example: an item height of 100 px, a margin of 20 px and 5 items give 520 px; with 4
            // items it is 420 px.
            cachedMenuHeight = menuItemHeight * menuItemNum + menuItemMargin;
        }
        
        return cachedMenuHeight;
    }

    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: // UP、CANCEL同样处理
                // GestureDetector reports distanceY as the previous Y minus the current Y, so a
                // value below -1 means the last step moved the finger down by more than 1 px. The
                // menu closes on no scroll, on that downward step, or when less than 20% is
                // revealed: with a 520 px menu, an offset under 104 px closes it. Otherwise the
                // menu animates fully open.
                if (scrollDistance == 0.0F || scrollDistance < -1.0f || scrollOffset < getMenuHeight() * 0.2F) {
                    this.menuListener.closeDesktopMenu();
                } else {
                    this.menuListener.showDesktopMenuAnimated();
                }
                // Resetting means the next release without any scroll falls into the close branch.
                this.scrollDistance = 0.0F;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Up and cancel events are not passed to the detector; the release is decided
                // above instead.
                this.gestureDetector.onTouchEvent(event);
                break;
            default:
                break;
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        // At progress 0 nothing is drawn, so the children are hidden entirely and no dimming
        // appears.
        if (this.menuProgress > 0.0F) {

            // The alpha grows linearly up to 120 at full progress; progress 0.5 gives 60.
            this.menuPaint.setAlpha((int)(this.menuProgress * 120.0F));

            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), this.menuPaint);

            canvas.save();

            // Example: progress 0.25 with a 520 px menu shifts the children 390 px down, so only
            // the top quarter of the menu shows.
            canvas.translate(0.0F, (1.0F - this.menuProgress) * getMenuHeight());

            super.dispatchDraw(canvas);

            // Restoring keeps the translation from affecting later drawing on this canvas.
            canvas.restore();
        }
    }
}
