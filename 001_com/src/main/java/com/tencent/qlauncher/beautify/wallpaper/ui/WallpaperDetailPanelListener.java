package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qrom.tms.shared.ui.PanelState;
import com.tencent.qrom.tms.shared.ui.PanelStateListener;

/**
 * Records the current wallpaper id each time the detail panel opens.
 */
final class WallpaperDetailPanelListener implements PanelStateListener 
{
	final WallpaperDetailActivity activity;
	
	WallpaperDetailPanelListener(WallpaperDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onStateChanged(PanelState panelState) 
	{
		if (panelState == PanelState.OPEN)
			Statistics.recordValue("QLAUNCHER_WIFI_RECORD_828", String.valueOf(this.activity.currentWallpaper.getWallpaperId()));
		
	}
}
