/*
 * An entity that DbUtils stores in its own table, holding one row for each entity table.
 */
package com.tencent.component.db;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.ConflictAction;
import com.tencent.component.db.annotation.Table;

/**
 * The stored record of an entity table: its name, the version and the CREATE TABLE text it was
 * made with. DbUtils compares it with the entity's current ones to run the upgrade callbacks.
 */
@Table(name = "orm_table_info")
public final class TableInfo {
    /**
     * The name is unique with REPLACE, so saving a record for a name that already exists replaces
     * the old row, and each table keeps a single record.
     */
    @Column(column = "name", notNull = true, unique = true, onUniqueConflict = ConflictAction.REPLACE)
    public String name;

    @Column(column = "version")
    public int version;

    @Column(column = "schema")
    public String schema;

    public TableInfo() {
    }

    public TableInfo(String name, int version, String schema) {
        this.name = name;
        this.version = version;
        this.schema = schema;
    }
}
