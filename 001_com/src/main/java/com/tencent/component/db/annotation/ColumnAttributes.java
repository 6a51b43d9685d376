/*
 * Presents a Column annotation's settings through getters that first ask the base class's
 * getAttribute() for an override under the element's name and fall back to the annotation element
 * only when that gives null. Every getter follows this same two-step pattern, so callers read the
 * effective value without knowing which source supplied it.
 */
package com.tencent.component.db.annotation;

// Attribute overrides take precedence over the values declared on the Column annotation.
public final class ColumnAttributes extends ColumnAnnotationBase {

    public ColumnAttributes(Column column) {
        super(column);
    }

    public final String getColumnName() {
        // The key must match the annotation element name exactly, since a misspelt key just yields
        // null and silently falls back. A stored value of another type fails the String cast with
        // ClassCastException.
        String value = (String) getAttribute("column");
        if (value == null) {
            value = ((Column) getAnnotation()).column();
        }
        return value;
    }

    public final boolean isForeign() {
        // For booleans a null override means unset, so an explicit false override still beats a
        // true annotation value.
        Boolean value = (Boolean) getAttribute("foreign");
        if (value != null) {
            return value.booleanValue();
        }
        return ((Column) getAnnotation()).foreign();
    }

    public final String getForeignColumn() {
        String value = (String) getAttribute("foreignColumn");
        if (value == null) {
            value = ((Column) getAnnotation()).foreignColumn();
        }
        return value;
    }

    public final boolean isForeignLazyLoad() {
        Boolean value = (Boolean) getAttribute("foreignLazyLoad");
        if (value != null) {
            return value.booleanValue();
        }
        return ((Column) getAnnotation()).foreignLazyLoad();
    }

    public final boolean isForeignAutoSave() {
        Boolean value = (Boolean) getAttribute("foreignAutoSave");
        if (value != null) {
            return value.booleanValue();
        }
        return ((Column) getAnnotation()).foreignAutoSave();
    }

    public final String getCheck() {
        String value = (String) getAttribute("check");
        if (value == null) {
            value = ((Column) getAnnotation()).check();
        }
        return value;
    }

    public final boolean isNotNull() {
        Boolean value = (Boolean) getAttribute("notNull");
        if (value != null) {
            return value.booleanValue();
        }
        return ((Column) getAnnotation()).notNull();
    }

    /**
     * The enum value is returned as is; CreateTableBuilder puts only its toString() into the SQL.
     */
    public final ConflictAction getOnNullConflict() {
        ConflictAction value = (ConflictAction) getAttribute("onNullConflict");
        if (value == null) {
            value = ((Column) getAnnotation()).onNullConflict();
        }
        return value;
    }

    public final boolean isUnique() {
        Boolean value = (Boolean) getAttribute("unique");
        if (value != null) {
            return value.booleanValue();
        }
        return ((Column) getAnnotation()).unique();
    }

    public final ConflictAction getOnUniqueConflict() {
        ConflictAction value = (ConflictAction) getAttribute("onUniqueConflict");
        if (value == null) {
            value = ((Column) getAnnotation()).onUniqueConflict();
        }
        return value;
    }

    public final String[] getUniqueGroups() {
        // An empty array override is not null, so it replaces the annotation's groups instead of
        // falling back.
        String[] value = (String[]) getAttribute("uniqueGroups");
        if (value == null){
            value = ((Column) getAnnotation()).uniqueGroups();
        }
        return value;
    }

    public final ConflictAction[] getOnUniqueGroupsConflict() {
        ConflictAction[] value = (ConflictAction[]) getAttribute("onUniqueGroupsConflict");
        if (value == null){
            value = ((Column) getAnnotation()).onUniqueGroupsConflict();
        }
        return value;
    }
}
