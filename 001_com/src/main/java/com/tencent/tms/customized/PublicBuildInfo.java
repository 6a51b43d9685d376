/*
 * Reads build metadata from the "build_config.ini" asset into static fields and serves it through
 * lazy getters. Each getter checks only its own cached field; when that field is null or empty, it
 * reloads the whole properties file, so one load fills every field at once. getAppVn joins two of
 * those values into a version string. getAppUiBuildVersionInt parses that string as an integer and
 * falls back to the installed package's versionCode.
 */
package com.tencent.tms.customized;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;

import java.io.InputStream;
import java.util.Properties;

public class PublicBuildInfo {
    /**
     * Cached asset values: null until the first successful load, and reset to null when parsing
     * fails.
     */
    private static String quaSnFlg = null;
    private static String appSnVer = null;
    private static String appSnPublishType = null;
    private static String appVnDay = null;
    private static String appVn = null;
    private static String defaultLc = null;
    private static String defaultLcid = null;

    public static String getAppVn(Context context) {
        if (StringUtils.isEmpty(appVn)){
            // This is string concatenation, not addition: an sn version of "12" and a day of
            // "0305" give "120305". The result is cached, so later reloads of the asset do not
            // change it.
            appVn = getAppSnVer(context) + getAppVnDay(context);
        }
        return appVn;
    }

    public static int getAppUiBuildVersionInt(Context context) {
        int result = 0;
        try {
            // Parses in base 10, so "120305" becomes 120305. A non-numeric string, or one above
            // Integer.MAX_VALUE, throws NumberFormatException and drops to the versionCode
            // fallback.
            result = Integer.valueOf(getAppVn(context), 10);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If the package lookup also fails, result stays 0.
                result = PackageManagerUtils.getPackageInfo(context,
                        context.getPackageName(),
                        0).versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public static String getTrunkOriginalPackageName(){
        return RemoteEnv.getPackageName();
    }

    public static String getAppVnDay(Context context){
        // A key absent from the asset leaves its field null, so each call for that value rereads
        // and reparses the asset.
        if (StringUtils.isEmpty(appVnDay)){
            loadConfigInfo(context);
        }
        return appVnDay;
    }
    public static String getQuaSnFlg(Context context){
        if (StringUtils.isEmpty(quaSnFlg)){
            loadConfigInfo(context);
        }
        return quaSnFlg;
    }

    public static String getAppSnPublishType(Context context) {
        if (StringUtils.isEmpty(appSnPublishType)){
            loadConfigInfo(context);
        }
        return appSnPublishType;

    }
    public static String getAppSnVer(Context context){
        if (StringUtils.isEmpty(appSnVer)){
            loadConfigInfo(context);
        }
        return appSnVer;

    }
    public static String getDefaultLc(Context context){
        if (StringUtils.isEmpty(defaultLc)){
            loadConfigInfo(context);
        }
        return defaultLc;
    }
    public static String getDefaultLcid(Context context){
        if (StringUtils.isEmpty(defaultLcid)){
            loadConfigInfo(context);
        }
        return defaultLcid;
    }

    /**
     * Load the build information.
     */
    public static boolean loadConfigInfo(Context context) {
        // When the asset cannot be opened, this returns false and leaves the cached fields as they
        // were; otherwise the result is that of parsing.
        InputStream buildInputStream = FileUtils.openAssetStream(context,
                "build_config.ini");
        if (buildInputStream == null) {
            return false;
        } else {
            return loadProperties(buildInputStream);
        }
    }

    private static boolean loadProperties(InputStream inStream) {
        try {
            Properties build_properties = new Properties();
            build_properties.load(inStream);
            // Every field is overwritten, with null for any key the file lacks.
            quaSnFlg = build_properties
                    .getProperty("BUILD_APP_SN_FLG");
            appSnVer = build_properties
                    .getProperty("BUILD_APP_SN_VER");
            appSnPublishType = build_properties
                    .getProperty("BUILD_APP_SN_PUBLISH_TYPE");
            appVnDay = build_properties
                    .getProperty("BUILD_APP_VN_DAY");

            defaultLc = build_properties
                    .getProperty("LC");
            defaultLcid = build_properties
                    .getProperty("LCID");
        } catch (Exception e) {

            // A parse failure clears all six fields, so old and new values never mix.
            quaSnFlg = null;
            appSnVer = null;
            appSnPublishType = null;
            appVnDay = null;
            defaultLc = null;
            defaultLcid = null;

            return false;
        } finally {
            // The stream is closed here whether parsing succeeded or not; loadConfigInfo depends
            // on this because it never closes the stream itself.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
