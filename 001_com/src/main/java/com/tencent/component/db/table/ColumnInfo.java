/*
 * A column that is always the primary key, whatever its name.
 */
package com.tencent.component.db.table;

import com.tencent.component.db.annotation.Column;

import java.lang.reflect.Field;

/** The id column of a table: written first, as its PRIMARY KEY. */
public class ColumnInfo extends ColumnField {
    /**
     * Fixed at construction and written into the column definition as AUTOINCREMENT when true.
     */
    private final boolean autoIncrement;

    ColumnInfo(Field field, Column column, boolean autoIncrement) {
        super(field, column);
        this.autoIncrement = autoIncrement;
    }

    @Override
    public final boolean isPrimaryKey() {
        // Unlike the base class, the answer does not depend on the column being named "_id".
        return true;
    }

    /** The database gives the value on insert (INTEGER PRIMARY KEY AUTOINCREMENT). */
    public final boolean isAutoIncrement() {
        return autoIncrement;
    }
}
