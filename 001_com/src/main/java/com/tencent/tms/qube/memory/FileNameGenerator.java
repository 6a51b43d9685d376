/*
 * Maps a URL to the 32-digit lower-case hex MD5 of its UTF-8 bytes. If MD5 or UTF-8 is unavailable
 * it falls back to the decimal String.hashCode, and a null URL maps to the literal name "null".
 */
package com.tencent.tms.qube.memory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache file name of a downloaded picture: the MD5 of its URL in hex, so one URL always maps to
 * one file and any URL gives a valid name.
 */
public final class FileNameGenerator {
    private FileNameGenerator() {
    }

    public static String generate(String url) {
        if (url == null) {
            return "null";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte yields two hex digits, high nibble first. Masking with 0xF drops the
                // sign bits the shift brings in, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
