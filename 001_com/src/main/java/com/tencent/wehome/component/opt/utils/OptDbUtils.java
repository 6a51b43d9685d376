/*
 * Converts between stored rows and entity objects. A ContentValues record or a cursor row is
 * mapped onto a new instance through the column table that TableInfo reports for the class.
 * Entities implementing OptParcelable are instead packed into and unpacked from Parcel byte
 * arrays. listFromCursor chooses between the two paths by checking the cursor for a
 * KEY_OPT_TRANSMISSION_DATA column, while toBytes and fromBytes are the write and read halves of
 * the parcel path. Target classes are built by reflection with newInstance, so they need an
 * accessible no-argument constructor.
 */
package com.tencent.wehome.component.opt.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.TableInfo;
import com.tencent.component.db.util.EntityListFactory;
import com.tencent.wehome.component.opt.entity.OptParcelable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DB2实体类以及List
 */
public final class OptDbUtils {

    /**
     * 将ContentValues转换为DB实体对象
     */
    public static Object fromContentValues(Class cls, ContentValues values) {

        Object obj = null;
        // The column map comes from TableInfo; when it is empty no instance is built and null is
        // returned.
        Map<String, ColumnField> fields = TableInfo.get(cls)
                .getColumns();
        if (!fields.isEmpty()) {
            try {
                // An InstantiationException or IllegalAccessException from here on is only
                // printed, and the method then returns whatever obj holds.
                obj = cls.newInstance();
                Set<String> keys = fields.keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    ColumnField field = fields.get(key);
                    String columnName = field.getColumnName();
                    Object value = null;
                    // Each column is read with the ContentValues getter that matches its declared
                    // type. A column absent from values gives null, and that null is still passed
                    // to setValue.
                    switch (field.getColumnType()) {
                        case INTEGER:
                            value = values.getAsLong(columnName);
                            break;
                        case REAL:
                            value = values.getAsFloat(columnName);
                            break;
                        case TEXT:
                            value = values.getAsString(columnName);
                            break;
                        case BLOB:
                            value = values.getAsByteArray(columnName);
                            break;
                    }
                    field.setValue(obj, value);
                }
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 从游标中解析数据
     */
    public static List listFromCursor(Class clazz, Cursor cursor, Class initlizer) {

        // EntityListFactory decides the concrete list type from initlizer; rows are appended in
        // cursor order.
        List dataList = EntityListFactory.create(initlizer);
        // An empty cursor makes moveToFirst false, so the empty list is returned. The cursor is
        // left past its last row and is not closed here.
        if (cursor.moveToFirst()) {
            do {
                try {
                    Object m = clazz.newInstance();
                    // A KEY_OPT_TRANSMISSION_DATA column means the whole entity was stored as one
                    // parcel blob; without it, fillFromCursor reads each mapped column separately.
                    int idx = cursor.getColumnIndex("KEY_OPT_TRANSMISSION_DATA");
                    if (idx >= 0) {
                        // 反序列化
                        if (m != null && m instanceof OptParcelable) {
                            Parcel parcel = Parcel.obtain();
                            byte[] data = cursor.getBlob(idx);
                            // After unmarshall the parcel position is at the end of the data, so
                            // it must be reset to 0 before readFromParcel can read from the start.
                            parcel.unmarshall(data, 0, data.length);
                            parcel.setDataPosition(0);
                            ((OptParcelable) m).readFromParcel(parcel);
                            parcel.recycle();
                        }
                    } else {
                        fillFromCursor(cursor, m);
                    }

                    // An instance that does not implement OptParcelable is still added, just left
                    // unfilled.
                    dataList.add(m);
                } catch (InstantiationException e) {
                    // A construction failure aborts the whole read with a RuntimeException, while
                    // any other error in a row only drops that row through the Throwable catch
                    // below.
                    throw new RuntimeException("Unable to instantiate model " + clazz.getName()
                            + ": make sure class name exists, is public, and has"
                            + " an empty constructor that is public", e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to instantiate model " + clazz.getName()
                            + ": make sure class name exists, is public, and has"
                            + " an empty constructor that is public", e);
                } catch (Throwable e) {
                    // 解析失败的行直接跳过
                }

            } while (cursor.moveToNext());
        }
        return dataList;
    }

    /**
     * Copies the mapped columns of the cursor's current row into entityInstance, matching cursor
     * columns by the column map's keys. A key missing from the cursor leaves that field untouched,
     * while an SQL NULL sets it to null.
     */
    private static void fillFromCursor(Cursor cursor, Object entityInstance) {

        Map<String, ColumnField> fields = TableInfo.get(entityInstance
                .getClass()).getColumns();

        if (!fields.isEmpty()) {
            Iterator<Map.Entry<String, ColumnField>> fieldIter = fields.entrySet().iterator();
            while (fieldIter.hasNext()) {
                Map.Entry<String, ColumnField> fieldEntry = fieldIter.next();
                String fieldKey = fieldEntry.getKey();
                ColumnField field = fieldEntry.getValue();
                int columnIndex = cursor.getColumnIndex(fieldKey);
                if (columnIndex >= 0) {
                    Object value = null;
                    if (!cursor.isNull(columnIndex)) {
                        switch (field.getColumnType()) {
                            case INTEGER:
                                value = cursor.getLong(columnIndex);
                                break;
                            case REAL:
                                value = cursor.getDouble(columnIndex);
                                break;
                            case TEXT:
                                value = cursor.getString(columnIndex);
                                break;
                            case BLOB:
                                value = cursor.getBlob(columnIndex);
                                break;
                            default:
                                break;
                        }
                    }
                    field.setValue(entityInstance, value);
                }
            }
        }
    }

    /**
     * Lets data write itself into a pooled Parcel, then returns the marshalled bytes. The parcel
     * is recycled only after marshall has produced its own array, so the result stays valid.
     */
    public static byte[] toBytes(OptParcelable data) {

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * 生成实例
     */
    public static Object fromBytes(Class clazz, byte[] bytes) {

        // Rebuilds an instance from bytes produced by toBytes. It returns null when construction
        // fails or when clazz does not implement OptParcelable.
        Object obj = null;
        try {
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (obj != null && obj instanceof OptParcelable) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            ((OptParcelable) obj).readFromParcel(parcel);
            parcel.recycle();
        } else {
            obj = null;
        }
        return obj;
    }

}
