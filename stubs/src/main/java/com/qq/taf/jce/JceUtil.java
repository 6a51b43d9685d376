// Stand-in for the maker's JCE codec (com.qq.taf.jce), which no registry serves: written from the
// callers in this tree (the TIRI/OPT/TRom structs and the code that encodes and decodes them).
package com.qq.taf.jce;

import java.util.Arrays;

/** Field comparisons for the structs' equals, hashCode and compareTo. */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(byte a, byte b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    /** Null equals only null; byte arrays compare by content. */
    public static boolean equals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    public static int compareTo(int a, int b) {
        return Integer.compare(a, b);
    }

    /** Null sorts first. */
    public static <T extends Comparable<T>> int compareTo(T a, T b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    public static int hashCode(int v) {
        return v;
    }

    public static int hashCode(Object v) {
        if (v instanceof byte[]) {
            return Arrays.hashCode((byte[]) v);
        }
        return v == null ? 0 : v.hashCode();
    }
}
