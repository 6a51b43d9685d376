/*
 * Action strings made by adding fixed suffixes to AppConstants.PACKAGE_NAME, so they change
 * whenever it changes; the private constructor means the class is only a holder for the constants.
 */
package com.tencent.qlauncher.appstore;

import com.tencent.qlauncher.common.AppConstants;

/**
 * The local broadcasts between the app store screens. A package or download change carries the
 * package in KEY_PACKAGE_NAME; a package change its system action in KEY_ACTION_NAME; a download
 * change the download (DownloadUtils.toBundle) in KEY_DOWNLOAD_DATA.
 */
public final class AppStoreBroadcast {
    /**
     * AppStoreActivity's receiver sends this one when a system package intent arrives.
     */
    public static final String ACTION_PACKAGE_CHANGED = AppConstants.PACKAGE_NAME + ".appstore.PACKAGE_CHANGED";
    public static final String ACTION_DOWNLOAD_CHANGED = AppConstants.PACKAGE_NAME + ".appstore.DOWNLOAD_CHANGED";
    /**
     * Its extras are not listed above, so a sender and its receivers must agree on them among
     * themselves.
     */
    public static final String ACTION_UPDATE_COUNT_CHANGED = AppConstants.PACKAGE_NAME + ".appstore.UPDATE_COUNT_CHANGED";
    /** The shown page is read again (its update state). */
    public static final String ACTION_REFRESH = AppConstants.PACKAGE_NAME + ".appstore.REFRESH";

    private AppStoreBroadcast() {
    }
}
