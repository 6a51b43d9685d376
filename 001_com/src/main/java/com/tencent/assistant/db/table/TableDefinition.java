/*
 * Describes one table through three strings: its name, its CREATE statement, and the upgrade SQL
 * for moving from oldVersion to newVersion.
 */
package com.tencent.assistant.db.table;

/**
 * A table of the SDK's database: its name, how to create it, and the SQL for one version step.
 */
public interface TableDefinition {
    String getTableName();

    String getCreateSql();

    String[] getUpgradeSql(int oldVersion, int newVersion);
}
