/*
 * Holds string constants shared by the theme screens; the private constructor prevents instances.
 */
package com.tencent.qlauncher.beautify.theme.ui;

/**
 * 主题界面共用的常量
 */
public final class ThemeUiConstants {
    /** 高清图标查询结果（设置里的图标更新页监听） */
    public static final String ACTION_HDICON_UPDATE_RESULT = "IconUpdateFragment.ACTION.check_update_finished";

    private ThemeUiConstants() {
    }
}
