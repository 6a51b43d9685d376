/*
 * Wraps an imported ItemInfo as a folder: the constructor passes it to ItemInfo's constructor and
 * then forces the item type, folderItems starts empty for the importer to fill, and toString
 * prints the base description followed by the children.
 */
package com.tencent.qlauncher.order.model.info;

import java.util.ArrayList;
import java.util.List;

/** An imported folder and the apps and shortcuts it holds, in their order. */
public final class FolderItem extends ItemInfo {
    public final List folderItems = new ArrayList();

    /** The folder becomes one of this launcher's folders (item type 4), whatever its type in the source. */
    public FolderItem(ItemInfo itemInfo) {
        super(itemInfo);
        itemType = 4;
    }

    @Override
    public final String toString() {
        return "folder" + super.toString() + folderItems;
    }
}
