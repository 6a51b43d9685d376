package com.tencent.qlauncher.theme.apply;

import com.tencent.qlauncher.LauncherApp;

/**
 * Loads a theme off the caller thread; the caller waits on it with a timeout.
 */
final class ThemeApplyThread extends Thread {
    final ThemeApplier owner;
    private boolean apply;
    private int themeId;
    
    public ThemeApplyThread(ThemeApplier paramThemeApply, boolean isApply, int pushThemeId) {
        super();
        this.owner = paramThemeApply;
        this.apply = isApply;
        this.themeId = pushThemeId;
    }

    @Override
    public final void run() {
    	if(apply){
	        // Icon loading is cancelled during the switch so icons are not built from the old
	        // theme, then reloaded.
	        LauncherApp.getInstance().getThemeIconManager().setCancelled(true);
	        ThemeManager.getInstance().loadTheme(true, themeId);
	        
	        LauncherApp.getInstance().getThemeIconManager().reload(LauncherApp.getInstance());
	        LauncherApp.getInstance().getThemeIconManager().setCancelled(false);
    	}else{
    		LauncherApp.getInstance().getThemeIconManager().reloadIcons();
    	}
    }
}
