/*
 * Shows the launcher's download list and keeps it in step with the download service. onCreate
 * builds the views and shows a spinner. onStart registers this activity as a listener and posts
 * message 120, which retries every 100 ms until the service reports a connection or ten tries have
 * passed, then starts a DownloadLoadTask. Task changes are reposted as message 119 to a
 * main-looper handler, which finds the task's visible row and either redraws that row or rebuilds
 * the whole list. The adapter reports back through AdapterCallback, which switches the screen to
 * the empty view.
 */
package com.tencent.qlauncher.engine.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.ui.FiexedListView;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.manager.DownloadServiceListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.PageChangeListener;
import com.tencent.settings.fragment.BaseSettingActivity;

import java.lang.ref.WeakReference;

public class LauncherDownloadManagerActivity extends BaseSettingActivity implements Handler.Callback, View.OnClickListener, DownloadServiceListener, AdapterCallback, PageChangeListener {

    /**
     * Boolean intent extras read by trackLaunchSource to log where the screen was opened from;
     * both can be set at once.
     */
    public static final String DOWNLOAD_FROM_NOTIFICATION_EXTRA = "download_from_notification";
    public static final String DOWNLOAD_FROM_ACCOUNT_EXTRA = "download_from_account";
    /**
     * Built on the main looper in initViews, so both message codes 119 and 120 are handled on the
     * UI thread no matter which thread posted them.
     */
    private MessageHandler messageHandler;
    LauncherDownloadListAdapter listAdapter;
    FiexedListView downloadList;
    private View noContentView;
    private View headerView;
    private View dividerView;
    private ProgressBar loadingView;

    private LauncherDownloadManager downloadManager;

    /**
     * Counts the retries of message 120 while the service is not connected; it is reset to zero
     * whenever loading starts, so each onStart gets a fresh budget of ten.
     */
    private int pollCount;

    /**
     * Set by onServiceConnected and cleared on disconnect and in onStop, so after a restart the
     * screen polls again instead of trusting an old connection.
     */
    private boolean serviceConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createPagedView(R.layout.launcher_download_manager));
        initViews();
        // The spinner stays until the loader or the adapter calls showContent or showNoContent.
        showLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so task changes are only handled while the screen
        // is visible.
        downloadManager.addListener(this);
        DownloadNotificationManager.getInstance().show();
        // Starts the service poll; if the service is already connected, the first message loads
        // the list at once.
        messageHandler.sendEmptyMessage(120);
        SilentInstallUtil.onSettingsReturned(this, listAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        serviceConnected = false;
        downloadManager.removeListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // a task's state changed
            case 119:
                if (msg.obj != null && msg.obj instanceof DownloadTask) {
                    DownloadTask task = (DownloadTask) msg.obj;
                    boolean refreshList = false;
                    boolean hasShownAllCompleted = false;
                    // Only rows attached to the list view are scanned, so a task whose row is
                    // scrolled off screen gets no update here.
                    int size = downloadList.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View itemView = downloadList.getChildAt(i);
                        Object obj = itemView.getTag();
                        if (obj != null && obj instanceof DownloadItemViewHolder) {
                            DownloadItemViewHolder holder = (DownloadItemViewHolder) obj;
                            DownloadTask holderTask = holder.getTask();
                            if (holderTask != null) {
                                if (LauncherDownloadListAdapter.isHeaderItem(holderTask)) {
                                    // The flag is set only by a header row scanned before the
                                    // matching row, so a header below that row cannot affect this
                                    // update.
                                    hasShownAllCompleted = LauncherDownloadListAdapter.isNotDownloadingHeader(holderTask);
                                }
                                if (holderTask.getTaskId() == task.getTaskId()) {
                                    holder.setTask(task);
                                    holder.setTaskTag(task);
                                    listAdapter.replaceTask(task);
                                    // Status 4, or a header above the row reporting the
                                    // non-downloading section, rebuilds the whole list instead of
                                    // redrawing one row.
                                    refreshList = task.getStatus() == 4 || hasShownAllCompleted;
                                    if (refreshList) {
                                        listAdapter.refreshList();
                                        break;
                                    }
                                    // Otherwise only this row is redrawn, using the progress the
                                    // adapter holds for the task id.
                                    holder.refresh(listAdapter.getProgress(task.getTaskId()));
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // wait for the download service, loading anyway after ten tries
            case 120:
                // Example: with no connection, the first message is handled at once and then
                // reposts itself every 100 ms. On the tenth miss, about 0.9 s after onStart, the
                // list loads anyway.
                if (serviceConnected) {
                    pollCount = 0;
                    // Removing any queued retry stops a connection that arrives mid-poll from
                    // causing a second load.
                    messageHandler.removeMessages(120);
                    loadDownloads();
                } else {
                    pollCount++;
                    if (pollCount >= 10) {
                        pollCount = 0;
                        messageHandler.removeMessages(120);
                        loadDownloads();
                    } else {
                        messageHandler.sendEmptyMessageDelayed(120, 100L);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header closes the screen with the settings exit animation and no enter
            // animation.
            case R.id.download_header:
                finish();
                overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateWhenChange() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listAdapter != null) {
            // Undoes the receiver registration made in initViews.
            listAdapter.unregisterInstallReceiver();
            listAdapter.hideLoading();
        }
    }

    @Override
    public void onTaskStateChanged(DownloadTask task) {
        // Nothing is posted until the list view exists. The handler receives the same task object,
        // not a copy.
        if (task != null && downloadList != null) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 119;
            msg.obj = task;
            msg.sendToTarget();
        }
    }

    private void initViews() {
        downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
        DownloadRegistry.register(this);
        messageHandler = new MessageHandler(Looper.getMainLooper(), this);
        downloadList = (FiexedListView) findViewById(R.id.download_list);
        headerView = findViewById(R.id.download_header);
        dividerView = findViewById(R.id.download_divider);
        loadingView = (ProgressBar) findViewById(R.id.download_loading_view);
        noContentView = findViewById(R.id.download_no_content);
        listAdapter = new LauncherDownloadListAdapter(LauncherDownloadManagerActivity.this);
        listAdapter.setCallback(new WeakReference<AdapterCallback>(this));
        // The install receiver registered here is unregistered in onDestroy.
        listAdapter.registerInstallReceiver();
        headerView.setOnClickListener(this);
        trackLaunchSource();
    }

    private void loadDownloads() {
        new DownloadLoadTask(this).execute();
    }

    /**
     * Each of the three show methods sets all five views, so whichever one ran last fully decides
     * what is visible.
     */
    private void showLoading() {
        headerView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        downloadList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    final void showNoContent() {
        headerView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        downloadList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    final void showContent() {
        headerView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        downloadList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
    }

    @Override
    public void updateUINoContent() {
        // Hides the download notification that onStart showed before switching to the empty state.
        DownloadNotificationManager.getInstance().hide();
        showNoContent();
    }

    @Override
    public void onServiceConnected() {
        serviceConnected = true;
        // Asks for an immediate load; the handler then clears any retry that is still queued.
        messageHandler.sendEmptyMessage(120);
    }

    @Override
    public void onServiceDisconnected() {
        serviceConnected = false;
    }

    private void trackLaunchSource() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                if (intent.getBooleanExtra(DOWNLOAD_FROM_NOTIFICATION_EXTRA, false)) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1164");
                }
                if (intent.getBooleanExtra(DOWNLOAD_FROM_ACCOUNT_EXTRA, false)) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1171");
                }
            } catch (Exception e) {}
        }
        // This action is logged on every launch, in addition to any source-specific action taken
        // from the extras.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1172");
    }
}
