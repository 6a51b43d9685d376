/*
 * The conflict clauses that columns can declare.
 */
package com.tencent.component.db.annotation;

/**
 * What SQLite does when a NOT NULL or UNIQUE constraint of a column is broken; the name is the
 * keyword written after "ON CONFLICT".
 */
public enum ConflictAction {
    /**
     * The constant names are written into the SQL, so renaming one changes the statements that are
     * generated.
     */
    ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
