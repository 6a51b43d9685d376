/*
 * The column-list variant of SelectBuilder.
 */
package com.tencent.component.db.sql;

import android.text.TextUtils;

/** SELECT of the given columns (all when projection is null or empty) of an entity's rows. */
public class Selector extends SelectBuilder {
    private final String[] projection;

    public Selector(Class entityClass, String[] projection) {
        super(entityClass);
        this.projection = projection;
    }

    @Override
    public String getSql() {
        // Projection {"a", "b"} gives "SELECT a, b " followed by the base clauses, and the names
        // are written without quoting.
        String columns = projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection);
        return "SELECT " + columns + " " + toSql();
    }
}
