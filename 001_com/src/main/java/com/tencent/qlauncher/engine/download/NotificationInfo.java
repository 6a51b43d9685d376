package com.tencent.qlauncher.engine.download;

import android.text.TextUtils;

/**
 * The texts of the download notification: the top line, the time and the bottom line. Two are
 * equal when all three texts are, so an unchanged summary is not posted again.
 */
final class NotificationInfo {
    final DownloadNotificationManager owner;
    String topInfo;
    String bottomInfo;
    String time;

    NotificationInfo(DownloadNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationInfo)) {
            return false;
        }
        NotificationInfo other = (NotificationInfo) o;
        return TextUtils.equals(topInfo, other.topInfo) && TextUtils.equals(bottomInfo, other.bottomInfo)
                && TextUtils.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        return (topInfo + "|" + bottomInfo + "|" + time).hashCode();
    }
}
