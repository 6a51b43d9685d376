/*
 * Holds the nine shared row/column cells of a 3 x 3 grid, built once in a static block. of() hands
 * out those same instances, so no other Cell objects exist.
 */
package com.tencent.qlauncher.folder;

/**
 * One dot of the 3 x 3 pattern grid of LockPatternView. The nine cells are made once and shared,
 * so cells of a pattern can be compared by identity.
 */
public final class Cell {
    /**
     * Indexed as CELLS[row][column]. It is filled before any caller can reach of().
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                CELLS[i][j] = new Cell(i, j);
            }
        }
    }

    public final int row;
    public final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Out-of-range values are rejected, not wrapped. For example, of(1, 2) always returns
     * CELLS[1][2], and of(3, 0) throws IllegalArgumentException.
     */
    public static Cell of(int row, int column) {
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("row and column must be in 0..2");
        }
        return CELLS[row][column];
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    @Override
    public final String toString() {
        return "(row=" + this.row + ",clmn=" + this.column + ")";
    }
}
