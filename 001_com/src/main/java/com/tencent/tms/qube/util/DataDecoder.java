/*
 * Holds only decode, which returns null for every input, a null input included.
 */
package com.tencent.tms.qube.util;

/**
 * The bundled data files (the default app tags) are stored encoded by the maker's build. They are
 * not decoded here: decode answers null, which callers take as "no data", so the tags come from
 * the classification the launcher does itself.
 */
public final class DataDecoder {
    private DataDecoder() {
    }

    public static byte[] decode(byte[] data) {
        return null;
    }
}
