/*
 * Keeps a content-provider table of themes in step with theme APKs installed on the device and
 * with theme files found in directories. Single-row and list queries turn cursor rows into
 * ThemeInfo objects by a fixed column order, and insertTheme and updateTheme write the same fields
 * back. loadThemes and syncThemeDatabase scan these sources, read the stored rows whose
 * theme_status is not 0, and reconcile them through mergeThemeLists or syncThemeList. Those
 * helpers insert, update and delete rows, copy or delete files, and edit the caller's in-memory
 * lists as they go. The theme in use is tracked by the theme_used flag, which setUsedTheme sets to
 * 1 for one id and 0 for every other id.
 */
package com.tencent.qlauncher.theme.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.bitmap.WallpaperUtils;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.theme.db.model.ThemeStamp;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static, and every database call goes through the application's content resolver
 * against ThemeDBProvider.themeUri, so callers never hold an instance.
 */
public final class ThemeDatabase {

    public static String TAG = "ThemeDbManager";

    /**
     * Writes every ThemeInfo field, theme_id included, as a new row. It reports success only when
     * the returned URI's trailing id parses above 0; any exception, such as a null URI reaching
     * parseId, is swallowed and reported as false.
     */
    public static boolean insertTheme(ThemeInfo info) {
        boolean ret = false;
        // The field-to-column pairing here matches the column order read back by queryTheme and
        // queryThemes, so a row read back fills the same fields it was written from; changing one
        // of these four methods means changing all of them.
        ContentValues values = new ContentValues();
        values.put("theme_id", info.themeId);
        values.put("theme_package_name", info.previewPath);
        values.put("theme_used", info.enabled ? 1 : 0);
        values.put("theme_status", info.kind);
        values.put("theme_name", info.title);
        values.put("theme_author", info.author);
        values.put("theme_version", info.apiLevel);
        values.put("theme_size", info.downloadTime);
        values.put("theme_summary", info.description);
        values.put("theme_info_version", info.priority);
        values.put("theme_mode", info.state);
        values.put("theme_update_time", info.downloadUrl);
        values.put("theme_md5", info.iconUrl);
        values.put("theme_icon_url", info.md5);
        values.put("theme_local_path", info.category);
        values.put("theme_thumbnail_url", info.localPath);
        // Tags go into a single column as one joined string and are read back through setTags.
        values.put("theme_preview_urls", info.joinTags());
        values.put("theme_patch_url", info.fileName);
        values.put("theme_patch_size", info.modifiedTime);
        values.put("theme_source_url", info.thumbUrl);
        values.put("theme_source_md5", info.coverPath);
        values.put("theme_platform_max", info.maxUiVersion);
        values.put("theme_platform_min", info.minUiVersion);
        try {
            ret = ContentUris.parseId(LauncherApp.getInstance().getContentResolver().insert(ThemeDBProvider.themeUri, values)) > 0;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Writes the same columns as insertTheme minus theme_id, which selects the row instead.
     * Returns the number of rows changed, or 0 when nothing matched or the provider threw, so
     * callers test for > 0.
     */
    public static int updateTheme(ThemeInfo info) {
        ContentValues values = new ContentValues();
        values.put("theme_package_name", info.previewPath);
        values.put("theme_used", info.enabled ? 1 : 0);
        values.put("theme_status", info.kind);
        values.put("theme_name", info.title);
        values.put("theme_author", info.author);
        values.put("theme_version", info.apiLevel);
        values.put("theme_size", info.downloadTime);
        values.put("theme_summary", info.description);
        values.put("theme_info_version", info.priority);
        values.put("theme_mode", info.state);
        values.put("theme_update_time", info.downloadUrl);
        values.put("theme_md5", info.iconUrl);
        values.put("theme_icon_url", info.md5);
        values.put("theme_local_path", info.category);
        values.put("theme_thumbnail_url", info.localPath);
        values.put("theme_preview_urls", info.joinTags());
        values.put("theme_patch_url", info.fileName);
        values.put("theme_patch_size", info.modifiedTime);
        values.put("theme_source_url", info.thumbUrl);
        values.put("theme_source_md5", info.coverPath);
        values.put("theme_platform_max", info.maxUiVersion);
        values.put("theme_platform_min", info.minUiVersion);
        try {
            // Example: a theme id of 7 yields the selection theme_id=7.
            String selection = "theme_id=" + info.themeId;
            return LauncherApp.getInstance().getContentResolver().update(ThemeDBProvider.themeUri, values, selection, null);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the first matching row as a ThemeInfo, or null when the cursor is null or empty. The
     * selection string is passed through unchanged, and an exception thrown by query itself is not
     * caught here.
     */
    public static ThemeInfo queryTheme(String selection) {
        ThemeInfo ret = null;
        // The index order of this array drives every cursor read below; for example index 10 is
        // theme_md5, which is read into iconUrl.
        String columns[] = new String[]{"theme_id", "theme_used", "theme_status", "theme_name", "theme_author",
                "theme_version", "theme_size", "theme_summary", "theme_mode", "theme_update_time",
                "theme_md5", "theme_local_path", "theme_thumbnail_url", "theme_preview_urls", "theme_source_url",
                "theme_platform_max", "theme_platform_min", "theme_info_version", "theme_package_name", "theme_source_md5",
                "theme_patch_url", "theme_patch_size", "theme_icon_url"};
        Cursor cursor = LauncherApp.getInstance().getContentResolver().query(ThemeDBProvider.themeUri, columns, selection, null, null);
        if (cursor != null) {
            try {
                // Only the first row is used, and further matches are ignored.
                if (cursor.moveToFirst()) {
                    ret = new ThemeInfo();
                    ret.themeId = cursor.getInt(0);
                    // theme_used holds 1 or 0 as written by insertTheme; any value other than 1
                    // reads as false.
                    ret.enabled = cursor.getShort(1) == 1;
                    ret.kind = cursor.getShort(2);
                    ret.title = cursor.getString(3);
                    ret.author = cursor.getString(4);
                    ret.apiLevel = cursor.getInt(5);
                    ret.downloadTime = cursor.getLong(6);
                    ret.description = cursor.getString(7);
                    ret.state = cursor.getShort(8);
                    ret.downloadUrl = cursor.getString(9);
                    ret.iconUrl = cursor.getString(10);
                    ret.category = cursor.getString(11);
                    ret.localPath = cursor.getString(12);
                    ret.setTags(cursor.getString(13));
                    ret.thumbUrl = cursor.getString(14);
                    ret.maxUiVersion = cursor.getInt(15);
                    ret.minUiVersion = cursor.getInt(16);
                    ret.priority = cursor.getInt(17);
                    ret.previewPath = cursor.getString(18);
                    ret.coverPath = cursor.getString(19);
                    ret.fileName = cursor.getString(20);
                    ret.modifiedTime = cursor.getLong(21);
                    ret.md5 = cursor.getString(22);
                }
            } catch (Exception e) {
            } finally {
                // Closing in finally releases the cursor even when a column read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Deletes the rows matching the raw selection and returns their count, or 0 if the provider
     * throws.
     */
    public static int deleteThemes(String selection) {
        try {
            return LauncherApp.getInstance().getContentResolver().delete(ThemeDBProvider.themeUri, selection, null);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Sets the used flag with two separate updates: the first sets theme_used=1 on the chosen id,
     * and the second sets 0 on every other id. A true result only means neither call threw; it
     * does not mean the id exists. An exception between the two steps leaves the first update in
     * place and returns false.
     */
    public static boolean setUsedTheme(int themeId) {
        boolean ret = true;
        final Context context = LauncherApp.getInstance();
        try {
            String selection = "theme_id = " + themeId;
            ContentValues values = new ContentValues();
            values.put("theme_used", 1);
            context.getContentResolver().update(ThemeDBProvider.themeUri, values, selection, null);

            selection = "theme_id != " + themeId;
            // Reusing the same ContentValues only overwrites theme_used, so the second update also
            // touches just that column.
            values.put("theme_used", 0);
            context.getContentResolver().update(ThemeDBProvider.themeUri, values, selection, null);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns the id of the first row with theme_used = 1. It returns 0 when no row has the flag,
     * when the cursor is null or when the query throws.
     */
    public static int getUsedThemeId() {
        int themeId = 0;
        String columns[] = new String[]{"theme_id"};
        final Context context = LauncherApp.getInstance();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ThemeDBProvider.themeUri, columns,
                    "theme_used = 1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                themeId = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return themeId;
    }

    /**
     * Works like queryTheme but builds one ThemeInfo per row, in cursor order. When it returns,
     * the list is never null: it is empty when the cursor is null or has no rows. If a read throws
     * midway, the rows already added are kept and returned.
     */
    public static List queryThemes(String selection) {
        List ret = new ArrayList();
        String columns[] = new String[]{"theme_id", "theme_used", "theme_status", "theme_name", "theme_author",
                "theme_version", "theme_size", "theme_summary", "theme_mode", "theme_update_time",
                "theme_md5", "theme_local_path", "theme_thumbnail_url", "theme_preview_urls", "theme_source_url",
                "theme_platform_max", "theme_platform_min", "theme_info_version", "theme_package_name", "theme_source_md5",
                "theme_patch_url", "theme_patch_size", "theme_icon_url"};
        Cursor cursor = LauncherApp.getInstance().getContentResolver().query(ThemeDBProvider.themeUri, columns, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ret = new ArrayList();
                    do {
                        ThemeInfo info = new ThemeInfo();
                        info.themeId = cursor.getInt(0);
                        info.enabled = cursor.getShort(1) == 1;
                        info.kind = cursor.getShort(2);
                        info.title = cursor.getString(3);
                        info.author = cursor.getString(4);
                        info.apiLevel = cursor.getInt(5);
                        info.downloadTime = cursor.getLong(6);
                        info.description = cursor.getString(7);
                        info.state = cursor.getShort(8);
                        info.downloadUrl = cursor.getString(9);
                        info.iconUrl = cursor.getString(10);
                        info.category = cursor.getString(11);
                        info.localPath = cursor.getString(12);
                        info.setTags(cursor.getString(13));
                        info.thumbUrl = cursor.getString(14);
                        info.maxUiVersion = cursor.getInt(15);
                        info.minUiVersion = cursor.getInt(16);
                        info.priority = cursor.getInt(17);
                        info.previewPath = cursor.getString(18);
                        info.coverPath = cursor.getString(19);
                        info.fileName = cursor.getString(20);
                        info.modifiedTime = cursor.getLong(21);
                        info.md5 = cursor.getString(22);
                        ret.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Reconciles candidate themes in newlst against stored rows in dblst, writing to the database
     * and keeping dblst in step in memory. nType 1 or 3 selects APK mode, where each candidate's
     * category path is read in place with readThemeFromApk. Any other value, such as 2, selects
     * file mode: the candidate file is copied into the theme file directory, and the originals are
     * removed after a successful write. Candidates are matched to rows by themeId only.
     */
    private static void mergeThemeLists(Context context, List newlst, List dblst, int nType) {
        boolean isApk = (nType == 1 || nType == 3);
        List insertList = new ArrayList();
        // With no rows stored, every candidate goes straight to the insert phase without
        // comparison.
        if (dblst.isEmpty()) {
            insertList.addAll(newlst);
        } else {
            Iterator iter = newlst.iterator();
            while (iter.hasNext()) {
                ThemeInfo nInfo = (ThemeInfo) iter.next();
                boolean bfound = false;
                Iterator diter = dblst.iterator();
                while (diter.hasNext()) {
                    ThemeInfo info = (ThemeInfo) diter.next();
                    // Only the first stored row with the same id is considered, because of the
                    // break below.
                    if (info.themeId == nInfo.themeId) {
                        bfound = true;
                        // The stored copy wins when its file, kept in category, still exists and
                        // its apiLevel is not lower. For example, stored 5 against incoming 5
                        // keeps the stored copy, while stored 3 against incoming 5 replaces it. In
                        // file mode the redundant incoming file is then deleted; in APK mode
                        // nothing happens.
                        if (FileUtils.fileExists(info.category) && (info.apiLevel >= nInfo.apiLevel)) {
                            if (!isApk) {
                                FileUtils.deleteFile(nInfo.category);
                            }
                        } else {
                            ThemeInfo result = null;
                            String src = nInfo.category;
                            // The destination is built inside the theme file directory from the
                            // incoming id and apiLevel, and is only used in file mode.
                            String dst = WallpaperUtils.getThemeFileDir(context) + File.separator + ThemeManager.buildThemeFileName(nInfo.themeId, nInfo.apiLevel);

                            if (isApk) {
                                result = ThemeManager.readThemeFromApk(new File(src));
                            } else {
                                if (FileUtils.copyFile(src, dst)) {
                                    nInfo.category = dst;
                                    result = nInfo;
                                }
                            }
                            // A null result, from an unreadable APK or a failed copy, leaves the
                            // stored row and its files untouched.
                            if (result != null) {
                                // The replacement keeps the stored row's enabled flag, kind and
                                // state, and then setState is applied with the incoming state, so
                                // the used-theme flag survives a version change.
                                result.enabled = info.enabled;
                                result.kind = info.kind;
                                result.state = info.state;
                                result.setState(nInfo.state);
                                if (updateTheme(result) > 0) {
                                    // delete old or duplicate
                                    if (!isApk) {
                                        FileUtils.deleteFile(info.category);
                                        FileUtils.deleteFile(src);
                                    }
                                    // The in-memory stored entry takes the new values, so the
                                    // caller's list shows the updated theme without another query.
                                    info.copyFrom(result);
                                } else {
                                    if (!isApk) {
                                        // On a failed update only the freshly copied file is
                                        // removed, so the stored row still points at its old file.
                                        FileUtils.deleteFile(dst);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                if (!bfound) {
                    insertList.add(nInfo);
                }
            }
        }
        // APK mode also prunes rows for themes that are stored but missing from newlst. This pass
        // runs only when more than one row is stored. It targets only rows with state 1 that are
        // not the default theme, so state-2 rows and other rows stay.
        if (isApk) {
            if (dblst.size() > 1) {
                int index = 0;
                while (index < dblst.size()) {
                    ThemeInfo info = (ThemeInfo) dblst.get(index);
                    boolean bdelete = false;
                    if (info.themeId != ThemeConstants.defaultThemeId
                            && info.state == 1) {
                        Iterator iter = newlst.iterator();
                        boolean bfound = false;
                        while (iter.hasNext()) {
                            ThemeInfo nInfo = (ThemeInfo) iter.next();
                            if (info.themeId == nInfo.themeId) {
                                bfound = true;
                                break;
                            }
                        }
                        if (!bfound) {
                            bdelete = true;
                        }
                    }
                    // The index advances only when nothing is removed, because remove shifts the
                    // next element into the current slot. A failed delete (count 0) advances the
                    // index, so that row is kept and not examined again.
                    if (bdelete) {
                        int count = deleteThemes("theme_id = " + info.themeId);
                        if (count > 0) {
                            dblst.remove(index);
                        } else {
                            index++;
                        }
                    } else {
                        index++;
                    }
                }

            }
        }
        // Insert phase for candidates that had no stored match. Ids of 0 or below are skipped; for
        // example, an APK whose metadata lacked theme_id gets id 0 in scanInstalledThemes.
        Iterator iter = insertList.iterator();
        while (iter.hasNext()) {
            ThemeInfo info = (ThemeInfo) iter.next();
            if (info.themeId > 0) {
                ThemeInfo result = null;
                String src = info.category;
                String dst = WallpaperUtils.getThemeFileDir(context) + File.separator + ThemeManager.buildThemeFileName(info.themeId, info.apiLevel);
                if (isApk) {
                    result = ThemeManager.readThemeFromApk(new File(src));
                } else {
                    if (FileUtils.copyFile(src, dst)) {
                        info.category = dst;
                        result = info;
                    }
                }
                if (result != null) {
                    // New rows start not in use and with kind 1, whatever values were read from
                    // the file.
                    result.enabled = false;
                    result.kind = 1;
                    result.setState(info.state);
                    if (insertTheme(result)) {
                        if (!isApk) {
                            // After a successful insert in file mode the source file is deleted,
                            // since the row now points at the copy in dst.
                            FileUtils.deleteFile(src);
                        }
                        // Appending to dblst lets the caller's list include the new theme without
                        // another query.
                        dblst.add(result);
                    } else {
                        if (!isApk) {
                            FileUtils.deleteFile(dst);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fallback used by loadThemes when external storage is not mounted. It refreshes localLst from
     * each installed APK, inserts rows for themes not yet stored and makes sure the default theme
     * appears. localLst is modified in place and becomes the caller's result, and existing rows
     * are not updated here.
     */
    private static void syncThemeList(Context context, List dblst, List localLst) {
        boolean canAssets = false;
        if (!localLst.isEmpty()) {
            int index = 0;
            // The manual index loop removes entries whose APK cannot be read without skipping the
            // entry that shifts into the freed slot.
            while (index < localLst.size()) {
                boolean bCopy = true;
                ThemeInfo info = (ThemeInfo) localLst.get(index);

                ThemeInfo result = ThemeManager.readThemeFromApk(new File(info.category));
                if (result != null) {
                    // copyFrom loads the values read from the APK into the scanned entry, and
                    // state is then forced to 1, even for entries the scan marked 2.
                    info.copyFrom(result);
                    info.state = 1;
                } else {
                    localLst.remove(index);
                    bCopy = false;
                }
                if (bCopy) {
                    index++;
                }
            }

            Iterator iter = localLst.iterator();

            while (iter.hasNext()) {
                ThemeInfo info = (ThemeInfo) iter.next();
                if (info.themeId == ThemeConstants.defaultThemeId) {
                    canAssets = true;
                }
                // The supported version range is fetched again on every iteration. nRange[0] and
                // nRange[1] are passed as the two bounds to getThemeStatus, whose return value
                // becomes kind.
                int nRange[] = ThemeManager.getThemeVersionRange(context);
                info.kind = ThemeManager.getThemeStatus(info, nRange[0], nRange[1]);
                boolean isAdd = true;
                Iterator dbIter = dblst.iterator();
                while (dbIter.hasNext()) {
                    ThemeInfo dbInfo = (ThemeInfo) dbIter.next();
                    if (dbInfo.themeId == info.themeId) {
                        isAdd = false;
                        // a pending update turns into -5 when the stored copy is usable
                        if (info.kind == -3) {
                            int kind = ThemeManager.getThemeStatus(dbInfo, nRange[0], nRange[1]);
                            if (kind == 1 || kind == 2) {
                                info.kind = -5;
                            }
                        }
                        break;
                    }
                }
                // Only unknown ids are inserted; for known ids the adjusted kind stays in memory
                // only.
                if (isAdd) {
                    insertTheme(info);
                }
            }
        }
        // When no readable installed APK carried the default theme id, the stored default row is
        // appended with fixed thumbnail and preview strings, so the list still offers it.
        if (!canAssets) {
            Iterator iter = dblst.iterator();
            while (iter.hasNext()) {
                ThemeInfo info = (ThemeInfo) iter.next();
                if (info.themeId == ThemeConstants.defaultThemeId) {
                    info.localPath = "ASSETS:theme/thumbnail/thumbnail.jpg";
                    info.setTags("ASSETS:theme/preview/preview_1.jpg;ASSETS:theme/preview/preview_2.jpg");
                    localLst.add(info);
                    break;
                }
            }
        }
    }

    /**
     * Brings the database in line with installed theme APKs, and first imports that package's
     * theme file when packageName is non-empty. Only rows whose theme_status is not 0 are
     * compared, so an installed theme whose row has status 0 is treated as absent and passed to
     * insertTheme.
     */
    public static void syncThemeDatabase(Context context, String packageName) {
        List localLst = scanInstalledThemes();
        List dblst = queryThemes("theme_status!=0");

        if (packageName != null && packageName.length() > 0) {
            // The import runs first, and mergeThemeLists edits dblst in place, so the loop below
            // already sees the imported theme.
            importThemeFile(context, packageName, dblst);
        }

        Iterator iter = localLst.iterator();
        while (iter.hasNext()) {
            ThemeInfo localInfo = (ThemeInfo) iter.next();
            ThemeInfo dbInfo = null;
            boolean isAdd = true;
            Iterator diter = dblst.iterator();
            while (diter.hasNext()) {
                ThemeInfo info = (ThemeInfo) diter.next();
                if (info.themeId == localInfo.themeId) {
                    isAdd = false;
                    dbInfo = info;
                    break;
                }
            }
            if (isAdd) {
                // A new theme is inserted from a fresh APK read and carries the scan's state, 2
                // for system packages and 1 otherwise; an unreadable APK is skipped.
                ThemeInfo result = ThemeManager.readThemeFromApk(new File(localInfo.category));
                if (result != null) {
                    result.setState(localInfo.state);
                    insertTheme(result);
                }
            } else {
                // An installed apiLevel equal to or above the stored one repoints the row at the
                // installed APK and recomputes its MD5. The MD5 is held in iconUrl, which maps to
                // the theme_md5 column. For example, stored 4 with installed 4 updates the row,
                // while stored 4 with installed 3 leaves it unchanged.
                if (localInfo.apiLevel >= dbInfo.apiLevel) {
                    dbInfo.category = localInfo.category;
                    dbInfo.iconUrl = FileUtils2.getFileMd5(dbInfo.category);
                    dbInfo.setState(localInfo.state);
                    updateTheme(dbInfo);
                }
            }
        }
    }

    /**
     * Looks up the theme file for a package and merges it against dblst in file mode. It returns
     * what was read from the file, or null when no file was found or the file could not be read.
     */
    public static ThemeInfo importThemeFile(Context context, String packageName, List dblst) {
        ThemeInfo result = null;

        if (packageName != null) {
            String path = ThemeManager.findThemeFileByPackage(context, packageName);
            if (path != null
                    && path.length() >= 0
                    && FileUtils.fileExists(path)) {
                result = ThemeManager.readThemeFromApk(new File(path));
                if (result != null) {
                    List lst = new ArrayList();
                    lst.add(result);
                    if (lst.size() > 0) {
                        mergeThemeLists(context, lst, dblst, 2);
                    }
                    // The found file is deleted after the merge whether or not the merge stored
                    // anything; if the read failed, the file is kept.
                    new File(path).delete();
                }
            }
        }
        return result;
    }

    /**
     * Lists each readable theme file in the context-derived theme file directory with state 0.
     * Unreadable files are skipped, a missing directory gives an empty list, and nothing is
     * written to the database.
     */
    public static List scanThemeFileDir() {
        List lst = new ArrayList();
        File file = WallpaperUtils.getThemeFileDir(LauncherApp.getInstance());
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                lst = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    ThemeInfo info = ThemeManager.readThemeFromApk(files[i]);
                    if (info != null) {
                        info.state = 0;
                        lst.add(info);
                    }
                }
            }
        }
        return lst;
    }

    /**
     * Finds activities that answer the theme action and builds one ThemeInfo per resolved activity
     * from its application's manifest metadata; no APK contents are read here. Entries without
     * activityInfo or metadata are skipped.
     */
    public static List scanInstalledThemes() {
        List ret = new ArrayList();
        // installed
        Intent mainIntent = new Intent("com.tencent.qlauncher.action.THEME");
        List resolveInfos = PackageManagerUtils.queryActivities(LauncherApp.getInstance(), mainIntent, PackageManager.GET_META_DATA);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            Iterator iter = resolveInfos.iterator();
            while (iter.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) iter.next();

                if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo.metaData != null) {
                    ThemeInfo info = new ThemeInfo();
                    // Missing metadata keys fall back to 0, so a theme without theme_id gets id 0
                    // and is later skipped by the insert phase of mergeThemeLists.
                    info.themeId = resolveInfo.activityInfo.applicationInfo.metaData.getInt("theme_id", 0);

                    info.apiLevel = resolveInfo.activityInfo.applicationInfo.metaData.getInt("theme_version", 0);
                    info.minUiVersion = resolveInfo.activityInfo.applicationInfo.metaData.getInt("theme_platform_min", 0);
                    info.maxUiVersion = resolveInfo.activityInfo.applicationInfo.metaData.getInt("theme_platform_max", 0);
                    // The installed APK path is kept in category and the package name in
                    // previewPath, which insertTheme stores as theme_package_name.
                    info.category = resolveInfo.activityInfo.applicationInfo.publicSourceDir;
                    info.previewPath = resolveInfo.activityInfo.packageName;
                    // Preinstalled themes get state 2 and user-installed ones get state 1.
                    if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        info.state = 2;
                    } else {
                        info.state = 1;
                    }
                    info.stamp = new ThemeStamp();
                    // File.lastModified returns 0 when the file does not exist or cannot be read,
                    // and the stamp is then 0.
                    info.stamp.timestamp = new File(info.category).lastModified();
                    ret.add(info);
                }
            }
        }

        return ret;
    }

    /**
     * Same as scanThemeFileDir, but it reads the fixed ThemeConstants.themeDir path instead of the
     * context-derived directory.
     */
    public static List scanThemeDirectory() {
        List lst = new ArrayList();
        File file = new File(ThemeConstants.themeDir);
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                lst = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    ThemeInfo info = ThemeManager.readThemeFromApk(files[i]);
                    if (info != null) {
                        info.state = 0;
                        lst.add(info);
                    }
                }
            }
        }
        return lst;
    }

    /**
     * Returns null when no row has this id.
     */
    public static ThemeInfo queryThemeById(int themeId) {
        return queryTheme("theme_id = " + themeId);
    }

    /**
     * Builds the theme list handed to the caller. With external storage mounted, the stored rows
     * are reconciled first with installed APKs in APK mode, which also prunes uninstalled ones,
     * and then with files in themeDir in file mode; the reconciled stored list is returned.
     * Otherwise the installed-APK list, completed by syncThemeList, is returned instead.
     */
    public static List loadThemes() {
        List resultLst = queryThemes("theme_status!= 0");
        List localLst = scanInstalledThemes();
        List directoryLst = scanThemeDirectory();
        Context context = LauncherApp.getInstance();

        if (FileUtils.isExternalStorageMounted()) {
            mergeThemeLists(context, localLst, resultLst, 1);
            mergeThemeLists(context, directoryLst, resultLst, 2);
        } else {
            syncThemeList(context, resultLst, localLst);
            // The used theme is looked up in the database. If it is among the installed themes it
            // is flagged enabled; otherwise its stored record is appended, repointed at the themes
            // directory's <id>.apk with in-APK asset paths when that file exists. For example, id
            // 12 checks for 12.apk there.
            ThemeInfo defaultInfo = queryTheme("theme_used = 1");
            if (defaultInfo != null) {
                boolean found = false;
                Iterator iter = localLst.iterator();
                while (iter.hasNext()) {
                    ThemeInfo info = (ThemeInfo) iter.next();
                    if (info.themeId == defaultInfo.themeId) {
                        found = true;
                        info.enabled = true;
                        break;
                    }
                }
                if (!found) {
                    String apkPath = FileUtils.getThemesDir(context) + File.separator + defaultInfo.themeId + ".apk";
                    if (FileUtils.fileExists(apkPath)) {
                        defaultInfo.category = apkPath;
                        defaultInfo.localPath = "APK_ASSETS:assets/theme/thumbnail/thumbnail.jpg";
                        defaultInfo.setTags("APK_ASSETS:assets/theme/preview/preview_1.jpg;APK_ASSETS:assets/theme/preview/preview_2.jpg");
                    }
                    localLst.add(defaultInfo);
                }
            }
            resultLst = localLst;
        }
        return resultLst;
    }
}
