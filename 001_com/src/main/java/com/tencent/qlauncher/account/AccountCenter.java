/*
 * Runs the account screen and also works as an entry point that other screens start to get the
 * signed-in user. The start flag in the launching intent picks the path: build the paged account
 * UI, fetch the account or log in silently, show a login-choice dialog, or run
 * AccountStartRunnable on a new thread. Login, logout, error and avatar callbacks only post
 * messages to handler, so their work happens in handleMessage on the main looper, where startFlag
 * again picks the reaction. Results go back through setResult, and finishIfNeeded closes the
 * activity only when no extra settings page is stacked.
 */
package com.tencent.qlauncher.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.engine.download.LauncherDownloadManagerActivity;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.utils.BarStyle;
import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LayoutChangeListener;
import com.tencent.settings.PageChangeListener;
import com.tencent.settings.fragment.BaseSettingActivity;
import com.tencent.settings.fragment.BaseSettingView;
import com.tencent.settings.fragment.SettingBackupRestoreView;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import qrom.component.log.QRomLog;

public class AccountCenter extends BaseSettingActivity implements Handler.Callback, View.OnClickListener,
AdapterView.OnItemClickListener, ActivityFinishListener, LoginCallback, LayoutChangeListener, PageChangeListener, ImageLoadCallback {

    /**
     * Intent extra keys read by initBasics, onNewIntent and loginFromIntent; the last one carries
     * the text shown in the custom login dialog.
     */
    public static final String ACCOUNT_START_FLAG = "account_start_flag";
    public static final String ACCOUNT_START_TYPE = "account_start_type";
    public static final String ACCOUNT_FORM_WHERE = "account_from_where";
    public static final String ACCOUNT_CUSTOM_DIALOG_CONTEXT = "ACCOUNT_CUSTOM_DIALOG_CONTEXT";

    /**
     * Values of the start-flag extra; dispatchStartFlag, dispatchError, dispatchLoginSuccess and
     * handleLogoutMessage switch on them, and only the normal flag builds the visible account
     * page.
     */
    public static final int ACCOUNT_START_NOMAL_FLAG = 0;
    public static final int ACCOUNT_START_SILENT_FLAG = 1;
    public static final int ACCOUNT_START_SHOW_DIALOG_FLAG = 2;
    public static final int ACCOUNT_START_SHOW_DIALOG_BY_CLEAN_FLAG = 3;

    /**
     * Values of the start-type extra, read only when the silent flag finds no account: the login
     * type starts a login, any other value returns result -100 and finishes.
     */
    public static final int ACCOUNT_START_LOGIN_TYPE = 0;
    public static final int ACCOUNT_START_GETACCOUNT_TYPE = 1;

    /**
     * Values of the from-where extra: menu shows toasts and asks before logout, while gift returns
     * RESULT_OK right after login and logs out without asking.
     */
    public static final int ACCOUNT_FORM_MENU = 10;
    public static final int ACCOUNT_FORM_GIFT = 11;

    private int startFlag = ACCOUNT_START_NOMAL_FLAG;
    private int startType = 0;

    private int fromWhere = ACCOUNT_FORM_MENU;

    /**
     * Bound to the main looper with this activity as its callback; what values 0 to 4 select login
     * success, logout, avatar bitmap, error and a request to show the login dialog.
     */
    Handler handler;

    private LoginCustomDialog downloadDialog;
    private LoginCustomDialog loginDialog;
    private AccountLoadingDialog loadingDialog;

    private Button loginButton;
    private AccountImage accountImage;
    private TextView loginText;
    private TextView tipsText;
    private TextView qqHeadView;
    private TextView wechatHeadView;
    private ListView topicAppListView;
    private AccountImageCache avatarLoader;
    private String loginLabel;
    private String logoutLabel;
    /**
     * Set when a login or download dialog opens and cleared by dismissLoginDialog and both
     * finishActivity methods; backToPreviousPage reads it to close the activity along with the
     * dialog.
     */
    private boolean dialogShowing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the result to cancelled up front, so leaving by back or finishing early reports no
        // account unless a later path replaces it.
        setResult(Activity.RESULT_CANCELED);
        initBasics();

        // 设置状态栏
        NavigationBarManager barManager = NavigationBarManager.getInstance();
        // Only on KitKat and newer, the navigation bar is made translucent with a black tint at
        // alpha 0x99 (153 of 255, about 60%).
        if (NavigationBarManager.isAtLeastKitKat()) {
            Window window = getWindow();
            BarStyle style = new BarStyle();
            style.translucentNavigation = true;
            style.navigationBarColor = Color.parseColor("#99000000");
            barManager.applyBarStyle(window, style);
        }
    }

    private void initBasics() {
        // Registered under key 10003; onDestroy unregisters the same key, and ensureMsgRegistered
        // adds it back if it has gone.
        OptManager.getInstance().register(10003, AccountCenterMsg.class, this);
        // Created before addListener, so a login callback that comes right after registration
        // already has a handler to post to.
        handler = new Handler(getMainLooper(), this);
        QAccountManager.getInstance().addListener(this);
        // A missing intent falls back to menu, the normal flag and the login type, the same
        // defaults used when an extra is absent.
        this.fromWhere = getIntent() != null ? getIntent().getIntExtra(ACCOUNT_FORM_WHERE, ACCOUNT_FORM_MENU) : ACCOUNT_FORM_MENU;
        this.startFlag = getIntent() == null ? ACCOUNT_START_NOMAL_FLAG : getIntent().getIntExtra(ACCOUNT_START_FLAG, ACCOUNT_START_NOMAL_FLAG);
        this.startType = getIntent() != null ? getIntent().getIntExtra(ACCOUNT_START_TYPE, ACCOUNT_START_LOGIN_TYPE) : ACCOUNT_START_LOGIN_TYPE;
        // Runs from onCreate, so the normal flag builds the layout here; the other flags can leave
        // the activity with no content view at all.
        dispatchStartFlag(getIntent(), this.startFlag, this.startType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On a relaunch the flag comes from the new intent, but the start type is read from
        // getIntent(), and the startFlag field keeps its earlier value, so later callbacks still
        // follow the first flag.
        dispatchStartFlag(intent, intent == null ? ACCOUNT_START_NOMAL_FLAG : intent.getIntExtra(ACCOUNT_START_FLAG, ACCOUNT_START_NOMAL_FLAG), getIntent() != null ? getIntent().getIntExtra(ACCOUNT_START_TYPE, ACCOUNT_START_LOGIN_TYPE) : ACCOUNT_START_LOGIN_TYPE);
    }

    /**
     * A flag outside 0 to 3 matches no case and does nothing.
     */
    private void dispatchStartFlag(Intent intent, int startFlag, int startType) {
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                initView();
                break;
            case ACCOUNT_START_SILENT_FLAG:
                handleGetAccount(startType);
                break;
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                handleShowDialog(intent);
                break;
            case ACCOUNT_START_SHOW_DIALOG_BY_CLEAN_FLAG:
                startBackgroundTask(intent);
                break;
        }
    }

    private void initView() {
        // Guarded on pagedView so a second normal-flag intent through onNewIntent does not rebuild
        // the page stack.
        if (pagedView == null) {
            setContentView(createPagedView(R.layout.account_center));
            // 初始化
            findViews();
            setupViews();
        }
    }

    private void handleGetAccount(int startType) {
        // An existing account goes straight to onLoginComplete, which returns the user JSON and
        // finishes when no page is stacked.
        if (QAccountManager.getInstance().hasAccount()) {
            onLoginComplete(QAccountManager.getInstance().getAccount());
        } else {
            if (startType == ACCOUNT_START_LOGIN_TYPE) {
                login(true);
            } else {
                // Result code -100 answers a get-account request when nobody is signed in.
                setResult(-100);
                finishIfNeeded();
            }
        }
    }

    private void handleShowDialog(Intent intent) {
        //获取用户信息
        if (QAccountManager.getInstance().hasAccount()) {
            onLoginComplete(QAccountManager.getInstance().getAccount());
        } else {//显示登陆的Dialog
            // When both packages are installed this shows the custom-layout dialog with the text
            // from the intent.
            loginFromIntent(true, intent);
        }
    }

    private void startBackgroundTask(Intent intent) {
        AccountStartRunnable task = new AccountStartRunnable(this, intent);
        // Runs on a plain new thread, not on handler; handleMessage case 4 is the main-looper path
        // that switches to the dialog flag and shows the dialog for a given Intent.
        new Thread(task).start();
    }

    /**
     * Picks the login route by which of the two checked packages is installed: both gives a choice
     * dialog, just one starts that app's route behind a loading dialog, and neither offers the
     * download dialog. isSilent only decides whether the dialog gets this activity or null.
     */
    private void login(boolean isSilent) {
        if (isPackageInstalled("com.tencent.mm") && isPackageInstalled("com.tencent.mobileqq")) {
            showLoginDialog(isSilent, false, "");
        } else {
            if (isPackageInstalled("com.tencent.mobileqq")) {
                showLoading("正在登录...");
                QAccountManager.getInstance().startLoginActivity(0);
            } else if (isPackageInstalled("com.tencent.mm")) {
                showLoading("正在登录...");
                // The second package's route goes through deferRefresh(0) rather than
                // startLoginActivity(0).
                QAccountManager.getInstance().deferRefresh(0);
            } else {
                showDownloadDialog(isSilent);
            }
        }
    }

    /**
     * Same branching as login, but the choice dialog uses the custom layout and text. Any
     * exception is swallowed, for example a null intent when both packages are present, and then
     * no dialog appears.
     */
    private void loginFromIntent(boolean isSilent, Intent intent) {
        try {
            if (isPackageInstalled("com.tencent.mm") && isPackageInstalled("com.tencent.mobileqq")) {
                showLoginDialog(true, true, intent.getStringExtra(ACCOUNT_CUSTOM_DIALOG_CONTEXT));
            } else {
                if (isPackageInstalled("com.tencent.mobileqq")) {
                    showLoading("正在登录...");
                    QAccountManager.getInstance().startLoginActivity(0);
                } else if (isPackageInstalled("com.tencent.mm")) {
                    showLoading("正在登录...");
                    QAccountManager.getInstance().deferRefresh(0);
                } else {
                    showDownloadDialog(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Created only when needed; hideLoading nulls the field, so each login attempt gets a fresh
     * dialog.
     */
    private void showLoading(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new AccountLoadingDialog(this);
        }
        loadingDialog.showWithTips(tip);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
            // Dropping the reference makes a later showLoading build a new dialog instead of
            // reusing a dismissed one.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations made in initBasics, removing this activity from both
        // managers before it is destroyed.
        OptManager.getInstance().unregister(10003);
        QAccountManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Runs only under the normal flag. Later, the button's tag, not its text, tells
     * onLoginButtonClick whether to log in or out.
     */
    private void findViews() {
        loginLabel = getResources().getString(R.string.qq_login);
        logoutLabel = getResources().getString(R.string.qq_logout);
        accountImage = (AccountImage) findViewById(R.id.account_image);
        loginText = (TextView) findViewById(R.id.account_login);
        tipsText = (TextView) findViewById(R.id.account_tips);
        loginButton = (Button) findViewById(R.id.bt_qq_login);
        topicAppListView = (ListView) findViewById(R.id.listview_topic_app);
        qqHeadView = (TextView) findViewById(R.id.qq_head_view);
        wechatHeadView = (TextView) findViewById(R.id.wechat_head_view);
        loginButton.setOnClickListener(this);
        topicAppListView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notify every settings page that it has been loaded
        if (pagedView != null) {
            int n = pagedView.getChildCount();
            for (int i = 0; i < n; i++) {
                View view = pagedView.getChildAt(i);
                if (view instanceof BaseSettingView) {
                    ((BaseSettingView) view).onAfterLoad();
                }
            }
        }
        // Paired with cancelRefresh in onPause, so a refresh is scheduled for each resume and
        // cancelled at each pause.
        QAccountManager.getInstance().scheduleRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QAccountManager.getInstance().cancelRefresh();
    }

    private void restoreLoginState() {
        // Only the normal flag has views to fill; the other flags leave the UI untouched.
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                if (QAccountManager.getInstance().hasAccount()) {
                    updateLoginUi(true);
                    // The avatar arrives later through onExecuteTaskEnd, which posts it as message
                    // 2 to be set on accountImage.
                    QAccountManager.getInstance().requestMemory(avatarLoader, this);
                } else {
                    updateLoginUi(false);
                }
                break;
            case ACCOUNT_START_SILENT_FLAG:
                break;
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                break;
            case ACCOUNT_START_SHOW_DIALOG_BY_CLEAN_FLAG:
                break;
        }
    }

    private void setupViews() {
        // The cache size comes from accountImage, so this must follow findViews; without that view
        // both sizes would be 0.
        avatarLoader = new AccountImageCache(this, new File(AccountImage.getAccountIconPath(this)), getImageWidth(), getImageHeight(), 0);
        restoreLoginState();
        AccountItemAdapter adapter = new AccountItemAdapter(this);
        topicAppListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the page was built under the normal flag.
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                onLoginButtonClick(v);
                break;
            case ACCOUNT_START_SILENT_FLAG:
                break;
            case ACCOUNT_START_SHOW_DIALOG_BY_CLEAN_FLAG:
                break;
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                break;
        }
    }

    private void onLoginButtonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qq_login:
                String tag = (String) v.getTag();
                // showLoggedOutState sets the tag to loginLabel and showLoggedInState sets it to
                // logoutLabel; a button with any other tag does nothing.
                if (loginLabel.equals(tag)) {
                    login(false);
                } else if (logoutLabel.equals(tag)) {
                    handleLogoutClick();
                }
                break;
        }
    }

    private void handleLogoutClick() {
        // From the menu, a confirmation dialog comes first; from gift, logout starts at once
        // behind a loading dialog, and the outcome comes back through logoutSuccess.
        switch (fromWhere) {
            case ACCOUNT_FORM_MENU:
                showLogoutConfirm();
                break;
            case ACCOUNT_FORM_GIFT:
                showLoading("正在退出...");
                QAccountManager.getInstance().requestLogout();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With the feature switch off, taps on the list do nothing.
        if (FeatureSwitch.isEnabled()) {
            QRomLog.i("AccountCenter", "onItemClick position: " + position);
            switch (position) {
                case 0:
                    // If startIfNeeded returns true, no page is added. Otherwise a backup/restore
                    // page is appended and snapped to, and onPageChanged later trims any pages
                    // after the current one.
                    if (pagedView != null && !BackupLauncher.startIfNeeded(this)) {
                        BaseSettingView backupRestoreView = new SettingBackupRestoreView(this, true);
                        backupRestoreView.setSettingsListener(this);
                        pagedView.addView(backupRestoreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        pagedView.snapToPage(pagedView.getChildCount() - 1);
                    }

                    // Logged even when no page was added.
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1174");
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(this, LauncherDownloadManagerActivity.class);
                    intent.putExtra("download_from_account", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.launcher_settings_activity_enter, R.anim.launcher_settings_activity_exit);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1175");
                    break;
            }
        }
    }

    // LoginCallback
    @Override
    public void loginSuccess(String result) {
        // Only posts the result as message 0; dispatchLoginSuccess then picks the path by
        // startFlag on the main looper.
        handler.obtainMessage(0, result).sendToTarget();
    }

    /**
     * Reached only under the normal flag. Menu: hide loading, load the avatar and switch the UI to
     * logged in. Gift: return RESULT_OK and finish at once without touching the UI.
     */
    private void onLoginSuccess(String result) {
        switch (fromWhere) {
            case ACCOUNT_FORM_MENU:
                hideLoading();
                QAccountManager.getInstance().requestMemory(avatarLoader, this);
                updateLoginUi(true);
                Toast.makeText(this, R.string.account_login_succes, Toast.LENGTH_LONG).show();
                break;
            case ACCOUNT_FORM_GIFT:
                hideLoading();
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void finishIfNeeded() {
        // With stacked pages, for example a backup page added from the list so the count is 2, the
        // activity stays open; with no paged view or a single page it finishes.
        if (pagedView == null || pagedView.getPageCount() == 1) {
            finish();
        }
    }

    /**
     * The result is RESULT_OK with the account JSON as a string under user_info when the JSON
     * exists, and otherwise RESULT_CANCELED with an empty intent.
     */
    private void onLoginComplete(String result) {
        hideLoading();
        if (fromWhere == ACCOUNT_FORM_MENU) {
            Toast.makeText(this, R.string.account_login_succes, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent();
        JSONObject userInfo = QAccountManager.getInstance().getAccountJson();
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo.toString());
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finishIfNeeded();
    }

    /**
     * Handles logout under the normal flag. Gift callers still get RESULT_OK, and the UI goes back
     * to the logged-out state.
     */
    private void onLoginFailed() {
        hideLoading();
        if (fromWhere == ACCOUNT_FORM_GIFT) {
            setResult(Activity.RESULT_OK);
        }
        updateLoginUi(false);
    }

    @Override
    public void logoutSuccess() {
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The error code travels in arg1 and the text in obj, so dispatchError can unpack both on
        // the main looper.
        handler.obtainMessage(3, errorCode, 0, msg).sendToTarget();
    }

    private void dispatchError(int errorCode, String msg) {
        // Normal keeps the page open after the toast; silent and dialog report cancelled and
        // finish. The clean-dialog flag matches no case here.
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                onLoginError(errorCode, msg);
                break;

            case ACCOUNT_START_SILENT_FLAG:
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                onLoginErrorAndFinish(errorCode, msg);
                break;

        }
    }

    /**
     * A null or empty message shows no toast, and the page stays open so the user can try again.
     */
    private void onLoginError(int errorCode, String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void onLoginErrorAndFinish(int errorCode, String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
        setResult(Activity.RESULT_CANCELED);
        finishIfNeeded();
    }

    // ImageLoadCallback
    @Override
    public void onExecuteTaskEnd(BitmapInfo bitmapInfo, ImageView image, BitmapDrawable drawable) {
        // A null drawable leaves the avatar as it was.
        if (drawable != null) {
            handler.obtainMessage(2, drawable.getBitmap()).sendToTarget();
        }
    }

    // Handle messages on UI thread
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is consumed by returning true, including unknown what values.
        switch (msg.what) {
            case 0:
                dispatchLoginSuccess((String) msg.obj);
                break;
            case 1:
                handleLogoutMessage();
                break;
            case 2:
                accountImage.setAvatar((Bitmap) msg.obj);
                break;
            case 3:
                dispatchError(msg.arg1, (String) msg.obj);
                break;
            case 4:
                // Changing startFlag here makes later success, logout and error messages take the
                // dialog-flag paths, which report a result and finish.
                startFlag = ACCOUNT_START_SHOW_DIALOG_FLAG;
                handleShowDialog((Intent) msg.obj);
                break;
        }
        return true;
    }

    //处理登陆成功消息
    private void dispatchLoginSuccess(String msg) {
        // Silent and dialog flags treat a new login the same as an account that was already
        // present.
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                onLoginSuccess(msg);
                break;
            case ACCOUNT_START_SILENT_FLAG:
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                onLoginComplete(msg);
                break;
        }
    }

    private void handleLogoutMessage() {
        // Outside the normal flag, a logout only hides loading and finishes if no page is stacked,
        // without touching views that may not exist.
        switch (startFlag) {
            case ACCOUNT_START_NOMAL_FLAG:
                onLoginFailed();
                break;
            case ACCOUNT_START_SILENT_FLAG:
            case ACCOUNT_START_SHOW_DIALOG_FLAG:
                hideLoading();
                finishIfNeeded();
                break;
        }
    }

    private void updateLoginUi(boolean loggedIn) {
        if (loggedIn) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    private void showLoggedInState() {
        // The nickname and account type are read from QAccountManager at call time, not from the
        // login message.
        loginText.setText(QAccountManager.getInstance().getNickname());
        loginText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.account_after_login_tips);
        loginButton.setText(logoutLabel);
        loginButton.setTag(logoutLabel);
        ColorStateList logoutColor = getResources().getColorStateList(R.color.account_logout_color);
        loginButton.setTextColor(logoutColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.account_logout_text_size));
        // When logged in, the button becomes plain text with no background and wrap-content size;
        // showLoggedOutState puts back the styled background and the fixed dimension size.
        loginButton.setBackgroundDrawable(null);
        ViewGroup.LayoutParams params = loginButton.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loginButton.setLayoutParams(params);
        updateHeadView();
    }

    private void updateHeadView() {
        // Type code 0 shows only qqHeadView and 1 shows only wechatHeadView; any other code leaves
        // both as they were.
        switch (QAccountManager.getInstance().getAccountTypeCode()) {
            case 0:
                qqHeadView.setVisibility(View.VISIBLE);
                wechatHeadView.setVisibility(View.GONE);
                break;
            case 1:
                qqHeadView.setVisibility(View.GONE);
                wechatHeadView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showLoggedOutState() {
        loginText.setText(null);
        loginText.setVisibility(View.GONE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.account_login_tips);
        // Clears the avatar that avatarLoader loaded earlier.
        accountImage.setAvatar((Bitmap) null);
        loginButton.setText(loginLabel);
        loginButton.setTag(loginLabel);
        ColorStateList loginColor = getResources().getColorStateList(R.color.text_white);
        loginButton.setTextColor(loginColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.account_login_btn_text_size));
        loginButton.setBackgroundResource(R.drawable.button_style);
        ViewGroup.LayoutParams params = loginButton.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.account_login_btn_width);
        params.height = (int) getResources().getDimension(R.dimen.account_login_btn_height);
        loginButton.setLayoutParams(params);
        qqHeadView.setVisibility(View.GONE);
        wechatHeadView.setVisibility(View.GONE);
    }

    private void showLogoutConfirm() {
        String title = getResources().getString(R.string.account_logout_dialog_title);
        String content = getResources().getString(R.string.account_logout_dialog_content);
        TitleMessageDialog dlg = new TitleMessageDialog(this, title, content, false);
        dlg.setLeftButtonText(android.R.string.cancel);
        dlg.setRightButtonText(R.string.account_logout_dialog_sure);
        dlg.setLeftButtonTextColor(getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        dlg.setRightButtonTextColor(getResources().getColor(R.color.setting_btn_hightlight_text_color));
        // LogoutCallback handles the confirm button and receives both this activity and the
        // dialog.
        dlg.setPositiveListener(new LogoutCallback(this, dlg));
        dlg.show();
    }

    // Accessors
    public int getImageWidth() {
        // Returns 0 until findViews has set accountImage, as under the non-normal flags.
        return accountImage == null ? 0 : accountImage.getDrawableWidth();
    }

    public int getImageHeight() {
        return accountImage == null ? 0 : accountImage.getDrawableHeight();
    }

    @Override
    public void onBackPressed() {
        // Exceptions from page navigation are swallowed, so pressing back never throws out of the
        // activity.
        try {
            backToPreviousPage();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPageChanged(int page) {
        // Going back to page 0 finishes the activity. Any other page sets scrolling, then drops
        // the pages after it: with four pages, landing on page 1 removes views from index 2, count
        // 4 - 1 - 1 = 2.
        if (page == 0) {
            finishActivity(false);
        } else {
            updatePageScroll(page);
            if (pagedView != null && page < pagedView.getChildCount() - 1) {
                pagedView.removeViews(page + 1, pagedView.getChildCount() - page - 1);
            }
        }
    }

    private void updatePageScroll(int page) {
        // Page 1 turns swiping off and deeper pages turn it on.
        if (page == 1) {
            setPageViewEnableScroll(false);
        } else if (page > 1) {
            setPageViewEnableScroll(true);
        }
    }

    @Override
    public void notifyLauncherResult(int corner, boolean isOpen) {
    }

    @Override
    public void notifyLauncherResultWithExtras(int corner, boolean isOpen, Bundle extras) {
    }

    @Override
    public BaseSettingView openSettingPage(String action, boolean smoothScroll) {
        return null;
    }

    @Override
    public void backToPreviousPage() {
        // With a dialog open, back dismisses it and finishes, and then still runs the page logic
        // below.
        if (dialogShowing) {
            dismissLoginDialog();
            finishActivity(true);
        }
        // Back is ignored while the pager reports isBusy; with one page or none it finishes,
        // otherwise it scrolls to the previous page.
        if (pagedView == null) {
            finishActivity(true);
        } else if (!pagedView.isBusy()) {
            if (pagedView.getPageCount() <= 1) {
                finishActivity(true);
            } else {
                pagedView.scrollToPrevious();
            }
        }
    }

    /**
     * Used by onFinshActivity; unlike finishActivity(boolean), it keeps the activity open when
     * extra pages are stacked.
     */
    public void finishActivity() {
        dialogShowing = false;
        if (pagedView == null || pagedView.getPageCount() <= 1) {
            finishActivity(true);
        }
    }

    @Override
    public void finishActivity(boolean anim) {
        // The anim argument is not used; the activity always finishes.
        dialogShowing = false;
        finish();
    }

    public boolean isOpenSettingsFromBrowser() {
        return false;
    }

    @Override
    public boolean isVersionUpdateFromNotification() {
        return false;
    }

    @Override
    public boolean isVersionUpdateFromPushNotification() {
        return false;
    }

    @Override
    public void setPageViewEnableScroll(boolean enable) {
        if (pagedView != null) {
            pagedView.setScrollEnabled(enable);
        }
    }

    public String getCloudLoginUrl() {
        return null;
    }

    public void launchGooglePlay(String appPkgName) {
    }

    /**
     * A package counts as installed unless the lookup throws NameNotFoundException; other
     * exceptions pass to the caller.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = true;
        try {
            PackageManagerUtils.getApplicationInfo(this, packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Closes any open download dialog first so the two dialogs never show together. A login dialog
     * that is already visible is kept, not rebuilt, so its text is not updated. Exceptions are
     * swallowed after dialogShowing has already been set.
     */
    private void showLoginDialog(boolean isSilent, boolean isCustom, String msg) {
        try {
            dialogShowing = true;
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            if (loginDialog == null || !loginDialog.isShowing()) {
                loginDialog = new LoginCustomDialog(this, R.style.LoginDialog, isCustom ? R.layout.login_cus_choosedialog : R.layout.login_choosedialog, isSilent ? this : null);
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.show();
                if (isCustom) {
                    TextView customMsg = (TextView) loginDialog.findViewById(R.id.cus_dialog_content);
                    if (customMsg != null) {
                        customMsg.setText(msg);
                    }
                }
                // Both login options share loginClickListener.
                LinearLayout wechat = (LinearLayout) loginDialog.findViewById(R.id.login_wechat_layout);
                LinearLayout qq = (LinearLayout) loginDialog.findViewById(R.id.login_qq_layout);
                wechat.setOnClickListener(loginClickListener);
                qq.setOnClickListener(loginClickListener);
            }
        } catch (Exception e) {
        }
    }

    private void showDownloadDialog(boolean isSilent) {
        try {
            dialogShowing = true;
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            if (downloadDialog == null || !downloadDialog.isShowing()) {
                downloadDialog = new LoginCustomDialog(this, R.style.LoginDialog, R.layout.account_download, isSilent ? this : null);
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.show();
                TextView customMsg = (TextView) downloadDialog.findViewById(R.id.download_qq);
                // The tag holds isSilent as a Boolean for the shared click listener.
                customMsg.setTag(isSilent);
                customMsg.setOnClickListener(loginClickListener);
            }
        } catch (Exception e) {
        }
    }

    final void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Builds a message with a single action that carries a package name and URL, and passes it to
     * OptManager.checkMsg; ensureMsgRegistered first adds back the 10003 registration if it was
     * removed.
     */
    final void showQQDownloadTip() {
        ensureMsgRegistered();
        OptMsgAction action = new OptMsgAction();
        action.setOperType(4);
        action.setPackageName("com.tencent.mobileqq");
        action.setUrl("PullDownloadUrl:///requestPackageName/com.tencent.mobileqq");

        AccountCenterMsg message = new AccountCenterMsg();
        message.setPkgName("com.tencent.android.qqdownloader");
        message.addOptMsgAction(action);
        message.setTitle(LauncherApp.getInstance().getResources().getString(R.string.qq));
        message.setIconUrl("res:///drawable/launcher_theme_ic_app_qqdownloader");
        OptManager.getInstance().checkMsg(100, message);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1510");
    }

    private void ensureMsgRegistered() {
        if (OptManager.getInstance().getListener(10003) == null) {
            OptManager.getInstance().register(10003, AccountCenterMsg.class, this);
        }
    }

    /**
     * Created when the field is initialized and given this activity, so it exists before any
     * dialog is built.
     */
    View.OnClickListener loginClickListener = new AccountCenterClickListener(this);

    /**
     * Clears dialogShowing before dismissing, so back no longer treats the dialog as open even if
     * dismiss throws.
     */
    final void dismissLoginDialog() {
        try {
            dialogShowing = false;
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * These OptManager listener methods are empty or return false or null; getVaildActivity is the
     * only one that hands something back, this activity.
     */
    @Override
    public void onLoadStart(Bundle bundle) {

    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List msgs, String token, byte[] data) {
        return false;
    }

    @Override
    public void onLoadSuccess(List msgs, String from, byte[] data, Bundle bundle) {

    }

    @Override
    public void onLoadFailed(Bundle bundle) {

    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsg, OptMsgAction msgAction) {

    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase optMsg, String imagePrefix, Bitmap bitmap) {
    }

    @Override
    public Activity getVaildActivity() {
        return this;
    }

    @Override
    public View getDownloadRemindView(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase optMsg, OptMsgAction optMsgAction, DownloadRemindAction action, boolean state) {

    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase optMsg, DownloadTask task, boolean completed) {
    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase optMsg) {
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase optMsg, OptMsgAction optMsgAction) {
        return null;
    }

    @Override
    public void onFinshActivity(int type) {
        //弹出强提示
        if (type == 0) {
            // Types 0 and 1 show their toasts, and any other type shows none. Only the normal flag
            // keeps the activity; other flags go through finishActivity(), which still keeps it
            // when pages are stacked.
            Toast.makeText(this, "下载中，可在通知栏查看进度", Toast.LENGTH_LONG).show();
        } else if (type == 1) {
            Toast.makeText(this, "取消下载", Toast.LENGTH_LONG).show();
        }
        if (startFlag != ACCOUNT_START_NOMAL_FLAG) {
            finishActivity();
        }
    }
}
