package com.tencent.qlauncher.order.model.info;

import java.util.ArrayList;
import java.util.List;

/** An imported folder and the apps and shortcuts it holds, in their order. */
public final class FolderItem extends ItemInfo {
    public final List folderItems = new ArrayList();

    public FolderItem(ItemInfo itemInfo) {
        super(itemInfo);
    }

    @Override
    public final String toString() {
        return "folder" + super.toString() + folderItems;
    }
}
