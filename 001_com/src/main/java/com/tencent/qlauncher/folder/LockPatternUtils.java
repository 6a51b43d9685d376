/*
 * Static helpers only; the private constructor blocks instances. toBytes and fromBytes are
 * inverses over cell indices 0..8, and patternToString builds on toBytes.
 */
package com.tencent.qlauncher.folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a pattern (a list of Cell) to its stored forms: one byte or one digit per cell, the
 * cell's index row * 3 + column.
 */
public final class LockPatternUtils {
    private LockPatternUtils() {
    }

    public static byte[] toBytes(List pattern) {
        // A null pattern gives a zero-length array, so patternToString(null) yields no digits.
        if (pattern == null) {
            return new byte[0];
        }
        byte[] res = new byte[pattern.size()];
        for (int i = 0; i < res.length; i++) {
            Cell cell = (Cell) pattern.get(i);
            // For example, row 2, column 1 gives 7. The cast assumes every element is a Cell.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return res;
    }

    public static List fromBytes(byte[] bytes) {
        List result = new ArrayList();
        if (bytes != null) {
            for (byte b : bytes) {
                // Division and remainder undo the index: 7 gives row 2, column 1. A byte outside
                // 0..8, such as 9 or -1, makes Cell.of throw.
                result.add(Cell.of(b / 3, b % 3));
            }
        }
        return result;
    }

    /**
     * The digits of the cells in drawing order, e.g. "0124" for an L from the top left.
     */
    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes(pattern)) {
            // Adding to '0' works because indices stay within 0..8, one digit each.
            sb.append((char) ('0' + b));
        }
        return sb.toString();
    }
}
