/*
 * Pairs an app shortcut key with an item collection value; equality between pairs compares only
 * their keys.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;

public final class ItemKeyPair
{

    public ItemKeyPair(AppShortcutInfo appshortcutinfo, ItemCollection itemcollection)
    {
        key = null;
        value = null;
        key = appshortcutinfo;
        value = itemcollection;
    }

    @Override
    public final int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public final boolean equals(Object obj)
    {
        ItemKeyPair itemkeypair = null;
        if(obj instanceof ItemKeyPair)
            itemkeypair = (ItemKeyPair)obj;
        // Two pairs are equal when this key is non-null and equals the other pair's key. With a
        // null key, or when the argument is not an ItemKeyPair, the result falls back to identity
        // equality.
        if(key != null && itemkeypair != null)
            return key.equals(itemkeypair.key);
        else
            return super.equals(obj);
    }

    public AppShortcutInfo key;
    public ItemCollection value;
}
