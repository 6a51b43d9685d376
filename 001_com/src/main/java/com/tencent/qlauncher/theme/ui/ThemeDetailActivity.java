/*
 * Opens the detail view for one theme, taking the id and view type from intent extras, which
 * default to the default theme id and type 0. A NEW_THEME action instead takes a string theme id.
 * When CoopSupport is supported, that action opens a VIEW intent for the theme and finishes; when
 * it is not, the type is forced to 1. Type 1 with no network connection shows a centred no-network
 * message instead of the detail frame. ThemeManager.activeCount is raised in onCreate and lowered
 * in onDestroy, which also releases the manager.
 */
package com.tencent.qlauncher.theme.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.task.ThemeManager;
import com.tencent.qlauncher.theme.controller.ThemeUpdater;
import com.tencent.qlauncher.theme.core.ThemeConstants;
import com.tencent.qlauncher.thirdpartycoop.market.CoopSupport;
import com.tencent.qqlauncher.R;
import com.tencent.qube.util.WifiUtil;
import com.tencent.settings.fragment.BaseSettingActivity;

import qrom.component.log.QRomLog;

public class ThemeDetailActivity extends BaseSettingActivity {

    private ThemeDetailFrame detailFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before any early finish; onDestroy lowers it without a condition.
        ThemeManager.activeCount++;
        ThemeUpdater.getInstance().init(LauncherApp.getInstance());

        // Kept at -1 only if reading the extras throws.
        int themeId = -1;
        int themeType = -1;
        Intent intent = getIntent();
        try {
            themeId = intent.getIntExtra("theme_data_id",
                    ThemeConstants.DEFAULT_THEME_ID);
            themeType = intent.getIntExtra("theme_data_type",
                    0);
        } catch (Exception e) {
            QRomLog.e("ThemeDetailActivity", "error occurs : " + e.getMessage());
        }
        QRomLog.i("ThemeDetailActivity", "onCreate() themeId: " + themeId + ", viewType: " + themeType);

        String action = getIntent().getAction();
        // Only this action reads the "themeid" string extra, which replaces the int id read above.
        if (action != null && action.equals("com.tencent.qlauncher.theme.NEW_THEME")) {
            String tId = null;
            try {
                tId = getIntent().getStringExtra("themeid");
            } catch (Exception e) {
                QRomLog.e("ThemeDetailActivity", "error occurs : " + e.getMessage());
            }
            if (tId != null) {
                try {
                    // "12" parses to 12; text that is not a number logs an error and finishes
                    // before any view is set.
                    themeId = Integer.valueOf(tId);
                } catch (Exception e) {
                    QRomLog.e("ThemeDetailActivity", "parse theme id from notify message error!");
                    finish();
                    return;
                }
                // if tmast is supported, start it

                if (CoopSupport.isSupported()) {
                    Intent intentT = new Intent();
                    intentT.setAction("android.intent.action.VIEW");
                    // The theme id is appended directly to the package text, so id 12 yields a
                    // pname ending in "theme12".
                    Uri uri = Uri.parse("tmast://appdetails?pname=com.tencent.qlauncher.theme" + themeId);
                    intentT.setData(uri);
                    QRomLog.i("ThemeDetailActivity", "onCreate() uri: " + uri + ", intent: " + intentT);
                    LauncherApp.getInstance().startActivitySafely(intentT);
                    finish();
                    return;
                } else {
                    // Without CoopSupport the theme is shown in this screen with view type 1.
                    themeType = 1;
                }
            }
        }

        // Only view type 1 needs a network connection; other types go straight to the detail
        // frame.
        if (themeType == 1 && !WifiUtil.isNetworkConnected(getApplicationContext())) {

            // The no-network view is built in code: an icon above a message, centred in a
            // RelativeLayout.
            RelativeLayout root = new RelativeLayout(this);

            root.setBackgroundColor(getResources().getColor(R.color.setting_layout_bg));
            TextView m = new TextView(this);
            m.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.launcher_wallpaper_bad_network_icon), null, null);
            m.setText(R.string.setting_wallpaper_bad_network);
            m.setTextColor(getResources().getColor(R.color.wallpaper_bad_network_prompt));
            m.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(
                            R.dimen.launcher_setting_version_text_version_info_size));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(m, lp);
            this.setContentView(this.wrapContent(root));
        } else {
            detailFrame = new ThemeDetailFrame(this);
            this.setContentView(this.wrapContent(detailFrame));
            // init2 returning false finishes the activity, so the view pager is wired only when
            // setup succeeded.
            if (!detailFrame.init2(themeId, themeType)) {
                finish();
            } else {
                textRenderer.setViewPager(detailFrame.getViewPager());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back starts the animated finish, and the key is then still passed to the
                // superclass.
                finishWithAnimation();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.activeCount--;
        if (this.detailFrame != null) {
            // detailFrame is null on the no-network path, so it is checked before its onDestroy is
            // called.
            this.detailFrame.onDestroy();
        }
        ThemeManager.getInstance().release();
    }
}
