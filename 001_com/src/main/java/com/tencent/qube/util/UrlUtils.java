package com.tencent.qube.util;

import android.text.TextUtils;

/** URL helpers. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The URL with "http://" put in front when it has no scheme; trimmed. */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String u = url.trim();
        return u.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? u : "http://" + u;
    }
}
