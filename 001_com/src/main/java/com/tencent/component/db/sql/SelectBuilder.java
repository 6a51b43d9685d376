/*
 * Accumulates the parts of a SELECT statement that follow the column list and renders them in
 * fixed SQL order through toSql(). Each where() call AND-joins a fragment into one clause and
 * queues its bind arguments in call order, and orderBy() replaces any earlier ordering; both
 * return this for chaining. Subclasses supply the leading SELECT part in getSql() and send
 * getArgs() alongside it, so argument order must match the order of ? placeholders across all
 * where calls.
 */
package com.tencent.component.db.sql;

import com.tencent.component.db.table.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SelectBuilder {
    private final StringBuilder whereClauses = new StringBuilder();
    private String alias;
    private List joins;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;
    private String offset;
    private List args;
    private Class entityClass;

    /**
     * Package-private, so only subclasses in this package can create builders; the entity class
     * sets the table name when the SQL is rendered.
     */
    SelectBuilder(Class clazz) {
        entityClass = clazz;
        joins = new ArrayList();
        joins = new ArrayList();
        args = new ArrayList();
    }

    /**
     * Returns this so where and orderBy can be chained.
     */
    private SelectBuilder a() {
        return this;
    }

    /**
     * Fragments are joined without parentheses. where("a = 1 OR b = 2") followed by where("c = 3")
     * yields a = 1 OR b = 2 AND c = 3, which SQL groups as a = 1 OR (b = 2 AND c = 3).
     */
    public final SelectBuilder where(String s) {
        if (whereClauses.length() > 0) {
            whereClauses.append(" AND ");
        }
        whereClauses.append(s);
        return a();
    }

    public final SelectBuilder where(String s, Object... whereArgs) {
        where(s).addArgs(whereArgs);
        return a();
    }

    /**
     * Only the last call counts, and passing null removes the ORDER BY clause.
     */
    public final SelectBuilder orderBy(String s) {
        orderBy = s;
        return a();
    }

    private void addArgs(Object values[]) {
        Collections.addAll(args, values);
    }

    private void appendFrom(StringBuilder stringbuilder) {
        stringbuilder.append("FROM ");
        stringbuilder.append(TableInfo.get(entityClass).getTableName()).append(" ");
        if (alias != null) {
            stringbuilder.append("AS ");
            stringbuilder.append(alias);
            stringbuilder.append(" ");
        }
    }

    private void appendJoins(StringBuilder stringbuilder) {
        Join join;
        for (Iterator iterator = joins.iterator(); iterator.hasNext(); stringbuilder.append(join.toSql())) {
            join = (Join) iterator.next();
        }
    }

    private void appendWhere(StringBuilder stringbuilder) {
        if (whereClauses.length() > 0) {
            stringbuilder.append("WHERE ");
            stringbuilder.append(whereClauses);
            stringbuilder.append(" ");
        }
    }

    private void appendGroupBy(StringBuilder stringbuilder) {
        if (groupBy != null) {
            stringbuilder.append("GROUP BY ");
            stringbuilder.append(groupBy);
            stringbuilder.append(" ");
        }
    }

    private void appendHaving(StringBuilder stringbuilder) {
        if (having != null) {
            stringbuilder.append("HAVING ");
            stringbuilder.append(having);
            stringbuilder.append(" ");
        }
    }

    private void appendOrderBy(StringBuilder stringbuilder) {
        if (orderBy != null) {
            stringbuilder.append("ORDER BY ");
            stringbuilder.append(orderBy);
            stringbuilder.append(" ");
        }
    }

    private void appendLimit(StringBuilder stringbuilder) {
        if (limit != null) {
            stringbuilder.append("LIMIT ");
            stringbuilder.append(limit);
            stringbuilder.append(" ");
        }
    }

    private void appendOffset(StringBuilder stringbuilder) {
        if (offset != null) {
            stringbuilder.append("OFFSET ");
            stringbuilder.append(offset);
            stringbuilder.append(" ");
        }
    }
    
    private static String toTrimmedString(StringBuilder stringbuilder) {
        return stringbuilder.toString().trim();
    }

    /**
     * Each append helper skips an empty part and leaves a trailing space, and the final trim drops
     * the last one. Example: where("a = ?", 1), where("b = ?", 2) and orderBy("a") on table t give
     * FROM t WHERE a = ? AND b = ? ORDER BY a, with args [1, 2].
     */
    public String toSql() {
        StringBuilder stringbuilder = new StringBuilder();
        appendFrom(stringbuilder);
        appendJoins(stringbuilder);
        appendWhere(stringbuilder);
        appendGroupBy(stringbuilder);
        appendHaving(stringbuilder);
        appendOrderBy(stringbuilder);
        appendLimit(stringbuilder);
        appendOffset(stringbuilder);
        return toTrimmedString(stringbuilder);
    }

    public final Class getTargetClass() {
        return entityClass;
    }

    /** The whole statement: the subclass's SELECT part followed by toSql(). */
    public abstract String getSql();

    /**
     * Returns a new array of the queued arguments in the order they were added, before any
     * converter has touched them.
     */
    public final Object[] getArgs() {
        return args.toArray();
    }
}
