/*
 * Stops a view's legacy Animation, clearing fill-after first so its end transform is not kept.
 */
package com.tencent.qlauncher.compatibility.view;

import android.view.View;

public final class ViewHelper {
	
	public static void removeAnim(View view) {
		if (view != null && view.getAnimation() != null) {
			view.getAnimation().setFillAfter(false);
			view.setAnimation(null);
			view.clearAnimation();
		}
	}
	
}
