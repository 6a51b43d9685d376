/*
 * Wraps a native pinyin matcher over three tables, chosen by tableType: contacts (0), installed
 * apps (1) and web apps (2). startupAsync passes four dictionary file paths to native code, but
 * only once NativeLibraryLoader reports the library loaded. getMatchResult builds each table
 * lazily on its first query, records that in mMatchInited, and then calls the native match.
 * destroy clears those flags and frees native state, so the next query rebuilds the table. onEvent
 * shows a read-contacts failure toast for event 1.
 */
package com.tencent.yiya.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.tencent.qlauncher.AppListProvider;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.NativeLibraryLoader;
import com.tencent.qlauncher.module.ContactsUris;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.eventbus.EventListener;
import com.tencent.yiya.util.FileHelper;

import qrom.component.log.QRomLog;

public final class PinYinMatchManager implements EventListener {
    private static final String TAG = "PinYinMatchManager";
    private static final int MSG_SHOW_TOAST = 1;

    /**
     * 模糊匹配默认返回条目数
     */
    private static final int MATCH_MAX_RESULT_NUM = 5;
    /**
     * Keyed by tableType. A table is marked true after a build attempt even if its content was
     * empty, so it is not retried until destroy clears the flags.
     */
    private final SparseBooleanArray mMatchInited = new SparseBooleanArray(3);
    public static boolean loaded = false;

    public final void startupAsync(Context context) {
        // As in destroy: the native matcher is set up only once its library has loaded.
        if (!NativeLibraryLoader.loaded) {
            return;
        }
        String pin_yin_path = FileHelper.getFile(context, "/yiya/pinyin.txt").getAbsolutePath();
        String special_word_path = FileHelper.getFile(context, "/yiya/baijiaxing.txt")
                .getAbsolutePath();
        String polyphone_word_path = FileHelper.getFile(context, "/yiya/duoyinzi.txt")
                .getAbsolutePath();
        String dictionary_path = FileHelper.getFile(context, "/yiya/pinyin_dic.txt").getAbsolutePath();
        try {
            initPath(pin_yin_path, special_word_path, polyphone_word_path, dictionary_path);
        } catch (Throwable e) {
            // Any native failure, errors included, is rethrown as a RuntimeException.
            throw new RuntimeException("initPath failed LOADED = " + loaded, e);
        }
    }

    public final void destroy() {
        // The flags are cleared even when the library isn't loaded, so later queries always
        // rebuild.
        mMatchInited.clear();
        if (NativeLibraryLoader.loaded) {
            try {
                destroyMatch();
            } catch (Throwable e) {
                throw new RuntimeException("destroyMatch failed LOADED = " + loaded, e);
            }
        }
    }

    public final String[] getMatchResult(Context context, String content, int tableType, int type,
            int letterGroup) {
        return getMatchResult(context, content, tableType, type, letterGroup, MATCH_MAX_RESULT_NUM);
    }

    public final String[] getMatchResult(Context context, String content, int tableType, int type,
            int letterGroup, int resultNum) {
        // Null or empty input returns null without touching native code.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (!mMatchInited.get(tableType, false)) {
            // -1 is passed as the maximum count for the table build.
            initMatch(context, tableType, -1);
        }
        // A negative resultNum falls back to 5, so -1 asks for 5 results while 0 is passed as is.
        return match(content, tableType, type, letterGroup, resultNum >= 0 ? resultNum : MATCH_MAX_RESULT_NUM);
    }

    private native void initPath(String pin_yin_path, String special_word_path,
            String polyphone_word_path, String dictionary_path);

    private native int initMatch(String content, int tableType, int resultNum);

    private native int destroyMatch();

    private native String[] match(String content, int tableType, int type, int letterGroup,
            int maxResultNum);

    private void initMatch(Context context, int tableType, int maxCount) {
        // True when no private-folder password is stored; it is passed to AppListProvider as its
        // plainText argument.
        boolean pri_folder_lock = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password") == null;
        String content = null;
        switch (tableType) {
            case 0:
                content = getContactString(context, false);
                break;
            case 1:
                content = getAppListString(pri_folder_lock);
                break;
            case 2:
                content = getWebappListString(pri_folder_lock);
                break;
            // An unknown tableType is never marked as built, so every query for it passes through
            // here again.
            default:
                return;
        }
        // Blank content skips the native build but still marks the table as built.
        if (content != null && content.trim().length() > 0) {
            initMatch(content, tableType, maxCount);
        }
        mMatchInited.put(tableType, true);
    }

    private String getWebappListString(boolean plainText) {
        return new AppListProvider().getWebappList(plainText);
    }

    private String getAppListString(boolean plainText) {
        return new AppListProvider().getAppList(plainText);
    }

    private static String getContactString(Context context, boolean addFreeFlowNumber) {
        if (context == null) {
            return null;
        }
        long time = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(750);
        fetchContactCursorData(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, sb);
        // Always false at the call above, so only phone data rows are read. When true, the module
        // URI is skipped if it equals CONTACTS_URI, which keeps rows from being added twice.
        if (addFreeFlowNumber) {
            Uri uri = ContactsUris.CONTACTS_URI;
            fetchContactCursorData(context, uri, sb);
            uri = ModuleManager.getInstance().getModuleUri(1);
            if (uri != null && !uri.equals(ContactsUris.CONTACTS_URI)) {
                fetchContactCursorData(context, uri, sb);
            }
        }
        QRomLog.d(TAG, "updateContacts spend " + (System.currentTimeMillis() - time) + "ms");
        
        return sb.toString();
    }

    /**
     * Appends one "name|number" line per usable row. It returns true when the cursor is empty or
     * the query throws, and false when rows were read or the cursor is null.
     */
    private static boolean fetchContactCursorData(Context context, Uri uri, StringBuilder sb) {
        Cursor cur = null;
        QRomLog.d(TAG, uri + "==========");
        long runtime = System.currentTimeMillis();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cur = contentResolver.query(uri, new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            }, null, null, null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        // A row with no display name is skipped.
                        String name = cur.getString(0);
                        if (name == null) {
                            continue;
                        }
                        name = name.trim();
                        String number = cur.getString(1);
                        // The two single-character names 啊 and 阿 are skipped.
                        if (("啊".equals(name)) || ("阿".equals(name))) {
                            continue;
                        }

                        if (TextUtils.isEmpty(number)) {
                            continue;
                        }
                        // Whitespace runs are removed, so "138 0013 8000" becomes "13800138000".
                        number = number.replaceAll("[\\s-_]+", "");
                        sb.append(name).append('|').append(number).append('\n');
                    }
                    QRomLog.d(TAG, "cursor.getCount() : " + cur.getCount());
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            QRomLog.e(TAG, e);
            return true;
        } finally {
            // The finally block closes the cursor on every path, including an exception, and a
            // failing close is only logged.
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    QRomLog.e(TAG, e);
                }
            }
            QRomLog.d(TAG, "fetchContactCursorData spend " + (System.currentTimeMillis() - runtime) + "ms");
            QRomLog.d(TAG, uri + "===========");
        }
        return false;
    }

    public static native String getProperlyReadString(String param);

    @Override
    public final void onEvent(Object[] params) {
        // params[0] must be an Integer; any value other than 1 is ignored.
        switch (((Integer) params[0]).intValue()) {
            case MSG_SHOW_TOAST:
                Context context = LauncherApp.getInstance();
                int resId = R.string.yiya_read_contacts_failed;
                Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
