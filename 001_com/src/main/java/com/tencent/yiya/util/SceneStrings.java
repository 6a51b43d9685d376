/*
 * Static helpers for scene texts: stripping spaces, swapping in a name, splitting on "|", filling
 * "%s", and finding a link marked with brackets. parseIndexes and extractText work as a pair,
 * because the indexes point into the text that extractText returns with the marks removed.
 */
package com.tencent.yiya.util;

import android.text.TextUtils;

import com.tencent.yiya.common.YiyaUtils;

/**
 * String helpers of the assistant's scenes and screens.
 */
public final class SceneStrings {
    private SceneStrings() {
    }

    /** Removes all white space (also the full-width space) from the text. */
    public static String trimSpaces(String text) {
        // Java's \s matches only ASCII white space, so the full-width space has to be listed on
        // its own. A null text gives "" rather than null.
        return text == null ? "" : text.replaceAll("[\\s\u3000]+", "");
    }

    /** A server key (the phone's guid) is usable when it is a valid session id. */
    public static boolean isValidKey(String key) {
        return YiyaUtils.isValidSessionId(key);
    }

    /** The text with the spoken name replaced by the contact's name; the text as is when any is empty. */
    public static String replaceName(String text, String spoken, String name) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(spoken) || TextUtils.isEmpty(name)) {
            return text;
        }
        // String.replace swaps every occurrence of the spoken name, not just the first.
        return text.replace(spoken, name);
    }

    /** The parts of a server text ("a|b|c"); null for no text. */
    public static String[] split(String text) {
        // With no limit, split drops trailing empty parts, so "a|b|" gives two parts, while "|a"
        // keeps a leading "".
        return text == null ? null : text.split("\\|");
    }

    /**
     * Where the link of a server text is: the text marks it with [ and ]; {start, end} of the link
     * in the text without the marks (see extractText), or null when the text has no link.
     */
    public static int[] parseIndexes(String text) {
        // Only the first '[' and the first ']' after it count, and a ']' with no '[' before it
        // gives null. For "ab[cd]e", start is 2 and end is 5, so the result is {2, 4}; in "abcde",
        // substring(2, 4) is "cd", so the second value is an exclusive end.
        int start = text == null ? -1 : text.indexOf('[');
        int end = start < 0 ? -1 : text.indexOf(']', start);
        return end < 0 ? null : new int[] {start, end - 1};
    }

    /** The text without the link's marks. */
    public static String extractText(String text, int[] indexes) {
        return text.replace("[", "").replace("]", "");
    }

    /** The template with its place (%s) taken by the value; the template as is when it has none. */
    public static String fill(String template, String value) {
        if (template == null || !template.contains("%s")) {
            return template;
        }
        // Every "%s" gets the same value, and a null value fills them with empty text.
        return template.replace("%s", value == null ? "" : value);
    }
}
