/*
 * Build constants and their accessors. Several getters let CustomizedConfig values, looked up by
 * key with LauncherApp's instance as context, override built-in defaults. The remaining getters
 * return fixed literals directly rather than reading the private fields.
 */
package com.tencent.qrom.customized;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;

public class BuildInfo {

    /**
     * 桌面版本
     */
	private static String appVersion = "1.5.6";
	
	/**
	 * 桌面构建类型
	 */
	private static String buildType = "正式版";
	
	/*
	 * 显示版本
	 */
	private static String appUiVersionName = appVersion + buildType;
	
	/**
	 * QLauncherLite的包名
	 */
	private static String litePackageName = "com.tencent.qlauncher.lite";
	
	/**
	 * 采用.lite的后缀名
	 */
	private static String liteSuffix = ".lite";
	
	/**
	 * 微信AppId
	 */
	private static String wxAppId = "YOUR_WX_APP_ID";
	
	/**
	 * 微信AppKey
	 */
	private static String wxAppKey = "YOUR_WX_APP_KEY";
	
	/**
	 * 灯塔AppKey
	 */
	private static String dengTaAppKeyCode = "YOUR_DENGTA_APP_KEY_CODE";
	

	/**
	 * QQ AppId
	 */
	private static long qqAppId = 0L;
	
	/**
	 * QQ子AppId
	 */
	private static long qqSubAppId = 0L;
	
	/**
	 * 是否QLauncherLite的默认值
	 */
	private static boolean qlauncherLiteDefault = true;
	
	/**
	 * 获得版本
	 */
	public static String getAppUiVersion()
	{
		// Returns only appVersion, without buildType, unlike getAppUIVersionName.
		return appVersion;
	}
	
	/**
	 * 获得版本名字
	 */
	public static String getAppUIVersionName()
	{
		// The configured string wins when present; otherwise appUiVersionName, which is appVersion
		// followed by buildType, built during static initialisation after both fields are set.
		return CustomizedConfig.getString(LauncherApp.getInstance(), "customized_string_publish_ui_version_name", appUiVersionName);
	}
	
	/**
	 * 获取定制指定的动画效果
	 */
	public static int getScreenAnimationType()
	{
		// 0 is returned when no customised value is configured.
		return CustomizedConfig.getInt(LauncherApp.getInstance(), "customized_integer_screen_animation_type", 0);
	}
	
	/**
	 * 获取QQAppId
	 */
	public static long getQQAppId() {
		// The id is stored as a string. A missing, empty or non-numeric value falls back to
		// qqAppId, which is 0; for example, "123" gives 123, while "12a" prints a stack trace and
		// gives 0.
		String qqAppID = CustomizedConfig.getString(LauncherApp.getInstance(),
				"customized_long_qq_appid", null);
		long ret = qqAppId;
		if (!TextUtils.isEmpty(qqAppID)) {
			try {
				ret = Long.parseLong(qqAppID);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ret = qqAppId;
			}
		}
		return ret;
	}
	
	/**
	 * 获取QQ子AppId
	 */
	public static long getQQSubAppId() {
		// Same parsing and fallback as getQQAppId, with qqSubAppId as the default.
		String qqAppID = CustomizedConfig.getString(LauncherApp.getInstance(),
				"customized_long_qq_sub_appid", null);
		long ret = qqSubAppId;
		if (!TextUtils.isEmpty(qqAppID)) {
			try {
				ret = Long.parseLong(qqAppID);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ret = qqSubAppId;
			}
		}
		return ret;
	}
	
	/**
	 * 是否QlauncherLite
	 */
	public static boolean isQlauncherLite()
	{
		return CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_is_qlauncher_lite", qlauncherLiteDefault);
	}
	
    /**
     * 获取后缀名，例如com.example.launcher -》'launcher'
     */
    public static String getPackageNameTail(String packageName)
    {
    	// split takes a regular expression, so the dot is escaped. For example,
    	// "com.example.launcher" gives "launcher". A string made only of dots splits to an empty
    	// array and returns liteSuffix, and an empty string returns an empty string.
    	String[] split = packageName.split("\\.");
    	if(split.length == 0 || split[split.length - 1] == null){
    		return liteSuffix;
    	}
    	
        return split[split.length - 1];
    }
    
    /**
     * 获取appkey
     * @return appkey
     */
    public static String getDengTaAppKey() {
        return "YOUR_DENGTA_APP_KEY";
    }
    
    /**
     * 返回包名
     */
    public static String getPackageName()
    {
        return "com.tencent.qqlauncher";
    }
    
    /**
     * 获取包名限定部分
     */
    public static String getPackageNameQualify()
    {
        return ".qqlauncher";
    }
    
    /**
     * 获取微信AppId
     */
    public static String getWxAppId()
    {
        return "YOUR_WX_APP_ID_2";
    }
    
    /**
     * 获取微信AppKey
     */
    public static String getWxAppKey()
    {
        return "YOUR_WX_APP_KEY_2";
    }
}
