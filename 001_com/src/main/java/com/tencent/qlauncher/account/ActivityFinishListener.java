/*
 * Adds onFinshActivity, which takes an int type, to OptMsgListener.
 */
package com.tencent.qlauncher.account;

import com.tencent.wehome.component.opt.OptMsgListener;

public abstract interface ActivityFinishListener extends OptMsgListener {
    public abstract void onFinshActivity(int type);
}
