package com.tencent.yiya.util;

import com.tencent.yiya.common.YiyaUtils;

/**
 * String helpers of the assistant's scenes and screens.
 */
public final class SceneStrings {
    private SceneStrings() {
    }

    /** Removes all white space (also the full-width space) from the text. */
    public static String trimSpaces(String text) {
        return text == null ? "" : text.replaceAll("[\\s\u3000]+", "");
    }

    /** A server key (the phone's guid) is usable when it is a valid session id. */
    public static boolean isValidKey(String key) {
        return YiyaUtils.isValidSessionId(key);
    }
}
