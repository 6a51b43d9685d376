/*
 * Static helpers that start activities and play window and view animations for the launcher. Each
 * one skips the transition while DeviceUtils.skipActivityTransition is set. Activity starts catch
 * every exception, so a failed launch shows up only as a false return or not at all.
 * playScaleBounce runs a keyframed scale wobble through ViewAnimator.
 */
package com.tencent.qlauncher.animation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.tencent.qlauncher.animation.sequence.AnimationWrapper;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;

public final class WindowAnimations {

    /**
     * The two rows are identical X and Y keyframes, so the scale stays uniform; the 11 values
     * start and end at 1 with swings that shrink in between.
     */
    public static final float[][] SCALE_KEYFRAMES = {{1, 1.2f, 0.6f, 1.3f, 0.8f, 1.1f, 0.9f, 1.05f, 0.95f,
            1.03f, 1},
            {1, 1.2f, 0.6f, 1.3f, 0.8f, 1.1f, 0.9f, 1.05f, 0.95f,
                    1.03f, 1}};

    public static boolean startActivityWithDefaultAnimation(Activity activity, Intent intent) {
        return startActivityWithAnimation(activity, intent, R.anim.window_scale_in_alter, R.anim.window_scale_in);
    }

    /**
     * Returns true once startActivity succeeds, even when the transition is skipped.
     */
    public static boolean startActivityWithAnimation(Activity activity, Intent intent, int enterAnim, int exitAnim) {
        try {
            activity.startActivity(intent);
            // overridePendingTransition only affects a transition if it comes right after
            // startActivity.
            if (!isAnimationDisabled()) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Any failure is swallowed and the caller gets no result back.
     */
    public static void startActivityForResultWithAnimation(Activity activity, Intent intent, int requestCode) {
        try {
            // The result comes back with the requestCode that is passed.
            activity.startActivityForResult(intent, requestCode);
            if (!isAnimationDisabled()) {
                activity.overridePendingTransition(R.anim.window_scale_in_alter, R.anim.window_scale_in);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when there is no launcher instance or it has no drag layer.
     */
    public static void animateDragLayerOut() {
        Launcher launcher = Launcher.getInstance();
        if (launcher != null && launcher.getDragLayer() != null) {
            if (!isAnimationDisabled()) {
                launcher.getDragLayer().startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.window_scale_out));
            }
        }
    }

    private static boolean isAnimationDisabled() {
        return DeviceUtils.skipActivityTransition;
    }

    /**
     * A null view is ignored; startTime goes straight to createScaleAnimation.
     */
    public static void playScaleBounce(View v, long startTime) {
        if (v != null){
            // The bounce runs for 1000 ms over the keyframes above.
            AnimationWrapper anim = ViewAnimator.createScaleAnimation(v, SCALE_KEYFRAMES[0], SCALE_KEYFRAMES[1], 1000l, startTime);
            ViewAnimator animator = new ViewAnimator();
            animator.play(anim);
            animator.start();
        }
    }
}
