/*
 * Finds the loaded counterparts of a list of shortcuts by id and posts them to the main thread. A
 * shortcut in a folder is searched for only in that folder's items, found through the folders map
 * by container id. Any other shortcut is searched for among the workspace items. Each hit goes
 * into two lists: an ItemPair to add and a shortcut to delete. NotifyMergedTask then applies both
 * lists through the callback if that callback is still current.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在已加载的项中查找与给定快捷方式id相同的项，包括文件夹中的项
 */
final class MergeFolderItemsTask extends LauncherTask
{
    final LauncherManagerRefined launcherManager;
    List items;

    public MergeFolderItemsTask(LauncherManagerRefined launcherManagerRef, HomeViewCallback callback, List list)
    {
        super(launcherManagerRef, callback);
        this.launcherManager = launcherManagerRef;
        this.items = null;
        // 要处理的快捷方式Item
        this.items = list;
    }

    @Override
    public void run()
    {
        // Nothing is posted when either the workspace items or the input list is null or empty.
        if (launcherManager.workspaceItems != null && !launcherManager.workspaceItems.isEmpty())
        {
            if (items != null && !items.isEmpty())
            {
                // 需要刷新的UI
                List<ItemPair> itemPairs = new ArrayList(items.size());
                // 被合并的快捷方式
                List<AppShortcutInfo> shortcuts = new ArrayList<AppShortcutInfo>(
                        items.size());
                Iterator<AppShortcutInfo> shortcutIt = items.iterator();
                while (shortcutIt.hasNext())
                {
                    AppShortcutInfo shortcut;
                    shortcut = shortcutIt.next();
                    // 这个快捷方式是否在文件夹中
                    if (shortcut.isInFolder())
                    {
                        ItemCollection folder = (ItemCollection) launcherManager.folders
                                .get(Long.valueOf(shortcut.containerId));
                        // A missing or empty folder yields no matches for that shortcut.
                        if (folder != null && !folder.items.isEmpty())
                        {
                            Iterator<ItemInfo> currentIt = folder.items.iterator();
                            while (currentIt.hasNext())
                            {
                                ItemInfo currentItem = currentIt.next();
                                // Every item with the same id is collected, so duplicates give
                                // several entries: two id-7 children produce two pairs and two
                                // shortcuts.
                                if (currentItem.id == shortcut.id)
                                {
                                    // The cast assumes that a folder child with a matching id is
                                    // an AppShortcutInfo.
                                    shortcuts.add((AppShortcutInfo) currentItem);
                                    itemPairs.add(new ItemPair(currentItem, null, folder));
                                }
                            }
                        }
                    } else
                    {
                        Iterator<ItemInfo> workItemIt = launcherManager.workspaceItems.iterator();
                        while (workItemIt.hasNext())
                        {
                            ItemInfo workItem = workItemIt.next();
                            // Only AppShortcutInfo workspace items are compared; items of other
                            // types are skipped.
                            if (workItem instanceof AppShortcutInfo)
                            {
                                if (((AppShortcutInfo) workItem).id == shortcut.id)
                                {
                                    // 查找到了快捷方式
                                    shortcuts.add((AppShortcutInfo) workItem);
                                    itemPairs.add(new ItemPair(workItem, null, null));
                                }
                            }
                        }
                    }
                }

                // The lists are posted even when no match was found, in which case both are empty.
                launcherManager.mainHandler.post(new NotifyMergedTask(this, itemPairs, shortcuts));
            }
        }
    }
}
