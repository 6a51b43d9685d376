package com.tencent.qlauncher.theme.apply;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.tencent.qlauncher.engine.statistics.Statistics;

import java.lang.reflect.Method;

/**
 * Resolves assets and resources from a theme package file instead of the wrapped context; both
 * getters return null when the package could not be added.
 */
public final class ThemeContext extends ContextThemeWrapper {
    private String errorMessage;
    private String themeAssetsPath;
    private AssetManager assets;
    private Resources resources;

    public ThemeContext(Context paramContext, String paramString, String themeAssetsPath) {
		super(paramContext, 0);
		this.themeAssetsPath = themeAssetsPath;
		// If the asset manager cannot be built, resources stays null and getErrorMessage may
		// explain why.
		this.assets = createAssetManager(paramString);//String paramString是主题包文件的路径
		if(this.assets != null){
			this.resources = createResources(paramContext, this.assets);
		}
	}
    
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
     * Returns null when addAssetPath reports 0 or any step throws; only an exception sets
     * errorMessage.
     */
    private AssetManager createAssetManager(String paramString) {
		AssetManager am = null;
		try {
			am = (AssetManager)AssetManager.class.newInstance();
            if(am == null) Statistics.logEvent("QLAUNCHER_WIFI_RECORD_525", "");
			if (am != null) {
				Method localMethod = am.getClass().getDeclaredMethod("addAssetPath",
						new Class[] { String.class });
				localMethod.setAccessible(true);
				Object localObject = localMethod.invoke(am, new Object[] {paramString});
				// addAssetPath returns 0 when the path could not be added, so such a manager is
				// discarded.
				if (((Integer) localObject) == 0) {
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
     * Reuses the host display metrics and configuration so theme resources resolve for the same
     * screen and locale.
     */
    private static Resources createResources(Context paramContext, AssetManager paramAssetManager) {
	DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
	
	Configuration localConfiguration = paramContext.getResources().getConfiguration();
	return new Resources(paramAssetManager, localDisplayMetrics, localConfiguration);
    }
}
