/*
 * Abstract base view for launcher folders: it binds one ItemCollection, registers itself as that
 * collection's item listener, and reports where it sits in the drag layer so drags can target it.
 * obtainFolder picks a concrete subclass from an item type. Callers must supply the LauncherUI
 * through setWorkspace before any drag-location query, and the collection through setFolderInfo
 * before the type checks are used. Open and close status is kept as an int state that subclasses
 * set, and a helper builds pressed/default backgrounds for subclass views.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.folder.slide.FolderRootLayout;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.ItemListListener;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;

import java.util.ArrayList;
import java.util.List;

public abstract class Folder extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, DragController2, DragItem, DragSource, ItemListListener {
	public ItemCollection folderInfo;
	protected LauncherUI launcherUI;
	protected LauncherFolderView folderView;
	protected boolean isOpen = false;
	protected boolean isClosing = false;

	/**
	 * Item type 2 maps to VOperateFolder and 3 to PrivateFolder; any other type yields null, so
	 * callers must check the result.
	 */
	public static Folder obtainFolder(Context context, int itemType) {
		if (itemType == 2)
			return VOperateFolder.createFolder(context);
		if (itemType == 3)
			return PrivateFolder.createPrivateFolder(context);
		return null;
	}

	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusableInTouchMode(true);
	}

	@Override
	public final void getLocationInDragLayer(int[] coord) {
		// While a folder is open, coord is filled only if this folder's collection id matches the
		// one the root layout is showing. On every early return, coord is left exactly as the
		// caller passed it.
		if (launcherUI.getWorkspace().isFolderOpen()) {
			// only the folder currently shown in the root layout takes the drag
			final FolderRootLayout folderRoot = launcherUI.getFolderRootLayout();
			if (folderRoot == null || folderRoot.getFolder() == null) {
				return;
			}
			final ItemCollection collection = folderRoot.getCurrentItemInfo();
			if (folderInfo == null)
				return;

			if (collection.id != folderInfo.id) {
				return;
			} else {
				launcherUI.getDragLayer().getLocationInDragLayer(this, coord);
			}
		} else {
			launcherUI.getDragLayer().getLocationInDragLayer(this, coord);
		}
	}

	@Override
	public final boolean isDropEnabled() {
		return true;
	}

	public boolean canClose() {
		return true;
	}

	@Override
	public void onItemAdded(AppShortcutInfo item) {
		final List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
		items.add(item);
		ChangeType ct = ChangeType.ADD;
	}

	@Override
	public void onItemsAdded(List items) {
		ChangeType ct = ChangeType.ADD;
	}

	@Override
	public void onItemRemoved(AppShortcutInfo item) {
		final List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
		items.add(item);
		ChangeType ct = ChangeType.REMOVE;
	}

	@Override
	public void onItemsCleared() {
		ChangeType ct = ChangeType.REMOVE;
	}

	@Override
	public void onItemReplaced(AppShortcutInfo oldItem, AppShortcutInfo newItem) {
		final List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
		items.add(oldItem);
		items.add(newItem);
		ChangeType ct = ChangeType.REPLACE;
	}

	@Override
	public void onItemUpdated(AppShortcutInfo item) {
		final List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
		items.add(item);
		ChangeType ct = ChangeType.UPDATE;
	}

	@Override
	public final void onReloaded() {
	}
	
	/**
	 * Hands this folder to a new FolderItemsTask and starts it with an empty argument array.
	 */
	protected final void loadAsync() {
		new FolderItemsTask(this).execute(new Void[0]);
	}

	/**
	 * State starts at -1. Both -1 and 0 count as default and only 2 counts as opened, so isClosed
	 * is true for every other value, the default ones included.
	 */
	private int state = -1;
	protected final void setState(int state) {
		this.state = state;
	}
	
	protected final int getState() {
		return state;
	}
	
	public final boolean isDefaultState() {
		return state == -1 || state == 0;
	}
	
	public final boolean isOpened() {
		return state == 2;
	}

	public final boolean isClosed() {
		return !isOpened();
	}
	
	public final ItemCollection getFolderInfo() {
		return folderInfo;
	}

	/**
	 * Both type checks dereference folderInfo, so a non-null collection must already be set; type
	 * 8 means system and type 9 means private.
	 */
	public final boolean isSystemFolder() {
		return folderInfo.itemType == 8;
	}
	
	public final boolean isPrivateFolder() {
		return folderInfo.itemType == 9;
	}

	/**
	 * Unregisters from the old collection before registering on the new one, so through this
	 * method the folder listens to at most one collection. Returns false and changes nothing when
	 * fi is null or is already the current collection.
	 */
	public boolean setFolderInfo(ItemCollection fi) {
		boolean isChanged = false;
		if (folderInfo != fi && fi != null) {
			if (folderInfo != null)
				folderInfo.removeListener(this);

			folderInfo = fi;
			folderInfo.addListener(this);
			isChanged = true;
		}
		return isChanged;
	}

	public final void setWorkspace(LauncherUI workspace) {
		this.launcherUI = workspace;
	}

	public final void setFolderView(LauncherFolderView folderView) {
		this.folderView = folderView;
	}

	public abstract void setEditMode(boolean editMode);

	public abstract void refresh();

	public abstract void onColumnsChanged(boolean isLandscape);


	public abstract View getItemView(long itemID);

	public abstract void highlightItem(View v, boolean highlight);

	protected abstract ArrayList getItems(boolean background);
	
	public void onOpen() {
	}

	public void onClose() {
	}

	/**
	 * A resource id of -1 stands for "no drawable" in that state.
	 */
	protected final StateListDrawable createBackground(int resIdDefault, int resIdPressed) {
		StateListDrawable drawable = new StateListDrawable();

		Drawable rDefault = (resIdDefault == -1) ? null : getResources().getDrawable(resIdDefault);
		Drawable rPressed = (resIdPressed == -1) ? null : getResources().getDrawable(resIdPressed);

		// StateListDrawable uses the first entry that matches, so pressed+enabled must come first,
		// then enabled. The empty set goes last and catches the disabled case: a disabled view
		// matches only that entry and shows the default drawable.
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, rPressed);
		drawable.addState(new int[] { android.R.attr.state_enabled }, rDefault);
		drawable.addState(new int[] {}, rDefault);
		return drawable;
	}

	/**
	 * Null gives false; the accepted item types are 0, 1, 2, 3, 7, 10 and 13.
	 */
	protected static boolean isAcceptableKind(ItemInfo item) {
		return item != null && (item.itemType == 0 || item.itemType == 13
				|| item.itemType == 1 || item.itemType == 2 || item.itemType == 3
				|| item.itemType == 7 || item.itemType == 10);
	}
}
