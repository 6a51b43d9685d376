/*
 * Hosts app widgets for the launcher and creates each widget's view as a
 * LauncherAppWidgetHostView. It also wraps the platform calls that start and stop listening for
 * widget updates.
 */
package com.tencent.qlauncher.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.tencent.tms.remote.util.BuildConstants;

/**
 * {@link AppWidgetHost} that creates {@link LauncherAppWidgetHostView} instances.
 */
public final class LauncherWidgetHost extends AppWidgetHost {
    public LauncherWidgetHost(Context context, int hostId) {
        super(context, 1024);
    }

    @Override
    protected final AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }

    @Override
    public final void stopListening() {
        super.stopListening();
        // On API 11 and above, stopping also calls clearViews once listening has ended.
        if (!BuildConstants.belowSdk11) {
            clearViews();
        }
    }

    @Override
    public final void startListening() {
        // Runtime exceptions from the platform start call, NullPointerException included, are
        // caught and dropped, so they never reach the caller.
        try {
            super.startListening();
        } catch (NullPointerException e) {
        } catch (RuntimeException e) {
        }
    }
}
