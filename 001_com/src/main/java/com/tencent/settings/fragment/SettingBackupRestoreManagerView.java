/*
 * Builds the backup-and-restore settings page, which has a backup item and a restore item, and
 * turns clicks on them into confirmation dialogs. Both items are tagged with a key, and onClick
 * dispatches on that tag; a restore is only offered when the "lock_desktop" preference is off. The
 * last backup time is read once during setup and shared by the note under the items and by the
 * restore dialog text. Setup finishes by starting a background thread with a
 * BackupRestoreInitRunnable. That runnable gets this view, alongside a handler bound to the main
 * looper.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.backup.BackupHelper;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qrom.component.log.QRomLog;

public class SettingBackupRestoreManagerView extends BaseSettingView implements View.OnClickListener
{
    private String lastBackupTime;
    /**
     * Tag values given to the two setting items; onClick compares the clicked view's tag against
     * these, so they must stay identical to the tags passed in setupViews.
     */
    private String backupKey = "key_backup";
    private String restoreKey = "key_restore";
    /**
     * Pixel size read in setupViews; the restore dialog uses it to resize the appended backup-time
     * suffix.
     */
    private int titleTextSize;
    SettingAreaItemViewV2 restoreItem;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even when sent
     * from the background init thread.
     */
    Handler handler = new BackupRestoreHandler(this, Looper.getMainLooper());
    /**
     * Reset to false each time the backup or restore dialog is shown, so it never carries a
     * previous dialog's state.
     */
    boolean restoreChecked = false;
    
    public SettingBackupRestoreManagerView(Context context)
    {
        this(context, null);
    }

    /**
     * 检测备份数据的可用性。
     * @return true表示可用，false表示不可用
     */
    static boolean isRestoreAvailable()
    {
        // Stays false unless both checks pass: the backup zip must exist and must contain a
        // launcher database.
        boolean result = false;
        
        if (!StorageUtils.fileExists(StorageUtils.getBackupZip()))
            QRomLog.trace("SettingBackRestoreManageView", "checkRestoreAvaiable zipfile not exsist.");
        else {
            // BackupHelper is initialised first, before it is asked whether the zip holds a
            // launcher.db.
            BackupHelper.init();
            if (BackupHelper.hasLauncherDb()) {
                result = true;
            } else {
                QRomLog.trace("SettingBackRestoreManageView", "checkRestoreAvaiable no launcher.db found in zipfile.");
            }
        }
        
        return result;
    }

    private static String getLastBackupTime()
    {
        String result = null;

        // Zero means "no backup known"; it stays zero when the stored time is missing or cannot be
        // parsed.
        long lastBackupTimeinm = 0;
        try {
            // 读备份时间，将长整型的时间转换成string类型
            final byte[] backupTime = StorageUtils.readBackupTime();
            if (backupTime != null) {
                // The stored bytes are a decimal millisecond count, e.g. the text "1000" becomes
                // 1000L; non-numeric text throws and is caught below.
                lastBackupTimeinm = Long.valueOf(new String(backupTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DateFormat format;
        // Only a non-zero time is formatted with the default locale's date-time style; otherwise
        // null is returned, and callers treat that as "no backup".
        if (lastBackupTimeinm != 0) {
            Date date = new Date(lastBackupTimeinm);
            format = SimpleDateFormat.getDateTimeInstance();
            result = format.format(date);
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v)
    {
        String tag = (String) v.getTag();

        // Clicks with no tag, or while the base view reports loading, are ignored so that no
        // second dialog opens during an operation.
        if (TextUtils.isEmpty(tag) || isLoading())
            return;

        if (backupKey.equals(tag)) {
            showBackupDialog();
        } else if (restoreKey.equals(tag)) {
            // A locked desktop blocks restore and shows an explanatory dialog instead; backup is
            // allowed either way.
            if (!isDesktopUnlocked()) {
                showLockTipDialog();
            } else {
                showRestoreDialog();
            }
        }
    }

    private void showBackupDialog()
    {
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 133, true);
        dialog.setDialogTitle(R.string.backup_restore_backup_item_title);
        dialog.setDialogMessage(R.string.backup_restore_backup_detail);
        dialog.setButtons(android.R.string.ok, new int[]
        { android.R.string.cancel });
        dialog.setButtonListeners(new BackupOkButtonListener(this, dialog), new View.OnClickListener[]
        { new BackupCancelButtonListener(this, dialog) });
        dialog.setDialogListener(new BackupDialogListener(this));
        restoreChecked = false;
        dialog.showDialog();
    }

    /* 还原对话框 */
    final void showRestoreDialog()
    {
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 133, true);
        dialog.setDialogTitle(R.string.backup_restore_restore_title);
        
        // Same resource as the prefix of buildRestoreDetailText, so its length marks exactly where
        // the appended "(label time)" suffix begins.
        final String origin = getContext().getString(R.string.backup_restore_restore_detail);
        Spannable builder = null;
        if (lastBackupTime != null && !TextUtils.isEmpty(lastBackupTime)) {
            final String text = buildRestoreDetailText();
            builder = new SpannableString(text);
            // Only the suffix is resized: with an origin of 10 chars and a full text of 30, chars
            // 10 to 30 get the title size in pixels.
            builder.setSpan(new AbsoluteSizeSpan(titleTextSize), origin.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without a known backup time, the plain detail string is shown with no suffix.
        if (builder != null)
            dialog.setDialogMessage(builder);
        else
            dialog.setDialogMessage(R.string.backup_restore_restore_detail);
   
        dialog.setButtons(android.R.string.ok, new int[]
        { android.R.string.cancel });
        dialog.setButtonListeners(new RestoreOkButtonListener(this, dialog), new View.OnClickListener[]
        { new RestoreCancelButtonListener(this, dialog) });
        dialog.setDialogListener(new RestoreDialogListener(this));
        restoreChecked = false;
        dialog.showDialog();
    }

    private static boolean isDesktopUnlocked()
    {
        // Restore counts as allowed only when this preference is false.
        boolean lockDesktop = SettingsManager.getInstance().preferences.getBoolean("lock_desktop");
        return !lockDesktop;
    }

    private void showLockTipDialog()
    {
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 133, true);
        dialog.setDialogTitle(R.string.info);
        dialog.setDialogMessage(R.string.backup_lock_tip);
        dialog.setButtons(android.R.string.ok, new int[]
        { android.R.string.cancel });
        dialog.setButtonListeners(new LockTipOkButtonListener(this, dialog), new View.OnClickListener[]
        { new LockTipCancelButtonListener(this, dialog) });
        dialog.setDialogListener(new LockTipDialogListener(this));
        // Not cancelable, so the user has to dismiss it through one of its buttons.
        dialog.setCancelable(false);
        dialog.showDialog();
    }

    private String buildRestoreDetailText()
    {
        final String origin = getContext().getString(R.string.backup_restore_restore_detail);
        StringBuilder builder = new StringBuilder(origin);

        builder.append("(")
                .append(getContext().getString(R.string.backup_restore_lastest_backup_time))
                .append(lastBackupTime)
                .append(")");
        return builder.toString();
    }
    
    private String buildLastBackupTimeText()
    {
        StringBuilder builder = new StringBuilder("");
                
        // Leading newline puts the time on its own line under the items area.
        builder.append("\n")
                .append(getContext().getString(R.string.backup_restore_lastest_backup_time))
                .append(lastBackupTime);
        return builder.toString();
    }

    public SettingBackupRestoreManagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupViews();
    }

    private void setupViews()
    {
        final Context context = getContext();
        // Must be read before any dialog is built, since showRestoreDialog uses it for the span
        // size.
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_textSize);
        initTitle(3, R.string.backup_restore_backup_title);
        // Read once here; the note below and the restore dialog both use this value.
        lastBackupTime = getLastBackupTime();

        List<SettingAreaItemViewV2> items = new ArrayList<SettingAreaItemViewV2>();
        items.add(new SettingAreaItemViewV2(context, backupKey, (byte) 4, R.string.backup_restore_backup_item_title));
        // Kept in a field as well as the list so the restore row can be reached directly later.
        restoreItem = new SettingAreaItemViewV2(context, restoreKey, (byte) 4, R.string.backup_restore_restore_title);
        items.add(restoreItem);

        SettingAreaViewV2 area = new SettingAreaViewV2(context);
        area.setItems(items, this);
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        TextRenderer.addView(area, layoutParams);
        
        // The last-backup note is added only when a time was found; a null or empty value adds
        // nothing.
        if (!TextUtils.isEmpty(lastBackupTime)) {
            TextView tView = new TextView(context);
            tView.setText(buildLastBackupTimeText());
            tView.setTextColor(context.getResources().getColor(R.color.v2_setting_area_title_color));
            TextRenderer.addView(tView);
        }

        // Runs last, after all views are added, on a separate thread so the UI thread is not
        // blocked.
        new Thread(new BackupRestoreInitRunnable(this)).start();
    }
}
