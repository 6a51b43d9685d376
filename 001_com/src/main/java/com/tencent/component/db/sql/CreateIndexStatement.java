/*
 * Produces a single SQL statement for an entity class and reads its table name from
 * table.TableInfo.
 */
package com.tencent.component.db.sql;

import com.tencent.component.db.table.TableInfo;

/**
 * Rebuilds the indexes of an entity's table (those of its UNIQUE constraints) after its schema
 * changed; the entities declare no index beyond those.
 */
public class CreateIndexStatement {
    private final Class entityClass;

    public CreateIndexStatement(Class entityClass) {
        this.entityClass = entityClass;
    }

    public String build() {
        // The table name is double-quoted, so a name that holds a reserved word or unusual
        // characters still parses.
        return "REINDEX \"" + TableInfo.get(entityClass).getTableName() + "\"";
    }
}
