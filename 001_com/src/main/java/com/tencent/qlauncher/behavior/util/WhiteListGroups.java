/*
 * Fixed fallback lists for recommendations. Each group method returns a new array on every call,
 * so a caller can change its copy without affecting other callers. A title group holds alternative
 * names that the desktop may give the same app.
 */
package com.tencent.qlauncher.behavior.util;

/**
 * The apps recommended while the launch records are too few, in the order they are tried: groups
 * 1 to 3, 7 and 8 name desktop apps by title (any one of the titles), groups 4 to 6 by package.
 * They are the apps RecordManager keeps apart: the phone's own five and the Tencent apps.
 */
public final class WhiteListGroups {
    /**
     * The titles are escaped strings, compared with the titles of desktop apps.
     */
    public static String[] group1() {
        return new String[] {"\u7535\u8bdd", "\u62e8\u53f7"}; // 电话, 拨号
    }

    public static String[] group2() {
        return new String[] {"\u77ed\u4fe1", "\u4fe1\u606f"}; // 短信, 信息
    }

    public static String[] group3() {
        return new String[] {"\u76f8\u673a", "\u7167\u76f8\u673a"}; // 相机, 照相机
    }

    /**
     * These groups are matched against package names instead of titles; group 5 accepts either of
     * its two packages.
     */
    public static String[] group4() {
        return new String[] {"com.tencent.mm"};
    }

    public static String[] group5() {
        return new String[] {"com.tencent.mobileqq", "com.tencent.mqq"};
    }

    public static String[] group6() {
        return new String[] {"com.tencent.mtt"};
    }

    public static String[] group7() {
        return new String[] {"\u8054\u7cfb\u4eba", "\u901a\u8baf\u5f55"}; // 联系人, 通讯录
    }

    public static String[] group8() {
        return new String[] {"\u76f8\u518c", "\u56fe\u5e93"}; // 相册, 图库
    }
}
