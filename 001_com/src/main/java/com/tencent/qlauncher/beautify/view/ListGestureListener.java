/*
 * Keeps a BeautifyListView reference and overrides no callback, so every SimpleOnGestureListener
 * default applies.
 */
package com.tencent.qlauncher.beautify.view;

import android.view.GestureDetector;

/**
 * 美化列表的手势：不消费任何手势，列表照常滚动和点击
 */
final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BeautifyListView listView;

    ListGestureListener(BeautifyListView listView) {
        this.listView = listView;
    }
}
