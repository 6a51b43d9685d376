/*
 * Lets background launcher tasks add, move, update, remove and persist items on the home view,
 * find free cells, and switch loading, scrolling, dragging and interaction. The posted runnables
 * check that their stored instance is still the launcher's current callbacks before calling any of
 * these methods.
 */
package com.tencent.qlauncher.home;

import java.util.List;

public interface HomeViewCallback {
    void addItems(List items);

    void addItemsAnimated(List items, boolean newMessage);

    void addItemsAt(List items, int screen, int cell);

    void clearAll();

    int[] findEmptyCell(int spanX, int spanY);

    int[] findFreeSpace(int minSize, int maxSize);

    void moveItems(List items, int start, int end);

    void onLoadFinished();

    void refreshItems(List items);

    void removeItems(List items);

    void setCurrentScreen(int screen, boolean immediate);

    void setDragEnabled(boolean enabled);

    void setInteractive(boolean interactive, boolean dragToDelete);

    void setLoading(boolean loading);

    void setScrollable(boolean scrollable);

    void updateItems(List items, boolean animated);

    void updateItemsByPackage(List items, String changeType);

    void deleteItems(List items);

    void saveItems(List items);

    /** The wallpaper changed: the desktop takes the new one (blur, colours, swap schedule). */
    void refreshWallpaperState();
}
