/*
 * Drives the cloud login screen, which has a progress panel with a spinning loading animation and
 * a confirm panel with confirm and cancel buttons. From onCreate to onDestroy the fragment is the
 * CloudManager login callback. The manager reports numbered steps through onStatusChanged, which
 * swaps the two panels or closes the host activity. Confirm forwards to the manager's
 * confirmLogin, while cancel and back only close the activity.
 */
package com.tencent.qlauncher.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qube.utils.QubeLog;

public class CloudLoginFragment extends Fragment implements View.OnClickListener, CloudLoginCallback {

    private RelativeLayout progressContainer;
    private RelativeLayout confirmContainer;
    private TextView titleText;
    private TextView progressText;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView loginBackButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.launcher_cloud_confrim_view,
                container, false);
        View loadingAnim = layout.findViewById(R.id.launcher_qrcode_loading_anim);
        // The animation is loaded with the application context and started at once, so it is
        // already running whenever the progress panel is shown.
        loadingAnim.startAnimation(AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading));
        this.progressContainer = (RelativeLayout) layout.findViewById(R.id.launcher_qrcode_progress_container);
        this.progressText = (TextView) layout.findViewById(R.id.launcher_qrcode_progress_text);
        this.confirmContainer = (RelativeLayout) layout.findViewById(R.id.launcher_qrcode_confirm_container);
        this.titleText = (TextView) layout.findViewById(R.id.cloud_login_title);
        this.titleText.setBackgroundResource(R.drawable.launcher_cloud_syn_title_bg);
        this.loginBackButton = (TextView) layout.findViewById(R.id.cloud_login_back_btn);
        this.loginBackButton.setOnClickListener(this);
        this.confirmButton = (TextView) layout.findViewById(R.id.launcher_qrcode_confirm_btn);
        this.confirmButton.setBackgroundResource(R.drawable.launcher_setting_button_bg);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton = (TextView) layout.findViewById(R.id.launcher_qrcode_cancel_btn);
        this.cancelButton.setBackgroundResource(R.drawable.launcher_dialog_v2_btn);
        this.cancelButton.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and removed in onDestroy, so step reports reach this fragment
        // for its whole lifetime.
        CloudManager.getInstance().setLoginCallback(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        CloudManager.getInstance().removeLoginCallback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.launcher_qrcode_confirm_btn) {
            QubeLog.debug("CloudLoginFragment", "发送二次确认，与云端服务器建立链接");
            // The screen stays as it is after this call; the manager's next step report decides
            // what is shown.
            CloudManager.getInstance().confirmLogin();
        } else if (v.getId() == R.id.launcher_qrcode_cancel_btn) {
            this.closeActivity();
        } else if (v.getId() == R.id.cloud_login_back_btn) {
            this.closeActivity();
        }
    }

    @Override
    public final void onStatusChanged(int step) {
        // Steps 0, 3 and 5 show a toast and close the activity, 4 and 13 close it silently, 1 sets
        // the notify text and shows the progress panel, 2 shows the confirm panel, and any other
        // step is ignored. For example, step 2 hides the progress container and shows the confirm
        // buttons.
        switch (step) {
            case 0:
                // The toast uses the application context, so it stays visible after the activity
                // finishes.
                Toast.makeText(LauncherApp.getInstance(), "网络请求异常，请重新扫描", Toast.LENGTH_SHORT).show();
                this.closeActivity();
                break;
            case 1:
                // The text is set before the panel is shown, so the panel never appears with its
                // old text.
                this.progressText.setText(R.string.cloud_login_cfm_notify);
                this.showProgress();
                break;
            case 2:
                this.showConfirm();
                break;
            case 3:
                Toast.makeText(LauncherApp.getInstance(), "同步数据失败", Toast.LENGTH_SHORT).show();
                this.closeActivity();
                break;
            case 4:
                this.closeActivity();
                break;
            case 5:
                Toast.makeText(LauncherApp.getInstance(), "建立连接失败，请重新扫描", Toast.LENGTH_SHORT).show();
                this.closeActivity();
                break;
            case 13:
                this.closeActivity();
                break;
            default:
                break;
        }

    }

    private void showProgress() {
        // showProgress and showConfirm each leave exactly one of the two containers visible.
        this.progressContainer.setVisibility(View.VISIBLE);
        this.confirmContainer.setVisibility(View.GONE);
    }

    private void showConfirm() {
        this.progressContainer.setVisibility(View.GONE);
        this.confirmContainer.setVisibility(View.VISIBLE);
    }

    private void closeActivity() {
        // getActivity returns null when the fragment is not attached, so finishing is skipped
        // then.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
