package com.tencent.tms.qlauncher.engine.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The last way to fetch a file when the launcher's own download engine can't take it: the
 * system's download manager. download() prepares a request (title shown in the notification, file
 * saved under the public downloads folder), start() hands the prepared ones over.
 */
public final class DownloadHelper {

    private static DownloadHelper instance;

    private final Context context;
    private final List<DownloadManager.Request> pending = new ArrayList<DownloadManager.Request>();

    private DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public synchronized void download(String title, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        pending.add(request);
    }

    public synchronized void start() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        for (DownloadManager.Request request : pending) {
            manager.enqueue(request);
        }
        pending.clear();
    }
}
