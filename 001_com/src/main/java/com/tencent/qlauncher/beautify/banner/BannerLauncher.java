/*
 * Turns a banner's parameter string into a launch of one of the beautify screens, and checks
 * whether a theme banner points at a protected theme. Each public open method skips a null info,
 * picks an intent action string and hands the parameter to startBeautifyActivity. That method
 * builds the intent through OptManager's helper and starts it from the application instance.
 * isThemeBannerValid reads the theme id from the end of the parameter and asks ThemeDataManager
 * about it.
 */
package com.tencent.qlauncher.beautify.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

public final class BannerLauncher {
    /**
     * 启动换新皮肤
     *
     * @param context 上下文
     * @param info    数据
     */
    public static void openNewTheme(Context context, BannerInfo info) {
        if (info != null)
            startBeautifyActivity(context, info.getParam(), "com.tencent.qlauncher.beautify.NEW_THEME");
    }

    /**
     * 启动换手机壳
     *
     * @param context 上下文
     * @param info    数据
     */
    public static void openShell(Context context, BannerInfo info) {
        if (info != null)
            startBeautifyActivity(context, info.getParam(), "com.tencent.qlauncher.beautify.action.SHELL");
    }

    /**
     * 启动美化主题分类
     */
    public static void openClassificationPage(Context context, BannerInfo info) {
        if (info != null)
            startBeautifyActivity(context, info.getParam(), "com.tencent.qlauncher.beautify.BEAUTY_THEME_CLASSIFICATION_PAGE");
    }

    /**
     * 打开自主壁纸组
     */
    public static void openWallpaperGroup(Context context, BannerInfo info) {
        if (info != null) {
            String param = info.getParam();
            if (!TextUtils.isEmpty(param)) {
                // If the parameter has no "&type=" part, type 3 is appended, so "groupId=5"
                // becomes "groupId=5&type=3"; a type already present is kept as given.
                if (!param.contains("&type="))
                    param = param.concat("&type=3");
                startBeautifyActivity(context, param, "com.tencent.qlauncher.beautify.BEAUTY_WALLPAPER_GROUP_PAGE");
            }
        }
    }

    private static void startBeautifyActivity(Context ctx, String param, String action) {
        // An empty parameter or action returns here, so no intent is built and nothing is started.
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(action)) return;
        Intent intent = buildIntent(ctx, AppConstants.PACKAGE_NAME, action, 2, param);
        // Every launch made through this method carries the extra "from" = 9, whatever the action.
        intent.putExtra("from", 9);
        LauncherApp.getInstance().startActivity(intent);
    }

    private static Intent buildIntent(Context ctx, String packageName, String action, int type, String params) {
        // The manager is initialised with the application on every build, before getOptHelper is
        // called, and the message's parameter type is set to 2.
        OptManager om = OptManager.getInstance();
        om.init(LauncherApp.getInstance());
        OptMsgAction act = new OptMsgAction();
        act.setPackageName(packageName);
        act.setParamType(2);
        act.setAction(action);
        act.setParamStr(params);
        Intent intent = om.getOptHelper().buildIntent(act);
        return intent;
    }

    /**
     * 判断主题推荐内容是否有效。只有保护主题有效。
     */
    public static boolean isThemeBannerValid(BannerInfo info) {
        // 是0的才认为有效
        if (info.getBannerType() == 1 && info.getSubType() == 0) {
            String param = info.getParam();
            if (!TextUtils.isEmpty(param)) {
                // The id is whatever follows the last "=", so "themeId=123" gives 123. A
                // non-numeric tail throws, the exception is caught, and the method falls through
                // to return false.
                String[] arr = param.split("=");
                if (arr != null && arr.length > 0) {
                    try {
                        int id = Integer.parseInt(arr[arr.length - 1].trim());
                        return ThemeDataManager.getInstance().isProtectedTheme(id);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }
}
