/*
 * Orders AppWidgetProviderInfo objects by label with the default locale's Collator, so labels sort
 * by language rules rather than by raw character codes. Both arguments must be
 * AppWidgetProviderInfo, or the cast throws ClassCastException.
 */
package com.tencent.qlauncher.home;

import android.appwidget.AppWidgetProviderInfo;

import java.text.Collator;
import java.util.Comparator;

final class WidgetLabelComparator implements Comparator {
    final WidgetPickerActivity activity;

    WidgetLabelComparator(WidgetPickerActivity widgetPickerActivity) {
        this.activity = widgetPickerActivity;
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareLabels((AppWidgetProviderInfo) first, (AppWidgetProviderInfo) second);
    }

    private static int compareLabels(AppWidgetProviderInfo left, AppWidgetProviderInfo right) {
        return Collator.getInstance().compare(left.label, right.label);
    }
}
