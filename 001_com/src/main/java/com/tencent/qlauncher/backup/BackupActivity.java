/*
 * Runs the restore-from-backup screen in three stages kept in backState: scanning the backup (0),
 * choosing which apps to reinstall (1), and downloading them (2). Work flows through
 * messageHelper. The launch intent queues a fresh or a resumed restore, and BackupManager
 * callbacks are posted back as DatabaseRecoverTask and UninstalledAppsTask. Download status
 * changes arrive as MSG_UI_REFRESH messages that update the visible rows. Choosing apps goes
 * through RestoreAppListAdapter and refreshSelection; starting the restore hands the selection to
 * LoadRestoreAppsTask, whose result populateList turns into download tasks shown by
 * RestoreDownloadAdapter.
 */
package com.tencent.qlauncher.backup;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.ui.FiexedListView;
import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qlauncher.backup.restore.RestoreImages;
import com.tencent.qlauncher.backup.view.RestoreAppListAdapter;
import com.tencent.qlauncher.backup.view.RestoreDownloadAdapter;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.AdapterCallback;
import com.tencent.qlauncher.engine.download.LauncherDownloadListAdapter;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.ThemeIconCache;
import com.tencent.qlauncher.engine.download.DownloadItemViewHolder;
import com.tencent.qlauncher.engine.download.installer.DialogHandledCallback;
import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own handler callback, click and checkbox listener, BackupManager RecoverListener,
 * silent-install dialog callback and download adapter callback, so all of those events land in
 * this one instance.
 */
public class BackupActivity extends StateCachedFragmentActivity implements
        Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RecoverListener,
        DialogHandledCallback, AdapterCallback {
    /**
     * Intent extra holding the command: RESTORE_CMD starts or resumes a restore, while BACK_CMD or
     * a missing extra (read as -1) does nothing.
     */
    public static final String BACK_STR = "back_str";

    public static final int BACK_CMD = 0;

    public static final int RESTORE_CMD = 1;

    /**
     * Built first in initViews with this activity as its callback; messages sent through it are
     * handled by handleMessage, and posted Runnables run on it.
     */
    private MessageHandler messageHelper;

    /**
     * What the next tap on toggleAllButton does: true selects every app, false clears them. It
     * starts true, and refreshSelection flips it to match the adapter, so after the first refresh
     * with all apps selected it is false and the button offers uncheck-all.
     */
    private boolean allChecked = true;
    
    /**
     * true when no app is selected; the restore button then acts like back
     */
    private boolean noneChosen = false;
    private LauncherHeaderView headerView;
    ViewGroup contentContainer;
    private TextView infoTitle;
    private ImageView infoTitleDivider;
    FiexedListView restoreList;
    private View bottomList;
    private Button restoreAppButton;
    ViewGroup progressContainer;

    BackupManager restoreController;
    private LauncherDownloadManager downloadManager;
    RestoreDownloadAdapter restoreAdapter;
    RestoreAppListAdapter chooseAppAdapter;
    /**
     * Icon loader and icon pixel size that UninstalledAppsTask hands to RestoreAppListAdapter;
     * both are set once in initResources.
     */
    ThemeIconCache appInstaller;
    int restoreIconSize;

    /**
     * Apps picked when restore starts, kept in a field so doRestore still has them when it runs
     * later from onDialogHandled.
     */
    private List selectedApps;
    public static final String EXTRA_RESUME_LAST_RESTORE = "resume_last_restore";
    /**
     * Screen stage read by onBackAction: 0 until the backup list arrives (back is refused with a
     * toast), 1 while choosing apps (set by UninstalledAppsTask), 2 once downloads are under way
     * (set by doRestore and the resume path).
     */
    int backState = 0;
    TextView toggleAllButton;//NOPMD

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.launcher_restore_layout);

        this.initViews();
        this.handleIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gives SilentInstallUtil a chance to act on a return from settings, with this activity as
        // its DialogHandledCallback.
        SilentInstallUtil.onSettingsReturned(this, this);

        // Queues MSG_EXTERN_REFRESH so the download list redraws each time the screen becomes
        // visible again.
        if (this.restoreList != null) {
            Message refreshMsg = this.messageHelper.obtainMessage();
            refreshMsg.what = MSG_EXTERN_REFRESH;
            refreshMsg.sendToTarget();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initViews and detaches from the shared
        // BackupManager instance so it keeps no listener reference to this activity; after that
        // the whole process is killed.
        if (this.restoreAdapter != null) {
            this.restoreAdapter.unregisterInstallReceiver();
            this.restoreAdapter.releaseResources();
        }
        if (this.restoreController != null) {
            this.restoreController.setUninstalledListener((RecoverListener) null);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Message codes for handleMessage: external list refresh, fresh restore, resumed restore, and
     * a single task row update.
     */
    private static final int MSG_EXTERN_REFRESH = 0x7C;

    private static final int MSG_VIEW_REFRESH = 0x7A;

    private static final int MSG_AUTO_RESTORE = 0x7B;

    private static final int MSG_UI_REFRESH = 0x79;

    private void initViews() {
        // Must exist before handleIntent runs, because handleIntent sends its first message
        // through it.
        this.messageHelper = new MessageHandler(this);

        this.headerView = (LauncherHeaderView) this
                .findViewById(R.id.view_header);
        this.headerView.setTitle(R.string.fastlink_title_back_restore);
        this.headerView.getBackButton().setOnClickListener(this);

        // The initial label is brought in line with the real selection by refreshSelection once
        // the app list exists.
        this.toggleAllButton = this.headerView
                .createRightTextView(R.string.launcher_restore_chooseapp_uncheckall);
        this.toggleAllButton.setOnClickListener(this);
        this.contentContainer = (ViewGroup) this.findViewById(R.id.content);

        this.infoTitle = (TextView) this.findViewById(R.id.info_title);
        this.infoTitleDivider = (ImageView) this.findViewById(R.id.info_title_divide);
        this.restoreList = (FiexedListView) this.findViewById(R.id.restore_list);

        this.bottomList = this.findViewById(R.id.bottom_list);
        this.restoreAppButton = (Button) this.findViewById(R.id.restore_app_btn);
        this.restoreAppButton.setOnClickListener(this);

        this.progressContainer = (ViewGroup) this
                .findViewById(R.id.restore_progoress);

        this.restoreController = BackupManager.getInstance();
        // Registers for the recovery result and uninstalled-app list callbacks that arrive in
        // onDatabaseRecoverResult and onGetUninstalledAppInfoList.
        this.restoreController.setUninstalledListener(this);
        this.downloadManager = LauncherDownloadManager
                .getInstance(LauncherApp.getInstance());

        this.restoreAdapter = new RestoreDownloadAdapter(this);
        this.restoreAdapter.registerInstallReceiver();
        this.initResources();
    }

    private void initResources() {
        this.restoreIconSize = this.getResources().getDimensionPixelSize(
                R.dimen.launcher_download_item_icon_width_height);
        this.appInstaller = RestoreImages.createDownloader(this);
    }

    private void handleIntent() {
        Intent restoreIntent = this.getIntent();
        if (restoreIntent != null) {
            switch (restoreIntent.getIntExtra(BACK_STR, -1)) {
                case RESTORE_CMD:
                    // Resume reuses the apps already stored in restoreController
                    // (MSG_AUTO_RESTORE); otherwise a fresh restore is started (MSG_VIEW_REFRESH).
                    boolean resume = restoreIntent.getBooleanExtra(
                            EXTRA_RESUME_LAST_RESTORE, false);
                    Message m = this.messageHelper.obtainMessage();
                    if (resume) {
                        m.what = MSG_AUTO_RESTORE;
                    } else {
                        m.what = MSG_VIEW_REFRESH;
                    }
                    m.sendToTarget();
                    break;
                case BACK_CMD:
                default:
                    break;
            }
        }
    }

    private void scheduleRestart() {
        // RestartRunnable runs 1500 ms later on messageHelper, holding this activity.
        this.messageHelper.postDelayed(new RestartRunnable(this),
                1500L);
    }

    final void launchLauncher() {
        Intent home = new Intent(this, Launcher.class);
        // The extra tells Launcher that it was opened from the backup screen; the Intent actually
        // started is whatever GuideRouter.wrapIntent returns.
        home.putExtra("Launcher.EXTRA_KEY_FROM_BACKUP", true);

        home = GuideRouter.wrapIntent(home);
        // A failure to start is swallowed so finish still runs and this screen does not stay open.
        try {
            this.startActivity(home);
        } catch (Exception e) {
            // NOTHING TO DO.
        }
        
        finish();
    }

    @Override
    public void onDatabaseRecoverResult(int code) {
        // Posted rather than run inline, so DatabaseRecoverTask changes views only through
        // messageHelper; there 0 is success, -104 picks a different failure message, and anything
        // else is a general failure.
        this.messageHelper.post(new DatabaseRecoverTask(this, code));
    }

    void showToastThenFinish(int msgResId, boolean initLauncher) {
        // The toast uses the application context so it can outlive this activity; initLauncher
        // true defers to RestartRunnable after 1500 ms, while false calls launchLauncher at once.
        Toast.makeText(LauncherApp.getInstance(), msgResId,
                Toast.LENGTH_SHORT).show();

        if (initLauncher) {
            this.scheduleRestart();
        } else {
            this.launchLauncher();
        }
    }

    @Override
    public void onGetUninstalledAppInfoList(List newData) {
        // Posted so UninstalledAppsTask builds the picker through messageHelper; it also moves the
        // screen to stage 1.
        this.messageHelper.post(new UninstalledAppsTask(this, newData));
    }

    /**
     * getSelectedTotals returns {count, bytes}; e.g. {3, 5242880} gives a title showing 3 and the
     * size as formatted by FileUtils2, and a button showing the chosen-count text with 3. A count
     * of 0 sets noneChosen so the restore button acts as back.
     */
    final void refreshSelection() {
        if (this.chooseAppAdapter != null) {
            final long[] totals = this.chooseAppAdapter.getSelectedTotals();
            final long totalCount = totals[0];

            final Resources res = this.getResources();

            this.infoTitle
                    .setText(Html.fromHtml(String.format(
                            res.getString(R.string.launcher_restore_chooseapp_tip_format),
                            totals[0], FileUtils2.formatSize(this, totals[1]))));

            if (totals[0] > 0) {
                this.noneChosen = false;
                this.restoreAppButton.setText(String.format(
                        res.getString(R.string.launcher_restore_chooseapp_button_chosen),
                        totalCount));
            } else {
                this.noneChosen = true;
                this.restoreAppButton
                        .setText(R.string.launcher_restore_chooseapp_button_none);
            }
            // The toggle is changed only when its state disagrees with the adapter: with
            // allChecked true and every item selected it now offers uncheck-all and the next tap
            // passes false to selectAll; with allChecked false and any item unselected it offers
            // check-all again.
            final boolean allSelected = this.chooseAppAdapter.isAllSelected();
            if (this.allChecked && allSelected) {
                this.toggleAllButton.setText(R.string.launcher_restore_chooseapp_uncheckall);
                this.allChecked = false;
            } else if (!this.allChecked && !allSelected) {
                this.toggleAllButton.setText(R.string.launcher_restore_chooseapp_checkall);
                this.allChecked = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.onBackAction();
    }

    // 处理"全选?全不选?"
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == LauncherHeaderView.getBackButtonId()) {
            this.onBackAction();
        } else if (id == R.id.restore_app_btn) {
            // When nothing is selected the button carries the none text and behaves as back, which
            // in stage 1 opens the quit dialog.
            if (this.noneChosen) {
                this.onBackAction();
            } else {
                this.startRestore();
            }
        } else if (v == this.toggleAllButton && this.chooseAppAdapter != null) {
            // Logged only for the tap that clears every selection.
            if (!this.allChecked) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1232");
            }
            this.chooseAppAdapter.selectAll(this.allChecked);
            this.refreshSelection();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each row's checkbox carries its RecoveryAppItemInfo as tag; the flag is written straight
        // into that item and the totals are recomputed.
        final RecoveryAppItemInfo info = (RecoveryAppItemInfo) buttonView
                .getTag();
        info.selected = isChecked;
        this.refreshSelection();
    }

    private void onBackAction() {
        switch (this.backState) {
            case 2:
                this.showQuitDownloadDialog();
                break;
            case 1:
                this.showQuitDialog();
                break;
            case 0:
                // 扫描完备份文件之前返回时
                Toast.makeText(this,
                        R.string.launcher_restore_not_allowed_quit_tip,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void showQuitDialog() {
        TitleMessageDialog dialog = new TitleMessageDialog(
                this,
                this.getString(R.string.launcher_restore_quit_chooseapp_dialog_title),
                this.getString(R.string.launcher_restore_quit_chooseapp_dialog_content),
                false);
        dialog.setLeftButtonText(R.string.launcher_restore_quit_dialog_cancel);
        dialog.setRightButtonText(R.string.launcher_restore_quit_dialog_confirm);
        dialog.setRightButtonBlueText(1);
        dialog.setNegativeListener(new QuitDialogListener(this, dialog));
        dialog.show();
    }

    private void showQuitDownloadDialog() {
        // Only the adapter's downloading items count; with none left, leaving needs no
        // confirmation.
        final List tasks = this.restoreAdapter.getDownloadingItems();
        final int count = tasks.size();

        if (count == 0) {
            this.launchLauncher();
        } else {
            final Resources resources = this.getResources();
            // The checked image is added for state_checked and the unchecked image for the empty
            // state set; the empty set must come last because StateListDrawable uses the first
            // entry that matches.
            StateListDrawable checkboxDrawable = new StateListDrawable();
            Drawable uncheckedDrawable = resources.getDrawable(R.drawable.common_checkbox_unchecked);
            Drawable checkedDrawable = resources.getDrawable(R.drawable.common_checkbox_checked);
            checkboxDrawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);
            checkboxDrawable.addState(new int[] {}, uncheckedDrawable);

            final CheckBoxDialog checkboxDialog = new CheckBoxDialog(this, false);
            checkboxDialog.showTwoButtons();
            checkboxDialog.setTitleText(R.string.launcher_restore_quit_download_dialog_title);
            checkboxDialog.setMessageText(String.format(this
                    .getString(R.string.launcher_restore_quit_download_dialog_content), count));

            checkboxDialog.setTitle2("继续未完成的下载并安装");
            // The checkbox starts checked.
            checkboxDialog.setCheckBoxChecked(true);
            checkboxDialog
                    .setCheckBoxStyle(
                            checkboxDrawable,
                            R.dimen.backup_restore_dialog_checkbox_padding,
                            R.dimen.backup_restore_dialog_checkbox_textSize,
                            R.color.backup_restore_checkbox_text);
            checkboxDialog.setLeftButtonText(R.string.launcher_restore_quit_dialog_cancel);
            checkboxDialog.setRightButtonText(R.string.launcher_restore_quit_dialog_confirm);
            checkboxDialog.setRightButtonBlueText(1);

            // Only the negative listener is set; DownloadQuitDialogListener receives the same
            // tasks list counted above.
            checkboxDialog.setNegativeListener(new DownloadQuitDialogListener(this,
                    checkboxDialog, tasks));
            checkboxDialog.show();
        }
    }

    final void showNetTrafficAlert() {
        // The tip appears only when restore_network_no_alert is false and NetworkUtils reports
        // network type 2 or 3; before showing it, theme_network_no_alert is set to true.
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("restore_network_no_alert")) {
            int net = NetworkUtils.getNetworkType(this);
            if (2 == net
                    || 3 == net) {
                SettingsCloudManager.getInstance().launcherHandler.setBoolean(
                        "theme_network_no_alert", true);

                TipDialog netTipDialog = new TipDialog(
                        this,
                        this.getString(R.string.launcher_restore_net_traffic_dialog_title),
                        this.getString(R.string.launcher_restore_net_traffic_dialog_content),
                        false);
                netTipDialog
                        .setOneButtonText(R.string.launcher_restore_quit_dialog_confirm);
                netTipDialog.setPositiveListener(new NetTrafficDialogListener(this, netTipDialog));
                netTipDialog.show();
            }
        }
    }

    /**
     * Without a picker adapter there is no selection to restore, so the exception text is toasted
     * and the delayed restart scheduled.
     */
    private void startRestore() {
        if (this.chooseAppAdapter == null) {
            this.showToastThenFinish(R.string.launcher_restore_exception, true);
        } else {
            this.selectedApps = this.chooseAppAdapter.getSelectedItems();
            final List items = this.selectedApps;
            if (items == null || items.size() == 0) {
                Toast.makeText(this,
                        R.string.launcher_restore_choooseapp_none_warn,
                        Toast.LENGTH_SHORT).show();
            } else {
                // With more than three apps SilentInstallUtil may show a dialog first; if it
                // reports doing so, doRestore waits for onDialogHandled. E.g. 4 apps and a shown
                // dialog return here, while 3 apps go straight to doRestore.
                if (items.size() > 3 && SilentInstallUtil.showRestoreDialog(this, this)) {
                    return;
                }
                this.doRestore();
            }
        }
    }

    private void doRestore() {
        // Stage 2 is set before the async load, so a back press during loading already asks about
        // downloads.
        this.backState = 2;
        new LoadRestoreAppsTask(this,
                this.selectedApps).execute(new Void[0]);

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1231");
    }

    /**
     * Turns each restore item into a download task and splits them into downloading and finished
     * lists for RestoreDownloadAdapter. new_style is true for a fresh restore from
     * LoadRestoreAppsTask, where missing tasks are created and existing ones started or restarted.
     * It is false on resume, where items without a task only go to restoreController.addItem and
     * existing tasks are listed as they stand.
     */
    void populateList(final List newData, final boolean new_style) {
        final List downloadingItems = new ArrayList();
        final List downloadedItems = new ArrayList();
        for (final Object tmpData : newData) {
            RecoveryAppItemInfo data = (RecoveryAppItemInfo) tmpData;
            // do { } while (false) lets break skip an item; the continue below also just ends this
            // single pass, because the false condition stops the loop.
            do {
                if (data == null) {
                    break;
                }
                final String url = data.downloadUrl;
                if (TextUtils.isEmpty(url)) {
                    break;
                }

                final String title = data.title;
                DownloadTask task = null;

                // -1 means no task exists for this url yet.
                int status = -1;
                int taskId = 0;
                boolean done = false;

                task = this.downloadManager.getTaskByUrl(url);
                if (task != null) {
                    status = task.getStatus();
                    taskId = task.getTaskId();
                }

                // task没有下载过,则新建
                if (status == -1) {
                    if (!new_style) {
                        this.restoreController.addItem(data);
                        continue;
                    }
                    // The file name is the MD5 hex of the url plus .apk, so one url always maps to
                    // one file; a file already there is deleted so the new task starts from
                    // nothing.
                    task = new DownloadTask();
                    task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
                    task.setUrl(url);
                    task.setTitle(title);
                    task.setFileName(StringUtils.md5Hex(url) + ".apk");
                    task.setIconUrl(RestoreImages.resolveIconUrl(this,
                            data.iconUrl));
                    task.setPackageName(data.packageName);
                    task.setDownloadType(1);
                    task.setFileSize(data.apkSize);
                    task.setMultiSection(true);

                    final File f = new File(task.getDirPath(),
                            task.getFileName());
                    if (f.exists()) {
                        f.delete();
                    }
                    this.downloadManager.submitTask(task, this.restoreController);
                    taskId = task.getTaskId();
                } else if (status == 6) {
                    if (new_style) {
                        this.downloadManager.startTask(taskId,
                                this.restoreController);
                    }
                } else if (status == 7
                        || status == 5) {
                    if (new_style) {
                        this.downloadManager.restartTaskWithListener(task,
                                this.restoreController);
                    }
                } else if (status == 4) {
                    done = true;
                }

                // A task is listed only when attachBackupItem returns false for it; a true result
                // keeps it out of both lists.
                if (task != null
                        && !this.restoreController.attachBackupItem(taskId,
                                data)) {
                    if (done) {
                        downloadedItems.add(task);
                    } else {
                        downloadingItems.add(task);
                    }
                }
            } while (false);
        }

        // Hides the picker controls, since the list now shows downloads instead of choices.
        this.bottomList.setVisibility(View.GONE);
        this.toggleAllButton.setVisibility(View.GONE);
        this.infoTitle.setVisibility(View.GONE);
        this.infoTitleDivider.setVisibility(View.GONE);
        // The adapter gets only a WeakReference to this activity.
        this.restoreAdapter.setCallback(new WeakReference(this));
        this.restoreAdapter.setData(downloadingItems, downloadedItems);
        this.restoreList.setAdapter(this.restoreAdapter);
        // Clears the row click handling that UninstalledAppsTask set for the picker.
        this.restoreList.setOnItemClickListener(null);

        this.restoreAdapter.initIconLoader();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_EXTERN_REFRESH:
                if (this.restoreAdapter != null) {
                    this.restoreAdapter.refreshList();
                }
                break;
            case MSG_AUTO_RESTORE:
                // Resume path: an empty or null stored list falls back to requesting the backup
                // list again.
                final List infos = this.restoreController.getUninstalledApps();
                if (infos != null && infos.size() != 0) {
                    this.backState = 2;
                    this.contentContainer.setVisibility(View.VISIBLE);
                    this.progressContainer.setVisibility(View.GONE);
                    this.populateList(infos, false);
                } else {
                    this.stopRestoreService();
                }
                break;
            case MSG_VIEW_REFRESH:
                // A new restore: the backed-up databases take the place of the current ones
                // (RecoverTask), then the apps they name that aren't installed are listed.
                this.restoreController.startRestoreTask();
                this.stopRestoreService();
                break;
            case MSG_UI_REFRESH:
                // Updates only the visible row whose task has the same id; if no visible row
                // matches, nothing changes. isDone holds whether the latest header row passed is a
                // not-downloading header, so a change to a row below it rebuilds the whole list.
                if (msg.obj != null && msg.obj instanceof DownloadTask) {
                    final DownloadTask newTask = (DownloadTask) msg.obj;
                    final int cCount = this.restoreList.getChildCount();
                    boolean isDone = false;
                    for (int i = 0; i < cCount; i++) {
                        final View tmpView = this.restoreList.getChildAt(i);
                        final Object tag = tmpView.getTag();

                        if (tag == null
                                || !(tag instanceof DownloadItemViewHolder)) {
                            continue;
                        } else {
                            final DownloadItemViewHolder holder = (DownloadItemViewHolder) tag;
                            final DownloadTask internal = holder.getTask();
                            if (internal == null) {
                                continue;
                            }

                            if (LauncherDownloadListAdapter
                                    .isHeaderItem(internal)) {
                                isDone = LauncherDownloadListAdapter
                                        .isNotDownloadingHeader(internal);
                            }

                            if (internal.getTaskId() == newTask.getTaskId()) {
                                holder.setTask(newTask);
                                holder.setTaskTag(newTask);
                                this.restoreAdapter.replaceTask(newTask);

                                // 如果原任务的状态发生变化
                                if (newTask.getStatus() == 7) {
                                    this.restoreAdapter.removeDownload(newTask);
                                } else if ((isDone || newTask.getStatus() == 4)) {
                                    this.restoreAdapter.refreshList();
                                } else {
                                    holder.refresh(this.restoreAdapter
                                            .getProgress(newTask.getTaskId()));
                                }
                                break;
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onDownloadTaskStatusChanged(DownloadTask task) {
        // Status changes are forwarded as MSG_UI_REFRESH so rows change only inside handleMessage;
        // nothing is sent while restoreList is still null.
        if (task != null) {
            if (this.restoreList != null) {
                Message msg = this.messageHelper.obtainMessage();
                msg.what = MSG_UI_REFRESH;
                msg.obj = task;
                msg.sendToTarget();
            }
        }
    }

    private void stopRestoreService() {
        this.restoreController.requestBackupList();
    }

    @Override
    public void updateUINoContent() {
        // With no download content left the list is hidden and the delayed restart scheduled.
        this.restoreList.setVisibility(View.GONE);
        this.showToastThenFinish(R.string.launcher_restore_download_no_content, true);
    }

    @Override
    public void updateWhenChange() {
        // Finishes with the all-installed toast only when the adapter's createDefaultIcon returns
        // true.
        if (this.restoreAdapter != null && this.restoreAdapter.createDefaultIcon()) {
            this.showToastThenFinish(R.string.launcher_restore_all_installed, true);
        }
    }

    @Override
    public void onDialogHandled(boolean positive) {
        // Runs doRestore whatever positive is, so the restore goes ahead after either answer to
        // SilentInstallUtil's dialog.
        this.doRestore();
    }
}
