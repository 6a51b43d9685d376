package com.tencent.yiya.util;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * Title and tab helpers of the assistant's screens.
 */
public final class TabLayoutUtils {
    private TabLayoutUtils() {
    }

    /** Shows the text on a screen's title: the view itself when it is text, else its yiya_setting_title. */
    public static void setTitle(View titleView, int resId) {
        TextView text = titleView instanceof TextView ? (TextView) titleView
                : (TextView) titleView.findViewById(R.id.yiya_setting_title);
        if (text != null) {
            text.setText(resId);
        }
    }
}
