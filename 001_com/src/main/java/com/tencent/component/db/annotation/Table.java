/*
 * Runtime annotation on an entity class, read by table.TableInfo.
 */
package com.tencent.component.db.annotation;

import com.tencent.component.db.callback.TableCallback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table an entity class is stored in, the schema version of that table, and the callback
 * that moves an older table to this version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Table {
    String name();

    /**
     * A table that gives no version counts as version 1.
     */
    int version() default 1;

    /**
     * The default TableCallback.class is the marker for "no callback"; TableInfo only creates a
     * callback when another class is named, and that class needs a public no-argument constructor.
     */
    Class<? extends TableCallback> callback() default TableCallback.class;
}
