/*
 * Settings panel for backing up and restoring the launcher layout. When the content view is
 * attached, it registers itself as BackupManager's listener. Each callback is then packed into a
 * Message (what 0 to 3, error code in arg1) and sent to resultHandler on the main looper. Button
 * taps need an account; without one, the login screen opens. Backup and restore each go through a
 * TitleMessageDialog whose listener sets backupInProgress or restoreInProgress, which the start
 * methods check to ignore repeats.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.AccountCenter;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.backup.BackupCallback;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.backup.restore.BackupPrefs;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.BaseSettingHeaderView2;
import com.tencent.settings.v2.PlainHeaderView;
import com.tencent.tms.qube.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SettingBackupRestoreView extends BaseSettingView implements View.OnClickListener, BackupCallback {
    Button restoreButton;
    TextView lastBackupTimeView;
    private ExceptionReporter exceptionReporter;
    BackupRestoreHandler resultHandler;
    /**
     * Formatted time of the latest backup. updateStatusViews checks whether it is empty to decide
     * if restore is offered, and startBackup quotes it in its dialog.
     */
    String lastBackupTimeText;
    private Button backupButton;
    private TextView lastRestoreTimeView;
    /**
     * Cached restore status line, filled by getLastRestoreText on its first use and reused while
     * it is non-empty.
     */
    private String lastRestoreTimeText;
    /**
     * Account state seen at the last check. onAfterLoad compares it with the current state so the
     * backup list is refreshed once after a login.
     */
    private boolean loggedIn = false;
    /**
     * Read by RestoreDialogListener to choose the activity-based restore over a data request.
     */
    boolean isCloudRestore = false;
    /**
     * Set by BackupDialogListener on confirm; while it is true, startBackup returns at once.
     */
    boolean backupInProgress = false;
    /**
     * Set by RestoreDialogListener on confirm; while it is true, confirmRestore returns at once.
     */
    boolean restoreInProgress = false;
    private String dateFormatPattern = "yyyy年MM月dd日 HH:mm";
    /**
     * Null unless the constructing context is an Activity. It is passed to BackupLauncher and
     * LauncherDBHelper.
     */
    Activity activity;
    /**
     * Epoch milliseconds of the latest backup, set by readLastBackupTime and sent by
     * RestoreDialogListener to request that backup's data.
     */
    long lastBackupTime;

    private SettingBackupRestoreView(Context context, AttributeSet attrs, boolean compactMode) {
        super(context, null, compactMode);
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }

        initLayout(context);
    }

    public SettingBackupRestoreView(Context context, boolean compactMode) {
        this(context, null, compactMode);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.launcher_setting_backup_restore_view, null);
    }

    @Override
    protected final void onContentViewAttached(View contentView) {
        BackupManager.getInstance().setListener(this);

        this.backupButton = ((Button) contentView.findViewById(R.id.setting_backup_backup_button));
        this.backupButton.setOnClickListener(this);
        this.restoreButton = ((Button) contentView.findViewById(R.id.setting_backup_restore_button));
        this.restoreButton.setOnClickListener(this);
        this.lastBackupTimeView = ((TextView) contentView.findViewById(R.id.setting_backup_last_backup_time));
        this.lastRestoreTimeView = ((TextView) contentView.findViewById(R.id.setting_backup_last_restore_time));
        // Messages sent from the BackupCallback methods below are handled on the main looper, so
        // their view updates run on the UI thread.
        this.resultHandler = new BackupRestoreHandler(this, Looper.getMainLooper());

        this.loggedIn = QAccountManager.getInstance().hasAccount();

        // With an account, the backup list is requested. Without one, the status lines show the
        // default tip (resId 0) and the login screen opens after 600 ms.
        if (this.loggedIn) {
            refreshBackupState();
        } else {
            updateStatusViews(0);
            this.resultHandler.postDelayed(new BackupLoginRunnable(this), 600L);
        }

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1227");
        this.exceptionReporter = new ExceptionReporter(getContext());
        this.exceptionReporter.start();
    }

    @Override
    protected final String getItemKey() {
        return getResources().getString(R.string.backup_restore_backup_title);
    }

    @Override
    protected final BaseSettingHeaderView2 createItem(String key) {
        // Compact mode uses a PlainHeaderView; otherwise the base class builds the header.
        return this.compactMode ? new PlainHeaderView(getContext(), key) : super.createItem(key);
    }

    @Override
    public final void onAfterLoad() {
        boolean isLoggedIn = QAccountManager.getInstance().hasAccount();

        // Refreshes only when the account state changed and is now logged in. A logout just
        // updates the flag.
        if (isLoggedIn != this.loggedIn) {
            this.loggedIn = isLoggedIn;
            if (this.loggedIn) {
                refreshBackupState();
            }
        }

        super.onAfterLoad();
    }

    private void refreshBackupState() {
        startCloudSync();
    }

    /**
     * Logs an action and opens the account screen with start flag 2. loginForRestore uses flag 3
     * without logging.
     */
    static void promptLogin() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1178");
        startLoginActivity(2);
    }

    static void loginForRestore() {
        startLoginActivity(3);
    }

    /**
     * Builds an AccountCenter intent carrying the start flag and the restore login note as dialog
     * text, and starts it from the application context.
     */
    private static void startLoginActivity(int startFlag) {
        new Intent();

        Intent intent = new Intent(LauncherApp.getInstance(), AccountCenter.class);
        intent.putExtra("account_start_flag", startFlag);
        intent.putExtra("ACCOUNT_CUSTOM_DIALOG_CONTEXT", LauncherApp.getInstance().getResources().getString(R.string.launcher_restore_login_note));
        LauncherApp.getInstance().startActivitySafely(intent);
    }

    /**
     * Returns true only when the local backup zip exists and restoreFromLocalZip succeeds. A zip
     * that fails to restore is reported through exceptionReporter with the last backup time and
     * GUID.
     */
    final boolean wasRecentlyTriggered() {
        boolean backupFileExists = FileUtils.fileExists(FileUtils.getBackupZipPath());

        if (backupFileExists) {
            if (!(BackupManager.getInstance().restoreFromLocalZip())) {
                String errorMessage = "no launcher.db found in zipfile. Last backup time：" + this.lastBackupTimeText + ",  User guid: " + RemoteWupHandler.getInstance().getGuidHex();
                this.exceptionReporter.reportErrorLevel(-1, "BackupRecovery", "restore", 0, errorMessage, null);

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Parses the backup info bytes as a decimal millisecond count. Null data, a parse error or
     * zero returns null and leaves lastBackupTime unchanged. For example, the bytes of "60000" set
     * lastBackupTime to 60000 and return it formatted.
     */
    final String readLastBackupTime() {
        String timeText;
        long backupTime;
        try {
            byte[] backupInfo = FileUtils.readBackupInfo();
            backupTime = 0L;

            if (backupInfo != null) {
                backupTime = Long.valueOf(new String(backupInfo)).longValue();
            }
        } catch (Exception e) {
            // Any exception, such as non-numeric content, falls back to 0 and is only printed.
            backupTime = 0L;
            e.printStackTrace();
        }

        if (backupTime != 0L) {
            this.lastBackupTime = backupTime;
            timeText = formatTime(backupTime);
        } else {
            timeText = null;
        }

        return timeText;
    }

    /**
     * Returns null for 0. Any other value is taken as epoch milliseconds and formatted with a new
     * SimpleDateFormat using dateFormatPattern and the default locale.
     */
    String formatTime(long time) {
        String formatted = null;

        if (time != 0L) {
            Date date = new Date(time);
            formatted = new SimpleDateFormat(this.dateFormatPattern, Locale.getDefault()).format(date);
        }

        return formatted;
    }

    @Override
    public final void onClick(View view) {
        // Without an account, every tap opens the login screen, even before the rapid-repeat
        // check.
        if (!(this.loggedIn)) {
            promptLogin();

            return;
        }

        if (isRapidRepeat())
            return;

        // action stays null for any other view id, so nothing is logged.
        String action = null;

        int viewId = view.getId();
        if (viewId == R.id.setting_backup_backup_button) {
            startBackup();
            action = "QLAUNCHER_WIFI_COUNT_1133";
        } else if (viewId == R.id.setting_backup_restore_button) {
            confirmRestore();
            action = "QLAUNCHER_WIFI_COUNT_1134";
        }

        if (!(TextUtils.isEmpty(action)))
            Statistics.logAction(action);
    }

    private void startBackup() {
        // Skips while a confirmed backup runs. If checkDownloadsComplete fails, the -301 toast is
        // shown instead of the dialog.
        if (this.backupInProgress) {
            return;
        }

        if (!(BackupManager.getInstance().checkDownloadsComplete())) {
            showErrorToast(-301);

            return;
        }

        String title = getResources().getString(R.string.backup_restore_backup_item_title);
        // With no earlier backup the plain detail is shown; otherwise the text quotes
        // lastBackupTimeText.
        String detail = TextUtils.isEmpty(this.lastBackupTimeText) ? getResources().getString(R.string.backup_restore_backup_detail) : getResources().getString(R.string.backup_restore_backup_when_exist_backup, new Object[]{this.lastBackupTimeText});

        TitleMessageDialog dialog = new TitleMessageDialog(getContext(), title, detail, false);
        dialog.setNegativeButtonText(android.R.string.cancel);
        dialog.setPositiveButtonText(R.string.backup_restore_start_restore);
        dialog.setNegativeButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        dialog.setPositiveButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setDialogCallback(new BackupDialogListener(this, dialog));
        dialog.show();
    }

    private void confirmRestore() {
        if (this.restoreInProgress) {
            return;
        }

        // When startIfNeeded returns true, the confirmation dialog is skipped.
        if (BackupLauncher.startIfNeeded(this.activity)) {
            return;
        }

        String title = getResources().getString(R.string.backup_restore_restore_title);
        String detail = getRestoreDetail();

        TitleMessageDialog dialog = new TitleMessageDialog(getContext(), title, detail, false);
        dialog.setNegativeButtonText(android.R.string.cancel);
        dialog.setPositiveButtonText(R.string.backup_restoring_tip);
        dialog.setNegativeButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        dialog.setPositiveButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setDialogCallback(new RestoreDialogListener(this, dialog));
        dialog.show();
    }

    private String getRestoreDetail() {
        return getContext().getString(R.string.backup_restore_restore_detail);
    }

    private String getLastBackupText() {
        return String.format(getContext().getString(R.string.backup_restore_lastest_backup_time), new Object[]{this.lastBackupTimeText});
    }

    /**
     * A positive saved success time gives the formatted latest-restore line. Zero or less gives
     * the no-restore-data text.
     */
    private String getLastRestoreText() {
        Context context = getContext();
        if (TextUtils.isEmpty(this.lastRestoreTimeText)) {
            long restoreTime = BackupPrefs.getLastRestoreSuccessTime(context);

            if (restoreTime > 0L) {
                this.lastRestoreTimeText = String.format(context.getString(R.string.backup_restore_lastest_restore_time), new Object[]{formatTime(restoreTime)});
            } else {
                this.lastRestoreTimeText = context.getString(R.string.backup_restore_restore_last_data);
            }
        }

        return this.lastRestoreTimeText;
    }

    /**
     * resId replaces the default backup tip only when there is no backup text and resId is above
     * 0. For example, updateStatusViews(0) with empty text shows backup_restore_backup_tip and the
     * cannot-restore tip, and disables restore.
     */
    void updateStatusViews(int resId) {
        boolean enableRestore;
        String lastBackup;
        String lastRestore;
        Context appContext = LauncherApp.getInstance();

        if (!(TextUtils.isEmpty(this.lastBackupTimeText))) {
            enableRestore = true;
            lastBackup = getLastBackupText();
            lastRestore = getLastRestoreText();
        } else {
            enableRestore = false;
            int resourceId;
            if (resId <= 0)
                resourceId = R.string.backup_restore_backup_tip;
            else
                resourceId = resId;

            lastBackup = appContext.getString(resourceId);
            lastRestore = appContext.getString(R.string.backup_restore_cannot_restore_tip);
        }

        // Each view is null-checked, so a view not yet looked up is simply left alone.
        if (this.lastBackupTimeView != null) {
            this.lastBackupTimeView.setText(lastBackup);
        }

        if (this.lastRestoreTimeView != null) {
            this.lastRestoreTimeView.setText(lastRestore);
        }

        if (this.restoreButton != null) {
            setRestoreEnabled(enableRestore);
            this.restoreButton.invalidate();
        }
    }

    void setRestoreEnabled(boolean enabled) {
        this.restoreButton.setEnabled(enabled);
    }

    private void startCloudSync() {
        // Clears isCloudRestore before requesting the list, which later arrives through
        // onListResult.
        this.isCloudRestore = false;

        BackupManager.getInstance().requestBackupList();
    }

    /**
     * Maps an error code to a toast. -105, -207, -301, -205 and -101 have their own strings, and
     * any other code, including 0, shows the network error.
     */
    final void showErrorToast(int errorCode) {
        int messageId = 0;

        switch (errorCode) {
            case -105:
                messageId = R.string.backup_restore_restore_fail;
                break;
            case -207:
                messageId = R.string.backup_restore_restore_data_error;
                break;
            case -301:
                messageId = R.string.backup_restore_unfinished_fail;
                break;
            case -205:
                messageId = R.string.backup_restore_account_error;
                break;
            case -101:
                messageId = R.string.backup_restore_backup_fail_sdcard_no_size;
                break;
            default:
                messageId = R.string.backup_restore_network_error;
        }

        if (messageId != 0)
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onListResult(int errorCode, List backupList) {
        // What 1 carries the backup list, 2 the data bytes, 3 the boxed backup time and 0 the
        // start signal.
        Message msg = this.resultHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = errorCode;
        msg.obj = backupList;
        this.resultHandler.sendMessage(msg);
    }

    @Override
    public final void onDataResult(int errorCode, byte[] data, String md5) {
        Message msg = this.resultHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = errorCode;
        msg.obj = data;
        this.resultHandler.sendMessage(msg);
    }

    @Override
    public final void onProgress(int errorCode, long backupTime) {
        Long boxedTime = Long.valueOf(backupTime);
        Message msg = this.resultHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = errorCode;
        msg.obj = boxedTime;
        this.resultHandler.sendMessage(msg);
    }

    @Override
    public final void onStart() {
        Message msg = this.resultHandler.obtainMessage();
        msg.what = 0;
        this.resultHandler.sendMessage(msg);
    }

    void setBackupEnabled(boolean enabled) {
        this.backupButton.setEnabled(enabled);
    }
}
