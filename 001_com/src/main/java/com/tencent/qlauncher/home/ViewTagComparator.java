/*
 * Orders views in ascending order by the cellX in each view's ItemInfo tag. For example, a view at
 * column 1 sorts before one at column 3, because 1 - 3 is negative.
 */
package com.tencent.qlauncher.home;

import android.view.View;

import com.tencent.qlauncher.item.ItemInfo;

import java.util.Comparator;

final class ViewTagComparator implements Comparator {
    final Hotseat hotseat;

    ViewTagComparator(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    public final int compare(Object lhs, Object rhs) {
        return compareTags((View) lhs, (View) rhs);
    }

    private static int compareTags(View view1, View view2) {
        ItemInfo info1 = (ItemInfo) view1.getTag();
        ItemInfo info2 = (ItemInfo) view2.getTag();
        return info1.cellX - info2.cellX;
    }
}
