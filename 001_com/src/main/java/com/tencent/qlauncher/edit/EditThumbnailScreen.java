/*
 * Shows one thumbnail per workspace screen in a horizontal strip, five to a page, and serves as a
 * drop target for items dragged in edit mode. rebuildThumbnails draws each screen's CellLayout
 * into a bitmap shown by an ImageView, onMeasure sizes the thumbnails from the screen width and
 * the first screen's aspect ratio, and onLayout places them left to right. Drag callbacks turn the
 * pointer into strip coordinates and use indexAtX to get a screen index. That index drives a
 * delayed highlight on enter and item placement in onDrop. Page changes run through one shared
 * Scroller that computeScroll advances each frame.
 */
package com.tencent.qlauncher.edit;

import com.tencent.tms.qube.memory.BitmapLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.BitmapWrapDrawable;
import com.tencent.qlauncher.common.DelayedTask;
import com.tencent.qlauncher.drag.DragBounds;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.drag.DropTarget;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.home.WorkspaceScreen;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class EditThumbnailScreen extends ViewGroup implements DropTarget, DragItem {

	/**
	 * Scratch cell coordinates that CellLayout.findCell fills in onDrop; they are only meaningful
	 * right after the call that filled them.
	 */
	private final int[] tempLocation = new int[2];

	private Scroller scroller;
	private LauncherUI launcherController;

	// Pad the items with horizontally.
	private int horizontalPadding;

	private int thumbHeight;
	private int thumbWidth;
	private int screenWidth;
	private int workspaceHeight;

	/**
	 * Index of the highlighted thumbnail, or -1 for none; highlightScreen returns early when asked
	 * for this same index.
	 */
	private int selectedIndex = -1;
	/**
	 * Thumbnail index seen at the last onDragEnter, or -1; it stops the highlight task from being
	 * rescheduled while the pointer stays on one thumbnail.
	 */
	private int lastTargetIndex = -1;

	/**
	 * Reused output buffer for toLocalPoint, so each drag callback avoids allocating a new array.
	 */
	private float[] dragPoint = new float[2];

	/**
	 * Holds at most one pending highlight task; it is cancelled whenever the target changes or the
	 * drag leaves.
	 */
	private final DelayedTask delayedRunner = new DelayedTask();

	/**
	 * Vertical offset that centres thumbnails in workspaceHeight; it is negative if a thumbnail is
	 * taller than that height.
	 */
	private int topOffset;

	/**
	 * Thumbnails per page; the width formula, indexAtX and every page clamp all depend on it.
	 */
	private static final int MAX_SCREEN_PER_VIEW = 5;

	public EditThumbnailScreen(Context context) {
		this(context, null);
	}

	public EditThumbnailScreen(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Every later method uses the controller captured here without a null check.
		launcherController = LauncherUI.peekInstance();

		scroller = new Scroller(context);
		screenWidth = ScreenMetrics.getInstance(context).getWidth();
		horizontalPadding = getResources().getDimensionPixelSize(R.dimen.edit_Thumbnail_h_padding);
		workspaceHeight = getResources().getDimensionPixelSize(R.dimen.workspace_edit_height);
	}

	/**
	 * Get width and height of thumbnail.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		CellLayout cellLayout = ((WorkspaceScreen) launcherController.getWorkspace().getChildAt(0))
				.getCellLayout();
		// A page holds 2 paddings of left margin plus 5 × (width + 2 paddings), which is 12
		// paddings in all, so five thumbnails exactly fill the screen width: 1080 px with 10 px
		// padding gives (1080 − 120) / 5 = 192.
		thumbWidth = (screenWidth - horizontalPadding * 12) / MAX_SCREEN_PER_VIEW;
		// Keeps the first screen's aspect ratio, multiplying before dividing so integer precision
		// holds: a 1000 × 1500 layout at width 192 gives 288. The workspace must have at least one
		// screen when this runs.
		thumbHeight = cellLayout.getLayoutHeight() * thumbWidth / cellLayout.getLayoutWidth();
		topOffset = (workspaceHeight - thumbHeight) / 2;
		int childCount = getChildCount();
		for (int a = 0; a < childCount; a++) {
			View view = getChildAt(a);
			view.measure(MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(thumbHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// The first thumbnail starts two paddings in from the left edge.
		int lastRight = horizontalPadding * 2;
		for (int a = 0; a < childCount; a++) {
			View v = getChildAt(a);
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			final int width = v.getMeasuredWidth();
			final int height = v.getMeasuredHeight();
			final int nextRight = width + horizontalPadding * 2;
			v.layout(lastRight, topOffset, lastRight + width, topOffset + height);
			lastRight += nextRight;
			// When the next advance would reach or cross a multiple of the strip width, two extra
			// paddings are added. With width 1080, padding 10 and thumbnail 192, the fifth
			// thumbnail moves to 888–1080 and the sixth starts at 1100, so each later page opens
			// with the same 20 px margin as the first.
			if (lastRight / getWidth() < (lastRight + nextRight) / getWidth()) {
				lastRight += horizontalPadding * 2;
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current position; invalidate keeps frames coming
		// until the animation finishes.
		if (scroller.computeScrollOffset()) {
			if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
			}
			invalidate();
		}
	}

	public final void scrollToPrevious() {
		if (getWidth() != 0) {
			// The target page is the current page minus one, clamped to 0 … (childCount − 1) / 5;
			// twelve thumbnails give pages 0 to 2. The width check avoids dividing by zero before
			// layout.
			scrollToScreen(Math.max(0, Math.min(getScrollX() / getWidth() - 1, (getChildCount() - 1) / MAX_SCREEN_PER_VIEW)), 300);
		}
	}

	public final void scrollToNext() {
		if (getWidth() != 0) {
			scrollToScreen(Math.max(0, Math.min(getScrollX() / getWidth() + 1, (getChildCount() - 1) / MAX_SCREEN_PER_VIEW)), 300);
		}
	}

	public final boolean canAcceptDrop(int locX, int locY, int screen) {
		return true;
	}

	@Override
	public final boolean isDropEnabled() {
		return true;
	}

	public final boolean isDragEnabled() {
		return true;
	}

	@Override
	public final void onDrop(final DragObject dragObject) {
		// Only the pointer position matters here; the thumbnail under it picks the destination
		// screen.
		dragPoint = toLocalPoint(dragObject.x, dragObject.y, dragObject.offsetX, dragObject.offsetY,
				dragObject.bounds, dragPoint);
		int targetIndex = indexAtX(dragPoint[0]);

		Workspace workspace = launcherController.getWorkspace();
		WorkspaceScreen targetScreen = (WorkspaceScreen) workspace.getChildAt(targetIndex);
		// There is no workspace screen at that index, so the drop ends without any placement.
		if (null == targetScreen) {
			return;
		}
		List<DragItem2> dragItems = dragObject.items;
		// The workspace switches to the target page before the item check, so even an empty drop
		// changes the page.
		workspace.snapToPage(targetIndex);
		if (null == dragItems || dragItems.isEmpty()) {
			return;
		}
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		List<ItemCollection> folderList = new ArrayList<ItemCollection>();

		// 放置的目的地。
		CellLayout cellLayout = targetScreen.getCellLayout();

		// 被放置的项。
		ItemInfo droppedItem = dragItems.get(0).info;

		// Collects every non-null item, removes app shortcuts from their source folder, and
		// records each touched folder once.
		for (int a = 0; a < dragItems.size(); ++a) {
			if (null == dragItems.get(a)) {
				continue;
			}
			if (null == dragItems.get(a).info) {
				continue;
			}

			list.add(dragItems.get(a).info);

			// 重整文件夹
			if (null != dragItems.get(a).folder) {
				if (!folderList.contains(dragItems.get(a).folder)) {
					folderList.add(dragItems.get(a).folder);
				}

				if (dragItems.get(a).info instanceof AppShortcutInfo) {
					dragItems.get(a).folder.removeItem((AppShortcutInfo) dragItems.get(a).info);
				}
			} else if (!(dragObject.source instanceof Folder)) {
				dragItems.get(a);
			}
		}

		// Folders are checked only after all removals, once each.
		if (!folderList.isEmpty()) {
			for (ItemCollection folder : folderList) {
				launcherController.checkFolderEmpty(folder);
			}
		}

		// A single item reuses the workspace's existing drag view when there is one; otherwise it
		// gets a new view.
		if (list.size() == 1) {
			// 只有一个项，则直接创建一个图标拖放过去
			View child = workspace.getDragView();
			if (null == child) {
				child = launcherController.createItemView(droppedItem, cellLayout);
			}

			// findCell writes the free cell into tempLocation; acceptDrop has already used
			// findCell to confirm that a single item fits.
			cellLayout.findCell(tempLocation, droppedItem.spanX, droppedItem.spanY);
			workspace.addItemAt(child, -100L, targetIndex,
					tempLocation[0], tempLocation[1], droppedItem.spanX, droppedItem.spanY);
			// The cell saved to the model is read back from the view's layout params after
			// addItemAt, not from tempLocation.
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) child.getLayoutParams();
			cellLayout.occupyView(child);

			LauncherApp.getInstance().getLauncherManager()
					.moveItem(droppedItem, -100L, targetIndex, params.cellX,
							params.cellY);

			// The item animates from its drag bounds into place only when those bounds carry an
			// animation.
			if (null != dragObject.bounds && dragObject.bounds.hasAnimation()) {
				launcherController.getDragLayer().animateViewIntoPosition(dragObject.bounds, child, null, 0, 0);
			}
		} else {
			// Multiple items always get fresh views, and their views are collected for a single
			// group animation.
			List<LauncherItemView> views = new ArrayList<LauncherItemView>(list.size());
			for (int a = 0; a < list.size(); ++a) {
				droppedItem = list.get(a);
				View child = launcherController.createItemView(droppedItem, cellLayout);
				// Auto-fill takes the next free cell. An item already on this screen and dragged
				// from the workspace keeps its old cell. Anything else takes the next free cell.
				if (workspace.isAutoFillVacant()) {
					cellLayout.findCell(tempLocation, droppedItem.spanX, droppedItem.spanY);
					workspace.addItemAt(child, -100L, targetIndex,
							tempLocation[0], tempLocation[1], droppedItem.spanX, droppedItem.spanY);
				} else if (droppedItem.screen == targetIndex && dragObject.source instanceof Workspace) {
					workspace.addItemAt(child, -100L, droppedItem.screen,
							droppedItem.cellX, droppedItem.cellY, droppedItem.spanX, droppedItem.spanY);
				} else {
					cellLayout.findCell(tempLocation, droppedItem.spanX, droppedItem.spanY);
					workspace.addItemAt(child, -100L, targetIndex,
							tempLocation[0], tempLocation[1], droppedItem.spanX, droppedItem.spanY);
				}
				CellLayout.LayoutParams params = (CellLayout.LayoutParams) child.getLayoutParams();
				// Marking the cells occupied after each add makes the next findCell in the loop
				// pick a different cell.
				cellLayout.occupyView(child);

				LauncherApp.getInstance().getLauncherManager().moveItem(droppedItem,
						-100L, targetIndex, params.cellX, params.cellY);

				views.add((LauncherItemView) child);
			}
			if (null != dragObject.bounds && dragObject.bounds.hasAnimation()) {
				launcherController.getDragLayer().animateViewsIntoPosition(dragObject.bounds, views, 300, null);
			}
		}
		// Reached by both placement branches but not by the early returns above.
		workspace.finishDrop(dragObject);
	}

	/**
	 * Left empty, so moving between thumbnails during one drag does not schedule a new highlight;
	 * only onDragEnter does.
	 */
	@Override
	public final void onDragOver(DragObject dragObject) {
	}

	@Override
	public final void onDragEnter(DragObject dragObject) {
		dragPoint = toLocalPoint(dragObject.x, dragObject.y, dragObject.offsetX, dragObject.offsetY,
				dragObject.bounds, dragPoint);
		int targetIndex = indexAtX(dragPoint[0]);
		// A new target cancels the pending task and schedules a ThumbnailClickListener for it
		// after 300 ms.
		if (targetIndex != lastTargetIndex) {
			lastTargetIndex = targetIndex;
			delayedRunner.cancel();

			delayedRunner.setListener(new ThumbnailClickListener(this, targetIndex));
			delayedRunner.schedule(300L);
		}
	}

	@Override
	public final void onDragExit(DragObject dragObject) {
		delayedRunner.cancel();

		// Resetting to -1 lets a re-entry over the same thumbnail schedule again, and
		// highlightScreen(-1) clears the dimming.
		lastTargetIndex = -1;
		highlightScreen(-1);
	}

	@Override
	public final boolean acceptDrop(DragObject dragObject) {
		dragPoint = toLocalPoint(dragObject.x, dragObject.y, dragObject.offsetX, dragObject.offsetY,
				dragObject.bounds, dragPoint);
		int targetIndex = indexAtX(dragPoint[0]);
		// Rejects pointer positions past the last thumbnail or left of the strip.
		if (targetIndex < 0 || targetIndex >= getChildCount()) {
			return false;
		}

		Workspace workspace = launcherController.getWorkspace();
		WorkspaceScreen targetScreen = (WorkspaceScreen) workspace.getChildAt(targetIndex);
		if (null == targetScreen) {
			return false;
		}

		// 检查目标屏是否还有足够的空间
		CellLayout cellLayout = targetScreen.getCellLayout();
		List<DragItem2> dragItems = dragObject.items;

		List<ItemInfo> list = new ArrayList<ItemInfo>();
		if (null != dragItems && !dragItems.isEmpty()) {
			for (int a = 0; a < dragItems.size(); ++a) {
				if (null == dragItems.get(a)) {
					continue;
				}
				// 拖动 item 为 null，直接跳过。
				if (null == dragItems.get(a).info) {
					continue;
				}
				list.add(dragItems.get(a).info);
			}
		}

		// One item needs a real free cell for its span. Several items are only compared by count
		// with the layout's capacity, so three items against a capacity of 2 are rejected with the
		// out-of-space toast.
		if (null != dragItems && !dragItems.isEmpty()) {
			if (1 == dragItems.size()) {
				ItemInfo dragInfo = list.get(0);
				// 查找能放下该项的位置
				if (!cellLayout.findCell(null, dragInfo.spanX, dragInfo.spanY)) {
					launcherController.showOutOfSpaceToast();
					return false;
				}
			} else if (dragItems.size() > cellLayout.getCapacity()) {
				launcherController.showOutOfSpaceToast();
				return false;
			}
			return true;
		}

		// A null or empty item list is never accepted.
		return false;
	}

	@Override
	public final void extendHitRect(Rect outRect) {
		// The hit area is the view's own rectangle, with no extension.
		super.getHitRect(outRect);
	}

	/**
	 * Fill target point with the location of this view in the drag layer.
	 */
	@Override
	public final void getLocationInDragLayer(int[] xy) {
		launcherController.getDragLayer().getLocationInDragLayer(this, xy);
	}

	public final void rebuildThumbnails() {
		// Existing thumbnails are dropped first, so with no workspace the strip stays empty.
		this.removeAllViews();
		Workspace workspace = launcherController.getWorkspace();
		if (null == workspace) {
			return;
		}
		int childCount = workspace.getChildCount();
		ImageView imageView = null;
		WorkspaceScreen worksapceScreen = null;
		for (int a = 0; a < childCount; ++a) {
			worksapceScreen = (WorkspaceScreen) workspace.getChildAt(a);
			imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(R.drawable.launcher_edit_thumbnail_default_bg);
			// The current screen's thumbnail gets 0.5 alpha, the same mark highlightScreen uses
			// for a selected thumbnail.
			if (a == workspace.getCurrentScreen()) {
				setDimmed(imageView, true);
			} else {
				setDimmed(imageView, false);
			}
			final CellLayout cellLayout = worksapceScreen.getCellLayout();
			// Missing or empty layouts keep only the default background and get no bitmap.
			if (cellLayout != null && !cellLayout.isEmpty()) {
				Bitmap bitmap = captureLayout(worksapceScreen.getCellLayout(), thumbWidth, thumbHeight);
				final BitmapWrapDrawable drawable = new BitmapWrapDrawable(bitmap);
				imageView.setImageDrawable(drawable);
			}

			addView(imageView);
		}
		// Jumps without animation to the page holding the current screen; screen 7 gives page 1.
		jumpToScreen(workspace.getCurrentScreen() / MAX_SCREEN_PER_VIEW);
	}

	/**
	 * Returns null when no blank bitmap is available. Otherwise it draws the whole layout scaled
	 * into it: 1000 × 1500 into 192 × 288 scales by 0.192 on both axes.
	 */
	private static Bitmap captureLayout(CellLayout layout, int dstWidth, int dstHeight) {
		Bitmap bitmap = BitmapLoader.getInstance().createBlankBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			return null;
		}

		float scaleX = (float) dstWidth / layout.getWidth();
		float scaleY = (float) dstHeight / layout.getHeight();

		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scaleX, scaleY);
		canvas.translate(0, 0);
		layout.draw(canvas);

		return bitmap;
	}

	/**
	 * Convert raw screen point to thumbnail delegate point.
	 * 
	 * @param x
	 *            x position in screen.
	 * @param y
	 *            y position in screen.
	 * @param w
	 *            width of the dragging view.
	 * @param h
	 *            height of the dragging view.
	 * @param dragBounds
	 *            the bounds of the dragging view.
	 */
	private float[] toLocalPoint(int x, int y, int w, int h, DragBounds dragBounds, float[] result) {
		if (null == result) {
			result = new float[2];
		}

		// getLeft and getTop are relative to the parent, so x and y must be in the parent's
		// coordinates. Adding the scroll gives a position in the whole strip, across pages.
		result[0] = x - this.getLeft() + getScrollX();
		result[1] = y - this.getTop() + getScrollY();

		return result;
	}

	/**
	 * Calculate the index of screen a thumbnail would be. The thumbnail
	 * container would layout all of screen thumbnails horizontally.
	 * 
	 * @param x
	 *            the point which is a delegate of the point clicked from mouse
	 *            or touched by figure.
	 */
	private int indexAtX(float x) {
		if (getWidth() > 0) {
			// Splits every view width into five equal slots and ignores the laid-out positions:
			// with width 1080, x = 500 gives 2, and x = 1200 on the second page gives 5.
			return (int) (MAX_SCREEN_PER_VIEW * x / getWidth());
		}
		return -1;
	}

	/**
	 * Give a animation when an thumbnail is dropping something. To let the user
	 * aware what screen you are pointing.
	 */
	final void highlightScreen(int index) {
		if (index == selectedIndex) {
			return;
		} else {
			selectedIndex = index;
		}

		// getChildAt returns null for -1 or an out-of-range index, and that leads to the branch
		// that undims every thumbnail.
		ImageView imgView = (ImageView) getChildAt(selectedIndex);
		if (imgView != null) {
			for (int a = 0; a < getChildCount(); ++a) {
				imgView = (ImageView) getChildAt(a);
				if (imgView == null) {
					continue;
				}
				WorkspaceScreen worksapceScreen = (WorkspaceScreen) launcherController.getWorkspace()
						.getChildAt(a);
				if (null == worksapceScreen) {
					continue;
				}
				imgView.setBackgroundResource(R.drawable.launcher_edit_thumbnail_default_bg);
				if (selectedIndex == a) {
					setDimmed(imgView, true);
				} else {
					setDimmed(imgView, false);
				}
			}
			// Moves the workspace to the highlighted screen over 200 ms.
			launcherController.getWorkspace().scrollToScreenDuration(selectedIndex, 200);
		} else {
			for (int a = 0; a < getChildCount(); ++a) {
				imgView = (ImageView) getChildAt(a);
				if (imgView == null) {
					continue;
				}
				WorkspaceScreen worksapceScreen = (WorkspaceScreen) launcherController.getWorkspace()
						.getChildAt(a);
				if (null == worksapceScreen) {
					continue;
				}
				imgView.setBackgroundResource(R.drawable.launcher_edit_thumbnail_default_bg);
				setDimmed(imgView, false);
			}
		}

		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1535");

	}

	private void jumpToScreen(int index) {
		final int count = getChildCount();
		// Clamps to the valid page range, as the scroll methods do.
		index = Math.max(0, Math.min(index, (count - 1) / MAX_SCREEN_PER_VIEW));

		final int newX = index * getWidth();
		scrollTo(newX, 0);
		// Force-finishing the scroller at the new position stops computeScroll from resuming an
		// older animation.
		scroller.setFinalX(newX);
		scroller.forceFinished(true);
		if (null != listener) {
			getChildCount();
		}
	}

	private void scrollToScreen(int index, int duration) {
		final int count = getChildCount();
		index = Math.max(0, Math.min(index, (count - 1) / MAX_SCREEN_PER_VIEW));
		if (null != listener) {
			getChildCount();
		}

		// The distance runs from the current scroll, and any running animation is cut off so the
		// new one starts from where the strip is now.
		int delta = index * getWidth() - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scroller.startScroll(getScrollX(), 0, delta, 0, 300);
		invalidate();
	}

	/**
	 * Callback set through setListener.
	 */
	private EditCallback listener;

	public final void setListener(EditCallback listener) {
		this.listener = listener;
	}

	/**
	 * Selected thumbnails are shown at half opacity and others at full.
	 */
	private static void setDimmed(View view, boolean dimmed) {
		if (dimmed) {
			view.setAlpha(0.5f);
		} else {
			view.setAlpha(1.0f);
		}
	}
}
