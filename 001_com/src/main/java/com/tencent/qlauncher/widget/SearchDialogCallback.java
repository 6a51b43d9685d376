/*
 * Handles the two buttons of a title-and-message dialog. Cancel dismisses the dialog and logs an
 * action. Confirm disables this search widget, hides the launcher UI's search widget, dismisses
 * the dialog, and stores false for the search bar visibility setting.
 */
package com.tencent.qlauncher.widget;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.settings.SettingsCloudManager;

final class SearchDialogCallback implements DialogCallback {
    final LauncherSearchWidget searchWidget;
    final TitleMessageDialog dialog;

    SearchDialogCallback(LauncherSearchWidget launcherSearchWidget, TitleMessageDialog titleMessageDialog) {
        searchWidget = launcherSearchWidget;
        dialog = titleMessageDialog;
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
        Statistics.logAction("SEARCH_WIFI_COUNT_107");
    }

    @Override
    public final void onConfirm() {
        LauncherSearchWidget launcherSearchWidget = LauncherApp.getInstance().getLauncherUI().getSearchWidget();
        // If the launcher UI has no search widget, confirm does nothing at all: the dialog stays
        // open and the setting is left unchanged.
        if (launcherSearchWidget != null) {
            searchWidget.setWidgetEnabled(false);
            launcherSearchWidget.hideWidget(true);
            dialog.dismiss();
            SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_searchbar_visible", false);
            Statistics.logAction("SEARCH_WIFI_COUNT_106");
        }
    }
}
