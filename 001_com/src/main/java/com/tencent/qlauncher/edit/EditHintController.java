/*
 * Shows and hides a one-line hint above the workspace while it is in overview mode, and keeps the
 * hint text in step with the current multi-selection. addHintView must run first: it creates the
 * TextView, its two alpha animators and their listeners, and attaches the view, hidden, to the
 * drag layer. Until then every call that touches the view skips it. Selection, screen and
 * folder-visibility callbacks lead to onEditStateChanged or animateHintVisibility, which choose
 * the text and the fade. The home frame and workspace are looked up statically through
 * LauncherUI.peekInstance, and the controller registers itself for wallpaper style updates, which
 * recolor the text.
 */
package com.tencent.qlauncher.edit;

import com.tencent.qlauncher.item.AppShortcutInfo;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperStyleListener;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.slide.FolderVisibilityListener;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.HomeIndicator;
import com.tencent.qlauncher.home.ItemKeyPair;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.home.WorkspaceScreen;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.Iterator;
import java.util.List;

/**
 * Implements two listener interfaces: a wallpaper style change recolors the hint, and a folder
 * visibility change shows or hides it.
 */
public class EditHintController implements WallpaperStyleListener, FolderVisibilityListener {
    private Context context;
    /**
     * Null until addHintView runs. It is package-visible so that the show and hide listeners can
     * set its visibility and alpha.
     */
    TextView hintView;
    private int hintPaddingTop;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    public EditHintController() {
        this.context = LauncherApp.getInstance();
        this.hintPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.launcher_edit_hint_padding_top);
        WallpaperListenerRegistry.getInstance().register(getWallpaperChangeManangerKey(), this);
    }

    public final void addHintView(DragLayer layout) {
        // Runs only once. Later calls return early while the view exists, so a second hint view is
        // never added.
        if (this.hintView == null) {
            this.hintView = new TextView(this.context);
            // The animators are built before the layout check, so they exist whenever hintView is
            // non-null, which animateHintVisibility relies on.
            this.initAnimators();
            if (layout != null) {
                Resources res = this.context.getResources();
                this.hintView.setFocusable(false);
                // Uses the same theme lookup as onUpdateBrightStyle, so the initial color and a
                // recolored one come from one source.
                int textColor = ThemeResourceCache.getInstance(this.context).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
                this.hintView.setTextColor(textColor);
                this.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.launcher_edit_hint_text_size));
                // The size is in pixels because the dimension has
                // already been converted to pixels.
                this.hintView.setGravity(Gravity.CENTER);
                // A full-width strip pushed down by the top padding.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, this.hintPaddingTop, 0, 0);
                layout.addView(this.hintView, params);
                // Starts hidden. The fade-in listener makes it visible when the
                // animation starts.
                this.hintView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The fade-in runs from 0 to 1 over 300 ms after a 500 ms delay, so a show request becomes
     * visible at 500 ms and is fully opaque at 800 ms. The fade-out runs from 1 to 0 in 100 ms
     * with no delay.
     */
    private void initAnimators() {
        this.fadeInAnimator = ObjectAnimator.ofFloat(this.hintView, "alpha", new float[]{0.0F, 1.0F});
        this.fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        this.fadeInAnimator.setDuration(300L);
        this.fadeInAnimator.setStartDelay(500L);
        this.fadeInAnimator.addListener(new ShowHintListener(this));
        this.fadeOutAnimator = ObjectAnimator.ofFloat(this.hintView, "alpha", new float[]{1.0F, 0.0F});
        this.fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        this.fadeOutAnimator.setDuration(100L);
        this.fadeOutAnimator.addListener(new HideHintListener(this));
    }

    /**
     * The two flags give four cases: animated show, instant show, animated hide and instant hide.
     * Each case cancels the opposite animator, so only one fade is in progress at a time.
     */
    private void animateHintVisibility(boolean visible, boolean animate) {
        if (this.hintView != null) {
            if (visible) {
                if (animate) {
                    // A fade-in that is already running is left alone, so repeated show requests
                    // do not restart the 500 ms delay.
                    if (!this.fadeInAnimator.isRunning()) {
                        this.fadeInAnimator.start();
                        // Cancelling a running fade-out fires HideHintListener, which resets alpha
                        // to 1 and sets the view GONE.
                        this.fadeOutAnimator.cancel();
                    }
                } else {
                    // Both animators are cancelled before the visibility check, so a GONE set by
                    // the fade-out's cancel callback is overwritten by the VISIBLE below.
                    this.fadeInAnimator.cancel();
                    this.fadeOutAnimator.cancel();
                    if (this.hintView.getVisibility() != View.VISIBLE) {
                        this.hintView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (animate) {
                // A fade-out that is already running is not restarted.
                if (!this.fadeOutAnimator.isRunning()) {
                    this.fadeOutAnimator.start();
                    this.fadeInAnimator.cancel();
                }
            } else {
                // Cancelling a fade-in only restores alpha to 1. The view is then hidden directly
                // if it is still VISIBLE.
                this.fadeInAnimator.cancel();
                this.fadeOutAnimator.cancel();
                if (this.hintView.getVisibility() == View.VISIBLE) {
                    this.hintView.setVisibility(View.GONE);
                }
            }

        }
    }

    // Always shows the default hint; the given id is not used.
    private void setDefaultHint(int resId) {
        if (this.hintView != null) {
            this.hintView.setText(R.string.launcher_edit_hint_default);
        }

    }

    private void setHintText(String text) {
        if (this.hintView != null) {
            this.hintView.setText(text);
        }

    }

    /**
     * Acts only in overview mode. A non-null workspace implies a home frame, so getHomeFrame is
     * not null-checked again here.
     */
    public final void updateHintForEditMode() {
        if (getWorkspace() != null && getWorkspace().isOverviewMode()) {
            setDefaultHint(R.string.launcher_edit_hint_default);
            animateHintVisibility(true, true);
            if (getHomeFrame().isAttached()) {
                ScreenMetrics.getInstance(this.context);
                ScreenMetrics.enableFullscreen(getHomeFrame().getLauncher());
            }
        }

    }

    /**
     * Only locks multi-select on the home frame. The hint view is left as it is.
     */
    public static void refreshHintState() {
        if (getHomeFrame() != null) {
            getHomeFrame().setMultiSelectLocked(true);
        }
    }

    /**
     * Shows or hides the hint at once for the screen at index: a screen in edit mode hides it, and
     * any other screen shows it. An index with no child makes getChildAt return null and changes
     * nothing.
     */
    public final void onScreenSelected(int index) {
        if (getHomeFrame() != null) {
            Workspace workspace = getHomeFrame().getWorkspace();
            if (workspace != null && workspace.isOverviewMode()) {
                WorkspaceScreen screen = (WorkspaceScreen)workspace.getChildAt(index);
                if (screen != null) {
                    if (screen.isEditMode()) {
                        this.animateHintVisibility(false, false);
                    } else {
                        this.animateHintVisibility(true, false);
                    }
                }
            }
        }

    }

    /**
     * Chooses the hint by type. 0 clears the selection and shows the default text. 1 shows a
     * selection count, or the default text when nothing is selected. 2 and 3 fade the hint out
     * whatever animate says. Other values, and any call outside overview mode, do nothing.
     */
    public final void onEditStateChanged(int type, boolean animate) {
        if (getWorkspace() != null && getWorkspace().isOverviewMode()) {
            switch(type) {
                case 0:
                    getHomeFrame().clearSelection();
                    this.setDefaultHint(R.string.launcher_edit_hint_default);
                    this.animateHintVisibility(true, animate);
                    break;
                case 1:
                    List hierarchyItems = getHomeFrame().getSelectedItems();
                    if (hierarchyItems != null && !hierarchyItems.isEmpty()) {
                        // The selection size is the format argument, so three selected items put 3
                        // into launcher_edit_hint_selected.
                        this.setHintText(this.context.getString(R.string.launcher_edit_hint_selected, hierarchyItems.size()));
                    } else {
                        this.setDefaultHint(R.string.launcher_edit_hint_default);
                    }

                    this.animateHintVisibility(true, animate);
                    break;
                case 2:
                case 3:
                    this.animateHintVisibility(false, true);
            }
        }

    }

    /**
     * In overview mode, logs one statistics action for each non-empty drag. One key is used when
     * exactly one item is dragged and its info is a UriItemInfo, and the other key for every other
     * case.
     */
    public static void reportSelectionStats(DragObject dragObject) {
        if (dragObject != null) {
            LauncherUI homeFrame = LauncherUI.peekInstance();
            if (homeFrame != null) {
                Workspace workspace = homeFrame.getWorkspace();
                if (workspace != null && workspace.isOverviewMode()) {
                    List dragItems = dragObject.items;
                    if (dragItems != null && !dragItems.isEmpty()) {
                        if (dragItems.size() == 1 && ((DragItem2)dragItems.get(0)).info instanceof UriItemInfo) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1534");
                        } else {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1533");
                        }
                    }

                }
            }
        }
    }

    /**
     * Unlocks multi-select, optionally decides whether to keep the selection, and then refreshes
     * the hint as state 1 with animation.
     */
    public final void onSelectionChanged(DragObject dragObject, boolean refresh) {
        if (getHomeFrame() != null) {
            getHomeFrame().setMultiSelectLocked(false);
            if (refresh) {
                SelectionAction action = SelectionAction.SAVE_SELECTED;
                // An empty or missing drag keeps the selection. A single item that is not an
                // AppShortcutInfo also keeps it and redraws the selected views. Several items, or
                // a single AppShortcutInfo, clear it, so dragging two items clears the selection.
                if (dragObject != null && dragObject.items != null && !dragObject.items.isEmpty()) {
                    if (dragObject.items.size() == 1 && !(dragObject.items.get(0).info instanceof AppShortcutInfo)) {
                        refreshSelectedItems();
                    } else {
                        action = SelectionAction.CLEAR_SELECTED;
                    }
                }

                if (action == SelectionAction.CLEAR_SELECTED) {
                    getHomeFrame().clearSelection();
                }
            }

            // Runs whether or not refresh is set, so the hint text is recomputed from whatever
            // selection the steps above left.
            this.onEditStateChanged(1, true);
        }
    }

    /**
     * Unlocks multi-select, fades the hint out and resets the drag controller if there is one.
     * Without a home frame the call does nothing and the hint stays as it was.
     */
    public final void onEditEnd() {
        if (getHomeFrame() != null) {
            getHomeFrame().setMultiSelectLocked(false);
            this.animateHintVisibility(false, true);
            DragController dragController = getHomeFrame().getDragController();
            if (dragController != null) {
                dragController.reset();
            }
        }

    }

    /**
     * Switches the home indicator's bottom margin between its normal and edit-mode dimensions.
     * Only RelativeLayout params are changed; any other layout is left untouched.
     */
    public static void setIndicatorMargin(boolean isEdit) {
        LauncherUI homeFrame = LauncherUI.peekInstance();
        if (homeFrame != null) {
            HomeIndicator indicator = homeFrame.getHomeIndicator();
            if (indicator.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                Resources res = LauncherApp.getInstance().getResources();
                int indicatorMargin = res.getDimensionPixelSize(R.dimen.launcher_indictor_margin_bottom);
                int indicatorMarginOnEdit = res.getDimensionPixelSize(R.dimen.launcher_edit_indictor_margin_bottom);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)indicator.getLayoutParams();
                if (isEdit) {
                    layoutParams.setMargins(0, 0, 0, indicatorMarginOnEdit);
                } else {
                    layoutParams.setMargins(0, 0, 0, indicatorMargin);
                }

                // Setting the params back requests a layout, so the new margin takes effect.
                indicator.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Re-reads the themed text color so the hint matches the new wallpaper style. It is skipped
     * before the view exists.
     */
    @Override
    public void onUpdateBrightStyle() {
        if (hintView != null) {
            int textColor = ThemeResourceCache.getInstance(this.context).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
            hintView.setTextColor(textColor);
        }
    }

    @Override
    public void onUpdateFont() {
    }

    @Override
    public String getWallpaperChangeManangerKey() {
        // The fully qualified class name serves as the registration key in the constructor.
        return EditHintController.class.getName();
    }

    /**
     * Redraws the selected items. A pair with a value refreshes its workspace view's selected-icon
     * flag from hasSelectedItem; a pair with only a key is looked up as an icon view. A null or
     * empty list returns at once. It expects a home frame; its caller onSelectionChanged checks
     * for one first.
     */
    public static void refreshSelectedItems() {
        List hierarchyItems = getHomeFrame().getSelectedItems();
        if (hierarchyItems != null && !hierarchyItems.isEmpty()) {
            Object view = null;
            Iterator iterator = hierarchyItems.iterator();

            while(true) {
                ItemKeyPair pair;
                // The inner loop moves past entries whose lookup found no view, and the outer loop
                // invalidates each view that was found.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    pair = (ItemKeyPair)iterator.next();
                    if (pair.value != null) {
                        view = getWorkspace().findItemView(pair.value);
                        if (view != null && view instanceof LauncherItemView) {
                            ((LauncherItemView)view).setHasSelectedIcon(pair.value.hasSelectedItem());
                        }
                    } else if (pair.key != null) {
                        view = getHomeFrame().getIconView(pair.key);
                    }
                } while(view == null);

                ((View)view).invalidate();
            }
        }
    }

    /**
     * Maps folder visibility onto edit states. Visible refreshes the hint as state 1 without
     * animation; hidden uses state 3, which always fades out.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            this.onEditStateChanged(1, false);
        } else {
            this.onEditStateChanged(3, false);
        }
    }

    /**
     * Looks up the LauncherUI on every call, so the result may be null.
     */
    private static LauncherUI getHomeFrame() {
        return LauncherUI.peekInstance();
    }

    /**
     * Returns null when there is no home frame, so callers can test overview mode with one null
     * check.
     */
    private static Workspace getWorkspace() {
        LauncherUI homeFrame = getHomeFrame();
        return homeFrame != null ? homeFrame.getWorkspace() : null;
    }
}
