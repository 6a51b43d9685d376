/*
 * Draws a 3x3 unlock-pattern grid and turns touch gestures into an ordered list of cells. Touches
 * are mapped to cells through central hit zones, and each new cell is appended to selectedCells
 * and marked in cellChecked. The listener is told when a pattern starts and is handed the cells
 * when the finger lifts. onDraw paints every cell bitmap plus a line through the chosen cells,
 * ending at the finger or at an animated point. In Animate mode the stored pattern is replayed
 * step by step over time. On save and restore, the pattern travels as bytes through
 * LockPatternUtils together with the display mode.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockPatternView extends View {
	private DisplayMode displayMode;
	private final Path linePath;
	private final Rect invalidRect;
	/**
	 * Cells are kept in entry order. cellChecked mirrors membership by [row][column], and
	 * getCellAt rejects checked cells, so no cell is added twice in one gesture.
	 */
	private ArrayList selectedCells;
	private boolean[][] cellChecked;
	private OnPatternListener listener;
	private float cellWidth, cellHeight, inProgressX, inProgressY;
	private Paint bitmapPaint, pathPaint;
	private Bitmap normalBitmap, touchedBitmap;
	private int bitmapOffsetX, bitmapOffsetY;
	private int bitmapWidth, bitmapHeight;

	private long startTime;

	private boolean patternInProgress;

	/**
	 * pathFactor sets the dirty-rectangle inset around the drawn line (cellWidth * pathFactor /
	 * 2). hitFactor is the central share of a cell that registers a touch.
	 */
	private float pathFactor;
	private float hitFactor;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet wat) {
		super(context, wat);

		bitmapPaint = new Paint();
		pathPaint = new Paint();
		selectedCells = new ArrayList(9);
		cellChecked = new boolean[3][3];
		inProgressX = -1;
		inProgressY = -1;
		displayMode = DisplayMode.Correct;
		patternInProgress = false;
		pathFactor = .5f;
		hitFactor = .6f;
		linePath = new Path();
		invalidRect = new Rect();

		setClickable(true);

		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(getContext().getResources().getColor(R.color.holo_blue_dark));
		pathPaint.setAlpha(153);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		normalBitmap = loadBitmap(R.drawable.launcher_screenlock_cell_normal);
		touchedBitmap = loadBitmap(R.drawable.launcher_screenlock_cell_touched);
		bitmapWidth = normalBitmap.getWidth();
		bitmapHeight = normalBitmap.getHeight();

		// Cells are square and sized from the full screen width minus horizontal padding, not from
		// the measured width. For example, a 1080 px screen with no padding gives 360 px cells.
		cellWidth = (ScreenMetrics.getInstance(context).getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
		cellHeight = cellWidth;

		// These offsets center the cell bitmap within its cell: a 360 px cell with a 120 px bitmap
		// gives an offset of 120.
		bitmapOffsetY = (int) ((cellHeight - bitmapHeight) / 2);
		bitmapOffsetX = (int) ((cellWidth - bitmapWidth) / 2);
	}

	private Bitmap loadBitmap(int id) {
		return BitmapLoader.getInstance().decodeResource(getContext().getResources(), id);
	}

	public final void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/**
	 * Copies the cells in, marks each one checked, then applies the mode. Animate clears those
	 * marks again so that playback can re-mark them.
	 */
	private void setPattern(DisplayMode displayMode, List pattern) {
		selectedCells.clear();
		selectedCells.addAll(pattern);
		clearCheckedCells();
		Iterator iterator = pattern.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Cell cell = (Cell) iterator.next();
			cellChecked[cell.getRow()][cell.getColumn()] = true;
		} while (true);
		setDisplayMode(displayMode);
	}

	public final void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		// Animate needs at least one cell and throws otherwise. It records the start time that
		// onDraw measures from, puts the moving end at the first cell's center, and clears all
		// marks.
		if (displayMode == DisplayMode.Animate) {
			if (selectedCells.size() == 0)
				throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
			startTime = SystemClock.elapsedRealtime();
			Cell cell = (Cell) selectedCells.get(0);
			inProgressX = getCellX(cell.getColumn());
			inProgressY = getCellY(cell.getRow());
			clearCheckedCells();
		}
		invalidate();
	}

	public final void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		selectedCells.clear();
		clearCheckedCells();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private void clearCheckedCells() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cellChecked[i][j] = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The view is kept square at the smaller side; a 1080x1500 spec gives 1080x1080.
		final int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	/**
	 * Returns null when the touch misses every hit zone or lands on an already-checked cell. If
	 * the jump skips exactly one cell in a straight row, column or diagonal, that middle cell is
	 * added first. For example, last (0,0) and new (2,0) give dRow 2 and dColumn 0, so (1,0) goes
	 * in before (2,0); (0,0) to (2,2) fills (1,1). For any other move, outlineCell equals the last
	 * cell, which is already checked, so nothing extra is added.
	 */
	private Cell detectCellAt(float x, float y) {
		final Cell cell = getCellAt(x, y);
		if (cell == null) {
			return null;
		}

		ArrayList cellPath = selectedCells;
		Cell outlineCell = null;
		if (!cellPath.isEmpty()) {
			// fill in a cell skipped over between the last cell and this one
			final Cell last = (Cell) cellPath.get(cellPath.size() - 1);
			final int dRow = cell.row - last.row;
			final int dColumn = cell.column - last.column;
			final int fillInGapRow = last.row;
			final int fillInGapColumn = last.column;
			outlineCell = Cell.of(
					Math.abs(dRow) == 2 && Math.abs(dColumn) != 1 ? last.row + ((dRow <= 0) ? -1 : 1) : fillInGapRow,
							Math.abs(dColumn) == 2 && Math.abs(dRow) != 1 ? last.column + ((dColumn <= 0) ? -1 : 1) : fillInGapColumn);
		}
		if (outlineCell != null && !cellChecked[outlineCell.row][outlineCell.column]) {
			addCell(outlineCell);
		}
		addCell(cell);
		return cell;
	}

	private void addCell(Cell cell) {
		cellChecked[cell.getRow()][cell.getColumn()] = true;
		selectedCells.add(cell);
	}

	private Cell getCellAt(float x, float y) {
		final int row = getRowIndex(y);
		if (row >= 0) {
			final int column = getColumnIndex(x);
			if (column >= 0 && !cellChecked[row][column]) {
				return Cell.of(row, column);
			}
		}
		return null;
	}

	/**
	 * Only the central hitFactor share of each row counts. With 100 px cells and a factor of 0.6,
	 * row 0 spans 20..80 px below the top padding and row 1 spans 120..180. A y in the 80..120 gap
	 * returns -1, so a finger can pass between cells.
	 */
	private int getRowIndex(float y) {
		float squareHeight = cellHeight;
		float hitSize = squareHeight * hitFactor;
		float hitBuffer = (squareHeight - hitSize) / 2f + getPaddingTop();
		for (int i = 0; i < 3; i++) {
			final float hitTop = hitBuffer + i * squareHeight;
			if ((y >= hitTop) && (y <= hitTop + hitSize)
					) {
				return i;
			}
		}
		return -1;
	}

	private int getColumnIndex(float x) {
		float squareWidth = cellWidth;
		float hitSize = squareWidth * hitFactor;
		float hitBufferX = (squareWidth - hitSize) / 2f + getPaddingLeft();
		for (int i = 0; i < 3; i++) {
			final float hitLeft = hitBufferX + i * squareWidth;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		boolean handled = false;
		performClick();
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every touch down discards the previous pattern. patternInProgress is set true only
			// when a listener is present; otherwise the trailing line is not turned on here.
			resetPattern();
			Cell cell = detectCellAt(x, y);
			if (cell != null && listener != null) {
				patternInProgress = true;
				displayMode = DisplayMode.Correct;
				listener.onPatternStart();
			} else if (listener != null) {
				patternInProgress = false;
			}
			if (cell != null) {
				final float startX = getCellX(cell.column);
				final float startY = getCellY(cell.row);

				final float widthOffset = cellWidth / 2f;
				final float heightOffset = cellHeight / 2f;
				invalidate((int) (startX - widthOffset), (int) (startY - heightOffset),
						(int) (startX + widthOffset), (int) (startY + heightOffset)
						);
			}
			inProgressX = x;
			inProgressY = y;
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			final int count_prev = selectedCells.size();
			Cell hitCell = detectCellAt(x, y);
			final int count_now = selectedCells.size();
			if (hitCell != null && listener != null) {
				// A count of 1 right after a hit means the first cell was entered during a move
				// rather than at touch down, so the start is reported here instead.
				if (count_now == 1) {
					patternInProgress = true;
					listener.onPatternStart();
				}
			}
			final float dx = Math.abs(x - inProgressX);
			final float dy = Math.abs(y - inProgressY);
			// Moves smaller than 1% of a cell width, measured as dx + dy, skip the redraw; with
			// 360 px cells, anything under 3.6 px is ignored.
			if (dx + dy > cellWidth * 0.01f) {
				float oldX = inProgressX;
				float oldY = inProgressY;
				inProgressX = x;
				inProgressY = y;

				// The dirty region spans from the last cell's center to both the new and the old
				// finger position, widened by the inset (90 px for 360 px cells). This erases the
				// old trailing line and paints the new one.
				if (patternInProgress && count_now > 0) {
					final ArrayList pattern = selectedCells;
					float inset = cellWidth * pathFactor * 0.5f;
					final Cell lastCell = (Cell) pattern.get(count_now - 1);
					final float lastCellCenterX = getCellX(lastCell.column);
					final float lastCellCenterY = getCellY(lastCell.row);
					float left;
					float top;
					float right;
					float bottom;
					if (lastCellCenterX < x) {
						left = lastCellCenterX;
						right = x;
					} else {
						left = x;
						right = lastCellCenterX;
					}
					if (lastCellCenterY < y) {
						top = lastCellCenterY;
						bottom = y;
					} else {
						top = y;
						bottom = lastCellCenterY;
					}
					invalidRect.set((int) (left - inset),
							(int) (top - inset),
							(int) (right + inset),
							(int) (bottom + inset));
					if (lastCellCenterX < oldX) {
						left = lastCellCenterX;
						right = oldX;
					} else {
						left = oldX;
						right = lastCellCenterX;
					}
					if (lastCellCenterY < oldY) {
						top = lastCellCenterY;
						bottom = oldY;
					} else {
						top = oldY;
						bottom = lastCellCenterY;
					}
					invalidRect.union((int) (left - inset),
							(int) (top - inset),
							(int) (right + inset),
							(int) (bottom + inset)
							);
					if (hitCell != null) {
						final float curCellCenterX = getCellX(hitCell.column);
						final float curCellCenterY = getCellY(hitCell.row);
						float minX, maxX, minY, maxY;
						// The index reduces to count_prev - 1, the last cell before this move, so
						// a gap cell filled in by detectCellAt falls inside the span. This
						// rectangle replaces the one built above and is widened by half a cell on
						// each side so that both bitmaps repaint.
						if (count_now >= 2) {
							final Cell preLastCell = (Cell) pattern.get(
									(count_now - 1) - (count_now - count_prev)
									);
							final float preLastCellCenterX = getCellX(preLastCell.column);
							final float preLastCellCenterY = getCellY(preLastCell.row);
							if (curCellCenterX < preLastCellCenterX) {
								minX = curCellCenterX;
								maxX = preLastCellCenterX;
							} else {
								minX = preLastCellCenterX;
								maxX = curCellCenterX;
							}
							if (curCellCenterY < preLastCellCenterY) {
								minY = curCellCenterY;
								maxY = preLastCellCenterY;
							} else {
								minY = preLastCellCenterY;
								maxY = curCellCenterY;
							}
						} else {
							minX = curCellCenterX;
							minY = curCellCenterY;
							maxY = curCellCenterY;
							maxX = curCellCenterX;
						}
						final float widthOffset = cellWidth / 2f;
						final float heightOffset = cellHeight / 2f;
						invalidRect.set((int) (minX - widthOffset),
								(int) (minY - heightOffset),
								(int) (maxX + widthOffset),
								(int) (maxY + heightOffset)
								);
					}
					invalidate(invalidRect);
				} else {
					invalidate();
				}
			}
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			// The pattern is reported only if at least one cell was chosen. The listener receives
			// selectedCells itself, which the next touch down clears. Clearing patternInProgress
			// removes the trailing line on the redraw.
			if (!selectedCells.isEmpty() && listener != null) {
				patternInProgress = false;
				listener.onPatternDetected(selectedCells);
				invalidate();
			}
			handled = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel discards the cells without notifying the listener.
			resetPattern();
			if (listener != null) {
				patternInProgress = false;
			}
			handled = true;
			break;
		}

		return handled;
	}

	private float getCellX(int column) {
		// Returns the cell's center; for example, column 1 with 360 px cells and no padding gives
		// 540.
		return getPaddingLeft() + (cellWidth * column) + cellWidth / 2f;
	}

	private float getCellY(int row) {
		return getPaddingTop() + (row * cellHeight) + cellHeight / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float squareWidth = cellWidth;
		final float squareHeight = cellHeight;
		final ArrayList pattern = selectedCells;
		final int patternSize = pattern.size();
		final boolean[][] checked = cellChecked;

		if (displayMode == DisplayMode.Animate) {

			// Each cell takes 700 ms, plus one extra slot that shows the full pattern before the
			// loop restarts, so three cells make a 2800 ms cycle. At 1050 ms animationPosition is
			// 1: cell 0 is marked and the end sits halfway (350/700) toward cell 1. From 2100 ms
			// on, all three cells are marked and the end stays where it was last placed.
			int numCircles = (patternSize + 1) * 700;

			int currentTime = (int) (SystemClock.elapsedRealtime() - startTime) % numCircles;
			int animationPosition = currentTime / 700;

			clearCheckedCells();

			for (int i = 0; i < animationPosition; i++) {
				Cell cell = (Cell) pattern.get(i);
				checked[cell.getRow()][cell.getColumn()] = true;
			}

			if (animationPosition > 0 && animationPosition < patternSize) {
				float percentageNextCircle = (currentTime % 700) / 700f;

				Cell currentCell = (Cell) pattern.get(animationPosition - 1);
				float centerX = getCellX(currentCell.column);
				float centerY = getCellY(currentCell.row);

				Cell nextCell = (Cell) pattern.get(animationPosition);
				float dx = percentageNextCircle * (getCellX(nextCell.column) - centerX);
				float dy = percentageNextCircle * (getCellY(nextCell.row) - centerY);
				inProgressX = centerX + dx;
				inProgressY = centerY + dy;
			}
			// Invalidating from inside onDraw keeps frames coming for as long as the mode is
			// Animate.
			invalidate();
		}

		int startX = getPaddingTop();
		int startY = getPaddingLeft();

		pathPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.screenlock_cell_path));

		final Path currentPath = linePath;
		currentPath.rewind();
		for (int i = 0; i < 3; i++) {
			float topY = i * squareHeight + startX;
			for (int j = 0; j < 3; j++) {
				float leftX = startY + j * squareWidth;
				// All nine cells are drawn, using the touched bitmap for checked ones.
				drawCell(canvas, (int) leftX, (int) topY, checked[i][j]);
			}
		}
		boolean anyCircles = false;
		// The path follows the pattern only up to the first unchecked cell, so in Animate mode
		// just the cells reached so far are joined.
		for (int i = 0; i < patternSize; i++) {
			final Cell cell = (Cell) pattern.get(i);
			if (!checked[cell.row][cell.column]) {
				break;
			}
			anyCircles = true;

			final float centerX = getCellX(cell.column);
			final float centerY = getCellY(cell.row);
			if (i == 0) {
				currentPath.moveTo(centerX, centerY);
			} else {
				currentPath.lineTo(centerX, centerY);
			}
		}

		// The trailing segment to the finger or the animated point is drawn only when at least one
		// cell is on the path.
		if ((patternInProgress || displayMode == DisplayMode.Animate) && anyCircles) {
			currentPath.lineTo(inProgressX, inProgressY);
		}

		canvas.drawPath(currentPath, pathPaint);

		boolean oldFlag = (bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setFilterBitmap(oldFlag); // restore the previous flag
	}

	private void drawCell(Canvas canvas, int left, int top, boolean isCurrentCellChecked) {
		int mLeft = bitmapOffsetX;
		int mTop = bitmapOffsetY;
		canvas.drawBitmap(isCurrentCellChecked ? touchedBitmap : normalBitmap, left + mLeft, top + mTop, bitmapPaint);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superSavedState = super.onSaveInstanceState();
		return new com.tencent.qlauncher.folder.SavedState(superSavedState, LockPatternUtils.toBytes(selectedCells), displayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable savedState) {
		com.tencent.qlauncher.folder.SavedState ss = (com.tencent.qlauncher.folder.SavedState) savedState;
		super.onRestoreInstanceState(ss.getSuperState());
		// Cells are restored through setPattern in Correct mode, then the saved mode is assigned
		// directly, so setDisplayMode's Animate setup and its empty-pattern check do not run
		// again.
		setPattern(DisplayMode.Correct, LockPatternUtils.fromBytes(ss.getSerializedPattern()));
		displayMode = DisplayMode.values()[ss.getDisplayMode()];
	}

	/**
	 * The top margin is the dimension minus bitmapOffsetY, so the first row's bitmap, not its cell
	 * edge, lands at that offset: a dimension of 200 with an offset of 120 gives 80. It is applied
	 * only to RelativeLayout params.
	 */
	public final void updateLayoutMargins() {
		if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) getLayoutParams())
			.setMargins(0, getResources().getDimensionPixelSize(R.dimen.private_folder_screenlock_margin_top) - bitmapOffsetY, 0, 0);
		}
	}
}
