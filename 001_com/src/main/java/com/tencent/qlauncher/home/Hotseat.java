/*
 * Hosts the dock's CellLayout, sized to the dock's column and row counts, and keeps each docked
 * icon's column in step with its ItemInfo, reporting changes to the launcher manager through
 * moveItem. relayoutIcons places icons left to right in the order given by ViewTagComparator,
 * opening a one-column gap at a given index when enlarging. beginDragAt uses this to make room
 * under a drag point, and endDrag packs the icons again. insertItem instead shifts icons in place
 * for a new item. Two AnimatorSets, built once at inflate, fade and slide the bar in and out, and
 * theme changes swap its background.
 */
package com.tencent.qlauncher.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.theme.apply.ThemeChangeListener;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.view.ViewCompatHelper;

import java.util.ArrayList;
import java.util.Collections;

public class Hotseat extends FrameLayout implements ThemeChangeListener {
	private CellLayout cellLayout;
	private int columnCount;
	private int rowCount;
	/**
	 * Set by beginDrag or beginDragAt and cleared by endDrag. While it is set, beginDragAt does
	 * nothing, so a drag started with beginDrag gets no gap.
	 */
	private boolean dragging;
	private int barHeight;
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;

	public Hotseat(Context context) {
		this(context, null);
	}

	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Hotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// These counts may be negative here; onFinishInflate replaces such values with 4 columns
		// and 1 row.
		columnCount = LauncherManagerRefined.getDockbarXCount();
		rowCount = LauncherManagerRefined.getDockbarYCount();
	}

	final CellLayout getLayoutContainer() {
		return cellLayout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ThemeResources res = ThemeManager.getInstance().getTheme(getContext());
		// Registers for theme changes so that onThemeChanged can refresh the background.
		res.registerListener(this);

		setBackgroundDrawable(res.getDrawable("launcher_theme_dockbar_drawable_bg", 0, false));

		if (columnCount < 0)
			columnCount = 4;
		if (rowCount < 0)
			rowCount = 1;

		// The grid is optional; every later use checks cellLayout for null.
		cellLayout = (CellLayout) findViewById(R.id.layout);
		if (cellLayout != null) {
			cellLayout.setLayoutMode(CellLayout.MODE_CENTERED);
			cellLayout.setGridSize(columnCount, rowCount);
		}

		barHeight = getContext().getResources().getDimensionPixelSize(R.dimen.hotseat_bar_height);

		// Show runs alpha from 0 to 1 while translationY goes from barHeight (the bar pushed down
		// by its own height) to 0. Hide targets alpha 0 and translationY barHeight, starting from
		// the view's current values.
		ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0F, 1.0F });
		ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationY", new float[] { barHeight, 0.0F });

		showAnimator = new AnimatorSet();
		showAnimator.play(alphaIn).with(slideIn);
		showAnimator.setDuration(300L);
		showAnimator.addListener(new HotseatStartListener(this));

		ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0F });
		ObjectAnimator slideOut = ObjectAnimator.ofFloat(this, "translationY", new float[] { barHeight });

		hideAnimator = new AnimatorSet();
		hideAnimator.play(alphaOut).with(slideOut);
		hideAnimator.setDuration(300L);
		hideAnimator.addListener(new HotseatEndListener(this));
	}

	final void show() {
		ViewCompatHelper.refresh(this);
		setVisibility(View.VISIBLE);
	}

	final void hide() {
		setVisibility(View.INVISIBLE);
		ViewCompatHelper.refresh(this);
	}

	/**
	 * Drops all icons without a layout pass, rereads the dock counts and resizes the grid to them.
	 */
	final void refreshLayout() {
		if (cellLayout != null) {
			cellLayout.removeAllViewsInLayout();
		}
		columnCount = LauncherManagerRefined.getDockbarXCount();
		rowCount = LauncherManagerRefined.getDockbarYCount();
		if (cellLayout != null) {
			cellLayout.setGridSize(columnCount, rowCount);
		}
	}

	private ArrayList getChildrenSorted() {
		ArrayList child = new ArrayList();
		if (cellLayout != null) {
			for (int i = 0; i < cellLayout.getChildCount(); i++) {
				child.add(cellLayout.getChildAt(i));
			}
		}
		// The sort order defines columns in relayoutIcons: the j-th view here goes to column j, or
		// to j + 1 when it falls past an opened gap.
		Collections.sort(child, new ViewTagComparator(this));
		return child;
	}

	/**
	 * Out-of-range positions are ignored. Inside the used columns icons are only shifted when the
	 * target cell is occupied and the last column of the grid is free. A target past the used
	 * columns just widens the grid to xPos + 1.
	 */
	public final void insertItem(int xPos, int yPos) {
		if ((yPos >= 0) && (yPos < rowCount) && (xPos >= 0) && (xPos < columnCount)
				&& (cellLayout != null)) {
			// Example: columnCount 5, three used columns and an occupied target at column 1. The
			// grid grows to 4 columns, column 3 is free, so icons at columns 1 and 2 move to 2 and
			// 3. With all 5 columns used the grid stays at 5, and if column 4 is taken nothing
			// moves.
			int x = cellLayout.getCountX();
			if (xPos < x) {
				View cell = cellLayout.getChildAtCell(xPos, yPos);
				if (cell != null) {
					// The grid grows by one column but never past columnCount. Icons are shifted
					// only when its last column is free, so the last icon stays inside the grid.
					x = x + 1 > columnCount ? columnCount : x + 1;
					cellLayout.updateGridSize(x, rowCount);
					boolean lastColumnFree = cellLayout.getChildAtCell(x - 1, yPos) == null;

					// Shift every icon at or right of the insert position by one cell
					int count = cellLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = cellLayout.getChildAt(i);
						ItemInfo info = (ItemInfo) view.getTag();
						CellLayout.LayoutParams params = (CellLayout.LayoutParams) view
								.getLayoutParams();
						// The test checks only cellX, so icons at or right of xPos are moved on
						// every row.
						if (lastColumnFree && info.cellX >= xPos) {
							info.cellX += 1;
							params.cellX += 1;
							params.tmpCellX += 1;
							// The model, the layout params (including tmpCellX) and the cell
							// occupancy are all updated so they agree on the new column.
							LauncherApp.getInstance().getLauncherManager()
									.moveItem(info, info.containerId, info.screen, info.cellX,
											info.cellY);
							cellLayout.updateChildLayout(view);
							cellLayout.markCellsOccupied(view);
						}
					}
				}
			} else {
				resizeGrid(xPos + 1, rowCount);
			}
		}
	}

	private void resizeGrid(int columns, int rows) {
		// Clamps to the dock size: resizeGrid(7, 1) with 5 columns gives a 5 x 1 grid. Occupancy
		// is then re-marked for each view found inside the resized grid.
		columns = Math.max(0, Math.min(columns, columnCount));
		rows = Math.max(0, Math.min(rows, rowCount));
		if (cellLayout != null) {
			cellLayout.updateGridSize(columns, rows);

			for (int y = 0; y < cellLayout.getCountY(); y++) {
				for (int x = 0; x < cellLayout.getCountX(); x++) {
					View view = cellLayout.getChildAtCell(x, y);
					if (view != null) {
						cellLayout.markCellsOccupied(view);
					}
				}
			}
		}
	}

	private void relayoutIcons(boolean enlarge, int indexBase0, boolean isDraging) {
		ArrayList child = getChildrenSorted();

		int childCount = child.size();
		// Enlarging adds one column, capped at columnCount: 3 icons in a 5-column dock give 4
		// columns, while 5 icons stay at 5.
		int jCount = enlarge ? (childCount + 1 > columnCount ? columnCount : childCount + 1)
				: childCount;
		float cellWidth = CellLayout.getCellWidth(LauncherManagerRefined.getWorkspaceXCount());
		// On workspaces of at most 4 columns, dock cells match the workspace cell width until the
		// dock needs 5 or more columns, then shrink to the 5-column width. Wider workspaces always
		// use their own cell width.
		if ((cellLayout != null) && (LauncherManagerRefined.getWorkspaceXCount() <= 4)) {
			if (jCount < 5) {
				cellLayout.setCellSize(cellWidth, barHeight);
			} else {
				cellWidth = CellLayout.getCellWidth(5);
				cellLayout.setCellSize(cellWidth, barHeight);
			}
		} else if (cellLayout != null) {
			cellLayout.setCellSize(cellWidth, barHeight);
		}

		if (cellLayout != null) {
			cellLayout.updateGridSize(jCount, rowCount);
		}

		for (int j = 0; j < childCount; j++) {
			View view = (View) child.get(j);
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) view.getLayoutParams();
			int targetXPos = j;
			// Icons from indexBase0 onward move one column right, leaving indexBase0 empty: 3
			// icons with indexBase0 1 land at columns 0, 2 and 3. No gap is made once the dock is
			// full, and with enlarge false icons are packed into columns 0 to n - 1.
			if (enlarge && ((childCount < columnCount) && (j >= indexBase0))) {
				targetXPos = j + 1;
			}

			ItemInfo info = (ItemInfo) view.getTag();
			// Only icons whose column changed are passed to moveItem.
			if (info.cellX != targetXPos) {
				info.cellX = targetXPos;
				LauncherApp.getInstance().getLauncherManager()
						.moveItem(info, info.containerId, info.screen, info.cellX, info.cellY);
			}
			params.cellX = targetXPos;
			params.tmpCellX = targetXPos;
			if (cellLayout != null) {
				// During a drag the child layout is not updated here, and reorderCells is called
				// below instead of requestLayout.
				if (!isDraging) {
					cellLayout.updateChildLayout(view);
				}
				cellLayout.markCellsOccupied(view);
			}
		}

		if (isDraging) {
			if (cellLayout != null) {
				int[] cellXY = new int[2];
				cellLayout.reorderCells(indexBase0, 0, 1, 1, cellXY, 0);
			}
		} else if (cellLayout != null) {
			cellLayout.requestLayout();
		}
	}

	public final void relayout(boolean enlarge, int indexBase0) {
		relayoutIcons(enlarge, indexBase0, false);
	}

	public final CellLayout getCellLayout() {
		return cellLayout;
	}

	public final void beginDrag() {
		if (!dragging) {
			dragging = true;
		}
	}

	public final void beginDragAt(float[] point) {
		if ((!dragging) && (cellLayout != null)) {
			dragging = true;
			// Works on a copy, so the caller's array keeps its original coordinates.
			float[] localPoint = { point[0], point[1] };
			toLocalCoords(localPoint);
			// The column under the drag point becomes the gap.
			relayoutIcons(true, cellLayout.getCellXFromPosition(localPoint[0]), true);
		}
	}

	public final void endDrag() {
		if (dragging) {
			dragging = false;
			// Packs the icons back into consecutive columns without a gap.
			relayoutIcons(false, -1, true);
		}
	}

	private void toLocalCoords(float[] point) {
		if (cellLayout != null) {
			// Expects a point in this view's parent coordinates and converts it to CellLayout
			// coordinates by removing both views' offsets.
			point[0] = point[0] - getLeft() - cellLayout.getLeft();
			point[1] = point[1] - getTop() - cellLayout.getTop();
		}
	}

	public final void animateOut(boolean isFullThemeSupport) {
		// Cancelling the opposite set first keeps both sets from animating alpha and translationY
		// at once; a zero duration jumps to the end state.
		showAnimator.cancel();
		hideAnimator.setDuration(isFullThemeSupport ? 300L : 0L);
		hideAnimator.start();
	}

	public final void animateIn(boolean isFullThemeSupport) {
		hideAnimator.cancel();
		showAnimator.setDuration(isFullThemeSupport ? 300L : 0L);
		showAnimator.start();
	}

	@Override
	public final void onThemeChanged() {
		// Fetches the current theme again and registers on it before applying its dock background.
		ThemeResources res = ThemeManager.getInstance().getTheme(getContext());
		res.registerListener(this);
		setBackgroundDrawable(res.getDrawable("launcher_theme_dockbar_drawable_bg", 0, false));
	}
}
