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

    /** Shows where a card's data comes from: the text, after the icon (0: none). */
    public static void setFromLabel(View labelView, int iconId, int textId) {
        if (labelView instanceof TextView) {
            ((TextView) labelView).setText(textId);
            ((TextView) labelView).setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        }
    }

    /** Shows the text after the icon (null: none) on a data-source label. */
    public static void setTextWithIcon(View labelView, android.graphics.drawable.Drawable icon, String text) {
        if (labelView instanceof TextView) {
            ((TextView) labelView).setText(text);
            ((TextView) labelView).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }
}
