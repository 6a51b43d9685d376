/*
 * Receives related theme and wallpaper ids passed on by ThemeDataManager.updateRelatedThemes.
 */
package com.tencent.qlauncher.beautify.theme.core;

import java.util.List;

public interface ThemeInfoListener {
	public void onRecevierRalatedThemeInfo(int themeId, String requestToken, List<Integer> relatedThemeId, List<Integer> relatedWallpaperId);
}
