/*
 * Supplies environment values: package name, language code, guid, process name, network state and
 * a Chinese-locale check. It keeps most of them in BuildConstants' cache fields. Package name,
 * language code and guid come from a DownloadConfig created by reflection on first need and reused
 * afterwards. Each getter returns the cached value when it is non-empty; otherwise it fetches,
 * stores and returns it.
 */
package com.tencent.tms.remote.util;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tms.DownloadConfig;

import java.util.Locale;

/**
 * 取各种渠道参数的框架
 */
public class RemoteEnv {
	
	/**
	 * Stays null until creation succeeds, so every later getConfigProvider call tries again.
	 */
	private static DownloadConfig configProvider;
	
	public static boolean isNetworkAvailable(Context context) {
		boolean bRet = false;
		try {
			// A null context reports no network.
			if( null == context ) return bRet;
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					bRet = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while querying connectivity reports the network as available.
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 获取当前包的包名
	 */
	public static String getPackageName() {
		if (!StringUtils.isEmpty(BuildConstants.cachedPackageName)) {
            return BuildConstants.cachedPackageName;
        }
        // initCachedInfo fills the package name and language code together, so a miss on either
        // refreshes both.
        initCachedInfo();
        return BuildConstants.cachedPackageName;
	}
	
	/**
	 * 获取语言走向配置
	 */
	public static String getLanguageCode() {
		if (!StringUtils.isEmpty(BuildConstants.cachedLanguageCode)) {
            return BuildConstants.cachedLanguageCode;
        }
        initCachedInfo();
        return BuildConstants.cachedLanguageCode;
	}
	
	public static String getGuid(){
		if(!StringUtils.isEmpty(BuildConstants.cachedGuid)){
			return BuildConstants.cachedGuid;
		}
		// Without a provider the cache is left as it is and returned unchanged. An empty or null
		// guid from the provider is fetched again on every call.
		DownloadConfig config = getConfigProvider();
		if(config != null){
			BuildConstants.cachedGuid = config.getGuid();
		}
		return BuildConstants.cachedGuid;
	}
	
	public static String getProcessName(){
		if(!StringUtils.isEmpty(BuildConstants.cachedProcessName)){
			return BuildConstants.cachedProcessName;
		}
		try {
			// Any exception leaves the cache empty, so the lookup is repeated on the next call.
			BuildConstants.cachedProcessName = ActivityThread.currentActivityThread().getProcessName();
		} catch (Exception e) {
		}
		return BuildConstants.cachedProcessName;
	}
	
	private static void initCachedInfo() {
        try {
        	if (getConfigProvider() != null) {
        		BuildConstants.cachedPackageName = getConfigProvider().getPackageName();
                BuildConstants.cachedLanguageCode = getConfigProvider().getLanguageCode();
        	}
        } catch (Exception e) {
            // After a provider exception both caches are null. The getters then return null, and
            // because isEmpty treats null as empty, their next call retries.
            BuildConstants.cachedPackageName = null;
            BuildConstants.cachedLanguageCode = null;
        }
    }
	
	/**
	 * <br>
	 * 检查当前系统语言<br>
	 * 
	 * @return boolean true:表示中文|台湾|未知语言;false 表示非中文; 
	 */
	public static boolean isChineseLocale(Context context) {

		// Defaults to true, so a null locale or an empty language code counts as Chinese.
		boolean bRet = true;

		Locale lc = context.getResources().getConfiguration().locale;		
		if (lc != null) {
			String strLanguage = lc.getLanguage();

			if (!"".equalsIgnoreCase(strLanguage)) {
				// Locale.equals needs an exact match. So zh, zh_CN and zh_TW give true, while for
				// example zh_HK gives false.
				if (lc.equals(Locale.CHINA) || lc.equals(Locale.CHINESE) || lc.equals(Locale.TAIWAN)) {
					bRet = true;
				} else {
					bRet = false;
				}
			}
		}

		if (null == lc) {
			bRet = true;
		}

		return bRet;
	}
	
	
	private static DownloadConfig getConfigProvider() {
		try {
			synchronized (RemoteEnv.class) {
				if (configProvider == null) {
					// Creation happens under the class lock, so threads share one instance. If the
					// class is missing or cannot be cast, the exception is swallowed and null is
					// returned.
					configProvider = (DownloadConfig)Class.forName("qrom.component.config.QubeCommonConfig").newInstance();
				}
			}
		} catch (Exception e) {}
		return configProvider;
	}
}
