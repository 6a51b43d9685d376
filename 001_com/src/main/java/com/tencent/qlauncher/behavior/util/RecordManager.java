/*
 * Runs posted work on one background HandlerThread started when the class loads, and holds
 * fixed-name checks for shortcuts and packages.
 */
package com.tencent.qlauncher.behavior.util;

import android.os.HandlerThread;

import com.tencent.qlauncher.common.MessageHandler;

public final class RecordManager {
    private static final HandlerThread thread = new HandlerThread("BehaviorRecordManager");
    private static final MessageHandler handler;

    static {
        thread.start();
        handler = new MessageHandler(thread.getLooper());
    }

    /**
     * Any Throwable from handing the task to the handler is swallowed, so callers of post see no
     * failure.
     */
    public static void post(Runnable r) {
        try {
            handler.execute(r);
        } catch (Throwable e) {
            // failures are ignored here
        }
    }

    public static boolean isTencentApp(String packageName) {
        return "com.tencent.mm".equals(packageName) || "com.tencent.mqq".equals(packageName)
                || "com.tencent.mobileqq".equals(packageName) || "com.tencent.mtt".equals(packageName);
    }

    /**
     * Returns true when the shortcut equals one of five fixed strings, and otherwise the package
     * check's result. A null shortcut with a null package gives false.
     */
    public static boolean isExcluded(String shortCut, String packageName) {
        boolean var = true;
        if (!"\u7535\u8bdd".equals(shortCut) && !"\u77ed\u4fe1".equals(shortCut) && !"\u76f8\u673a".equals(shortCut) &&
                !"\u8054\u7cfb\u4eba".equals(shortCut) && !"\u76f8\u518c".equals(shortCut)) {
            var = isTencentApp(packageName);
        }
        return var;
    }

}
