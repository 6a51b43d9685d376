/*
 * Builds and caches the parsed table description of each entity class, which the SQL builders,
 * Updater and DbUtils all read.
 */
package com.tencent.component.db.table;

import android.util.Pair;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.ConflictAction;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.component.db.callback.TableCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of an entity class, read once from its annotations: @Table gives name, version and
 * callback (without it the name is the class name with '_' for '.', version 1); each @Column field
 * that is not @Transient is a column, the superclasses' fields first. The entities name no id
 * column of their own (their "_id" is a plain column whose value they set), so the id column is
 * null for them and every column is in getColumns().
 */
public final class TableInfo {
    /**
     * Entries are never removed, so each entity class keeps one parsed instance for the life of
     * the process.
     */
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final String tableName;
    private final int version;
    private final TableCallback callback;
    private final ColumnInfo idColumn;
    private final Map<String, ColumnField> columns;
    private final Map<String, Pair<ConflictAction, List<String>>> uniqueGroups;

    private TableInfo(Class<?> type) {
        // Table is @Inherited, so a subclass without its own @Table gets its superclass's name and
        // version.
        Table table = type.getAnnotation(Table.class);
        // Without @Table, com.a.Foo becomes the table "com_a_Foo".
        tableName = table != null ? table.name() : type.getName().replace('.', '_');
        version = table != null ? table.version() : 1;
        TableCallback cb = null;
        if (table != null && table.callback() != TableCallback.class) {
            try {
                // newInstance needs a public no-argument constructor; any failure is wrapped in a
                // RuntimeException, so the class cannot be used as a table.
                cb = table.callback().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Unable to create " + table.callback(), e);
            }
        }
        callback = cb;
        // Always null here, so every @Column field, "_id" included, goes into columns.
        idColumn = null;
        columns = new LinkedHashMap<String, ColumnField>();
        uniqueGroups = new LinkedHashMap<String, Pair<ConflictAction, List<String>>>();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        // Walks from the class up to Object and stops before it; for B extends A the chain is [B,
        // A], and the reverse below gives [A, B].
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // getDeclaredFields includes private fields; static fields are skipped even when
                // they are annotated.
                if (column == null || field.isAnnotationPresent(Transient.class)
                        || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                ColumnField cf = new ColumnField(field, column);
                // Keyed by column name: a later field that reuses a name replaces the earlier one
                // but keeps the first one's place in the LinkedHashMap.
                columns.put(cf.getColumnName(), cf);
                String[] groups = column.uniqueGroups();
                ConflictAction[] actions = column.onUniqueGroupsConflict();
                // The i-th group name is paired with the i-th action; for example groups {"g1",
                // "g2"} with actions {REPLACE} give g1 REPLACE and g2 FAIL.
                for (int i = 0; i < groups.length; i++) {
                    Pair<ConflictAction, List<String>> group = uniqueGroups.get(groups[i]);
                    if (group == null) {
                        group = new Pair<ConflictAction, List<String>>(
                                i < actions.length ? actions[i] : ConflictAction.FAIL, new ArrayList<String>());
                        uniqueGroups.put(groups[i], group);
                    }
                    // Columns are added in the order they are met, which makes superclass columns
                    // come first.
                    group.second.add(cf.getColumnName());
                }
            }
        }
    }

    /**
     * The cache is checked first; on a miss the info is built from the annotations and stored, so
     * later calls for the class return that object.
     */
    public static TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public int getVersion() {
        return version;
    }

    /** The table's own schema callback (from @Table), or null. */
    public TableCallback getCallback() {
        return callback;
    }

    public ColumnInfo getIdColumn() {
        return idColumn;
    }

    /** Column name to column, in declaration order, the id column left out. */
    public Map<String, ColumnField> getColumns() {
        return columns;
    }

    /** Group name to its conflict action and column names. */
    public Map<String, Pair<ConflictAction, List<String>>> getUniqueGroups() {
        return uniqueGroups;
    }
}
