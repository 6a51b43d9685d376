/*
 * Folder-like launcher item (type 4 unless changed) that keeps a list of app shortcuts, places
 * them on a four-column grid and reports each change to registered ItemListListener objects.
 * Changes to items happen under the collection's own lock; addItem and insertItem call listeners
 * while holding it, whereas addItems, removeItem, clearItems and replaceItem call them after
 * releasing it. Drawing and icon loading use getSortedItems, which sorts items in place by screen,
 * row and column and returns a copy. A preview bitmap is drawn lazily from the sorted items under
 * snapshotLock, and reload and the unbind calls recycle it so the next relayout or refreshTail
 * draws a new one.
 */
package com.tencent.qlauncher.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.home.FolderLayoutHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.utils.PlaceholderBitmap;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ItemCollection extends ItemInfo {
	@Override
    public final void reset() {
        super.reset();
        pendingRefresh = false;
        listeners.clear();
    }

    public boolean dirty = false;

    /**
     * Expected to hold only AppShortcutInfo objects: the comparator and several loops cast each
     * element without checking.
     */
    public ArrayList items = new ArrayList();

    /**
     * The copy constructor shares this same list object, so an original and its copy notify the
     * same listeners.
     */
    ArrayList listeners = new ArrayList();

    private boolean loading = false;

    private Bitmap snapshot = null;
    /**
     * Zero-length array used only as a monitor guarding snapshot.
     */
    private byte[] snapshotLock = new byte[0];
    /**
     * Count of sorted items whose icons relayout loaded; loadRemainingIcons starts from this
     * index.
     */
    private int visibleCount = 0;
    public boolean pendingRefresh;
    /** The private folder, made hidden when the loader creates it (not stored). */
    public boolean hidden;

    public ItemCollection() {
    	itemType = 4;
    }

    public ItemCollection(ItemCollection folderInfo) {
    	// Items go into a new list holding the same item objects, the listener list is shared, and
    	// snapshot stays null so the copy draws its own preview.
    	super(folderInfo);

        listeners = folderInfo.listeners;
        loading = folderInfo.loading;
        visibleCount = folderInfo.visibleCount;

        items = new ArrayList(folderInfo.items);
        pendingRefresh = folderInfo.pendingRefresh;

        dirty = folderInfo.dirty;
    	// Forces type 4 even when the source was a type 8 or 9 folder.
    	itemType = 4;
    }

    /**
     * Add an item to this collection.
     */
    public final void addItem(ItemInfo item) {
        synchronized (this) {
            // An item already in the list (by equals) is ignored and no listener is called.
            if (!items.contains(item)) {
            	// Only app shortcuts are stored; any other ItemInfo is dropped without notice.
            	if (item instanceof AppShortcutInfo) {
            		AppShortcutInfo applicationInfo = (AppShortcutInfo) item;
            		
            		// An item coming from another container is moved here and given the next free
            		// cell; one that already names this folder keeps its own position.
            		if (applicationInfo.containerId != this.id) {
            			applicationInfo.containerId = this.id;
            			int[] cell = computeNextCell();
            			applicationInfo.screen = cell[0];
            			applicationInfo.cellX = cell[1];
            			applicationInfo.cellY = cell[2];
            		}

            		items.add(applicationInfo);
            	}

                for (int i = 0; i < listeners.size(); i++) {
                	if (item instanceof AppShortcutInfo) {
                		((ItemListListener) listeners.get(i)).onItemAdded((AppShortcutInfo) item);
                	}
                }
            }
        }
    }

    /**
     * For an item that is installing or operating, finds the first item in list order whose group
     * priority is strictly higher (a missing group counts as 0), gives the new item that item's
     * cell and pushes that item and all after it one cell along. Returns the new item plus every
     * pushed item so callers can save their positions, or null when nothing was pushed. Other
     * items are appended with their positions unchanged.
     */
    public final List insertItem(AppShortcutInfo item) {
        synchronized (this) {
        	
        	List itemsMoved = null;
            if (!items.contains(item)) {
                if (item.isInstallingOrOperating()) {
                    OptMsgGroup msgGroup = item.getOptMsgGroup();
                    int msgGroupPriority = 0;
                    if (msgGroup != null) {
                    	msgGroupPriority = msgGroup.getPri();
                    }

                    int indexOfLowerPriorityItem = 0;
                    for (; indexOfLowerPriorityItem < items.size(); indexOfLowerPriorityItem++) {
                    	AppShortcutInfo current = (AppShortcutInfo) items.get(indexOfLowerPriorityItem);

                        OptMsgGroup tmp = current.getOptMsgGroup();
                        int pri = 0;
                        if (tmp != null) {
                        	pri = tmp.getPri();
                        }

                        // Strict comparison, so a new item goes after existing items of equal
                        // priority; with priorities 0, 5, 7 and a new item of 5 the index stops at
                        // 2.
                        if (pri > msgGroupPriority) {
                        	break;
                        }
                    }
                    
                    if (indexOfLowerPriorityItem < items.size()) {
                        itemsMoved = new ArrayList();
                        
                    	AppShortcutInfo current = (AppShortcutInfo) items.get(indexOfLowerPriorityItem);
                    	item.screen = current.screen;
                    	item.cellX = current.cellX;
                    	item.cellY = current.cellY;

                    	itemsMoved.add(item);
                    	AppShortcutInfo lower = null;
                        // Each item takes the cellX and cellY of the next one, which has not been
                        // changed yet; the last takes the cell after its own. For items at x 0, 1,
                        // 2 and insertion at index 1: the new item gets 1, the old second gets 2,
                        // the last gets 3.
                        for (int j = indexOfLowerPriorityItem; j < items.size(); j++) {
                            lower = (AppShortcutInfo) items.get(j);

                            if (j + 1 < items.size()) {
                                AppShortcutInfo upper = (AppShortcutInfo) items.get(j + 1);
                            	lower.cellX = upper.cellX;
                            	lower.cellY = upper.cellY;
                            } else {
                    			int[] cell = computeCellAfter(lower);
                            	lower.screen = cell[0];
                            	lower.cellX = cell[1];
                            	lower.cellY = cell[2];
                            }
                            
                            itemsMoved.add(lower);
                        }
                        
                        // Added only after the shift so the loop above works on the old indices.
                        items.add(indexOfLowerPriorityItem, item);
                    } else {
                    	int[] cell = null;
                    	// Appended after the last item in list order, or at cell (0, 0) on screen
                    	// 0 when the folder is empty.
                    	if (items.size() > 0) {
                        	AppShortcutInfo last = (AppShortcutInfo) items.get(items.size() - 1);
                        	
                        	cell = computeCellAfter(last);
                        } else {
                        	cell = computeNextCell();
                        }
                        
                    	item.screen = cell[0];
                    	item.cellX = cell[1];
                    	item.cellY = cell[2];
                        items.add(item);
                    }
                } else {
                    items.add(item);
                }
                
                for (int i = 0; i < listeners.size(); i++) {
                	if (item instanceof AppShortcutInfo) {
                		((ItemListListener) listeners.get(i)).onItemAdded(item);
                	}
                }
            }
            
            return itemsMoved;
        }
    }

    /**
     * Applies the same filtering and placement as addItem, but sends a single onItemsAdded with
     * only the items actually added, after the lock is released; listeners are still called when
     * that list is empty.
     */
    public final void addItems(List appList) {
        if (appList != null && !appList.isEmpty()) {
            List itemsAdded = new ArrayList(appList.size());
            synchronized (this) {
                Iterator it = appList.iterator();
                while (it.hasNext()) {
                    ItemInfo item = (ItemInfo) it.next();
                    if (!items.contains(item)) {
                    	if (item instanceof AppShortcutInfo) {
                    		AppShortcutInfo applicationInfo = (AppShortcutInfo) item;
                    		
                    		if (applicationInfo.containerId != this.id) {
                    			applicationInfo.containerId = this.id;
                    			// items grows with each addition, so successive new items take
                    			// successive cells: with 3 items already present, two new ones
                    			// land at (3, 0) and then (0, 1).
                    			int[] cell = computeNextCell();
                    			applicationInfo.screen = cell[0];
                    			applicationInfo.cellX = cell[1];
                    			applicationInfo.cellY = cell[2];
                    		}

                    		items.add(applicationInfo);
                    		itemsAdded.add(applicationInfo);
                    	}
                    }
                }
            }
            
            for (int i = 0; i < listeners.size(); i++) {
            	((ItemListListener) listeners.get(i)).onItemsAdded(itemsAdded);
            }
        }
    }

    public final void removeItem(AppShortcutInfo item) {
        synchronized (this) {
            items.remove(item);
        }
        // Listeners are told even when the item was not in the list.
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onItemRemoved(item);
        }
    }

    public final void clearItems() {
        synchronized (this) {
        	items.clear();
        }
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onItemsCleared();
        }
    }

    public final void replaceItem(AppShortcutInfo oldItem, AppShortcutInfo newItem) {
        // Listeners are called only when oldItem was found; newItem takes its list slot but keeps
        // its own cell fields.
        int index = -1;
        synchronized (this) {
            index = items.indexOf(oldItem);
            if (index != -1) {
            	items.set(index, newItem);
            } else {
            	index = -1;
            }
        }

        if (index != -1) {
	        for (int i = 0; i < listeners.size(); i++) {
	        	((ItemListListener) listeners.get(i)).onItemReplaced(oldItem, newItem);
	        }
        }
    }

    public final void notifyItemUpdated(AppShortcutInfo item) {
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onItemUpdated(item);
        }
    }

    public final void reload() {
    	// The old preview must be recycled first, since createSnapshot inside relayout draws only
    	// when no snapshot exists.
    	recycleSnapshot();
    	relayout();
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onReloaded();
        }
    }

    public final void notifyLayoutChanged() {
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onLayoutInvalidated();
        }
    }

    public final void setTitle(CharSequence title) {
    	this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
        	((ItemListListener) listeners.get(i)).onTitleChanged(title);
        }
    }

    public final void addListener(ItemListListener listener) {
        // Adding a listener twice has no effect.
        if (!listeners.contains(listener)) {
        	listeners.add(listener);
        }
    }

    public final void removeListener(ItemListListener listener) {
        if (listeners.contains(listener)) {
        	listeners.remove(listener);
        }
    }

    public final boolean isLoading() {
    	return loading;
    }
    
    /**
     * Types 8 and 9 are the same values tested by isPrivateFolder and isSmartFolder.
     */
    public final boolean isWidgetItemType(){
    	return itemType == 8;
    }
    
    public final boolean isSpecialItemType(){
    	return itemType == 9;
    }

    public final boolean hasPendingItems() {
        // Works on a copy of the list and returns true at the first item with a custom title.
        List items = new ArrayList(this.items);
        if (items != null && !items.isEmpty()) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppShortcutInfo item = (AppShortcutInfo) it.next();
                if (item.hasCustomTitle()) {
                    return true;
                }
            }
        }

        return false;
    }

    public final Bitmap getSnapshot() {
    	// May return null before the first draw, after a recycle, or when bitmap creation failed.
    	synchronized (snapshotLock) {
    		return snapshot;
    	}
    }

    public final void relayout() {
        // Loads theme icons for the first sorted items up to the folder capacity: 12 items with
        // capacity 9 load 9 here and leave 3 for loadRemainingIcons. With no items visibleCount
        // keeps its previous value.
        List items = getSortedItems();

        if (items != null && !items.isEmpty()) {
            int capacity = FolderLayoutHelper.getInstance().getFolderCapacity();
            visibleCount = (items.size() < capacity ? items.size() : capacity);
            for (int i = 0; i < visibleCount; i++) {
                AppShortcutInfo item = (AppShortcutInfo) items.get(i);
                item.setThemeIcon(LauncherApp.getInstance().getThemeIconManager().getIcon(item));
            }
        }

        createSnapshot();
    }

    public final void loadRemainingIcons() {
        List items = getSortedItems();
        if (items != null && !items.isEmpty()) {
            for (int i = visibleCount; i < items.size(); i++) {
                AppShortcutInfo item = (AppShortcutInfo) items.get(i);
                item.setThemeIcon(LauncherApp.getInstance().getThemeIconManager().getIcon(item));
            }
        }
    }
    
    private void createSnapshot() {
    	// Does nothing when a preview already exists, so callers recycle first to force a redraw;
    	// an empty collection gets no preview.
    	if (snapshot == null) {
	        List items = getSortedItems();
	        if (items != null && items.size() > 0) {
	        	
	        	snapshot = BitmapLoader.getInstance().createBlankBitmap(
	        			FolderLayoutHelper.getInstance().getIconSize(), 
	        			FolderLayoutHelper.getInstance().getIconSize(), 
	        			Bitmap.Config.ARGB_8888);
	            
	            // If creation failed the method returns and nothing is drawn.
	            if (snapshot == null || snapshot.isRecycled()) {
	            	return;
	            }
	            
	            synchronized (snapshotLock) {
	            	if (snapshot != null) {
	            		snapshot.eraseColor(Color.TRANSPARENT);
	            		Canvas canvas = new Canvas(snapshot);
	            		FolderLayoutHelper.getInstance().drawFolderPreview(items, canvas);
	            		// Points the canvas at the placeholder bitmap once drawing ends, so the
	            		// canvas no longer targets the snapshot.
	            		canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
	            	}
	            }
	        }
    	}
    }
    
    private void recycleSnapshot() {
    	// Checked again inside the lock; leaving snapshot null lets the next createSnapshot draw
    	// afresh.
    	if (snapshot != null) {
    		synchronized (snapshotLock) {
    	    	if (snapshot != null) {
    	    		snapshot.recycle();
    	    		snapshot = null;
    	    	}
    		}
    	}
    }

    public final void notifyItemChanged(ItemInfo item) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
            	// Items that are not app shortcuts produce no callback.
            	if (item instanceof AppShortcutInfo) {
            		((ItemListListener) listeners.get(i)).onItemChanged((AppShortcutInfo) item);
            	}
            }
        }
    }

    public final void refreshTail() {
    	createSnapshot();
        final List items = getSortedItems();
        if (items != null && !items.isEmpty()) {
        	
        	// Releases theme icons of the last computePoolSize items in sorted order: with 20
        	// items and a pool of 8, indices 12 to 19; with fewer items than the pool, all of
        	// them.
        	int startIndex = Math.max(0, items.size() - FolderRefreshManager.computePoolSize());
            for (int i = startIndex; i < items.size(); i++) {
                ((AppShortcutInfo)items.get(i)).releaseThemeIcon();
            }

            // Listeners are not called when the folder is empty.
            for (int j = 0; j < listeners.size(); j++) {
            	((ItemListListener) listeners.get(j)).onTailReady();
            }
        }
    }

    public final void unbindItem(AppShortcutInfo item) {
    	recycleSnapshot();
    	// Called for its in-place sort of items; the returned copy is not kept.
    	getSortedItems();
        if (item != null) {
        	item.loadThemeIcon();
        }
    }

    public final void unbindAll() {
    	recycleSnapshot();
        final List items = getSortedItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
            	((AppShortcutInfo) items.get(i)).loadThemeIcon();
            }
        }
    }

    public final List getSortedItems() {
        // The list is sorted in place, so list order and grid order agree after this call; the
        // returned copy can be walked without the lock.
        sortItems();
        return new ArrayList(items);
    }

    public final void sortItems() {
        synchronized (this) {
            Collections.sort(items, new ItemPositionComparator(this));
        }
    }

    /**
     * Derives the cell from the item count alone, row by row in four columns on screen 0, so it
     * assumes cells are filled without gaps: 6 items give column 2, row 1.
     */
    public final int[] computeNextCell() {
        int[] cell = { 0, 0, 0 };
        int size = items.size();
        if (size > 0) {
            cell[1] = size % 4;
            cell[2] = size / 4;
        }
        return cell;
    }

    /**
     * The cell to the right of item on its screen, wrapping to column 0 of the next row after
     * column 3: (2, 1) gives (3, 1) and (3, 1) gives (0, 2). A null item gives screen 0, cell (0,
     * 0).
     */
    private final static int[] computeCellAfter(AppShortcutInfo item) {
        int[] cell = { 0, 0, 0 };
        if (item != null) {
            cell[0] = item.screen;
            cell[1] = item.cellX + 1;
            cell[2] = item.cellY;
            if (cell[1] >= 4) {
                cell[1] = 0;
                cell[2]++;
            }
        }
        return cell;
    }

    /** Whether one of the folder's apps is in the edit-mode selection. */
    public final boolean hasSelectedItem() {
        // Scanned under the collection lock so the list cannot change during the check.
        synchronized (this) {
            for (Object o : items) {
                if (o instanceof AppShortcutInfo && ((AppShortcutInfo) o).isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A folder kept in the hotseat (the dock). */
    public final boolean isDockFolder() {
        return containerId == -101L;
    }

    /** The private folder (item type 8). */
    public final boolean isPrivateFolder() {
        return itemType == 8;
    }

    /**
     * A folder of recommended apps (VOperateFolder: not dragged, not stored, emptied when hidden).
     * No folder of this launcher is one: type 8 is the private folder, whose apps are stored, kept
     * and dragged out to be restored (PrivateDropTarget, LauncherHeaderBar).
     */
    public final boolean isRecommendFolder() {
        return false;
    }

    /** The folder the launcher fills by itself (item type 9, the WeChat group folder); kept even when empty. */
    public final boolean isSmartFolder() {
        return itemType == 9;
    }
}
