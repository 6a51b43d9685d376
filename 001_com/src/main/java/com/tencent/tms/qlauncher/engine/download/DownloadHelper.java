/*
 * Process-wide singleton that builds a DownloadManager request for one file in the public
 * Downloads folder and enqueues it on start(). Only one request is held at a time. A second
 * download() before start() replaces the first, and start() without a prepared request does
 * nothing.
 */
package com.tencent.tms.qlauncher.engine.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * The last download route of search: hands one file to the system download manager, which shows
 * it in the notification bar. download() prepares the request, start() hands it on.
 */
public final class DownloadHelper {
    private static DownloadHelper instance;
    private final Context context;
    private DownloadManager.Request request;

    private DownloadHelper(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public void download(String title, String url, String fileName) {
        request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
    }

    public void start() {
        if (request != null) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            request = null;
        }
    }
}
