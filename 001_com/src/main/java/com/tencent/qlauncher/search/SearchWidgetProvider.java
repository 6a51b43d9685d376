/*
 * Fills every instance of the search bar home-screen widget with the same layout and two tap
 * targets. The bar opens SearchMainActivity tagged with entry_from = from_widget. The QR icon
 * opens CaptureActivity. All requested widget IDs receive identical RemoteViews.
 */
package com.tencent.qlauncher.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tencent.qqlauncher.R;
import com.tencent.qrcode.CaptureActivity;
import com.tencent.tms.search.activity.SearchMainActivity;

public class SearchWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.searchbar_widget_layout);

            // 跳转到搜索界面
            Intent intent = new Intent(context, SearchMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("entry_from", "from_widget");
            // Both PendingIntents use request code 0, yet they stay distinct because their intents
            // name different components.
            views.setOnClickPendingIntent(R.id.search_bar_layout, PendingIntent.getActivity(context, 0, intent, 0));

            // 跳转到二维码扫描
            Intent scanIntent = new Intent(context, CaptureActivity.class);
            scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            views.setOnClickPendingIntent(R.id.qrcode, PendingIntent.getActivity(context, 0, scanIntent, 0));

            appWidgetManager.updateAppWidget(widgetId, views);
        }

        // Called after the loop so the base provider sees the same IDs once all widgets are
        // updated.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
