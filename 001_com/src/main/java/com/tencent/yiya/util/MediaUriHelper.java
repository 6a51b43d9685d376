/*
 * Turns stored strings into a ringtone Uri or a proxy URL. Both static helpers treat a null or
 * empty string as "nothing stored" and never throw on it.
 */
package com.tencent.yiya.util;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

/** Turns the stored strings of the assistant into URIs and URLs. */
public final class MediaUriHelper {
    private MediaUriHelper() {
    }

    /** The ringtone stored as a string; the default alarm sound when none is stored. */
    public static Uri toUri(String value) {
        // TextUtils.isEmpty covers both null and "", so neither of them reaches Uri.parse.
        if (TextUtils.isEmpty(value)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        return Uri.parse(value);
    }

    /** A proxy of the server list ("host:port" or a URL) as a URL; null for an empty entry. */
    public static String toProxyUrl(String proxy) {
        if (TextUtils.isEmpty(proxy)) {
            return null;
        }
        String p = proxy.trim();
        if (p.length() == 0) {
            return null;
        }
        return p.startsWith("http://") || p.startsWith("https://") ? p : "http://" + p;
    }
}
