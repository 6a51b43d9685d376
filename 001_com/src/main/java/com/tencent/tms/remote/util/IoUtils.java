/*
 * Static stream helpers that never throw: copyStream reports failure as false, and closeQuietly
 * swallows errors from close. copyStream closes neither of its streams.
 */
package com.tencent.tms.remote.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and quiet closing.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Copies the whole input to the output; false when reading or writing failed. */
    public static boolean copyStream(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try {
            int n;
            // Copies in 8 KB chunks until the end of the stream; a 20,000-byte input goes across
            // as 8192, 8192 and then 3616 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Flushing is part of success, so a failed flush also returns false.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes each non-null stream, ignoring failures. */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
