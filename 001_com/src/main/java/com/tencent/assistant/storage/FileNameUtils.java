/*
 * Maps a possibly null key to a file name.
 */
package com.tencent.assistant.storage;

/**
 * Turns a cache key into a file name: characters a file name can't hold become '_'.
 */
final class FileNameUtils {

    private FileNameUtils() {
    }

    static String toFileName(String key) {
        if (key == null) {
            // A null key gives an empty name rather than a NullPointerException.
            return "";
        }
        // Backslash, slash, colon, star, question mark, quote, angle brackets, pipe and whitespace
        // each become '_'; for example "a/b:c d" gives "a_b_c_d".
        return key.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
