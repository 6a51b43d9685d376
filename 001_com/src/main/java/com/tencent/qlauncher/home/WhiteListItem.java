/*
 * One row of the memory white list, holding app info, package, label, checked state and a sort key
 * that starts empty; rows compare for sorting.
 */
package com.tencent.qlauncher.home;

import android.content.pm.ApplicationInfo;

final class WhiteListItem
    implements Comparable
{

    WhiteListItem(MemoryWhiteListAdapter memorywhitelistadapter)
    {
        adapter = memorywhitelistadapter;
        sortKey = "";
    }

    // checked items first, then by sort key
    private int compareWith(WhiteListItem whitelistitem)
    {
        // A checked item sorts before any unchecked one whatever the keys. Two items with the same
        // checked state and keys "a" and "b" order by String.compareTo, giving -1, so "a" comes
        // first. sortKey must not be null.
        if(checked && !whitelistitem.checked)
            return -1;
        if(!checked && whitelistitem.checked)
            return 1;
        else
            return sortKey.compareTo(whitelistitem.sortKey);
    }

    @Override
    public final int compareTo(Object obj)
    {
        return compareWith((WhiteListItem)obj);
    }

    public ApplicationInfo appInfo;
    public boolean checked;
    public String packageName;
    final MemoryWhiteListAdapter adapter;
    public String sortKey;
    public String label;
}
