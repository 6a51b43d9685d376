/*
 * Holds a folder's grid of cell positions, keyed by row and then by column and built from a
 * bitmask and a grid size, along with its cell count and the size of its widest row.
 */
package com.tencent.qlauncher.home;

import android.util.SparseArray;

import java.util.List;

public final class FolderCellLayout {
	public int count;
	public SparseArray<SparseArray<FolderCellPosition>> cells;
	public int rows;
	public int depth;
	public int columns;
	public int maxRowSize;

	public FolderCellLayout() {
		this.count = 0;
		this.cells = new SparseArray();
		this.rows = 0;
		this.depth = 0;
		this.columns = 0;
		this.maxRowSize = 0;
	}

	/**
	 * Turns each set bit reported by cellIndexes into a position; index is the running ordinal i,
	 * not the bit's cell index.
	 */
	public final void layoutCells() {
		List<Integer> indexes = FolderLayoutHelper.cellIndexes(this.rows, this.depth, this.columns);
		this.cells.clear();
		int i;
		for (i = 0; i < indexes.size(); i++) {
			int cellIndex = indexes.get(i);
			// With columns 3, cell index 5 lands in row 1, column 2; columns is never 0 here
			// because cellIndexes returns an empty list in that case.
			int row = cellIndex / this.columns;
			int column = cellIndex % this.columns;

			SparseArray<FolderCellPosition> rowCells = this.cells.get(row);
			if (rowCells == null) {
				rowCells = new SparseArray<FolderCellPosition>();
				this.cells.put(row, rowCells);
			}

			FolderCellPosition position = new FolderCellPosition();
			position.column = column;
			position.row = row;
			position.index = i;
			rowCells.put(column, position);
		}
		this.count = i;
		this.maxRowSize = maxCellsInRow(this.cells);
	}

	private static int maxCellsInRow(
		SparseArray<SparseArray<FolderCellPosition>> c) {
		if ((c == null) || (c.size() == 0))
			return 0;
		int i = 0;
		for (int j = 0; j < c.size(); j++) {
			int k = c.valueAt(j).size();
			if (k > i)
				i = k;
		}
		return i;
	}

	public final void reset() {
		this.rows = 0;
		this.depth = 0;
		this.columns = 0;
		this.count = 0;
		this.cells.clear();
		this.maxRowSize = 0;
	}
}
