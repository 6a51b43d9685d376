/*
 * One row of the widget picker, built from an AppWidgetProviderInfo. It keeps the provider
 * component and label, and an icon loaded from the provider's package and passed through an
 * IconScaler sized to syswidget_icon_size. buildBindIntent copies a request intent. From Jelly
 * Bean on, it tries to bind the widget id to this item's provider and starts the system bind
 * screen with request code 4 when binding is not allowed.
 */
package com.tencent.qlauncher.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class WidgetItem {
    private IconScaler iconScaler;
    CharSequence label;
    ComponentName component;
    Drawable icon;
    final WidgetPickerActivity activity;

    private IconScaler getIconScaler(Context context) {
        // Created once per item on first use. Width and height both take the one icon dimension,
        // so every icon is fitted into a square.
        if (this.iconScaler == null) {
            Resources resources = context.getResources();
            int i = (int) resources.getDimension(R.dimen.syswidget_icon_size);
            this.iconScaler = new IconScaler(this.activity, i, i, resources.getDisplayMetrics());
        }
        return this.iconScaler;
    }

    public WidgetItem(WidgetPickerActivity activity, Context context, AppWidgetProviderInfo info) {
        this.activity = activity;

        PackageManager packageManager = activity.getPackageManager();
        this.component = info.provider;
        this.label = info.label;

        // A null from getDrawable, such as when the icon cannot be found, becomes a
        // PlaceholderDrawable2 inside scale().
        this.icon = getIconScaler(context).scale(packageManager.getDrawable(this.component.getPackageName(), info.icon, null));
    }

    public final Intent buildBindIntent(Intent intent, WidgetItem widgetitem) {
        Intent mainIntent = new Intent(intent);
        // A missing id extra gives -1, which is passed to the bind calls as it is.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        // Newer than ICE_CREAM_SANDWICH_MR1 means API 16 and up, the level that added
        // bindAppWidgetIdIfAllowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppWidgetManager manager = AppWidgetManager.getInstance(LauncherApp.getInstance());
            // On success nothing more is needed. Otherwise the user is asked through
            // ACTION_APPWIDGET_BIND, and the answer comes back to the activity under request code
            // 4.
            if (manager.bindAppWidgetIdIfAllowed(appWidgetId, widgetitem.component)) {
            } else {
                Intent optionsIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                optionsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                optionsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widgetitem.component);
                activity.startActivityForResult(optionsIntent, 4);
            }
            // The provider extra is added whether or not binding succeeded; on older releases the
            // caller gets an unchanged copy.
            mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widgetitem.component);
        }
        return mainIntent;
    }
}
