/*
 * Supplies one Folder view per ItemCollection to the folder ViewPager, optionally as an endless
 * loop. instantiateItem creates each page, binds it to its collection and records it in the
 * layout's tempItems. destroyItem detaches a page and, unless the layout shows a single item,
 * keeps it in pendingItems for reuse. setPrimaryItem publishes the visible page as the layout's
 * operateFolder and posts a bubble refresh. setItems must hold a list of ItemCollection before the
 * pager asks for pages.
 */
package com.tencent.qlauncher.folder.slide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.folder.VOperateFolder;
import com.tencent.qlauncher.item.ItemCollection;

import java.util.List;

final class FolderPagerAdapter extends PagerAdapter {

    final FolderRootLayout layout;
    private List items;
    private boolean looping;
    /**
     * Starts at -1 so that the first setPrimaryItem call always counts as a change.
     */
    private int currentPosition = -1;
    private Runnable selectRunnable = new PageSelectTask(this);

    FolderPagerAdapter(final FolderRootLayout layout) {
        this.layout = layout;
    }

    public void setItems(final List items) {
        this.items = items;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager can call this again for the same page, so a repeat is ignored and the refresh
        // is posted once per change.
        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        layout.operateFolder = (VOperateFolder) object;
        layout.post(selectRunnable);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((Folder) object);
        if (!layout.singleItem) {
            // Pooled pages are rebound in instantiateItem instead of being newly obtained.
            layout.pendingItems.add((Folder) object);
        }
        layout.tempItems.remove((VOperateFolder) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Folds the virtual position back into the list; for example, position 10003 with 4 items
        // binds item 3. getCount returns 0 for an empty list, which keeps this modulo from
        // dividing by zero.
        int realPosition = position % items.size();
        ItemCollection collection = (ItemCollection) items.get(realPosition);

        Folder folder;
        if (layout.singleItem) {
            folder = Folder.obtainFolder(layout.getContext(), 3);
        } else {
            if (layout.pendingItems.size() > 0) {
                folder = (Folder) layout.pendingItems.remove(0);
            } else {
                folder = Folder.obtainFolder(layout.getContext(), 2);
            }
        }

        // A page is marked loaded only when the layout is attached to a window and the item is not
        // the first one.
        bindFolder(folder, collection, !(!layout.attachedToWindow || realPosition <= 0));
        container.addView(folder);
        // The page is recorded here so that FolderAnimatorListener can notify it when opening
        // ends.
        layout.tempItems.add((VOperateFolder) folder);
        return folder;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // a large count lets the pager scroll around endlessly when looping
        return looping ? 10000 : items.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    private void bindFolder(Folder folder, ItemCollection itemCollection, boolean s) {
        if (folder == null || itemCollection == null) {
            return;
        }

        // Flags the collection for refresh before the folder receives it, then sorts its items and
        // has the folder lay out for its columns.
        itemCollection.pendingRefresh = true;
        folder.setFolderInfo(itemCollection);
        folder.setWorkspace(layout.launcher);
        itemCollection.sortItems();

        folder.onColumnsChanged(false);

        VOperateFolder folderView = (VOperateFolder) folder;
        folderView.setLoaded(s);
        // Each page gets a new bridge, whose confirm and cancel hide and show the layout's tabs.
        folderView.setActionListener(new FolderStateBridge(this));
    }
}
