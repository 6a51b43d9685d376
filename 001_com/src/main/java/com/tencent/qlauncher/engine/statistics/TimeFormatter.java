package com.tencent.qlauncher.engine.statistics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time stamp put in front of recorded statistics values. */
final class TimeFormatter {

    private TimeFormatter() {
    }

    static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
