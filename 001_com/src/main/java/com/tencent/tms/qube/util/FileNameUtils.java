/*
 * Delegates to URLUtil.guessFileName. It prefers the Content-Disposition file name, else takes the
 * URL's last segment and adds an extension from the MIME type when needed.
 */
package com.tencent.tms.qube.util;

import android.webkit.URLUtil;

/**
 * File names for downloads.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The file name a download of the URL is saved under, from its content disposition or MIME type when given. */
    public static String buildFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
