package com.tencent.qlauncher.engine.stats;

import com.tencent.qlauncher.engine.statistics.Statistics;

/**
 * 统计上报的简写入口，交给 {@link Statistics}：只有 key 的计一次操作，带值的记一条记录。
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void report(String key) {
        Statistics.logAction(key);
    }

    public static void report(String key, String value) {
        Statistics.logEvent(key, value);
    }

    public static void reportCount(String key) {
        Statistics.logAction(key);
    }

    public static void reportEvent(String key, String value) {
        Statistics.logEvent(key, value);
    }
}
