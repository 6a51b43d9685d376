/*
 * Decides whether the mini browser may open links and, when it may, opens a URL through QbSdk and
 * records usage counters. A cloud flag from the provider in the static field takes precedence over
 * the local customized config, and both routes then require an installed mini browser version
 * above 1.3. setCloudFlagProvider must run before isMiniQBEnabled for the cloud flag to count at
 * all.
 */
package com.tencent.tms.qube.miniqb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;

import java.util.HashMap;

public final class MiniQBHelper {

    /**
     * Stays null until setCloudFlagProvider runs, which sends every check down the local-config
     * path.
     */
    private static CloudFlagProvider cloudFlagProvider;
    
    public static boolean isMiniQBEnabled(final Context context) {
        int state = -1;
        if (cloudFlagProvider != null)
            state = cloudFlagProvider.getMiniQBCloudFlag();
    	//云端开关优先，未下发时使用本地配置
    	if (state != -1) {
    		// Only a positive flag enables; 0 or any negative value other than -1 returns false
    		// without consulting local config. An empty version, or one that compares equal to or
    		// below 1.3, is rejected.
    		if (state > 0) {
    			String version = QbSdk.getMiniQBVersion(context);
    			return !TextUtils.isEmpty(version) && StringUtils.compareVersion(version, "1.3") > 0;
    		}
    	} else {
            // The local key defaults to off when absent; when on, the same version test as the
            // cloud path applies.
            if (CustomizedConfig.getBoolean(context, "customized_bool_enable_miniqb", false)) {
                String version = QbSdk.getMiniQBVersion(context);
                return !TextUtils.isEmpty(version) && StringUtils.compareVersion(version, "1.3") > 0;
            }
        }
    	
        return false;
    }
    
    public static boolean openUrl(final Context context, final String url, final int entryid){
    	return MiniQBHelper.openUrlInternal(context, url, entryid, true);
    }
    
    private static boolean openUrlInternal(final Context context, final String url, final int entryid, final boolean fromTaskBar){
    	Activity activity;
		try {
			// A context that is not an Activity throws ClassCastException here, so the method
			// returns false.
			activity = (Activity)context;
		} catch (Exception e) {
			return false;
		}
    	
    	if(MiniQBHelper.isMiniQBEnabled(activity)){
    		HashMap<String, String> extraData = new HashMap<String, String>();
    		extraData.put("PosID", "1");
    		extraData.put("ChannelID", RemoteEnv.getPackageName());
    		extraData.put("entryId", String.valueOf(entryid));
    		extraData.put("allowAutoDestroy", "false");
    		extraData.put("internal_back", "false");
    		extraData.put("animator", "true");
    		
    		boolean succ;
    		succ = QbSdk.startQbOrMiniQBToLoadUrl(activity, url, extraData, new LoadCallback());
    		// Recorded for every attempt, before the result is checked; the counters below are
    		// recorded only on success and are chosen by entry id: 22, 23, or any other value.
    		UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_1209");
    		if(succ){
                if(entryid == 22){
                	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_1207");
                }else if(entryid == 23){
                	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_1205");
                }else {
                	UserStatAction.recordCount("QLAUNCHER_WIFI_COUNT_1208");
                }
            }
    		return succ;
    	}

		return false;
    }

    public static void setCloudFlagProvider(CloudFlagProvider provider) {
        cloudFlagProvider = provider;
    }
}
