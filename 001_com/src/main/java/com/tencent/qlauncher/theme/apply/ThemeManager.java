/*
 * Holds the theme resources in use and switches them when a theme is loaded. loadTheme resolves a
 * ThemeInfo from the database, checks that its package is reachable and version-compatible, and
 * mirrors the file into the local themes directory. It then hands the file to switchTheme, which
 * builds a ThemeContext and ThemeResources and swaps them into the static instance under lock.
 * themeLoaded and cancelRequested link a load on ThemeApplyThread with ThemeApplier's timeout
 * check.
 */
package com.tencent.qlauncher.theme.apply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.theme.icon.IconCacheFiles;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.util.List;

/**
 * 加载主题包并切换当前使用的主题资源。
 */
public final class ThemeManager {
	/**
	 * Resources of the active theme, replaced as a whole under lock; null until the first getTheme
	 * or switchTheme.
	 */
	private static ThemeResources sInstance;
	private static ThemeManager instance;

	private int currentThemeId = 0; // 保存当前主题ID
        
	/**
	 * Cleared when switchTheme begins and set true on each of its exits; ThemeApplier reads it
	 * after its join.
	 */
	private boolean themeLoaded = false;
	//cancelRequested表示主题加载是否已被取消
	private boolean cancelRequested = false;
	
	private final byte[] lock = new byte[0];
	private Context context;
	private ExceptionReporter reporter;

	private ThemeManager() {
		this.context = LauncherApp.getInstance();
		this.reporter = new ExceptionReporter(LauncherApp.getInstance());
		this.reporter.start();
	}

	public static ThemeManager getInstance(){
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * 获取资源文件:<p>
	 * 在主题已经加载到内存的情况下获取；<p>
	 * 若没有加载到内存，则使用默认的主题。{@link #createDefaultTheme}
	 */
	public final ThemeResources getTheme(Context context){
		synchronized (lock) {
			if (sInstance == null) {
				sInstance = createDefaultTheme(context);
			}
			return sInstance;
		}
	}

	/**
	 * 获取当前主题的ID
	 */
	public final int getCurrentThemeId(){
		synchronized (lock) {
			return currentThemeId;
		}
	}

	/**
	 * The default theme has id 0 and is built with a null ThemeContext, so no package file is
	 * involved.
	 */
	public static ThemeResources createDefaultTheme(Context context) {
	    final String title = context.getString(R.string.theme_detail_name_default);
	    //theme_id= 0，默认主题，不需要资源包
	    return new ThemeResources(context, 0, title, null);
	}
	
	private ThemeResources resetToDefaultTheme(Context context){
		currentThemeId = 0;
		return createDefaultTheme(context);
	}

	public final void refreshTheme(boolean stopPreload){
	    loadTheme(false, -1);
	}
	
	public final void loadTheme(boolean forceReload, int themeId){
		// Cleared first so a cancel left by an earlier timed-out load does not block this one.
		cancelRequested = false;
        
		ThemeInfo themeInfo = null;
		// themeId picks the row: a positive value looks up that id, -1 takes the row flagged used,
		// and 0 or any other negative leaves themeInfo null, which selects the default theme.
		if(themeId > 0){
		    themeInfo = ThemeDatabase.queryTheme("theme_id = " + themeId);
		}else if(themeId == -1){
		    themeInfo = ThemeDatabase.queryTheme("theme_used = 1");
		}else if(themeId == 0){
		    themeInfo = null;
		}
		
		// iconUrl stores the package file's MD5 here, computed from category, which holds the file
		// path.
		if(themeInfo != null && TextUtils.isEmpty(themeInfo.iconUrl)){//未记录主题文件md5时，补上。
            themeInfo.iconUrl = FileUtils2.getFileMd5(themeInfo.category);
            ThemeDatabase.updateTheme(themeInfo);
		}
		
		// Only non-default themes with non-zero state are verified. The loop confirms the id is
		// still listed and, when external storage is not mounted, that its package can be read;
		// otherwise themeInfo becomes null.
		boolean useActiveTheme = themeInfo != null && themeInfo.themeId != ThemeConstants.defaultThemeId && themeInfo.state != 0;
		if(useActiveTheme){
		    boolean isActivity = false;
		    List<ThemeInfo> list = ThemeDatabase.queryThemes(null);
            for(ThemeInfo theme : list){
    	        if(themeInfo.themeId != theme.themeId) continue;
    	        if(!FileUtils.isExternalStorageMounted()){
        	        ThemeInfo tempinfo = com.tencent.qlauncher.theme.bitmap.ThemeManager.readThemeFromApk(new File(theme.category));
        	        if(tempinfo != null){
        	            themeInfo . copyBasicFrom(tempinfo);
                        isActivity = true;
        	        }
    	        }else{
    	            isActivity = true;
    	        }
    	        break;
    	    }
    	    if(!isActivity) themeInfo = null;
		}
		
		int[] minMax = com.tencent.qlauncher.theme.bitmap.ThemeManager.getThemeVersionRange(LauncherApp.getInstance());
		int mask = com.tencent.qlauncher.theme.bitmap.ThemeManager.getThemeStatus(themeInfo, minMax[0], minMax[1]);
        //将themeInfo.category换成本地主题目录中的路径
        if(themeInfo != null && mask > 0){
            String fileName = themeInfo.themeId + ".apk";
            String localPath = FileUtils.getThemesDir(context) + File.separator + fileName;
            if((new File(localPath)).exists() && TextUtils.equals(FileUtils2.getFileMd5(localPath), FileUtils2.getFileMd5(themeInfo.category))){
            	themeInfo.category = localPath;
            }else{
            	//当文件不存在，或者MD5不能完全匹配的情况，则重新复制主题文件
                if(themeInfo.themeId == ThemeConstants.defaultThemeId){
                    if(com.tencent.tms.qube.util.FileUtils.copyAssetToFile(context, fileName, localPath)){
                        themeInfo.category = localPath;
                    }
                }else if(com.tencent.tms.qube.util.FileUtils.copyFile(themeInfo.category, localPath)){
                    themeInfo.category = localPath;
                }else if(com.tencent.tms.qube.util.FileUtils.fileExists(localPath)){
                    themeInfo.category = localPath;
                }
            }
        }else {
        	//移除主题包icon文件缓存
    	    IconCacheFiles.deleteCachedFiles(context);
			// A non-null themeInfo whose mask is not positive is passed on unchanged; only a
			// missing one becomes the id-0 default.
			if (themeInfo == null) {
				themeInfo = new ThemeInfo();
				themeInfo.themeId = 0;
				themeInfo.title = "默认主题";
				themeInfo.category = null;
			}
        }
		
		switchTheme(context, themeInfo);
		// forceReload applies the new theme's wallpaper; otherwise only the cached wallpaper value
		// is refreshed.
		if(forceReload)
		    applyLoadedTheme(context);
		else
		    WallpaperHelper.refreshCachedValue(LauncherApp.getInstance());
		
		cancelRequested = false;
	}

	/**
	 * 应用当前主题的壁纸。{@link ThemeResources#applyWallpaper}
	 */
	private void applyLoadedTheme(Context context) {
		getTheme(context).applyWallpaper();
	}

	private void switchTheme(Context context, ThemeInfo themeInfo) {
		themeLoaded = false;
		ThemeResources oldInstance = null;
		if (themeInfo.themeId == 0) {
			synchronized (lock) {
				oldInstance = sInstance;
				sInstance = resetToDefaultTheme(context);//创建默认主题到内存
				ThemeDatabase.setUsedTheme(0);
				themeLoaded = true;
			}
		} else {
			// The package file must exist; otherwise themeLoaded stays false and the fallback
			// below installs the default theme.
			if(!TextUtils.isEmpty(themeInfo.category) && (new File(themeInfo.category)).exists()){
			    String packageName = "com.tencent.qlauncher.theme" + themeInfo.themeId;
		        if(!TextUtils.isEmpty(packageName)){
		            synchronized (lock) {
		                if (sInstance != null) {
		                    oldInstance = sInstance;
		                    sInstance = null;
		                }
		                //解析主题包
		                ThemeContext themeContext = new ThemeContext(this.context.getApplicationContext(), themeInfo.category, packageName);
		                
		                //加载已被取消时不应用该主题
		                if (themeContext.getAssets() != null && !cancelRequested) {
		                    currentThemeId = themeInfo.themeId;
		                    
		                    sInstance = new ThemeResources(this.context,themeInfo.themeId, themeInfo.title, themeContext);
		                    //加载到内存中的主题，则设置数据库中的为used
		                    ThemeDatabase.setUsedTheme(themeInfo.themeId);
		                    themeLoaded = true;
		                } else if (themeContext.getAssets() == null){
		                    reporter.reportErrorLevel(-2, "ThemeApply", "getAsset", -2,
		                                          "getPackageInfo msg=" + themeContext.getErrorMessage(), null);
		                }
		            }
		        }
			}
			
			// Reached when the file is missing, the assets failed or the load was cancelled, so
			// themeLoaded is true on every exit.
			if(!themeLoaded){
			    synchronized (lock) {
			        sInstance = resetToDefaultTheme(context);
			        ThemeDatabase.setUsedTheme(0);
			        themeLoaded = true;
			        reporter.reportErrorLevel(-2, "ThemeApply", "themeLoadFail", -2,
	                          "mThemeLoaded =" + themeLoaded + " themeId =" + themeInfo.themeId
	                          + " themeName =" + themeInfo.title + " themeFile ="
	                          + themeInfo.category, null);
			    }
			}
		}
		

		if(themeLoaded ){
		    Intent intent = new Intent("com.tencent.qlauncher.lite.action.THEME_CONTEXT_CHANGE");
		    intent.putExtra("extra_theme_id", currentThemeId);
		    LocalBroadcast.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
		}
		// The replaced resources are told the new id and their caches are dropped; nothing happens
		// when the instance did not change.
		if (oldInstance != null && oldInstance != sInstance) {
		    oldInstance.notifyThemeChanged(currentThemeId);
		    oldInstance.clearCaches();
        }
	}

	public final boolean isThemeLoaded() {
		return themeLoaded;
	}
	
    /**
     * Only affects a switchTheme that has not yet reached its cancel check.
     */
    public final void cancelPendingLoad() {
	this.cancelRequested = true;
    }
    
    /**
     * Deletes each .apk file in the themes directory whose name lacks "<currentThemeId>.apk", e.g.
     * with id 12, 12.apk stays and 7.apk goes; directories and other files are skipped.
     */
    public final void clearOldApks(){
    	synchronized(lock){
            File themeDir = new File(FileUtils.getThemesDir(context));
            File[] oldapks = themeDir.listFiles();
            if(oldapks != null && oldapks.length > 0){
                for(File oldapk : oldapks){
                    if(!oldapk.isFile()) continue;
                    if(!oldapk.getName().contains(".apk")) continue;//保护非apk文件不被删除
                    if(oldapk.getName().contains(currentThemeId + ".apk")) continue;
                    oldapk.delete();
                }
            }
    	}
    }
    
}
