/*
 * Runs raw SQL against a DbHelper's writable database and maps rows to and from entity objects
 * through each class's TableInfo columns. The query helpers first turn bind arguments into
 * database values with ConverterRegistry, then into strings for rawQuery. They close the cursor in
 * a finally block even when mapping throws. A row becomes an entity through the no-argument
 * constructor, with each mapped column filled when its name appears in the cursor; the reverse
 * path builds ContentValues keyed by column name for aggregate queries.
 */
package com.tencent.component.db.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.converter.ColumnConverter;
import com.tencent.component.db.converter.ConverterRegistry;
import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.ColumnType;
import com.tencent.component.db.table.TableInfo;
import com.tencent.component.db.util.CursorCloser;
import com.tencent.component.db.util.EntityListFactory;
import com.tencent.component.db.util.LongQuery;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import qrom.component.log.QRomLog;

public final class SqlUtils {
    /**
     * EntityListFactory builds the result collection from listClass, so the caller picks the List
     * type. An empty result set gives an empty list, not null.
     */
    public static List queryList(DbHelper dao, Class entityClass,
            String sqlClause, Object args[], Class listClass) {
        SQLiteDatabase database = dao.getWritableDatabase();
        String columns[] = toStringArgs(convertArgs(args));
        android.database.Cursor cursor = database.rawQuery(sqlClause, columns);
        List result;
        try {
            result = cursorToList(dao, entityClass, cursor, listClass);
        } finally {
            CursorCloser.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Reads only the first row. It returns null when the cursor is empty, or when that row fails
     * to map for any reason other than an instantiation failure.
     */
    public static Object queryObject(DbHelper dao, Class entityClass,
            String sqlClause, Object args[]) {
        SQLiteDatabase database = dao.getWritableDatabase();
        String columns[] = toStringArgs(convertArgs(args));
        android.database.Cursor cursor = database.rawQuery(sqlClause, columns);
        Object result;
        try {
            result = cursorToObject(dao, entityClass, cursor);
        } finally {
            CursorCloser.closeQuietly(cursor);
        }

        return result;
    }

    public static long queryLong(DbHelper impl, String sql, Object args[]) {
        // DatabaseUtils.longForQuery reads the first column of the first row, so the SQL should
        // select a single numeric value such as COUNT(*).
        return DatabaseUtils.longForQuery(impl.getWritableDatabase(), sql,
                toStringArgs(convertArgs(args)));
    }

    public static void executeSql(DbHelper dao, String s, Object args[]) {
        // A null args array uses the execSQL overload without bind arguments, while an empty array
        // is passed on unchanged as an empty bind list. Unlike the queries, converted values are
        // bound as objects, not strings.
        if (args == null) {
            dao.getWritableDatabase().execSQL(s);
        } else {
            dao.getWritableDatabase().execSQL(s, convertArgs(args));
        }
    }

    public static long aggregate(DbHelper dao, LongQuery query, Object obj, int key) {
        // A class with no mapped columns gives null here, and that null is what the query
        // receives.
        ContentValues cv = toContentValues(dao, obj);
        // The key parameter is passed through to the query.
        return query.execute(cv, key);
    }

    /**
     * Rewrites the caller's array in place, replacing each non-null value with its converter's
     * database value, and returns that same array. A caller that reuses args afterwards sees the
     * converted values. Null and empty arrays are returned as given.
     */
    private static Object[] convertArgs(Object args[]) {
        if (args == null || args.length == 0) {
            return args;
        }

        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg != null) {
                ColumnConverter columnconverter = ConverterRegistry.getConverter(arg
                        .getClass());
                // Every non-null argument needs a converter for its runtime class, otherwise the
                // call fails before any SQL runs.
                if (columnconverter == null) {
                    throw new RuntimeException(
                            (new StringBuilder())
                                    .append("No proper ColumnConverter for ")
                                    .append(arg.getClass()).toString());
                }

                args[i] = columnconverter.toDbValue(arg);
            } else {
                args[i] = null;
            }
        }

        return args;
    }

    private static String[] toStringArgs(Object args[]) {
        // Null or empty input becomes null, which rawQuery and longForQuery accept as no selection
        // arguments.
        if (args == null || args.length == 0) {
            return null;
        }

        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Each element must be non-null here because toString() is called on it; for example,
            // a converted value of 42 becomes the string 42.
            strings[i] = args[i].toString();
        }

        return strings;
    }

    private static List cursorToList(DbHelper dao, Class entityClass,
            android.database.Cursor cursor, Class listClass) {
        List list = EntityListFactory.create(listClass);
        // An instantiation failure aborts the whole list. Any other Throwable from creating or
        // filling a row is only logged and that row is skipped, so the list can hold fewer
        // entities than the cursor has rows.
        if (cursor.moveToFirst()) {
            do {
                Object entity;
                try {
                    entity = entityClass.newInstance();
                    fillObject(dao, cursor, entity);
                    list.add(entity);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Unable to instantiate model "
                            + entityClass.getName()
                            + ": make sure class name exists, is public, and has an empty constructor that is public", e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to instantiate model "
                            + entityClass.getName()
                            + ": make sure class name exists, is public, and has an empty constructor that is public", e);
                } catch (Throwable e) {
                    QRomLog.w("SqlUtils", "fail to convert cursor to entity", e);
                }
            } while (cursor.moveToNext());
        }
        return list;
    }

    private static Object cursorToObject(DbHelper dao, Class entityClass,
            android.database.Cursor cursor) {
        if (cursor.moveToFirst()) {
            try {
                Object entity = entityClass.newInstance();
                fillObject(dao, cursor, entity);
                return entity;
            } catch (InstantiationException e) {
                throw new RuntimeException("Unable to instantiate model "
                        + entityClass.getName()
                        + ": make sure class name exists, is public, and has an empty constructor that is public", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unable to instantiate model "
                        + entityClass.getName()
                        + ": make sure class name exists, is public, and has an empty constructor that is public", e);
            } catch (Throwable e) {
                QRomLog.w("SqlUtils", "fail to convert cursor to entity", e);
            }
        }
        return null;
    }

    private static void fillObject(DbHelper dao, Cursor cursor, Object object) {
        // Iterates the entity's mapped columns, not the cursor's, so extra cursor columns are
        // ignored.
        Map infomap = TableInfo.get(object.getClass()).getColumns();
        if (!infomap.isEmpty()) {
            Set infoSet = infomap.entrySet();
            Entry entry;
            Object obj = null;
            String str;
            ColumnField columnField;
            int index;
            for (Iterator iterator = infoSet.iterator(); iterator.hasNext();) {
                entry = (Entry) iterator.next();
                str = (String) entry.getKey();
                columnField = (ColumnField) entry.getValue();
                index = cursor.getColumnIndex(str);
                // Columns missing from the cursor leave the field untouched
                if (index >= 0) {
                    // Reset for each column, so a SQL NULL, or a column type that matches no
                    // branch, sets the field to null instead of keeping the previous column's
                    // value.
                    obj = null;
                    if (!cursor.isNull(index)) {
                        ColumnType columnType = columnField.getColumnType();
                        // The raw value is read by the declared column type: INTEGER as Long, REAL
                        // as Double, TEXT as String, BLOB as byte[]. setValue receives it in that
                        // form.
                        if (columnType == ColumnType.INTEGER) {
                            obj = Long.valueOf(cursor.getLong(index));
                        } else if (columnType == ColumnType.REAL) {
                            obj = Double.valueOf(cursor.getDouble(index));
                        } else if (columnType == ColumnType.TEXT) {
                            obj = cursor.getString(index);
                        } else if (columnType == ColumnType.BLOB) {
                            obj = cursor.getBlob(index);
                        }
                    }
                    columnField.setValue(object, obj);
                }
            }
        }
    }

    private static ContentValues toContentValues(DbHelper dao, Object entity) {
        Map map;
        ContentValues contentValues;
        map = TableInfo.get(entity.getClass()).getColumns();
        // No mapped columns gives null, not an empty ContentValues.
        if (map.isEmpty()) {
            contentValues = null;
        } else {
            contentValues = new ContentValues(map.size());
            Iterator iterator = map.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator
                        .next();
                String columnName = (String) entry.getKey();
                ColumnField column = (ColumnField) entry.getValue();
                Object columnValue = column.getValue(entity);
                // The value from getValue is cast by column type, so an INTEGER column must give a
                // Long or null; an Integer fails with ClassCastException. Null values are stored
                // as null entries, and types outside these four are left out.
                switch (((ColumnField) entry.getValue()).getColumnType()) {
                case INTEGER:
                    contentValues.put(columnName, (Long) columnValue);
                    break;

                case REAL:
                    contentValues.put(columnName, (Double) columnValue);
                    break;

                case TEXT:
                    contentValues.put(columnName, (String) columnValue);
                    break;

                case BLOB:
                    contentValues.put(columnName, (byte[]) columnValue);
                    break;

                default:
                    break;
                }
            } while (true);
        }

        return contentValues;

    }
}
