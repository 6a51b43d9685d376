/*
 * Looks up the provider info for a widget id through AppWidgetManager. It returns null for a null
 * context or when the lookup fails twice.
 */
package com.tencent.qlauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.tencent.qlauncher.defaults.ClassifyManager;

public final class AppWidgetHelper {
    public static AppWidgetProviderInfo getWidgetProviderInfo(Context context, int appWidgetId) {
        AppWidgetProviderInfo widgetProviderInfo = null;
        if (context != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            try {
                widgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            } catch (Exception e) {
                // Any exception from the first lookup clears the widget cache through
                // ClassifyManager and retries exactly once. A second failure is only logged, so
                // the caller receives null.
                ClassifyManager.clearAppWidgetCache(context);

                try {
                    widgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                } catch (Exception retryException) {
                    retryException.printStackTrace();
                }
            }
        }

        return widgetProviderInfo;
    }
}
