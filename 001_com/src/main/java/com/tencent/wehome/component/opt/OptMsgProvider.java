/*
 * Exposes an ORM-backed SQLite database, opt.db, to other components as a content provider. A
 * client first inserts into the register URI with a service id and a class name. That binds the id
 * to the class and adds a URI path made of the class name with dots replaced by underscores. Later
 * query, insert, update, delete and bulkInsert calls on that path map the URI back to the class
 * through uriMatcher and classMap. Rows travel either as one serialized blob under
 * KEY_OPT_TRANSMISSION_DATA or as separate columns. The database opens lazily on first use, and
 * applyBatch runs a list of operations in one transaction.
 */
package com.tencent.wehome.component.opt;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.db.DbConfig;
import com.tencent.component.db.DbUtils;
import com.tencent.component.db.sql.Deleter;
import com.tencent.component.db.sql.Selector;
import com.tencent.component.db.sql.Updater;
import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.TableInfo;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptParcelable;
import com.tencent.wehome.component.opt.utils.OptDbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;

/**
 * 运营位
 * 运营消息数据读取类
 */
public class OptMsgProvider extends ContentProvider {
    public static final String authority = BuildInfo.getPackageName() + ".OptMsgProvider";
    public static final Uri contentUri = Uri.parse("content://" + authority);
    public static final Uri registerUri = Uri.parse("content://" + authority + "/register");
    public static final Uri optMsgActionsUri = Uri.parse("content://" + authority + "/opt_msg_actions");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match code to entity class, shared by all instances; filled by getDbUtils and by register
     * inserts, read by every data operation.
     */
    private static final Map classMap = new ConcurrentHashMap();

    static {
        // Code 1 is the register path; each registered table uses its service id as its match
        // code.
        uriMatcher.addURI(authority, "register", 1);  // 注册数据表
    }

    private OptMsgTableCallback dbHelperCallback = new OptMsgTableCallback(this);
    private DbConfig dbHelper = null;
    private DbUtils dbUtils = null;

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Opens opt.db at version 1 with the table callback and maps OptMsgAction to code 2. The data
     * methods look up the class before calling this, so the OptMsgAction mapping exists only after
     * an earlier call here, for example from applyBatch.
     */
    private DbUtils getDbUtils() {
        if (dbUtils == null) {
            dbHelper = new DbConfig(getContext(), "opt.db", 1);
            dbHelper.setCallback(dbHelperCallback);
            dbUtils = DbUtils.getInstance(dbHelper);

            // e.g. com.tencent.wehome.component.opt.entity.OptMsgAction becomes
            // com_tencent_wehome_component_opt_entity_OptMsgAction.
            String tableName = OptMsgAction.class.getName().replaceAll("\\.", "_");
            uriMatcher.addURI(authority, tableName, 2);  // register的数据表
            classMap.put(2, OptMsgAction.class);
        }
        return dbUtils;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unmatched or unregistered URI, a failed query and an empty result all return null
        // rather than an empty cursor.
        int code = uriMatcher.match(uri);
        Class clazz = (Class) classMap.get(code);
        if (clazz != null) {
            DbUtils db = getDbUtils();
            Selector selector = new Selector(clazz, projection);
            if (!TextUtils.isEmpty(selection)) {
                if (selectionArgs == null) {
                    selector.where(selection);
                } else {
                    selector.where(selection, selectionArgs);
                }
            }
            if (!TextUtils.isEmpty(sortOrder)) {
                selector.orderBy(sortOrder);
            }
            List list = null;
            try {
                list = db.findAll(selector);
            } catch (Exception e) {
                // An ORM failure is reported with the table name and version and leaves list null,
                // so the caller gets null.
                TableInfo tableInfo = TableInfo.get(clazz);
                String logMsg = "app ver: " + BuildInfo.getAppUiVersion() + ", table: " + tableInfo.getTableName()
                        + ", version: " + tableInfo.getVersion();
                UserStatAction.reportException(new RuntimeException("ORM Query Exception! " + e.getMessage()), logMsg, null);
            }

            if (list != null && list.size() > 0) {
                MatrixCursor cursor;
                // Only the first entity is tested; OptParcelable rows come back as a one-column
                // cursor holding one serialized blob per row.
                if (list.get(0) instanceof OptParcelable) { // 以二进制数据整体返回
                    cursor = new MatrixCursor(new String[] { "KEY_OPT_TRANSMISSION_DATA" });
                    for (Object entity : list) {
                        cursor.addRow(new Object[] { OptDbUtils.toBytes((OptParcelable) entity) });
                    }
                } else {    // 按数据表的列逐项返回
                    Map columnMap = TableInfo.get(clazz).getColumns();
                    Set keys = columnMap.keySet();
                    cursor = new MatrixCursor((String[]) keys.toArray(new String[keys.size()]));
                    for (Object item : list) {
                        Object[] values = new Object[keys.size()];
                        // values中各项需要按照columnMap中的顺序排列，这样columnMap.get(cursor.getColumnName(i))才能正确
                        for (int i = 0; i < values.length; i++) {
                            ColumnField cf = (ColumnField) columnMap.get(cursor.getColumnName(i));
                            // All four column types read the field value the same way; a column of
                            // any other type stays null in the row.
                            switch (cf.getColumnType()) {
                                case INTEGER:
                                    values[i] = cf.getValue(item);
                                    break;
                                case REAL:
                                    values[i] = cf.getValue(item);
                                    break;
                                case TEXT:
                                    values[i] = cf.getValue(item);
                                    break;
                                case BLOB:
                                    values[i] = cf.getValue(item);
                                    break;
                                default:
                                    break;
                            }
                        }
                        cursor.addRow(values);
                    }
                }
                return cursor;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 注册数据类（register），或者向已注册的数据表插入一条数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        int code = uriMatcher.match(uri);
        if (code == 1) {
            // service_id must be present; its value becomes both the match code and the id
            // appended to the returned URI.
            int regID = contentValues.getAsInteger("service_id");
            String className = contentValues.getAsString("class_name");
            try {
                Class clazz = Class.forName(className);
                // A repeated id keeps the first class and path, yet the returned URI still carries
                // that id.
                if (!classMap.containsKey(regID)) {
                    classMap.put(regID, clazz);
                    String tableName = className.replaceAll("\\.", "_");
                    uriMatcher.addURI(authority, tableName, regID);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                regID = -1;
            }
            return ContentUris.withAppendedId(uri, regID);
        } else {
            Class clazz = (Class) classMap.get(code);
            long id = -1;
            if (clazz != null) {
                Object entity = null;
                // The blob form takes precedence when present; otherwise the entity is built from
                // individual columns.
                if (contentValues.containsKey("KEY_OPT_TRANSMISSION_DATA")) { //二进制格式数据存储
                    entity = OptDbUtils.fromBytes(clazz, contentValues.getAsByteArray("KEY_OPT_TRANSMISSION_DATA"));
                } else { // 按列读取数据
                    entity = OptDbUtils.fromContentValues(clazz, contentValues);
                }
                if (entity != null) {
                    DbUtils db = getDbUtils();
                    id = db.insert(entity, 5);
                }
            }

            // A missing class, an entity that cannot be built, or a non-positive row id all yield
            // null.
            return id <= 0 ? null : ContentUris.withAppendedId(uri, id);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int code = uriMatcher.match(uri);
        Class clazz = (Class) classMap.get(code);
        if (clazz != null) {
            DbUtils db = getDbUtils();
            Deleter deleter = new Deleter(clazz);
            // With a null where, no condition is added to the deleter.
            if (where != null) {
                if (whereArgs == null) {
                    deleter.where(where);
                } else {
                    deleter.where(where, whereArgs);
                }
            }
            // Failures are reported instead of thrown, and the method always returns 0 whatever
            // was deleted.
            try {
                db.delete(deleter);
            } catch (Exception e) {
                TableInfo tableInfo = TableInfo.get(clazz);
                String logMsg = "app ver: " + BuildInfo.getAppUiVersion() + ", table: " + tableInfo.getTableName()
                        + ", version: " + tableInfo.getVersion();
                UserStatAction.reportException(new RuntimeException("ORM Delete Exception! " + e.getMessage()), logMsg, null);
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        int code = uriMatcher.match(uri);
        Class clazz = (Class) classMap.get(code);
        if (clazz != null) {
            // Blob form: the whole entity rebuilt from the bytes is written with where and
            // whereArgs passed as given.
            if (contentValues.containsKey("KEY_OPT_TRANSMISSION_DATA")) {
                Object entity = OptDbUtils.fromBytes(clazz, contentValues.getAsByteArray("KEY_OPT_TRANSMISSION_DATA"));
                if (entity != null) {
                    DbUtils db = getDbUtils();
                    Updater updater = (Updater) new Updater(entity).where(where, whereArgs);
                    try {
                        db.update(updater);
                    } catch (Exception e) {
                        QRomLog.e("OptMsgProvider", "db.findAll exception! Maybe ORM mapping error. " + QRomLog.getStackTraceString(e));
                    }
                }
            } else {// 按列更新数据
                Map columnMap = TableInfo.get(clazz).getColumns();
                if (columnMap != null) {
                    DbUtils db = getDbUtils();
                    Set keys = columnMap.keySet();
                    Updater updater = new Updater(clazz);
                    // Column form: only keys that are columns of the table are set, each as a
                    // bound parameter; other keys in the values are ignored.
                    for (Object key : keys) {
                        if (contentValues.containsKey((String) key)) {
                            updater.set(key + "=?", contentValues.get((String) key));
                        }
                    }
                    updater.where(where, whereArgs);
                    try {
                        db.update(updater);
                    } catch (Exception e) {
                        QRomLog.e("OptMsgProvider", "db.findAll exception! Maybe ORM mapping error. " + QRomLog.getStackTraceString(e));
                    }
                }
            }
        }
        // Always returns 0; update failures are only logged.
        return 0;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int code = uriMatcher.match(uri);
        Class clazz = (Class) classMap.get(code);
        if (clazz != null) {
            // Values that yield no entity are skipped, so the returned count is the number of
            // entities passed to insertAll.
            List list = new ArrayList();
            for (ContentValues contentValues : values) {
                Object entity = null;
                if (contentValues.containsKey("KEY_OPT_TRANSMISSION_DATA")) { //二进制格式数据存储
                    entity = OptDbUtils.fromBytes(clazz, contentValues.getAsByteArray("KEY_OPT_TRANSMISSION_DATA"));
                } else { // 按列读取数据
                    entity = OptDbUtils.fromContentValues(clazz, contentValues);
                }
                if (entity != null) {
                    list.add(entity);
                }
            }
            DbUtils db = getDbUtils();
            db.insertAll(list, 5);
            return list.size();
        }
        return 0;
    }

    /**
     * 数据库批量操作
     * @param ops 操作命令
     * @return 返回值
     * @throws OperationApplicationException
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList ops) throws OperationApplicationException {
        final int opsSize = ops.size();
        final ContentProviderResult[] results = new ContentProviderResult[opsSize];
        DbUtils db = getDbUtils();
        db.beginTransaction2();
        try {
            for (int i = 0; i < opsSize; i++) {
                final ContentProviderOperation operation = (ContentProviderOperation) ops.get(i);
                // Each operation receives the results so far, so later operations can
                // back-reference ids from earlier ones.
                results[i] = operation.apply(this, results, i);
            }
            // Marked successful only after every operation applies. On a disk I/O error the
            // transaction ends unmarked and the partly filled array is returned, with null for
            // operations not reached; any other exception ends the transaction and propagates.
            db.setTransactionSuccessful2();
        } catch (SQLiteDiskIOException e) {
            // 磁盘写入失败时忽略，返回已得到的结果
        } finally {
            try {
                db.endTransaction2();
            } catch (Exception e) {
                QRomLog.e("OptMsgProvider", e.getMessage());
            }
        }
        return results;
    }
}
