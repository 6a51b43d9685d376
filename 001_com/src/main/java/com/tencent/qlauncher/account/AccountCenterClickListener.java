/*
 * One listener serves all the account center's dialog buttons, which it tells apart by view id.
 * Each branch closes its dialog before starting the next step, and unknown ids do nothing.
 */
package com.tencent.qlauncher.account;

import android.view.View;

import com.tencent.qqlauncher.R;

/**
 * Clicks in the account center's dialogs: sign in with WeChat or QQ, or get QQ downloaded.
 */
final class AccountCenterClickListener implements View.OnClickListener {
    final AccountCenter owner;

    AccountCenterClickListener(AccountCenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_wechat_layout) {
            owner.dismissLoginDialog();
            QAccountManager.getInstance().deferRefresh(0);
        } else if (id == R.id.login_qq_layout) {
            owner.dismissLoginDialog();
            QAccountManager.startLoginActivity(0);
        } else if (id == R.id.download_qq) {
            owner.dismissDownloadDialog();
            owner.showQQDownloadTip();
        }
    }
}
