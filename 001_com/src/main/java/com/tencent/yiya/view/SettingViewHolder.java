/*
 * Wraps a page root and, when constructed, replaces its top padding with the status bar height
 * while keeping the other three paddings.
 */
package com.tencent.yiya.view;

import android.view.View;

import com.tencent.qube.display.StatusBarHelper;

/** A settings page's root: its content starts below the status bar, as on the other setting pages. */
final class SettingViewHolder {
    final View root;

    SettingViewHolder(View root) {
        this.root = root;
        root.setPadding(root.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());
    }
}
