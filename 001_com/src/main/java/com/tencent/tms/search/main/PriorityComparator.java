/*
 * Orders HotWebInfo items by ascending integer priority and returns -1, 0 or 1, so sorting puts
 * smaller iPri values first. Elements must be HotWebInfo or the casts throw ClassCastException.
 */
package com.tencent.tms.search.main;

import TIRI.HotWebInfo;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
	final SearchHotNetManager manager;

	public PriorityComparator(SearchHotNetManager manager) {
		this.manager = manager;
	}

	@Override
	public final int compare(final Object firstBonus, final Object secondBonus) {
		HotWebInfo first = (HotWebInfo) firstBonus;
		HotWebInfo second = (HotWebInfo) secondBonus;

		int iFirst = first.getIPri();
		int iSecond = second.getIPri();

		// For example, priorities 3 and 5 give -1, 5 and 5 give 0, and 7 and 5 give 1.
		if (iFirst <= iSecond) {
			return (iFirst < iSecond) ? -1 : 0;
		} else {
			return 1;
		}
	}
}
