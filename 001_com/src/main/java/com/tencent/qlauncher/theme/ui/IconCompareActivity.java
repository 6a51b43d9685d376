/*
 * Shows the icon comparison list for one theme and drives the check for that theme's updated icons
 * and their download. The theme comes from the intent's theme id extra, or the current theme if
 * the extra is absent; if no ThemeInfo is found the screen finishes at once. startIconUpdate
 * starts HDIconUpdateService with a query action and registers a local receiver. When the matching
 * finished broadcast arrives, the receiver shows a size dialog, starts the download through
 * ThemeManager, or shows a toast. Download state then returns through onTaskStateChanged, whose
 * listener is added in onResume and removed in onPause.
 */
package com.tencent.qlauncher.theme.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.ui.AppDownloadButton;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.LoadingDialog;
import com.tencent.qlauncher.theme.task.ThemeManager;
import com.tencent.qlauncher.theme.task.ThemeTaskListener;
import com.tencent.qlauncher.theme.task.ThemeTaskState;
import com.tencent.qlauncher.theme.controller.ThemeController;
import com.tencent.qlauncher.theme.core.ThemeInfo;
import com.tencent.qlauncher.theme.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.memory.ImageMemoryCache;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.fragment.BaseSettingActivity;
import com.tencent.yiya.manager.NetworkManager;

import qrom.component.log.QRomLog;

/**
 * Activity for update single theme's icon, show icon compare list inside this
 * activity.
 */
public class IconCompareActivity extends BaseSettingActivity implements ThemeTaskListener {

    public static final String TAG = "IconCompareActivity";

    private LinearLayout headerView;

    /**
     * Bound to the main looper so that runnables posted from onTaskStateChanged and the deferred
     * update in onResume touch views on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null only between registerCheckUpdateReceiver and unregisterCheckUpdateReceiver; both
     * methods test it, so repeated calls neither register twice nor unregister a receiver that is
     * not registered.
     */
    private BroadcastReceiver checkUpdateReceiver;

    SettingViewHolder compareHelper;
    SecretWordAdapter compareObserver;
    
    LoadingDialog loadingDialog;

    /** 标记是否正在检查更新 */
    boolean checkingUpdate;

    public static final String KEY_CHECK_UPDATE_RESULT = "key_check_update_result";
    public static final String KEY_DOWNLOADED_FAIL_REASON = "key_download_fail_reason";
    
    /** 主题检查更新结束后更新界面的广播 */
    public static final String ACTION_CHECK_UPDATE_FINISHED = AppConstants.PACKAGE_NAME
            + ".IconUpdateFragment.ACTION.check_update_finished";
    
    /** 检查更新结果 */
    public static final int RESULT_SUCCEED = 0;

    public static final int RESULT_FAILED = 1;
    
    /** 最多展示的应用名个数 */
    public static final int MAX_SHOW_APP_TITLE_COUNT = 5;
    
    /** 资源下载失败原因 */
    public static final int REASON_UNCERTAIN = 0;
    public static final int REASON_NETWORK = 1;
    public static final int REASON_SDCARD = 2;

    /** 主题信息 */
    ThemeInfo themeInfo;
    String hdIconUpdateText;

    boolean updateCompleted = false;

    /** 更新按钮 */
    AppDownloadButton downloadButton;

    /** 应用图标列表 */
    ListView listView;
    /** 空view */
    View emptyView;
    /** 高清图标下载状态 */
    int downloadState = 2;

    /** 列表滚动监听器 */
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    
    /**
     * Set at the end of onCreate and cleared at the end of every onResume, so the deferred update
     * is posted at most once per creation.
     */
    private boolean firstResume = false;

    /** sdcard 是否已经成功监听 */
    private boolean sdcardReceiverRegistered = false;

    /**
     * Created lazily on the first registration and reused for later ones.
     */
    private BroadcastReceiver sdcardReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before the early finish below; onDestroy lowers it without any condition, so the
        // count stays balanced even when no theme is found.
        ThemeManager.activeCount++;
        setContentView(this.inflateContent(R.layout.launcher_setting_icon_compare));

        // 获取主题信息
        int themeId = getIntent().getIntExtra("HDIconUpdateService.KEY.THEME_ID",
                ThemeController.getInstance().getCurrentThemeId());
        themeInfo = ThemeController.getInstance().getThemeInfo(0, themeId);
        // Finishing inside onCreate skips onResume and onPause, so their uses of themeInfo and
        // compareObserver are never reached while these are null.
        if(null == themeInfo) {
            finish();
            return;
        }
        // Automatic checking stays off while this screen is open; onDestroy turns it back on only
        // when themeInfo is set, which is exactly when this line ran.
        ThemeController.getInstance().setAutoCheck(false);
        TextView textTitle = (TextView) findViewById(R.id.setting_compare_icon_title);
        textTitle.setText(String.format(getString(R.string.update_app_icon_title), themeInfo.name));
        textTitle.setOnClickListener(new TitleClickListener(this));

        downloadButton = (AppDownloadButton) findViewById(R.id.icon_download);
        downloadButton.setVisibility(View.GONE);
        downloadButton.setProgressDrawable(R.drawable.launcher_download_btn_progress);
        downloadButton.setFinishDrawable(R.drawable.launcher_download_btn_finish);
        downloadButton.setPressedBackground(R.drawable.launcher_download_btn_pressed_bg);

        downloadButton.setOnClickListener(new DownloadClickListener(this));

        listView = (ListView)findViewById(R.id.icon_compare_listview);
        // A different overscroll mode is set only on small-screen or low-RAM devices, and not when
        // sLessGingerbread is set.
        if ((DeviceUtils.isSmallScreen || DeviceUtils.isLowRam) && !LauncherApp.sLessGingerbread) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_ALWAYS);
        }
        headerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.launcher_setting_icon_compare_header,
                null);
        listView.addHeaderView(headerView);
        
        listView.setOnScrollListener(scrollListener);
        // The empty view is found through the list's parent, so the layout must place the list
        // directly inside a RelativeLayout that holds R.id.empty, or this cast fails.
        emptyView = ((RelativeLayout) listView.getParent()).findViewById(R.id.empty);

        compareHelper = new SettingViewHolder(this, themeInfo.id);
        // onResume hides this object and onPause makes it visible again and stops its refreshing.
        compareObserver = compareHelper.createObserver();
        hdIconUpdateText = getString(R.string.show_hd_icon_update);
        // 开始主题检查更新和高清图标下载状态的更新
        new CheckUpdateStatusTask(this).execute();
        firstResume = true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.activeCount--;
        ThemeManager.getInstance().release();
        unregisterCheckUpdateReceiver();
        if (null != themeInfo) {
            ThemeController.getInstance().setAutoCheck(true);
        }
    }
    
    /**
     * Appends the count in brackets to the label; a size of 3 gives the label followed by "(3)".
     */
    final void updateHdIconText(int size) {
        TextView hdText = (TextView)headerView.findViewById(R.id.hd_icon_text);
        hdText.setText(getResources().getString(R.string.update_app_icon_hd) + "(" + size + ")");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        QRomLog.d(TAG, "onNewIntent begin");
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        compareObserver.setVisible(false);
        registerSdcardReceiver();
        // The listener, status and progress all use the key of this theme id with type byte 0, and
        // onPause removes the same key.
        ThemeManager.getInstance().addListener(themeInfo.id, (byte) 0, this);
        byte status = ThemeManager.getInstance().getStatus(themeInfo.id, (byte) 0);
        float progress = ThemeManager.getInstance().getProgress(themeInfo.id, (byte) 0);
        QRomLog.d(TAG, "current Download status is " + status);
        QRomLog.d(TAG, "current Download progress is " + progress);
        // Statuses 1 and 2 both count as a download in progress: the button is disabled and
        // labelled as updating, and no deferred update is posted.
        switch (status) {
            case 1:
            case 2: {
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.download_app_icon_updating);
                int realP = (int) (progress) * 100;
                downloadButton.setProgress(realP);
                break;
            }
            default:
                if (firstResume) {
                    // On any other status, the first resume after creation schedules a deferred UI
                    // update 300 ms later on the main thread.
                    uiHandler.postDelayed(new DeferredUpdateRunnable(this), 300);
                }
                break;
        }
        firstResume = false;
    }

    /**
     * 注册主题检查更新完毕的广播监听程序
     */
    private void registerCheckUpdateReceiver() {
        if (checkUpdateReceiver == null) {
            // Anonymous receiver, so it can read this activity's themeInfo and checkingUpdate
            // directly.
            checkUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    final String action = intent.getAction();
                    QRomLog.trace(TAG, "mCheckUpdateReceiver->onReceive() action = " + action);
                    if (ACTION_CHECK_UPDATE_FINISHED.equals(action)) {
                        QRomLog.d(TAG, ACTION_CHECK_UPDATE_FINISHED);
                        // 接收指定的主题ID检查更新广播
                        int themeId = intent.getIntExtra("HDIconUpdateService.KEY.THEME_ID",
                                ThemeController.getInstance().getCurrentThemeId());
                        QRomLog.d(TAG, "themeId = " + themeId);
                        // Broadcasts for other themes are ignored; a broadcast without the id
                        // extra counts as being for the current theme.
                        if (themeInfo.id == themeId) {
                            // Only the first broadcast after startIconUpdate set checkingUpdate is
                            // handled, and the receiver unregisters itself at once, so one check
                            // produces one response.
                            if (checkingUpdate) {
                                checkingUpdate = false;
                                unregisterCheckUpdateReceiver();
                                // A broadcast without a result extra is treated as a failure.
                                int result = intent.getIntExtra(KEY_CHECK_UPDATE_RESULT, RESULT_FAILED);

                                if (result == RESULT_SUCCEED) {
                                    // 检查更新成功，显示差异
                                    if (themeInfo.appTitles != null
                                            && themeInfo.appTitles.size() > 0) {
                                        // On network type 1 the download starts straight away and
                                        // the loading dialog stays up; on any other type the
                                        // dialog is dismissed and the user is asked first, with
                                        // the total size shown.
                                        if(NetworkManager.getNetworkType(IconCompareActivity.this) != 1) {
                                            dismissLoadingDialog();
                                            showDownloadTipsDialog();
                                        } else {
                                            startThemeDownload();
                                        }
                                    } else {
                                        // 检查更新成功，无任何更新
                                    	dismissLoadingDialog();
                                        showToast(R.string.update_app_icon_no_update);
                                    }

                                } else if (result == RESULT_FAILED) {
                                    // 检查更新失败
                                    dismissLoadingDialog();
                                    int reason = intent.getIntExtra(IconCompareActivity.KEY_DOWNLOADED_FAIL_REASON, REASON_UNCERTAIN);
                                    // The network message is the default, so REASON_UNCERTAIN and
                                    // any unknown reason show the same text as REASON_NETWORK;
                                    // only REASON_SDCARD changes it.
                                    int iconResId = R.string.theme_download_network_error_msg;
                                    if(REASON_NETWORK == reason) {
                                        iconResId = R.string.theme_download_network_error_msg;
                                    } else if (REASON_SDCARD == reason){
                                        iconResId = R.string.theme_download_sdcard_error_msg;
                                    }
                                    showToast(iconResId);
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CHECK_UPDATE_FINISHED);
            // Registered with the local broadcast manager on the application context, so only
            // broadcasts sent locally within the app reach it.
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).registerReceiver(
                    checkUpdateReceiver, filter);
        }
    }

    /**
     * 检查高清图标更新
     */
    final void startIconUpdate() {
        // 检查SD卡是否存在
        if (!StorageUtils.isSdcardMounted()) {
            showToast(R.string.download_app_icon_no_sdcard);
            this.downloadState = 1;
            downloadButton.setEnabled(true);
            downloadButton.setText(R.string.update_app_icon_check);
        } else {
            // The flag is set and the receiver registered before the service starts, so a quick
            // finished broadcast is not lost.
            checkingUpdate = true;
            registerCheckUpdateReceiver();
            Intent intent = new Intent(this, HDIconUpdateService.class);
            intent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE");
            // 用themeID标注是检测当前主题的图标还是非当前主题
            intent.putExtra("HDIconUpdateService.KEY.THEME_ID", themeInfo.id);
            startService(intent);
            
            showLoadingDialog();
        }
    }
    
    /**
     * 检查更新中...
     */
    private void showLoadingDialog() {
        // The dialog is built once and reused; its animation and its listeners are set up only on
        // that first creation.
        if(null == loadingDialog) {
            loadingDialog = LoadingDialog.create(this, 32);
            loadingDialog.setContentLayout(R.layout.launcher_process_dialog);
            ImageView anim = (ImageView) loadingDialog.findViewById(R.id.launcher_loading_anim);
            if (null != anim) {
                Animation animation = AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading);
                anim.startAnimation(animation);
            }
            loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }
    
    final void dismissLoadingDialog() {
        if(null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        
        // Whenever the silent-update preference is false, each call also opens the silent-update
        // dialog, on success and failure paths alike.
        boolean allowUpdate = SettingsManager.getInstance().preferences
                .getBoolean("allow_silent_update_hdicon");
        if (!allowUpdate) {
            showSilentUpdateDialog();
        }
    }

    /**
     * 反注册主题更新检查状态的广播监听程序
     */
    final void unregisterCheckUpdateReceiver() {
        if (checkUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).unregisterReceiver(
                    checkUpdateReceiver);
            checkUpdateReceiver = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing stops and the observer is made visible while the screen is in the background;
        // onResume hides it again.
        compareObserver.setRefreshing(false);
        compareObserver.setVisible(true);
        unregisterSdcardReceiver();
        // Removes the listener added in onResume, so no task callbacks arrive while the activity
        // is paused.
        ThemeManager.getInstance().removeListener(themeInfo.id, (byte) 0, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared image memory cache when the window is detached, and again in
        // onTrimMemory.
        ImageMemoryCache.getInstance().clear();
    }

    @TargetApi(14)
    @Override
    public void onTrimMemory(int level) {
        QRomLog.trace(TAG, "onTrimMemory() level = " + level);
        super.onTrimMemory(level);
        ImageMemoryCache.getInstance().clear();
    }

    private void registerSdcardReceiver() {
        if (sdcardReceiverRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            // Media mount broadcasts carry file URIs, so without the "file" data scheme this
            // filter would match no unmount intent.
            filter.addDataScheme("file");
            if (null == sdcardReceiver) {
                sdcardReceiver = new SdcardChangeReceiver();
            }
            registerReceiver(sdcardReceiver, filter);
            sdcardReceiverRegistered = true;
        }
    }

    private void unregisterSdcardReceiver() {
        if (this.sdcardReceiverRegistered) {
            try {
                if (this.sdcardReceiver != null) {
                    unregisterReceiver(sdcardReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdcardReceiverRegistered = false;
        }
    }

    @Override
    public void onTaskStateChanged(int themeId, ThemeTaskState state) {
        QRomLog.d(TAG, "in onPostExecute, ui progress is : " + state.progress);
        // Callbacks for other themes are dropped; matching ones are moved to the main thread.
        if (themeId == themeInfo.id) {
            uiHandler.post(new TaskStateRunnable(this, state));
        }
    }

    final void showToast(int resid) {
        // One Toast is kept and its text replaced, so quick messages replace each other instead of
        // queuing.
        if(toast == null) {
            toast = Toast.makeText(LauncherApp.getInstance(), resid, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resid);
        }
        toast.show();
    }
    
    private Toast toast;

    private void showSilentUpdateDialog() {
        QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(this, 133, true);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.allow_silent_update_hdicon_message);
        dialog.setButtons(android.R.string.ok, android.R.string.cancel);

        View.OnClickListener ok = new SilentUpdateOkListener(this, dialog);
        View.OnClickListener cancel = new SilentUpdateCancelListener(this, dialog);

        dialog.setButtonListeners(ok, cancel);
        dialog.setOnDismissListener(new SilentUpdateDismissListener(this));
        // Not cancelable, so the user has to pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    final void showDownloadTipsDialog() {
        // 统计全部图标总共大小
        long sizeKb = HDIconUpdateService.getTotalIconSize(themeInfo.id) / 1000;
        // 弹出对话框告知用户
        final String message = String.format(getResources().getString(R.string.download_app_icon_tips), String.valueOf(sizeKb));
        
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(this, 133, true);
        dialog.setButtons(android.R.string.ok, android.R.string.cancel);
        View.OnClickListener ok = new DownloadTipsOkListener(this, dialog);
        View.OnClickListener cancel = new DownloadTipsCancelListener(this, dialog);
        dialog.setButtonListeners(ok, cancel);

        dialog.setTitle(R.string.info);
        dialog.setMessage(message);

        dialog.show();
    }
    
    final void startThemeDownload() {
        if (null != themeInfo) {
            showLoadingDialog();
            // The download gets a new ThemeInfo holding only id, path, appTitles, size and url;
            // the appTitles list is passed by reference.
            ThemeInfo info = new ThemeInfo();
            info.id = themeInfo.id;
            info.path = themeInfo.path;
            info.appTitles = themeInfo.appTitles;
            info.size = themeInfo.size;
            info.url = themeInfo.url;
            ThemeManager.getInstance().startDownload(info);
            // The button stays disabled until a task state update changes it.
            downloadButton.setEnabled(false);
            downloadButton.setText(R.string.download_app_icon_updating);
        }
    }

    /** sdcard 卸载时提示用户 */
    class SdcardChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            QRomLog.trace(TAG, "SdcardChangeReceiver->onReceive() action = " + action);
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                Toast.makeText(IconCompareActivity.this, R.string.theme_download_sdcard_error_msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
