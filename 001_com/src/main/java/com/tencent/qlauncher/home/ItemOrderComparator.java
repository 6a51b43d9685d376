/*
 * Orders items in reading order: by row (cellY) first, then by column (cellX) when the rows are
 * equal.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<ItemInfo>
{
    @Override
    public final int compare(ItemInfo lhs, ItemInfo rhs)
    {
        return compareItems(lhs, rhs);
    }

    private static int compareItems(ItemInfo lhs, ItemInfo rhs)
    {
        int itemYFront;
        // For example, (cellX 3, cellY 1) sorts before (0, 2), and (1, 2) sorts before (4, 2).
        if ((itemYFront = Integer.valueOf(lhs.cellY)
                .compareTo(rhs.cellY)) == 0)
            itemYFront = Integer.valueOf(lhs.cellX)
                    .compareTo(rhs.cellX);
        return itemYFront;
    }
}
