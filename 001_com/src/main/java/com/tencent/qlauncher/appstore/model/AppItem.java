/*
 * Wraps whichever server object a list row came from, together with the app's install state and
 * its download. The getters read the app info first and the update data second, except the
 * download address, which goes the other way. This lets one row type serve both the plain lists
 * and the update page. equals and hashCode go by the package only.
 */
package com.tencent.qlauncher.appstore.model;

import OPT.AppSimpleInfo;
import OPT.GroupInfo;
import OPT.TopicInfo;

import qrom.component.download.DownloadTaskInfo;

/**
 * One row of the app store lists: an app, a category (group), a topic or an app with an update,
 * with the app's install state and its download.
 */
public class AppItem {
    /** Not installed. */
    public static final int STATE_NONE = 0;
    /** Installed, and a newer version is offered. */
    public static final int STATE_UPDATE = 1;
    /** Installed at the offered version or newer. */
    public static final int STATE_INSTALLED = 2;

    public AppSimpleInfo appInfo;
    public GroupInfo groupInfo;
    public TopicInfo topicInfo;
    public AppUpdateItemData updateData;
    /**
     * One of the STATE_ constants; starts as STATE_NONE.
     */
    public int state = STATE_NONE;
    /** The download of this app; taskId 0 while there is none. */
    public DownloadTaskInfo downloadInfo = new DownloadTaskInfo();

    /** The package of the app (or of the update), or null for a category or topic row. */
    public final String getPackageName() {
        // An app row wins over update data when both are set.
        if (appInfo != null) {
            return appInfo.packageName;
        }
        if (updateData != null && updateData.updateInfo != null) {
            return updateData.updateInfo.packageName;
        }
        return null;
    }

    /** The address the app is fetched from. */
    public final String getDownloadUrl() {
        // Here the update's address wins over the app's, the opposite order of getPackageName.
        if (updateData != null && updateData.updateInfo != null) {
            return updateData.updateInfo.downloadUrl;
        }
        return appInfo != null ? appInfo.url : null;
    }

    /** The name shown for the app's download. */
    public final String getName() {
        if (appInfo != null) {
            return appInfo.appName;
        }
        if (updateData != null) {
            // The label (a CharSequence) is preferred; appName is used only when no label is set.
            return updateData.label != null ? updateData.label.toString() : updateData.appName;
        }
        return null;
    }

    /** Two app rows are the same row when they hold the same package (lists look rows up by it). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppItem)) {
            return false;
        }
        String pkg = getPackageName();
        // A row with no package (a category or topic) equals nothing, so such rows never match in
        // a lookup.
        return pkg != null && pkg.equals(((AppItem) o).getPackageName());
    }

    @Override
    public int hashCode() {
        String pkg = getPackageName();
        // Rows without a package all hash to 0; only the package feeds the hash, as in equals.
        return pkg == null ? 0 : pkg.hashCode();
    }
}
