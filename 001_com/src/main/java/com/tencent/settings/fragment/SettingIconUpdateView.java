/*
 * Drives a settings panel for checking and downloading updated icons. It sends started-service
 * intents to HDIconUpdateService and receives local broadcasts back through IconUpdateReceiver. On
 * attach it registers that receiver, posts ShowPendingRunnable, may run CheckUpdateTask, and then
 * sets the button and loading dialog from the service's static state; on detach it unregisters the
 * receiver and closes the dialog. The listener, receiver and task helpers are each given this view
 * and call back into its package-level methods such as startDownload, showDownloadDialog and
 * onUpdateResult.
 */
package com.tencent.settings.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LauncherDialog;
import com.tencent.qlauncher.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.SettingsManager;

public class SettingIconUpdateView extends BaseSettingView {

    /**
     * Public and static, so it can be read without an instance; it is set true at the end of
     * onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    public static boolean sVisible = false;

    View compareButton;

    ImageView downloadProgressView;
    TextView updateButton;

    /**
     * Set to 2 when pending icons are ready and the button offers the update, and to 1 when no SD
     * card was found and the button offers a manual check.
     */
    int updateState = 2;

    private Toast toast;
    LauncherDialog loadingDialog;

    private BroadcastReceiver updateReceiver;
    /**
     * Stays true until the first onAttachedToWindow finishes, so a later re-attach in state 0 does
     * not start the check again.
     */
    private boolean firstLayout;

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SettingIconUpdateView(Context context) {
        this(context, null);
    }

    public SettingIconUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        firstLayout = true;
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_update_icon, this, true);
        TextView titlebar = (TextView) this.findViewById(R.id.setting_update_icon_title);
        titlebar.setOnClickListener(new TitleClickListener(this));

        downloadProgressView = (ImageView) this.findViewById(R.id.icon_update_downloading_progress);

        updateButton = (TextView) this.findViewById(R.id.launcher_setting_icon_update_btn);
        updateButton.setOnClickListener(new UpdateButtonClickListener(this));

        compareButton = this.findViewById(R.id.launcher_setting_icon_update_compare_btn);
        compareButton.setOnClickListener(new CompareButtonClickListener(this));

        // Created once per view, but registered and unregistered on every attach and detach.
        updateReceiver = new IconUpdateReceiver(this);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("IconUpdateFragment.ACTION.check_update_finished");
        filter.addAction("IconUpdateFragment.ACTION.download_progress");
        filter.addAction("IconUpdateFragment.ACTION.download_update_finished");
        filter.addAction("IconUpdateFragment.ACTION.update_icon_finished");
        // LocalBroadcastManager only delivers broadcasts sent inside this process; the receiver
        // gets only the four actions listed above.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);

        // Posted rather than run directly, so it runs after this attach call has returned.
        handler.post(new ShowPendingRunnable(this));

        // When the push flag is set, CheckUpdateTask runs before the state switch below, and it
        // also decides whether pending icons are offered straight away.
        boolean checkUpdate = SettingsManager.getInstance().miscSettings.getBoolean("hd_icon_update_push");
        if (checkUpdate)
            checkUpdate();

        // Example: in state 0 on first attach, with the push flag set and pending icons, the
        // button is enabled and shows the pending count; with no pending icons, or without the
        // flag, a service query starts. State 1 reopens the loading dialog; state 2 shows a
        // disabled updating button; other values change nothing.
        switch (HDIconUpdateService.state) {
            case 0:

                if (firstLayout) {
                    if (checkUpdate) {
                        if (HDIconUpdateService.hasPendingIcons()) {

                            updateButton.setVisibility(View.VISIBLE);
                            updateButton.setEnabled(true);
                            updateButtonText();
                            updateState = 2;
                        } else {
                            startUpdateCheck();
                        }
                    } else {
                        startUpdateCheck();
                    }
                }
                break;
            case 1:
                showLoadingDialog();
                break;
            case 2:
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setEnabled(false);
                updateButton.setText(R.string.download_app_icon_updating);
                break;
            default:
                // do nothing

        }

        if (firstLayout)
            firstLayout = false;

        sVisible = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sVisible = false;

        // unregisterReceiver must be given the same object that was registered in
        // onAttachedToWindow.
        if (updateReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);

        // Closing it here keeps the loading dialog from staying on screen after the panel leaves
        // the window.
        dismissLoadingDialog();
    }

    final void updateButtonText() {
        // update_now is a format pattern: a pending count of 12 is put into its placeholder.
        String text = String.format(getResources().getString(R.string.update_now), HDIconUpdateService.getPendingIconCount());
        updateButton.setText(text);
    }

    public final void onUpdateResult(String content) {
        updateCompareButtonVisibility();

        showResultDialog(content);
    }

    final void updateCompareButtonVisibility() {
        // Compare is shown only when the service reports at least one icon and is in state 0; in
        // every other case it is hidden.
        if (HDIconUpdateService.getIconCount() > 0 && HDIconUpdateService.state == 0)
            compareButton.setVisibility(View.VISIBLE);
        else
            hideCompareButton();
    }

    private void hideCompareButton() {
        compareButton.setVisibility(View.GONE);
    }

    final void checkUpdate() {
        new CheckUpdateTask(this).execute();
    }

    /**
     * With an SD card, asks the service to query for updates and shows the loading dialog; without
     * one, shows a toast and turns the button into an enabled manual-check button.
     */
    final void startUpdateCheck() {
        if (StorageUtils.hasSdCard()) {
            Intent intent = new Intent(getContext(), HDIconUpdateService.class);
            intent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE");
            getContext().startService(intent);
            showLoadingDialog();
        } else {
            showToast(R.string.download_app_icon_no_sdcard);

            updateButton.setVisibility(View.VISIBLE);
            updateButton.setEnabled(true);
            updateState = 1;
            updateButton.setText(R.string.update_app_icon_check);
        }
    }

    private void showLoadingDialog() {
        // The dialog is built once and then reused, so the animation and the listeners are set up
        // only on the first call.
        if (loadingDialog == null) {
            loadingDialog = LauncherDialog.create(getContext(), 0x20);
            loadingDialog.setContentLayout(R.layout.launcher_process_dialog);

            ImageView animationView = (ImageView) loadingDialog.findViewById(R.id.launcher_loading_anim);
            // The animation is started only if the layout has the loading view.
            if (animationView != null) {
                Animation recycleAnim = AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading);
                animationView.startAnimation(recycleAnim);
            }

            loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
            // Back-key cancel is allowed; LoadingCancelListener and LoadingDismissListener both
            // receive this view.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
        }

        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        // A null dialog was never created, and the isShowing check skips dismissing a dialog that
        // is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    final void showDownloadDialog() {

        // Long integer division drops the remainder, so 2,500,999 becomes 2500 in the tips text.
        long pendingSize = HDIconUpdateService.getPendingDownloadSize() / 1000;
        String tips = String.format(getResources().getString(R.string.download_app_icon_tips), "" + pendingSize);
        QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 0x84);
        dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
        // OK goes to DownloadConfirmListener and the single cancel button to CancelClickListener;
        // both get this view and the dialog.
        dialog.setButtonListeners(new DownloadConfirmListener(this, dialog),
                new View.OnClickListener[]{new CancelClickListener(this, dialog)});
        dialog.setMessage(tips);
        dialog.showDialog();
    }

    private void showResultDialog(String version) {
        QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 0x44);
        dialog.setButtons(android.R.string.ok, new int[0]);
        // Empty button and listener arrays leave OK as the only button.
        dialog.setButtonListeners(new ResultOkClickListener(this, dialog), new View.OnClickListener[0]);
        dialog.setMessage(version);
        dialog.showDialog();
    }

    final void startDownload() {
        hideCompareButton();

        updateButton.setVisibility(View.VISIBLE);
        updateButton.setEnabled(false);
        updateButton.setBackgroundColor(Color.TRANSPARENT);
        updateButton.setText(R.string.download_app_icon_updating);

        downloadProgressView.setVisibility(View.VISIBLE);
        // Right padding equal to the view's own width leaves no room for the image content, so the
        // progress bar starts empty; getWidth is 0 if the view has not been laid out yet.
        downloadProgressView.setPadding(0, 0, downloadProgressView.getWidth(), 0);
        downloadProgressView.invalidate();

        Context context = getContext();
        Intent intent = new Intent(context, HDIconUpdateService.class);
        intent.setAction("HDIconUpdateService.ACTION.DOWNLOAD_UPDATE");
        context.startService(intent);
    }

    private void showToast(int msgid) {
        // One Toast is kept and reused, so a new message replaces the text of the shown toast
        // rather than queueing another one.
        if (toast == null)
            toast = Toast.makeText(LauncherApp.getInstance(), msgid, Toast.LENGTH_SHORT);
        else
            toast.setText(msgid);

        toast.show();
    }
}
