/*
 * Shows the launcher's version-update page: a pager of feature descriptions plus one progress
 * button that drives download and install. Data flows from the VersionUpdateManager singleton into
 * fields through loadUpdateInfo. It reaches the button through refreshUpdateState, onUpdateResult
 * or applyButtonState, each of which sets both text and a string tag. onClick reads that tag back
 * to choose an action, so the tag acts as the button's state. Manager status callbacks are added
 * on attach and removed on detach, together with the finish-setting receiver registered at
 * construction.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LoadingDialog;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.MenuStateListener;
import com.tencent.qlauncher.preference.UpgradeInfo;
import com.tencent.qlauncher.preference.VersionUpdateManager;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qlauncher.widget.v3.LauncherProgressBar;
import com.tencent.qlauncher.widget.v3.ViewPagerV3;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingValues;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.RemoteEnv;

/**
 * update detail view
 */
public final class SettingVersionUpdateDetailView extends BaseSettingView
    implements View.OnClickListener, MenuStateListener {

  private LauncherHeaderView headerView;
  
  // 更新显示相关视图
  ViewPagerV3 infoViewPager;
  /**
   * Built once in initViews; its pages are replaced whenever refreshUpdateState or onUpdateResult
   * hands it new UpgradeInfo.
   */
  SettingVersionUpdateDetailView$InfoPagerAdapter infoAdapter;
  TextView indicatorView;
  /**
   * Kept so code can call onPageSelected for the current item after the pager data changes,
   * without a real swipe.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;  
  /**
   * Its string tag records which action a click performs, and every show method sets the tag
   * together with the text.
   */
  private LauncherProgressBar updateButton;
  private UpgradeInfo updateInfo;
  
  // 更新下载数据
  String updateDesc;

  /**
   * Filled from UpgradeInfo.title in loadUpdateInfo and passed to the download and install calls.
   */
  String downloadUrl;
  /**
   * Patch URL when updateKind is 1, otherwise the full package URL; it is empty without info,
   * which blocks download clicks.
   */
  String updateId;
  String checksum;
  /**
   * Size shown in the available-version label; it is empty unless both the patch and package sizes
   * are present.
   */
  String formattedSize;
  
  /**
   * Last slot state copied from the manager when it was 5, 8 or 7; startDownload resets it to 0
   * after a failed patch.
   */
  int updateState;
  /**
   * Slot copied from checkResult, where 1 means secondary and anything else primary; it also
   * filters onDownloadUpdate events.
   */
  int updateType;
  /**
   * A value of 1 selects the patch URL, size and label; any other value selects the full package.
   */
  int updateKind;
  /**
   * Remote version compared with the local one before a download; it is 0 without info.
   */
  int remoteVersionCode;

  
  /**
   * Format strings with one progress placeholder, loaded in the constructor before any button
   * update uses them.
   */
  private String downloadingText = null;
  private String pauseText = null;
  
  LoadingDialog loadingDialog;
  /**
   * Set at the end of initViews; onUpdateResult does nothing until it is true.
   */
  private boolean viewInitialized = false;
  

  /**
   * Closes this page when the settings activity broadcasts its finish action.
   */
  private final BroadcastReceiver finishSettingReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SettingsActivity.ACTION_FINISH_SETTING_ACTIVITY
					.equals(action)) {
				finishSettingView();
			}
		}
	};
	


  public SettingVersionUpdateDetailView(Context context, boolean floating) {
    this(context, null, floating);
  }
  
  /**
   * initLayout runs first, then initViews inflates the page into this view and wires the
   * listeners.
   */
  private SettingVersionUpdateDetailView(Context context,
      AttributeSet attrs, boolean floating) {
    super(context, null, floating);
    initLayout(context);
    initViews(getContext());
  }
  
  @Override
  protected final String getItemKey() {
    return null;
  }
  
  @Override
  protected final View createContentView(LayoutInflater inflater) {
    // The page is inflated straight into this view by initViews, so no separate content view is
    // returned.
    return null;
  }

  @Override
  protected final void onContentViewAttached(View v) {
  }
  
  /**
   * Order matters here. Strings load before the button can format them, and the adapter gets its
   * feature listener before any setUpdateInfo call, so every feature view receives it.
   */
  private void initViews(Context context) {
    // 加载字串
    loadUpdateStrings();
    
    IntentFilter filter = new IntentFilter(
    		SettingsActivity.ACTION_FINISH_SETTING_ACTIVITY);
    context.registerReceiver(finishSettingReceiver, filter);
    
    // 布局
    LayoutInflater inflate =  LayoutInflater.from(context);
    inflate.inflate(R.layout.launcher_setting_version_update_detail_view, this, true);
    
    // 更新按钮
    updateButton = (LauncherProgressBar) findViewById(R.id.btn_update);
    // The update button and the header back button both route to this view's onClick, which tells
    // them apart by id.
    updateButton.setOnClickListener(this);
    
    // 标题栏
    headerView = (LauncherHeaderView) findViewById(R.id.view_header);
    headerView.getBackButton().setOnClickListener(this);
    headerView.setTitle(R.string.setting_about_launcher_update_item_title_text);
    
    // 升级功能说明和更新内容
    infoViewPager = (ViewPagerV3) findViewById(R.id.viewpager_info);
    indicatorView = (TextView) findViewById(R.id.tv_indicator);
    pageChangeListener = new PageIndicatorListener(this);
    infoViewPager.setOnPageChangeListener(pageChangeListener);
    infoAdapter = new SettingVersionUpdateDetailView$InfoPagerAdapter(context);
    infoAdapter.setFeatureListener(new ScrollLockAdapter(this));
    infoViewPager.setAdapter(infoAdapter);
    infoViewPager.setOnTouchListener(new PagerTouchListener(this));
    viewInitialized = true;
  }

  
  @Override
  protected final void onAttachedToWindow() {
    // Data is loaded on each attach rather than in the constructor, so the page shows the
    // manager's current state.
    super.onAttachedToWindow();
    
    // 从通知进入版本更新页面时检查或刷新版本更新信息
    if (settingsListener != null && RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
      // Applies only in the Chinese locale with a listener. A push-notification entry starts a
      // forced check and shows the wait dialog when checkUpgrade returns true; onUpdateStateChange
      // closes that dialog.
      if (settingsListener.isVersionUpdateFromPushNotification()) {
        if (VersionUpdateManager.getInstance().checkUpgrade(true)) {
          showLoadingDialog();
        }
      } else if (settingsListener.isVersionUpdateFromNotification()) {
        // 从提示通知进入时刷新数据
        VersionUpdateManager.getInstance().reloadVersionInfo();
      }
    }
    
    // 加载更新界面
    loadUpdateInfo();
    // loadUpdateInfo must run before this, since refreshUpdateState reads updateInfo, updateId,
    // updateType and updateState. The status listener is added afterwards, so callbacks find the
    // fields filled.
    refreshUpdateState();
    
    // 监听状态变化
    VersionUpdateManager.getInstance().addStatusListener(this);
  }
  
  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Undoes both registrations; the receiver was registered once, in the constructor.
    VersionUpdateManager.getInstance().removeStatusListener(this);
    getContext().unregisterReceiver(finishSettingReceiver);
  }
  
  private void loadUpdateStrings() {
    Context context = LauncherApp.getInstance();
    downloadingText = context.getString(R.string.setting_version_update_downloading);
    pauseText = context.getString(R.string.setting_version_update_pause);
  }

  /**
   * 从VersionUpdateManager同步数据刷新界面
   */
  private void refreshUpdateState() {
    // Rebuilds the pages from updateInfo, then reselects the current page so the indicator matches
    // the new page count.
    infoAdapter.setUpdateInfo(updateInfo);
    infoAdapter.notifyDataSetChanged();
    pageChangeListener.onPageSelected(infoViewPager.getCurrentItem());
    
    // 同步状态
    showAvailableVersion();
    // The button defaults to the available label. In the Chinese locale it then follows a live
    // download task for updateId, or the saved slot state when there is no task.
    if (RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
      DownloadTask task = VersionUpdateManager.getInstance()
          .getDownloadTask(updateId);
      if (task != null) {
        int progress = task.getPercent();
        // Task status 6 shows the pause label, and status 0, 2 or 3 shows the progress label, both
        // at the task's percent. Each claims pendingSlot for this slot only while it is still -1.
        if (task.getStatus() == 6) {
          if (VersionUpdateManager.getInstance().pendingSlot == -1) {
            VersionUpdateManager.getInstance().pendingSlot = updateType;
          }
          applyButtonState(3, progress);
        } else if (task.getStatus() == 0
            || task.getStatus() == 2
            || task.getStatus() == 3) {
          if (VersionUpdateManager.getInstance().pendingSlot == -1) {
            VersionUpdateManager.getInstance().pendingSlot = updateType;
          }
          applyButtonState(2, progress);
        }
      } else {
        // Without a task, only saved states 5, 8 and 7 change the button; any other value keeps
        // the available label.
        if (updateState == 5) {
          applyButtonState(5, 0);
        } else if (updateState == 8) {
          applyButtonState(8, 0);
        } else if (updateState == 7) {
          applyButtonState(7, 0);
        }
      }
    }
  }
  
  /**
   * 显示为下载/暂停状态
   */
  private void updateProgressButton(int progress, int state) {
    String label = null;
    // Progress is always applied, but text and tag change only for state 2 or 3. For example,
    // progress 42 in state 2 formats downloadingText with 42 and tags the button as progress, so
    // the next click calls startRefreshThread.
    updateButton.setProgress(progress);
    if (state == 2) {
      updateButton.setTag("key_update_btn_progress");
      label = String.format(downloadingText, progress);
    } else if (state == 3) {
      updateButton.setTag("key_update_btn_pause");
      label = String.format(pauseText, progress);
    }
    if (label != null) {
      updateButton.setText(label);
    }
  }

  /**
   * 更新按钮显示"无需更新"
   */
  private void showNewestVersion() {
    // Calls showAvailableVersion first and then overwrites its text and tag.
    showAvailableVersion();
    updateButton.setText(R.string.current_version_is_newest);
    updateButton.setTag("key_update_btn_newest");
  }

  /**
   * 更新按钮显示"有版本可以更新"
   */
  private void showAvailableVersion() {
    // Picks the patch or full-package label and puts formattedSize into it; an empty size leaves
    // that part of the label blank.
    if (updateKind == 1) {
      updateButton.setText(String.format(LauncherApp.getInstance().getString(
          R.string.setting_version_update_available_patch), formattedSize));
    } else {
      updateButton.setText(String.format(LauncherApp.getInstance().getString(
          R.string.setting_version_update_available), formattedSize));
    }
    updateButton.setTag("key_update_btn_available");
  }

  /**
   * 更新按钮显示"更新准备就绪，马上安装"
   */
  private void showInstallReady() {
    updateButton.setText(R.string.setting_version_update_install);
    updateButton.setProgress(100);
    updateButton.setTag("key_update_btn_install");
  }

  /**
   * 更新按钮显示安装准备中
   */
  private void showInstallPreparing() {
    updateButton.setProgress(100);
    updateButton.setText(R.string.setting_version_update_install_prepare);
    updateButton.setTag("key_update_btn_install_prepare");
  }

  /**
   * 更新按钮显示"更新失败"
   */
  private void showPatchFailed() {
    updateButton.setProgress(100);
    updateButton.setText(R.string.setting_version_update_patch_fail);
    updateButton.setTag("key_update_btn_patch_fail");
  }

  /**
   * 更新按钮显示出错
   */
  private void showErrorState(int reason) {
    updateButton.setProgress(100);
    updateButton.setText(R.string.update_error);
    updateButton.setTag("key_update_btn_error");
  }
  
  /**
   * 显示特定状态
   */
  private void applyButtonState(int state, int progress) {
    // Maps state codes to the button: 1 hides it, 0 available, 5 install ready, 2 and 3 progress,
    // 6 a no-storage toast plus error, 4 error, 8 patch failed, 7 install preparing. Any other
    // code leaves the button unchanged.
    switch (state) {
    case 1:
      updateButton.setVisibility(View.GONE);
      break;
    case 0:
      showAvailableVersion();
      break;
    case 5:
      showInstallReady();
      break;
    case 2:
    case 3:
      updateProgressButton(progress, state);
      break;
    case 6:
      String message = LauncherApp.getInstance().getString(R.string.no_sdcard);
      Toast.makeText(LauncherApp.getInstance(), message, Toast.LENGTH_SHORT).show();
      showErrorState(R.string.update_error);
      break;
    case 4:
      showErrorState(R.string.update_error);
      break;
    case 8:
      showPatchFailed();
      break;
    case 7:
      showInstallPreparing();
      break;
    }
  }
  
  /**
   * 本地版本高于线上版本时确认是否下载
   */
  private void showDownloadConfirm(final String downloadId, final String downloadUrl,
      final int type) {
    String title = getResources().getString(
        R.string.version_update_confirm_download_title);
    String description = getResources().getString(
        R.string.version_update_confirm_download_tips);
    final TitleMessageDialog dialog = new TitleMessageDialog(
        getContext(), title, description, false);
    dialog.setLeftButtonText(android.R.string.cancel);
    dialog.setRightButtonText(android.R.string.ok);
    dialog.setRightButtonTextColor(
        getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));
    // Only the positive button gets a listener here; it receives the dialog together with the
    // download id, URL and slot.
    dialog.setPositiveListener(new ConfirmDialogListener(this,
        dialog,
        downloadId,
        downloadUrl,
        type));
    dialog.show();
  }

  /**
   * 触发下载前更新版本信息并启动更新流程
   */
  final void startDownload(String downloadId, String downloadUrl, int type) {
    // After a failed patch, the matching manager slot state and the local copy go back to 0, so
    // loadUpdateInfo no longer restores state 8.
    if (updateState == 8) {
      // 增量更新失败时重置对应槽位的状态
      if (updateType == 0) {
        VersionUpdateManager.getInstance().primarySlotState = 0;
      } else if (updateType == 1) {
        VersionUpdateManager.getInstance().secondarySlotState = 0;
      }
      updateState = 0;
    }
    if (updateType == 0) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_155");
    } 
    VersionUpdateManager.getInstance().onApkDownloaded(downloadId, downloadUrl, type);
  }
  
  @Override
  public final void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      if (settingsListener != null) {
        settingsListener.backToPreviousPage();
      }
    } else if (v.getId() == R.id.btn_update) {
      // Available and patch-failed both lead to a download, but only when updateId is non-empty.
      if ("key_update_btn_available".equals(v.getTag()) || "key_update_btn_patch_fail".equals(v.getTag())) {
        // 有版本更新,或者增量更新失败,点击后开始下载
        if (!TextUtils.isEmpty(updateId)) {
          // The local version is parsed from PublicBuildInfo.getAppVn. For example, local 7100
          // against remote 7000 asks for confirmation first, while equal versions or local 7000
          // against remote 7100 download at once.
          int current = Integer.valueOf(PublicBuildInfo.getAppVn(getContext())).intValue();
          if (current > remoteVersionCode) {
            // 本地版本大于线上版本,弹出对话框确认是否重新升级
            showDownloadConfirm(updateId, downloadUrl, updateType);
          } else {
            startDownload(updateId, downloadUrl, updateType);
          }
        }
      } else if ("key_update_btn_pause".equals(v.getTag())) {
        // Pause-tag clicks call startPatchCheckThread and progress-tag clicks call
        // startRefreshThread; both log a statistic only for the primary slot.
        if (updateType == 0) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_159");
        }
        VersionUpdateManager.getInstance().startPatchCheckThread();
      } else if ("key_update_btn_progress".equals(v.getTag())) {
        if (updateType == 0) {
          Statistics.logAction("QLAUNCHER_WIFI_COUNT_157");
        } 
        VersionUpdateManager.getInstance().startRefreshThread();
      } else if ("key_update_btn_error".equals(v.getTag())) {
        // 出错时点击后退
        if (settingsListener != null) {
          settingsListener.backToPreviousPage();
        }
      } else if ("key_update_btn_install".equals(v.getTag())) {
        // 安装准备完毕,提示安装
        String savedir = null;
        // The save directory is read only for slot 0; for slot 1, installApk receives null.
        SettingsCloudManager manager = SettingsCloudManager.getInstance();
        if (updateType == 0) {
          savedir = manager.miscHandler.getString("key_rls_apk_save_dir");
        }
        if (updateType == 0) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_163");
        }
        VersionUpdateManager.getInstance().installApk(
            LauncherApp.getInstance(),
            savedir, updateType, downloadUrl, checksum);
      } else if ("key_update_btn_newest".equals(v.getTag())) {
        // 没有新版本,点击后退
        if (settingsListener != null) {
          settingsListener.backToPreviousPage();
        }
      }
    }
  }

  @Override
  public final void onDownloadUpdate(int progress, int state, int slot) {
    // Events for the other slot, and state -1, are ignored; all others go straight to
    // applyButtonState.
    if (slot == updateType) {
      if (state != -1) {
        applyButtonState(state, progress);
      } 
    }
  }

  @Override
  public final void onUpdateStateChange(int state, int kind) {
    // Reloads the fields before showing the result so labels use the new info, then closes any
    // wait dialog; kind is not used.
    loadUpdateInfo();
    onUpdateResult(state);
    dismissLoadingDialog();
  }
  
  @Override
  public final void onSettingsChange(String category, String key, String value) {
    // Turning the version_update_push setting on requests a push again before the base class
    // handles the change.
    if ("version_update_push".equals(key) && 
        SettingValues.isTrue(value)) {
      LauncherApp.getInstance().getLauncherPushManager().requestPush(false,
          "version_update_push");
    }
    super.onSettingsChange(category, key, value);
  }
  
  private void loadUpdateInfo() {
    // checkResult 1 selects the secondary slot with hasPatchSlot1 and patchInfo; any other value
    // selects hasPatch and versionInfo.
    updateType = VersionUpdateManager.getInstance().checkResult;
    boolean isSecondary = updateType == 1;
    updateKind = isSecondary ? VersionUpdateManager.getInstance().hasPatchSlot1 :
        VersionUpdateManager.getInstance().hasPatch;
    updateInfo = isSecondary ? VersionUpdateManager.getInstance().patchInfo :
      VersionUpdateManager.getInstance().versionInfo;
    // Missing info yields empty strings and version 0, so updateId is empty and download clicks do
    // nothing.
    downloadUrl = updateInfo == null ? "" : updateInfo.title;
    updateDesc = updateInfo == null ? "" : updateInfo.text;
    remoteVersionCode = updateInfo == null ? 0 : updateInfo.version;

    boolean isPatch = updateKind == 1;
    updateId = updateInfo == null ? "" : isPatch ? updateInfo.patchUrl : updateInfo.packageUrl;
    // Both sizes must be non-empty even though only one is shown. For example, patchSize "2048"
    // with updateKind 1 formats 2048.0f through FileUtils2.formatSize.
    if (updateInfo == null || TextUtils.isEmpty(updateInfo.patchSize)
        || TextUtils.isEmpty(updateInfo.packageSize)) {
      formattedSize = "";
    } else {
      formattedSize = isPatch ? FileUtils2.formatSize(getContext(), 
          Float.valueOf(updateInfo.patchSize).floatValue()) : FileUtils2.formatSize(
          getContext(), Float.valueOf(updateInfo.packageSize).floatValue());
    }
    
    // 从slot1更新，只需要考虑slot1的状态，不要管slot0的状态
    if (isSecondary) {
      // Only states 5, 8 and 7 of the chosen slot are copied; other values keep whatever
      // updateState held before.
      if (VersionUpdateManager.getInstance().secondarySlotState == 5 ||
          VersionUpdateManager.getInstance().secondarySlotState == 8 ||
          VersionUpdateManager.getInstance().secondarySlotState == 7) {
        updateState = VersionUpdateManager.getInstance().secondarySlotState;
      }
    } else {
      if (VersionUpdateManager.getInstance().primarySlotState == 5 ||
          VersionUpdateManager.getInstance().primarySlotState == 8 ||
          VersionUpdateManager.getInstance().primarySlotState == 7) {
        updateState = VersionUpdateManager.getInstance().primarySlotState;
      }
    }
    
    // The package checksum is passed to installApk together with the download URL.
    checksum = updateInfo == null ? null : updateInfo.packageMd5;
  }
  
  /**
   * 更新检查结束处理
   */
  private void onUpdateResult(int type) {
    // Ignored until initViews has finished; result codes other than 1, 0 and 4 change nothing.
    if (viewInitialized) {
      if (type == 1) {
        infoAdapter.setUpdateInfo(updateInfo);
        infoAdapter.notifyDataSetChanged();
        pageChangeListener.onPageSelected(infoViewPager.getCurrentItem());
        if (updateState == 5) {
          // 已处于"下载完成,等待安装"状态时保留该状态
          showInstallReady();
        } else {
          showAvailableVersion();
        }
      } else if (type == 0) {
        // When there is no update, the pager is emptied before the newest-version button shows.
        infoAdapter.setUpdateInfo((UpgradeInfo)null);
        infoAdapter.notifyDataSetChanged();
        pageChangeListener.onPageSelected(infoViewPager.getCurrentItem());
        showNewestVersion();
      } else if (type == 4) {
        // A failed check also empties the pager, then shows the error button, whose click goes
        // back a page.
        infoAdapter.setUpdateInfo((UpgradeInfo)null);
        infoAdapter.notifyDataSetChanged();
        pageChangeListener.onPageSelected(infoViewPager.getCurrentItem());
        showErrorState(R.string.update_error);
        Toast.makeText(LauncherApp.getInstance(), R.string.update_check_faild, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * 显示更新检查等待
   */
  private void showLoadingDialog() {
    // Built once and reused; dismissLoadingDialog drops the reference, so the next call builds a
    // fresh dialog.
    if (loadingDialog == null) {
      LoadingDialog dialog = LoadingDialog.create(getContext(), 32);
      dialog.setContentLayout(R.layout.launcher_process_dialog);
      ImageView loadingImg = (ImageView) dialog.findViewById(R.id.launcher_loading_anim);
      if (loadingImg != null) {
        loadingImg.startAnimation(AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading));
      }
      dialog.setOnDismissListener(new DialogDismissListener(this));
      dialog.setCancelable(true);
      dialog.setOnCancelListener(new DialogCancelListener(this));
      loadingDialog = dialog;
    }
    
    try {
      // Shown only while the hosting activity is not finishing. The cast assumes the context is an
      // Activity, and any exception here is swallowed, so the dialog is simply skipped.
      if (!((Activity)getContext()).isFinishing()) {
        if (!loadingDialog.isShowing()) {
          loadingDialog.show();
        }
      }
    } catch (Exception e) {
    }
  }
  
  /**
   * 关闭更新检查等待
   */
  private void dismissLoadingDialog() {
    // Dismisses only a dialog that is showing, then clears the reference.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }
  
	private final String logTag = "SettingVersionUpdateDetailView";
}
