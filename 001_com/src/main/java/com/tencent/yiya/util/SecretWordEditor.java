/*
 * Fetches a picture once per URL into a cache file, then decodes it with power-of-two subsampling.
 * decodeBitmap uses a cached file when there is one and calls download only when it is missing.
 * download writes to a ".part" file and renames it, so a file only takes the cache name after a
 * complete copy.
 */
package com.tencent.yiya.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qube.memory.BitmapRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qrom.component.log.QRomLog;

/**
 * Fetches a scene's picture into the assistant's cache folder (once per address) and decodes it
 * down to the size asked for.
 */
public final class SecretWordEditor {
    private SecretWordEditor() {
    }

    /** The picture, or null when it can't be fetched or read. */
    public static Bitmap decodeBitmap(File cacheDir, BitmapRequest request) {
        if (request == null || request.url == null) {
            return null;
        }
        // The name is the hex of the URL's hashCode plus ".img", so two URLs with equal hash codes
        // share one file.
        File file = new File(cacheDir, Integer.toHexString(request.url.hashCode()) + ".img");
        // Any existing file is used as it is, with no age check.
        if (!file.exists() && !download(request.url, file)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight, without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // The sample doubles while a further halving still leaves both sides at least the size
        // asked for. A 1600x1200 source asked at 300x300 goes to 2, then 4, and stops at 4 because
        // 1600/8 is under 300, so the result is about 400x300. A width or height of 0 or less
        // keeps sample 1, and a file that can't be read leaves outWidth at -1, so the loop ends at
        // once.
        while (request.width > 0 && request.height > 0 && options.outWidth / (sample * 2) >= request.width
                && options.outHeight / (sample * 2) >= request.height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = request.config;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        File part = new File(file.getPath() + ".part");
        try {
            // The folder is created first so the .part file can be opened in a new cache folder.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only a 200 answer is saved; any other status returns false and writes no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; the > 0 test also stops on a
                // zero-length read.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename returns false, so the picture is reported as missing.
            return part.renameTo(file);
        } catch (IOException e) {
            QRomLog.e("SecretWordEditor", e);
            // The partial copy is removed so the next call starts the download over.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
