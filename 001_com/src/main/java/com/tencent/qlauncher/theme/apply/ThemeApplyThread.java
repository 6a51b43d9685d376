/*
 * Worker that runThemeLoad starts and joins: it either loads a theme and rebuilds icons, or only
 * reloads icons.
 */
package com.tencent.qlauncher.theme.apply;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;

final class ThemeApplyThread extends Thread {
    final ThemeApplier owner;
    private boolean apply;
    private int themeId;
    
    public ThemeApplyThread(ThemeApplier themeApplier, boolean isApply, int pushThemeId) {
        super();
        this.owner = themeApplier;
        this.apply = isApply;
        this.themeId = pushThemeId;
    }

    @Override
    public final void run() {
        ThemeIconManager iconManager = LauncherApp.getInstance().getThemeIconManager();
    	if(apply){
	        // The icon manager's cancelled flag is held true during loadTheme and lowered after
	        // the icons are rebuilt from the new theme.
	        iconManager.setCancelled(true);
	        ThemeManager.getInstance().loadTheme(true, themeId);
	        
	        iconManager.reload(LauncherApp.getInstance());
	        iconManager.setCancelled(false);
    	}else{
    		iconManager.reloadIcons();
    	}
    }
}
