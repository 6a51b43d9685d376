/*
 * Holds one selectable app for the add-apps grid and orders items by sortKey, ignoring case, so
 * Collections.sort arranges them by that key.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.item.AppShortcutInfo;

// 应用实体，两个属性appInfo，selected
// appInfo： 应用信息<应用名称，应用图标，应用intent>
// selected：是否在界面上是否被选择
final public class AppItem implements Comparable {
    public AppShortcutInfo appInfo;
    public boolean selected;

    // 应用中文名转成的拼音首字母
    String sortKey;

    @Override
    public final int compareTo(Object another) {
        // 根据 sortKey 来比较两个item
        return sortKey.compareToIgnoreCase(((AppItem) another).sortKey);
    }
}
