/*
 * Tracks the folder-target ring shown while an item is dragged over a cell: its cell position,
 * owning CellLayout, themed folder icon and animation progress. Show and hide each build a fresh
 * 0-to-1 ValueAnimator lasting 200 ms, and starting either one first cancels the other, so the two
 * never run together. The listener objects attached to each animator receive its updates and its
 * end. cancel is the drag-leave path and simply starts the hide.
 */
package com.tencent.qlauncher.folder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;

/**
 * Manage the animation state of a folder.
 */
public final class FolderAnimationState {

    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    public float progress;

    public int cellX;
    public int cellY;

    public Drawable icon = null;
    public boolean visible = true;

    CellLayout cellLayout;

    public LauncherItemView itemView = null;

    public FolderAnimationState(Context context, LauncherItemView itemView) {
        this.itemView = itemView;
        ThemeResources theme = ThemeManager.getInstance().getTheme(context);
        // The icon bitmap is looked up in the current theme by name, with the bundled folder
        // drawable id passed alongside.
        this.icon = new BitmapDrawable(context.getResources(), theme.getBitmap("launcher_theme_icon_folder", R.drawable.launcher_theme_icon_folder, true));
    }

    public final void startShowAnimation() {
        // Cancelling a running hide first keeps the two animators from delivering updates at the
        // same time.
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
        }
        this.showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.showAnimator.setDuration(200L);
        this.showAnimator.addUpdateListener(new ShowAnimationUpdateListener(this));
        this.showAnimator.addListener(new ShowAnimationListener(this));
        this.showAnimator.start();
    }

    public final void startHideAnimation() {
        if (this.showAnimator != null) {
            this.showAnimator.cancel();
        }
        // Overshoot lets the value run past 1 before settling, so the hide ends with a small
        // spring, unlike the show, which keeps the animator's default interpolator.
        this.hideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.hideAnimator.setInterpolator(new OvershootInterpolator());
        this.hideAnimator.setDuration(200L);
        this.hideAnimator.addUpdateListener(new HideAnimationUpdateListener(this));
        this.hideAnimator.addListener(new HideAnimationListener(this));
        this.hideAnimator.start();
    }

    /**
     * Called when the drag leaves the folder target: the ring shrinks away.
     */
    public final void cancel() {
        startHideAnimation();
    }

    public final void setCellPosition(int x, int y) {
        this.cellX = x;
        this.cellY = y;
    }

    public final void setCellLayout(CellLayout layout) {
        this.cellLayout = layout;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final LauncherItemView getItemView() {
        return this.itemView;
    }
}
