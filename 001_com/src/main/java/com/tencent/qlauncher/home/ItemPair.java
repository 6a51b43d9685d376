/*
 * Groups up to two items with their collections and, on construction, marks one of them through
 * onDefaultChanged(true).
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

public final class ItemPair {
	public ItemInfo primary;
	public ItemCollection primaryGroup;
	public ItemInfo secondary;
	public ItemCollection secondaryGroup;

	public ItemPair(ItemInfo first, ItemInfo second, ItemCollection firstGroup) {
        this.primary = first;
		this.secondary = second;
        this.primaryGroup = firstGroup;
		// The second item is marked when present, else the first; ItemPair(null, item, null) marks
		// item.
		if (second != null) {
			second.onDefaultChanged(true);
		} else if (first != null) {
            first.onDefaultChanged(true);
		}
	}

	/**
	 * The second item argument is discarded, secondary stays null, and only selected is marked.
	 */
	public ItemPair(ItemInfo selected, ItemInfo ignore, ItemCollection group1, ItemCollection group2) {
        this.primary = selected;
        this.secondary = null;
        this.primaryGroup = group1;
        this.secondaryGroup = group2;
		if (selected != null) {
            selected.onDefaultChanged(true);
        }
    }
}
