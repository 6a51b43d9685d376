/*
 * Feeds the grid in the add-apps dialog. Each source app is wrapped in an AppItem with a pinyin
 * first-letter sort key, the list is sorted once in the constructor, and getView binds each cell
 * to its item. Selection lives on the AppItem objects: AppSelectClickListener toggles it through
 * the view tag, and getSelectedItems reads it back. The two static helpers prune a candidate app
 * list in place, dropping apps already in folders and apps not meant for display.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PrivateFolderAddAppAdapter extends BaseAdapter {
    private Context context;
    private List sourceList;
    private ArrayList items;

    private int itemWidth;
    private int itemHeight;

    public PrivateFolderAddAppAdapter(Context context, List sourceList) {
        this.context = context;
        this.sourceList = sourceList;

        buildItems();

        Resources resource = this.context.getResources();
        // Three columns share the dialog's inner width. A 300 px dialog with 10 px padding gives
        // (300 - 20) / 3 = 93 px per cell after integer division.
        itemWidth = (resource.getDimensionPixelOffset(R.dimen.alertdialog_v2_width) - 2
                * resource.getDimensionPixelOffset(R.dimen.alertdialog_v2_padding)) / 3;
        itemHeight = resource.getDimensionPixelSize(R.dimen.folder_cell_height);
    }

    private void buildItems() {
        this.items = new ArrayList();
        // A null source leaves the list empty, so getCount returns 0.
        if (this.sourceList != null) {
            for (Iterator iterator = sourceList.iterator(); iterator.hasNext();) {
                AppShortcutInfo appInfo = (AppShortcutInfo) iterator.next();
                AppItem item = new AppItem();
                item.appInfo = appInfo;
                // An untitled app gets an empty key, which sorts ahead of every non-empty key.
                item.sortKey = appInfo.title != null ? String.valueOf(PinyinUtil.getFirstLetter(appInfo.title
                        .toString())) : "";
                items.add(item);
            }
            Collections.sort(items);
        }
    }

    public static void removeAlreadyInFolder(LauncherDataHelper helper, List apps) {
        if (apps == null || apps.isEmpty()) {
            return;
        }

        List folderItems = helper.getItemsInFolders();
        if (folderItems == null || folderItems.isEmpty()) {
            return;
        }

        // Matches are collected first and removed after both loops, because removing from apps
        // while its iterator is open would throw ConcurrentModificationException.
        List removed = new ArrayList();
        for (Iterator iterator = folderItems.iterator(); iterator.hasNext();) {
            AppShortcutInfo folderItem = (AppShortcutInfo) iterator.next();
            // Apps match by id, and the break means each folder item marks at most one app.
            for (Iterator appIterator = apps.iterator(); appIterator.hasNext();) {
                AppShortcutInfo appInfo = (AppShortcutInfo) appIterator.next();
                if (appInfo.id == folderItem.id) {
                    removed.add(appInfo);
                    break;
                }
            }
        }

        apps.removeAll(removed);
    }

    public static void removeHiddenApps(List allApps) {
        // Remove apps which do not display.
        ClassifyManager classifyManager = ClassifyManager.getInstance();
        for (Iterator iterator = allApps.iterator(); iterator.hasNext();) {
            AppShortcutInfo appInfo = (AppShortcutInfo) iterator.next();
            // Calendar and clock apps, and items of type 13, are removed in place through the
            // iterator.
            boolean remove = classifyManager.isCalendarApp(appInfo.packageName, appInfo.className)
                    || classifyManager.isClockApp(appInfo.packageName, appInfo.className);
            if (remove) {
                iterator.remove();
            } else if (appInfo.itemType == 13) {
                iterator.remove();
            }
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppItem appInfo = (AppItem) items.get(position);
        View itemView;
        PrivateFolderAddAppItemView realView;
        // A new cell is a FrameLayout that centres a fixed-size item view. The click listener is
        // attached only here, since recycled cells keep theirs.
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(this.context);
            itemView = layout;
            realView = new PrivateFolderAddAppItemView(this.context);
            layout.addView(realView, new FrameLayout.LayoutParams(itemWidth, itemHeight, Gravity.CENTER));
            realView.setOnClickListener(new AppSelectClickListener(this));
        } else {
            itemView = convertView;
        }

        // New and recycled cells both read the item view back as child 0, so it must stay the
        // FrameLayout's first child.
        realView = (PrivateFolderAddAppItemView) ((FrameLayout) itemView).getChildAt(0);
        realView.bindItemInfo(appInfo.appInfo);
        // Selection is restored from the model because a recycled view may still show another
        // item's state.
        realView.setSelectedState(appInfo.selected);
        // The tag is reset on every bind, so the click listener toggles the item shown now, not
        // the one the view was created for.
        realView.setTag(R.id.private_folder_tag_key, appInfo);
        return itemView;
    }

    /**
     * Returns the selected AppShortcutInfo objects in sorted order, or an empty list when nothing
     * is selected.
     */
    public final ArrayList getSelectedItems() {
        ArrayList result = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            AppItem info = (AppItem) iterator.next();
            if (info.selected) {
                result.add(info.appInfo);
            }
        }
        return result;
    }
}
