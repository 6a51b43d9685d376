/*
 * Applies a finished classification on a worker thread. It first deletes the old layout entries
 * that the controller's mode calls for. It then walks the shared ClassifyState items, splits them
 * into folders, new items and already stored items, and saves each group through
 * LauncherDataHelper. Finally it reloads the layout optimisation data, clears LauncherItemStore
 * and redraws either the dock bar alone (mode 11) or the whole workspace.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.LauncherItemStore;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ClassifyApplyTask extends ClassifyTask {
    /**
     * Same controller the base class keeps; it gives access to the shared state, the mode and the
     * data helper.
     */
    final ClassifyController owner;

    public ClassifyApplyTask(ClassifyController controller, ClassifyCallback callback) {
        super(controller, callback);
        this.owner = controller;
    }

	@Override
    public final void run() {
        // The deletions run before any save below, so the new folders and items are written onto a
        // layout already emptied of the entries this mode replaces.
        this.prepareLayout();
        List collection = new ArrayList();
        List itemInfos = new ArrayList();
        List itemExistInfos = new ArrayList();
        Iterator<ItemInfo> iterator = this.owner.state.items.iterator();
        ItemInfo itemInfo = null;
        while(iterator.hasNext()) {
            itemInfo = iterator.next();
            // Example: items {folder F, app A with id 12, app B with id 0} give collection [F],
            // itemExistInfos [A] and itemInfos [B]. An id above zero means a stored row exists, so
            // only its position and priority are updated.
            if(!(itemInfo instanceof ItemCollection)) {
            	//非文件夹
            	if(itemInfo.id > 0L){
            		itemExistInfos.add(itemInfo);
            	}
            	else if(!itemInfos.contains(itemInfo)){
            		itemInfos.add(itemInfo);
            	}
            }
            else if(!collection.contains(itemInfo)) {
                collection.add(((ItemCollection)itemInfo));
            }
        }

        this.owner.launcherModel.batchSaveFolders(collection);
        this.owner.launcherModel.insertItems(itemInfos);
        this.owner.launcherModel.batchUpdateCoordinatesAndPriority(itemExistInfos);
        LayoutOptManager.getInstance(this.owner.launcherUI.getContext()).reloadLayout();//重新加载布局优化模块
        LauncherItemStore.clearItems(LauncherApp.getInstance());
        // Mode 11 stops after refreshing the dock bar; every other mode reloads the workspace
        // asynchronously.
        if(this.owner.mode == 11) {
            this.owner.launcherManager.refreshDockbar();
            return;
        }
        
        this.owner.launcherManager.loadWorkspaceAsync(false);
    }

    /**
     * Mode 5 deletes the recorded folders. Modes 6 and 11 delete all items of type 4 and the
     * widget found by that URI, and, when the widgets list is set, the recorded widgets and
     * shortcuts. Any other mode deletes nothing.
     */
    private void prepareLayout() {
        if(this.owner.mode != 6 && this.owner.mode != 11) {
            if(this.owner.mode != 5 || this.owner.state.folders == null) {
                return;
            }

            this.owner.launcherModel.batchDeleteItems(this.owner.state.folders);
            return;
        }

        LauncherDataHelper launcherHelper = this.owner.launcherModel;
        int[] types = new int[]{4};
        launcherHelper.deleteItemsOfTypes(types);
        UriItemInfo widgetInfo = this.owner.launcherModel.getWidgetByUri("qlauncher://launcher_widget_weather_clock");
        if(widgetInfo != null) {
            this.owner.launcherModel.deleteItem2(widgetInfo);
        }

        if(this.owner.state.widgets != null) {
            this.owner.launcherModel.batchDeleteItems(this.owner.state.widgets);
            this.owner.launcherModel.batchDeleteItems(this.owner.state.shortcuts);
            // Shortcuts of item type 13 are cast to AppShortcutInfo and their message group record
            // is removed as well; those without a group are skipped.
            Iterator iterator = this.owner.state.shortcuts.iterator();
            while(iterator.hasNext()) {
                ItemInfo shortcut = ((ItemInfo)iterator.next());
                if(shortcut.itemType == 13) {
                    OptMsgGroup group = ((AppShortcutInfo)shortcut).getOptMsgGroup();
                    if(group == null) {
                        continue;
                    }

                    OptItemDao.deleteGroupItem(LauncherApp.getInstance(), group);
                }
            }
        }
    }
}
