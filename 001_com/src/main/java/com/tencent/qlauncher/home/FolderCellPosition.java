/*
 * Places one folder icon: its draw order plus the row and column of its cell.
 */
package com.tencent.qlauncher.home;

public final class FolderCellPosition {
	public int index;
	public int row;
	public int column;
}
