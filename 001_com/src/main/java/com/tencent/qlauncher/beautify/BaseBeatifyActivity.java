/*
 * Every close, animated or not, passes through the overridden finish.
 */
package com.tencent.qlauncher.beautify;

import android.app.Activity;

import com.tencent.qqlauncher.R;

/**
 * 美化界面的基类：finishWithAnimation 以设置界面的退出动画关闭，isClosing 记录界面正在关闭
 */
public class BaseBeatifyActivity extends Activity {
    /** 界面正在关闭 */
    protected boolean isClosing;

    public void finishWithAnimation() {
        finish();
        // Must follow finish; enter animation 0 leaves the screen below without an enter
        // animation.
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    @Override
    public void finish() {
        // Set before the framework finish, on every close path including the back key.
        isClosing = true;
        super.finish();
    }
}
