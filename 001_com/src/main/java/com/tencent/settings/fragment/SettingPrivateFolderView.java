/*
 * Shows a pattern-lock screen for the private folder and can open a password dialog. The layout is
 * inflated and wired in the constructor. The tab text, reset link, pattern view and dialog buttons
 * each get a separate listener class that receives this view and the widgets it needs. Those
 * listeners use the package-visible state fields. Whether a password exists is read once during
 * setup, from the common setting private_folder_password.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsManager;

public class SettingPrivateFolderView extends BaseSettingView {
    private TextView tabText;
    private LockPatternView lockPatternView;
    /**
     * Package-visible so the listener classes in this package can read and update the view's
     * progress.
     */
    int attemptCount;
    int errorCount;
    String password;
    boolean isVerified;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 1 when getString returned a non-null password at setup, otherwise 0; it is not refreshed
     * later.
     */
    int hasPassword;

    public SettingPrivateFolderView(Context context) {
        this(context, null);
    }

    public SettingPrivateFolderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_screen_lock_dialog, this, true);
        tabText = (TextView) findViewById(R.id.screenlock_tab_text);
        // Tagged like a setting row so the click listener can identify it.
        tabText.setTag("key_second_title");
        tabText.setOnClickListener(new CancelDownloadClickListener(this));
        setupPasswordViews();
    }

    private void setupPasswordViews() {
           TextView infoText = (TextView) findViewById(R.id.screenlock_info_text);
           TextView resetPasswordView = (TextView) findViewById(R.id.reset_password_view);
           ImageView resetLine = (ImageView) findViewById(R.id.screenlock_reset_line);
           lockPatternView = (LockPatternView) findViewById(R.id.screenLock_view);

           LockPatternView lockPatternView = this.lockPatternView;
           this.hasPassword = (SettingsManager.getInstance().commonSettings.getString("private_folder_password") == null ? 0 : 1);
           infoText.setText(getContext().getString(R.string.input_current_password));
           // Without a password, the reset link and its divider line are made INVISIBLE, keeping
           // their space. With a password they are shown, and the link gets a listener holding the
           // info text, link and line.
           if (this.hasPassword == 0) {
                   resetLine.setVisibility(View.INVISIBLE);
                   resetPasswordView.setVisibility(View.INVISIBLE);
           } else {
                   resetLine.setVisibility(View.VISIBLE);
                   resetPasswordView.setVisibility(View.VISIBLE);
                   resetPasswordView.setOnClickListener(new ThemeHandlerCallback(this, infoText, resetPasswordView, resetLine));
           }
           lockPatternView.setOnPatternListener(new BackButtonClickListener(this, infoText, lockPatternView, resetPasswordView, resetLine));

    }

    /**
     * Builds a dialog whose edit text is limited to 20 characters, with OK and cancel buttons. OK,
     * cancel and dismissal each get a listener holding this view and the dialog or edit text. 200
     * ms after the dialog is shown, ThemeDownloadTask is posted with the edit text.
     */
    final void showPasswordDialog()
    {
            //密码输入框
            final QubeAlertDialogV2 qubeAlertDialogV2 = QubeAlertDialogV2.create(getContext(), 135);

            EditText editText = qubeAlertDialogV2.getEditText();
            editText.setInputType(2);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

            qubeAlertDialogV2.setButtons(android.R.string.ok, new int[] { android.R.string.cancel });
            qubeAlertDialogV2.setButtonListeners(new ConfirmPasswordClickListener(this, qubeAlertDialogV2, editText), new View.OnClickListener[] { new PostErrorRunnable(this, editText, qubeAlertDialogV2) });
            qubeAlertDialogV2.setCancelListener(new NetworkAlertConfirmListener(this));
            qubeAlertDialogV2.setTitleText(R.string.info);
            qubeAlertDialogV2.setMessageText(R.string.private_folder_verify_auth_info_tips);
            qubeAlertDialogV2.showDialog();

            postDelayed(new ThemeDownloadTask(this, editText), 200);
    }



    private void notifyResult(boolean succeed) {
        // Reports through settingCallback only when one is set, always with
        // notifyLauncherResult(1, false).
        if (settingCallback != null) {
            settingCallback.notifyLauncherResult(1, false);
        }
    }
}
