/*
 * Converts a download to a Bundle and back, field by field under fixed string keys, so that it can
 * travel in a broadcast.
 */
package qrom.component.download;

import android.os.Bundle;

/**
 * A download (DownloadTaskInfo) to and from the Bundle that broadcasts carry.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * info must not be null. fromBundle reads the same seven keys, so a key renamed here must be
     * renamed there.
     */
    public static Bundle toBundle(DownloadTaskInfo info) {
        Bundle b = new Bundle();
        b.putInt("KEY_TASK_ID", info.taskId);
        b.putInt("KEY_STATUS", info.status);
        b.putInt("KEY_PROGRESS", info.progress);
        b.putString("KEY_URL", info.url);
        b.putString("KEY_TITLE", info.title);
        b.putString("KEY_FILE_NAME", info.fileName);
        b.putString("KEY_SAVE_PATH", info.savePath);
        return b;
    }

    /** The download a bundle carries, or null for none. */
    public static DownloadTaskInfo fromBundle(Bundle b) {
        if (b == null) {
            return null;
        }
        DownloadTaskInfo info = new DownloadTaskInfo();
        // Missing keys read as 0 for the ints and null for the strings, so a partial bundle gives
        // a partial download rather than an error.
        info.taskId = b.getInt("KEY_TASK_ID");
        info.status = b.getInt("KEY_STATUS");
        info.progress = b.getInt("KEY_PROGRESS");
        info.url = b.getString("KEY_URL");
        info.title = b.getString("KEY_TITLE");
        info.fileName = b.getString("KEY_FILE_NAME");
        info.savePath = b.getString("KEY_SAVE_PATH");
        return info;
    }
}
