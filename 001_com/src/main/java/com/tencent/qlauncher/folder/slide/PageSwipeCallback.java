/*
 * Swipe callback with a page index and a direction; FolderSwipeListener treats direction 0 as a
 * rename request.
 */
package com.tencent.qlauncher.folder.slide;

public interface PageSwipeCallback {
	public void onSwipe(final int index, final int direction);
}
