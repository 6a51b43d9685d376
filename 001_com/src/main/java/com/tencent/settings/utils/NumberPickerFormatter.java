/*
 * Pads picker values to at least two digits in the US locale: 7 shows as "07" and 100 as "100".
 */
package com.tencent.settings.utils;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Shows the picker's numbers with two digits (05, 30), as hours and minutes read.
 */
final class NumberPickerFormatter implements NumberPicker.Formatter {
    @Override
    public final String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
