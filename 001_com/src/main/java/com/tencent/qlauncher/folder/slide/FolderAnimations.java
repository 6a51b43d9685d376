/*
 * Builds and starts the folder animations, and works out where an opening folder should grow from.
 * playShowAnimation scales the folder view up from zero while sliding it from a given offset to
 * rest, and can also fade a dim color onto a background view. playFadeInAnimation fades that dim
 * color back out and brings the main frame and search widget back to full alpha. Both run a 250 ms
 * decelerating set and attach the caller's listener, which is how FolderAnimatorListener learns
 * that an animation has ended. computeFolderOrigin supplies the screen point the folder starts
 * from.
 */
package com.tencent.qlauncher.folder.slide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;

public final class FolderAnimations {

    /**
     * Builds a color tween for each ARGB channel with ArgbEvaluator, and passes each interpolated
     * value to a ColorUpdateListener bound to the target view.
     */
    private static ValueAnimator createColorAnimator(View colorTarget, int startColor,int endColor) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(startColor), Integer.valueOf(endColor));
        colorAnimator.addUpdateListener(new ColorUpdateListener(colorTarget));
        return colorAnimator;
    }

    /**
     * tx and ty are the starting translation, so the view begins at that offset with zero scale
     * and ends untranslated at full size. Alpha is forced to 1 because this set animates only
     * scale and translation.
     */
    static void playShowAnimation(View animTarget, View bgColorTarget, boolean resetBg, int tx, int ty, Animator.AnimatorListener listener) {
        View scaleTarget = animTarget;
        View dimTarget = bgColorTarget;
        Animator.AnimatorListener l = listener;
        animTarget.setAlpha(1.0F);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(scaleTarget, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(scaleTarget, "scaleY", 0.0f, 1.0f);
        ObjectAnimator tXAnim = ObjectAnimator.ofFloat(scaleTarget, "translationX", (float) tx, 0.0f);
        ObjectAnimator tYAnim = ObjectAnimator.ofFloat(scaleTarget, "translationY", (float) ty, 0.0f);
        AnimatorSet set = new AnimatorSet();
        if (l != null) {
            set.addListener(l);
        }

        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(250L);
        // When resetBg is true, the background view's color is left untouched and only the folder
        // view moves.
        if (resetBg) {
            set.playTogether(scaleXAnim, scaleYAnim, tXAnim, tYAnim);
        } else {
            // 1426063360 is 0x55000000, a translucent black used to dim the background
            set.playTogether(scaleXAnim, scaleYAnim, tXAnim, tYAnim, createColorAnimator(dimTarget, Color.TRANSPARENT, 1426063360));
        }

        set.start();
    }

    /**
     * When b is false, the main layout fades from the dim color to transparent while the main
     * frame and search widget go from alpha 0 to 1. When b is true, the set has no children. view
     * is made fully transparent before the set starts and is not animated by it.
     */
    static void playFadeInAnimation(boolean b, LauncherUI launcher, View view, Animator.AnimatorListener l) {
        view.setAlpha(0.0F);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(250L);
        if (l != null) {
            set.addListener(l);
        }

        if (!b) {
            set.playTogether(createColorAnimator(launcher.getMainLayout(), 1426063360, Color.TRANSPARENT)
                ,ObjectAnimator.ofFloat(launcher.getMainFrame(), "alpha", new float[]{0.0F, 1.0F})
                ,ObjectAnimator.ofFloat(launcher.getSearchWidget(), "alpha", new float[]{0.0F, 1.0F}));
        }

        set.start();
    }

    /**
     * Returns a screen position for the folder view's top-left corner. It stays at {0, 0} when
     * either view is null or when target is true.
     */
    static int[] computeFolderOrigin(boolean target, View folderView, LauncherFolderView viewFolderView) {
        int[] location = new int[2];
        if (folderView != null && viewFolderView != null) {
            int w = folderView.getWidth();
            int h = folderView.getHeight();
            if (!target) {
                viewFolderView.getLocationOnScreen(location);
                Rect rect = viewFolderView.getIconRect();
                // Moves the icon rectangle from view-local to screen coordinates so that it
                // matches the location just read.
                rect.offset(location[0], location[1]);
                // Centers the folder horizontally on the icon and puts the folder's vertical
                // center one icon height above the icon's center. For example, an icon at
                // (100,400)-(180,480) with a 600x800 folder gives x = 140 - 300 = -160 and y = 440
                // - 400 - 80 = -40.
                location[0] = rect.centerX() - w / 2;
                location[1] = rect.centerY() - h / 2 - rect.height();
            } else {
                location[0] = 0;
                location[1] = 0;
            }
        }
        return location;
    }
}
