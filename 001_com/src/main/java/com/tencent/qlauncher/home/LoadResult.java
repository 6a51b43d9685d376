/*
 * Holds one load outcome: a success flag and the resulting item collection, both public and
 * mutable.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemCollection;

public final class LoadResult
{
    public boolean success;
    public ItemCollection result;

    public LoadResult(boolean flag, ItemCollection itemcollection)
    {
        success = flag;
        result = itemcollection;
    }
}
