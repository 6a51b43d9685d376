/*
 * Orders map entries of app key to rank value for Collections.sort, highest value first. Ties fall
 * back to the apps' baseValue from the shared app table, newest first.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/*
* 按最近启动次数排序，如果最近启动次数一样，按最近使用时间排序
*/
final class EntryOrderComparator implements Comparator{

    final HashMap appTable;

    final RecommendAppData myRecentAppData;

    EntryOrderComparator(RecommendAppData recentAppData, HashMap appItems) {
        myRecentAppData = recentAppData;
        appTable = appItems;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareEntries((Map.Entry) o1, (Map.Entry) o2);
    }

    private int compareEntries(Map.Entry entry1, Map.Entry entry2) {
        // Subtracting entry1 from entry2 puts larger values first. An entry whose key has no
        // AppItem in appTable keeps a tie of 0, and the stable sort leaves it in place.
        int rets = ((Integer) entry2.getValue()).intValue() -
                                ((Integer) entry1.getValue()).intValue();

        // 如果启动次数相等，再根据lastTime递减排列
        if (rets == 0) {
            AppItem item2 = (AppItem)appTable.get(entry2.getKey());
            AppItem item1 = (AppItem)appTable.get(entry1.getKey());
            if (item2 != null && item1 != null) {
                rets = Long.compare(item2.baseValue, item1.baseValue);
            }
        }
        return rets;
    }

}
