/*
 * Wraps a context so that getAssets and getResources serve a theme package file instead of the
 * app's own. The AssetManager is built by reflection on the hidden addAssetPath. When that fails,
 * both stay null and getErrorMessage may hold the reason, so callers such as
 * ThemeManager.switchTheme check getAssets before use.
 */
package com.tencent.qlauncher.theme.apply;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.tencent.qlauncher.engine.statistics.Statistics;

import java.lang.reflect.Method;

public final class ThemeContext extends ContextThemeWrapper {
    private String errorMessage;
    private String themeAssetsPath;
    private AssetManager assets;
    private Resources resources;

    public ThemeContext(Context context, String themePath, String themeAssetsPath) {
		super(context, 0);
		this.themeAssetsPath = themeAssetsPath;
		this.assets = createAssetManager(themePath);//String themePath是主题包文件的路径
		if(this.assets != null){
			this.resources = createResources(context, this.assets);
		}
	}
    
    /**
     * Returns the third constructor argument, which ThemeManager passes as a package name built
     * from the theme id.
     */
    public final String getThemePackageName(){
    	return this.themeAssetsPath;
    }
    
    @Override
    public final AssetManager getAssets(){
    	return this.assets;
    }
    
    @Override
    public final Resources getResources(){
    	return this.resources;
    }

    /**
     * addAssetPath returns 0 when the path cannot be added, so a zero cookie counts as failure;
     * any exception is kept in errorMessage.
     */
    private AssetManager createAssetManager(String themePath) {
		AssetManager am = null;
		try {
			am = AssetManager.class.newInstance();
            if(am == null) Statistics.logEvent("QLAUNCHER_WIFI_RECORD_525", "");
			if (am != null) {
				Method addAssetPath = am.getClass().getDeclaredMethod("addAssetPath",
						new Class[] { String.class });
				addAssetPath.setAccessible(true);
				Object cookie = addAssetPath.invoke(am, new Object[] {themePath});
				if (((Integer) cookie) == 0) {
					Statistics.logEvent("QLAUNCHER_WIFI_RECORD_526", "");
					am = null;
				}
			}
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
			am = null;
		}
		return am;
    }

    public final String getErrorMessage() {
	return this.errorMessage;
    }

    /**
     * Reusing the host context's display metrics and configuration makes theme resources resolve
     * for the current screen and locale.
     */
    private static Resources createResources(Context context, AssetManager assetManager) {
	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	
	Configuration config = context.getResources().getConfiguration();
	return new Resources(assetManager, metrics, config);
    }
}
