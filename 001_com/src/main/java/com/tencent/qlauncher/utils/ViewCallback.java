/*
 * Notified by NavigationViewsManager after a view is added or removed.
 */
package com.tencent.qlauncher.utils;

import android.view.View;

public interface ViewCallback {
		void onViewAdded(View view);
        void onViewRemoved(View view);
	}
