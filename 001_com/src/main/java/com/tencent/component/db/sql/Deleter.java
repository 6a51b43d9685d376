/*
 * Builds a DELETE statement step by step: where() calls add clauses, getSql() joins them, and
 * getArgs() gives the bound values in the same order.
 */
package com.tencent.component.db.sql;

import com.tencent.component.db.table.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** DELETE of an entity's rows; the where clauses are joined with AND, none deletes every row. */
public class Deleter {
    private final Class entityClass;
    private final StringBuilder where = new StringBuilder();
    private final List args = new ArrayList();

    public Deleter(Class entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * Calls chain; for example where("a=?", 1).where("b=?", 2) gives "DELETE FROM t WHERE a=? AND
     * b=?" with the args [1, 2].
     */
    public Deleter where(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(clause);
        return this;
    }

    public Deleter where(String clause, Object... whereArgs) {
        where(clause);
        // Arguments are appended in clause order, so the ? placeholders and the values stay
        // aligned as long as each clause passes exactly its own values.
        Collections.addAll(args, whereArgs);
        return this;
    }

    public Class getTargetClass() {
        return entityClass;
    }

    /**
     * The clauses are joined as they are, with no parentheses added, so a clause that contains OR
     * should bring its own parentheses.
     */
    public String getSql() {
        String sql = "DELETE FROM " + TableInfo.get(entityClass).getTableName();
        return where.length() > 0 ? sql + " WHERE " + where : sql;
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
