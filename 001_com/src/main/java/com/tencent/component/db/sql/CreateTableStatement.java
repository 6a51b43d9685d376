/*
 * Produces a single SQL statement for an entity class.
 */
package com.tencent.component.db.sql;

/** CREATE TABLE IF NOT EXISTS for an entity class, from CreateTableBuilder's definition. */
public class CreateTableStatement {
    private final Class entityClass;

    public CreateTableStatement(Class entityClass) {
        this.entityClass = entityClass;
    }

    public String build() {
        // Because of IF NOT EXISTS, running this against an existing table does nothing rather
        // than failing.
        return "CREATE TABLE IF NOT EXISTS " + new CreateTableBuilder(entityClass).createTableSql();
    }
}
