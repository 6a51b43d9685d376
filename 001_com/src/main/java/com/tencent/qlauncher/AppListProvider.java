/*
 * Builds newline-separated text lists from the launcher's workspace items, or looks up one item.
 * Each call fetches the list from LauncherDataHelper again and tests each item's fields, so an
 * item's intent, title and web app id decide where it appears. Items with a web app id go only to
 * the web app list. Titled items with an explicit component and no web app id go only to the app
 * list. Anything untitled is left out of both.
 */
package com.tencent.qlauncher;

import android.content.ComponentName;
import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.List;

/**
 * The desktop's apps and web apps as text lines "title|key\n" for the assistant's pinyin matcher
 * (yiya PinYinMatchManager), read through LauncherDataHelper. key is "package,class" for an app
 * (the scenes split it at the comma)
 * and the web app id for a web app. plainText false (a private folder password is set) leaves out
 * the items of hidden folders.
 */
public class AppListProvider {

    public final String getAppList(boolean plainText) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items(plainText)) {
            AppShortcutInfo item = (AppShortcutInfo) o;
            // An item without an intent, or with an intent that names no component, has nothing to
            // launch and is skipped. For example, title "Mail" with package a.b and class a.b.Main
            // yields the line "Mail|a.b,a.b.Main".
            ComponentName cn = item.intent == null ? null : item.intent.getComponent();
            if (cn != null && !TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.webappId)) {
                sb.append(item.title).append('|').append(cn.getPackageName()).append(',').append(cn.getClassName()).append('\n');
            }
        }
        return sb.toString();
    }

    public final String getWebappList(boolean plainText) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items(plainText)) {
            AppShortcutInfo item = (AppShortcutInfo) o;
            if (!TextUtils.isEmpty(item.webappId) && !TextUtils.isEmpty(item.title)) {
                sb.append(item.title).append('|').append(item.webappId).append('\n');
            }
        }
        return sb.toString();
    }

    /** The desktop's web app of that id; null when it isn't there (any more). */
    public final AppShortcutInfo findItem(String webappId) {
        // The search uses the full listing, so an item inside a hidden folder is still found.
        for (Object o : items(true)) {
            AppShortcutInfo item = (AppShortcutInfo) o;
            // A null id matches no item, so the method returns null for it.
            if (webappId != null && webappId.equals(item.webappId)) {
                return item;
            }
        }
        return null;
    }

    private static List items(boolean plainText) {
        return LauncherDataHelper.getInstance().getWorkspaceItems(plainText);
    }
}
