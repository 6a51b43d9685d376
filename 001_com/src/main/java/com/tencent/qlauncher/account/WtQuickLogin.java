/*
 * Activity that runs the password sign-in through WtloginHelper inside a dialog of its own.
 * onCreate creates the helper and its QuickLoginListener, then builds the dialog and gives one
 * button listener to the sign-in and cancel buttons, the password field and the check image.
 * submitLogin sends either the check code or the account number and password. On success, the
 * result goes out either as a broadcast to the account manager or through AccountLoginHelper for a
 * web page, and finishWithResult ends the screen.
 */
package com.tencent.qlauncher.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * QQ sign-in screen: a dialog asking for the QQ number and password (and a check code when the
 * sign-in service asks for one). Started with from_where 0 by the account center, whose account
 * manager gets the signed-in account through the account broadcast, or with from_where 1 by a web
 * page, which gets the open key through AccountLoginHelper.
 */
public class WtQuickLogin extends Activity {
    /** The app id this launcher signs in under. */
    public static long mAppid = 1L;
    /**
     * Static, and replaced by every onCreate, so the helper always reports to the listener of the
     * most recently created screen.
     */
    static WtloginHelper mLoginHelper;

    /**
     * A missing intent or extra reads as 0, the account center's case.
     */
    int fromWhere;
    Context context;
    Dialog loginDialog;
    /**
     * submitLogin and refreshCheckPicture read null as "no check-code challenge pending".
     */
    String checkToken;
    ImageView checkImage;
    EditText checkEdit;
    private EditText accountEdit;
    private EditText keyEdit;
    private View checkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        fromWhere = getIntent() != null ? getIntent().getIntExtra("from_where", 0) : 0;
        mLoginHelper = new WtloginHelper(getApplicationContext());
        mLoginHelper.SetListener(new QuickLoginListener(this));

        loginDialog = new Dialog(this, R.style.LoginDialog);
        loginDialog.setContentView(R.layout.qqlogin_dialog);
        // Taps outside the dialog don't close it; closing goes through the buttons or back, and
        // the dismiss listener set below handles the close.
        loginDialog.setCanceledOnTouchOutside(false);
        accountEdit = (EditText) loginDialog.findViewById(R.id.qqlogin_account_edit);
        keyEdit = (EditText) loginDialog.findViewById(R.id.qqlogin_key_edit);
        checkLayout = loginDialog.findViewById(R.id.qqlogin_check_layout);
        checkEdit = (EditText) loginDialog.findViewById(R.id.qqlogin_check_edit);
        checkImage = (ImageView) loginDialog.findViewById(R.id.qqlogin_check_img);
        LoginButtonListener listener = new LoginButtonListener(this);
        loginDialog.findViewById(R.id.qqlogin_login_btn).setOnClickListener(listener);
        loginDialog.findViewById(R.id.qqlogin_cancel_btn).setOnClickListener(listener);
        // The password field and the check image share the buttons' listener, which tells them
        // apart by view.
        keyEdit.setOnClickListener(listener);
        checkImage.setOnClickListener(listener);
        loginDialog.setOnDismissListener(new LoginDismissListener(this));
        loginDialog.show();
    }

    final void submitLogin() {
        // While the check row is visible and a token is pending, the typed check code is sent
        // instead of the password.
        if (checkToken != null && checkLayout.getVisibility() == View.VISIBLE) {
            mLoginHelper.CheckPictureAndGetSt(checkToken, checkEdit.getText().toString().getBytes(), new WUserSigInfo());
            return;
        }
        // The account number is trimmed, but the password is used exactly as typed.
        String uin = accountEdit.getText().toString().trim();
        String password = keyEdit.getText().toString();
        if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_qq_usererror), R.drawable.login_toast_error);
            return;
        }
        mLoginHelper.GetStWithPasswd(uin, mAppid, password, new WUserSigInfo());
    }

    final void clearKeyEdit() {
        keyEdit.setText("");
    }

    /**
     * Shows the check row and asks the helper for a fresh picture for the current token; with no
     * token, no request is made.
     */
    final void showCheckPicture() {
        checkLayout.setVisibility(View.VISIBLE);
        refreshCheckPicture();
    }

    final void refreshCheckPicture() {
        if (checkToken != null) {
            mLoginHelper.RefreshPictureData(checkToken, new WUserSigInfo());
        }
    }

    final void showToast(String message, int icon) {
        AccountLoginHelper.showToast(this, message, icon);
    }

    static void showDialog(WtQuickLogin login, ErrMsg errMsg) {
        // No dialog is built for a finishing activity, whose window can no longer hold one, or for
        // a null error.
        if (login.isFinishing() || errMsg == null) {
            return;
        }
        new AlertDialog.Builder(login).setTitle(errMsg.getTitle()).setMessage(errMsg.getMessage())
                .setPositiveButton(android.R.string.ok, new DismissOnClickListener()).show();
    }

    /** Signed in for the launcher: hands the account and its A2 signature to the account manager. */
    final void handleSigInfo(WUserSigInfo sigInfo, String uin) {
        // Setting the package keeps the broadcast inside this app. Flags 0 marks a sign-in here,
        // while finishWithResult sends flags 1 for a cancel.
        Intent intent = new Intent("com.tencent.wehome.account_Action");
        intent.setPackage(getPackageName());
        intent.putExtra("from_where", 0);
        intent.putExtra("flags", 0);
        intent.putExtra("type", "qq");
        intent.putExtra("user_account", uin);
        // The A2 bytes are turned into a string by the SDK's util.buf_to_string before they are
        // sent.
        intent.putExtra("A2", util.buf_to_string(sigInfo._A2));
        sendBroadcast(intent);
    }

    /** Signed in for a web page: hands it the open key of the account. */
    final void broadcastLoginResult(WUserSigInfo sigInfo, String uin) {
        // A web page receives the open key and open id rather than A2, together with the app id as
        // text.
        AccountLoginHelper.getInstance().notifyLoginResult("qq", util.buf_to_string(sigInfo._openKey),
                new String(sigInfo._openId), getQqAppId());
    }

    final String getQqAppId() {
        return String.valueOf(mAppid);
    }

    /** Closes the screen; a cancelled sign-in tells the account manager, which stops waiting. */
    final void finishWithResult(boolean done, String message) {
        // Only a screen started by the account center reports a cancel; a web page caller gets no
        // broadcast from here.
        if (!done && fromWhere == 0) {
            Intent intent = new Intent("com.tencent.wehome.account_Action");
            intent.setPackage(getPackageName());
            intent.putExtra("from_where", 0);
            intent.putExtra("flags", 1);
            intent.putExtra("err_code", message);
            sendBroadcast(intent);
        }
        // The guard means a second call made while the activity is already finishing does nothing
        // more.
        if (!isFinishing()) {
            finish();
        }
    }
}
