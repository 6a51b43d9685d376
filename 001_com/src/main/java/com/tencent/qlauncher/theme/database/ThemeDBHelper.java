/*
 * Manages the SQLite file theme.db. Installed themes live in theme2, and side tables hold new
 * online theme ids, recommendation status and download tasks. A fresh database gets an empty
 * theme2 rebuilt by insertThemeRows. ThemeDBTask is then started with this helper and the open
 * database, and the three side tables are created after it. onUpgrade calls five steps in a fixed
 * order, each checking oldVersion against its own threshold, so a database from any older version
 * receives every step it missed in one pass. onDowngrade discards all theme rows, restores the
 * older download2 table and deletes cached icon files.
 */
package com.tencent.qlauncher.theme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.component.db.util.DbUtils;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.theme.icon.IconCacheFiles;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题数据库帮助类
 *
 */
public class ThemeDBHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本号
     */
    private static final int DBVERSION = 12;
    /**
     * 主题表
     */
    private static final String THEME_TABLE = "theme2";


    /**
     * 数据库名称
     */
    private static final String DBNAME = "theme.db";

    /**
     * Read only by migrateLegacyThemes when upgrading from versions below 3; no code here drops
     * it.
     */
    private static final String LEGACY_THEME_TABLE = "theme";

    /**
     * Each statement runs in its own try in upgradeFromVersion, and only for oldVersion 3, since
     * versions below 3 take the migration path instead.
     */
    private static final String[] upgradeStatements = new String[] {
            "ALTER TABLE " + THEME_TABLE + " ADD COLUMN theme_patch_url TEXT;",
            "ALTER TABLE " + THEME_TABLE + " ADD COLUMN theme_patch_size INTEGER;",
    };

    /**
     * Application context, used for string resources in fixDefaultThemeText and for cache deletion
     * in onDowngrade; taking getApplicationContext avoids keeping a shorter-lived context passed
     * in.
     */
    private Context appContext = null;


    public ThemeDBHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily; onCreate, onUpgrade or onDowngrade run on first
        // database access, after comparing the stored version with DBVERSION.
        super(context, DBNAME, null, DBVERSION);
        appContext = context.getApplicationContext();
    }

    /**
     * 当数据库第一次创建时此方法被调用，通过 {@link android.database.sqlite.SQLiteDatabase#execSQL(String)}
     * 方法来创建主题相关的数据表
     *
     * @param db 需要建立SQL表的数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // insertThemeRows runs with no rows, so theme2 exists but is empty when the side tables
        // below are created.
        initDefaultThemes(db, true);
        db.execSQL("CREATE TABLE IF NOT EXISTS new_online_theme_ids (theme_id INTEGER PRIMARY KEY);");
        // Fresh databases get opt_status here directly; upgraded ones gain it in
        // createRecommTableIfOld with default 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS theme_recomm_opt_version (_id INTEGER PRIMARY KEY," + "themeId INTEGER,updateTime INTEGER,opt_status INTEGER,version TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_theme_download (theme_id INTEGER PRIMARY KEY, theme_download_task_id INTEGER);");

    }


    /**
     * 当数据库需要升级时被调用，根据旧的数据库版本号执行不同的升级逻辑
     *
     * @param db 需要升级版本的数据库
     * @param oldVersion 数据库的旧版本
     * @param newVersion 数据库的新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Order matters. The download2 created for versions below 3 is dropped again by
        // dropLegacyDownloadTables, which has to stay last so download2 and download are gone
        // after any upgrade from below 11. Example: oldVersion 2 runs the body of every step,
        // while oldVersion 11 only runs the mode-2 cleanup in upgradeFromVersion.
        createDownloadTableIfOld(db, oldVersion);
        upgradeFromVersion(db, oldVersion);
        createOnlineIdsIfOld(db, oldVersion);
        createRecommTableIfOld(db, oldVersion, newVersion);
        dropLegacyDownloadTables(db, oldVersion);
    }

    private static void dropLegacyDownloadTables(SQLiteDatabase db, int oldVersion) {
        // Swaps the older download tables for tb_theme_download for any database below 11; the IF
        // EXISTS and IF NOT EXISTS clauses tolerate tables already present or absent.
        if (oldVersion < 11) {
            // 创建下载表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_theme_download (theme_id INTEGER PRIMARY KEY, theme_download_task_id INTEGER);");
            // 移除旧的下载表
            db.execSQL("DROP TABLE IF EXISTS download2;");
            db.execSQL("DROP TABLE IF EXISTS download;");
        }
    }


    /**
     * 数据库版本降级时重建主题相关的表
     *
     * @param db 执行降级操作的数据库
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // theme_recomm_opt_version is not touched, so its rows survive a downgrade, while
        // everything in theme2 and new_online_theme_ids is discarded.
        db.execSQL("DROP TABLE IF EXISTS download2;");
        db.execSQL("DROP TABLE IF EXISTS theme2;");
        db.execSQL("DROP TABLE IF EXISTS new_online_theme_ids;");

        // download2 comes back in its older layout while tb_theme_download is dropped, the reverse
        // of what dropLegacyDownloadTables does on upgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS download2 (download_id INTEGER PRIMARY KEY autoincrement, download_url TEXT, download_title TEXT, download_file_folder TEXT, download_file_name TEXT, download_size LONG DEFAULT 0, download_total_size LONG DEFAULT 0, download_status BYTE, download_type BYTE, download_theme_id INTEGER, download_md5 TEXT, download_package_name TEXT, download_class_name TEXT, download_version INTEGER);");
        db.execSQL("DROP TABLE IF EXISTS tb_theme_download;");

        // As on first creation, theme2 is dropped and recreated empty and ThemeDBTask is started.
        initDefaultThemes(db, true);
        db.execSQL("CREATE TABLE IF NOT EXISTS new_online_theme_ids (theme_id INTEGER PRIMARY KEY);");
        IconCacheFiles.deleteCachedFiles(appContext);
    }

    /**
     * 初始化默认图标包数据
     *
     * @param db 数据库指针
     */
    private void initDefaultThemes(SQLiteDatabase db, boolean isFresh) {
        insertThemeRows(db, null, false);
        // 在后台任务中继续处理该数据库
        new ThemeDBTask(this, db).execute(new Void[0]);
    }

    private static void insertThemeRows(SQLiteDatabase db, List<ContentValues> extraThemes, boolean preserveApplied) {
        // A null list counts as empty, which still drops and recreates theme2.
        List themes = extraThemes;
        if (themes == null)
            themes = new ArrayList();
        String currentTable = THEME_TABLE;
        // Every call wipes theme2 first, so callers must pass the complete set of rows they want
        // to keep.
        db.execSQL("DROP TABLE IF EXISTS " + currentTable + ";");
        // The CREATE names theme2 literally rather than through THEME_TABLE, and already has the
        // patch and icon URL columns that later upgrade steps would otherwise add.
        db.execSQL("CREATE TABLE IF NOT EXISTS theme2 (theme_id INTEGER PRIMARY KEY, theme_package_name TEXT, theme_used BYTE DEFAULT 0, theme_status BYTE DEFAULT 1, theme_name TEXT, theme_author TEXT, theme_version INTEGER, theme_size INTEGER, theme_summary TEXT, theme_info_version INTEGER, theme_mode BYTE DEFAULT 0, theme_update_time TEXT DEFAULT (date('now')), theme_md5 TEXT, theme_icon_url TEXT, theme_local_path TEXT, theme_thumbnail_url TEXT, theme_preview_urls TEXT, theme_patch_url TEXT, theme_patch_size INTEGER, theme_source_url TEXT, theme_source_md5 TEXT, theme_platform_max INTEGER, theme_platform_min INTEGER);");

        int i = 0;
        try {
            final int size = themes.size();

            for (; i < size; i++) {
                // theme_id is the INTEGER PRIMARY KEY and thus the rowid; insert returns that id,
                // or -1 on failure rather than throwing.
                long result = db.insert(currentTable, null, (ContentValues) themes.get(i));


                // 第一条数据插入结果为0时删除主题表
                if (result == 0 && i == 0) {
                    db.execSQL("DROP TABLE IF EXISTS " + currentTable + ";");
                }
            }
        } catch (Exception e) {
            // Failure on the first row drops theme2 and rethrows, so the exception leaves
            // onCreate, onUpgrade or onDowngrade; a later failure is only printed, and the rows
            // already inserted stay.
            if (i == 0) {
                // 第一条数据即插入失败，移除主题表
                db.execSQL("DROP TABLE IF EXISTS " + currentTable + ";");
                throw new UnsupportedOperationException("can't insert default theme data into the table : " + e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
    }


    /**
     * 迁移之前存在的所有图标文件到新的主题表, 此方法在从版本3之前升级时被调用
     *
     * @param db 数据库句柄
     */
    private static void migrateLegacyThemes(SQLiteDatabase db) {
        List themes = new ArrayList();
        boolean hasAppliedTheme = false;
        Cursor cs = null;
        try {
            String[] info = new String[] { "theme_id", "theme_name", "theme_author", "theme_size", "theme_info", "theme_local_path",
                    "theme_thumbnail_url", "theme_preview_urls", "theme_used" };

            // Only legacy rows with status 1 or 2 and a theme_id other than 103 are read; the
            // projection order fixes the column indices 0 to 8 used below.
            cs = db.query(LEGACY_THEME_TABLE, info, "theme_id != 103 AND (theme_status = 1 OR theme_status = 2)", null, null, null, null);
            if (cs != null && cs.moveToFirst()) {// 将旧的theme表的内容转换到新的theme2表中
                do {
                    String path = cs.getString(5);
                    // Rows with an empty local path are skipped entirely.
                    if (!TextUtils.isEmpty(path)) {
                        ContentValues theme = new ContentValues();
                        ThemeInfo apkTheme = ThemeManager.readThemeFromApk(new File(path));
                        // When the APK at path yields no ThemeInfo or a non-positive themeId, the
                        // row is rebuilt from the legacy columns with fixed version numbers;
                        // otherwise the values come from the ThemeInfo.
                        if (apkTheme == null || apkTheme.themeId <= 0) {
                            int themeId = cs.getInt(0);
                            theme.put("theme_id", themeId);
                            theme.put("theme_package_name", "com.tencent.qlauncher.theme" + themeId);
                            theme.put("theme_name", cs.getString(1));
                            theme.put("theme_author", cs.getString(2));
                            theme.put("theme_size", cs.getInt(3));
                            theme.put("theme_summary", cs.getString(4));
                            theme.put("theme_thumbnail_url", "URL:" + cs.getString(6));
                            String previews = cs.getString(7);
                            if (!TextUtils.isEmpty(previews)) {
                                StringBuilder p = new StringBuilder();
                                // Example: previews "a.png;b.png" become "URL:a.png;URL:b.png";
                                // each part gets the prefix and the separators are kept.
                                String[] ur = previews.split(";");
                                for (int m = 0; m < ur.length; m++) {
                                    if (m != 0)
                                        p.append(";");
                                    p.append("URL:" + ur[m]);
                                }
                                theme.put("theme_preview_urls", p.toString());
                            }
                            // In this branch the MD5 is computed from the APK file itself.
                            theme.put("theme_md5", FileUtils2.getFileMd5(new File(path)));
                            theme.put("theme_version", 10140513);
                            theme.put("theme_info_version", 10000);
                            theme.put("theme_platform_min", 35140513);
                            theme.put("theme_platform_max", 0);
                        } else {
                            theme.put("theme_id", apkTheme.themeId);
                            theme.put("theme_package_name", apkTheme.previewPath);
                            theme.put("theme_name", apkTheme.title);
                            theme.put("theme_author", apkTheme.author);
                            theme.put("theme_size", apkTheme.downloadTime);
                            theme.put("theme_summary", apkTheme.author);
                            theme.put("theme_thumbnail_url", apkTheme.localPath);
                            theme.put("theme_preview_urls", apkTheme.joinTags());
                            theme.put("theme_md5", apkTheme.iconUrl);
                            theme.put("theme_version", apkTheme.apiLevel);
                            theme.put("theme_info_version", apkTheme.priority);
                            theme.put("theme_platform_min", apkTheme.minUiVersion);
                            theme.put("theme_platform_max", apkTheme.maxUiVersion);
                        }
                        theme.put("theme_local_path", path);
                        theme.put("theme_status", 1);
                        theme.put("theme_mode", 0);
                        // hasAppliedTheme records whether any migrated row was the theme in use.
                        int used = cs.getInt(8);
                        if (used == 1)
                            hasAppliedTheme = true;
                        theme.put("theme_used", used);
                        themes.add(theme);
                    }
                } while (cs.moveToNext());
            }
        } catch (Exception e) {
            // A failure stops the read, but rows collected so far are still written by
            // insertThemeRows below.
            e.printStackTrace();
        } finally {
            if (cs != null)
                cs.close();
        }

        // Replaces theme2 completely with the migrated rows; the legacy table is left in place.
        insertThemeRows(db, themes, hasAppliedTheme);
    }


    /**
     * 为默认主题设置图标地址
     *
     * @param db 数据库句柄
     */
    private static void fixDefaultIconUrl(SQLiteDatabase db) {
        try {
            // Targets the row whose theme_id is ThemeConstants.defaultThemeId; if no such row
            // exists, the update changes nothing.
            int themeId = ThemeConstants.defaultThemeId;
            ContentValues values = new ContentValues();
            values.put("theme_icon_url", "ASSETS:theme/icon/icon.png");
            db.update(THEME_TABLE, values, "theme_id=?", new String[] {
                    String.valueOf(themeId)
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用当前资源中的文本更新默认主题的名称和摘要
     *
     * @param db 数据库句柄
     */
    private void fixDefaultThemeText(SQLiteDatabase db) {
        try {
            // 更新默认主题名称和摘要
            int defaultThemeId = ThemeConstants.defaultThemeId;
            ContentValues cv = new ContentValues();
            // Both strings come from the application's current resources, so they follow the
            // locale active when the upgrade runs.
            cv.put("theme_name", this.appContext.getResources().getString(R.string.theme_detail_name_default));
            cv.put("theme_summary", this.appContext.getResources().getString(R.string.theme_detail_content_default));
            db.update(THEME_TABLE, cv, "theme_id=?", new String[] {
                    String.valueOf(defaultThemeId)
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 如果旧版本号小于对应值则创建下载任务表
     *
     * @param db 数据库句柄
     * @param oldVersion 旧版本号
     */
    private static void createDownloadTableIfOld(SQLiteDatabase db, int oldVersion) {
        // Created only for versions below 3; dropLegacyDownloadTables drops download2 again later
        // in the same upgrade, since it covers everything below 11.
        if (oldVersion < 3)
            db.execSQL("CREATE TABLE IF NOT EXISTS download2 (download_id INTEGER PRIMARY KEY autoincrement, download_url TEXT, download_title TEXT, download_file_folder TEXT, download_file_name TEXT, download_size LONG DEFAULT 0, download_total_size LONG DEFAULT 0, download_status BYTE, download_type BYTE, download_theme_id INTEGER, download_md5 TEXT, download_package_name TEXT, download_class_name TEXT, download_version INTEGER);");
    }


    /**
     * 按照数据库版本号来升级不同版本的升级操作
     *
     * @param db 数据库句柄
     * @param oldVersion 旧的数据库版本号
     */
    private void upgradeFromVersion(SQLiteDatabase db, int oldVersion) {
        // Below 3 the whole table is rebuilt by migrateLegacyThemes with the current schema, so
        // none of the column additions or row updates in the else branch run for it.
        if (oldVersion < 3) {
            migrateLegacyThemes(db);
        } else {
            if (oldVersion < 4) {
                // Each ALTER has its own try, so a column that is already present does not stop
                // the other one from being added.
                for (String statement : upgradeStatements) {
                    try {
                        db.execSQL(statement);
                    } catch (Exception e) {
                    }
                }
            }

            // 新增图标地址列并设置默认主题图标
            if (oldVersion < 6) {
                // The ALTER and the icon URL update share one try: if adding the column fails, the
                // update is skipped.
                try {
                    db.execSQL("ALTER TABLE " + THEME_TABLE + " ADD COLUMN theme_icon_url TEXT;");
                    fixDefaultIconUrl(db);
                } catch (Exception e) {
                }
            }

            // 更新默认主题的文本描述
            if (oldVersion < 7)
                fixDefaultThemeText(db);


            // 主题保持
            if (!BuildInfo.isQlauncherLite()) {
                // Lite builds keep their mode-2 rows. Otherwise only the first mode-2 row is
                // checked, and if it is in use the keep-apply setting is stored before every
                // mode-2 row is deleted.
                if (oldVersion < 12) {
                    String selection = "theme_mode=?";
                    String[] selectionArgs = new String[] {
                            "2"
                    };
                    Cursor cursor = db.query(THEME_TABLE, new String[] { "theme_used" }, selection, selectionArgs, null, null, null);
                    if (cursor.moveToNext()) {
                        if (cursor.getInt(0) == 1) {
                            SettingsCloudManager.getInstance().miscHandler.putBoolean("internal_theme_keep_apply", true);
                        }
                    }
                    cursor.close();
                    db.delete(THEME_TABLE, "theme_mode=?", new String[] { "2" });
                }
            }
        }
    }

    private static void createOnlineIdsIfOld(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS new_online_theme_ids (theme_id INTEGER PRIMARY KEY);");
        }
    }

    private static void createRecommTableIfOld(SQLiteDatabase db, int oldVersion, int dbVersion) {
        // Created without opt_status for versions below 8, and the next step adds that column. So
        // oldVersion 7 gets both steps, while oldVersion 9 only gets the column check.
        if (oldVersion < 8) {
            db.execSQL("CREATE TABLE IF NOT EXISTS theme_recomm_opt_version (_id INTEGER PRIMARY KEY," + "themeId INTEGER,updateTime INTEGER,version TEXT);");
        }
        if (oldVersion < 10) {
            // columnExists guards the ALTER because SQLite rejects adding a column that already
            // exists; rows present at that point read opt_status as 1.
            if (!DbUtils.columnExists(db, "theme_recomm_opt_version", "opt_status")) {
                // 缺少opt_status列时补上
                db.execSQL("ALTER TABLE theme_recomm_opt_version ADD COLUMN opt_status INTEGER  DEFAULT 1;");
            }
        }
    }
}
