/*
 * Static helpers that put text and drawables on a screen title, a card's source line and a tab
 * strip. Tabs are counted from 1, and setupTabs is selectTab with index 1 and no underline
 * drawable.
 */
package com.tencent.yiya.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * Title, tab and source-line helpers of the assistant's screens and cards.
 */
public final class TabLayoutUtils {
    private TabLayoutUtils() {
    }

    /** Shows the text on a screen's title: the view itself when it is text, else its yiya_setting_title. */
    public static void setTitle(View titleView, int resId) {
        // findViewById gives null when the view has no yiya_setting_title child, and the check
        // below covers that case.
        TextView text = titleView instanceof TextView ? (TextView) titleView
                : (TextView) titleView.findViewById(R.id.yiya_setting_title);
        if (text != null) {
            text.setText(resId);
        }
    }

    /** A card's source line ("from ..."): the text, after the icon when iconRes isn't 0. */
    public static void setFromLabel(View fromView, int iconRes, int textRes) {
        if (fromView != null) {
            // An iconRes of 0 means no icon. textRes must be a real string resource, because
            // getString throws on an unknown id.
            setFromLabel(fromView, iconRes == 0 ? null : fromView.getResources().getDrawable(iconRes),
                    fromView.getResources().getString(textRes));
        }
    }

    /**
     * Only a TextView is changed. A null icon also clears any left drawable that was set earlier.
     */
    public static void setFromLabel(View fromView, Drawable icon, String text) {
        if (fromView instanceof TextView) {
            TextView label = (TextView) fromView;
            label.setText(text);
            label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /** The tab strip shows tab index (1 is the first child) selected, with the line under it. */
    public static void selectTab(ViewGroup tabs, int index, Drawable line) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // The index is 1-based, so index 2 selects child 1. An index of 0, or one past the
            // child count, leaves every tab unselected.
            boolean selected = i + 1 == index;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setCompoundDrawablesWithIntrinsicBounds(null, null, null, selected ? line : null);
            }
        }
    }

    /** A tab strip as it first shows: its first tab selected. */
    public static void setupTabs(ViewGroup tabs) {
        // With a null line the first tab is marked selected, and every tab, that one included,
        // loses its underline.
        selectTab(tabs, 1, null);
    }
}
