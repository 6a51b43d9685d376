/*
 * Shows a launcher folder as a vertically scrolling grid of app icons, with an optional overlay
 * that lists operation messages and an extra "pull" tile that opens a web page for the folder.
 * Binding a collection with setFolderInfo and then attaching the view runs loadOptContent, which
 * sorts the items, rebuilds the grid, starts a background load and sets up the message overlay and
 * its title bubble. Changes to the bound collection arrive as listener callbacks and are mostly
 * posted back as runnables, except while suppressChanges is set during this folder's own
 * re-inserts. Dragging starts in onLongClick, which removes the dragged view and dims the overlay.
 * onDragOver debounces cell changes through a 300 ms alarm, and onDropCompleted restores or
 * re-adds views, compacts the grid and re-adds the pull tile. The integer state, together with
 * pendingOpt, remindMsg and pendingMsg, records which message flow is active, and -1 means idle.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.home.LauncherUI;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.ViewAnimator;
import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragBounds;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.easteregg.EggViewFactory;
import com.tencent.qlauncher.edit.EditHintController;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptMsgBuilder;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.folder.opt.view.FolderRemindMsgView;
import com.tencent.qlauncher.folder.opt.view.MainScrollView;
import com.tencent.qlauncher.folder.opt.view.OptMsgListener;
import com.tencent.qlauncher.folder.opt.view.OptListView;
import com.tencent.qlauncher.folder.opt.view.SlideMenu;
import com.tencent.qlauncher.folder.opt.view.VOperateScrollView;
import com.tencent.qlauncher.folder.opt.view.VOptRefreshView;
import com.tencent.qlauncher.folder.slide.FolderAnimationCallback;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.ItemKeyPair;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.MainSettingView;
import com.tencent.tms.qlauncher.compatibility.view.ViewCompatHelper;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * Besides the folder behaviour, it serves easter-egg lookups through findEggView and
 * onEggAvailable, and receives the end of the open animation through onAnimationFinished.
 */
public class VOperateFolder extends Folder implements EggViewFactory, FolderAnimationCallback {

    /**
     * Outer scroller found in onFinishInflate; it hosts mainScrollView, the overlay as its bottom
     * view and the refresh header.
     */
    VOperateScrollView scrollView;
    /**
     * Grid of icon views, inflated inside mainScrollView by ensureMainView and capped at 4 columns
     * there.
     */
    CellLayout cellLayout;
    private MainScrollView mainScrollView;
    private RelativeLayout titleLayout;
    private ImageView remindIcon;
    private TextView remindTitle;

    /**
     * Bound to the main looper, so tasks from postRunnable and onEggAvailable run on the UI
     * thread.
     */
    MessageHandler handler;
    private View overlayView;
    OptListView optListView;
    VOptRefreshView refreshView = null;
    private FolderRemindMsgView remindView;
    View pullView;

    /**
     * Starts at 0 and is set to numColumns only by ensureFourColumns; layoutCells divides the item
     * count by it to get the row count.
     */
    private int columnCount;
    private static final int numColumns = 4;
    FolderOptManager optManager;
    EasterEggManager2 eastEggHandler;

    FolderOptMsg optMsg;
    /**
     * Set from outside through setLoaded; while false, each attach reloads the content, and once
     * true, the end of the open animation posts refreshRunnable.
     */
    private boolean loaded;
    /**
     * Records a compaction that was put off, for example when the last item leaves; resetViews
     * performs it outside edit mode and then clears the flag.
     */
    private boolean needsRelayout = false;
    /**
     * Reused by getItems on every call, so a caller that keeps the returned list sees it
     * overwritten by the next call.
     */
    private ArrayList cachedViews = new ArrayList();

    /**
     * Scratch cell reused by onDragOver for findNearestArea and by onDropCompleted for
     * findCellForSpan.
     */
    int[] tmpCell = new int[2];
    /**
     * Last grid cell seen under the drag; onDragEnter sets it to -1,-1 so that the first
     * onDragOver always counts as a change.
     */
    final int[] dragCell = new int[2];
    /**
     * Original cell of the long-clicked item, written in onLongClick and read back by
     * restoreDraggedItem.
     */
    final int[] dragOffset = new int[2];

    /**
     * Runs reorderListener 300 ms after the drag settles on a new cell; each new cell cancels and
     * restarts it.
     */
    private final DelayedTask reorderAlarm = new DelayedTask();
    /**
     * Runs exitListener 300 ms after a live drag leaves; onDragEnter cancels it, and
     * onDropCompleted ends the drag at once if it is still active.
     */
    private final DelayedTask exitAlarm = new DelayedTask();
    /**
     * Direction of the current auto-scroll: -1 up, 1 down, 0 none; it lets updateScrollDirection
     * skip restarting an auto-scroll that already runs.
     */
    private int scrollDirection = 0;

    private boolean showBackground = false;
    /**
     * Decoded from the resource on the first draw that needs it, then reused.
     */
    private NinePatch ninePatch = null;

    /**
     * Offset of the last loaded message; requestOptMsgs asks from pendingIndex + 1, so -1 means
     * the next request starts at index 0.
     */
    int pendingIndex = -1;
    /**
     * Numeric key parsed from the folder's innerTitle in setFolderInfo; it keys the message store,
     * the flags and the easter-egg listener.
     */
    int folderId = -1;

    /**
     * Message returned by loadPendingOpt; refreshOptBubble copies it into pendingMsg or remindMsg,
     * and refreshOptBubble never leaves both of them set.
     */
    private FolderOptMsg pendingOpt = null;
    FolderOptMsg remindMsg = null;
    FolderOptMsg pendingMsg = null;

    /**
     * Messages waiting to be appended to optListView; dropPendingItems hands over a copy and
     * empties this list.
     */
    List pendingItems = new ArrayList();
    /**
     * Model of the pull tile; while null, addPullItem and removePullItem do nothing.
     */
    AppShortcutInfo pendingItem;

    private View draggedView;
    private AppShortcutInfo draggedItem;

    /**
     * -1 means idle (see isIdle); a pull-tile click sets 0, handleOptMsg sets 3 or 2, and onOpen
     * and onClose branch on 4, 3 and 2.
     */
    int state = -1;
    // whether the pull item view is currently placed in the cell layout
    private boolean pendingFlag = false;

    private DragController dragController;

    /**
     * Set when restoreDraggedItem hands the view to a drop animation; endDragState then skips
     * re-adding the pull tile.
     */
    private boolean dragging = false;
    /** Set while this folder re-inserts views itself, so its own collection callbacks are ignored. */
    private boolean suppressChanges = false;
    /**
     * While true, onDropCompleted and resetViews skip the compaction and relayout of the grid.
     */
    private boolean editMode = false;

    /**
     * Passed to the drag layer as the end action of the drop animation in restoreDraggedItem.
     */
    private Runnable dropRunnable = new FolderRefreshTask(this);
    private Runnable refreshRunnable = new FolderUpdateRunnable(this);
    private DelayedListener exitListener = new FolderExitListener(this);
    private DelayedListener reorderListener = new FolderReorderListener(this);
    private OptMsgListener listListener = new FolderOptListener(this);
    /**
     * The one runnable queued on handler by postRunnable; any new post or cleanup removes it.
     */
    private Runnable pendingRunnable;

    public VOperateFolder(Context context, AttributeSet attr) {
        super(context, attr);
        // Drawing cache off and onDraw enabled, because onDraw paints the nine-patch frame while a
        // drag is active.
        setAlwaysDrawnWithCacheEnabled(false);
        setWillNotDraw(false);
        handler = new MessageHandler(getContext().getMainLooper());
        // Cached once; registration as a drop target happens on each attach and is undone on
        // detach.
        dragController = Launcher.getInstance().getDragController();
        optManager = FolderOptManager.getInstance(context);
        eastEggHandler = EasterEggManager2.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init opt Views;
        scrollView = (VOperateScrollView) findViewById(R.id.osv);
        scrollView.setOnClickListener(this);
        ensureMainView(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach so this folder receives drag events only while it is on
        // screen.
        dragController.addDropTarget(this);
        // Content is rebuilt on each attach until setLoaded(true) is called.
        if (!loaded) {
            loadOptContent();
        }
    }

    @Override
    public final void onAnimationFinished() {
        if (loaded) {
            // Posted, not run, so the refresh happens after the animation callback returns.
            post(refreshRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dragController.removeDropTarget(this);
        // cleanup only acts while the folder is open; the egg listener and egg are then dropped
        // with the same (1, folderId) key that loadOptContent registered.
        cleanup();
        if (optListView != null) {
            optListView.clearItems();
        }
        eastEggHandler.removeListener(1, folderId);
        eastEggHandler.removeEgg(1, folderId);
        // Removes a refresh that onAnimationFinished may have queued, so it cannot run after
        // detach.
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    private void showBackgroundFrame() {
        showBackground = true;
        postInvalidate();
    }

    private void hideBackgroundFrame() {
        showBackground = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            if (ninePatch == null) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_folder_container_bg);
                // The chunk comes from the resource's nine-patch data; the NinePatch is built once
                // and kept in ninePatch.
                byte[] chunk = bmp.getNinePatchChunk();
                ninePatch = new NinePatch(bmp, chunk, null);
            }

            Rect rect = getScrollBounds();
            // Frame grows 20 px above and below the scroll area, the same padding extendHitRect
            // adds to the drop area.
            rect.top -= 20;
            rect.bottom += 20;

            ninePatch.draw(canvas, rect);
        }
    }

    /**
     * Returns true only when the count actually changes, so onColumnsChanged re-lays the grid only
     * then.
     */
    private boolean ensureFourColumns() {
        if (columnCount == numColumns) {
            return false;
        } else {
            columnCount = numColumns;
            return true;
        }
    }

    private void layoutCells(CellLayout cl, int cellCount) {
        // Rows are ceil(count / columns): 9 cells in 4 columns gives ceil(2.25) = 3 rows, and 8
        // cells gives 2.
        int rowCount = (int) Math.ceil((double) cellCount / columnCount);
        cl.setGridSize(columnCount, rowCount);
        // After resizing, every occupied cell gets its layout reapplied in row-major order, and
        // empty cells are skipped.
        for (int i = 0; i < cl.getCountY(); i++) {
            for (int j = 0; j < cl.getCountX(); j++) {
                View cell = cl.getCellChild(j, i);
                if (cell != null) {
                    cl.updateChildLayout(cell);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // 侧滑展开后点击空白区域，收起侧滑栏
        if (SlideMenu.isOpened()) {
            SlideMenu.close();
        } else {
            // A tap on empty space first scrolls back to the top; only a tap while already at the
            // top closes the folder, and not when itemType is 8.
            if (v == cellLayout || v == scrollView) {
                if (!scrollView.isAtTop()) {
                    scrollView.scrollToTop(true);
                } else {
                    if (folderInfo.itemType != 8) {
                        launcherUI.closeFolder(true);
                    }
                }
            } else if (v == titleLayout) {
                // With a remind message the tap handles that message; otherwise it scrolls to the
                // header over 500 ms.
                if (remindMsg != null) {
                    handleOptMsg(remindMsg);
                } else {
                    scrollView.smoothScrollToHeader(500);
                }
            } else if (v == pullView) {
                // State 0 marks the pull-tile flow; the web page opens only when checkMsg returns
                // false for the current optMsg.
                state = 0;

                if (!OptManager.getInstance().checkMsg(100, optMsg)) {
                    openFolderPage();
                }

            } else {
                // Any other view is an icon and goes to the launcher's item click handling with
                // this folder as context.
                launcherUI.handleItemClick(v, folderInfo);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Stays null for a single-item drag; only the multi-selection path builds a stacked drag
        // bitmap.
        Bitmap bgBmp = null;
        if (null != v) {
            // Recommend folders never start a drag; the long click only shows a tip and is still
            // consumed.
            if (folderInfo.isRecommendFolder()) {
                Toast.makeText(getContext(), R.string.recommend_app_longclick_tips, Toast.LENGTH_SHORT).show();
            } else if (!launcherUI.getWorkspace().isPageMoving() && !launcherUI.getDragController().isDragging()
                    && !launcherUI.isBusy()) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

                if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop")) {
                    Toast.makeText(getContext(), R.string.deskTop_lock_tips, Toast.LENGTH_SHORT).show();
                } else {
                    // Pending launcher actions are cancelled and the edit hints refreshed before
                    // any drag state is set up.
                    launcherUI.cancelPendingActions();
                    EditHintController.refreshHintState();

                    Object data = v.getTag();

                    // Only AppShortcutInfo tags start a drag; for other tags the code still
                    // reaches beginDragState.
                    if (data instanceof AppShortcutInfo) {

                        AppShortcutInfo appInfo = (AppShortcutInfo) data;
                        // The only path that returns false: the long click is not consumed outside
                        // touch mode.
                        if (!v.isInTouchMode()) {
                            return false;
                        }
                        List<ItemKeyPair> selectedItems = launcherUI.getSelectedItems();
                        // For each selected pair, the distinct collections that hold selections
                        // are gathered, and the badge is updated unless multi-select is locked.
                        if (selectedItems != null && !selectedItems.isEmpty()) {
                            List<ItemCollection> collections = new ArrayList<ItemCollection>();
                            for (ItemKeyPair pair : selectedItems) {
                                if (pair != null && pair.key != null) {
                                    if (pair.value != null && !collections.contains(pair.value)) {
                                        collections.add(pair.value);
                                    }

                                    if (!launcherUI.isMultiSelectLocked()) {
                                        launcherUI.updateSelectionBadge(pair, null);
                                    }
                                }
                            }

                            // Each gathered collection's folder icon on the workspace is refreshed
                            // to show whether it still has a selected item.
                            if (!collections.isEmpty()) {
                                for (ItemCollection collection : collections) {
                                    View collectionView = launcherUI.getWorkspace().findItemView(collection);
                                    if (collectionView instanceof LauncherFolderView) {
                                        ((LauncherFolderView) collectionView).setHasSelectedIcon(collection.hasSelectedItem());
                                    }
                                }
                            }

                        }
                        boolean hasSelected;
                        List<DragItem2> dragItems = new ArrayList<DragItem2>();
                        // The long-clicked item always comes first in the drag list, tagged with
                        // this folder as its source.
                        dragItems.add(new DragItem2((ItemInfo) v.getTag(), this.folderInfo));
                        if (selectedItems != null && selectedItems.size() > 0) {
                            // the items need to exclude the long click shortcut, although they also from this folder
                            List<ItemKeyPair> otherItems = (List<ItemKeyPair>) LauncherUI.filterSelection(v, selectedItems);

                            // the drag bitmap include all the selected items(exclude the long clicked)
                            bgBmp = launcherUI.getWorkspace().createStackedDragBitmap(v, otherItems);

                            // Set to false before the other selected views are pulled out of their
                            // grids.
                            folderInfo.pendingRefresh = false;

                            for (int i = 0; i < otherItems.size(); i++) {
                                ItemKeyPair selectedItem = otherItems.get(i);
                                if (selectedItem != null && selectedItem.key != null) {
                                    View selectedView = launcherUI.getWorkspace().findItemView(selectedItem.key);
                                    // Selected items not found on the workspace are looked up in
                                    // this folder's own grid.
                                    if (selectedView == null) {
                                        selectedView = getCellView(selectedItem.key);
                                    }
                                    if (selectedView != null) {
                                        // Each other selected view is reset and detached from its
                                        // CellLayout, so it does not stay visible in a grid while
                                        // the stack is dragged.
                                        ViewCompatHelper.resetViewState(selectedView);
                                        ViewParent parent = selectedView.getParent();
                                        if (parent instanceof CellLayout) {
                                            ((CellLayout) parent).removeView(selectedView);
                                        }
                                    }
                                }
                            }

                            // Every selected pair except the long-clicked one is appended; with
                            // three selections including the clicked icon, dragItems holds 3 and
                            // hasSelected is true.
                            ItemKeyPair pair = new ItemKeyPair(appInfo, folderInfo);
                            for (ItemKeyPair item : selectedItems) {
                                if (!item.equals(pair)) {
                                    dragItems.add(new DragItem2(item.key, item.value));
                                }
                            }

                            hasSelected = dragItems.size() > 1;

                        } else {
                            // Single-item path: the workspace starts the drag from the view
                            // itself, with no stacked bitmap.
                            launcherUI.getWorkspace().startDrag(v);
                            hasSelected = false;
                        }

                        launcherUI.getWorkspace().startDragSession(v, bgBmp, dragItems, this, true);

                        // A multi-item drag closes the folder at once without animation, because
                        // the drop goes elsewhere.
                        if (hasSelected) {
                            launcherUI.closeFolder(false);
                        }

                        // The original cell is saved before the view leaves the grid, so
                        // restoreDraggedItem can put it back in the same place.
                        draggedItem = appInfo;   // set the dragged item
                        dragOffset[0] = draggedItem.cellX;
                        dragOffset[1] = draggedItem.cellY;
                        draggedView = v;
                        cellLayout.removeView(draggedView);
                    }
                    beginDragState();
                }
            }
        }
        // Consumed in every case except the touch-mode exit above.
        return true;
    }

    /*
     * return true -- a different folder has been bound
     */
    @Override
    public boolean setFolderInfo(ItemCollection info) {
        if (info == null) {
            throw new IllegalStateException("folder info can't be null !");
        }

        boolean itemChanged = false;

        // The state and pull-tile flag are reset even when the same collection is bound again.
        state = -1;
        pendingFlag = false;
        // The listener moves from the old collection to the new one, and the return value tells
        // the caller whether a different folder was bound.
        if (folderInfo != info) {
            if (folderInfo != null) {
                folderInfo.removeListener(this);
            }
            folderInfo = info;
            folderInfo.addListener(this);
            folderId = FolderOptMsgStore.parseIntOrDefault(folderInfo.innerTitle);
            itemChanged = true;
        }

        return itemChanged;
    }

    /**
     * Clears the grid, sizes it for list.size() items and adds one view per item at its stored
     * cell, or at the first free cell.
     */
    private void reloadCells(ArrayList list) {
        cellLayout.removeAllViews();

        int cellCount = list.size();
        layoutCells(cellLayout, cellCount);

        for (int i = 0; i < cellCount; i++) {
            AppShortcutInfo info = (AppShortcutInfo) list.get(i);
            addItemView(info);
        }

        // Compacts unless a pull tile exists but is not placed yet.
        if (pendingItem == null || pendingFlag) {
            refreshLayout(cellLayout);
        }
        folderInfo.addListener(this);
    }

    /**
     * Inflated without a parent; the caller attaches the returned view.
     */
    static Folder createFolder(Context context) {
        return (Folder) LayoutInflater.from(context).inflate(R.layout.launcher_v_operate_folder, null);
    }

    @Override
    public void onColumnsChanged(boolean isLandscape) {
        if (ensureFourColumns()) {
            // The old grid size is read before layoutCells changes it, so onGridResized receives
            // the previous dimensions.
            int countX = cellLayout.getCountX();
            int countY = cellLayout.getCountY();
            layoutCells(cellLayout, cellLayout.getChildCount());
            cellLayout.onGridResized(countX, countY);
        }
        setState(2);
    }

    /**
     * Moves to state 0 through setState and then resets the scrollers, focus and layout in
     * resetViews.
     */
    private void resetAndRefresh() {
        setState(0);
        resetViews();

        invalidate();
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        final List<DragItem2> dragItems = dragObject.items;
        boolean acceptable = false;
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        // Null entries and entries without info are skipped; with nothing left, the drop is
        // refused.
        if (dragItems != null && !dragItems.isEmpty()) {
            for (int i = 0; i < dragItems.size(); i++) {
                if (dragItems.get(i) != null && dragItems.get(i).info != null) {
                    infos.add(dragItems.get(i).info);
                }
            }
        }
        if (!infos.isEmpty()) {
            acceptable = true;
            for (ItemInfo info : infos) {
                // Every item must be of an acceptable kind, and none may be this folder's own
                // collection; the first failure stops the loop.
                acceptable &= isAcceptableKind(info) && info != folderInfo;
                if (!acceptable) {
                    break;
                }
            }
            return acceptable;
        } else {
            return acceptable;
        }
    }

    /**
     * Writes cellX and cellY only when a free span exists, so on failure the info keeps its old
     * cell.
     */
    private static boolean tryPlaceItem(CellLayout cl, AppShortcutInfo info) {
        int[] xy = new int[2];
        if (cl.findCellForSpan(xy, info.spanX, info.spanY)) {
            info.cellX = xy[0];
            info.cellY = xy[1];
            return true;
        }
        return false;
    }

    private boolean addItemView(AppShortcutInfo info) {
        boolean result = false;
        // Icons are created in edit style when the workspace is in edit mode.
        boolean isEdit = launcherUI.getWorkspace() != null && launcherUI.getWorkspace().isEditMode();
        View view = launcherUI.createIconView(info, isEdit);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // The stored cell is used when it is empty and inside the grid; otherwise the first free
        // cell is tried, and with no free cell the view is not added and false is returned.
        if (cellLayout.getCellChild(info.cellX, info.cellY) == null && info.cellX >= 0 && info.cellY >= 0 && info.cellX < cellLayout.getCountX() && info.cellY < cellLayout.getCountY()
                || tryPlaceItem(cellLayout, info)) {

            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
            cellLayout.addViewToCellLayout(view, -1, (int) info.id, lp, true);
            result = true;
        }
        return result;
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        // Forces the next onDragOver to see a changed cell and schedule a reorder.
        dragCell[0] = -1;
        dragCell[1] = -1;
        // Re-entering within 300 ms of leaving keeps the drag in this folder.
        exitAlarm.cancel();
    }

    /**
     * True when a comes after b in row-major order: a=(1,2), b=(3,1) gives true, because row 2
     * comes after row 1.
     */
    private static boolean isBefore(int[] a, int[] b) {
        if (a[1] > b[1] || (a[1] == b[1] && a[0] > b[0])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * pos is the empty cell and lastDragPos the target; each neighbour between them slides into
     * the current empty cell, and the empty cell steps toward the target; pos is updated in place.
     */
    final void moveDragCell(int[] pos, int[] lastDragPos) {
        // An empty cell outside the grid leaves every child where it is.
        if (pos[0] < 0 || pos[0] >= cellLayout.getCountX() || pos[1] < 0 || pos[1] >= cellLayout.getCountY()) {
            return;
        }
        int delay = 0;
        float delayPercent = 30;
        if (isBefore(lastDragPos, pos)) {
            // Target later than the empty cell: the cells after it shift back one place, and an
            // empty cell in the last column starts the scan on the next row.
            int startY = (pos[0] >= (cellLayout.getCountX() - 1)) ? (pos[1] + 1) : pos[1];
            float forwardDelayPercent = 30;
            for (int y = startY; y <= lastDragPos[1]; y++) {
                int startX = (y == pos[1]) ? (pos[0] + 1) : 0;
                int endX = (y < lastDragPos[1]) ? (cellLayout.getCountX() - 1) : (lastDragPos[0]);
                for (int x = startX; x <= endX; x++) {
                    View v = cellLayout.getCellChild(x, y);
                    if (cellLayout.animateChildToPosition(v, pos[0], pos[1],
                            230, delay, true, true)) {
                        pos[0] = x;
                        pos[1] = y;
                        // Each move starts a little later with a shrinking step; delay is an int,
                        // so it runs 0, 30, 57, 81 as the step goes 30, 27, 24.3.
                        delay += forwardDelayPercent;
                        forwardDelayPercent *= 0.9;
                    }
                }
            }
        } else {
            // Target earlier: the cells before the empty cell shift forward one place, and an
            // empty cell in column 0 starts the scan at the end of the previous row.
            int startY = (pos[0] == 0) ? (pos[1] - 1) : pos[1];
            for (int y = startY; y >= lastDragPos[1]; y--) {
                int startX = (y == pos[1]) ? (pos[0] - 1) : (cellLayout.getCountX() - 1);
                int endX = (y > lastDragPos[1]) ? 0 : lastDragPos[0];
                for (int x = startX; x >= endX; x--) {
                    View v = cellLayout.getCellChild(x, y);
                    if (cellLayout.animateChildToPosition(v, pos[0], pos[1],
                            230, delay, true, true)) {
                        pos[0] = x;
                        pos[1] = y;
                        delay += delayPercent;
                        delayPercent *= 0.9;
                    }
                }
            }
        }
    }

    @Override
    public final void onDragOver(DragObject dragObject) {
        // Centre of the dragged bounds in this view's coordinates, taken from the touch point
        // minus the grab offset.
        final float[] cellCenter = cellCenterOf(dragObject.x, dragObject.y, dragObject.offsetX, dragObject.offsetY, dragObject.bounds, null);
        // The scroll edge is checked before the point is converted into grid coordinates.
        updateScrollDirection(cellCenter[1]);

        // Converts the point into content coordinates of the grid, then snaps it to the nearest
        // 1x1 cell.
        offsetToCell(cellCenter);
        tmpCell = cellLayout.findNearestArea((int) cellCenter[0], (int) cellCenter[1], 1, 1, tmpCell);

        // If the cell has changed, evaluate this after a short delay
        if (tmpCell[0] != dragCell[0] || tmpCell[1] != dragCell[1]) {
            reorderAlarm.cancel();
            reorderAlarm.setListener(reorderListener);
            reorderAlarm.schedule(300L);
            dragCell[0] = tmpCell[0];
            dragCell[1] = tmpCell[1];
        }
    }

    private void updateScrollDirection(float y) {
        final Rect rect = getScrollBounds();
        // 40 px edge zones: with a top at 100, any y up to 140 scrolls up; an auto-scroll is
        // restarted only when its direction changes.
        if (y <= rect.top + 40) {
            if (scrollDirection != -1) {
                scrollView.stopAutoScroll();
                scrollView.startAutoScroll(-1);
                scrollDirection = -1;
            }
        } else if (y >= rect.bottom - 40) {
            if (scrollDirection != 1) {
                scrollView.stopAutoScroll();
                scrollView.startAutoScroll(1);
                scrollDirection = 1;
            }
        } else {
            scrollView.stopAutoScroll();
            scrollDirection = 0;
        }
    }

    private static float[] cellCenterOf(int x, int y, int ox, int oy, DragBounds source, float[] out) {
        // x - ox + width / 2 with integer halves: x=300, ox=40 and width 101 give 300 - 40 + 50 =
        // 310.
        return new float[]{x - ox + source.getRect().width() / 2, y - oy + source.getRect().height() / 2};
    }

    private void offsetToCell(float[] point) {
        // Subtracts the positions of both nested scrollers and adds their scroll offsets: y=500
        // with tops 100 and 20 and scrollY 0 and 300 gives 680.
        point[0] = point[0] - scrollView.getLeft() - mainScrollView.getLeft();
        point[1] = point[1] - scrollView.getTop() + scrollView.getScrollY()
                - mainScrollView.getTop() + mainScrollView.getScrollY();
    }

    @Override
    public final void onDragEnd() {
        // Except when itemType is 8, the drag references are dropped and a compaction is queued
        // for the next reset; the folder then closes animated.
        if (folderInfo.itemType != 8) {
            needsRelayout = true;
            draggedItem = null;
            draggedView = null;
            suppressChanges = false;
        }
        launcherUI.closeFolder(true);
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        // The exit alarm is armed only for a drag still in progress; a drop or cancel needs no
        // delayed exit.
        if (!dragObject.dropped && !dragObject.cancelled) {
            exitAlarm.setListener(exitListener);
            exitAlarm.schedule(300L);
        }
        scrollView.stopAutoScroll();
        scrollDirection = 0;
        reorderAlarm.cancel();
        // Informs the action listener that the drag left, which pairs with onConfirm in
        // beginDragState.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public final void onDropCompleted(View item, DragObject dragObject, boolean success, boolean scroll) {
        // On a failed drop, each dragged item goes back where it came from before the grid is
        // rebuilt.
        if (!success) {
            List<DragItem2> dragItems = dragObject.items;
            Workspace workspace = launcherUI.getWorkspace();
            List<DragItem2> uninstallItems = new ArrayList<DragItem2>();
            for (DragItem2 dragItem : dragItems) {
                if (dragItem != null && dragItem.info != null) {
                    ItemInfo info = dragItem.info;
                    if (info.isInFolder()) {
                        final ItemCollection collection = dragItem.folder;
                        if (collection != null) {
                            // Folder items are re-added to their source collection, or, when
                            // scroll is true, collected into uninstallItems for dropItems.
                            if (!scroll) {
                                collection.addItem((AppShortcutInfo) info);
                            } else {
                                uninstallItems.add(dragItem);
                            }
                        }
                        continue;
                    }
                    CellLayout cellLayout;
                    // Items with containerId -101 go back into the hotseat's grid after it is
                    // relaid out at the item's cellX; other items go to the workspace page given
                    // by their screen.
                    if (info.containerId == -101L) {
                        launcherUI.getHotseat().relayout(true, info.cellX);
                        cellLayout = launcherUI.getHotseat().getCellLayout();
                    } else {
                        cellLayout = workspace.getLayoutAt(info.screen);
                    }
                    if (cellLayout == null) {
                        continue;
                    }
                    boolean isExtend = workspace.indexOfLayout(cellLayout) == workspace.getExtendScreen();
                    View view = launcherUI.createItemView(info, cellLayout);
                    // With auto-fill on a non-extend screen the item takes the first free cell
                    // found into tmpCell; otherwise it returns to its saved cell.
                    if (workspace.isAutoFillVacant() && !isExtend) {
                        cellLayout.findCellForSpan(tmpCell, info.spanX, info.spanY);
                        workspace.addItemAt(view, info.containerId, info.screen, tmpCell[0], tmpCell[1], info.spanX, info.spanY);
                    } else {
                        workspace.addItemAt(view, info.containerId, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
                    }
                }
            }
            dropItems(dragObject, uninstallItems);
        }

        // When the drop completed elsewhere and the exit alarm is still pending, the drag end runs
        // now instead of after the delay.
        if (item != this) {
            if (exitAlarm.isActive()) {
                exitAlarm.cancel();
                onDragEnd();
            }
        }

        // The drag references are cleared after every completion, so later item callbacks are no
        // longer filtered by them.
        draggedItem = null;
        draggedView = null;
        suppressChanges = false;
        launcherUI.getWorkspace().clearDragState();

        // Outside edit mode the grid is compacted and resized to its child count, and the
        // collection listeners are told the layout changed.
        if (!editMode) {
            refreshLayout(cellLayout);
            layoutCells(cellLayout, getCellCount());
            folderInfo.notifyLayoutChanged();
        }

        // Runs after the relayout, so the pull tile is placed in the compacted grid.
        endDragState();

        if (success) {
            EditHintController.reportSelectionStats(dragObject);
        }
    }

    static void refreshLayout(CellLayout cl) {
        cl.compactCells();
    }

    private int getCellCount() {
        return cellLayout.getChildCount();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void resetViews() {
        scrollView.reset(true);
        setRefreshEnabled(false);
        scrollView.scrollToTop(false);

        // Recommend folders lose their items on every reset and are marked not dirty.
        if (folderInfo.isRecommendFolder()) {
            folderInfo.clearItems();
            folderInfo.dirty = false;
        }
        clearFocus();
        if (!editMode) {
            requestFocus();
            // Performs the compaction that onDragEnd or onItemRemoved put off.
            if (needsRelayout) {
                refreshLayout(cellLayout);
                layoutCells(cellLayout, getCellCount());
                needsRelayout = false;
            }
        }
        // Runs the hide task with no arguments after the views have been reset.
        new FolderHideTask(this).execute(new Void[0]);
    }

    public final void restoreDraggedItem(DragObject dragObject) {
        List<DragItem2> dragItems = dragObject.items;
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        if (dragItems != null && !dragItems.isEmpty()) {
            for (int i = 0; i < dragItems.size(); i++) {
                if (dragItems.get(i) != null && dragItems.get(i).info != null) {
                    infos.add(dragItems.get(i).info);
                }
            }
        }
        // Only the first dragged item is compared with draggedItem, yet that first item is
        // re-added to the collection in any case.
        if (!infos.isEmpty()) {
            ItemInfo info = infos.get(0);
            if (info == draggedItem) {
                AppShortcutInfo shortcutInfo = (AppShortcutInfo) draggedView.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();

                // The saved cell goes into both the model and the layout params, so the view comes
                // back at exactly its old position.
                shortcutInfo.cellX = dragOffset[0];
                lp.cellX = dragOffset[0];

                shortcutInfo.cellY = dragOffset[1];
                lp.cellY = dragOffset[1];

                cellLayout.addViewToCellLayout(draggedView, -1, (int) info.id, lp, true);
                // While the drag bounds still animate, the view flies into place and dropRunnable
                // runs at the end; dragging then stops endDragState from re-adding the pull tile.
                if (dragObject.bounds != null && dragObject.bounds.isAnimating()) {
                    launcherUI.getDragLayer().animateViewIntoPosition(dragObject.bounds, draggedView, dropRunnable, 0, 0);
                    dragging = true;
                } else {
                    draggedView.setVisibility(View.VISIBLE);
                }
                refreshLayout(cellLayout);
                // Set before folderInfo.addItem, so onItemAdded ignores the re-add this folder has
                // already made as a view.
                suppressChanges = true;
            }
            folderInfo.addItem(info);
        }
    }

    final void addItemToFolder(AppShortcutInfo info) {
        // The pull tile comes out first so its cell is free; when the grid is full it grows by one
        // item and placement is tried again.
        removePullItem();
        if (!tryPlaceItem(cellLayout, info)) {
            layoutCells(cellLayout, getCellCount() + 1);
            tryPlaceItem(cellLayout, info);
        }
        addItemView(info);
        // Restores the pull tile after the new item, keeping it behind the icons.
        addPullItem();
        // Non-recommend folders persist the new position through the launcher manager.
        if (!folderInfo.isRecommendFolder()) {
            LauncherApp.getInstance().getLauncherManager().moveItem(info, folderInfo.id, info.screen, info.cellX, info.cellY);
        }
    }

    @Override
    public final void onItemAdded(AppShortcutInfo info) {
        // While this folder re-inserts views itself, the callback and the superclass notification
        // are both skipped; otherwise the view is added later on the UI thread.
        if (!suppressChanges) {
            post(new FolderAddItemRunnable(this, info));
            super.onItemAdded(info);
        }
    }

    @Override
    public final void onItemsAdded(List infos) {
        if (!suppressChanges) {
            post(new FolderAddItemsRunnable(this, infos));
            super.onItemsAdded(infos);
        }
    }

    @Override
    public final void onItemRemoved(AppShortcutInfo info) {
        // The dragged view already left the grid in onLongClick, so removing it again is skipped.
        if (info == draggedItem) {
            return;
        }

        View view = getCellView(info);
        if (view != null) {
            ((CellLayout) view.getParent()).removeView(view);
        }

        // When the collection reports one item, the compaction waits until the next reset;
        // otherwise it happens now.
        if (folderInfo.items.size() == 1) {
            needsRelayout = true;
        } else {
            refreshLayout(cellLayout);
            layoutCells(cellLayout, getCellCount());
        }

        super.onItemRemoved(info);
    }

    @Override
    public final void onItemsCleared() {
        // Clearing, replacing and updating are all posted, so the views change on a later UI pass.
        post(new FolderClearRunnable(this));
        super.onItemsCleared();
    }

    @Override
    public final void onItemReplaced(AppShortcutInfo old, AppShortcutInfo now) {
        post(new FolderItemUpdateRunnable(this, old, now));
        super.onItemReplaced(old, now);
    }

    @Override
    public final void onItemUpdated(AppShortcutInfo info) {
        QRomLog.d("test", "folder onItemUpdated : " + info.title);
        post(new FolderItemRefreshRunnable(this, info));
        super.onItemUpdated(info);
    }

    public final void scrollToShow(View v, boolean pullDown) {
        if (mainScrollView != null && v != null) {
            // Scrolls by how far the view's bottom passes the viewport: bottom 900 with height 800
            // scrolls 100 px over 100 ms.
            int offset = v.getBottom() - mainScrollView.getHeight();
            if (offset > 0) {
                new ViewAnimator().play(ViewAnimator.ofScroll(mainScrollView, new int[]{0, 0}, new int[]{0, offset}, 100L, 0L)).start();
            }
        }
    }

    @Override
    public final View getItemView(long id) {
        for (int i = 0; i < cellLayout.getChildCount(); i++) {
            View cellView = cellLayout.getChildAt(i);
            // Linear scan by id; children without an AppShortcutInfo tag are skipped.
            if (cellView != null && cellView.getTag() instanceof AppShortcutInfo && ((AppShortcutInfo) cellView.getTag()).id == id) {
                return cellView;
            }
        }
        return null;
    }

    public final View getCellView(AppShortcutInfo info) {
        for (int i = 0; i < cellLayout.getChildCount(); i++) {
            View cellView = cellLayout.getChildAt(i);
            // Matches by tag identity, not by id.
            if (cellView.getTag() == info) {
                return cellView;
            }
        }
        return null;
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
        // do nothing
    }

    @Override
    protected final ArrayList getItems(boolean includeDragged) {
        if (cachedViews == null) {
            cachedViews = new ArrayList();
        } else {
            cachedViews.clear();
        }
        // Row-major order; the dragged item is left out unless includeDragged is true.
        for (int i = 0; i < cellLayout.getCountY(); i++) {
            for (int j = 0; j < cellLayout.getCountX(); j++) {
                View cell = cellLayout.getCellChild(j, i);
                if (cell != null) {
                    if (((ItemInfo) cell.getTag()) != draggedItem || includeDragged) {
                        cachedViews.add(cell);
                    }
                }
            }
        }
        return cachedViews;
    }

    @Override
    public final void extendHitRect(Rect rect) {
        final Rect area = scrollView.getScrollViewRect();

        // Add padding above and below to expand the accepted drop range.
        rect.left = area.left + scrollView.getLeft() + getLeft();
        rect.top = area.top + scrollView.getTop() + getTop() - 20;
        rect.right = area.right + scrollView.getLeft() + getLeft();
        rect.bottom = area.bottom + scrollView.getTop() + getTop() + 20;
    }

    private Rect getScrollBounds() {
        final Rect scrollBounds = new Rect();
        final Rect area = scrollView.getScrollViewRect();

        // Same area as extendHitRect, but in this view's own coordinates and without padding.
        scrollBounds.left = area.left + scrollView.getLeft();
        scrollBounds.top = area.top + scrollView.getTop();
        scrollBounds.right = area.right + scrollView.getLeft();
        scrollBounds.bottom = area.bottom + scrollView.getTop();
        return scrollBounds;
    }

    FolderActionListener callback;

    /**
     * Shows the frame, takes the pull tile out, clears dragging, dims the overlay to 0.2 and
     * confirms to the action listener.
     */
    private void beginDragState() {
        showBackgroundFrame();
        removePullItem();
        dragging = false;
        dimOverlay();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void endDragState() {
        hideBackgroundFrame();
        // The pull tile returns unless a drop animation is still moving the dragged view.
        if (!dragging) {
            addPullItem();
        }
        undimOverlay();
    }

    public void refresh() {
    }

    @Override
    public void setEditMode(boolean enabled) {
        editMode = enabled;
    }

    @Override
    public void highlightItem(View v, boolean highlight) {
        v.setSelected(highlight);
    }


    public void cleanup() {
        // Only an open folder is reset: pending requests and runnables are cancelled and the
        // message index goes back to -1.
        if (isOpened()) {
            folderInfo.pendingRefresh = false;
            cancelPendingTask();
            cancelPendingRunnable();
            pendingIndex = -1;
            if (SlideMenu.isOpened()) {

                SlideMenu.close();
            }
            resetAndRefresh();
        }
    }

    @Override
    public final void onClose() {
        super.onClose();
        // The message states 3 and 2 reset the scroller on close; every close cancels the request
        // and returns to idle.
        if (state == 3 || state == 2) {
            scrollView.reset(true);
        }
        cancelPendingTask();
        state = -1;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // State 4 re-reads the next message and rebuilds the bubble.
        if (state == 4) {
            pendingOpt = loadPendingOpt();
            refreshOptBubble();
        }
        if (state == 3 || state == 2) {
            // States 3 and 2 request all remaining messages at once, with loadType 2 and no delay.
            requestOptMsgs(Integer.MAX_VALUE, 2, 0L, true);
        }
        // If the folder is still idle after these steps, it clears focus and closes without
        // animation.
        if (isIdle()) {
            clearFocus();
            launcherUI.closeFolder(false);
        }
    }

    @Override
    public final void onLayoutInvalidated() {
    }

    @Override
    public final void onTailReady() {
    }

    public final boolean isIdle() {
        return state == -1;
    }

    private FolderOptHandler optHandler;

    final void removeOptMsg(int type) {
        // Nothing happens without a pending message; otherwise the flag is stored, the next
        // message is loaded and the title goes back to the arrow.
        if (pendingOpt != null) {
            optManager.setFolderFlag(folderId, type);
            pendingOpt = loadPendingOpt();
            updateOptTitle();
        }
    }

    private FolderOptMsg loadPendingOpt() {
        FolderOptMsg msg = optManager.pollNextMsg(folderId);
        // Only a null or a type 2 message is passed through; any other type yields null.
        if (msg == null || msg.getType() == 2) {
            return msg;
        } else {
            return null;
        }
    }

    final void dropPendingItems() {
        if (pendingItems != null && !pendingItems.isEmpty()) {
            optListView.appendItems(pendingItems);

            // The task receives a copy, so clearing pendingItems cannot change the list it works
            // on.
            final List removingItems = new ArrayList(pendingItems);
            pendingItems.clear();
            new FolderOptMsgTask(this, removingItems).execute(new Void[0]);
        }
    }

    private void refreshOptBubble() {
        pendingMsg = null;
        remindMsg = null;

        if (pendingOpt != null) {
            optListView.clearItems();

            int type = pendingOpt.getType();
            // A type 2 message goes inline in the list when the grid has fewer than 4 rows (10
            // items in 4 columns make 3), and otherwise becomes the title reminder.
            if (type == 2) {
                if (cellLayout.getCountY() < 4) {
                    pendingMsg = pendingOpt;
                } else {
                    remindMsg = pendingOpt;
                }
            } else if (type == 1) {
                remindMsg = pendingOpt;
            }
        }

        // An inline message resets the title, is appended to the list and resets the scroller; a
        // reminder shows its icon and title; with neither, the plain arrow title stays.
        if (pendingMsg != null) {
            updateOptTitle();
            pendingItems.add(pendingMsg);
            dropPendingItems();
            scrollView.reset(true);
        } else if (remindMsg != null) {
            remindView.setVisibility(View.VISIBLE);
            remindView.setIconKey(remindMsg.getIconUrl());
            remindTitle.setText(remindMsg.getTitle());
            remindTitle.setVisibility(View.VISIBLE);
            remindIcon.setVisibility(View.VISIBLE);
        } else {
            updateOptTitle();
        }

        updateTitleHeight();
    }

    final void updateOptTitle() {
        // Clears the reminder, so a later title tap scrolls to the header instead of handling a
        // message.
        remindMsg = null;

        remindView.setImageResource(R.drawable.launcher_opt_pull_arrow_bg);
        remindTitle.setVisibility(View.GONE);
        remindIcon.setVisibility(View.GONE);
    }

    private void ensureRefreshView() {
        // Created once, with its top padding taken from resources.
        if (refreshView == null) {
            refreshView = new VOptRefreshView(getContext());
            refreshView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.opt_refresh_view_top_padding), 0, 0);
            refreshView.setRefreshListener(new FolderRefreshListener(this));
        }
    }

    private void handleOptMsg(FolderOptMsg msg) {
        // Type 2 moves to state 3 and type 1 to state 2; the statistics report then depends on
        // that state.
        if (msg.getType() == 2) {
            state = 3;
        } else if (msg.getType() == 1) {
            state = 2;
        }
        OptManager.getInstance().checkMsg(100, msg);
        removeOptMsg(msg.getType());
        if (state == 3) {
            OptStatUtil.reportFolderMsg(getContext(), msg);
        } else if (state == 2) {
            OptStatUtil.reportFolderMsg736(getContext(), msg);
        }

        OptStatUtil.reportIndexPair(getContext(), folderId, 0);
    }

    private void updateTitleHeight() {
        Resources res = getResources();
        int titleHeight = res.getDimensionPixelSize(R.dimen.opt_title_layout_height);
        // An inline message adds one list item's height to the bottom offset of the scroller.
        if (pendingMsg != null) {
            titleHeight += res.getDimensionPixelSize(R.dimen.folder_opt_gf_item_h);
        }

        scrollView.setBottomOffset(titleHeight);
    }

    private void dimOverlay() {
        if (overlayView != null) {
            overlayView.setAlpha(0.2f);
        }
    }

    private void undimOverlay() {
        if (overlayView != null) {
            overlayView.setAlpha(1.0f);
        }
    }

    private void setScrollEnabled(boolean enabled) {
        scrollView.setScrollEnabled(false);
    }

    private void setRefreshEnabled(boolean enabled) {
        scrollView.setRefreshEnabled(false);
    }

    private void cancelPendingTask() {
        // Cancels and drops the outstanding message request, so only one can run at a time.
        if (optHandler != null) {
            optHandler.cancel();
            optHandler = null;
        }
    }

    final void requestOptMsgs(int count, int loadType, long delayMillis, boolean immediate) {
        // Requests are ignored while any drag is active.
        if (!dragController.isDragging()) {
            // loadType 1 never queries the store; it only posts the dismiss runnable, and only
            // when immediate is false.
            if (loadType == 1) {
                if (!immediate) {
                    postDelayed(new FolderDismissRunnable(this), delayMillis);
                }
            } else {
                int folderKeyId = FolderOptMsgStore.parseIntOrDefault(folderInfo.innerTitle);

                // Any earlier request is cancelled, and a new handler carries the delay and
                // immediate flags; the request starts after the last loaded index.
                cancelPendingTask();
                optHandler = new FolderOptHandler(this);
                optHandler.setDelay(delayMillis);
                optHandler.setPending(immediate);
                optManager.requestFolderMsgs(folderKeyId, 2, loadType, pendingIndex + 1, count, optHandler);
            }
        }
    }

    private void cancelPendingRunnable() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    final void postRunnable(Runnable runnable, long delayMills) {
        // A new post replaces the runnable posted before it.
        cancelPendingRunnable();
        pendingRunnable = runnable;
        handler.postDelayed(pendingRunnable, delayMills);
    }

    final void addPullItem() {
        // Nothing is done without a pull tile or when it is already placed.
        if (pendingItem == null || pendingFlag) {
            return;
        }
        // The grid is sized for one more cell and compacted, so the tile lands after the icons.
        layoutCells(cellLayout, getCellCount() + 1);
        refreshLayout(cellLayout);
        if (tryPlaceItem(cellLayout, pendingItem)) {
            if (cellLayout.getCellChild(pendingItem.cellX, pendingItem.cellY) == null
                    && pendingItem.cellX >= 0 && pendingItem.cellY >= 0
                    && pendingItem.cellX < cellLayout.getCountX()
                    && pendingItem.cellY < cellLayout.getCountY()
                    || tryPlaceItem(cellLayout, pendingItem)) {
                CellLayout.LayoutParams lp = new CellLayout.LayoutParams(pendingItem.cellX,
                        pendingItem.cellY, pendingItem.spanX, pendingItem.spanY);
                cellLayout.addViewToCellLayout(pullView, -1, (int) pendingItem.id, lp, true);
                // Marks the tile as placed, so a later addPullItem does nothing and removePullItem
                // takes it out.
                pendingFlag = true;
            }
        }
    }

    private void removePullItem() {
        // Nothing is done unless the tile is currently placed.
        if (pendingItem == null || !pendingFlag) {
            return;
        }
        View cellView = getCellView(pendingItem);
        if (cellView != null) {
            ((CellLayout) cellView.getParent()).removeView(cellView);
            pendingFlag = false;
        }
        // The grid is resized to the folder's item count without the tile, or, with a single item,
        // the relayout is put off.
        if (folderInfo.items.size() == 1) {
            needsRelayout = true;
        } else {
            layoutCells(cellLayout, folderInfo.items.size());
        }
    }

    private void openFolderPage() {
        FolderOptMsgStore.getInstance(Launcher.getInstance()).getFolderById(this.folderId);
        // The folder id is copied into a local and used in the page query, together with the
        // launcher's package name.
        final int folderId = this.folderId;

        String pkgName = LauncherApp.getInstance().getPackageName();
        OptWebViewActivity$ExtraData data = new OptWebViewActivity$ExtraData();
        data.loadType = 0;
        data.loadUrl = ("http://folder.launcher.example/more?id=" + folderId + "&package=" + pkgName).trim();

        Intent intent = new Intent(Launcher.getInstance(), OptWebViewActivity.class);
        intent.putExtra("extra_parcel", data);
        // A new task flag is set on the intent before the web view activity is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Launcher.getInstance().startActivity(intent);
    }

    final FolderOptMsg getMsgForFolder() {
        FolderOptMsg opt;
        // No message for an empty folder or one that is not allowed; otherwise the top stored
        // message, or a built "more" message when the store has none.
        if (folderInfo.items == null || folderInfo.items.size() == 0
                || !FolderOptManager.isFolderAllowed(folderId, folderInfo)) {
            opt = null;
        } else {
            opt = optManager.getTopMsg(folderId);
            if (opt == null) {
                opt = OptMsgBuilder.buildMoreMsg(getContext(), folderInfo);
            }
        }
        return opt;
    }

    final AppShortcutInfo createItemInfo(Context context, FolderOptMsg folderMsg) {
        AppShortcutInfo result = null;
        // Null input gives null; otherwise a 1x1 item at 0,0 in this folder, with itemType 12 and
        // a fixed uri.
        if (folderMsg != null) {
            result = new AppShortcutInfo();
            result.id = folderMsg.getId();
            result.title = folderMsg.getTitle();
            result.containerId = folderInfo.id;
            result.itemType = 12;
            result.packageName = folderMsg.getPkgName();
            result.className = folderMsg.getClassName();
            result.uriString = "qlauncher://launcher_opt_msg";
            result.cellX = 0;
            result.cellY = 0;
            result.spanX = 1;
            result.spanY = 1;
        }
        return result;
    }

    @Override
    public final void onEggAvailable(int type, int value) {
        // Only eggs for this folder's id schedule the scroll task.
        if (value == folderId) {
            handler.postTask(new FolderScrollRunnable(this));
        }
    }

    @Override
    public final View findEggView(int type, String packageName, String className, String intentUri) {
        // Dragged items are excluded, and the first match in row-major order wins.
        final ArrayList<View> views = getItems(false);


        for (final View view : views) {
            ItemInfo origInfo = (ItemInfo) view.getTag();
            if (origInfo == null || !(origInfo instanceof AppShortcutInfo)) {
                continue;
            }
            final AppShortcutInfo info = (AppShortcutInfo) origInfo;

            boolean matched;
            // Type 0 matches apps by package, and also by class when a class is given; type 7
            // matches by uri; blank keys never match.
            if (type == 0 && info.itemType == 0 && !TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(className)) {
                    matched = TextUtils.equals(info.packageName, packageName) && TextUtils.equals(info.className, className);
                } else {
                    matched = TextUtils.equals(info.packageName, packageName);
                }
            } else {
                matched = type == 7 && info.itemType == 7 && !TextUtils.isEmpty(intentUri)
                        && TextUtils.equals(info.uriString, intentUri);
            }
            if (matched) {
                return view;
            }
        }
        return null;
    }

    public final void setActionListener(FolderActionListener callback) {
        this.callback = callback;
    }

    public final MainScrollView getMainScrollView() {
        return mainScrollView;
    }

    private void ensureMainView(Context context) {
        // Inflated once; the grid is looked up inside it and handed to the outer scroller.
        if (mainScrollView == null) {
            mainScrollView = (MainScrollView) LayoutInflater.from(context).inflate(R.layout.launcher_v_operate_main_view, null);
            cellLayout = (CellLayout) mainScrollView.findViewById(R.id.cell_layout);

            cellLayout.setMaxCountX(4);
            cellLayout.setOnClickListener(this);
            scrollView.setScrollView(mainScrollView);
        }
    }

    private void ensureOverlayView(Context context) {
        // The overlay is inflated and wired only once, while the refresh header is bound to the
        // scroller on every call.
        if (overlayView == null) {
            overlayView = LayoutInflater.from(context).inflate(R.layout.launcher_v_operate_view, null);
            remindView = (FolderRemindMsgView) overlayView.findViewById(R.id.ivRemindIcon);
            remindTitle = (TextView) overlayView.findViewById(R.id.tvRemindTitle);
            remindIcon = (ImageView) overlayView.findViewById(R.id.ivDot);

            optListView = (OptListView) overlayView.findViewById(R.id.opt_lv);
            optListView.setListener(listListener);

            titleLayout = (RelativeLayout) overlayView.findViewById(R.id.layoutTitle);
            titleLayout.setOnClickListener(this);

            scrollView.setBottomView(overlayView);
        }

        ensureRefreshView();
        refreshView.setScrollView(scrollView);
        scrollView.setRefreshHeader(refreshView);
    }

    final void loadOptContent() {
        boolean isOptOk;
        // Messages load only when the folder is allowed, the cloud setting is on, the workspace is
        // not in edit mode and the inner title has a reserved prefix.
        if (folderInfo != null && FolderOptManager.isFolderAllowed(folderId, folderInfo)
                && SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_folder_find", MainSettingView.sDefaultVisible)
                && !launcherUI.getWorkspace().isEditMode()
                && OptUtil.isReservedIdPrefix(folderInfo.innerTitle)) {
            pendingOpt = loadPendingOpt();
            isOptOk = true;
        } else {
            isOptOk = false;
        }

        if (folderInfo != null && folderInfo.items != null) {
            // Sorted before the grid is rebuilt, so the views follow the sorted order.
            folderInfo.sortItems(); // sort first.
            reloadCells(folderInfo.items);
            asyncLoad();
        }
        // With messages, the overlay is built, the index reset and the bubble refreshed; the
        // easter-egg listener is registered in every case.
        if (isOptOk) {
            ensureOverlayView(getContext());
            setScrollEnabled(false);
            pendingIndex = -1;
            refreshOptBubble();
        } else {
            setRefreshEnabled(false);
        }
        eastEggHandler.addListener(1, folderId, this);
        eastEggHandler.fetchMessage(1, folderId);
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private void asyncLoad() {
        // The view loader runs on a separate thread named "asycLoad".
        FolderCreateViewRunnable loader = new FolderCreateViewRunnable(this);
        new FolderLoadThread(this, "asycLoad", loader).start();
    }

    @Override
    public final void onItemChanged(AppShortcutInfo info) {
    }

    private void dropItems(DragObject dragObject, List<DragItem2> dragItems) {
        if (!dragItems.isEmpty()) {
            final List<DragItem2> otherFolderItems = new ArrayList<DragItem2>();
            for (DragItem2 dragItem : dragItems) {
                if (dragItem != null && dragItem.info != null) {
                    ItemInfo info = dragItem.info;
                    // Items that belong to this folder get their views back; items of other
                    // folders are collected so they can be removed from their source.
                    if (info.isInFolder()) {
                        if (info.containerId == folderInfo.id) {
                            addItemView((AppShortcutInfo) info);
                        } else {
                            otherFolderItems.add(dragItem);
                        }
                    }
                }
            }
            refreshLayout(cellLayout);
            // Stays set until onDropCompleted clears it, so removals from source collections do
            // not echo into this grid.
            suppressChanges = true;
            if (!otherFolderItems.isEmpty()) {
                for (DragItem2 dragItem : otherFolderItems) {
                    ItemInfo info = dragItem.info;
                    ItemCollection collection = dragItem.folder;
                    if (collection != null) {
                        collection.removeItem((AppShortcutInfo) info);

                    }
                }
            }
        }
    }
}
