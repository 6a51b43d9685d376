package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

import java.util.Comparator;

/**
 * Orders items by row and then column. For example, (x=3, y=0) sorts before (x=0, y=1).
 */
final class ItemOrderComparator implements Comparator<ItemInfo>
{
    @Override
    public final int compare(ItemInfo info1, ItemInfo info2)
    {
        return compareItems(info1, info2);
    }

    private static int compareItems(ItemInfo itemInfo1, ItemInfo itemInfo2)
    {
        int itemYFront;
        if ((itemYFront = Integer.valueOf(itemInfo1.cellY)
                .compareTo(itemInfo2.cellY)) == 0)
            itemYFront = Integer.valueOf(itemInfo1.cellX)
                    .compareTo(itemInfo2.cellX);
        return itemYFront;
    }
}
