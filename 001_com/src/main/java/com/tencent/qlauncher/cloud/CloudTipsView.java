/*
 * Implements a small draggable status strip for cloud sync. createTips inflates it and registers
 * it as the CloudManager tips callback. The manager's calls into showConnectState, showSyncFailed,
 * showAutoReconnect and showFileProgress each rewrite the info text, the action button and the
 * progress views. Whenever the button is made visible, a string tag stored on it decides what
 * onClick does next. Vertical drags move the hosting window through the WindowManager, and
 * detaching from the window calls the manager's removeCallbacks.
 */
package com.tencent.qlauncher.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.device.DeviceMetrics;

public class CloudTipsView extends RelativeLayout implements View.OnClickListener, CloudTipsCallback {

    public TextView infoText;
    public TextView fileProgressText;
    public TextView actionButton;
    public ImageView progressIcon;
    private WindowManager windowManager;
    private int lastTouchY;

    public static CloudTipsView createTips(int gravity, Context context) {
        // Inflated with no parent, so the view has no layout params until it is added to a window.
        // It is registered before returning, so the manager can drive it at once.
        CloudTipsView tips= (CloudTipsView) LayoutInflater.from(context).inflate(R.layout.launcher_cloud_tips_view, null);
        CloudManager.getInstance().setTipsCallback(tips);
        return tips;
    }

    public CloudTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for moveWindow, which repositions this view inside its window.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The same removeCallbacks call is made by CloudInfoFragment.onDestroy on the shared
        // manager instance.
        CloudManager.getInstance().removeCallbacks();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these four ids. The button gets this view as its click
        // listener, and onClick routes by the tag that the show methods set.
        this.progressIcon = (ImageView)this.findViewById(R.id.cloud_tips_progress);
        this.fileProgressText = (TextView)this.findViewById(R.id.cloud_tips_file_progress);
        this.infoText = (TextView)this.findViewById(R.id.cloud_tips_info);
        this.actionButton = (TextView) this.findViewById(R.id.cloud_tips_info_btn);
        this.actionButton.setOnClickListener(this);
        this.actionButton.setBackgroundResource(R.drawable.launcher_setting_button_bg);
    }

    @Override
    public void onClick(View v) {
        // The tag is null until a show method has run, and TextUtils.equals against null matches
        // none of the four actions, so such a click does nothing.
        String action = (String)v.getTag();
        if (TextUtils.equals("tag_show_info", action)) {
            // Opens the info screen with the info fragment type, then returns the strip to the
            // connected state.
            Intent intent = new Intent(this.getContext(), CloudDesktopActivity.class);
            intent.putExtra(CloudDesktopActivity.CLOUD_FRAGMENT_TYPE, CloudDesktopActivity.CLOUD_FRAGMENT_TYPE_INFO);
            this.getContext().startActivity(intent);
            this.showConnectState(true, 0);
        } else if (TextUtils.equals("tag_reset_info", action)) {
            this.showConnectState(true, 0);
        } else if(TextUtils.equals("tag_reconnect", action)) {
            CloudManager.getInstance().reconnect();
        } else if (TextUtils.equals("tag_disconnect", action)) {
            CloudManager.getInstance().disconnect(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps move events arriving after ACTION_DOWN; returning
        // false on the down event would end the gesture for this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored and it is not updated during moves, so
                // lastTouchY + offsetY always equals the current raw Y.
                this.lastTouchY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY = (int) event.getRawY() - lastTouchY;
                moveWindow(offsetY);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    private void moveWindow(int offsetY) {
        // The cast requires that the view was added directly through a WindowManager.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
        int vph = DeviceMetrics.getInstance().getScreenHeight() / 2;
        // This equals the current raw Y minus half the screen height. On a 1920-pixel screen vph
        // is 960, so a touch that went down at 500 and moved 100 gives y = 600 - 960 = -360, and a
        // finger at mid-screen gives 0.
        params.y = this.lastTouchY + offsetY - vph;
        ViewParent parent = this.getParent();
        // updateViewLayout needs the view attached to the window manager, so with no parent the
        // move is skipped.
        if (parent != null) {
            this.windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    public final void showConnectState(boolean result, int error) {
        // On success the button opens details. On failure the error number is appended to the
        // message, so error 7 shows the error text followed directly by 7, and the button
        // reconnects. Both paths hide the progress icon and percentage.
        if(result) {
            this.infoText.setText(this.getResources().getString(R.string.cloud_tips_connect));

            this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_ok_color));
            this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_detail));
            this.actionButton.setTag("tag_show_info");
            this.actionButton.setVisibility(View.VISIBLE);
        } else {
            this.infoText.setText(this.getResources().getString(R.string.cloud_tips_connect_error) + error);

            this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_error_color));
            this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_reconnect));
            this.actionButton.setTag("tag_reconnect");
            this.actionButton.setVisibility(View.VISIBLE);
        }
        this.progressIcon.setVisibility(View.GONE);
        this.fileProgressText.setVisibility(View.GONE);
    }

    @Override
    public final void showSyncFailed(int reason) {
        // The button's tag_reset_info tag makes a tap return the strip to the connected state.
        this.infoText.setText(this.getResources().getString(R.string.cloud_tips_syn_data_faild));

        this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_warn_color));
        this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_confirm));
        this.actionButton.setTag("tag_reset_info");
        this.actionButton.setVisibility(View.VISIBLE);
        this.progressIcon.setVisibility(View.GONE);
        this.fileProgressText.setVisibility(View.GONE);
    }

    @Override
    public final void showAutoReconnect(int left) {
        String tip = this.getResources().getString(R.string.cloud_tips_auto_reconnect);
        // The resource string is used as a format with left as its only argument, and the button
        // offers to disconnect.
        this.infoText.setText(String.format(tip, left));
        this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_warn_color));
        this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_disconnect));
        this.actionButton.setTag("tag_disconnect");
        this.actionButton.setVisibility(View.VISIBLE);
        this.progressIcon.setVisibility(View.GONE);
        this.fileProgressText.setVisibility(View.GONE);
    }

    @Override
    public final void showFileProgress(int error, String name, float process) {
        int progress = 0;

        // There are three cases. 201 shows the received file name with a details button. 200 shows
        // live progress with the button hidden. Any other code shows that code after the error
        // text, with a confirm button.
        if (error == 201) {
            this.infoText.setText(this.getResources().getString(R.string.cloud_tips_receive_file) + name);
            this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_ok_color));
            this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_detail));
            this.actionButton.setTag("tag_show_info");
            this.actionButton.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.GONE);
            this.fileProgressText.setVisibility(View.GONE);
        } else if (error == 200) {
            // the right padding shrinks as the transfer advances
            progress = (int) (DeviceMetrics.getInstance().getScreenWidth() * (1 - process));
            // process is treated as a fraction from 0 to 1. A width of 1080 and process 0.25 give
            // (int)(1080 × 0.75) = 810 pixels of right padding; process 1 gives 0.
            this.progressIcon.setPadding(0, 0, progress, 0);
            this.progressIcon.setVisibility(View.VISIBLE);
            // progress is reused here to hold a visibility constant, so the percentage stays
            // hidden while process is exactly 0.
            progress = process == 0 ? View.GONE : View.VISIBLE;
            this.fileProgressText.setVisibility(progress);
            // The fraction is truncated to a whole percent, so 0.256 shows 25%.
            this.fileProgressText.setText((int) (process * 100) + "%");
            String tip = this.getResources().getString(R.string.cloud_tips_receive_file_progress);
            this.infoText.setText(String.format(tip, name));
            this.infoText.setTextColor(this.getResources().getColor(R.color.cloud_connect_ok_color));
            // No button is shown during a transfer; the previous tag stays on it but cannot be
            // tapped.
            this.actionButton.setVisibility(View.GONE);
        } else {
            // The error code is appended directly after the error text, as in showConnectState.
            this.infoText.setText(this.getResources().getString(R.string.cloud_tips_receive_file_error) + error);
            this.actionButton.setText(this.getResources().getString(R.string.cloud_tips_confirm));
            this.actionButton.setTextColor(this.getResources().getColor(R.color.cloud_connect_warn_color));
            this.actionButton.setTag("tag_reset_info");
            this.actionButton.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.GONE);
            this.fileProgressText.setVisibility(View.GONE);
        }
    }
}
