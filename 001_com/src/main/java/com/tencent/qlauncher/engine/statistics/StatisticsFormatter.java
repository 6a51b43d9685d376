package com.tencent.qlauncher.engine.statistics;

/**
 * A name put into a comma-separated statistics value (e.g. a folder title in
 * "package,title,innerTitle"): null becomes empty and the separator a blank.
 */
public final class StatisticsFormatter {

    private StatisticsFormatter() {
    }

    public static String format(CharSequence name) {
        return name == null ? "" : name.toString().replace(',', ' ');
    }
}
