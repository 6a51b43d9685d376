package com.tencent.qlauncher.thirdpartycoop.provider;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;

/**
 * The content providers partner app stores publish (app updates and message counts, read by the
 * drawer and the desktop icons), and the reading of their counts. A store that isn't installed,
 * or answers nothing, counts 0.
 */
public final class ExternalProviders {
    public static final String[] providers = new String[] {
            "com.tencent.android.qqdownloader.external.provider",
            "com.huawei.gamecenter.external.provider" };

    private ExternalProviders() {
    }

    /** The number the store's provider reports (its first column of its first row), or 0. */
    public static int queryUpdateCount(String authority) {
        Cursor cursor = null;
        try {
            cursor = LauncherApp.getInstance().getContentResolver().query(
                    Uri.parse("content://" + authority), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return Math.max(0, cursor.getInt(0));
            }
        } catch (RuntimeException e) {
            // a missing or failing provider counts nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /** A message count sent by a partner app as text ("3"), 0 when there is none. */
    public static int parseMessageCount(Object messageData) {
        if (messageData == null) {
            return 0;
        }
        String text = messageData instanceof byte[] ? new String((byte[]) messageData) : messageData.toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
