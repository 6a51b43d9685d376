/*
 * Two-way conversion between one Java field type and one SQLite storage class.
 */
package com.tencent.component.db.converter;

import com.tencent.component.db.table.ColumnType;

/**
 * Converts a field value of one Java type to the value stored in its column (Long, Double, String
 * or byte[]) and back.
 */
public interface ColumnConverter {
    /**
     * The storage class named in the column's CREATE TABLE definition.
     */
    ColumnType getColumnType();

    Object toDbValue(Object value);

    /**
     * Takes the value as read back from the database, which may be of a wider type than the field.
     */
    Object fromDbValue(Object dbValue);
}
