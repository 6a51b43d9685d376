/*
 * Holds one dragged item together with the collection it came from; both references are set once
 * in the constructor and never change.
 */
package com.tencent.qlauncher.drag;

import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

/**
 * One dragged item and the folder it was taken from (null when it comes from a page or the
 * hotseat).
 */
public class DragItem2 {
    public final ItemInfo info;
    public final ItemCollection folder;

    public DragItem2(ItemInfo info, ItemCollection folder) {
        this.info = info;
        this.folder = folder;
    }
}
