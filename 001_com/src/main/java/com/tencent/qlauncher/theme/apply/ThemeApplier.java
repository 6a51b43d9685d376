/*
 * Applies a theme by loading it on a ThemeApplyThread while a PreloadManager preload runs
 * alongside, blocking the caller until the load ends or 16 seconds pass and the preload completes.
 * applyTheme records a new theme's id in pendingThemeId. showApplyResult, called afterwards,
 * compares that id with ThemeManager's current id, posts the outcome and shows a toast.
 * getStartupThemeId separately picks the theme id used at launch.
 */
package com.tencent.qlauncher.theme.apply;

import android.os.Handler;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.HomeViewCallback;
import com.tencent.qlauncher.home.loader.PreloadManager;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;

/**
*主题应用：在子线程{@link ThemeApplyThread}中加载主题，并显示应用结果。
*/
public final class ThemeApplier{
    private static final long TIMEOUT_MILLIS = 16000L;//主题应用的超时时间
    private boolean applying = false;//标志是否主题应用
    
    private ExceptionReporter reporter;
    private static ThemeApplier sInstance;
    
    /**
     * Id of the last new-theme apply, or -1; showApplyResult reads and resets it, so each apply is
     * reported at most once.
     */
    private int pendingThemeId = -1;//正在载入加载的主题
    
    public static ThemeApplier getInstance() {
        if (sInstance == null ) {
            sInstance = new ThemeApplier();
        }
        return sInstance;
    }

    public ThemeApplier() {
	this.reporter = new ExceptionReporter(LauncherApp.getInstance());
	this.reporter.start();
    }
    
    /**
     * 获取是否应用该主题：<p>
     * 为true，则表示该主题正在应用中；为false，则表示该主题不被应用
     */
    public final boolean isApplying(){
    	return applying;
    }
    
    /**
     * 设置是否正在应用主题
     */
    public final void setApplying(boolean themeStatus){
        this.applying = themeStatus;
    }
    
    /**
     * 应用主题：<p>
     * 1.若为当前主题，则只重新加载主题图标。<p>
     * 2.否则加载新主题，完成后按需回调themeCallback。<p>
     */
    public final void applyTheme(int themeId, boolean needHandleWallpaphone, ThemeCallback themeCallback) {
        ThemeInfo curTheme = ThemeDatabase.queryTheme("theme_used = 1");
        
        PreloadManager preload = new PreloadManager(null, false, false);
        PreloadManager.reportException(new Exception());
        
        // Re-applying the theme already in use only reloads icons and clears the independent-load
        // flag; pendingThemeId is not set on this path.
        if(curTheme != null && curTheme.themeId == themeId){
			preload.startPreloadThread();
			runThemeLoad(false, -1);
            preload.awaitPreload();
            if(SettingsCloudManager.getInstance().launcherHandler.getBooleanOrFalse("key_independent_theme_load")){
            	SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_independent_theme_load", false);
            }
        }else{
        	SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_independent_theme_load", true);
			this.pendingThemeId = themeId; 
			preload.startPreloadThread();
			// Blocks until the worker ends or TIMEOUT_MILLIS passes; the preload is awaited only
			// after that, so both run in parallel.
			runThemeLoad(true, this.pendingThemeId);//加载主题
            preload.awaitPreload();
			
            // Runs after the load returns, whether or not it timed out; success is judged later by
            // showApplyResult.
            if(needHandleWallpaphone && themeCallback != null){
                themeCallback.onApplied();
            }
			
        }
    }

    /**
     * Success means ThemeManager now reports the pending id as current; e.g. pending 12 but
     * current 0 after a fallback to the default theme counts as failure. Old packages are cleared
     * on each call, even when nothing was pending.
     */
    public final void showApplyResult(Handler handler, HomeViewCallback runThemeApply){
        if(this.pendingThemeId != -1) {
            boolean applied = (this.pendingThemeId == ThemeManager.getInstance().getCurrentThemeId());
            // Posting runs the home view callback on the handler's thread rather than the
            // caller's.
            handler.post(new ThemeApplyRunnable(this, runThemeApply, applied));
            this.pendingThemeId = -1;
            if(applied){
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_apply_successful, Toast.LENGTH_SHORT) .show();
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_521", String.valueOf(ThemeManager.getInstance().getCurrentThemeId()));
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_847", String.valueOf(ThemeManager.getInstance().getCurrentThemeId()));
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_848");
            }else{
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_apply_failed, Toast.LENGTH_SHORT) .show();
            }
        }
        //删除非当前主题的旧主题包
        ThemeManager.getInstance().clearOldApks();
    }
    
    /**
     * 在子线程中加载主题并等待其完成，超时则取消加载并重新加载图标。
     *
     * @param apply 是否加载新主题
     * @param themeId 要加载的主题ID
     */
    public final void runThemeLoad(boolean apply, int themeId){
        ThemeApplyThread mThemeThread = new ThemeApplyThread(this, apply, themeId);
        mThemeThread.start();
        try{
            mThemeThread.join(TIMEOUT_MILLIS);//最多等待TIMEOUT_MILLIS毫秒
        }catch(Exception e){
            e.printStackTrace();
            reporter.reportErrorLevel(-2, "ThemeApply", "ThemeThread", -2,
                          "join error msg=" + e.getMessage(), null);
        }
        // themeLoaded false means no switchTheme has completed since the flag was last cleared;
        // cancelPendingLoad then makes a switch that has not yet checked the flag install the
        // default theme instead, and icons are reloaded on this thread.
        if(ThemeManager.getInstance().isThemeLoaded()){
            Statistics.logValue("QLAUNCHER_WIFI_STATE_645", String.valueOf(ThemeManager.getInstance().getCurrentThemeId()));
        }else{
            ThemeManager.getInstance().cancelPendingLoad();
            LauncherApp.getInstance().getThemeIconManager().reload(LauncherApp.getInstance());
            reporter.reportErrorLevel(-1, "ThemeApply", "ThemeApplyTimeout", -2,
                              "ThemeThread timeout", null);
        }
    }

    /**
     * Picks the launch theme id: with startup set and no internal theme configured, the bitmap
     * package's current id, else its latest id. applyDefaultTheme always runs and yields the
     * bundled id, or -1 if unchanged; that value wins when nothing was found at startup, an
     * internal theme is configured or the one-shot keep-apply setting is on, which is then
     * cleared. Example: startup false with both settings off returns -1.
     */
    public static int getStartupThemeId(boolean startup) {
        final boolean internalThemeUsed = CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_internal_theme_used", false);

        int theme_id = -1;
        if(startup && !internalThemeUsed){
                theme_id = com.tencent.qlauncher.theme.bitmap.ThemeManager.getCurrentThemeId();
                if(theme_id == -1){
                        theme_id = com.tencent.qlauncher.theme.bitmap.ThemeManager.findLatestThemeId();
                }
        }
        
        int applyThemeId = ThemeInstaller.applyDefaultTheme(LauncherApp.getInstance());

        //检查是否要用配置过的默认主题
        boolean keepApply = false;
        if(!BuildInfo.isQlauncherLite()){
                keepApply = SettingsCloudManager.getInstance().miscHandler.getBoolean("internal_theme_keep_apply", false);
        }
        
        if((theme_id < 0 && startup) || internalThemeUsed || keepApply){
                SettingsCloudManager.getInstance().miscHandler.putBoolean("internal_theme_keep_apply", false);
                theme_id = applyThemeId;
        }
        
        return theme_id;

    }
}
