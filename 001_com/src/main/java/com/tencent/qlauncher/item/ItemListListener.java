/*
 * Callbacks ItemCollection makes on each change to its item list, title, layout or preview.
 * onItemAdded can be called while the collection holds its own lock (from addItem and insertItem);
 * the others are called without it.
 */
package com.tencent.qlauncher.item;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when items changed in ItemCollection
 */
public interface ItemListListener {
    public void onItemsCleared();

    /**
     * Receives only the items actually added, which may be an empty list.
     */
    public void onItemsAdded(List applicationInfos);

    public void onItemAdded(AppShortcutInfo applicationInfo);

    public void onItemReplaced(AppShortcutInfo oldItem, AppShortcutInfo newItem);

    public void onItemRemoved(AppShortcutInfo applicationInfo);

    public void onItemUpdated(AppShortcutInfo applicationInfo);

    public void onItemChanged(AppShortcutInfo applicationInfo);

    public void onLayoutInvalidated();

    public void onTitleChanged(CharSequence title);

    public void onReloaded();

    public void onTailReady();
}
