/*
 * Small helpers for session ids, collections, trimming and request types.
 */
package com.tencent.yiya.common;

import android.text.TextUtils;

import java.util.Collection;
import java.util.UUID;

/** Small helpers of the voice assistant. */
public final class YiyaUtils {
    private YiyaUtils() {
    }

    /** A session id is the device GUID (32 hex digits) or one made by createSessionId. */
    public static boolean isValidSessionId(String id) {
        // Null and empty strings fail first; matches needs the whole string to be exactly 32 hex
        // digits.
        return !TextUtils.isEmpty(id) && id.matches("[0-9a-fA-F]{32}");
    }

    public static String createSessionId() {
        // A UUID string has 36 characters, four of them hyphens, so removing them leaves 32 hex
        // digits, which isValidSessionId accepts.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Trims spaces, the full-width one included. */
    public static String trim(String s) {
        // String.trim drops only characters up to U+0020, so U+3000 becomes an ordinary space
        // first; U+3000 inside the text also becomes a space.
        return s == null ? null : s.replace('\u3000', ' ').trim();
    }

    /**
     * Requests that a newer query makes pointless (the queries and their follow-ups: 1 voice, 2
     * scene, 3 and 4 text); greetings, location and statistics reports go through.
     */
    public static boolean isCancelableType(int type) {
        // 1 to 5 inclusive: 5 gives true, while 0 and 6 give false.
        return type >= 1 && type <= 5;
    }
}
