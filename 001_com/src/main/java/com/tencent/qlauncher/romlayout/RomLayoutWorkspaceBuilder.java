/*
 * Builds the default content of one launcher screen into three lists that callers read through the
 * getters after populate: workspace shortcuts, the tools folder and the main widget. populate
 * fills the last two grid rows left to right. Where an app is missing it puts an opt-group
 * shortcut in its place when that group exists, and closes the gap when neither is placed.
 * Unplaced apps, plus 112 when withToolsFolder is set, become tools folder children, and the
 * folder takes the next free cell of the last row. Opt groups used are marked undeleted and moved
 * and saved through OptGroupDao; two URI widgets go straight into LauncherDataHelper.
 */
package com.tencent.qlauncher.romlayout;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptDataHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.DeviceUtils;

import java.util.ArrayList;

public class RomLayoutWorkspaceBuilder {
    private ArrayList workspaceItems = new ArrayList();
    private ArrayList folderItems = new ArrayList();
    private ArrayList widgetItems = new ArrayList();

    /**
     * When true, item 112 is added to the tools folder children.
     */
    private boolean withToolsFolder;

    protected LauncherDataHelper launcherModel;
    private Context context;
    private int screen;
    private LayoutOptDataHelper optDataHelper;

    public RomLayoutWorkspaceBuilder(Context context, int screen) {
        this.context = context;
        this.screen = screen;
        this.launcherModel = LauncherDataHelper.getInstance();
        this.optDataHelper = LayoutOptManager.getInstance(this.context).getDataHelper();
    }

    public RomLayoutWorkspaceBuilder(Context context, int screenIndex, boolean withToolsFolder) {
        this.context = context;
        this.screen = screenIndex;
        this.launcherModel = LauncherDataHelper.getInstance();
        this.optDataHelper = LayoutOptManager.getInstance(this.context).getDataHelper();
        this.withToolsFolder = withToolsFolder;
    }

    public final ArrayList getWorkspaceItems() {
        return this.workspaceItems;
    }

    public final ArrayList getFolderItems() {
        return this.folderItems;
    }

    public final ArrayList getWidgetItems() {
        return this.widgetItems;
    }

    public final void populate() {
        // Column for item 115 in the upper row: 3 after the items at 0, 1 and 2, or 2 when the
        // third slot stays empty, so the row keeps no gap.
        int cellX = 3;
        boolean browserInstalled = true;
        // Only the workspace list is reset; the folder and widget lists keep entries from any
        // earlier populate.
        this.workspaceItems.clear();
        // The upper row is getWorkspaceYCount() - 2; with a 5-row grid that is row 3, and the last
        // row is 4.
        addShortcut(104, this.screen, 0, LauncherManagerRefined.getWorkspaceYCount() - 2);
        addShortcut(111, this.screen, 1, LauncherManagerRefined.getWorkspaceYCount() - 2);
        Intent securityIntent = new Intent();
        securityIntent.setPackage("com.tencent.qqpimsecure");
        // Resolves a package-only intent; null means the package has no matching activity and
        // counts as not installed.
        boolean securityInstalled = PackageManagerUtils.resolveActivity(this.context, securityIntent, 0) != null;
        if (!securityInstalled) {
            // With securityInstalled false, opt group 10016 takes column 2; if the group is
            // missing or yields no shortcut, 115 shifts left to column 2.
            if (!addOptGroupShortcut(10016, this.screen, 2, LauncherManagerRefined.getWorkspaceYCount() - 2)) {
                cellX = 2;
            }
        } else {
            addShortcut(105, this.screen, 2, LauncherManagerRefined.getWorkspaceYCount() - 2);
        }

        addShortcut(115, this.screen, cellX, LauncherManagerRefined.getWorkspaceYCount() - 2);
        // cellX now points past 115: 4 normally, 3 after the shift.
        cellX++;

        boolean wideWorkspace;
        // Grids wider than 4 columns get item 102 in the upper row and 114 in the lower; narrower
        // grids send both into the tools folder.
        if (LauncherManagerRefined.getWorkspaceXCount() > 4) {
            addShortcut(102, this.screen, cellX, LauncherManagerRefined.getWorkspaceYCount() - 2);
            wideWorkspace = true;
        } else {
            wideWorkspace = false;
        }

        Intent appIntent = new Intent();
        appIntent.setPackage("com.tencent.android.qqdownloader");
        // The app store shortcut goes on the workspace when the store is installed or the feature is off
        boolean appStoreShortcut;
        if (PackageManagerUtils.resolveActivity(this.context, appIntent, 0) == null) {
            appStoreShortcut = !FeatureConfig.getInstance().isAppStoreAvailable();
        } else {
            appStoreShortcut = true;
        }

        // Next free column in the last row. Trace with appStoreShortcut and browserInstalled true
        // on a wide grid: 103 at 0, 113 at 1, 100 at 2, 114 at 3, folder at 4.
        int bottomCellX;
        if (!appStoreShortcut) {
            // The column advances only when the opt-group shortcut was actually added.
            if (addOptGroupShortcut(10015, this.screen, 0, LauncherManagerRefined.getWorkspaceYCount() - 1)) {
                bottomCellX = 1;
            } else {
                bottomCellX = 0;
            }
        } else {
            addShortcut(103, this.screen, 0, LauncherManagerRefined.getWorkspaceYCount() - 1);
            bottomCellX = 1;
        }

        // The same intent object is reused; only its package changes for the browser check.
        appIntent.setPackage("com.tencent.mtt");
        if (PackageManagerUtils.resolveActivity(this.context, appIntent, 0) == null) {
            browserInstalled = false;
        }
        if (!browserInstalled) {
            if (addOptGroupShortcut(10017, this.screen, bottomCellX, LauncherManagerRefined.getWorkspaceYCount() - 1)) {
                ++bottomCellX;
            }
        } else {
            addShortcut(113, this.screen, bottomCellX, LauncherManagerRefined.getWorkspaceYCount() - 1);
            ++bottomCellX;
        }

        addShortcut(100, this.screen, bottomCellX, LauncherManagerRefined.getWorkspaceYCount() - 1);
        // The folder goes right after 100, or after 114 on a wide grid.
        int folderCellX = bottomCellX + 1;
        if (wideWorkspace) {
            addShortcut(114, this.screen, folderCellX, LauncherManagerRefined.getWorkspaceYCount() - 1);
            folderCellX++;
        }

        // Folder children are the ids of slots that got no plain shortcut; 105 is listed even when
        // opt group 10016 took its cell.
        ArrayList folderChildren = new ArrayList();
        if (!wideWorkspace) {
            folderChildren.add(102);
            folderChildren.add(114);
        }

        if (!appStoreShortcut) {
            folderChildren.add(103);
        }

        if (!browserInstalled) {
            folderChildren.add(113);
        }

        if (!securityInstalled) {
            folderChildren.add(105);
        }

        if (this.withToolsFolder) {
            folderChildren.add(112);
        }

        this.createToolsFolder(R.string.tools_folder_name, 2998, this.screen, folderCellX, LauncherManagerRefined.getWorkspaceYCount() - 1, folderChildren);
        // addWidget places widget 2000 at cell (0,0) of this screen.
        this.addWidget(2000, this.screen, 0, 0);
        if (FeatureConfig.getInstance().hasOptGame()) {
            // Both URI widgets are written to the data model directly, the game widget on the
            // following screen.
            this.addUriItem("qlauncher://launcher_opt_game_widget", this.screen, 0, 0);
        }

        if (FeatureConfig.getInstance().isGameWidgetShown()) {
            this.addUriItem("qlauncher://launcher_game_widget_uri", this.screen + 1, 0, 0);
        }
    }

    /**
     * Creates the default shortcut for id and places it at the given cell of the builder's screen;
     * the result is always true.
     */
    private boolean addShortcut(int id, int screen, int cellX, int cellY) {
        AppShortcutInfo shortcut = DefaultWorkspaceConfig.createShortcut(this.context, id);
        shortcut.setOperated(true);
        shortcut.isDefault = true;
        shortcut.setPosition(-100L, this.screen, cellX, cellY);
        shortcut.excludeClassification = true;
        this.workspaceItems.add(shortcut);
        return true;
    }

    /**
     * Whatever its arguments, creates widget 2000 at cell (0,0) of the builder's screen and keeps
     * it in widgetItems.
     */
    private boolean addWidget(int id, int screen, int cellX, int cellY) {
        UriItemInfo widget = DefaultWorkspaceConfig.createWidget(this.context, 2000);
        widget.isDefault = true;
        widget.setPosition(-100L, this.screen, 0, 0);
        widget.excludeClassification = true;
        this.widgetItems.add(widget);
        return true;
    }

    /**
     * Inserts into LauncherDataHelper only when the model has no widget with that URI and
     * DefaultWorkspaceConfig knows it, so repeated populate calls do not add it twice; returns
     * true only then. Unlike the other helpers it uses the screen argument.
     */
    private boolean addUriItem(String uri, int screen, int cellX, int cellY) {
        boolean added = false;
        if (this.launcherModel.getWidgetByUri(uri) == null) {
            UriItemInfo widget;
            if ((widget = DefaultWorkspaceConfig.findWidgetByUri(uri)) != null) {
                added = true;
                widget.isDefault = true;
                widget.setPosition(-100L, screen, 0, 0);
                this.launcherModel.insertItem(widget);
            }
        }

        return added;
    }

    /**
     * When opt group id exists, selects its first showable message, marks it undeleted and moved,
     * and saves it before building a shortcut. Returns false if the group is missing or no
     * shortcut is built; in the latter case the group has still been saved.
     */
    private boolean addOptGroupShortcut(int id, int screen, int cellX, int cellY) {
        OptMsgGroup group;
        if ((group = LayoutOptManager.getInstance(this.context).getGroup(id)) != null) {
            OptItemManager.getInstance().selectFirstShowableMsg(group);
            group.setDeleted(false);
            group.setMoved(true);
            OptGroupDao.updateGroup(this.context, group);
            AppShortcutInfo shortcut;
            if ((shortcut = OptItemManager.getInstance().createItemForGroup(null, group)) != null) {
                shortcut.isDefault = true;
                shortcut.excludeClassification = true;
                shortcut.setPosition(-100L, this.screen, cellX, cellY);
                this.workspaceItems.add(shortcut);
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the folder at the given last-row cell, fills it from children in order, then appends
     * the shortcut for opt group 10004 when it exists.
     */
    protected ItemCollection createToolsFolder(int titleId, int innerTitleId, int screen, int cellX, int cellY, ArrayList children) {
        ItemCollection folder;
        (folder = new ItemCollection()).isDefault = true;
        folder.itemType = 4;
        folder.title = this.context.getText(R.string.tools_folder_name);
        folder.innerTitle = "2998";
        folder.excludeClassification = true;
        folder.setPosition(-100L, this.screen, cellX, cellY);
        this.folderItems.add(folder);

        for (Object child : children) {
            // Children are boxed Integer ids.
            int id = (Integer) child;
            // Item 102 is left out without a network connection or when the flashlight feature is
            // off; 105 is left out when wallpaper swapping is unavailable.
            if (id == 102 && (!DeviceUtils.isConnected(this.context) || !FeatureConfig.getInstance().isFlashlightAvailable())) {
                continue;
            }

            if (id == 105 && (!FeatureConfig.getInstance().isSwapWallpaperAvailable())) {
                continue;
            }

            AppShortcutInfo shortcut = DefaultWorkspaceConfig.createShortcut(this.context, id);
            shortcut.isDefault = true;
            shortcut.screen = 0;
            // Cells come from the count already in the folder, four per row, so skipped ids leave
            // no holes: at size 5 a child goes to cellX 1, cellY 1.
            shortcut.cellX = folder.items.size() % 4;
            shortcut.cellY = folder.items.size() / 4;
            shortcut.excludeClassification = true;
            folder.addItem(shortcut);
        }

        OptMsgGroup group;
        // Same group handling as addOptGroupShortcut, but the shortcut goes into the folder after
        // the other children.
        if ((group = LayoutOptManager.getInstance(this.context).getGroup(10004)) != null) {
            OptItemManager.getInstance().selectFirstShowableMsg(group);
            group.setDeleted(false);
            group.setMoved(true);
            OptGroupDao.updateGroup(this.context, group);
            AppShortcutInfo groupShortcut;
            if ((groupShortcut = OptItemManager.getInstance().createItemForGroup(null, group)) != null) {
                groupShortcut.isDefault = true;
                groupShortcut.excludeClassification = true;
                groupShortcut.screen = 0;
                groupShortcut.cellX = folder.items.size() % 4;
                groupShortcut.cellY = folder.items.size() / 4;
                folder.addItem(groupShortcut);
            }
        }

        return folder;
    }
}
