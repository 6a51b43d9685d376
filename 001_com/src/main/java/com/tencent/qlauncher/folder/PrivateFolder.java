/*
 * Adds lock, add and release buttons to a folder view for private folders, an add button for smart
 * folders, and a hint overlay shown on a folder's first open. setFolderInfo chooses which buttons
 * show from the folder's type. onClick sends each button to a handler, and that handler checks the
 * lock_desktop setting before it opens a dialog or shows a toast. The folder counts as locked
 * whenever a private_folder_password string is stored in the settings store. Both dialogs are kept
 * in fields so dismissDialogs can close them, along with the launcher UI's password and
 * screen-lock dialogs, when the view leaves the window.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.thirdpartycoop.mm.WeChatCoopHelper;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.qqlauncher.R;

import java.util.List;

import qrom.component.log.QRomLog;

public class PrivateFolder extends VOperateFolder {
    private ImageView lockButton;
    private ImageView addButton;
    private ImageView releaseButton;
    private ImageView wxGroupCling;
    private ImageView wxGroupClingHand;

    /**
     * Built during field initialisation, after the View constructor has stored the context, so
     * getContext() is already valid here. Only releaseApps uses it; addApps calls Toast directly.
     */
    private ToastUtil toastUtil = new ToastUtil(getContext());

    public PrivateFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with no parent. The cast assumes the layout's root is a Folder, and onFinishInflate
     * then looks up and wires the buttons on that root.
     */
    static Folder createPrivateFolder(Context context) {
        return (Folder) LayoutInflater.from(context).inflate(R.layout.launcher_private_folder, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        QRomLog.d("PrivateFolder", "PrivateFolder onDetachedFromWindow");
        // The add and release dialogs hold listeners that reference this view, so they are closed
        // before the view is detached.
        dismissDialogs();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three buttons share this view as their click listener, and onClick tells them apart
        // by view id.
        lockButton = (ImageView) findViewById(R.id.lock_button);
        lockButton.setOnClickListener(this);

        addButton = (ImageView) findViewById(R.id.add_button);
        addButton.setOnClickListener(this);

        releaseButton = (ImageView) findViewById(R.id.release_button);
        releaseButton.setOnClickListener(this);

        // The hint views get no listener. Only showWxGroupCling and hideWxGroupCling change their
        // visibility.
        wxGroupCling = (ImageView) findViewById(R.id.wxgroup_cling);
        wxGroupClingHand = (ImageView) findViewById(R.id.wxgroup_cling_hand);
    }

    @Override
    public final boolean setFolderInfo(ItemCollection info) {
        super.setFolderInfo(info);

        // A private folder gets all three buttons, with the lock icon matching the stored
        // password. A smart folder keeps only the add button, which onClick routes to the WeChat
        // path. Any other folder type leaves the buttons as the layout declared them.
        if (folderInfo.isPrivateFolder()) {
            refreshLockButton();
            addButton.setImageDrawable(createBackground(R.drawable.launcher_setting_privite_folder_add,
                    R.drawable.launcher_setting_privite_folder_add_pressed));
            lockButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            releaseButton.setVisibility(View.VISIBLE);
        } else if (folderInfo.isSmartFolder()) {
            addButton.setImageDrawable(createBackground(R.drawable.launcher_setting_privite_folder_add,
                    R.drawable.launcher_setting_privite_folder_add_pressed));
            addButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
            releaseButton.setVisibility(View.GONE);
        }

        // Reports success whatever the base class returned.
        return true;
    }

    @Override
    public final void onOpen() {
        // The hint is hidden before the base open runs.
        if (folderInfo.isSpecialItemType()) {
            hideWxGroupCling();
        }

        super.onOpen();
    }

    @Override
    public final void onColumnsChanged(boolean visible) {
        super.onColumnsChanged(visible);
        if (folderInfo.isWidgetItemType()) {
            refreshReleaseButton();
            refreshLockButton();

            releaseButton.setImageDrawable(createBackground(R.drawable.launcher_setting_privite_folder_release,
                    R.drawable.launcher_setting_privite_folder_release_pressed));
        } else if (folderInfo.isSpecialItemType()) {
            // The key_has_wxgroup_open flag is written right after the hint is shown, so the hint
            // appears once while the flag stays set. Example: the first call reads false, shows
            // the hint and stores true; any later call reads true and skips it.
            if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_has_wxgroup_open", false)) {
                showWxGroupCling();
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_has_wxgroup_open", true);
            }
        }
    }

    /**
     * Either dialog field is null if that dialog was never built. The launcher UI's two dialogs
     * are asked to dismiss unconditionally.
     */
    private void dismissDialogs() {
        if (releaseAppDialog != null) {
            releaseAppDialog.dismiss();
        }
        if (addAppDialog != null) {
            addAppDialog.dismiss();
        }
        launcherUI.dismissDeletePasswordDialog();
        launcherUI.dismissScreenLockDialog();
    }

    private void showWxGroupCling() {
        // The hint shows only when the WeChat group feature is usable and both hint views were
        // found in the layout.
        if (FeatureConfig.getInstance().isWxGroupUsable(getContext())) {
            if (null != wxGroupCling && null != wxGroupClingHand) {
                wxGroupCling.setVisibility(View.VISIBLE);
                wxGroupClingHand.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideWxGroupCling() {
        if (FeatureConfig.getInstance().isWxGroupUsable(getContext())) {
            wxGroupCling.setVisibility(View.GONE);
            wxGroupClingHand.setVisibility(View.GONE);
        }
    }

    private void onLockButtonClicked() {
        //lock check
        boolean locked = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password") != null;
        if (locked) {
            launcherUI.showDeletePasswordDialog();
        } else {
            launcherUI.showPrivateFolderLock();
        }
    }

    /**
     * release apps
     */
    private void releaseApps() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_352");

        // While the desktop is locked, release does nothing but show the lock tip, as addApps
        // does.
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop", false)) {
            // An empty folder has nothing to release, so a toast replaces the confirmation dialog.
            if (folderInfo.items.size() > 0) {
                showReleaseAppDialog();
            } else {
                toastUtil.showToast(R.string.private_folder_no_app_need_release);
            }
        } else {
            toastUtil.showToast(R.string.deskTop_lock_tips);
        }
    }

    /**
     * add apps
     */
    private void addApps() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_350");

        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop", false)) {
            LauncherDataHelper launcherDataHelper = LauncherDataHelper.getInstance();

            // The candidates are the default items with the type-1 items appended. The two adapter
            // helpers then filter this list in place, dropping hidden apps and apps already in the
            // folder.
            List packageInfos = launcherDataHelper.getDefaultItems();
            packageInfos.addAll(launcherDataHelper.getItemsOfType1());

            PrivateFolderAddAppAdapter.removeHiddenApps(packageInfos);
            PrivateFolderAddAppAdapter.removeAlreadyInFolder(launcherDataHelper, packageInfos);

            // If filtering leaves nothing, the dialog is skipped and the user is told every app
            // has been added.
            if (packageInfos.size() > 0) {
                showAddAppDialog(packageInfos);
            } else {
                Toast.makeText(getContext(),
                        R.string.private_folder_apps_all_added,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.deskTop_lock_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * add from WeChat, toast when WeChat is too old or cannot be reached
     */
    private void addFromWeChat() {
        // The checks run in order: the WeChat coop feature first, then batch-shortcut support. A
        // toast names the first check that fails; when both pass, this method itself shows
        // nothing.
        if (!WeChatCoopHelper.hasCoopFeature(getContext(), "fun2")) {
            Toast.makeText(getContext(), R.string.upgraded_wx_version_tips,
                    Toast.LENGTH_SHORT).show();
        } else if (!WeChatCoopHelper.hasBatchShortcut(getContext())) {
            Toast.makeText(getContext(), R.string.connection_wx_failed_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Ids not matched below get no further handling
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lock_button:
                onLockButtonClicked();
                break;
            case R.id.add_button:
                // The add button acts differently by folder type, matching the buttons
                // setFolderInfo made visible.
                if (folderInfo.isPrivateFolder()) {
                    addApps();
                } else if (folderInfo.isSmartFolder()) {
                    addFromWeChat();
                }
                break;
            case R.id.release_button:
                releaseApps();
                break;
        }
    }

    /**
     * 刷新锁定按钮
     */
    public final void refreshLockButton() {
        // lockButton is null until onFinishInflate has run. The icon switches between the
        // clear-password and set-password selectors depending on whether a password is stored.
        if (lockButton != null) {
            boolean locked = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password") != null;
            if (locked) {
                lockButton.setImageDrawable(getResources().
                        getDrawable(R.drawable.launcher_clean_private_folder_password_selector));
            } else {
                lockButton.setImageDrawable(getResources().
                        getDrawable(R.drawable.launcher_setting_private_folder_password_selector));
            }
        }
    }

    private void refreshReleaseButton() {
        refreshLockButton();

        releaseButton.setImageDrawable(createBackground(R.drawable.launcher_setting_privite_folder_release,
                R.drawable.launcher_setting_privite_folder_release_pressed));
    }

    //***************************************************************
    //api, dialog view
    //***************************************************************

    SimpleDialog addAppDialog;
    GridView appGridView;

    /**
     * 显示添加app dialog
     */
    private void showAddAppDialog(List packageInfos) {
        // Returns early while the launcher is busy. It also does nothing while the dialog is
        // already showing, so repeated taps do not rebuild the grid.
        if (launcherUI.isBusy()) {
            return;
        }

        if (addAppDialog == null || !addAppDialog.isShowing()) {
            // Disables the add button while the dialog is being prepared and shown.
            setRefreshEnabled(false);

            // The return value is unused; the call only ensures the appGridView field exists.
            getAppGridView();

            if (packageInfos != null && !packageInfos.isEmpty()) {
                // A fresh adapter is set on each call, so the grid reflects the current candidate
                // list.
                appGridView.setAdapter(new PrivateFolderAddAppAdapter(getContext(), packageInfos));
            } else {
                // addApps, the only caller, already filters out an empty list, so this branch is
                // reached only if a null or empty list is passed.
                Toast.makeText(getContext(),
                        R.string.private_folder_apps_all_added, //没有添加的应用
                        Toast.LENGTH_SHORT).show();

                if (addAppDialog != null) {
                    addAppDialog.dismiss();
                }
                return;
            }

            // The dialog and its listeners are built once and then reused; later calls only swap
            // the adapter and show the dialog again.
            if (addAppDialog == null) {
                //show dialog
                addAppDialog = new SimpleDialog(Launcher.getInstance(), true);
                addAppDialog.hideTitleBar();
                addAppDialog.setLeftButtonText(android.R.string.cancel);
                addAppDialog.setRightButtonText(android.R.string.ok);
                addAppDialog.setLeftButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
                addAppDialog.setRightButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));

                // The grid's height comes from a fixed dimension rather than the number of apps.
                int gridViewHeight = getResources().getDimensionPixelSize(
                        R.dimen.folder_setting_add_app_gridview_height);

                addAppDialog.addContent(appGridView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, gridViewHeight));
                addAppDialog.setButtonClickListener(new PrivateFolderAddDialogListener(this));
                addAppDialog.setOnDismissListener(new PrivateFolderDismissListener(this));
            }
            addAppDialog.show();
        }
    }

    /**
     * 设置添加按钮是否可用
     */
    protected final void setRefreshEnabled(boolean enabled) {
        if (addButton != null)
            addButton.setEnabled(enabled);
    }

    /**
     * 获取添加应用gridview
     */
    private GridView getAppGridView() {
        // Created once; the same instance is the content of the single reused addAppDialog.
        if (appGridView != null)
            return appGridView;

        appGridView = new GridView(getContext());
        appGridView.setCacheColorHint(Color.TRANSPARENT);
        // A transparent selector and cache colour hint keep the dialog background visible behind
        // the rows. The grid has three columns.
        appGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        appGridView.setNumColumns(3);

        appGridView.setVerticalSpacing(3);
        // Fading edges are enabled only on devices DeviceUtils reports as high-end.
        if (DeviceUtils.isHighEndDevice()) {
            appGridView.setVerticalFadingEdgeEnabled(true);
        } else {
            appGridView.setVerticalFadingEdgeEnabled(false);
        }
        // setOverScrollMode exists from API level 9, so the call is skipped on older platforms.
        if (!BuildConstants.belowSdk9) {
            appGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        }

        return appGridView;
    }

    TitleMessageDialog releaseAppDialog;

    /**
     * 显示移出app dialog
     */
    private void showReleaseAppDialog() {
        // Returns early while the launcher is busy, as the add dialog does.
        if (launcherUI.isBusy()) {
            return;
        }

        final String dialogTitle = getContext().getResources().
                getString(R.string.private_folder_release_app_title);
        final String dialogMessage = getContext().getResources().
                getString(R.string.private_folder_release_app_tips);

        // A new release dialog is built on every call and stored in releaseAppDialog, so
        // dismissDialogs closes the latest one.
        final TitleMessageDialog dialog = new TitleMessageDialog(Launcher.getInstance(),
                dialogTitle, dialogMessage, true);

        // The highlight colour goes on the left (cancel) button here, the reverse of the add
        // dialog's colours.
        dialog.setLeftButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setRightButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        dialog.setLeftButtonText(android.R.string.cancel);
        dialog.setRightButtonText(android.R.string.ok);

        releaseAppDialog = dialog;

        // The remove listener receives both this folder and the dialog itself.
        dialog.setButtonClickListener(new PrivateFolderRemoveListener(this, dialog));
        dialog.setOnDismissListener(new PrivateFolderClearListener(this));

        dialog.show();
    }
}
