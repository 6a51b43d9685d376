/*
 * Hosts the theme list screen: it inflates a ThemeListFrame, wraps it in the base settings layout
 * and links the title bar to the frame's pager. Before any list loading it asks LauncherConfig to
 * confirm network use, and the two NetworkConfirmListener callbacks either start update checks and
 * a reload or make the frame show its permission-denied state. One receiver is live for the
 * activity's whole life and closes the screen once a theme is applied. A local receiver, active
 * only between onResume and onPause, refreshes data when an HD icon check ends for the applied
 * theme.
 */
package com.tencent.qlauncher.theme.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.config.NetworkConfirmListener;
import com.tencent.qlauncher.theme.controller.ThemeController;
import com.tencent.qlauncher.theme.controller.ThemeUpdater;
import com.tencent.qlauncher.theme.core.ThemeInfo;
import com.tencent.qlauncher.theme.download.ThemeManager;
import com.tencent.qlauncher.theme.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;

import qrom.component.log.QRomLog;

public class ThemeListActivity extends BaseSettingActivity implements NetworkConfirmListener {
    public static final String EXTRA_FROM = "theme_from";

    public static final int FROM_SETTING = 0;

    public static final int FROM_FASTLINK = 1;

    private ThemeListFrame themeFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared count of open list pages; each increment here is matched by the decrement in
        // onDestroy, so the two must stay paired.
        ThemeManager.listPageCount++;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ThemeDetailFrame.ACTION_APPLY_NEW_THEME_RESULT);
        // Ordered-broadcast priority for this receiver; it is registered here and unregistered in
        // onDestroy, so it keeps listening while the activity is paused.
        filter.setPriority(2500);
        registerReceiver(mThemeReceiver, filter);

        int from = getIntent().getIntExtra(EXTRA_FROM, FROM_SETTING);
        // Must run before inflation, because the frame reads this static flag once in
        // onFinishInflate. Only the settings entry, which is also the default when the extra is
        // absent, gets the back action.
        ThemeListFrame.setBackButtonVisible(from == FROM_SETTING);

        LayoutInflater inflater = LayoutInflater.from(this);
        themeFrame = (ThemeListFrame) inflater.inflate(R.layout.launcher_setting_theme_view, null, false);

        setContentView(createContentView(themeFrame));

        ViewPager pager = (ViewPager) this.findViewById(R.id.theme_viewPager);
        titleBar.bindViewPager(pager);

        // This activity is the listener, so list reloads and update checks start only from
        // doOnNetworkConfirmed.
        LauncherConfig.getInstance().confirmNetwork(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ThemeManager.listPageCount--;

        unregisterReceiver(mThemeReceiver);
        ThemeManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED);
        // Registered in onResume and removed in onPause, so HD icon results are handled only while
        // the screen is in front.
        LocalBroadcastManager.getInstance(LauncherApp.getInstance()).registerReceiver(mHDIconReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(LauncherApp.getInstance()).unregisterReceiver(mHDIconReceiver);
    }

    private BroadcastReceiver mThemeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            QRomLog.trace("ThemeListActivity", "mThemeReceiver->onReceive() action = " + action);

            if (ThemeDetailFrame.ACTION_APPLY_NEW_THEME_RESULT.equals(action)) {
                // Only a successful apply closes the list; a false or missing result leaves it
                // open.
                boolean applyResult = intent.getBooleanExtra("apply_theme_result", false);
                if (applyResult) {
                    finish();
                }
            }
        }
    };

    private BroadcastReceiver mHDIconReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            QRomLog.trace("ThemeListActivity", "mHDIconReceiver->onReceive() action = " + action);

            if (IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED.equals(action)) {
                int appliedThemeId = ThemeController.getInstance().getCurrentThemeId();
                // When the broadcast carries no theme id, the applied id is used, so a missing
                // extra counts as a result for the current theme.
                int checkedThemeId = intent.getIntExtra("HDIconUpdateService.KEY.THEME_ID", appliedThemeId);

                if (checkedThemeId != appliedThemeId) {
                    return;
                }

                ThemeInfo theme = ThemeController.getInstance().getThemeInfo(0, checkedThemeId);
                // Listeners are notified only when the applied theme has a non-empty HD icon list.
                if (theme != null && theme.hdIcons != null && theme.hdIcons.size() > 0) {
                    ThemeController.getInstance().notifyLocalDataChanged(true);
                }
            }
        }
    };

    @Override
    public void doOnNetworkConfirmed() {
        ThemeUpdater.getInstance().checkUpdate(LauncherApp.getInstance());

        if (themeFrame != null) {
            themeFrame.reloadLocal();
        }

        // check hdicon update
        Intent intent = new Intent(this, HDIconUpdateService.class);
        intent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE");
        // Query request to HDIconUpdateService, tagged with source value 1.
        intent.putExtra("HDIconUpdateService.KEY.QUERY_SOURCE", 1);
        startService(intent);
    }

    @Override
    public void doOnNetworkDenied() {
        if (themeFrame != null) {
            // Leaves the lists unloaded and shows state 6 on the online page instead.
            themeFrame.showPermissionDenied();
        }
    }
}
