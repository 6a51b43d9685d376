/*
 * The UPDATE form of UpdateBuilder, tied to one entity class whose table name comes from
 * table.TableInfo.
 */
package com.tencent.component.db.sql;

import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.TableInfo;

import java.util.Iterator;

/**
 * UPDATE of an entity's table. Made from an entity, it sets every column to the entity's value;
 * made from a class, the caller adds the columns with set().
 */
public class Updater extends UpdateBuilder {
    private final Class entityClass;

    public Updater(Class entityClass) {
        this.entityClass = entityClass;
    }

    public Updater(Object entity) {
        this.entityClass = entity.getClass();
        // Columns are walked in declaration order; since TableInfo keeps no separate id column,
        // "_id" is set along with the others.
        for (Iterator it = TableInfo.get(entityClass).getColumns().values().iterator(); it.hasNext();) {
            ColumnField column = (ColumnField) it.next();
            set("\"" + column.getColumnName() + "\"=?", column.getValue(entity));
        }
    }

    @Override
    public Class getTargetClass() {
        return entityClass;
    }

    @Override
    public String getSql() {
        // The SET and WHERE text comes from the UpdateBuilder base.
        return "UPDATE " + TableInfo.get(entityClass).getTableName() + " " + toSql();
    }
}
