/*
 * Holds two item arrays, the second possibly null, and an isFolder flag that starts false.
 */
package com.tencent.qlauncher.home;

final class DefaultAppGroup {
	boolean isFolder;
	DefaultAppItem[] items;
	DefaultAppItem[] fallbackItems;

	public DefaultAppGroup(DefaultAppItem[] itemsA, DefaultAppItem[] itemsB) {
		this.items = itemsA;
		this.fallbackItems = itemsB;
	}
}
