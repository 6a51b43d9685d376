/*
 * Holds wallpaper paths, tab labels and the crop-callback action name as static strings, all fixed
 * once when the class is first loaded.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode.base;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

public final class WallpaperConstants
{
  public static final String internalWallpaperDir = FileUtils.getExternalStorageRoot() + File.separator + "Wallpaper/Internal";
  public static final String wallpaperDirPath = "wallpaper_files/" + AppConstants.PACKAGE_NAME + "/wehome_wallpaper";
  /**
   * The four tag names are read from string resources during class initialisation, so
   * LauncherApp.getInstance() must return a live instance before first use, and a later locale
   * change does not update them.
   */
  public static final String recommendedTagName = LauncherApp.getInstance().getString(R.string.setting_wallpaper_recommended_tag_name);
  public static final String newestTagName = LauncherApp.getInstance().getString(R.string.setting_wallpaper_newest_tag_name);
  public static final String hottestTagName = LauncherApp.getInstance().getString(R.string.setting_wallpaper_hotest_tag_name);
  public static final String classesTagName = LauncherApp.getInstance().getString(R.string.setting_wallpaper_classes_tag_name);
  public static final String cropCallbackAction = AppConstants.PACKAGE_NAME + ".action.ACTION_CROP_WALLPAPER_CALLBACK";
}
