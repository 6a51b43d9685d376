/*
 * Draws a row of page dots centered in the view, one per page, with the current page brighter.
 * When the spread feature is on and the LauncherUI set through setDragController reports the
 * indicator visible, a themed icon is drawn in front of the dots. While overlayActive is set and
 * an overlay bitmap exists, drawing shows only that bitmap, centered, and extendHitRect narrows
 * the hit area to it; onDragEnd clears both and redraws. animateHide and animateShow slide the
 * view on translationY between 0 and -hiddenOffset, dropping or reloading the icon bitmap.
 */
package com.tencent.qlauncher.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.qlauncher.common.PageIndicator;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.tms.eventbus.ResourceUtil;
import com.tencent.qqlauncher.R;

import java.util.List;

public class HomeIndicator extends PageIndicator implements DragSource, DragItem {
    /**
     * When true, the icon takes no room when the dots are centered and the overlay bitmap is not
     * drawn. If no controller is set as well, the indicator counts as not visible.
     */
    boolean hidden;
    private Paint paint;
    private int hiddenOffset;
    private int dropPadding;
    private boolean overlayActive;
    /**
     * Drawn centered in place of the dots and used to size the hit rect; onDragEnd resets it to
     * null.
     */
    private Bitmap overlayBitmap;
    private LauncherUI dragController;
    /**
     * Reused for every overlay draw, so drawing allocates no Rect.
     */
    private Rect bounds;
    private Bitmap indicatorBitmap;
    /**
     * Dot radius in pixels; each dot is twice this wide.
     */
    private int indicatorHeight;
    private Context context;

    public HomeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        this.context = context;
        initIndicator(context);
    }

    public final void initIndicator(Context ctx) {
        if (FeatureConfig.getInstance().isSpreadOpen()) {
            loadIndicatorIcon();
        }
        // The distance the view slides up when hidden: the edit-mode height minus the hotseat bar
        // height, applied as a negative translationY.
        hiddenOffset = getResources().getDimensionPixelSize(R.dimen.workspace_edit_height) - getResources().getDimensionPixelSize(R.dimen.hotseat_bar_height);
        dropPadding = getResources().getDimensionPixelSize(R.dimen.drop_target_drag_padding);
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.luancher_home_indicator_height);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public final void setDragController(LauncherUI homeUi) {
        dragController = homeUi;
    }

    @Override
    public final void drawIndicator(Canvas canvas) {
        int dotSize = indicatorHeight * 2;
        if (overlayActive && !hidden && overlayBitmap != null) {
            bounds.set((getWidth() - overlayBitmap.getWidth()) / 2, (getHeight() - overlayBitmap.getHeight()) / 2, (getWidth() - overlayBitmap.getWidth()) / 2 + overlayBitmap.getWidth(), (getHeight() - overlayBitmap.getHeight()) / 2 + overlayBitmap.getHeight());
            canvas.drawBitmap(overlayBitmap, null, bounds, paint);
            return;
        }
        // This is false only when the view is hidden and no controller is set. In every other case
        // the LauncherUI is asked, so setDragController must have run before any draw while not
        // hidden.
        boolean indicatorVisible = hidden && dragController == null ? false : dragController.isIndicatorVisible();
        boolean indicatorEnabled = FeatureConfig.getInstance().isSpreadOpen() && indicatorVisible;
        int gapCount = pageCount - 1;
        int iconOffset = 0;
        int totalWidth;
        // The icon in front of the dots takes one more gap
        if (indicatorEnabled && !hidden) {
            // The icon is loaded lazily here after animateHide dropped it; if loading fails it
            // stays null and takes no width.
            if (indicatorBitmap == null)
                loadIndicatorIcon();
            gapCount++;
            totalWidth = indicatorBitmap == null ? 0 : indicatorBitmap.getWidth();
        } else {
            totalWidth = 0;
        }
        // Centers the icon, dots and gaps together. Example: width 400, dot radius 5 (dots 10
        // wide), dotSpacing 8 and three pages with no icon give (400 - 30 - 16) / 2 = 177. A 20 px
        // icon adds a third gap: (400 - 20 - 30 - 24) / 2 = 163.
        int startX = (getWidth() - totalWidth - pageCount * dotSize - gapCount * dotSpacing) / 2;
        int startY = (getHeight() - dotSize) / 2;
        if (indicatorEnabled && indicatorBitmap != null) {
            // The dots start one gap after the icon, so in the example above the first dot begins
            // at 163 + 20 + 8 = 191.
            iconOffset = indicatorBitmap.getWidth() + dotSpacing;
            canvas.drawBitmap(indicatorBitmap, startX, (getHeight() - indicatorBitmap.getHeight()) / 2, getIconPaint());
        }
        for (int i = 0; i < pageCount; i++) {
            // The current page is drawn near-opaque (229 of 255) and the others faint (76).
            if (i == currentPage)
                paint.setAlpha(229);
            else
                paint.setAlpha(76);
            // drawCircle takes the center, so the radius is added to the dot's left edge on x and
            // to the row's top on y.
            canvas.drawCircle(startX + iconOffset + i * (dotSpacing + dotSize) + indicatorHeight, startY + indicatorHeight, indicatorHeight, paint);
        }
    }

    /**
     * Resolves the default drawable id by name and asks the current theme for its indicator bitmap
     * under the theme key. Any exception leaves indicatorBitmap unchanged.
     */
    private void loadIndicatorIcon() {
        try {
            int iconId = ResourceUtil.getDrawableId(context, "launcher_indicator_icon");
            Bitmap indicatorIcon = ThemeManager.getInstance().getTheme(context).getBitmap("launcher_theme_indicator_item_yiya", iconId, true);
            indicatorBitmap = indicatorIcon;
        } catch (Exception exception) {
        }
    }

    public final void animateHide(boolean animate) {
        if (FeatureConfig.getInstance().isSpreadOpen())
            try {
                // Dropping the bitmap makes the next draw while enabled reload it from the current
                // theme.
                this.indicatorBitmap = null;
            } catch (Exception exception) {
            }
        // With a single value, the slide starts from the current translationY and ends at
        // -hiddenOffset; a zero duration jumps straight there.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-hiddenOffset});
        animator.setDuration(animate ? 300L : 0L);
        animator.addListener(new HomeIndicatorStartListener(this));
        animator.start();
    }

    public final void animateShow(boolean animate) {
        if (FeatureConfig.getInstance().isSpreadOpen()) {
            try {
                int iconId = ResourceUtil.getDrawableId(context, "launcher_indicator_icon");
                Bitmap indicatorIcon = ThemeManager.getInstance().getTheme(context).getBitmap("launcher_theme_indicator_item_yiya", iconId, true);
                indicatorBitmap = indicatorIcon;
            } catch (Exception exception) {
            }
        }
        // Always starts from the fully hidden offset, even if the view is elsewhere, then returns
        // to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-hiddenOffset, 0.0F});
        animator.setDuration(animate ? 300L : 0L);
        animator.addListener(new HomeIndicatorEndListener(this));
        animator.start();
    }

    @Override
    public final boolean isDropEnabled() {
        // Drops are reported as enabled, yet acceptDrop refuses every one.
        return true;
    }

    @Override
    public final void onDragStart(DragObject dragObject) {
    }

    @Override
    public final void onDrop(DragObject dragObject) {
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        return false;
    }

    @Override
    public final void getLocationInDragLayer(int location[]) {
        // Delegates to the LauncherUI's drag layer, so this also needs setDragController to have
        // run first.
        dragController.getDragLayer().getLocationInDragLayer(this, location);
    }

    @Override
    public final void onDragStart(DragController2 source, List list) {
    }

    @Override
    public final void onDragEnd() {
        // Ends overlay mode; invalidate makes the next draw show the dots again.
        overlayActive = false;
        overlayBitmap = null;
        invalidate();
    }

    @Override
    public final void extendHitRect(Rect rect) {
        super.getHitRect(rect);
        // Example: a view 400 wide with a 100 wide overlay trims 150 from each side, leaving a 100
        // px area centered on the bitmap, then grows it by dropPadding above and below. Without an
        // overlay the plain hit rect is kept.
        if (overlayBitmap != null) {
            rect.left += (getWidth() - overlayBitmap.getWidth()) / 2;
            rect.right -= (getWidth() - overlayBitmap.getWidth()) / 2;
            rect.top -= dropPadding;
            rect.bottom += dropPadding;
        }
    }
}
