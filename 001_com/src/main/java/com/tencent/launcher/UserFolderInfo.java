/*
 * Holds a user folder's application items and builds the drawables that show the folder. addItem
 * appends an item only when neither the same instance nor, through containsComponent, an item with
 * the same component is already present, and it numbers the item by its position. List additions
 * and the component scan lock on a private monitor. putValues adds the title when saving, and the
 * four icon builders differ in frame, background and handling of an empty folder.
 */
package com.tencent.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.module.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;

public class UserFolderInfo extends FolderInfo {

	public ArrayList items = new ArrayList();
	String label;
	/**
	 * Zero-length array used only as a monitor object.
	 */
	private int[] lock = new int[0];

	UserFolderInfo() {
		itemType = 2;
	}

	/**
	 * Copies the title, folder icon, drawer view and item type; the new info starts with its own
	 * empty item list.
	 */
	UserFolderInfo(UserFolderInfo folderInfo) {
		itemType = 2;
		title = folderInfo.title;
		folderIcon = folderInfo.folderIcon;
		drawerView = folderInfo.drawerView;
		itemType = folderInfo.itemType;
	}

	public final boolean addItem(ApplicationInfo applicationInfo) {
		Iterator iterator = items.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			// Checks whether this same instance is already in the list, by reference. An instance
			// already present is not added again.
			if (iterator.next() == applicationInfo) {
				i = 1;
				break;
			}
		}
		if (i == 0 && !containsComponent(applicationInfo)) {
			// orderId is the list size before adding, so an item joining three others gets 3.
			applicationInfo.orderId = items.size();
			synchronized (lock) {
				items.add(applicationInfo);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false at once for itemType 1 or for an item with no component. Otherwise it compares
	 * components with each item, and if none matches and container is -300, it defers to the
	 * model's drawer apps when both are present.
	 */
	public final boolean containsComponent(ApplicationInfo applicationInfo) {
		synchronized (this.lock) {
			if (applicationInfo.itemType == 1)
				return false;
			ComponentName componentName = IconFactory
					.getComponent(applicationInfo);
			if (componentName == null)
				return false;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				ComponentName itemComponent = IconFactory.getComponent((ApplicationInfo) iterator.next());
				if (itemComponent != null
						&& componentName.equals(itemComponent)) {
					return true;
				}
			}
		}
		if (container == -300L
				&& Launcher.getModel() != null
				&& Launcher.getModel().getDrawerApps() != null)
			return Launcher.getModel().getDrawerApps()
					.containsApp(applicationInfo);
		return false;
	}

	@Override
	public final void putValues(ContentValues contentValues) {
		super.putValues(contentValues);
		// A null title is stored, and kept, as an empty string.
		if (title == null)
			title = "";
		contentValues.put("title", title.toString());
	}



	/**
	 * Both branches build the same base drawable; only a non-empty folder gets its items drawn on
	 * it.
	 */
	public final Drawable createFolderIcon(Context context) {
		Drawable iconBorder = null;
		 if(this.items == null || this.items.size() == 0) {
			 iconBorder = IconFactory.createFolderDrawable(context, 
						ThemeManager.getInstance().getFolderIconBase(context.getResources()), 
						ThemeManager.getInstance().getFolderIconFrame(context.getResources()),this);
		 }  else {
			 iconBorder = IconFactory.createFolderDrawable(context, 
						ThemeManager.getInstance().getFolderIconBase(context.getResources()), 
						ThemeManager.getInstance().getFolderIconFrame(context.getResources()),this);
			 IconFactory.drawItems(context,iconBorder,this.items);
		 }	
		return iconBorder;
	}
	
	public final Drawable createFolderIconOpened(Context context, boolean withAnim) {
		Drawable returnDrawable = null;
        // An empty folder uses the launcher's default opened icon; otherwise the shared icon
        // background is used only when withAnim is set.
        if(this.items == null || this.items.size() == 0) {
       	 returnDrawable = Launcher.getDefaultFloderIconOpened(context,withAnim, this);
		 } else {
			 
				Drawable bg = null;
				if (withAnim) {
					bg = Launcher.sIconBackgroundDrawable;
				}
			 returnDrawable = IconFactory.createFolderDrawableWithBackground(context, 
						ThemeManager.getInstance().getFolderIconBase(context.getResources()), 
						bg, 
						ThemeManager.getInstance().getFolderIconFrameOpened(context.getResources()),this);
						IconFactory.drawItemsOnBackground(context, returnDrawable, this.items);		        
				} 
        return returnDrawable;
	}	
	
    /**
     * Like createFolderIcon but with the opened frame, and with the launcher's default dock icon
     * for an empty folder.
     */
    public final Drawable createDockIcon(Context context) {
    	Drawable returnDrawable = null;
		 if(this.items == null || this.items.size() == 0) {
			 returnDrawable = Launcher.getDefaultFloderIconOpenedInDock(context, this);
		 } else {
			 returnDrawable = IconFactory.createFolderDrawable(context, 
										ThemeManager.getInstance().getFolderIconBase(context.getResources()), 
										ThemeManager.getInstance().getFolderIconFrameOpened(context.getResources()),this);
								IconFactory.drawItems(context, returnDrawable, this.items);
		}
		return returnDrawable;
    }
    
	public final Drawable createFolderIconBackground(Context context, boolean withAnim) {
		Drawable popup = null;
		if (items == null || items.size() == 0) {
			popup = Launcher.getDefaultFloderIcon(context, withAnim, this);
		} else {
			Drawable bg = null;
			if (withAnim) {
				bg = Launcher.sIconBackgroundDrawable;
			}
			// A theme that hides icon backgrounds drops the background even when withAnim is set.
			if (ThemeManager.getInstance().hidesIconBackground()) {
				bg = null;
			}
			popup = IconFactory.createFolderDrawableWithBackground(context, 
						ThemeManager.getInstance().getFolderIconBase(context.getResources()), 
								bg, 
						ThemeManager.getInstance().getFolderIconFrame(context.getResources()),this);
						IconFactory.drawItemsOnBackground(context, popup, items);
								
				}
		return popup;
	}
}
