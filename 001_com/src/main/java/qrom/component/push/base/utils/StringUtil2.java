/*
 * Emptiness tests that accept null. isEmpty is true for null and "". isBlank is also true for
 * whitespace such as "  ".
 */
package qrom.component.push.base.utils;

/** String tests of the push component. */
public final class StringUtil2 {

    private StringUtil2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
