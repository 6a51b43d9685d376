/*
 * Lists every entry point from which the default-launcher guide can be started. Each entry is
 * tagged with three report key strings (show, click and success), an optional GuideType and
 * behaviour flags. Constants pick one of three constructors by argument count, and any flag not
 * passed keeps its false default. getGuideConstant maps a stored constant name back to its
 * constant.
 */
package com.tencent.qlauncher.resolver;

import android.text.TextUtils;

import com.tencent.qlauncher.resolver.view.GuideType;

public enum ResolveGuide {
    /**
     * The only constant built by the seven-argument constructor, so it alone sets
     * mIgnoreShowFailToast to true.
     */
    GUIDE_FROM_BOOT_ROOT(null,"QLAUNCHER_WIFI_COUNT_1524","QLAUNCHER_WIFI_COUNT_1522",null,false,false,true),
    GUIDE_FROM_DESKTOPSETTING(null,"QLAUNCHER_WIFI_COUNT_893","QLAUNCHER_WIFI_COUNT_969",null,true),
    GUIDE_FROM_LAUNCHERSETTING(null,"QLAUNCHER_WIFI_COUNT_918","QLAUNCHER_WIFI_COUNT_970",null,true),
    GUIDE_FROM_SECONDGUIDE_DIALOG("QLAUNCHER_WIFI_COUNT_1051","QLAUNCHER_WIFI_COUNT_1055","QLAUNCHER_WIFI_COUNT_1052",null,false),
    GUIDE_FROM_RESOLVER_TIP(null,"QLAUNCHER_WIFI_COUNT_1053","QLAUNCHER_WIFI_COUNT_1054",null,true),
    GUIDE_FROM_YYB_SET_DEFAULT(null,"QLAUNCHER_WIFI_COUNT_1084","QLAUNCHER_WIFI_COUNT_1085",null,false),
    /**
     * Has neither a show nor a click key code, only a success key; nulls are stored as given.
     */
    GUIDE_FROM_KINGROOT_SET_DEFAULT(null,null,"QLAUNCHER_WIFI_COUNT_1020",null,false),
    GUIDE_FROM_NOTIFY_SET_DEFAULT(null,"QLAUNCHER_WIFI_COUNT_1444","QLAUNCHER_WIFI_COUNT_1445",null,true),
    GUIDE_FROM_AUTO_CLEAN(null,"QLAUNCHER_WIFI_COUNT_1057","QLAUNCHER_WIFI_COUNT_1058",GuideType.FAST,true),

    GUIDE_FROM_BASIC("QLAUNCHER_WIFI_COUNT_915","QLAUNCHER_WIFI_COUNT_960","QLAUNCHER_WIFI_COUNT_965", GuideType.THEME,true),
    GUIDE_FROM_FIRST_START("QLAUNCHER_WIFI_COUNT_1436","QLAUNCHER_WIFI_COUNT_1437","QLAUNCHER_WIFI_COUNT_1438", GuideType.THEME,true,true),
    GUIDE_FROM_YYB_CLASSIFY("QLAUNCHER_WIFI_COUNT_956","QLAUNCHER_WIFI_COUNT_961","QLAUNCHER_WIFI_COUNT_966", GuideType.CLASSIFY,true),
    GUIDE_FROM_HOMEKEY("QLAUNCHER_WIFI_COUNT_1007","QLAUNCHER_WIFI_COUNT_1008","QLAUNCHER_WIFI_COUNT_1009",GuideType.STAY,true),
    GUIDE_FROM_NEW_USER_GUIDE_GIFT("QLAUNCHER_WIFI_COUNT_1349","QLAUNCHER_WIFI_COUNT_1350","QLAUNCHER_WIFI_COUNT_1351",GuideType.GIFT,true, true),
    GUIDE_FROM_NEW_USER_GUIDE_THEME("QLAUNCHER_WIFI_COUNT_1355","QLAUNCHER_WIFI_COUNT_1356","QLAUNCHER_WIFI_COUNT_1357",GuideType.THEME,true, true),
    GUIDE_FROM_HOME_CLICK_POP_DIALOG("QLAUNCHER_WIFI_COUNT_1352","QLAUNCHER_WIFI_COUNT_1353","QLAUNCHER_WIFI_COUNT_1354",GuideType.STAY, false, true),
    GUIDE_FROM_CLEAN_MEMORY_SHORTCUT("QLAUNCHER_WIFI_COUNT_1454","QLAUNCHER_WIFI_COUNT_1455","QLAUNCHER_WIFI_COUNT_1456",GuideType.OUTER_INTO,true,true),
    GUIDE_FROM_CLEAN_MEMORY_NOTIFY("QLAUNCHER_WIFI_COUNT_1451","QLAUNCHER_WIFI_COUNT_1452","QLAUNCHER_WIFI_COUNT_1453",GuideType.OUTER_INTO,true,true),
    GUIDE_FROM_ALL_APP_FROM_SHORTCUT("QLAUNCHER_WIFI_COUNT_1386","QLAUNCHER_WIFI_COUNT_1387","QLAUNCHER_WIFI_COUNT_1388",GuideType.OUTER_INTO,true),
    GUIDE_FROM_ALL_APP_FROM_TOUCH_ASSIST("QLAUNCHER_WIFI_COUNT_1430","QLAUNCHER_WIFI_COUNT_1431","QLAUNCHER_WIFI_COUNT_1432",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_THEME_SHORTCUT("QLAUNCHER_WIFI_COUNT_1389","QLAUNCHER_WIFI_COUNT_1390","QLAUNCHER_WIFI_COUNT_1391",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_THEME_TOUCH_ASSIST("QLAUNCHER_WIFI_COUNT_1433","QLAUNCHER_WIFI_COUNT_1434","QLAUNCHER_WIFI_COUNT_1435",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_SEARCH_SHORTCUT("QLAUNCHER_WIFI_COUNT_1392","QLAUNCHER_WIFI_COUNT_1393","QLAUNCHER_WIFI_COUNT_1394",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_SEARCH_STATUS_BAR("QLAUNCHER_WIFI_COUNT_1439","QLAUNCHER_WIFI_COUNT_1440","QLAUNCHER_WIFI_COUNT_1441",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_BACKUP_RESTORE("QLAUNCHER_WIFI_COUNT_1395","QLAUNCHER_WIFI_COUNT_1396","QLAUNCHER_WIFI_COUNT_1397",GuideType.OUTER_INTO,true),
    GUIDE_FROM_OUTER_OPEN_WEATHER("QLAUNCHER_WIFI_COUNT_1398","QLAUNCHER_WIFI_COUNT_1399","QLAUNCHER_WIFI_COUNT_1400",GuideType.OUTER_INTO,true),
    GUIDE_FROM_TOOL_FOLDER("QLAUNCHER_WIFI_COUNT_1401","QLAUNCHER_WIFI_COUNT_1402","QLAUNCHER_WIFI_COUNT_1403",GuideType.OUTER_INTO,true),
    GUIDE_FROM_APPLY_THEME("QLAUNCHER_WIFI_COUNT_1411","QLAUNCHER_WIFI_COUNT_1412","QLAUNCHER_WIFI_COUNT_1413",GuideType.THEME,true, true),
    GUIDE_FROM_SET_WALLPAPER_FINISHED("QLAUNCHER_WIFI_COUNT_1414","QLAUNCHER_WIFI_COUNT_1415","QLAUNCHER_WIFI_COUNT_1416",GuideType.THEME,true, true),
    GUIDE_FROM_PUSH_CLICK("QLAUNCHER_WIFI_COUNT_1427","QLAUNCHER_WIFI_COUNT_1428","QLAUNCHER_WIFI_COUNT_1429",GuideType.OUTER_INTO,true),
    ;

    /**
     * Key strings for the show, click and success events; any of them may be null, as in
     * GUIDE_FROM_KINGROOT_SET_DEFAULT.
     */
    public String mShowKeyCode;
    public String mClickKeyCode;
    public String mSuccessKeyCode;
    /**
     * Null for the first eight constants, which pass no GuideType.
     */
    public GuideType mTEXT_TYPE;
    public boolean mShowEveryTime = false; //是否每次都显示,默认显示一次
    public boolean mNeedSecondResolve = false; //是否需要显示二次引导
    public boolean mIgnoreShowFailToast = false; //是否忽略显示失败的Toast

    /**
     * The five-argument form leaves mShowEveryTime and mIgnoreShowFailToast at false.
     */
    ResolveGuide(String mShowKeyCode, String mClickKeyCode, String mSuccessKeyCode, GuideType mTEXT_TYPE, boolean mNeedSecondResolve) {
        this.mShowKeyCode = mShowKeyCode;
        this.mClickKeyCode = mClickKeyCode;
        this.mSuccessKeyCode = mSuccessKeyCode;
        this.mTEXT_TYPE = mTEXT_TYPE;
        this.mNeedSecondResolve = mNeedSecondResolve;
    }
    /**
     * The six-argument form leaves only mIgnoreShowFailToast at false.
     */
    ResolveGuide(String mShowKeyCode, String mClickKeyCode, String mSuccessKeyCode, GuideType mTEXT_TYPE, boolean mNeedSecondResolve, boolean mShowEveryTime) {
        this.mShowKeyCode = mShowKeyCode;
        this.mClickKeyCode = mClickKeyCode;
        this.mSuccessKeyCode = mSuccessKeyCode;
        this.mTEXT_TYPE = mTEXT_TYPE;
        this.mNeedSecondResolve = mNeedSecondResolve;
        this.mShowEveryTime = mShowEveryTime;
    }
    ResolveGuide(String mShowKeyCode, String mClickKeyCode, String mSuccessKeyCode, GuideType mTEXT_TYPE, boolean mNeedSecondResolve,
                 boolean mShowEveryTime, boolean mIgnoreShowFailToast) {
        this.mShowKeyCode = mShowKeyCode;
        this.mClickKeyCode = mClickKeyCode;
        this.mSuccessKeyCode = mSuccessKeyCode;
        this.mTEXT_TYPE = mTEXT_TYPE;
        this.mNeedSecondResolve = mNeedSecondResolve;
        this.mShowEveryTime = mShowEveryTime;
        this.mIgnoreShowFailToast = mIgnoreShowFailToast;
    }

    /**
     * Linear search by exact constant name. Unlike valueOf, it returns null instead of throwing
     * when the name is null or unknown, so callers must check the result.
     */
    public static ResolveGuide getGuideConstant(String name) {
        ResolveGuide resolveGuide = null;
        for (ResolveGuide guide : values()) {
            // TextUtils.equals treats two nulls as equal, but name() is never null, so a null
            // argument matches no constant.
            if (TextUtils.equals(guide.name(), name)) {
                resolveGuide = guide;
                break;
            }
        }
        return resolveGuide;
    }
}
