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
     * Produces "name (col defs, ...)" without the CREATE TABLE keywords; the caller supplies the
     * prefix.
     */
    public String createTableSql() {
        StringBuilder stringbuilder = new StringBuilder();
        TableInfo tableinfo = TableInfo.get(entityClass);
        stringbuilder.append(tableinfo.getTableName());
        stringbuilder.append(" (");
        ColumnInfo columninfo = tableinfo.getIdColumn();
        if (columninfo != null) {
            stringbuilder.append("\"").append(columninfo.getColumnName()).append("\"");
            if (columninfo.isAutoIncrement()) {
                // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so any other type
                // fails here rather than at execution time.
                if (columninfo.getColumnType() != ColumnType.INTEGER) {
                    throw new RuntimeException((new StringBuilder())
                            .append("AUTOINCREMENT is not allowed for ").append(columninfo.getColumnType()).toString());
                }
                stringbuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                stringbuilder.append(" ").append(columninfo.getColumnType()).append(" PRIMARY KEY");
            }
        }
        int i = 0;
        ColumnField columnfield;
        for (Iterator iterator = tableinfo.getColumns().values().iterator(); iterator
                .hasNext();) {
            columnfield = (ColumnField) iterator.next();
            // Without a primary key the first column needs no leading separator
            if (columninfo == null) {
                int j = i + 1;
                if (i > 0) {
                    stringbuilder.append(",");
                }
                i = j;
            } else {
                // With an id column already written, every further column needs a leading comma.
                stringbuilder.append(",");
            }
            stringbuilder.append("\"").append(columnfield.getColumnName())
                    .append("\" ").append(columnfield.getColumnType());
            // A null or empty check string leaves out the CHECK clause entirely.
            if (!TextUtils.isEmpty(columnfield.getCheck())) {
                stringbuilder.append(" CHECK(").append(columnfield.getCheck())
                        .append(")");
            }
            if (columnfield.isNotNull()) {
                // The conflict action is only read when notNull is set; it has to be non-null at
                // that point.
                stringbuilder.append(" NOT NULL ON CONFLICT ").append(
                        columnfield.getOnNullConflict().toString());
            }
            if (columnfield.isUnique()) {
                stringbuilder.append(" UNIQUE ON CONFLICT ").append(
                        columnfield.getOnUniqueConflict().toString());
            }
        }
        Map map = tableinfo.getUniqueGroups();
        if (map != null) {
            String group;
            // Each group adds ", UNIQUE(a, b) ON CONFLICT X" after the column list. Pair.first is
            // the action and Pair.second the column names.
            for (Iterator groupIterator = map.keySet().iterator(); groupIterator
                    .hasNext(); stringbuilder
                    .append(", UNIQUE(")
                    .append(TextUtils
                            .join(", ", (Iterable) ((Pair) map.get(group)).second))
                    .append(") ON CONFLICT ").append(
                            ((ConflictAction) ((Pair) map.get(group)).first)
                                    .toString())) {
                group = (String) groupIterator.next();
            }
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
