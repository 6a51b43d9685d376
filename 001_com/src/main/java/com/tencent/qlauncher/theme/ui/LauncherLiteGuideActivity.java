/*
 * Shows a letter about an upgrade, with the application name filled into its title and body, and
 * lets the user start that upgrade through LiteUpgradeManager. The screen is registered as a
 * status listener from onCreate to onDestroy and reports itself as foreground from onResume to
 * onStop. Each status callback is posted to the main thread with its values.
 */
package com.tencent.qlauncher.theme.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qlauncher.preference.LiteUpgradeManager;
import com.tencent.qlauncher.preference.UpgradeStatusListener;
import com.tencent.qlauncher.widget.v2.LauncherLiteUpgradeProgressBar;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;

public class LauncherLiteGuideActivity extends BaseSettingActivity implements View.OnClickListener, UpgradeStatusListener {

    public static final String TAG = "QLauncherLiteGuideActivity";

    private Handler uiHandler;

    private TextView backButton;
    Button upgradeButton;
    LauncherLiteUpgradeProgressBar upgradeProgressBar;
    private TextView letterTitleView;
    private TextView letterContentView;
    private TextView letterTeamView;

    private LiteUpgradeManager upgradeManager;
    /**
     * Neither field is written in this class; upgradeStatus starts at the manager's idle status.
     */
    boolean upgrading = false;
    int upgradeStatus = LiteUpgradeManager.STATUS_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(this.inflateContent(R.layout.launcher_setting_qlauncher_lite_guide));
        backButton = (TextView) this.findViewById(R.id.launcher_setting_theme_back_btn);
        upgradeButton = (Button) this.findViewById(R.id.btn_upgrade);
        upgradeProgressBar = (LauncherLiteUpgradeProgressBar) this.findViewById(R.id.pb_upgrade);
        letterTitleView = (TextView) this.findViewById(R.id.tv_letter_title);
        letterContentView = (TextView) this.findViewById(R.id.tv_letter_content);
        letterTeamView = (TextView) this.findViewById(R.id.tv_letter_team);

        backButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

        // The same application name string fills both the title and content formats.
        String title = String.format(this.getString(R.string.launcher_lite_upgrade_letter_title),
                this.getString(R.string.application_name));
        letterTitleView.setText(title);
        String content = String.format(this.getString(R.string.launcher_lite_upgrade_letter_content),
                this.getString(R.string.application_name));
        letterContentView.setText(content);
        String team = this.getString(R.string.launcher_lite_upgrade_letter_team);
        letterTeamView.setText(team);

        // The handler is bound to the main looper, so posted status updates run on the UI thread.
        uiHandler = new Handler(this.getMainLooper());
        upgradeManager = LiteUpgradeManager.getInstance(this);
        // Registered here; onDestroy removes this screen from the manager.
        upgradeManager.addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the upgrade manager the guide is in the foreground; onStop sets it back to
        // false.
        upgradeManager.setForeground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        upgradeManager.removeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        upgradeManager.setForeground(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back view closes with finishWithAnimation, and the upgrade button only asks the
        // manager to start.
        if (id == R.id.launcher_setting_theme_back_btn) {
            finishWithAnimation();
        } else if (id == R.id.btn_upgrade) {
            upgradeManager.startUpgrade();
        }
    }

    @Override
    public void onUpdateStatusChanged(int status, int progress, long downloadId, String exInfo) {
        // The runnable receives status, downloadId and progress in that order, which differs from
        // the order of this callback's parameters.
        uiHandler.post(new ValuePickerAdapter(this, status, downloadId, progress));
    }
}
