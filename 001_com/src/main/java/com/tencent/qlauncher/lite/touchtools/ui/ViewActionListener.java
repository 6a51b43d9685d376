/*
 * Callback that receives the view an action concerns; PopupManager passes one to the popup window
 * as its dismiss listener.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(View view);
}
