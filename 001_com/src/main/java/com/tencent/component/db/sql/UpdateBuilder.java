/*
 * Collects the SET and WHERE parts of an UPDATE statement; subclasses add the leading UPDATE and
 * table name in getSql(). SET fragments are comma-joined and WHERE fragments AND-joined. Their
 * bind arguments go into two separate lists, so getArgs() puts SET values before WHERE values
 * whatever order the calls came in.
 */
package com.tencent.component.db.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UpdateBuilder {
    private final StringBuilder setBuilder = new StringBuilder();
    private final StringBuilder whereBuilder = new StringBuilder();
    private List setArgs = new ArrayList();
    private List whereArgs = new ArrayList();

    UpdateBuilder() {
    }

    private UpdateBuilder a() {
        return this;
    }

    public UpdateBuilder appendSet(String s) {
        if (setBuilder.length() > 0) {
            setBuilder.append(",");
        }
        setBuilder.append(s);
        return a();
    }

    public UpdateBuilder set(String s, Object... args) {
        appendSet(s).addSetArgs(args);
        return a();
    }

    /**
     * Needs at least two fragments, otherwise it throws ArrayIndexOutOfBoundsException. The two
     * are joined with no separator, as in {"n = n + ", "?"}.
     */
    final UpdateBuilder appendSetFromArray(String parts[], Object... args) {
        if (setBuilder.length() > 0) {
            setBuilder.append(",");
        }
        // Only the first two fragments are appended
        for (int j = 0; j < 2; j++) {
            String s = parts[j];
            setBuilder.append(s);
        }

        addSetArgs(args);
        return a();
    }

    private UpdateBuilder appendWhere(String s) {
        if (whereBuilder.length() > 0) {
            whereBuilder.append(" AND ");
        }
        whereBuilder.append(s);
        return a();
    }

    public final UpdateBuilder where(String s, Object... args) {
        appendWhere(s).addWhereArgs(args);
        return a();
    }

    public abstract Class getTargetClass();

    /** The whole statement: "UPDATE table " followed by toSql(). */
    public abstract String getSql();

    /**
     * Unlike SelectBuilder, the result is not trimmed and keeps a trailing space.
     */
    public String toSql() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("SET ");
        stringbuilder.append(setBuilder);
        stringbuilder.append(" ");
        if (whereBuilder.length() > 0) {
            stringbuilder.append("WHERE ");
            stringbuilder.append(whereBuilder);
            stringbuilder.append(" ");
        }
        return stringbuilder.toString();
    }

    private void addWhereArgs(Object args[]) {
        Collections.addAll(whereArgs, args);
    }

    private void addSetArgs(Object args[]) {
        Collections.addAll(setArgs, args);
    }

    /**
     * Example: where("id = ?", 5) and then set("name = ?", "x") gives [x, 5], matching SET name =
     * ? WHERE id = ?.
     */
    public final Object[] getArgs() {
        int i = setArgs.size();
        int j = whereArgs.size();
        Object result[] = new Object[i + j];
        for (int k = 0; k < i; k++) {
            result[k] = setArgs.get(k);
        }

        for (int l = 0; l < j; l++) {
            result[l + i] = whereArgs.get(l);
        }

        return result;
    }
}
