/*
 * Installs the theme bundled in assets when the customization config names a new default theme id
 * or version. The asset <id>.apk is copied to one fixed file under the theme directory, and its
 * metadata is written to the theme database. The installed id and version are then stored in misc
 * settings, so the same bundle is not installed twice.
 */
package com.tencent.qlauncher.theme.apply;

import android.content.Context;

import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.theme.bitmap.WallpaperUtils;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;

public final class ThemeInstaller{
    
    public static int applyDefaultTheme(Context context) {
        int internal_theme_id = SettingsCloudManager.getInstance().miscHandler.getInt("internal_theme_id");
        final int new_theme_id = CustomizedConfig.getInt(context, "customized_integer_theme_default_id", 0);
                
        int internal_theme_version = SettingsCloudManager.getInstance().miscHandler.getInt("internal_theme_version");
        final int new_theme_version = CustomizedConfig.getInt(context, "customized_integer_theme_version", 0);
        
        // Example: stored id 5 version 1 against configured id 5 version 2 needs an install; a
        // configured id of 0 never does.
        final boolean NeedApplyTheme = new_theme_id > 0 && (new_theme_id != internal_theme_id || new_theme_version != internal_theme_version);
        if(NeedApplyTheme){
        	if(copyThemeApk(context, new_theme_id)){
	        	saveThemeToDb(context, new_theme_id);
		        SettingsCloudManager.getInstance().miscHandler.putInt("internal_theme_id", new_theme_id);
		        SettingsCloudManager.getInstance().miscHandler.putInt("internal_theme_version", new_theme_version);
        	}
        }
        // The configured id is returned whenever an install was needed, even if the copy failed;
        // settings then keep the old values, so the next call tries again.
        return (NeedApplyTheme ? new_theme_id : -1);
    }
    
    public static boolean copyThemeApk(Context context, int internalthemeid) {
    	boolean copysuccess = false;
    	try{
    		File themefile = getThemeApkFile(context);
		    // Any earlier copy is removed first, and any exception yields false.
		    if(themefile.exists())
		    	themefile.delete();
		    copysuccess = com.tencent.tms.qube.util.FileUtils.copyAssetToFile(context, internalthemeid + ".apk", themefile.getAbsolutePath());
    	}catch(Exception e){
    		
    	}
    	return copysuccess;
    }
    
    public static void saveThemeToDb(Context context, int themeid) {
        File themeFile = getThemeApkFile(context);
        if(themeFile.exists()){
        	ThemeInfo themeinfo = com.tencent.qlauncher.theme.bitmap.ThemeManager.readThemeFromApk(themeFile);
        	if(themeinfo != null){
                ThemeInfo oldthemeinfo = ThemeDatabase.queryThemeById(themeinfo.themeId);
                // An existing row keeps its enabled flag; other fields come from the package.
                if(oldthemeinfo != null){
                	themeinfo.enabled = oldthemeinfo.enabled;
                    ThemeDatabase.updateTheme(themeinfo);
                }else{
                    ThemeDatabase.insertTheme(themeinfo);
                }
        	}
        }
    }
    
    public static File getThemeApkFile(Context context) {
    	File themefilepath = WallpaperUtils.getThemeFileDir(context);
    	if(!themefilepath.exists())
    		themefilepath.mkdirs();
    	// One fixed file name, so each install overwrites the previous bundled package.
    	return new File(themefilepath, ThemeConstants.themePackagePrefix);
    }

}
