/*
 * Callback that each folder page receives when the folder-opening animation finishes.
 */
package com.tencent.qlauncher.folder.slide;

public interface FolderAnimationCallback {
	public void onAnimationFinished();
}
