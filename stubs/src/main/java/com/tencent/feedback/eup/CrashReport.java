// Stand-in for the maker's crash-report SDK (com.tencent.feedback), which no registry serves: a
// crash-report service isn't rebuilt; this keeps the settings and logs caught exceptions locally.
package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    /** Upload limits of the crash reporter. */
    public static final class CrashStrategyBean {
        private int maxUploadNumGprs;

        public void setMaxUploadNum_GPRS(int max) {
            maxUploadNumGprs = max;
        }
    }

    private static final CrashStrategyBean STRATEGY = new CrashStrategyBean();
    private static boolean enabled;
    private static CrashHandleListener listener;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, CrashHandleListener handleListener, Object uploadListener,
            boolean enable, Object strategy) {
        listener = handleListener;
        enabled = enable;
    }

    public static void setCrashReportAble(boolean enable) {
        enabled = enable;
    }

    public static void setLogAble(boolean log, boolean detail) {
    }

    public static CrashStrategyBean getCrashRuntimeStrategy() {
        return STRATEGY;
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void handleCatchException(Thread thread, Throwable throwable, String message, byte[] extra) {
        if (enabled) {
            Log.w("CrashReport", message, throwable);
        }
    }
}
