/*
 * Links one entity field to its column: the definition comes from ColumnAttributes, values pass
 * through the converter found for the field's declared type, and reflection reads and writes the
 * field.
 */
package com.tencent.component.db.table;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.ColumnAttributes;
import com.tencent.component.db.annotation.ConflictAction;
import com.tencent.component.db.converter.ColumnConverter;
import com.tencent.component.db.converter.ConverterRegistry;

import java.lang.reflect.Field;

/** One @Column field of an entity: its column definition and the value it holds, in the column's form. */
public class ColumnField {
    private final Field field;
    private final ColumnAttributes attributes;
    private final ColumnConverter converter;

    ColumnField(Field field, Column column) {
        this.field = field;
        this.attributes = new ColumnAttributes(column);
        // The converter is chosen from the declared type, so an int field and an Integer field
        // share one converter.
        this.converter = ConverterRegistry.getConverter(field.getType());
        if (converter == null) {
            // An unsupported field type fails here, when TableInfo first reads the entity class,
            // and not at the first query.
            throw new RuntimeException("No proper ColumnConverter for " + field.getType());
        }
        // Needed so that private fields can be read and written by reflection.
        field.setAccessible(true);
    }

    public final String getColumnName() {
        return attributes.getColumnName();
    }

    public final ColumnType getColumnType() {
        return converter.getColumnType();
    }

    public final String getCheck() {
        return attributes.getCheck();
    }

    public final boolean isNotNull() {
        return attributes.isNotNull();
    }

    public final ConflictAction getOnNullConflict() {
        return attributes.getOnNullConflict();
    }

    public final boolean isUnique() {
        return attributes.isUnique();
    }

    public final ConflictAction getOnUniqueConflict() {
        return attributes.getOnUniqueConflict();
    }

    /** The row key the entities set themselves ("_id"): updates and deletes find a row by it. */
    public boolean isPrimaryKey() {
        return "_id".equals(getColumnName());
    }

    final ColumnAttributes getAttributes() {
        return attributes;
    }

    /** The field's value as stored: Long, Double, String or byte[]; null stays null. */
    public final Object getValue(Object entity) {
        try {
            Object value = field.get(entity);
            return value == null ? null : converter.toDbValue(value);
        } catch (IllegalAccessException e) {
            // Checked reflection errors become unchecked ones, so callers do not have to declare
            // them.
            throw new RuntimeException(e);
        }
    }

    /** Sets the field from a stored value; null leaves a primitive field as it is. */
    public final void setValue(Object entity, Object dbValue) {
        try {
            if (dbValue == null) {
                // A primitive field cannot hold null (Field.set would throw), so it keeps its
                // current value.
                if (!field.getType().isPrimitive()) {
                    field.set(entity, null);
                }
            } else {
                // The converter returns the wrapper type, and Field.set unboxes it for a primitive
                // field.
                field.set(entity, converter.fromDbValue(dbValue));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
