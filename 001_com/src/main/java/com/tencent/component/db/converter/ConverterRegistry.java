/*
 * Maps each supported field type to one shared converter; TableInfo and ColumnField look
 * converters up here, and a type missing from the map cannot be a column.
 */
package com.tencent.component.db.converter;

import com.tencent.component.db.table.ColumnType;

import java.util.HashMap;
import java.util.Map;

/** The column converter of each field or argument type the entities use; null for any other type. */
public final class ConverterRegistry {
    private static final Map<Class<?>, ColumnConverter> CONVERTERS = new HashMap<Class<?>, ColumnConverter>();

    static {
        // Each primitive and its wrapper share one instance, because Field.getType() reports
        // int.class for an int field and Integer.class for an Integer field, and both must be
        // found.
        ColumnConverter longs = new NumberConverter(ColumnType.INTEGER, Long.class);
        CONVERTERS.put(long.class, longs);
        CONVERTERS.put(Long.class, longs);
        ColumnConverter ints = new NumberConverter(ColumnType.INTEGER, Integer.class);
        CONVERTERS.put(int.class, ints);
        CONVERTERS.put(Integer.class, ints);
        ColumnConverter shorts = new NumberConverter(ColumnType.INTEGER, Short.class);
        CONVERTERS.put(short.class, shorts);
        CONVERTERS.put(Short.class, shorts);
        ColumnConverter bytes = new NumberConverter(ColumnType.INTEGER, Byte.class);
        CONVERTERS.put(byte.class, bytes);
        CONVERTERS.put(Byte.class, bytes);
        ColumnConverter doubles = new NumberConverter(ColumnType.REAL, Double.class);
        CONVERTERS.put(double.class, doubles);
        CONVERTERS.put(Double.class, doubles);
        ColumnConverter floats = new NumberConverter(ColumnType.REAL, Float.class);
        CONVERTERS.put(float.class, floats);
        CONVERTERS.put(Float.class, floats);
        ColumnConverter booleans = new BooleanConverter();
        CONVERTERS.put(boolean.class, booleans);
        CONVERTERS.put(Boolean.class, booleans);
        // Only these exact classes are keys, so Date, enums, subclasses and any other type get
        // null here, which ColumnField turns into an exception.
        CONVERTERS.put(String.class, new PlainConverter(ColumnType.TEXT));
        CONVERTERS.put(byte[].class, new PlainConverter(ColumnType.BLOB));
    }

    private ConverterRegistry() {
    }

    /**
     * The lookup is an exact HashMap match on the class, with no search of superclasses or
     * interfaces.
     */
    public static ColumnConverter getConverter(Class<?> type) {
        return CONVERTERS.get(type);
    }

    /** Numbers: stored as Long (INTEGER) or Double (REAL), read back as the field's own type. */
    private static final class NumberConverter implements ColumnConverter {
        private final ColumnType columnType;
        /**
         * The type handed back by fromDbValue, so that Field.set receives a wrapper it can store
         * or unbox.
         */
        private final Class<?> javaType;

        NumberConverter(ColumnType columnType, Class<?> javaType) {
            this.columnType = columnType;
            this.javaType = javaType;
        }

        public ColumnType getColumnType() {
            return columnType;
        }

        public Object toDbValue(Object value) {
            Number n = (Number) value;
            // Widens for storage: Integer 7 becomes Long 7, and Float 1.5f becomes Double 1.5.
            return columnType == ColumnType.INTEGER ? (Object) Long.valueOf(n.longValue())
                    : (Object) Double.valueOf(n.doubleValue());
        }

        public Object fromDbValue(Object dbValue) {
            // A non-Number such as the text "3.9" is parsed with Double.valueOf, which throws
            // NumberFormatException on text that is not a number.
            Number n = dbValue instanceof Number ? (Number) dbValue : Double.valueOf(dbValue.toString());
            if (javaType == Long.class) return Long.valueOf(n.longValue());
            // Narrowing follows Java casts: 3.9 becomes int 3, and Long 300 read into a Byte field
            // wraps to 44.
            if (javaType == Integer.class) return Integer.valueOf(n.intValue());
            if (javaType == Short.class) return Short.valueOf(n.shortValue());
            if (javaType == Byte.class) return Byte.valueOf(n.byteValue());
            if (javaType == Float.class) return Float.valueOf(n.floatValue());
            return Double.valueOf(n.doubleValue());
        }
    }

    /** A boolean is stored as INTEGER 1 or 0. */
    private static final class BooleanConverter implements ColumnConverter {
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        public Object toDbValue(Object value) {
            // true is stored as 1 and false as 0; a null value never reaches here, because
            // ColumnField passes nulls through itself.
            return Long.valueOf(((Boolean) value).booleanValue() ? 1L : 0L);
        }

        public Object fromDbValue(Object dbValue) {
            if (dbValue instanceof Boolean) return dbValue;
            // Any nonzero number reads as true, so 2 gives true.
            if (dbValue instanceof Number) return Boolean.valueOf(((Number) dbValue).longValue() != 0L);
            // Text counts as true only when it is "1" or "true" in any case; "yes" and "0" both
            // read as false.
            return Boolean.valueOf("1".equals(dbValue.toString()) || "true".equalsIgnoreCase(dbValue.toString()));
        }
    }

    /** Text and blobs are stored as they are. */
    private static final class PlainConverter implements ColumnConverter {
        private final ColumnType columnType;

        PlainConverter(ColumnType columnType) {
            this.columnType = columnType;
        }

        public ColumnType getColumnType() {
            return columnType;
        }

        /**
         * Strings and byte arrays go into the database unchanged.
         */
        public Object toDbValue(Object value) {
            return value;
        }

        public Object fromDbValue(Object dbValue) {
            // A TEXT column that comes back as a non-String, such as Long 5, is turned into "5";
            // BLOB values are returned as they are.
            return columnType == ColumnType.TEXT && !(dbValue instanceof String) ? dbValue.toString() : dbValue;
        }
    }
}
