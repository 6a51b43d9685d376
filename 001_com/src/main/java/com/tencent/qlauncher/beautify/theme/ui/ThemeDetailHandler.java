/*
 * Runs on the given looper and repeats ThemeDetailApplyRunnable's steps for message 65: unhook the
 * activity from ThemeDataManager callbacks, reload theme data, then either submit a theme
 * operation or finish the activity.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.common.MessageHandler;

final class ThemeDetailHandler extends MessageHandler {
    final ThemeDetailActivity activity;

    ThemeDetailHandler(ThemeDetailActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void onHandleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 65) {
            ThemeDataManager.getInstance().removeCallback(this.activity);
            if (this.activity.loadThemeData(true)) {
                ThemeDataManager.getInstance();
                ThemeDataManager.submitThemeOperation(this.activity.themeInfo.version, this.activity.themeInfo.note, 0, 5, this.activity.themeInfo.order, String.valueOf(this.activity.themeInfo.starCount), this.activity.themeId, this.activity.requestTag);
                // Returning here keeps a successful load from reaching finish().
                return;
            }
            this.activity.finish();
        }
    }
}
