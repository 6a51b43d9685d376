/*
 * A Comparator for sorting a forecast's WeatherInfo entries.
 */
package com.tencent.qlauncher.widget;

import java.util.Comparator;

/**
 * Orders the days of a forecast by their date (mDay, "yyyy-MM-dd"); entries without a date come
 * last.
 */
final class WeatherInfoComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        String left = ((WeatherInfo) lhs).mDay;
        String right = ((WeatherInfo) rhs).mDay;
        // Two missing dates compare as equal. Otherwise plain string order holds, because
        // fixed-width, zero-padded text compares year, then month, then day.
        if (left == null) {
            return right == null ? 0 : 1;
        }
        return right == null ? -1 : left.compareTo(right);
    }
}
