/*
 * A contract for join fragments.
 */
package com.tencent.component.db.sql;

/** A JOIN clause of a select, with its own surrounding spaces. */
public interface Join {
    String toSql();
}
