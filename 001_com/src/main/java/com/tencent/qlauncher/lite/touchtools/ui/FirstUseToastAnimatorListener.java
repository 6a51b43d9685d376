/*
 * Shows a one-time hint toast when an animation on the owning panel finishes, using a stored
 * setting as the shown-before flag.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

final class FirstUseToastAnimatorListener implements Animator.AnimatorListener {
    final TouchOpenPanel panel;

    FirstUseToastAnimatorListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // show the hint toast only the first time
        if (-1 == TouchSettingDao.loadSetting(this.panel.context, "setting_userapp_first")) {
            // A stored value of -1 counts as never shown, and the value 1 is saved right after the
            // toast, so every later animation end skips this branch.
            String string = this.panel.context.getResources().getString(R.string.userapppanel_toast);
            TouchToolsHelper.showTouchToast(this.panel.context, string);
            TouchSettingDao.saveSetting(this.panel.context, "setting_userapp_first", 1);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
