/*
 * Hosts the guide dialog and closes it with a dismiss animation, acting only while FeatureSwitch
 * is enabled. Back also collapses the status bar. The OK button asks ResolveUtil to set the
 * default launcher, the not-show text saves a preference flag, and any click then animates the
 * dialog out.
 */
package com.tencent.qlauncher.resolver;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.resolver.view.ResolverGuideDialog;
import com.tencent.qqlauncher.R;

final class ResolverDialogLayout extends FrameLayout implements View.OnClickListener{
	
	boolean mDismissing;
	WindowManager mWindowManager;
	private Context mContext;
	ResolverGuideDialog mGuideDialog;
	
	protected ResolverDialogLayout() {
		super(null);
	}
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && FeatureSwitch.isEnabled()) {
			dismissWithAnimation();
			com.tencent.qlauncher.statusbar.StatusBarHelper.collapseStatusBar(getContext());
		}
		// Back is not consumed here; the event still goes through the normal view dispatch.
		return super.dispatchKeyEvent(keyEvent);
	}
	
	/**
	 * Does nothing without mGuideDialog. The animation listener receives this layout, and any
	 * exception is swallowed so a failed dismissal cannot crash the caller.
	 */
	private void dismissWithAnimation() {
		try {
			if(null != mGuideDialog) {
			    Animation animation = AnimationUtils.loadAnimation(mGuideDialog.getContext(), R.anim.v2_alertdialog_dismiss);
			    animation.setAnimationListener(new DismissAnimationListener(this));
			    mGuideDialog.startAnimation(animation);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onClick(View view) {
		if (FeatureSwitch.isEnabled()) {
			if (view.getId() == R.id.resolver_dialog_ok) {
				ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_HOME_CLICK_POP_DIALOG);
			} else if (view.getId() == R.id.resolver_dialog_not_show_text) {
				DialogPrefs.putValue(getContext(), "key_set_default_dialog_not_show_again", true);
			}

			dismissWithAnimation();
		}
	}
}
