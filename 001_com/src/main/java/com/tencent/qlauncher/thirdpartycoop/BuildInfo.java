/*
 * Static holder of build-wide values: version strings, identifiers and feature switches come back
 * as fixed literals. One UI build version is derived from two of them and cached, and a date stamp
 * is computed once when the class loads.
 */
package com.tencent.qlauncher.thirdpartycoop;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.remote.util.StringUtils;

import java.util.Calendar;

/**
 * Comprehensive and centralize compiling information of this specific build.
 * Project specific info like build flavor/variant/version/release should be
 * retrieved here.
 * 
 */
public class BuildInfo {

    private final static String TAG = BuildInfo.class.getSimpleName();
    /** Date at class load, formatted as yyMMdd */
    private static final String BUILD_DATE;

    static {
        BUILD_DATE = buildDate();
    }

    private static String packageName = "com.tencent.qlauncher";
    private static String cloudEntryPackage = "";
    private static String lockEntryPackage = "";
    private static String trunkVersionName = "";
    private static String wallpaperPackage = "";
    private static String launcherIntentAction = "";
    private static String cloudFlavor = "";
    private static String buildChannel = "";
    private static String appUiBuildVersion = "";
    private static String appVersionCache = "";
    private static String uiBuildCache = "";
    private static String trunkPackageName = "com.tencent.qlauncher";
    private static String originalPackageName = "com.tencent.qlauncher";
    private static String extraTag = "";

    /**
     * %ty prints the last two digits of the year from the Date. The month is shifted by one
     * because Calendar months start at 0, so month index 2 on day 5 yields 0305 after the year
     * digits.
     */
    private static String buildDate() {
        Calendar cal = Calendar.getInstance();
        return String.format("%ty%02d%02d", cal.getTime(),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public static String getAppUiBuildVersion() {
        // Built on first use and kept in the static field; with the literals below it is "42" +
        // "141106" = "42141106".
        if (StringUtils.isEmpty(appUiBuildVersion)) {
            appUiBuildVersion = BuildInfo.getAppMainVerForUi()
                    + BuildInfo.getAppUiBuild();
        }
        return appUiBuildVersion;
    }

    public static int getAppUiBuildVersionInt() {
        // Parses the concatenated string in base 10. 42141106 fits in an int, while a value above
        // 2147483647 or a non-numeric string makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(getAppUiBuildVersion(), 10);
    }

    public static String getTrunkOriginalPackageName() {
        return originalPackageName;
    }

    public static String getPackageName() {
        // Returns a fixed literal, not the packageName field.
        return "com.tencent.qqlauncher";
    }

    public static String getPackageNameQualify() {
        return ".qqlauncher";
    }

    /**
     * This switch and showLockEntry both return false in this build.
     */
    public static boolean showCloudDesktopEntry() {
        return false;
    }

    public static int getScreenAnimationType() {
        return 0;
    }

    public static boolean showLockEntry() {
        return false;
    }

//**********************************************************
    // Project specific configuration starts from here
//**********************************************************
    
    /**
     * Get string resource from resource table.
     * @param resId Resource Id of the strings.
     */
    private static String getStringResource(int resId) {
        // The application instance must already exist, since resources are read through it.
        return LauncherApp.getInstance().getResources().getString(resId);
    }
    
    /**
     * Joined with getAppUiBuild to form the cached UI build version.
     */
    public static String getAppMainVerForUi(){
        return "42";
    }
    
    public static String getAppPublishDate() {
        return "2014-11-10";
    }
    
    /**
     * The UI version name of QQLauncher.
     */
    public static String getAppUIVersionName() {
        return "QQ\u684c\u97623.7";
    }

    /**
     * The UI version build.
     */
    public static String getAppUiBuild() {
        return "141106";
    }

    public static String getQuaHeadVer() {
        return "ADRQQL";
    }

    public static String getQuaSubVer() {
        return "GA";
    }
    
    public static String getDefaultLcid() {
        return "1081";
    }
    
    public static String getDefaultLc() {
        return "3F2228B51551C3D";
    }    
}
