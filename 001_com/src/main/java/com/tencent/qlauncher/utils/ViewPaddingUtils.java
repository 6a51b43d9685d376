/*
 * Sets a view's bottom padding. When a base height is stored in the view's tag, it also sets the
 * layout height to that height plus the padding.
 */
package com.tencent.qlauncher.utils;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;

public final class ViewPaddingUtils {

    public static void setBottomPadding(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);

            Object tag = view.getTag(R.id.tag_view_height);
            // The tag must be absent or an Integer. For example, a tag of 120 with bottom 48 gives
            // padding 48 and layout height 168; with no tag only the padding changes.
            final int height = tag != null ? (Integer) tag : 0;

            if (height > 0) {
                setLayoutHeightOffset(view, bottom, height);
            }
        }
    }
    public static void setBottomPaddingWithOffset(View view, int bottom,int offset) {
        if (view != null) {
            // The padding is the sum, e.g. bottom 48 and offset 10 give 58. The layout height is
            // left alone.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom+offset);
        }
    }
    /**
     * setLayoutHeightOffset
     *
     * @param view     原始view
     * @param statusBarHeight     状态栏高度
     * @param viewHeight 原始view的高度
     */
    private static void setLayoutHeightOffset(View view, int statusBarHeight, int viewHeight) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            //modify layout height
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeightOffset = statusBarHeight;
            // statusBarHeight receives the bottom padding from setBottomPadding. The new height is
            // written into the view's existing LayoutParams object.
            layoutParams.height = viewHeight + statusBarHeightOffset;
        }
    }
}
