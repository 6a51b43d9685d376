/*
 * Records a statistics event carrying the current wallpaper's id when the share selection reports
 * ShareWay.OPEN. Every other value is ignored, and the id is read from currentWallpaper at
 * callback time.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qrom.tms.shared.ui.ShareWay;
import com.tencent.qrom.tms.shared.ui.ShareSelectListener;

final class WallpaperDetailPanelListener implements ShareSelectListener 
{
	final WallpaperDetailActivity activity;
	
	WallpaperDetailPanelListener(WallpaperDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onShareSelected(ShareWay panelState) 
	{
		if (panelState == ShareWay.OPEN)
			Statistics.logEvent("QLAUNCHER_WIFI_RECORD_828", String.valueOf(this.activity.currentWallpaper.getWallpaperId()));
		
	}
}
