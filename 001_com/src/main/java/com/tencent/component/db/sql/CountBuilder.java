/*
 * The row-count variant of SelectBuilder.
 */
package com.tencent.component.db.sql;

/** SELECT COUNT(*) of an entity's rows that match the where clauses. */
public class CountBuilder extends SelectBuilder {
    public CountBuilder(Class entityClass) {
        super(entityClass);
    }

    @Override
    public String getSql() {
        // Puts the count projection before the clause text that the SelectBuilder base builds.
        return "SELECT COUNT(*) " + toSql();
    }
}
