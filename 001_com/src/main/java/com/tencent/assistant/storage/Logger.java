/*
 * Writes error lines to the Android log, tagged with the caller's thread and code position. init
 * and shutdown do nothing, and loading the class first calls SearchSdk.getInstance().
 */
package com.tencent.assistant.storage;

import android.util.Log;

import com.tencent.assistant.search.SearchSdk;

public class Logger {

    static {
        SearchSdk.getInstance();
    }

    /**
     * init logger
     */
    public static void init() {

    }

    public static void logError(String tag, String errorMessage) {
        StackTraceElement[] traceArr = new Throwable().fillInStackTrace().getStackTrace();
        int caller = 2;
        String callerClazzInfo = "<unknown>";
        for (; caller < traceArr.length; caller++) {
            if (!traceArr[caller].getClass().equals(Logger.class)) {
                StringBuilder sb = new StringBuilder();
                String clazzSimpleName = traceArr[caller].getClassName();
                int firstIdx = clazzSimpleName.lastIndexOf('.');

                // Keeps the text after the last '.' and then after the last '$': com.x.Foo$Bar
                // becomes Bar, written straight before the method name, as in BarrunJob(42).
                String clazzName = clazzSimpleName.substring(firstIdx + 1);
                int lastIdx = clazzName.lastIndexOf('$');
                String clazzInnerName = clazzName.substring(lastIdx + 1);

                sb.append(clazzInnerName).append(traceArr[caller].getMethodName()).append('(')
                        .append(traceArr[caller].getLineNumber()).append(')');
                callerClazzInfo = sb.toString();
                break;
            }
        }
        // Line format is [thread-name:thread-id] caller: message, for example [main:1]
        // BarrunJob(42): failed.
        Log.e(tag, String.format("[%s:%d] %s: %s", Thread.currentThread().getName(), Thread.currentThread().getId(),
                callerClazzInfo, errorMessage));
    }

    /**
     * shutdown
     */
    public static void shutdown() {

    }
}
