/*
 * Builds the tools folder and its extra message item for RomLayoutClassifier's restore.
 * createToolsFolder makes a default folder at a given workspace cell and fills it from shortcut
 * codes, laid out four per row inside the folder. reuseOptItem restores an optimisation message
 * group and wraps it in a shortcut placed at a given cell.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.romlayout.RomLayoutWorkspaceBuilder;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;

final class ToolsFolderBuilder extends RomLayoutWorkspaceBuilder
{
    final RomLayoutClassifier classifier;

    public ToolsFolderBuilder(final RomLayoutClassifier classifier, final Context context, final int screen) {
        super(context, screen);
        this.classifier = classifier;
    }

    /**
     * Looks up group 10004, selects its first showable message, marks it not deleted and moved,
     * and writes it through OptGroupDao before making the shortcut. The result is null when the
     * group is missing or no shortcut is made; in the second case the group update has already
     * been saved.
     */
    final AppShortcutInfo reuseOptItem(final int groupId, final int screen, final int cellX, final int cellY) {
        final OptMsgGroup group = LayoutOptManager.getInstance(this.classifier.mContext).getGroup(10004);
        if (group != null) {
            OptItemManager.getInstance().selectFirstShowableMsg(group);
            group.setDeleted(false);
            group.setMoved(true);
            OptGroupDao.updateGroup(this.classifier.mContext, group);
            final AppShortcutInfo itemForGroup = OptItemManager.getInstance().createItemForGroup(null, group);
            if (itemForGroup != null) {
                itemForGroup.isDefault = true;
                itemForGroup.excludeClassification = true;
                itemForGroup.setPosition(-100L, screen, cellX, cellY);
                return itemForGroup;
            }
        }
        return null;
    }

    @Override
    protected final ItemCollection createToolsFolder(final int titleRes, final int folderId, final int screen, final int cellX, final int cellY, final ArrayList list) {
        final ItemCollection itemCollection = new ItemCollection();
        // The folder is a default item of type 4, excluded from classification, titled from
        // tools_folder_name with innerTitle "2998", and placed in container -100 at the given
        // cell.
        itemCollection.isDefault = true;
        itemCollection.itemType = 4;
        itemCollection.title = this.classifier.mContext.getText(R.string.tools_folder_name);
        itemCollection.innerTitle = String.valueOf(2998);
        itemCollection.excludeClassification = true;
        itemCollection.setPosition(-100L, screen, cellX, cellY);
        final Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            final int intValue = iterator.next();
            // Code 105 is skipped when FeatureConfig reports wallpaper swapping as unavailable, so
            // the folder then holds one item fewer.
            if (intValue == 105) {
                FeatureConfig.getInstance();
                if (!FeatureConfig.isSwapWallpaperAvailable()) {
                    continue;
                }
            }
            final AppShortcutInfo shortcut = DefaultWorkspaceConfig.createShortcut(this.classifier.mContext, intValue);
            shortcut.isDefault = true;
            shortcut.screen = 0;
            // Cells come from the number of items already added, four per row, so skipped codes
            // leave no gap; e.g. the fifth shortcut gets cellX 0, cellY 1.
            shortcut.cellX = itemCollection.items.size() % 4;
            shortcut.cellY = itemCollection.items.size() / 4;
            shortcut.excludeClassification = true;
            itemCollection.addItem(shortcut);
        }
        return itemCollection;
    }
}
