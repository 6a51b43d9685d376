/*
 * Runtime annotation that marks which entity fields are stored and the constraints of their
 * columns.
 */
package com.tencent.component.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an entity field to a table column: its name and constraints (ColumnAttributes reads them,
 * CreateTableBuilder writes them into the CREATE TABLE statement).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column();

    boolean foreign() default false;

    String foreignColumn() default "";

    boolean foreignLazyLoad() default true;

    boolean foreignAutoSave() default false;

    String check() default "";

    boolean notNull() default false;

    /**
     * Used only together with notNull().
     */
    ConflictAction onNullConflict() default ConflictAction.FAIL;

    boolean unique() default false;

    /**
     * Used only together with unique().
     */
    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /**
     * Names of multi-column UNIQUE constraints this column belongs to; columns that name the same
     * group share one constraint.
     */
    String[] uniqueGroups() default {};

    /**
     * Read by index alongside uniqueGroups; TableInfo uses FAIL for a group that has no action at
     * the same index.
     */
    ConflictAction[] onUniqueGroupsConflict() default {};
}
