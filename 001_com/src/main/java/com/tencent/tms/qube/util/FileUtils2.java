/*
 * Static helpers in three groups: MD5 digests and hex text, path names and display strings, and
 * whole-file reading. The digest entry points reduce to two cores: digestMd5 plus toHexString for
 * data in memory, and the streaming getFileMd5(File) for files. Both therefore produce the same
 * 32-digit lower-case hex. Failures never throw; they come back as null or "" depending on the
 * method, and callers must check for them.
 */
package com.tencent.tms.qube.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text and file helpers beside FileUtils: MD5 digests of text, bytes and files (for checks of
 * downloads, cache keys and the stored private-folder passwords), readable sizes and speeds, and
 * reading a small text file.
 */
public final class FileUtils2 {
    /**
     * Indexed by a nibble value from 0 to 15 to get its lower-case hex digit.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private FileUtils2() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    // ---- digests ----

    /** The MD5 digest of the bytes, or null when the platform has no MD5. */
    public static byte[] digestMd5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Null input also returns null, so md5Hex then gives "" rather than failing.
            return null;
        }
    }

    /** Lower-case hex of the bytes ("" for null). */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf masks strip the sign extension of negative bytes; for example, byte 0xA3
            // (-93) gives 'a' then '3'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static String md5Hex(byte[] data) {
        // Null data and a missing MD5 both come out as "", not null.
        return toHexString(digestMd5(data));
    }

    /** The MD5 hex of the text (UTF-8), or null for null. */
    public static String getMd5(String text) {
        // The text is hashed as UTF-8 bytes, so the same text gives the same 32-digit hex on every
        // device.
        return text == null ? null : md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The one-way form a password is stored in: the MD5 hex of the text. */
    public static String encrypt(String text) {
        // To check a password, pass the input through here and compare the resulting hex strings.
        return getMd5(text);
    }

    public static String hash(String text) {
        return getMd5(text);
    }

    /** A cache key for the text (its MD5 hex). */
    public static String encode(String text) {
        return getMd5(text);
    }

    /**
     * The text made safe for a comma-separated field or a URL (URL encoding, UTF-8): letters and
     * digits stay as they are, so an MD5 hex goes through unchanged.
     */
    public static String encodeSafe(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Example: "a b,c" becomes "a+b%2Cc"; a space becomes '+', not %20.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A file name for the URL: its MD5 hex. */
    public static String toFileName(String url) {
        return getMd5(url);
    }

    /** The MD5 hex of the file's content, or null when it can't be read. */
    public static String getFileMd5(File file) {
        // Directories and missing files return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file. Stopping at 0 as well changes nothing, because a
            // read into a non-empty buffer never returns 0.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return toHexString(digest.digest());
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        return TextUtils.isEmpty(path) ? null : getFileMd5(new File(path));
    }

    public static String getFileMd5ByPath(String path) {
        return getFileMd5(path);
    }

    public static String md5(String path) {
        return getFileMd5(path);
    }

    // ---- names and sizes ----

    /** The last path segment of a path or URL without its extension ("a/b/c.apk" gives "c"). */
    public static String getFileBaseName(String path) {
        if (path == null) {
            return null;
        }
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        // The query string is cut first, so "x/app.apk?v=2" gives "app".
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot: ".nomedia" stays whole, while "a.tar.gz"
        // gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A byte count for display ("1.2 MB"). */
    public static String formatSize(Context context, double bytes) {
        // The cast drops the fraction; for example, 1023.9 is passed on as 1023.
        return Formatter.formatFileSize(context, (long) bytes);
    }

    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** A download speed in bytes per second for display ("512 KB/s"). */
    public static String formatSpeed(double bytesPerSecond) {
        double value = bytesPerSecond;
        String unit = "B/s";
        // Thresholds use powers of 1024. For example, 500 gives "500 B/s", 1536 gives "1.5 KB/s"
        // and 3145728 gives "3.0 MB/s".
        if (value >= 1024 * 1024) {
            value /= 1024 * 1024;
            unit = "MB/s";
        } else if (value >= 1024) {
            value /= 1024;
            unit = "KB/s";
        }
        // Locale.US keeps '.' as the decimal separator whatever the device locale; plain bytes are
        // shown without decimals.
        return String.format(java.util.Locale.US, unit.equals("B/s") ? "%.0f %s" : "%.1f %s", value, unit);
    }

    // ---- reading ----

    /** The file's content as UTF-8 text, or "" when it can't be read. */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character from
            // being split across buffer reads.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Callers cannot tell a missing or unreadable file from an empty one.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
