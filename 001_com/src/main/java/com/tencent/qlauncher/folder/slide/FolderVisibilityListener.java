/*
 * Single-method listener that receives a boolean visibility flag.
 */
package com.tencent.qlauncher.folder.slide;

public interface FolderVisibilityListener {
	public void onVisibilityChanged(boolean visibility);
}
