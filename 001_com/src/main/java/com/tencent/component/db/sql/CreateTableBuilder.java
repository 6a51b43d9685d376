/*
 * Builds the column-definition part of a SQLite CREATE TABLE statement from an entity's TableInfo,
 * returning text that starts with the table name and has no CREATE keyword. The id column comes
 * first as the primary key. Each mapped column follows with its type and optional CHECK, NOT NULL
 * and UNIQUE clauses, then one table-level UNIQUE constraint per unique group.
 */
package com.tencent.component.db.sql;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.component.db.annotation.ConflictAction;
import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.ColumnInfo;
import com.tencent.component.db.table.ColumnType;
import com.tencent.component.db.table.TableInfo;

import java.util.Iterator;
import java.util.Map;

public class CreateTableBuilder {
    private Class entityClass;

    public CreateTableBuilder(Class clazz) {
        entityClass = clazz;
    }

    /**
     * Example: table notes with an autoincrement INTEGER id _id and a TEXT column title marked
     * notNull gives notes ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"title" TEXT NOT NULL ON
     * CONFLICT plus the action's toString() and a closing parenthesis.
     */
    public String createTableSql() {
        StringBuilder sql = new StringBuilder();
        TableInfo tableInfo = TableInfo.get(entityClass);
        sql.append(tableInfo.getTableName());
        sql.append(" (");
        ColumnInfo idColumn = tableInfo.getIdColumn();
        if (idColumn != null) {
            sql.append("\"").append(idColumn.getColumnName()).append("\"");
            // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so any other id type
            // throws RuntimeException before a statement is returned.
            if (idColumn.isAutoIncrement()) {
                if (idColumn.getColumnType() != ColumnType.INTEGER) {
                    throw new RuntimeException((new StringBuilder())
                            .append("AUTOINCREMENT is not allowed for ").append(idColumn.getColumnType()).toString());
                }
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(" ").append(idColumn.getColumnType()).append(" PRIMARY KEY");
            }
        }
        int columnCount = 0;
        ColumnField column;
        for (Iterator iterator = tableInfo.getColumns().values().iterator(); iterator
                .hasNext();) {
            column = (ColumnField) iterator.next();
            // Without a primary key the first column needs no leading separator
            if (idColumn == null) {
                int nextCount = columnCount + 1;
                if (columnCount > 0) {
                    sql.append(",");
                }
                columnCount = nextCount;
            } else {
                // The id column is already written, so every column needs a leading comma.
                sql.append(",");
            }
            sql.append("\"").append(column.getColumnName())
                    .append("\" ").append(column.getColumnType());
            if (!TextUtils.isEmpty(column.getCheck())) {
                sql.append(" CHECK(").append(column.getCheck())
                        .append(")");
            }
            if (column.isNotNull()) {
                sql.append(" NOT NULL ON CONFLICT ").append(
                        column.getOnNullConflict().toString());
            }
            if (column.isUnique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(
                        column.getOnUniqueConflict().toString());
            }
        }
        // Each group name maps to a Pair of its ConflictAction and its column names. The names are
        // joined unquoted, unlike the single-column definitions.
        Map uniqueGroups = tableInfo.getUniqueGroups();
        if (uniqueGroups != null) {
            String group;
            // The loop body only fetches the key, and the append in the update clause runs after
            // each body, so each group adds one ", UNIQUE(a, b) ON CONFLICT action" clause.
            for (Iterator groupIterator = uniqueGroups.keySet().iterator(); groupIterator
                    .hasNext(); sql
                    .append(", UNIQUE(")
                    .append(TextUtils
                            .join(", ", (Iterable) ((Pair) uniqueGroups.get(group)).second))
                    .append(") ON CONFLICT ").append(
                            ((ConflictAction) ((Pair) uniqueGroups.get(group)).first)
                                    .toString())) {
                group = (String) groupIterator.next();
            }
        }
        sql.append(")");
        return sql.toString();
    }
}
