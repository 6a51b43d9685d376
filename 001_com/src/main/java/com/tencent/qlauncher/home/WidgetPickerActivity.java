/*
 * Shows a dialog of installed app widget providers, sorted by label, for the widget id passed in
 * the launching intent. A new WidgetPickerDialog is built on each onStart and sends item clicks to
 * WidgetPickItemClickListener. getWidgetIntent turns a list position into a bind intent.
 * Dismissing or canceling ends the activity with RESULT_CANCELED, and a dismiss also tells the
 * launcher's edit-mode controller that the edit state changed.
 */
package com.tencent.qlauncher.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.edit.EditHintController;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WidgetPickerActivity extends StateCachedFragmentActivity
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private Intent bindIntent;
    private WidgetListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);

        // EXTRA_APPWIDGET_ID defaults to -1 when the launching intent lacks it. This same
        // bindIntent is later passed to buildBindIntent for the chosen item.
        if (getIntent() != null) {
            bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }

        adapter = new WidgetListAdapter(this, this, loadWidgetItems());
    }

    @SuppressWarnings("boxing")
    private List<WidgetItem> loadWidgetItems() {
        final List<WidgetItem> widgetItems = new ArrayList<WidgetItem>();
        final List<ResolveInfo> widgets = PackageManagerUtils.queryActivities(this,
                    bindIntent, 0);

        if (widgets == null || widgets.isEmpty()) {
            return widgetItems;
        }

        List<AppWidgetProviderInfo> appWidgets = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            appWidgets = AppWidgetManager.getInstance(LauncherApp.getInstance())
                    .getInstalledProviders();
        }

        if (appWidgets != null && !appWidgets.isEmpty()) {
            Collections.sort(appWidgets, new WidgetLabelComparator(this));
            for (int i = 0, n = appWidgets.size(); i < n; i++) {
                widgetItems.add(new WidgetItem(this, this, appWidgets.get(i)));
            }
        }

        return widgetItems;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh dialog is built on every onStart. show is skipped while the activity is
        // finishing, and any exception it throws is swallowed, leaving the activity open with no
        // dialog.
        WidgetPickerDialog dialog = new WidgetPickerDialog(this, this, R.style.QubeAlertDlgV2Style);
        dialog.bindList(adapter, new WidgetPickItemClickListener(this, dialog));
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);

        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * position indexes the label-sorted list held by adapter. The stored bindIntent and the item
     * itself are both passed to buildBindIntent.
     */
    final Intent getWidgetIntent(int position) {
        WidgetItem info = (WidgetItem) adapter.getItem(position);
        return info.buildBindIntent(bindIntent, info);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(Activity.RESULT_CANCELED);
        LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
        if (ui != null) {
            EditHintController editModeController = ui.getEditModeController();
            if (editModeController != null) {
                editModeController.onEditStateChanged(1, true);
            }
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
