/*
 * Maps each ColumnType constant's ordinal to a fixed branch number from 1 to 4, so code can switch
 * on a column type as an int; any constant without an entry keeps the array default of 0.
 */
package com.tencent.wehome.component.opt;

import com.tencent.component.db.table.ColumnType;

/**
 * ColumnType 到 switch 分支序号的映射
 */
final class DbTypeSwitchMap {

    /**
     * Sized from the enum's own constant count at class load, so every ordinal indexes within
     * range. Each assignment below is wrapped so that a constant missing at run time leaves its
     * slot at 0 instead of failing class initialization.
     */
    static final int[] COLUMN_TYPE_INDEX = new int[ColumnType.values().length];

    static {
        try {
            COLUMN_TYPE_INDEX[ColumnType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            COLUMN_TYPE_INDEX[ColumnType.REAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            COLUMN_TYPE_INDEX[ColumnType.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            COLUMN_TYPE_INDEX[ColumnType.BLOB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

}
