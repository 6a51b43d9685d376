/*
 * A recommended-app row with an icon, a title, a size line and a ProgressButton. The button's
 * state mirrors either the installed package ("open") or the download task found by URL in
 * LauncherDownloadManager. While attached, the row listens to the launcher manager and observes
 * its task. Detaching undoes both, dismisses any open dialog and deletes a task in status 7. A
 * button click opens the app, pauses a running download, installs a finished APK, or starts or
 * resumes a download through runWithNetworkCheck, which may first ask for confirmation in a
 * dialog. Task callbacks go through handleTaskState, which reports statistics when a download is
 * found complete.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.folder.opt.util.OptReporter;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.DialogFactory;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.utils.OptUtils;

import java.io.File;

public class OptRecommItemView extends RelativeLayout implements DownloadTaskListener, LayoutResultListener {
    OptRecommListener recommHelper;
    ImageView icon;
    private TextView titleView;
    private TextView sizeView;
    private ProgressButton downloadButton;
    private Dialog dialog;
    private FolderOptMsg msg;
    LauncherDownloadManager downloadManager;
    private String downloadUrl;
    private final Object lock = new Object();
    private String unitTenThousand;
    private String unitHundredMillion;
    /**
     * Fully qualified because the imported qube ImageLoadCallback is the field's type, while this
     * same-package class of the same simple name is its value.
     */
    private ImageLoadCallback imageCallback = new com.tencent.qlauncher.folder.opt.view.ImageLoadCallback(this);
    private long lastPromptTime = -1;
    /**
     * Keeps launcher-manager registration to one add per remove across repeated attach and detach.
     */
    private boolean registered = false;

    public OptRecommItemView(Context context) {
        super(context);
        initResources(context);
    }

    public OptRecommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public OptRecommItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    private void initResources(Context context) {
        // Set in every constructor, so the manager exists before inflation finishes or the view is
        // attached.
        downloadManager = LauncherDownloadManager.getInstance(context);

        unitTenThousand = getResources().getString(R.string.folder_opt_unit_ten_thousand);
        unitHundredMillion = getResources().getString(R.string.folder_opt_unit_hundred_million);
    }

    public static OptRecommItemView create(Context context) {
        return (OptRecommItemView) inflate(context, R.layout.layout_folder_opt_recomm_item_view,
                null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ImageView) findViewById(R.id.iv);
        titleView = (TextView) findViewById(R.id.tv_title);
        sizeView = (TextView) findViewById(R.id.tv_download_size);
        downloadButton = (ProgressButton) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new RecommItemClickListener(this));
    }

    @Override
    public final void onResult(int resultCode, String packageName, String className) {
        // Nothing happens until a message is bound. Only result codes 1 and 256 for this message's
        // package refresh the button; other codes and packages are ignored.
        if (msg != null) {
            if (resultCode == 1) {
                if (TextUtils.equals(packageName, msg.getPkgName())) {
                    refreshButton();
                }
            } else if (resultCode == 256) {
                if (TextUtils.equals(packageName, msg.getPkgName())) {
                    refreshButton();
                }
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on attach shows the current install or download state and also re-adds the
        // task observer removed on detach.
        refreshButton();
        registerListener();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();

        // The dialog is dismissed so it does not outlive the row.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // The task is looked up by this row's URL. A task in status 7 is deleted with the flag
        // true, and the observer is removed whichever status the task has.
        DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
        if (task != null) {
            int status = task.getStatus();
            if (status == 7) {
                downloadManager.deleteTask(task.getTaskId(), true);
            }

            downloadManager.removeObserver(task.getTaskId(), this);
        }
    }

    /**
     * 处理任务状态
     *
     * @param task    DownloadTask
     * @param forShow 是否只是需要更新显示的信息
     */
    private synchronized void handleTaskState(DownloadTask task, boolean forShow) {
        // Tasks whose URL differs from this row's downloadUrl are ignored. The method is
        // synchronized, so callbacks and refreshes update the button one at a time.
        if (!TextUtils.equals(downloadUrl, task.getUrl())) {
            return;
        }

        int progress = task.getPercent();
        int status = task.getStatus();
        // Statuses map to button states as follows: 0, 2 and 3 give 2; 5 gives 5; 1 gives 1; 6
        // gives 3; 7 gives 0. Status 4 depends on whether the file is on disk.
        if (status == 0
                || status == 2
                || status == 3) {
            // 正在下载
            setButtonState(2, progress);
        } else if (status == 4) {
            String dirPath = task.getDirPath();
            String fileName = task.getFileName();
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                setButtonState(4, progress);
                notifyMsgClicked(msg);
                // Reports run only for real state callbacks (forShow false), not when
                // refreshButton redraws the row, so reattaching does not report the same
                // completion again.
                if (!forShow) {
                    OptStatUtil.reportFolderMsg738(getContext(), msg);
                    OptReporter.getInstance(getContext()).reportOptType4(msg, 0);
                }
            } else {
                // When the file is missing, the button shows "download" and the task is deleted,
                // so the next click finds no task and starts a fresh download.
                setButtonState(0, progress);
                downloadManager.deleteTask(task.getTaskId(), true);
            }
        } else if (status == 5) {
            setButtonState(5, progress);
        } else if (status == 1) {
            setButtonState(1, progress);
        } else if (status == 6) {
            setButtonState(3, progress);
        } else if (status == 7) {
            setButtonState(0, progress);
        }
    }

    @Override
    public void onTaskStateChanged(DownloadTask task) {
        // 任务状态回调
        handleTaskState(task, false);
    }

    private void refreshButton() {
        if (msg == null) {
            return;
        }

        // An installed package takes precedence over any task state. With no URL and no install,
        // the button is left as it was.
        if (OptUtils.isPackageInstalled(getContext(), msg.getPkgName())) {
            setButtonState(8, 0);
        } else {
            if (!TextUtils.isEmpty(downloadUrl)) {
                DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
                if (task == null) {
                    setButtonState(0, 0);
                } else {
                    // The observer is added on every refresh; onDetachedFromWindow removes it.
                    downloadManager.addObserver(task.getTaskId(), this);
                    handleTaskState(task, true);
                }
            }
        }
    }

    final void onButtonClick() {
        // Requires a bound message; msg is dereferenced without a null check.
        if (OptUtils.isPackageInstalled(getContext(), msg.getPkgName())) {
            // 拉起应用
            Intent intent = PackageManagerUtils.getLaunchIntent(getContext(), msg.getPkgName());
            if (intent != null) {
                getContext().startActivity(intent);
            }
        } else {
            // 下载应用
            DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
            // The connectivity check is skipped only for a task in status 4, so installing a
            // finished download works offline. On failure, checkNetwork posts a toast and the
            // click ends.
            if ((task == null || task.getStatus() != 4) && !checkNetwork()) {
                return;
            }

            if (task == null) {
                continueDownload();
                return;
            }

            int status = task.getStatus();
            if (status == 0
                    || status == 2
                    || status == 3) {
                // 正在下载
                downloadManager.pauseTask(task.getTaskId());
            } else if (status == 5) {
                // Statuses 5 and 6 go through handleDownloadAction with the task id, and therefore
                // through the network and confirmation check.
                handleDownloadAction(task.getTaskId());
            } else if (status == 1) {
                downloadManager.pauseTask(task.getTaskId());
            } else if (status == 6) {
                handleDownloadAction(task.getTaskId());
            } else if (status == 4) {
                // 安装
                if (!installDownloadedApk()) {
                    continueDownload();
                }

            } else if (status == 7) {
                continueDownload();
            }
        }
    }

    private boolean installDownloadedApk() {
        DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
        // Returns true only when the task is still in status 4 and its file exists. In that case
        // it launches the install intent and tracks exposure.
        if (task != null && task.getStatus() == 4) {
            String dirPath = task.getDirPath();
            String fileName = task.getFileName();
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                FileUtils.startInstallIntent(getContext(), file);
                notifyMsgClicked(msg);
                return true;
            }
        }
        return false;
    }

    private void registerListener() {
        if (!registered) {
            registered = true;
            LauncherApp.getInstance().getLauncherManager().addListener(this);
        }

    }

    private void unregisterListener() {
        if (registered) {
            registered = false;
            LauncherApp.getInstance().getLauncherManager().removeListener(this);
        }
    }

    private void notifyMsgClicked(FolderOptMsg msg) {
        FolderOptManager.getInstance(getContext()).trackMsgExposure(msg, msg.getPkgName());
    }

    /**
     * A disconnected network ends the call silently. The action runs at once when the APN type is
     * 4 or the last stored reminder time is within one hour (3,600,000 ms) either side of now. A
     * reminder 30 minutes ago, for example, runs it directly. Otherwise the confirm dialog is
     * shown with the action attached to its positive button.
     */
    private void runWithNetworkCheck(Runnable action) {
        Context context = getContext();
        NetworkUtil.refresh(context);
        if (!NetworkUtil.isConnected()) {
            return;
        }

        if (NetworkUtil.getApnType() == 4
                || Math.abs(System.currentTimeMillis() - FolderOptSettings.getInstance(context).getLastRemind3gTime()) <= 60 * 60 * 1000L) {
            action.run();
        } else {
            // 3g
            dialog = createWifiRemindDialog(action);
            dialog.show();
        }
    }

    private Dialog createWifiRemindDialog(Runnable action) {
        Resources resources = getResources();
        String message =
                resources.getString(R.string.folder_opt_3g_remind_title);
        String content =
                resources.getString(R.string.folder_opt_3g_remind_msg);

        // Built on the Launcher instance rather than this view's context; button 1 is highlighted,
        // and only the positive button gets a listener here.
        TitleMessageDialog dialog =
                DialogFactory.createTextDialog(Launcher.getInstance(), message,
                        content, true);
        dialog.setPositiveText(R.string.common_dialog_ok);
        dialog.setHighlightButton(1);
        dialog.setNegativeText(R.string.common_dialog_cancel);
        dialog.setPositiveListener(new ConfirmDialogListener(this, dialog, action));

        return dialog;
    }

    private void handleDownloadAction(int taskId) {
        runWithNetworkCheck(new ItemActionRunnable(this, taskId));
    }

    private void continueDownload() {
        runWithNetworkCheck(new RefreshRunnable(this));
    }

    /**
     * Any existing task for the URL is deleted, and a stale file with the same name is removed
     * before submitting. The button shows downloading at 0% before the manager calls back. The two
     * reports at the end run whether or not a URL was present.
     */
    final void startDownloadTask() {
        String url = msg.getDownloadUrl();

        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = downloadManager.getTaskByUrl(url);
            if (task != null) {
                downloadManager.deleteTask(task.getTaskId(), true);
            }

            // The file name is the package name plus ".apk", so each package reuses one file per
            // download directory.
            String fileName = msg.getPkgName() + ".apk";
            task = new DownloadTask();
            String dirPath = task.getDirPath();
            // The download directory is used only when the new task has no directory set.
            if (StringUtils.isEmpty(dirPath)) {
                task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
            }
            task.setUrl(url);
            task.setTitle(msg.getTitle());
            task.setFileName(fileName);
            task.setModelType("task_type_no_download_manager_page");
            task.setExtraData(msg.getPkgName());
            task.setIconUrl(OptUtils.resolveIconUrl(LauncherApp.getInstance(), msg.getIconUrl()));
            task.setPackageName(msg.getPkgName());

            File file = new File(task.getDirPath(), task.getFileName());
            if (file.exists()) {
                file.delete();
            }

            setButtonState(2, 0);
            downloadManager.submitTask(task, this);
        }
        OptStatUtil.reportFolderMsg737(getContext(), msg);
        OptReporter.getInstance(getContext()).reportOptType3(msg, 0);
    }

    /**
     * States 3 and 5 render the same. State 2 sets progress without text. States 0 and 1 differ
     * only in text. Any other value, such as 6 or 7, leaves the button unchanged.
     */
    private void setButtonState(int state, int progress) {
        if (state == 0) { // 下载
            downloadButton.setState(0);
            downloadButton.setTextResource(R.string.folder_opt_text_download);
        } else if (state == 1) { // 等待
            downloadButton.setState(0);
            downloadButton.setTextResource(R.string.folder_opt_text_waiting);
        } else if (state == 2) { // 下载中
            downloadButton.setState(1);
            downloadButton.setProgress(progress);
        } else if (state == 3) { // 继续
            downloadButton.setState(1);
            downloadButton.setProgress(progress);
            downloadButton.setTextResource(R.string.folder_opt_text_continue);
        } else if (state == 5) {
            downloadButton.setState(1);
            downloadButton.setProgress(progress);
            downloadButton.setTextResource(R.string.folder_opt_text_continue);
        } else if (state == 4) {// 安装
            downloadButton.setState(0);
            downloadButton.setTextResource(R.string.folder_opt_text_install);
        } else if (state == 8) {
            downloadButton.setState(0);
            downloadButton.setTextResource(R.string.folder_opt_text_open);
        }
    }

    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkConnected(LauncherApp.getInstance())) {
            showNetworkError(R.string.update_check_faild);
            return false;
        }
        return true;
    }

    private void showNetworkError(int id) {
        // Posting runs the toast runnable on the UI thread after the current call returns.
        post(new UpdateFailToastRunnable(this, R.string.update_check_faild));
    }
}
