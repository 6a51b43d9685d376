/*
 * Fetches images according to the request type: it downloads http urls into the disk cache and
 * decodes the saved file, or decodes a resource id, an asset path or a local entry through the
 * static helpers of ImageLoader2. A download is written to a temporary file and moved to the
 * hashed cache name only when the whole body arrived. This lets loadBitmap find it on a later
 * request. Decoded bitmaps are returned untransformed.
 */
package com.tencent.tms.qube.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ImageLoader extends ImageLoader2 {

    private static final Object renameLock = new Object();
    private static final Object decodeLock = new Object();

    public ImageLoader(final Context ctx, File cacheDir) {
        super(ctx, cacheDir);
    }

    @Override
    protected final Bitmap decodeImage(Object obj) {

        // Any other type, including 1, returns null here; a type 1 file is only read by loadBitmap
        // in the task's disk step.
        BitmapInfo bi = (BitmapInfo) obj;
        Bitmap ret = null;

        // 0: http url, 2: resource id, 3: asset path, 5: entry of the file named by the tag
        if (bi.rotation == 0) {

            // A failed or incomplete download gives null or no file, which leaves ret null and the
            // view on its placeholder.
            File f = downloadToCache(bi);
            if(f != null && f.exists()) {
                synchronized (decodeLock) {
                    ret = decodeFile(f.getAbsolutePath(), bi);
                }
            }
        } else if (bi.rotation == 2) {

            if(!TextUtils.isEmpty(bi.name)) {
                // A name that is not a decimal integer makes parseInt throw NumberFormatException
                // out of this method.
                ret = decodeResource(this.resources, Integer.parseInt(bi.name), bi);
            }

        } else if (bi.rotation == 3) {

            if(!TextUtils.isEmpty(bi.name)) {
                ret = decodeAsset(context, bi.name, bi);
            }

        } else if(bi.rotation == 5) {
            if(!TextUtils.isEmpty(bi.name)) {
                ret = decodeLocalFile(bi.name, bi);
            }
        }

        return ret;
    }

    @Override
    protected Bitmap transformBitmap(Bitmap input) {
        return input;
    }

    /**
     * Downloads the bitmap into the disk cache.
     */
    public final File downloadToCache(BitmapInfo bi) {
        File target = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File cacheFile = null;
        int contentLength = -1, readLength = 0;

        if (!TextUtils.isEmpty(bi.name)) {

            String cacheFileName = BitmapMemoryCache.hashKey(bi.name);
            HttpURLConnection con = null;

            try {

                String url = encodeUrl(bi.name);

                con = (HttpURLConnection) new URL(url).openConnection();
                // Both timeouts are 15000 ms; a stalled connect or read ends in the empty catch
                // with the lengths unequal, so nothing is kept.
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);

                // An unencoded body is requested so that the Content-Length describes the same
                // bytes the loop counts.
                con.setRequestProperty("Accept-Encoding", "identity");

                is = con.getInputStream();
                contentLength = con.getContentLength();

                // The time in ms plus the thread id keeps concurrent downloads on different
                // threads from sharing one temporary file.
                cacheFile = new File(diskCacheDir + File.separator + System.currentTimeMillis() + "_" + Thread.currentThread().getId());

                if(!cacheFile.exists()) {
                    cacheFile.getParentFile().mkdir();
                    cacheFile.createNewFile();
                }

                fos = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[8192];
                int read;
                readLength = 0;

                while ((read = is.read(buffer)) != -1) {
                    readLength += read;
                    fos.write(buffer, 0, read);
                }

                fos.flush();

            } catch (Exception e) {
            } finally {

                if(con!=null)
                    con.disconnect();

                if(is != null) {
                    try {is.close();} catch(IOException e) {}
                }

                if(fos != null) {
                    try{fos.close();}catch(IOException e){}
                }

                // keep the file only when the whole body was read
                if (contentLength == readLength) {
                    // A failure before reading gives -1 against 0, and a missing Content-Length
                    // also gives -1. A cut-off body reads fewer bytes, for example 3000 of a
                    // declared 5000. In each case the temporary file is deleted below and null is
                    // returned.
                    synchronized (renameLock) {
                        target = new File(diskCacheDir + File.separator + cacheFileName);
                        // If another thread already produced the target, this download is
                        // discarded and the existing file is returned.
                        if (!target.exists()) {
                            boolean created = false;
                            try {
                                // The target is created empty first, and renameTo then moves the
                                // temporary file onto it.
                                created = target.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(created && cacheFile!=null) {
                                cacheFile.renameTo(target);
                            }
                        }
                    }
                }
                // After a successful rename the temporary path no longer exists, so this only
                // removes leftovers.
                if(cacheFile!=null)
                    cacheFile.delete();
            }
        }

        return target;
    }

    public static String encodeUrl(String url) {
        String ret = null;
        try {
            Uri uri = Uri.parse(url);
            ret = new String(url);
            String segment = uri.getLastPathSegment();
            if(segment!=null && segment.length()>0) {
                // Only the last path segment is percent-encoded, with URLEncoder's + turned into
                // %20, so a segment "my pic.png" becomes "my%20pic.png". Any exception returns the
                // url unchanged.
                ret = ret.replace(segment, URLEncoder.encode(uri.getLastPathSegment(), "UTF-8").replace("+", "%20"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = url;
        }
        return ret;
    }
}
