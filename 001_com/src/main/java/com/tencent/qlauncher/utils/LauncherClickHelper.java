package com.tencent.qlauncher.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.StaticReceiver;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.opt.CornerSignManager;
import com.tencent.tms.PackageManagerUtils;

/**
 * What a tap on a desktop item does (the desktop, folders, the drawer, the touch tool and the find
 * page share it): an app (item type 0) starts its activity; a shortcut its intent; a launcher entry
 * (type 7, "qlauncher://..." uri) opens that part of the launcher, or its intent when it has one.
 * A new-install mark, and a pushed corner mark (with its click task), go once the item is opened.
 * It also counts the unread messages and missed calls the desktop shows on the messaging and phone
 * icons.
 */
public final class LauncherClickHelper {

    public LauncherClickHelper() {
    }

    /** The desktop's click path; the same as {@link #onItemClick}. */
    public final boolean onClick(AppShortcutInfo info, View view) {
        return onItemClick(info, view);
    }

    public final boolean onItemClick(AppShortcutInfo info, View view) {
        if (info == null) {
            return false;
        }
        if (info.itemType == 7 && openLauncherEntry(info.uriString != null ? info.uriString : info.uri)) {
            markOpened(info);
            return true;
        }
        Intent intent = buildIntent(info);
        if (intent == null) {
            return false;
        }
        if (view != null) {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight()));
        }
        boolean started;
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            started = launcher.startActivitySafely(intent, info, true);
        } else {
            started = LauncherApp.getInstance().startActivitySafely(intent);
        }
        if (started) {
            markOpened(info);
        }
        return started;
    }

    /** Unread text messages in the inbox; 0 when they can't be read. */
    public final int getMessageCount() {
        return count(android.net.Uri.parse("content://sms/inbox"), "read=0");
    }

    /** Missed calls not yet seen; 0 when the call log can't be read. */
    public final int getCallCount() {
        return count(android.provider.CallLog.Calls.CONTENT_URI,
                android.provider.CallLog.Calls.TYPE + "=" + android.provider.CallLog.Calls.MISSED_TYPE
                        + " AND " + android.provider.CallLog.Calls.NEW + "=1");
    }

    private static int count(android.net.Uri uri, String selection) {
        android.database.Cursor cursor = null;
        try {
            cursor = LauncherApp.getInstance().getContentResolver().query(uri, new String[] { "_id" }, selection, null, null);
            return cursor != null ? cursor.getCount() : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Nothing is held between clicks; kept for the screens that let their helper go. */
    public final void release() {
    }

    /** The intent that opens the item: its own, else its component, else its package's launch intent. */
    static Intent buildIntent(AppShortcutInfo info) {
        Intent intent = null;
        if (info.intent != null) {
            intent = new Intent(info.intent);
        } else if (!TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.className)) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(info.packageName, info.className));
        } else if (!TextUtils.isEmpty(info.packageName)) {
            intent = PackageManagerUtils.getLaunchIntent(LauncherApp.getInstance(), info.packageName);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /** The launcher's own entries; false when the uri names none of them. */
    public static boolean openLauncherEntry(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
        Launcher launcher = Launcher.getInstance();
        if ("qlauncher://launcher_app_theme".equals(uri)) {
            if (ui != null) {
                ui.openBeautify();
                return true;
            }
        } else if ("qlauncher://launcher_app_setting".equals(uri)) {
            if (launcher != null) {
                launcher.openSetting(null);
                return true;
            }
        } else if ("qlauncher://launcher_app_feedback".equals(uri)) {
            if (ui != null) {
                ui.openQuestionFeed();
                return true;
            }
        } else if ("qlauncher://launcher_app_cleanmemory".equals(uri)) {
            if (ui != null) {
                ui.cleanMemory();
                return true;
            }
        } else if ("qlauncher://launcher_app_swap_wallpaper".equals(uri)) {
            if (ui != null) {
                ui.swapWallpaper(true);
                return true;
            }
        } else if ("qlauncher://launcher_app_allApps".equals(uri)) {
            if (ui != null) {
                ui.openAllApps();
                return true;
            }
        } else if ("qlauncher://launcher_widget_search".equals(uri) || "qlauncher://launcher_app_searchicon".equals(uri)) {
            if (ui != null) {
                ui.openSearch();
                return true;
            }
        } else if ("qlauncher://launcher_app_clean_rubbish".equals(uri)) {
            if (ui != null) {
                ui.cleanRubbish();
                return true;
            }
        } else if ("qlauncher://launcher_app_flashlight".equals(uri)) {
            TouchToolsHelper.toggleFlashlight(LauncherApp.getInstance());
            return true;
        } else if ("qlauncher://launcher_app_lockscreen".equals(uri)) {
            TouchToolsHelper.openOneKeyLock(LauncherApp.getInstance(), false);
            return true;
        } else if ("qlauncher://launcher_app_backup_restore".equals(uri)) {
            StaticReceiver.openBackupRestore();
            return true;
        }
        return false;
    }

    private static void markOpened(AppShortcutInfo info) {
        info.setClicked(true);
        CornerSignManager.getInstance(LauncherApp.getInstance()).onBadgeClicked(info);
        if (info.isNewInstall != 0) {
            info.isNewInstall = 0;
            LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
            if (manager != null && info.id > 0) {
                manager.postItemUpdate(info);
            }
        }
    }
}
