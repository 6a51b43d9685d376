/*
 * A screen for changing the private folder's pattern password. onCreate sets the layout, titles
 * the header and wires its back button to ActivityCloseListener. It then clears the lock pattern,
 * prompts for the old password, hides the reset and forget options, and passes pattern input to
 * PrivateFolderPatternListener. finishWithResult returns RESULT_OK and closes with no transition,
 * and a back press also closes with no transition.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingPagedView;

public class SettingPrivateFolderModifyActivity extends Activity {
    private SettingPagedView pagedView;
    /**
     * Bound to the main looper, so messages posted through it run on the UI thread.
     */
    MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    
    private LockPatternView lockPatternView;
    String pendingPassword;//待确认的密码
    boolean passwordSet;// 是否完成密码设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
    }
    
    private void initHeader() {
        setContentView(R.layout.launcher_screen_lock_sixnumberpassword_dialog);
        LauncherHeaderView header = (LauncherHeaderView) findViewById(R.id.screenlock_tab_text_container);
        header.setTitle(R.string.private_folder_name);
        
        View backButton = header.getBackButton();
        backButton.setTag("key_second_title");
        
        backButton.setOnClickListener(new ActivityCloseListener(this));
        initLockScreen();
    }
    
    private void initLockScreen() {
        final TextView tipTextView = (TextView) findViewById(R.id.screenlock_info_text);
        final TextView resetPasswordTextView = (TextView) findViewById(R.id.reset_password_view);
        final TextView forgetPasswordTextView = (TextView) findViewById(R.id.forget_password_view);
        View resetForgetDivider = findViewById(R.id.resetforget_divider);
        View resetPasswordDivider = findViewById(R.id.reset_password_divider);
        this.lockPatternView = (LockPatternView) findViewById(R.id.screenLock_view);
        this.lockPatternView.clearPattern();
        final LockPatternView pattern = this.lockPatternView;
        // Both are cleared on each setup, so pattern input starts again from the old-password
        // prompt.
        pendingPassword = null;
        passwordSet = false;
        
        tipTextView.setText(getString(R.string.input_old_password));
        tipTextView.setTextColor(getResources().getColor(R.color.base_tab_title_color));
        // The reset and forget links and their dividers are made INVISIBLE, not GONE, so they keep
        // their space in the layout.
        resetPasswordTextView.setVisibility(View.INVISIBLE);
        forgetPasswordTextView.setVisibility(View.INVISIBLE);
        resetForgetDivider.setVisibility(View.INVISIBLE);
        resetPasswordDivider.setVisibility(View.INVISIBLE);
        pattern.setOnPatternListener(new PrivateFolderPatternListener(this, tipTextView, pattern));
    }
    
    final void finishWithResult() {
        // RESULT_OK, with an empty intent.
        this.setResult(Activity.RESULT_OK, new Intent());
        finish();
        // Zero enter and exit animations make the activity close with no transition.
        this.overridePendingTransition(0, 0);
    }
    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    
    public void setSettingPagedView(SettingPagedView pagedView) {
        this.pagedView = pagedView;
        // Paging is switched off on the given view as soon as it is set.
        this.pagedView.setScrollEnabled(false);
    }
    
    public static final int MIN_CELL_LIMITED = 4;//密码手势最小数目
    public static final int DELAYED_TIME = 800;//Delayed time
}
