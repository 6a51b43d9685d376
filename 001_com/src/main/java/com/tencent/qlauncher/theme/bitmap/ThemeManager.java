/*
 * Validates, registers and locates theme APK files, and keeps the theme database in step with the
 * files on storage. readThemeFromApk opens an APK as a jar and parses
 * assets/theme/ThemeManifest.xml through parseManifest into a ThemeInfo, recording the file path
 * in category and the file MD5 in iconUrl. findLatestThemeId feeds such records into
 * ThemeDatabase. getThemeStatus later checks a record against a platform range and re-hashes its
 * file to compare with that stored MD5. The static themeVersionRange array caches, across calls,
 * the supported range read from the launcher's manifest metadata.
 */
package com.tencent.qlauncher.theme.bitmap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * 主题管理类。
 */
public final class ThemeManager {
    
    // 主题版本信息.
    public static final int[] themeVersionRange = new int[]{-1, -1};

    /**
     * 获取主题状态
     * @param themeInfo 主题数据
     * @param platformMin 平台最小版本
     * @param platformMax 平台最大版本
     * @return 主题类型, 出错时返回负数
     */
    public static int getThemeStatus(ThemeInfo themeInfo, int platformMin, int platformMax) {
        // Starts at -3, which is returned when the theme falls outside the given platform range or
        // its UI version is unsupported. -1 means there is no id or no file at either location, -2
        // means an MD5 mismatch or a failed copy, and success returns the record's kind.
        int result = -3;
        if (themeInfo != null && themeInfo.themeId != 0) {
            if (themeInfo.themeId == ThemeConstants.defaultThemeId) {
                // 默认主题.
                result = themeInfo.kind;
            } else {
                // 将主题文件名改成ID格式.
                if (!themeInfo.isInApiRange(platformMin, platformMax)
                        || !themeInfo.isUiVersionSupported()) {
                    return result;
                }
                
                // The canonical copy is named by id in the themes directory, so theme 42 is
                // checked at <themes dir>/42.apk before the code falls back to the path in
                // category.
                String newFileName = FileUtils.getThemesDir(LauncherApp.getInstance()) + File.separator + themeInfo.themeId + ".apk";
                if (!FileUtils.fileExists(newFileName)) {
                    // With no id-named copy, the original path is verified instead; a matching MD5
                    // succeeds here without copying the file to the id-named location.
                    if (!FileUtils.fileExists(themeInfo.category)) {
                        result = -1;
                    } else {
                        // iconUrl (theme_md5) holds the theme file's expected MD5; a mismatch gives -2.
                        if (!TextUtils.equals(FileUtils2.getFileMd5ByPath(themeInfo.category), themeInfo.iconUrl)) {
                            result = -2;
                        } else {
                            result = themeInfo.kind;
                        }
                    }
                } else {                    
                    if (!TextUtils.equals(FileUtils2.getFileMd5ByPath(newFileName), themeInfo.iconUrl)) {
                        // 文件有被修改. 检查原路径带md5的文件.
                        if (!TextUtils.equals(FileUtils2.getFileMd5ByPath(themeInfo.category), themeInfo.iconUrl)) {
                            result = -2;
                        } else {
                            // The original still matches its MD5, so it overwrites the altered
                            // id-named copy and restores it.
                            if (!FileUtils.copyFile(themeInfo.category, newFileName)) {
                                result = -2;
                            } else {
                                result = themeInfo.kind;
                            }
                        }
                    } else {
                        // 文件没有被修改.
                        result = themeInfo.kind;
                    }
                }
            }
        } else {
            result = -1;
        }
        
        return result;
    }

    /**
     * 获取主题支持的范围。
     */
    public static int[] getThemeVersionRange(Context context) {
        // Reads the metadata only while both slots still hold the -1 sentinel; keys absent from
        // the metadata store 0, which also stops any later re-read.
        if (context != null && themeVersionRange[0] == -1 && themeVersionRange[1] == -1) {
            try {
                ApplicationInfo applicationInfo = PackageManagerUtils.getApplicationInfo(LauncherApp.getInstance(), context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    themeVersionRange[0] = applicationInfo.metaData.getInt("min_theme_version", 0);
                    themeVersionRange[1] = applicationInfo.metaData.getInt("max_theme_version", 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // This is the shared static array itself, so a caller writing into it changes the cached
        // range for every other caller.
        return themeVersionRange;
    }

    /**
     * Builds an in-memory record for the built-in theme, whose images use ASSETS: paths rather
     * than the APK_ASSETS: paths of parsed themes. The context supplies the localized strings and
     * must not be null.
     */
    public static ThemeInfo createDefaultTheme(Context context, boolean enable) {
        ThemeInfo defaultTheme = new ThemeInfo();
        defaultTheme.themeId = ThemeConstants.defaultThemeId;
        defaultTheme.state = 2;
        defaultTheme.enabled = enable;
        defaultTheme.kind = 1;
        defaultTheme.previewPath = ThemeConstants.themeDir;
        defaultTheme.title = context.getString(R.string.theme_detail_name_default);
        defaultTheme.author = context.getString(R.string.theme_detail_author_default);
        defaultTheme.description = context.getString(R.string.theme_detail_author_default);
        defaultTheme.downloadTime = 0;
        // The empty path and MD5 fields are never hashed, because getThemeStatus returns kind
        // directly for the default id.
        defaultTheme.iconUrl = "";
        defaultTheme.category = "";
        defaultTheme.fileName = "";
        defaultTheme.modifiedTime = 0;
        defaultTheme.thumbUrl = "";
        defaultTheme.apiLevel = 1;
        defaultTheme.priority = 1;
        defaultTheme.localPath = "ASSETS:theme/thumbnail/thumbnail.jpg";
        defaultTheme.setTags("ASSETS:theme/preview/preview_1.jpg;ASSETS:theme/preview/preview_2.jpg");
        defaultTheme.minUiVersion = 0;
        defaultTheme.maxUiVersion = 0;
        
        return defaultTheme;
    }

    /**
     * Resets every stored theme to disabled with kind 1. For the default theme record, the file at
     * its category path is deleted and the record is not written back.
     */
    public static void refreshThemes() {        
        List<ThemeInfo> themes = ThemeDatabase.queryThemes(null);
        for (ThemeInfo theme : themes) {
            theme.enabled = false;
            theme.kind = 1;
                        
            if (theme.themeId == ThemeConstants.defaultThemeId) {
                FileUtils.deleteFile(theme.category);
                continue;
            }
            
            ThemeDatabase.updateTheme(theme);         
        }
    }
    
    /**
     * Reconciles themes found on storage with the database rows whose status is non-zero. Returns
     * the id of the scanned theme with the greatest non-zero stamp timestamp, or -1 if none has
     * one.
     */
    public static int findLatestThemeId() {
        int themeId = -1;
        
        List<ThemeInfo> allExistThemes = ThemeDatabase.scanInstalledThemes();
        List<ThemeInfo> installedThemes = ThemeDatabase.queryThemes("theme_status!=0");
        ThemeInfo latestInstalledTheme = null;
        
        for(ThemeInfo theme : allExistThemes) {
            boolean bNeedInsertDatabase = true;
            
            for (ThemeInfo installedTheme : installedThemes) {
                if (installedTheme.themeId == theme.themeId) {
                    bNeedInsertDatabase = false;
                    
                    // A scanned file replaces the stored path, MD5 and state only when its
                    // apiLevel is at least the stored one, so an older copy on storage never
                    // downgrades the record.
                    if (theme.apiLevel >= installedTheme.apiLevel) {
                        installedTheme.category = theme.category;
                        installedTheme.iconUrl = FileUtils2.getFileMd5ByPath(theme.category);
                        installedTheme.setState(theme.state);
                        ThemeDatabase.updateTheme(installedTheme);
                    }
                    
                    break;
                }
            }
            
            // Themes not yet stored are re-read from their APK so the inserted row carries the
            // full manifest data; an unreadable APK is skipped without notice.
            if (bNeedInsertDatabase) {
                ThemeInfo ti = ThemeManager.readThemeFromApk(new File(theme.category));
                if (ti != null) {
                    ti.setState(theme.state);
                    ThemeDatabase.insertTheme(ti);
                }
            }
            
            // The strict less-than keeps the first-scanned theme when timestamps tie; e.g.
            // timestamps 5, 9, 9 pick the first 9.
            if ((theme.stamp != null && theme.stamp.timestamp != 0) && (latestInstalledTheme == null || latestInstalledTheme.stamp.timestamp < theme.stamp.timestamp)) {
                latestInstalledTheme = theme;
            }
        }
        
        if(latestInstalledTheme != null) {
            themeId = latestInstalledTheme.themeId;
        }
        
        return themeId;
    }
    
    /**
     * Takes the last stored theme whose file still exists, moves its file into the theme_file
     * directory and returns its id. The result is -1 when no such theme exists or the copy fails.
     */
    public static int getCurrentThemeId() {
        // 查找最后的主题.
        int currentThemeId = -1;
        ThemeInfo oldLastTheme = findLastExistingTheme(LauncherApp.getInstance());
        ThemeInfo lastTheme = moveThemeToStorage(LauncherApp.getInstance(), oldLastTheme);
        if (lastTheme != null) {
            currentThemeId = lastTheme.themeId;
        }
        
        return currentThemeId;
    }
    
    private static ThemeInfo moveThemeToStorage(Context context, ThemeInfo oldLastTheme) {
        File themeFile = null;
        ThemeInfo lastTheme = oldLastTheme;
        if (lastTheme == null) {
            return lastTheme;
        }
        
        String oldFilePath = lastTheme.category;
        // The destination name is the hash built by buildThemeFileName, so the same id and
        // apiLevel always map to the same file.
        String path = WallpaperUtils.getThemeFileDir(context) + File.separator + buildThemeFileName(lastTheme.themeId, lastTheme.apiLevel);
        // The old file is deleted only after a successful copy and database update, so a failed
        // copy leaves the original in place and yields null.
        if (FileUtils.copyFile(oldFilePath, path)) {
            lastTheme.category = path;
            lastTheme.enabled = false;
            lastTheme.kind = 1;
            ThemeDatabase.updateTheme(lastTheme);
            themeFile = new File(oldFilePath);
            themeFile.delete();
        } else {
            lastTheme = null;
        }
        
        return lastTheme;
    }
    
    /**
     * File.lastModified returns 0 for a missing file, so only themes whose file exists qualify.
     * The result is the last such theme in query order, not the one with the newest time.
     */
    private static ThemeInfo findLastExistingTheme(Context context) {
        ThemeInfo lastTheme = null;
        List<ThemeInfo> themes = ThemeDatabase.queryThemes("theme_status!=0");
        for (ThemeInfo theme : themes) {
            
            File themeFile = new File(theme.category);
            long time = themeFile.lastModified();
            
            if (time > 0) {
                lastTheme = theme;
            }           
        }
        
        return lastTheme;
    }
    
    /**
     * For theme 42 at apiLevel 3 this hashes the string "42#3".
     */
    public static String buildThemeFileName(int themeId, int apiLevel) {
        return FileUtils2.getMd5(themeId + "#" + apiLevel);
    }
    
    /**
     * Deletes only when the path string starts with the external storage root; null paths and
     * paths elsewhere are left alone.
     */
    public static void deleteThemeFile(String path) {
        if (path != null && path.startsWith(FileUtils.getExternalStorageRoot().getAbsolutePath())) {
            FileUtils.deleteFile(path);
        }
    }
    
    /**
     * 从主题apk文件里读取主题信息. 如果主题文件有问题就会返回null.
     */
    public static ThemeInfo readThemeFromApk(File file) {
        ThemeInfo result = null;
        JarFile zipFile = null;
        try {
            zipFile = new JarFile(file);
            final String manifestPath = "assets/theme/ThemeManifest.xml";
            JarEntry entry = zipFile.getJarEntry(manifestPath);
            // An archive without the manifest entry is not treated as a theme and gives null.
            if (entry == null) {
                return result;
            }
            
            ThemeInfo info = new ThemeInfo();
            if (parseManifest(zipFile.getInputStream(entry), info)) {
                info.category = file.getAbsolutePath();
                // iconUrl stores the file's MD5, which getThemeStatus later compares against.
                info.iconUrl = FileUtils2.getFileMd5(file);
                // downloadTime receives the file size in bytes here.
                info.downloadTime = file.length();
                
                info.kind = 1;                
                result = info;
            }
        } catch(Exception e) {
            result = null;
        } catch(Error e) {
            result = null;
        } finally {       
            // The jar is closed on every path, including the early return for a missing manifest;
            // parseManifest closes the entry stream itself.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }

        }
        
        return result;
    }
    
    /**
     * 从主题配置文件里读取信息。
     */
    private static boolean parseManifest(InputStream stream, ThemeInfo info) {
        // Returns true only when the whole document is read without an exception. Fields filled
        // before a failure stay on info, but readThemeFromApk then discards it.
        boolean ret = false;
        if (stream != null) {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stream, "UTF-8");
                int eventType = parser.getEventType();
                // nextText consumes input through the element's end tag, so the following next
                // call moves to the event after it. Unlisted tags are skipped, and missing ones
                // leave info's defaults.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("theme_name".equals(parser.getName())) {
                            info.title = parser.nextText();
                        } else if ("theme_package_name".equals(parser.getName())) {
                            info.previewPath = parser.nextText();
                        } else if ("theme_author".equals(parser.getName())) {
                            info.author = parser.nextText();
                        } else if ("theme_update_time".equals(parser.getName())) {
                            info.downloadUrl = parser.nextText();
                        } else if ("theme_summary".equals(parser.getName())) {
                            info.description = parser.nextText();
                        } else if ("theme_id".equals(parser.getName())) {
                            // Numeric tags go through parseIntSafe, so a value like "v2" becomes 0
                            // instead of aborting the parse.
                            info.themeId = ThemeManager.parseIntSafe(parser.nextText());
                        } else if ("theme_version".equals(parser.getName())) {
                            info.apiLevel = ThemeManager.parseIntSafe(parser.nextText());
                        } else if ("theme_info_version".equals(parser.getName())) {
                            info.priority = ThemeManager.parseIntSafe(parser.nextText());
                        } else if ("theme_platform_min".equals(parser.getName())) {
                            info.minUiVersion = ThemeManager.parseIntSafe(parser.nextText());
                        } else if ("theme_platform_max".equals(parser.getName())) {
                            info.maxUiVersion = ThemeManager.parseIntSafe(parser.nextText());  
                        } else if ("theme_thumbnail_url".equals(parser.getName())) {
                            // The APK_ASSETS: prefix separates these paths from the ASSETS: ones
                            // that createDefaultTheme uses.
                            info.localPath = "APK_ASSETS:" + parser.nextText();
                        } else if ("theme_preview_url".equals(parser.getName())) {
                            // Each theme_preview_url element adds one more tag, so several
                            // previews accumulate in document order.
                            info.addTag("APK_ASSETS:" + parser.nextText());
                        }
                        break;
                    }
                    
                    eventType = parser.next();
                }

                ret = true;
            } catch (Exception e) {
                ret = false;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * 获取相应路径下包的包名。
     */
    private static String getApkPackageName(Context context, File apkFile) {
        // Yields an empty string when the file is absent or its archive info or application info
        // cannot be read.
        String packageName = "";
        if (apkFile != null && apkFile.exists()) {
            PackageInfo pkgInfo = PackageManagerUtils.getArchivePackageInfo(LauncherApp.getInstance(), apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                packageName = pkgInfo.applicationInfo.packageName;
            }
        }
        return packageName;
    }

    /**
     * 根据包名查找相应主题文件。
     */
    public static String findThemeFileByPackage(Context context, String packageName) {
        String result = "";
        if (packageName == null || packageName.length() < 0) {
            return result;
        }

        // Each file in the directory is parsed as an archive in turn, and the first whose package
        // name matches, ignoring case, wins. listFiles order is not defined, so duplicates resolve
        // in no fixed order.
        File dir = new File(ThemeConstants.themePackagePrefix);
        if (!dir.exists() || !dir.isDirectory()) {
            return result;
        }

        File[] listFiles = dir.listFiles();
        if (listFiles == null || listFiles.length <= 0) {
            return result;
        }

        for (File f : listFiles) {
            String curPkgName = ThemeManager.getApkPackageName(context, f);
            if (packageName.equalsIgnoreCase(curPkgName)) {
                result = f.getAbsolutePath();
                break;
            }
        }

        return result;
    }
    
    /**
     * Null or non-numeric input gives 0; e.g. "12a" returns 0 while "12" returns 12.
     */
    private static int parseIntSafe(String value) {
    	int returnValue = 0;
    	
    	try {
    		returnValue = Integer.parseInt(value);
    	} catch(NumberFormatException e) {
    	}
    	
    	return returnValue;
    }
}
