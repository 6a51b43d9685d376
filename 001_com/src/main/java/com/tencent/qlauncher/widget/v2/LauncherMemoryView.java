/*
 * Shows the memory-cleaning widget as a MemoryCircleDrawable drawn in the item's icon area. At
 * construction the theme supplies the mask and the drawable's resources. Each of the base class's
 * cleaning hooks then pushes usage or state into the drawable: the before hook sets usage and a
 * state, the start hook runs its animation, and the finish hook feeds it fresh usage from
 * getUsedMemory.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;

public class LauncherMemoryView extends LauncherMemoryViewBase {

    /**
     * Fetched once in initResources and passed to the drawable again whenever its radius is
     * recomputed.
     */
    private ThemeResources mThemeInfo;
    //---------------------------------------------------------------------------------------------
    // Variables of this widget
    MemoryCircleDrawable mMemoryIcon;

    //---------------------------------------------------------------------------------------------
    // Intialisations
    //---------------------------------------------------------------------------------------------

    public LauncherMemoryView(Context context) {
        super(context);
        initResources(context);
    }

    public LauncherMemoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    private void initResources(Context context) {
        mThemeInfo = ThemeManager.getInstance().getTheme(context);

        mIconLayerShown = true;
        mIconShadow = null;
        mIconMask = mThemeInfo.getBitmap("theme_icon_widget_memory_mask", 0, false);

        mMemoryIcon = new MemoryCircleDrawable(context, mThemeInfo);
        // Registers a MemoryViewCleanCallback that holds this view as the drawable's listener.
        mMemoryIcon.setListener(new MemoryViewCleanCallback(this));
    }

    final void scheduleRefresh() {
        // Schedules only while the drawable exists and the view is attached, posting
        // MemoryAnimRunnable after 800 ms.
        if (mMemoryIcon != null && getParent() != null) {
            postDelayed(new MemoryAnimRunnable(this), 800L);
        }
    }

    //---------------------------------------------------------------------------------------------
    // General View
    //---------------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After measuring, the drawable takes the icon rect and scale so that its scaled radius
        // matches the new size.
        mMemoryIcon.setBounds(getIconRect());
        mMemoryIcon.setScale(getIconScale());
        mMemoryIcon.updateScaledRadius(Launcher.getInstance(), mThemeInfo);
    }

    @Override
    protected void onCustomDraw(Canvas canvas, Rect bitmapRect, float scale) {
        // Bounds and scale are reset on every draw because the rect passed in can differ from the
        // measured icon rect.
        mMemoryIcon.setBounds(bitmapRect);
        mMemoryIcon.setScale(scale);
        mMemoryIcon.draw(canvas);
    }

    //---------------------------------------------------------------------------------------------
    // Callbacks
    //---------------------------------------------------------------------------------------------

    @Override
    public boolean forbidClick() {
        return false;
    }

    @Override
    protected void doBeforeClean() {
        mMemoryIcon.setUsage(mCurUsedMemoryUsage);
        mMemoryIcon.setState(1);
    }

    @Override
    protected void doStartClean() {
        mMemoryIcon.startAnimation(mCurUsedMemoryUsage);
    }

    @Override
    protected void doFinishClean() {
        mMemoryIcon.updateMemoryUsage(getUsedMemory(getContext()));
    }

    @Override
    protected boolean isMemHigh(int usedPercent) {
        // The high-usage threshold is taken from MemoryCircleDrawable, so this view and the
        // drawable use the same limit.
        return MemoryCircleDrawable.isHighUsage(usedPercent);
    }

    @Override
    protected void setMemory(boolean highmem, int percent) {
        // Usage and the high-memory state are set in one call.
        mMemoryIcon.setUsageAndState(highmem, percent);
    }

    @Override
    public int getAnimTotalTime() {
        return -1;
    }

}
