/*
 * Sends share content to QQ or Qzone through the Tencent SDK, using a single process-wide
 * instance. getInstance creates that instance with the first context and swaps in each later
 * caller's context, which the share methods then cast to Activity. The SDK client is created only
 * when the qq_open_appid string resource is non-blank, and both share methods use it directly, so
 * a non-blank id is a precondition for sharing. This object is passed to the SDK as the result
 * listener, and all three of its callbacks ignore the results.
 */
package com.tencent.qrom.tms.shared;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.shared.model.QQShareContent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public final class QQShareManager implements IUiListener {
    private static QQShareManager instance;
    private Context context;
    private Tencent tencent;

    private QQShareManager(Context context) {
        this.context = context;
        String qq_open_appid = getAppId();
        if (qq_open_appid != null && !qq_open_appid.trim().equals("")) {
            // The application context is handed to the SDK, while the caller's own context stays
            // in the field for the Activity casts.
            this.tencent = Tencent.createInstance(qq_open_appid, this.context.getApplicationContext());
        }
    }

    /**
     * The latest caller's context is kept and later cast to Activity.
     */
    public static QQShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new QQShareManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    private String getAppId() {
        return this.context.getString(R.string.qq_open_appid);
    }

    public final void shareToQQ(QQShareContent qqShareContent) {
        if (qqShareContent != null) {
            // The bundle variant is chosen by the boolean: false here, and true in the Qzone path
            // below.
            Bundle shareBundle = qqShareContent.shareBundle(false);
            // Only the QQ path adds the cflag extra; the Qzone path sends the bundle exactly as
            // built.
            shareBundle.putInt("cflag", 2);
            this.tencent.shareToQQ((Activity) this.context, shareBundle, this);
        }
    }

    public final void shareToQZone(QQShareContent qqShareContent) {
        if (qqShareContent != null) {
            this.tencent.shareToQzone((Activity) this.context, qqShareContent.shareBundle(true), this);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete(Object obj) {
    }

    @Override
    public final void onError(UiError error) {
    }
}
