/*
 * Wraps a native pinyin matcher for contacts and apps. initPinyinPath hands the native side four
 * dictionary files under /yiya. initContactsMatch and initAppsMatch build each list from a
 * database path, and a native result of 1 sets the matching ready flag. Every native call holds
 * NativeLoader.lock. Query methods return null until their list is ready. Each release clears its
 * flag, destroys the native list and marks the library as not loaded.
 */
package com.tencent.qlauncher.search;

import android.content.Context;

import com.tencent.qlauncher.NativeLoader;
import com.tencent.yiya.util.FileHelper;

import java.io.File;

import qrom.component.log.QRomLog;

public class SearchMatchManager {
    private static final String LOG_TAG = "SearchMatchManager";

    private boolean contactsReady = false;
    private boolean appsReady = false;

    public final void initPinyinPath(Context context) {
        File pinyinFile = FileHelper.getFile(context, "/yiya/pinyin.txt");
        File baijiaxingFile = FileHelper.getFile(context, "/yiya/baijiaxing.txt");
        File duoyinziFile = FileHelper.getFile(context, "/yiya/duoyinzi.txt");
        File pinyinDicFile = FileHelper.getFile(context, "/yiya/pinyin_dic.txt");
        initPath(pinyinFile.getAbsolutePath(), baijiaxingFile.getAbsolutePath(), duoyinziFile.getAbsolutePath(), pinyinDicFile.getAbsolutePath());
    }

    public final void initContactsMatch(String dbPath) {
        contactsReady = false;
        int result = 0;

        // The list is built only when NativeLoader reports the library loaded. Otherwise result
        // stays 0 and the contacts stay not ready.
        synchronized (NativeLoader.lock) {
            if (NativeLoader.isLoaded()) {
                result = initContactsList(dbPath);
            }
        }

        // Only a native return of exactly 1 counts as success. Any other value leaves matching
        // switched off.
        if (result == 1) {
            contactsReady = true;
        }
        QRomLog.i(LOG_TAG, "initContactsMatch result = " + result);
    }

    public final void initAppsMatch(String dbPath) {
        appsReady = false;
        int result = 0;

        synchronized (NativeLoader.lock) {
            if (NativeLoader.isLoaded()) {
                result = initAppsList(dbPath);
            }
        }

        if (result == 1) {
            appsReady = true;
        }
        QRomLog.i(LOG_TAG, "mIsAppsListCached result = " + result);
    }

    public final String[] queryContactMatches(Context context, String content) {
        String[] result = null;

        synchronized (NativeLoader.lock) {
            // A null return means "not ready", as distinct from an empty match array from the
            // native side.
            if (contactsReady) {
                result = matchContacts(content);
            }
        }

        return result;
    }

    public final String[] queryAppMatches(Context context, String content) {
        String[] result = null;

        synchronized (NativeLoader.lock) {
            if (appsReady) {
                result = matchApps(content);
            }
        }

        return result;
    }

    public final void releaseContacts() {
        contactsReady = false;

        synchronized (NativeLoader.lock) {
            destroyContactsList();
            // Either release clears the shared loaded flag. Later init calls for both lists then
            // skip their native call until the flag is set again elsewhere.
            NativeLoader.setLoaded(false);
        }
    }

    public final void releaseApps() {
        appsReady = false;

        synchronized (NativeLoader.lock) {
            destroyAppsList();
            NativeLoader.setLoaded(false);
        }
    }

    private native void initPath(String pinyinPath, String baijiaxingPath, String duoyinziPath, String pinyinDicPath);

    private native int initContactsList(String dbPath);

    private native int initAppsList(String dbPath);

    private native String[] matchContacts(String content);

    private native String[] matchApps(String content);

    private native int destroyContactsList();

    private native int destroyAppsList();
}
