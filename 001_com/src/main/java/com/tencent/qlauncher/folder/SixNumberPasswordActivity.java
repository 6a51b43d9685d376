/*
 * Sets or removes the private folder password using a six-digit auth number entered in a
 * SixNumberPasswordView. In new-password mode, the caller passes the folder password in the
 * intent, and a valid six-digit entry causes both values to be stored hashed. In forgot-password
 * mode, the entry's hash is compared with the stored auth hash, and a match clears both stored
 * values. On success the activity returns RESULT_OK with a status extra and closes without
 * animation; the password view's fill callback and the two buttons get listener objects that hold
 * this activity.
 */
package com.tencent.qlauncher.folder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.qqlauncher.R;

public class SixNumberPasswordActivity extends Activity {

    public static final String SET_SIXPASSWORD_STATUS = "sixpassword";
    public static final String INPUTPASSWORD = "password";

    public static final String INPUTMODE = "mode";

    public static final int SET_SIXPWD = 2323;

    public static final int SET_SIXPASSWORD_STATUS_OK = 1;

    public static final int SET_SIXPASSWORD_STATUS_CANCEL = 2;

    public static final int PW_MODE_FORGETPW = 1;
    public static final int PW_MODE_INPUT_NEW = 2;

    private MessageHandler handler;

    SixNumberPasswordView passwordView;

    private String password;

    /**
     * Defaults to new-password mode; initViews overwrites it from the intent.
     */
    private int mode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launcher_screen_lock_sixnumberpassword_dialog);
        // The shared layout holds both the screen-lock container and the six-number container;
        // only the six-number one is shown.
        findViewById(R.id.screen_lock_container).setVisibility(View.GONE);
        findViewById(R.id.screen_sixpassord_container).setVisibility(View.VISIBLE);

        initViews();
    }

    private void initViews() {

        handler = new MessageHandler();
        passwordView = (SixNumberPasswordView) findViewById(R.id.numberpasswordView);
        passwordView.setMode(2);

        passwordView.setOnPasswordFilledListener(new SixNumberPasswordCallbackAdapter(SixNumberPasswordActivity.this));

        password = getIntent().getStringExtra(INPUTPASSWORD);
        mode = getIntent().getIntExtra(INPUTMODE, PW_MODE_INPUT_NEW);
        if (mode == PW_MODE_FORGETPW) {
            // In forgot mode, the intent's password is replaced by the stored auth hash, and
            // verifyPassword reads that key again itself.
            password = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_auth_info_v2");
        } else {
            if (password == null) {
                // New mode needs a password from the caller; without one, finish is requested
                // while the rest of initViews still runs.
                finish();
            }
        }

        LauncherHeaderView headerView = (LauncherHeaderView) findViewById(R.id.screenlock_tab_text_container_sixpassword);
        headerView.setTitle(R.string.private_folder_name);
        headerView.getBackButton().setOnClickListener(new SixNumberPasswordCancelListener(SixNumberPasswordActivity.this));

        TextView infoText = (TextView) findViewById(R.id.screenlock_info_text_sixpassword);
        Button confirmButton = (Button) findViewById(R.id.sixpasswordconfirm);

        if (mode == PW_MODE_FORGETPW) {
            // Forgot mode hides the confirm button as INVISIBLE, so it keeps its space in the
            // layout.
            confirmButton.setVisibility(View.INVISIBLE);
            infoText.setText(getString(R.string.number_password_auth_info));
        } else {
            infoText.setText(getString(R.string.input_sixauthnumber_password));
        }

        confirmButton.setOnClickListener(new SixNumberPasswordConfirmListener(SixNumberPasswordActivity.this));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists; getCurrentFocus
        // can be null, as during onDestroy.
        if (imm.isActive()
                && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setResultOk() {
        Intent resultData = new Intent();
        resultData.putExtra(SET_SIXPASSWORD_STATUS, SET_SIXPASSWORD_STATUS_OK);

        setResult(RESULT_OK, resultData);
        finish();
        // Zero animation resources close the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    final void verifyPassword() {
        if (mode == PW_MODE_FORGETPW) {
            String password = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_auth_info_v2");
            // A null stored hash counts as a failed match. Example: the stored auth hash is H and
            // the entry hashes to H, so both keys are set to null, and refreshLockButton in
            // PrivateFolder then shows the unlocked icon.
            if (password != null && FileUtils2.hash(passwordView.getPassword()).equals(password)) {
                SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", null);
                SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", null);
                Toast.makeText(getApplicationContext(), getString(R.string.number_password_delete), Toast.LENGTH_SHORT).show();
                setResultOk();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.number_password_auth_failed), Toast.LENGTH_SHORT).show();
                // After a failed match, a SixNumberPasswordDelayedReset task is posted to run 500
                // ms later.
                handler.postDelayed(new SixNumberPasswordDelayedReset(this), 500L);
            }
        } else {
            String inputPassword = passwordView.getPassword();
            // SixNumberPasswordView.isValidPassword decides validity, and an invalid entry stores
            // nothing.
            if (SixNumberPasswordView.isValidPassword(inputPassword)) {
                // The intent's password goes under private_folder_password, which marks the folder
                // locked. The six-digit entry goes under private_folder_auth_info_v2, which forgot
                // mode checks.
                SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", FileUtils2.hash(password));
                SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", FileUtils2.hash(inputPassword));

                setResultOk();
                Toast.makeText(getApplicationContext(), getString(R.string.set_allpassword_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.set_allpassword_check_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
