/*
 * Plain holder pairing one opt message group with one shortcut item; both fields start null.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;

final class ItemGroupPair {
    public OptMsgGroup group;
    public AppShortcutInfo item;

    ItemGroupPair() {
    }
}
