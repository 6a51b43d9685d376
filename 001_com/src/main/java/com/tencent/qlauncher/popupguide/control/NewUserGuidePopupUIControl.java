/*
 * Controls the new-user popup. Given a message with images, it builds the view once and tries to
 * show it. With no message or no images, it falls back to tryShowNewUserGuide. That method shows a
 * view already built, or builds a default message and loads the bundled image asynchronously.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.Context;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;

import java.util.List;

public class NewUserGuidePopupUIControl extends GuidePopupUIControl
{
	public NewUserGuidePopupUIControl(Context context) {
		super(context);
	}

	@Override
	public final void onOptMsgAction(GuidePopupOptMsg msg) {
	}

	/**
	 * Example: a null list builds no view. An existing view is shown, and otherwise the default
	 * path starts.
	 */
	@Override
	public final void updatePopup(GuidePopupOptMsg msg, List b) {
		if (msg != null && b != null && (!b.isEmpty())) {
			if (!isPopupShown()) {
				createPopupView(msg, b);
				tryShowNewUserGuide();
			}
		} else {
            tryShowNewUserGuide();
        }
	}

	private boolean resolveGuideAction(GuidePopupOptMsg msg) {
		ResolveUtil.isDefaultLauncher(context, null);
		return true;
	}

	/**
	 * Returns true when the popup is already shown or the asynchronous default path has started,
	 * before its result is known. After showing an existing view it returns popupShown, which
	 * stays false if the drag layer refused the view.
	 */
	public final boolean tryShowNewUserGuide() {
		boolean shown = true;
		if (!isPopupShown()) {
			if (popupView != null) {
				Object obj = popupView.getTag();
				if ((obj != null) 
						&& ((obj instanceof GuidePopupOptMsg)) ) {
					GuidePopupOptMsg msg = (GuidePopupOptMsg) obj;
					resolveGuideAction(msg);
					showPopupView(msg);
				}
				shown = popupShown;
			} else {
				// no popup prepared yet: build the default one and load its image asynchronously
				GuidePopupOptMsg msg = new GuidePopupOptMsg();
				msg.constructNewClassifyDefault(context);
				LoadGuideBitmapTask loadGuideBitmapTask = new LoadGuideBitmapTask(this, msg);
				loadGuideBitmapTask.execute(new Void[0]);
			}
		}
		return shown;
	}

	@Override
	public final void dismiss() {
		// When the switch is off, only the resolve guide is skipped; the popup is still removed.
		if (FeatureSwitch.isEnabled()) {
			showResolveGuide();
		}
		super.dismiss();
	}

	/**
	 * Reads the message from the still-attached view, so it must run before super.dismiss clears
	 * popupView. Message type 1 sets the theme source and 3 the gift source; other types leave the
	 * workspace untouched.
	 */
	private void showResolveGuide() {
		LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
		if (launcherUI != null && popupView != null) {
			ResolveGuide resolveGuide = null;
			GuidePopupOptMsg msg = popupView.getOptMsg();
			if (msg != null) {
				int msgType = msg.getMsgType();
				switch (msgType) {
				case 1:
					resolveGuide = ResolveGuide.GUIDE_FROM_NEW_USER_GUIDE_THEME;
					break;
				case 3:
					resolveGuide = ResolveGuide.GUIDE_FROM_NEW_USER_GUIDE_GIFT;
					break;
				case 0:
				case 2:
				default:
					break;
				}
				if (resolveGuide != null) {
					Workspace orkspace = launcherUI.getWorkspace();
					if (orkspace != null) {
						orkspace.setResolverSource(resolveGuide);
					}
				}
			}
			
		}
	}
}
