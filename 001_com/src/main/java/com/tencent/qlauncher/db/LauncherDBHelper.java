/*
 * Creates and migrates the launcher's SQLite database "launcher.db" at schema version 39. The
 * database holds desktop items, app tag tables, icon shape results, operation and push tables, and
 * a plugin key-value table. getInstance hands out one shared helper. On Android 3.0 and later the
 * constructor opens the database at once with write-ahead logging, so creation or migration runs
 * during construction. onCreate builds the full current schema, while onUpgrade runs per-table
 * steps that mostly compare the old version with the version where a table or column appeared and
 * add only what is missing. onDowngrade rebuilds the classification, white-list and shape tables
 * and leaves items untouched.
 */
package com.tencent.qlauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.component.db.util.DbUtils;
import com.tencent.qlauncher.preference.classify.LocaleStringCache;
import com.tencent.qlauncher.preference.classify.AppClassifier;
import com.tencent.tms.qube.util.DataDecoder;
import com.tencent.tms.qube.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Database Helper for launcher database, this class used to create the database.<br>
 * <ul>
 * <li>Don't do query or update other than using these launcher databases on UI thread.
 * <li>Should do DB refresh or update on worker thread.
 * </ul>
 */
public class LauncherDBHelper extends SQLiteOpenHelper {

    /**
     * Kept for the helper's lifetime. importDefaultAppTags opens the bundled tag asset through it,
     * and the version-7 items upgrade passes it to AppClassifier.buildTagList. With the singleton,
     * this is the first Context given to getInstance.
     */
    private Context context;

    /**
     * Holds the statements of the version-7 items migration once that branch has run. It stays
     * null when no upgrade ran or when the stored database was already at version 7 or later.
     */
    public String[] upgradeStatements;

    /**
     * Lazily created singleton. Once set it is never replaced, so every later getInstance call
     * returns the same helper.
     */
    private static LauncherDBHelper INSTANCE = null;

    /**
     * Double-checked creation: the outer test skips the lock once the helper exists, and the inner
     * test under the class lock stops two racing threads from each building one. The context of
     * the first call that creates the helper is the one kept; contexts passed later are ignored.
     */
    public static LauncherDBHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LauncherDBHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LauncherDBHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    public LauncherDBHelper(Context context) {
        // Version 39 is the target. SQLiteOpenHelper compares it with the stored version to pick
        // onCreate (no database yet), onUpgrade (stored version lower) or onDowngrade (stored
        // version higher). A schema change that raises it needs a matching oldVersion check in the
        // upgrade methods, because onCreate only runs for new databases.
        super(context, "launcher.db", null, 39);
        this.context = context;

        // getWritableDatabase runs here, inside the constructor, so onCreate, onUpgrade or
        // onDowngrade may execute at this point. context is set first because
        // recreateAppClassification and the version-7 tag list read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 3.0及以上开启WAL模式
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New databases get every items column in its final form here, so the upgrade ALTERs never
        // run for them. A column added to items later has to appear both here and in an oldVersion
        // branch of upgradeItemsTable, or one of the two paths ends up without it.
        db.execSQL("CREATE TABLE IF NOT EXISTS items ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "intent TEXT,"
                + "uri TEXT," // shortcut的时候有用
                + "packageName TEXT," // 在安装和卸载的时候有用
                + "className TEXT," // 卸载，更新的时候有用
                + "container INTEGER,"
                + "screen INTEGER,"
                + "cellX INTEGER,"
                + "cellY INTEGER,"
                + "spanX INTEGER,"
                + "spanY INTEGER,"
                + "itemType INTEGER," // 图表类型
                + "appWidgetId INTEGER NOT NULL DEFAULT -1," // 对应 appwidget的id
                + "isDefault INTEGER NOT NULL DEFAULT 0,"
                + "iconType INTEGER," // 用户可更改icon的状态类型（用户自定义或系统提供）
                + "icon BLOB," // 对应的图标
                + "tags TEXT,"
                + "enabled INTEGER NOT NULL DEFAULT 1," // 激活
                + "webappId TEXT,"
                + "appType INTEGER," // 应用类型
                + "startTimes INTEGER," // 启动次数统计
                + "lastStartTime INTEGER," // 最后一次启动时间
                + "pushMessage TEXT,"
                + "isPushPrompted INTEGER NOT NULL DEFAULT 0," // 是否显示ripple
                + "excludeClassification INTEGER NOT NULL DEFAULT 0,"
                + "innerTitle TEXT,"
                + "isNewInstall INTEGER NOT NULL DEFAULT 0," // 是否是新安装
                + "unableRemove INTEGER NOT NULL DEFAULT 0," // 是否不可移除
                + "isOperating INTEGER NOT NULL DEFAULT 0," // 是否正在安装或卸载
                + "appVersion INTEGER NOT NULL DEFAULT 0,"
                + "pushItemId TEXT,"
                + "pushItemOwnerId TEXT,"
                + "pushItemSource TEXT,"
                + "pushItemType INTEGER NOT NULL DEFAULT 0,"
                + "build_in_file_name TEXT,"
                + "priority INTEGER NOT NULL DEFAULT -1,"
                + "item_flags INTEGER NOT NULL DEFAULT 0"
                + ");");
        // items条目信息

        db.execSQL("CREATE TABLE IF NOT EXISTS app_classification ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "package TEXT,"
                + "tags TEXT);");
        // 图标分类信息

        db.execSQL("CREATE TABLE IF NOT EXISTS bmp_analyzed_result ("
                + "id INTEGER PRIMARY KEY,"
                + "left INTEGER NOT NULL DEFAULT 0,"
                + "top INTEGER NOT NULL DEFAULT 0,"
                + "right INTEGER NOT NULL DEFAULT 0,"
                + "bottom INTEGER NOT NULL DEFAULT 0,"
                + "isSquare INTEGER NOT NULL DEFAULT 0," // 是否为圆角矩形，0表示否,
                // 1表示是
                + "bgIndex INTEGER," + "itemKey TEXT" + ");");
        // 资源形状处理表

        db.execSQL("CREATE TABLE IF NOT EXISTS sys_app_white_list ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "tags TEXT);");
        // 系统白名单分类


        db.execSQL("CREATE TABLE IF NOT EXISTS folder_property ("
                + "_id INTEGER PRIMARY KEY,"
                + "tags TEXT,"
                + "folder_id INTEGER,"
                + "opt_icon_url TEXT,"
                + "opt_title TEXT);");
        // 文件夹配置信息

        db.execSQL("CREATE TABLE IF NOT EXISTS opt_folders ("
                + "_id INTEGER PRIMARY KEY,"
                + "folder_id INTEGER,"
                + "native_folder_ids TEXT);");
        // 文件夹对应的本地文件夹id

        db.execSQL("CREATE TABLE IF NOT EXISTS opt_items ("
                + "_id INTEGER PRIMARY KEY,"
                + "service_id INTEGER,"
                + "msg_id INTEGER,"
                + "group_id INTEGER,"
                + "item_id INTEGER);");
        // opt items配置信息

        db.execSQL("CREATE TABLE IF NOT EXISTS data_version ("
                + "_id INTEGER PRIMARY KEY,"
                + "data_type INTEGER,"
                + "key TEXT,"
                + "version TEXT,"
                + "server_version TEXT);");
        // 记录data对应的版本信息,与服务器上做对比

        db.execSQL("CREATE TABLE IF NOT EXISTS all_app ("
                + "_id INTEGER PRIMARY KEY,"
                + "packageName TEXT,"
                + "className TEXT,"
                + "time TEXT,"
                + "uri TEXT,"
                + "item_type TEXT,"
                + "click_times INTEGER,"
                + "update_H5_url TEXT,"
                + "update_YYB_url TEXT,"
                + "cur_version INTEGER,"
                + "online_version INTEGER,"
                + "manifest_md5 TEXT);");
        // 收录所有拿到的apk

        //插件配置表：包含插件的一些配置信息
        //red_settings_key：键
        //red_settings_value：值
        db.execSQL(LauncherDBHelper.pluginConfigTableSql[0]);

        db.execSQL("CREATE TABLE IF NOT EXISTS item_operate ("
                + "_id INTEGER PRIMARY KEY,"
                + "item_id INTEGER,"
                + "operate INTEGER,"
                + "is_clicked INTEGER);");
        // 运营(item)扩展表: 记录item所进行的运营操作,及被点击情况

        db.execSQL("CREATE TABLE IF NOT EXISTS item_opt_msg_group ("
                + "_id INTEGER PRIMARY KEY,"
                + "service_id INTEGER,"
                + "group_id INTEGER,"
                + "folder_id INTEGER,"
                + "pri INTEGER,"
                + "spec_flag INTEGER,"
                + "carousel_interval INTEGER,"
                + "interval_after_install INTEGER,"
                + "cur_showing_msg_id INTEGER,"
                + "last_show_time INTEGER,"
                + "layout_pos TEXT,"
                + "deleted INTEGER,"
                + "moved INTEGER,"
                + "valid INTEGER);");
        // 运营组(group)扩展表: 扩展了运营组的一些配置信息

        db.execSQL("CREATE TABLE IF NOT EXISTS layout_info ("
                + "_id INTEGER PRIMARY KEY,"
                + "type INTEGER,"
                + "key TEXT,"
                + "value TEXT);");
        // 桌面信息表: launcher当前信息
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        // Order matters here. upgradeItemsTable rebuilds folder_property for version 23 before
        // upgradeOptTables runs its CREATE IF NOT EXISTS for versions below 24, which then finds
        // the table present. upgradeItemOperate inspects opt_items columns that upgradeOptTables
        // creates for versions below 26.
        upgradeItemsTable(db, oldVersion, currentVersion);
        upgradeAppClassification(db, oldVersion, currentVersion);
        upgradeBmpAnalyzedResult(db, oldVersion, currentVersion);
        upgradeSysAppWhiteList(db, oldVersion, currentVersion);
        upgradeOptTables(db, oldVersion, currentVersion);
        upgradeAllApp(db, oldVersion, currentVersion);
        upgradeItemOperate(db, oldVersion, currentVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade leaves items untouched but drops items_backup and rebuilds app_classification
        // from the bundled tag asset. It also empties bmp_analyzed_result and sys_app_white_list
        // by recreating them; sys_app_white_list gets no rows back.
        dropItemsBackupTable(db);
        recreateAppClassification(db);
        recreateBmpAnalyzedResult(db);
        recreateSysAppWhiteList(db);
        // These two drop their table only when the target version predates it: below 25 for
        // all_app and below 35 for item_operate.
        dropAllAppTable(db,newVersion);
        dropItemOperateTable(db,newVersion);
    }

    /**
     * Each branch tests oldVersion alone, so a database several versions behind passes through
     * every later branch in turn. For example, oldVersion 18 runs the 19, 20, 22, 23 and 38
     * branches in that order.
     */
    private void upgradeItemsTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The UPDATE copies title into innerTitle only for items with itemType 4 whose title is in
        // the list from AppClassifier.buildTagList. That list is spliced straight into the IN
        // clause, so its text has to be valid inside the parentheses.
        if (oldVersion < 7) {
            // 本地用户文件夹升级
            upgradeStatements = new String[] {
                    "ALTER TABLE items ADD COLUMN excludeClassification INTEGER NOT NULL DEFAULT 0;",
                    "ALTER TABLE items ADD COLUMN innerTitle TEXT;",
                    "UPDATE items SET innerTitle = title WHERE itemType = 4 AND title IN ("
                    + AppClassifier.buildTagList(context) + ");",
            };
            // Statements run in array order, so both new columns exist before the UPDATE writes
            // innerTitle.
            for (String sql : upgradeStatements) {
                executeSqlSafely(db, sql);
            }
        }

        if (oldVersion < 9) {
            // 用于标识是否是新安装的应用
            for (String sql : LauncherDBHelper.newInstallColumnSql) {
                executeSqlSafely(db, sql);
            }

        }

        // Besides adding the column, the second statement of unableRemoveColumnSql marks every
        // item whose isDefault is above 0 as not removable.
        if (oldVersion < 10) {
            // 用于标识应用是否不可移除
            for (String sql : LauncherDBHelper.unableRemoveColumnSql) {
                executeSqlSafely(db, sql);
            }
        }


        if (oldVersion < 16) {
            // isOperating是否是出于安装或卸载的过程中的标记位
            for (String sql : LauncherDBHelper.isOperatingColumnSql) {
                executeSqlSafely(db, sql);
            }
        }

        if (oldVersion < 17) {
            // appVersion 表示应用当前版本号
            for (String sql : LauncherDBHelper.appVersionColumnSql) {
                executeSqlSafely(db, sql);
            }
        }

        if (oldVersion < 19) {
            // pushItemId, pushItemOwnerId, pushItemSource
            for (String sql : LauncherDBHelper.pushItemColumnsSql) {
                executeSqlSafely(db, sql);
            }
        }

        if (oldVersion < 20) {
            for (String sql : LauncherDBHelper.pushItemTypeColumnSql) {
                executeSqlSafely(db, sql);
            }
        }

        // The new column is added first, then the tags of each items row are rewritten through
        // LocaleStringCache.prefixWithLocale. Rows with _id 0 or below, or with empty tags, keep
        // their value.
        if (oldVersion < 22) {
            executeSqlSafely(db, "ALTER TABLE items ADD COLUMN build_in_file_name TEXT ;");
            convertColumnValues(db, "items", "_id", "tags");
        }


        // At most one of these branches runs. Below 23 only the priority column is added. At
        // exactly 23, folder_property is dropped and rebuilt empty, losing its rows, and then
        // priority is added. From 24 on, neither branch runs.
        if (oldVersion < 23) {
            for (String sql : LauncherDBHelper.priorityColumnSql) {
                executeSqlSafely(db, sql);
            }
        } else if (oldVersion == 23) {
            // 重建 folder_property 表，并补上 items 表的 priority 列
            db.execSQL("DROP TABLE IF EXISTS folder_property");
            db.execSQL("CREATE TABLE IF NOT EXISTS folder_property ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "tags TEXT,"
                    + "folder_id INTEGER,"
                    + "opt_icon_url TEXT,"
                    + "opt_title TEXT);");
            for (String sql : LauncherDBHelper.priorityColumnSql) {
                executeSqlSafely(db, sql);
            }
        }

        if (oldVersion < 38) {
            // 新增 item_flags 列
            for (String sql : LauncherDBHelper.itemFlagsColumnSql) {
                executeSqlSafely(db, sql);
            }
        }

        // Runs on every upgrade after all column steps, so no items_backup table survives a
        // migration.
        db.execSQL("DROP TABLE IF EXISTS items_backup");
    }

    private static void upgradeAppClassification(SQLiteDatabase db, int oldVersion,
                                                 int newVersion) {
        if (oldVersion < 22) {
            convertColumnValues(db, "app_classification", "_id", "tags");
        }
    }

    /**
     * Rewrites one text column in two passes. First, each (key, value) pair with key above 0 and a
     * non-empty value is copied into a SparseArray, and the cursor is closed. Then each pair is
     * written back as prefixWithLocale(value), matched by key, so no update runs while the cursor
     * over the same table is still open.
     */
    private static void convertColumnValues(SQLiteDatabase db, String tableName,
                                            String keyColumnName, String valueColumnName) {
        SparseArray<String> updateList = new SparseArray<>();

        Cursor cursor = db.query(tableName, new String[] {
                keyColumnName, valueColumnName
        }, null, null, null, null, null);

        // A failure part-way through reading is swallowed. The pairs already collected are still
        // updated, and the remaining rows keep their old values.
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Keys are read as int, so the key column must hold integers. A row with
                        // key 0 or less is skipped.
                        int keyIntValue = cursor.getInt(cursor.getColumnIndex(keyColumnName));
                        String valueStringValue = cursor.getString(cursor
                                .getColumnIndex(valueColumnName));
                        if (keyIntValue > 0 && !TextUtils.isEmpty(valueStringValue)) {
                            updateList.put(keyIntValue, valueStringValue);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        // One ContentValues serves all rows: each put replaces its single entry, so every update
        // writes only the value column. Example: a row with _id 5 and tags "x" is updated to tags
        // = prefixWithLocale("x") WHERE _id = '5'.
        ContentValues cv = new ContentValues();
        for (int i = 0, size = updateList.size(); i < size; i++) {
            int id = updateList.keyAt(i);
            cv.put(valueColumnName, LocaleStringCache.prefixWithLocale(updateList.valueAt(i)));
            db.update(tableName, cv, keyColumnName + " = ?", new String[] {
                    String.valueOf(id)
            });
        }
    }

    private static void upgradeOptTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below 24 the three folder-operation tables are created. IF NOT EXISTS makes this a no-op
        // for a version-23 database whose folder_property upgradeItemsTable has just rebuilt.
        if (oldVersion < 24) {
            db.execSQL("CREATE TABLE IF NOT EXISTS folder_property ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "tags TEXT,"
                    + "folder_id INTEGER,"
                    + "opt_icon_url TEXT,"
                    + "opt_title TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS opt_folders ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "folder_id INTEGER,"
                    + "native_folder_ids TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS data_version ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "data_type INTEGER,"
                    + "key TEXT,"
                    + "version TEXT,"
                    + "server_version TEXT);");
        }

        if (oldVersion < 26) {
            db.execSQL("CREATE TABLE IF NOT EXISTS opt_items ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "service_id INTEGER,"
                    + "msg_id INTEGER,"
                    + "group_id INTEGER,"
                    + "item_id INTEGER);");
        }

        // For oldVersion below 26, opt_items was just created with service_id, so this ALTER fails
        // with duplicate column and executeSqlSafely ignores it. Only an opt_items that lacks the
        // column gains it.
        if (oldVersion < 32) {
            for (String sql : LauncherDBHelper.optItemsServiceIdSql) {
                executeSqlSafely(db, sql);
            }
        }

        // plugin_config_table is created with the same statement onCreate uses, so new and
        // upgraded databases match.
        if (oldVersion < 34) {
            for (String sql : LauncherDBHelper.pluginConfigTableSql) {
                executeSqlSafely(db, sql);
            }
        }
    }

    private static void upgradeSysAppWhiteList(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 默认安装，建立sys_app_white_list表
        if (oldVersion < 21) {
            // sys_app_white_list
            db.execSQL("CREATE TABLE IF NOT EXISTS sys_app_white_list ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "tags TEXT);");
        }

        // 转换sys_app_white_list表的tags列值
        if (oldVersion < 22) {
            // Same locale-prefix rewrite of tags as for items and app_classification, done for
            // databases below version 22.
            convertColumnValues(db, "sys_app_white_list", "_id", "tags");
        }
    }

    private static void upgradeBmpAnalyzedResult(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No version check: the table is dropped and recreated empty on every upgrade, discarding
        // all stored shape results.
        db.execSQL("DROP TABLE IF EXISTS bmp_analyzed_result");
        db.execSQL("CREATE TABLE IF NOT EXISTS bmp_analyzed_result ("
                + "id INTEGER PRIMARY KEY,"
                + "left INTEGER NOT NULL DEFAULT 0,"
                + "top INTEGER NOT NULL DEFAULT 0,"
                + "right INTEGER NOT NULL DEFAULT 0,"
                + "bottom INTEGER NOT NULL DEFAULT 0,"
                + "isSquare INTEGER NOT NULL DEFAULT 0," // 是否为圆角矩形，0表示否,
                // 1表示是
                + "bgIndex INTEGER," + "itemKey TEXT" + ");");
    }

    // ALL_APP此table的创建
    private static void upgradeAllApp(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below 25 all_app is created already holding every later column. The version-33 ALTERs
        // that follow then fail with duplicate column and are skipped, while their DELETE still
        // runs on the empty table.
        if (oldVersion < 25) {
            db.execSQL("CREATE TABLE IF NOT EXISTS all_app ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "packageName TEXT,"
                    + "className TEXT,"
                    + "time TEXT,"
                    + "uri TEXT,"
                    + "item_type TEXT,"
                    + "click_times INTEGER,"
                    + "update_H5_url TEXT,"
                    + "update_YYB_url TEXT,"
                    + "cur_version INTEGER,"
                    + "online_version INTEGER,"
                    + "manifest_md5 TEXT);");
        }
        //增加快应用字段
        if (oldVersion < 33) {
            // allAppUpgradeSql starts with DELETE FROM all_app, so any database below version 33
            // loses all its all_app rows before the new columns are added.
            for (String sql : LauncherDBHelper.allAppUpgradeSql) {
                executeSqlSafely(db, sql);
            }
        }

    }

    private static void dropAllAppTable(SQLiteDatabase db, int newVersion) {
        // Drops all_app only when the downgrade target is below 25, the version whose upgrade
        // first creates it.
        if(newVersion < 25) {
            db.execSQL("DROP TABLE IF EXISTS all_app");
        }
    }

    private static void upgradeItemOperate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Created here already including the operate column, so the version-37 check below leaves
        // it alone.
        if (oldVersion < 35) {
            db.execSQL("CREATE TABLE IF NOT EXISTS item_operate ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "item_id INTEGER,"
                    + "operate INTEGER,"
                    + "is_clicked INTEGER);");
        }

        if (oldVersion < 36) {
            db.execSQL("CREATE TABLE IF NOT EXISTS item_opt_msg_group ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "service_id INTEGER,"
                    + "group_id INTEGER,"
                    + "folder_id INTEGER,"
                    + "pri INTEGER,"
                    + "spec_flag INTEGER,"
                    + "carousel_interval INTEGER,"
                    + "interval_after_install INTEGER,"
                    + "cur_showing_msg_id INTEGER,"
                    + "last_show_time INTEGER,"
                    + "layout_pos TEXT,"
                    + "deleted INTEGER,"
                    + "moved INTEGER,"
                    + "valid INTEGER);");

            db.execSQL("CREATE TABLE IF NOT EXISTS layout_info ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "type INTEGER,"
                    + "key TEXT,"
                    + "value TEXT);");
        }

        if (oldVersion < 37) {
            // Columns are checked with DbUtils.columnExists before the ALTER, so a table that
            // already has operate or moved is left alone. The tables created in the branches above
            // already contain both.
            if (!DbUtils.columnExists(db, "item_operate", "operate")) {
                for (String sql : LauncherDBHelper.itemOperateSql) {
                    executeSqlSafely(db, sql);
                }
            }

            if (!DbUtils.columnExists(db, "item_opt_msg_group", "moved")) {
                for (String sql : LauncherDBHelper.itemOptMsgGroupMovedSql) {
                    executeSqlSafely(db, sql);
                }
            }
        }

        // For any oldVersion below 39, opt_items gains group_id only if it lacks it. opt_items
        // from the version-26 branch already has the column.
        if (oldVersion < 39 && !DbUtils.columnExists(db, "opt_items", "group_id")) {
            for (String sql : LauncherDBHelper.optItemsGroupIdSql) {
                executeSqlSafely(db, sql);
            }
        }
    }

    private static void dropItemOperateTable(SQLiteDatabase db, int newVersion) {
        // Drops item_operate only when the downgrade target is below 35, the version whose upgrade
        // creates it.
        if(newVersion < 35) {
            db.execSQL("DROP TABLE IF EXISTS item_operate");
        }
    }

    /** One schema statement of a helper's upgrade step (OperationDBHelper). */
    public static void executeSql(SQLiteDatabase db, String sql) {
        // No error handling: any SQLException, including duplicate column, reaches the caller,
        // unlike executeSqlSafely.
        db.execSQL(sql);
    }

    private static void dropItemsBackupTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS items_backup");
    }

    private void recreateAppClassification(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS app_classification");
        db.execSQL("CREATE TABLE IF NOT EXISTS app_classification ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "package TEXT,"
                + "tags TEXT);");
        // The drop above leaves the table empty, and the import refills it. If the import fails or
        // decoding yields nothing, the table stays empty.
        importDefaultAppTags(db);
    }

    private static void recreateBmpAnalyzedResult(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS bmp_analyzed_result");
        db.execSQL("CREATE TABLE IF NOT EXISTS bmp_analyzed_result ("
                + "id INTEGER PRIMARY KEY,"
                + "left INTEGER NOT NULL DEFAULT 0,"
                + "top INTEGER NOT NULL DEFAULT 0,"
                + "right INTEGER NOT NULL DEFAULT 0,"
                + "bottom INTEGER NOT NULL DEFAULT 0,"
                + "isSquare INTEGER NOT NULL DEFAULT 0," // 是否为圆角矩形，0表示否,
                // 1表示是
                + "bgIndex INTEGER," + "itemKey TEXT" + ");");
    }

    private static void recreateSysAppWhiteList(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS sys_app_white_list");
        db.execSQL("CREATE TABLE IF NOT EXISTS sys_app_white_list ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "tags TEXT);");
    }

    // used for recreate app tags: reads the bundled tag file and fills app_classification
    final void importDefaultAppTags(SQLiteDatabase db) {
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        // The asset is read whole into memory in 1024-byte chunks and passed to
        // DataDecoder.decode. A null result skips the import. XmlPullParserException and
        // IOException are swallowed by the catch below.
        try {
            in = FileUtils.openAssetStream(context, "classify" + File.separator + "launcher_default_app_tags");
            byte[] buff = new byte[1024];
            int rc = 0;
            baos = new ByteArrayOutputStream();
            while ((rc = in.read(buff, 0, buff.length)) != -1) {
                baos.write(buff, 0, rc);
            }
            byte[] fileData = baos.toByteArray();
            byte[] data = DataDecoder.decode(fileData);

            if (data != null) {
                bais = new ByteArrayInputStream(data);
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                if (parser == null) {
                    // Returning here still runs the finally block, so the open streams are closed.
                    return;
                }
                parser.setInput(bais, "UTF-8");
                AttributeSet attrs = Xml.asAttributeSet(parser);
                int type;
                ContentValues values = new ContentValues();
                // depth is the parser's depth before the first event. The loop runs until an
                // END_TAG closes back to that level or the document ends.
                int depth = parser.getDepth();

                // All inserts share one transaction and are committed together at
                // setTransactionSuccessful. If the parser throws mid-loop, endTransaction runs
                // without that call and rolls back every row inserted so far.
                db.beginTransaction();
                try {
                    while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                            && type != XmlPullParser.END_DOCUMENT) {

                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }

                        String name = parser.getName();
                        if ("a".equals(name)) {
                            // Attributes are taken by position, not by name: the first attribute
                            // of each "a" element is the package and the second is its tags.
                            String packageName = attrs.getAttributeValue(0);
                            String tags = attrs.getAttributeValue(1);

                            // Elements missing either value are skipped, not inserted with blanks.
                            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(tags)) {
                                continue;
                            }

                            // title is stored as an empty string; only package and tags come from
                            // the file.
                            db.execSQL("INSERT INTO app_classification (title,package,tags) VALUES (?,?,?)",
                                    new Object[] {"", packageName, tags });
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (XmlPullParserException | IOException exception) {
            // do nothing!
        } finally {
            // Each stream is closed in its own try, so a failed close does not keep the others
            // open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // do nothing!
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    // do nothing!
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    // do nothing!
                }
            }
        }
    }

    /**
     * Executes the sql, ignoring "duplicate column" errors; other SQL errors are
     * rethrown as IllegalArgumentException.
     */
    public static void executeSqlSafely(SQLiteDatabase db, String sql) {
        // A null database or an empty statement is a no-op.
        if (db != null && !TextUtils.isEmpty(sql)) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                // Only errors whose message contains "duplicate column" are dropped, which lets
                // column-adding steps repeat against tables already created with that column. Any
                // other error becomes an IllegalArgumentException carrying e's message and e's
                // cause, not e itself.
                if (!e.getMessage().contains("duplicate column")) {
                    throw new IllegalArgumentException(e.getMessage(), e.getCause());
                }
            }
        }
    }

    public static final String[] newInstallColumnSql = {
            "ALTER TABLE items ADD COLUMN isNewInstall INTEGER NOT NULL DEFAULT 0;"
    };

    /**
     * The UPDATE relies on the ALTER before it, so the order of the two statements must stay.
     */
    public static final String[] unableRemoveColumnSql = {
            "ALTER TABLE items ADD COLUMN unableRemove INTEGER NOT NULL DEFAULT 0;",
            "UPDATE items SET unableRemove = 1 WHERE isDefault > 0;"
    };

    public static final String[] isOperatingColumnSql = {
            "ALTER TABLE items ADD COLUMN isOperating INTEGER NOT NULL DEFAULT 0;",
    };

    public static final String[] appVersionColumnSql = {
            "ALTER TABLE items ADD COLUMN appVersion INTEGER NOT NULL DEFAULT 0;"
    };

    public static final String[] pushItemColumnsSql = {
            "ALTER TABLE items ADD COLUMN pushItemId TEXT;",
            "ALTER TABLE items ADD COLUMN pushItemOwnerId TEXT;",
            "ALTER TABLE items ADD COLUMN pushItemSource TEXT;"
    };

    public static final String[] pushItemTypeColumnSql = {
            "ALTER TABLE items ADD COLUMN pushItemType INTEGER NOT NULL DEFAULT 0;"
    };

    /**
     * The default of -1 matches the priority column in onCreate, so upgraded rows read the same as
     * new ones.
     */
    public static final String[] priorityColumnSql = {
            "ALTER TABLE items ADD COLUMN priority INTEGER NOT NULL DEFAULT -1;"
    };

    public static final String[] itemFlagsColumnSql = {
            "ALTER TABLE items ADD COLUMN item_flags INTEGER NOT NULL DEFAULT 0;"
    };

    /**
     * Run in upgradeOptTables for databases below version 32.
     */
    public static final String[] optItemsServiceIdSql = {
            "ALTER TABLE opt_items ADD COLUMN service_id INTEGER;"
    };

    //插件配置信息表
    public static final String[] pluginConfigTableSql = {
            "CREATE TABLE IF NOT EXISTS plugin_config_table ("
                    + "id INTEGER PRIMARY KEY,"
                    + "red_settings_key TEXT NOT NULL UNIQUE,"
                    + "red_settings_value TEXT );"
    };

    //改变all_app表结构sql数组
    public static final String[] allAppUpgradeSql = {
            "DELETE FROM all_app",
            //增加click_times字段
            "ALTER TABLE all_app ADD COLUMN click_times INTEGER NOT NULL DEFAULT 0;",
            //update_H5_url  当前最新H5链接  update_YYB_url 当前最新YYB链接  cur_version 当前应用版本  online_version 最新应用版本  manifest_md5 当前MD5
            "ALTER TABLE all_app ADD COLUMN update_H5_url TEXT;",
            "ALTER TABLE all_app ADD COLUMN update_YYB_url TEXT;",
            "ALTER TABLE all_app ADD COLUMN cur_version INTEGER;",
            "ALTER TABLE all_app ADD COLUMN online_version INTEGER;",
            "ALTER TABLE all_app ADD COLUMN manifest_md5 TEXT;"
    };

    /**
     * Run only when DbUtils.columnExists reports operate missing, during upgrades from below 37.
     */
    public static final String[] itemOperateSql = {
            "ALTER TABLE item_operate ADD COLUMN operate INTEGER;"
    };

    /**
     * Run only when DbUtils.columnExists reports moved missing, during upgrades from below 37.
     */
    public static final String[] itemOptMsgGroupMovedSql = {
            "ALTER TABLE item_opt_msg_group ADD COLUMN moved INTEGER;"
    };

    /**
     * Run during upgrades from below 39 when opt_items has no group_id column.
     */
    public static final String[] optItemsGroupIdSql = {
            "ALTER TABLE opt_items ADD COLUMN group_id INTEGER;"
    };
}
