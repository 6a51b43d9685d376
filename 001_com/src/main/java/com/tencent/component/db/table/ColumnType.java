/*
 * The storage classes that converters report.
 */
package com.tencent.component.db.table;

/** The SQLite storage class of a column; the name is the type written into CREATE TABLE. */
public enum ColumnType {
    INTEGER, REAL, TEXT, BLOB
}
