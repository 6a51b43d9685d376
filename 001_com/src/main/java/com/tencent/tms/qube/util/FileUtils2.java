package com.tencent.tms.qube.util;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small text and file helpers: digests (the private-folder password is kept as its MD5 digest),
 * encodings, sizes for display, file names and contents.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] digestMd5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String md5Hex(byte[] data) {
        return data == null ? "" : toHexString(digestMd5(data));
    }

    /** The MD5 digest, in hex, of the text: what is stored for a password instead of itself. */
    public static String hash(String text) {
        return text == null ? "" : md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String text) {
        return hash(text);
    }

    /** A key fit for a file name: the hex MD5 of the text. */
    public static String encode(String text) {
        return hash(text);
    }

    /** The text in Base64 without characters a file name or URL cannot hold. */
    public static String encodeSafe(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A local file name for an URL (its hex MD5, keeping the extension). */
    public static String toFileName(String url) {
        if (url == null) {
            return "";
        }
        String ext = "";
        String base = getFileBaseNameWithExtension(url);
        int dot = base.lastIndexOf('.');
        if (dot > 0 && base.length() - dot <= 5) {
            ext = base.substring(dot);
        }
        return hash(url) + ext;
    }

    private static String getFileBaseNameWithExtension(String path) {
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The last part of the path or URL, without its extension. */
    public static String getFileBaseName(String path) {
        if (path == null) {
            return "";
        }
        String name = getFileBaseNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The whole file as UTF-8 text, null if it cannot be read. */
    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** A download speed in bytes per second, as "12.3 KB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** The MD5 of the text (hex). */
    public static String getMd5(String text) {
        return hash(text);
    }

    /** The MD5 of the file's content (hex), null if it cannot be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHexString(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    public static String getFileMd5ByPath(String path) {
        return getFileMd5(path);
    }

    public static String md5(String path) {
        return getFileMd5(path);
    }
}
