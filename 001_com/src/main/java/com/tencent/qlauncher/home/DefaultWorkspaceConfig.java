/*
 * Builds the launcher's first home layout and maps built-in shortcut and widget URIs back to
 * items. buildItems fills the dock from the config's dock, preset and camera lists. It puts an
 * all-apps button in dock cell 2 and fixed icons in the workspace's last two rows. It then fills a
 * small list of free slots from camera, group, fallback and system entries, sends overflow to a
 * tools folder and adds a full-width weather-clock widget on row 0. Duplicate checks read the
 * items list, which holds every shortcut placed so far; it, slots and filledSlots are never reset,
 * so a second buildItems call starts from the first call's state.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DefaultWorkspaceConfig {
    /**
     * Used for activity resolution, string lookups and opt-group storage inside buildItems.
     */
    private Context context;
    /**
     * Free {x, y} cells still open for placement; set by buildItems to a mutable copy of one of
     * the two layouts below.
     */
    private List slots;
    /**
     * Built-in shortcut ids added to the tools folder; array order becomes folder order.
     */
    private final int[] shortcutIds;
    /**
     * Each entry is {cellX, cellY}, with the row count read when the object is built; narrow grids
     * get only column 1 of the last row.
     */
    private List singleSlotLayout = Arrays.asList(new int[][]{{1, (LauncherManagerRefined.getWorkspaceYCount()) - 1}});
    /**
     * Wider grids get three cells: column 3 of the second-to-last row, then columns 2 and 1 of the
     * last row. The camera pass takes from the end of this list, the other passes from the front.
     */
    private List tripleSlotLayout = Arrays.asList(new int[][]{{3, (LauncherManagerRefined.getWorkspaceYCount()) - 2}, {2, (LauncherManagerRefined.getWorkspaceYCount()) - 1}, {1, (LauncherManagerRefined.getWorkspaceYCount()) - 1}});
    /**
     * Index into slots of the next cell for the group, fallback and system passes; the camera pass
     * removes slots instead and leaves this at 0.
     */
    private int filledSlots = 0;
    /**
     * Every AppShortcutInfo placed so far, in the order added; containsPackage and containsUrl
     * scan it to reject duplicates.
     */
    private List items = new ArrayList(16);
    /**
     * Source of the default dock, preset, camera, group, fallback and system entry arrays read by
     * buildItems and getComponents.
     */
    private DefaultWorkspaceConfig2 config = new DefaultWorkspaceConfig2();

    /**
     * Ids understood by createShortcut and returned by findShortcutByUri; 0 is not among them, so
     * findShortcutByUri uses 0 for an unmatched URI.
     */
    private static final int SETTING = 100;
    private static final int FLASHLIGHT = 102;
    private static final int LOCKSCREEN = 103;
    private static final int CLEAN_MEMORY = 104;
    private static final int SWAP_WALLPAPER = 105;
    private static final int SEARCH_ICON = 108;
    private static final int THEME = 111;
    private static final int ALL_APPS = 112;
    private static final int FEED_BACK = 113;
    private static final int CLEAN_RUBBISH = 114;
    private static final int BACKUP_RESTORE = 115;

    /**
     * Ids for createWidget and findWidgetByUri; SYSTEM_WIDGET and SHORTCUT_MENU are built as
     * shortcuts by createShortcut, the 2000-range ids as widgets.
     */
    private static final int SYSTEM_WIDGET = 1000;
    private static final int SHORTCUT_MENU = 1001;
    private static final int WEATHER_CLOCK_WIDGET = 2000;
    private static final int SEARCH_WIDGET = 2001;
    private static final int ANALOG_CLOCK_WIDGET = 2002;
    private static final int DIGITAL_CLOCK_WIDGET = 2003;
    private static final int GAME_MODE_WIDGET = 2004;
    private static final int GAME_OPT_WIDGET = 2005;

    /**
     * Returns the live list, so callers see and can change the same list the duplicate checks use.
     */
    public final List getItems() {
        return this.items;
    }

    /**
     * Only path into items, so anything placed without it is invisible to containsPackage and
     * containsUrl.
     */
    private void addItem(AppShortcutInfo item) {
        this.items.add(item);
    }

    public DefaultWorkspaceConfig(Context context) {
        this.context = context;
        // Six built-in shortcuts; buildItems may skip the flashlight and wallpaper ones depending
        // on device and feature checks.
        shortcutIds = new int[]{FLASHLIGHT, LOCKSCREEN, SWAP_WALLPAPER, SETTING, FEED_BACK, BACKUP_RESTORE};
    }

    public static List createList() {
        return new ArrayList();
    }

    /**
     * Collects the system types of dock entries that have one, skipping the others.
     */
    public final AppType[] getComponents() {
        int count = 0;
        ArrayList list = new ArrayList();
        DefaultAppItem[] defaultAppItemArr = this.config.defaultDockItems;
        int length = defaultAppItemArr.length;
        for (int i = 0; i < length; i++) {
            DefaultAppItem item = defaultAppItemArr[i];
            if (item.systemType != null) {
                list.add(item.systemType);
                count++;
            }
        }
        // count equals the list size, so the array is sized exactly; with no typed dock entries it
        // is empty.
        return (AppType[]) list.toArray(new AppType[count]);
    }

    /**
     * Returns every placed item, including the tools folder and the widget, while items holds only
     * the AppShortcutInfo entries. Steps run in a fixed order: dock, all-apps button, fixed
     * workspace icons, slot passes, overflow, folder contents and widget. The free-cell counters
     * and duplicate checks depend on each earlier step having run.
     */
    public final List buildItems() {
        List shortcuts = new ArrayList(8);
        AppShortcutInfo info = null;
        int dockCount = 0;
        ClassifyManager classifyManager = ClassifyManager.getInstance();

        /* 加载Dock栏 */
        // 默认布局X方向个数减去全部应用按钮
        int dockXCount = SettingsCloudManager.getInstance().launcherHandler.getInt("dockbar_default_x_count", 5);
        // A cloud value under 5 is written back as 5, so the dock always has at least four app
        // cells plus the all-apps button.
        if (dockXCount < 5) {
            SettingsCloudManager.getInstance().launcherHandler.putInt("dockbar_default_x_count", 5, 1);
            dockXCount = 5;    //最少5
        }
        // One dock cell is kept for the all-apps button; with the default 5, four apps go into
        // cells 0 to 3 before the button is inserted.
        int dockButtonCount = dockXCount - 1;

        // One launcher intent is reused; each lookup only resets its package, so the MAIN/LAUNCHER
        // filter stays in place.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        LayoutOptManager optManager = LayoutOptManager.getInstance(this.context);
        // Stops when the dock app cells are full or the dock entries run out, whichever comes
        // first.
        for (int index = 0; dockCount < dockButtonCount && index < this.config.defaultDockItems.length; index++) {
            DefaultAppItem type = this.config.defaultDockItems[index];
            // An entry already hidden is skipped, and each branch below hides entries it rejects
            // as duplicates.
            if (type != null && !type.hidden) {
                info = null;
                // Type 0 names a package and resolves its launcher activity; if nothing resolves,
                // info stays null and the entry is skipped without being hidden.
                if (type.type == 0) {
                    // A package already placed is hidden and skipped rather than placed twice.
                    if (containsPackage(type.packageName, null)) {
                        type.hidden = true;
                        continue;
                    }
                    mainIntent.setPackage(type.packageName);
                    ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
                    if (resolveInfo != null) {
                        info = new AppShortcutInfo(resolveInfo.activityInfo);
                    }
                } else if (type.type == 1) {
                    // Type 1 names a system app type resolved through ClassifyManager; the
                    // duplicate check matches both package and class.
                    info = classifyManager.getAppInfo(type.systemType);
                    if (info != null && containsPackage(info.packageName, info.className)) {
                        type.hidden = true;
                        continue;
                    }
                } else if (type.type == 2) {
                    // Type 2 stores a URI in packageName and becomes a URI item of itemType 7; a
                    // URI already placed is skipped.
                    if (containsUrl(type.packageName)) {
                        type.hidden = true;
                        continue;
                    }
                    info = new AppShortcutInfo();
                    info.title = type.label;
                    info.uriString = type.packageName;
                    info.itemType = 7;
                } else if (type.type == 3) {
                    // Type 3 stores an opt group number in packageName; an unparseable value
                    // becomes -1 and is passed to getGroup as is.
                    OptMsgGroup optMsgGroup = optManager.getGroup(parseGroupId(type.packageName));
                    if (optMsgGroup != null) {
                        OptItemManager optItemManager = OptItemManager.getInstance();
                        optItemManager.selectFirstShowableMsg(optMsgGroup);
                        info = resolveOptGroup(optMsgGroup);
                        // Only a group that exists yet yields no item is hidden; a missing group
                        // leaves the entry unhidden.
                        if (info == null) {
                            type.hidden = true;
                        }
                    }
                }

                // The dock label always comes from the config entry, overriding any title the
                // resolved item had.
                if (info != null) {
                    info.title = type.label;
                    info.isDefault = true;
                    addItem(info);
                    // The dock uses container -101 and screen -1; the third argument is the cell
                    // column, equal to the count placed so far, so entries fill cells 0, 1, 2 in
                    // order.
                    info.setPosition(-101L, -1, dockCount, 0);
                    shortcuts.add(info);
                    // Marked hidden once placed, so later passes that check hidden skip the same
                    // entry object.
                    type.hidden = true;
                    dockCount++;
                }
            }
        }

        // Counts preset apps in the dock so the camera pass can be placed before them.
        int pimOffset = 0; // 已加入Dock栏的预设应用个数
        /* 加载预设配置的应用 */
        for (int i = 0; dockCount < dockButtonCount && i < this.config.defaultItems.length; i++) {
            // Preset apps are placed only if not hidden, not already placed by package, and
            // launchable.
            DefaultAppItem appItem = this.config.defaultItems[i];
            // Entries whose package is already placed are passed over without being marked hidden.
            if (appItem != null && !appItem.hidden && !containsPackage(appItem.packageName, null)) {
                mainIntent.setPackage(appItem.packageName);
                ResolveInfo app = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
                if (app != null) {
                    info = new AppShortcutInfo(app.activityInfo);
                    info.title = appItem.label;
                    info.isDefault = true;
                    info.setPosition(-101L, -1, dockCount, 0);
                    shortcuts.add(info);
                    addItem(info);
                    dockCount++;
                    pimOffset++;
                }
            }
        }

        /* 加入摄像头 */
        for (int i = 0; dockCount < dockButtonCount && i < this.config.defaultCameraItems.length; i++) {
            // Fills dock cells still free after the preset pass; each camera item is resolved
            // through its system type.
            DefaultAppItem appItem = this.config.defaultCameraItems[i];
            // Only type 1 entries replace info here; other entries keep the value info held before
            // this check.
            if (appItem != null && appItem.type == 1) {
                info = classifyManager.getAppInfo(appItem.systemType);
            }
            // Matching by package and class keeps a camera app that already has a dock cell from
            // being placed again.
            if (info != null && !containsPackage(info.packageName, info.className)) {
                // The camera cell is the first preset cell. With 1 dock entry and 2 presets,
                // dockCount is 3, pimOffset is 2 and pindex is 1.
                int pindex = dockCount - pimOffset;

                // 摄像头放在预设应用之前，其后的图标右移
                if (pimOffset > 0) {
                    // Before this loop items holds only dock entries, in cell order, so list index
                    // j equals cellX. Shifting from pindex moves the presets right; in the example
                    // above, cells 1 and 2 become 2 and 3.
                    for (int j = pindex; j < items.size(); j++) {
                        AppShortcutInfo tmp = (AppShortcutInfo) items.get(j);
                        tmp.cellX++;
                    }
                }

                // The label from the config entry replaces the resolved title, as in the dock
                // pass.
                info.title = appItem.label;
                info.isDefault = true;
                addItem(info);
                if (dockCount < dockButtonCount) {
                    // pindex, not dockCount, is the cell, so the camera lands before the shifted
                    // presets.
                    info.setPosition(-101L, -1, pindex, 0);
                    shortcuts.add(info);
                }
                dockCount++;
            }
        }

        /* 加入全部应用按钮 */
        info = createShortcut(this.context, ALL_APPS);
        // The all-apps button is fixed at dock cell 2.
        info.isDefault = true;
        // Set before the shift loop, because the loop compares against this cellX.
        info.setPosition(-101L, -1, 2, 0);

        // 移动插入位置后面的图标
        for (Object item : items) {
            // Only dock items (container -101) from cell 2 up to dockXCount - 2 move right. With
            // dockXCount 5, cells 0,1,2,3 become 0,1,3,4, leaving cell 2 for the button.
            AppShortcutInfo shortcutInfo = (AppShortcutInfo) item;
            // The upper bound keeps a shifted icon from moving past the last dock cell.
            if (shortcutInfo.containerId == -101L && shortcutInfo.cellX >= info.cellX && shortcutInfo.cellX < (dockXCount - 1)) {
                shortcutInfo.cellX++;
            }
        }
        // The button is added only after the shift loop, so it is not itself shifted.
        addItem(info);
        shortcuts.add(info);

        // Free cells on the second-to-last workspace row, starting at width minus one for the
        // clean-memory icon placed next.
        int secondRowFree = LauncherManagerRefined.getWorkspaceXCount() - 1;

        /* 加入内存管理 */
        info = createShortcut(this.context, CLEAN_MEMORY);
        // The clean-memory shortcut always takes column 0 of the second-to-last row on workspace
        // screen 0.
        info.isDefault = true;
        // Workspace items use container -100 and screen 0.
        info.setPosition(-100L, 0, 0, LauncherManagerRefined.getWorkspaceYCount() - 2);
        shortcuts.add(info);
        addItem(info);
        // Next free column on the second-to-last row; it becomes 2 if the gallery takes column 1.
        int secondRowX = 1;

        /* 加入相册按钮 */
        info = classifyManager.getAppInfo(AppType.GALLERY);
        // The gallery is optional; without it the theme icon moves left into column 1.
        if (info != null) {
            info.title = LauncherApp.getInstance().getResources().getString(R.string.deviceconfig_album);
            info.isDefault = true;
            info.setPosition(-100L, 0, 1, LauncherManagerRefined.getWorkspaceYCount() - 2);
            shortcuts.add(info);
            addItem(info);
            secondRowX = 2;
            secondRowFree--;
        }

        /* 加入主题按钮 */
        info = createShortcut(this.context, THEME);
        info.isDefault = true;
        // The theme icon always takes the column after clean memory and the optional gallery.
        info.setPosition(-100L, 0, secondRowX, LauncherManagerRefined.getWorkspaceYCount() - 2);
        shortcuts.add(info);
        addItem(info);
        secondRowX++;
        secondRowFree--;

        /* 加入 qqpimsecure 图标 */
        info = null;
        // The installed app is preferred; if it does not resolve, opt group 10016 is used in its
        // place.
        mainIntent.setPackage("com.tencent.qqpimsecure");
        ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
        if (resolveInfo != null) {
            info = new AppShortcutInfo(resolveInfo.activityInfo);
            info.title = LauncherApp.getInstance().getResources().getString(R.string.defaultworkspaceconfig_qqpimsecure);
        } else {
            // The group is marked not deleted and stored through OptGroupDao before an item is
            // made from it, so the stored group matches what is shown.
            OptMsgGroup group = LayoutOptManager.getInstance(this.context).getGroup(10016);
            if (group != null) {
                OptItemManager optItemManager = OptItemManager.getInstance();
                optItemManager.selectFirstShowableMsg(group);
                group.setDeleted(false);
                OptGroupDao.updateGroup(context, group);
                info = optItemManager.createItemForGroup(null, group);
            }
        }
        // Either source lands in the row's last column; with neither, that cell stays free and
        // secondRowFree is not reduced.
        if (info != null) {
            info.isDefault = true;
            // The right end of the row, which is why the system pass below checks isCellTaken
            // instead of assuming the next column is free.
            info.setPosition(-100L, 0, LauncherManagerRefined.getWorkspaceXCount() - 1, LauncherManagerRefined.getWorkspaceYCount() - 2);
            shortcuts.add(info);
            addItem(info);
            secondRowFree--;
        }

        /* 加入设置按钮 */
        int lastRowFree = LauncherManagerRefined.getWorkspaceXCount();
        // Free cells on the last row, starting at the full width.
        info = classifyManager.getAppInfo(AppType.SETTING);
        if (info != null) {
            info.title = LauncherApp.getInstance().getResources().getString(R.string.deviceconfig_setting);
            info.isDefault = true;
            // Settings go one column left of the tools folder on the last row.
            info.setPosition(-100L, 0, LauncherManagerRefined.getWorkspaceXCount() - 2, LauncherManagerRefined.getWorkspaceYCount() - 1);
            shortcuts.add(info);
            addItem(info);
            lastRowFree--;
        }

        /* 加入工具箱文件夹 */
        ItemCollection toolsFolder = new ItemCollection();
        // The folder counts toward lastRowFree but is never added to items, since it is an
        // ItemCollection rather than a shortcut.
        toolsFolder.isDefault = true;
        // itemType 4 is the folder item type.
        toolsFolder.itemType = 4;
        // The folder always takes the bottom-right cell.
        toolsFolder.setPosition(-100L, 0, LauncherManagerRefined.getWorkspaceXCount() - 1, LauncherManagerRefined.getWorkspaceYCount() - 1);
        toolsFolder.title = this.context.getText(R.string.tools_folder_name);
        // This number is parsed back further down to look up the opt groups that belong in this
        // folder.
        toolsFolder.innerTitle = "2998";
        shortcuts.add(toolsFolder);
        // lastRowFree now reflects settings, if present, and the folder.
        lastRowFree--;

        // Next free column on the last row; it becomes 1 if the downloader or app-store item takes
        // column 0.
        int lastRowX = 0;
        // The installed downloader app is preferred; otherwise opt group 10015 is used, only when
        // the app store feature is on.
        mainIntent.setPackage("com.tencent.android.qqdownloader");
        resolveInfo = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
        if (resolveInfo != null) {
            info = new AppShortcutInfo(resolveInfo.activityInfo);
            info.title = LauncherApp.getInstance().getResources().getString(R.string.defaultworkspaceconfig_qqdownloader);
            info.isDefault = true;
            info.setPosition(-100L, 0, 0, LauncherManagerRefined.getWorkspaceYCount() - 1);
            shortcuts.add(info);
            addItem(info);
            lastRowX = 1;
            lastRowFree--;
        } else if (FeatureConfig.getInstance().isAppStoreAvailable()) {
            // Handled like group 10016 above: restored, stored, then turned into an item.
            OptMsgGroup group = LayoutOptManager.getInstance(this.context).getGroup(10015);
            if (group != null) {
                OptItemManager optItemManager = OptItemManager.getInstance();
                optItemManager.selectFirstShowableMsg(group);
                group.setDeleted(false);
                OptGroupDao.updateGroup(context, group);
                info = optItemManager.createItemForGroup(null, group);
                if (info != null) {
                    info.isDefault = true;
                    info.setPosition(-100L, 0, 0, LauncherManagerRefined.getWorkspaceYCount() - 1);
                    shortcuts.add(info);
                    addItem(info);
                    lastRowX = 1;
                    lastRowFree--;
                }
            }
        }

        // Grids of width 4 or less get one slot, wider grids three.
        if (LauncherManagerRefined.getWorkspaceXCount() <= 4) {
            // A copy is needed because Arrays.asList lists are fixed-size and the camera pass
            // calls remove on slots.
            this.slots = new ArrayList(this.singleSlotLayout);
        } else {
            this.slots = new ArrayList(this.tripleSlotLayout);
        }

        // filledSlots is 0 here, so this runs while any slot remains. Each camera entry that
        // resolves and is not already placed takes a slot.
        for (int i = 0; this.filledSlots < this.slots.size() && i < this.config.defaultCameraItems.length; i++) {
            DefaultAppItem appItem = this.config.defaultCameraItems[i];
            // Unlike the dock camera pass, this reads systemType without checking the entry type.
            info = classifyManager.getAppInfo(appItem.systemType);
            if (info != null && !containsPackage(info.packageName, info.className)) {
                info.title = appItem.label;
                info.isDefault = true;
                // Cameras take the last slot. In the triple layout the first camera gets column 1
                // of the last row, the next column 2.
                int[] xy = (int[]) this.slots.get(this.slots.size() - 1);
                info.setPosition(-100L, 0, xy[0], xy[1]);
                shortcuts.add(info);
                addItem(info);
                // 把已占用的位置从可用列表移除
                this.slots.remove(this.slots.size() - 1);
                // Keeps the row counters in step so the system pass knows how many row cells are
                // still free.
                if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 1) {
                    lastRowFree--;
                } else if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 2) {
                    secondRowFree--;
                }
            }
        }

        // Each group places at most one app, the first of its items that is launchable and not
        // already placed.
        for (int i = 0; this.filledSlots < this.slots.size() && i < this.config.defaultGroups.length; i++) {
            DefaultAppGroup groupItem = this.config.defaultGroups[i];
            // Groups without an items array are left for the fallback pass.
            if (groupItem != null && groupItem.items != null) {
                int itemCount = groupItem.items.length;
                // The inner loop also stops when slots run out.
                for (int j = 0; this.filledSlots < this.slots.size() && j < itemCount; j++) {
                    DefaultAppItem appItem = groupItem.items[j];
                    if (!(appItem == null || containsPackage(appItem.packageName, null))) {
                        mainIntent.setPackage(appItem.packageName);
                        ResolveInfo appResInfo = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
                        if (appResInfo != null) {
                            info = new AppShortcutInfo(appResInfo.activityInfo);
                            info.title = appItem.label;
                            info.isDefault = true;
                            // Front-to-back slot use: in the triple layout with no camera, the
                            // first group gets column 3 of the second-to-last row.
                            int[] xy = (int[]) this.slots.get(this.filledSlots);
                            info.setPosition(-100L, 0, xy[0], xy[1]);
                            shortcuts.add(info);
                            addItem(info);
                            // The app entry is hidden and the group flagged isFolder, which makes
                            // the fallback pass skip this group.
                            appItem.hidden = true;
                            this.filledSlots++;
                            if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 1) {
                                lastRowFree--;
                            } else if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 2) {
                                secondRowFree--;
                            }
                            groupItem.isFolder = true;
                            // Only the first match per group is placed; remaining items in the
                            // group are not tried.
                            break;
                        }
                    }
                }
            }
        }

        // Fallback entries are tried only for groups that placed nothing in the pass above.
        for (int i = 0; this.filledSlots < this.slots.size() && i < this.config.defaultGroups.length; i++) {
            DefaultAppGroup groupItem = this.config.defaultGroups[i];
            if (groupItem != null && groupItem.fallbackItems != null) {
                int itemCount = groupItem.fallbackItems.length;
                // isFolder set earlier means a regular item already represents this group.
                if (!groupItem.isFolder) {
                    int j = 0;
                    // Walks the fallback list until one fits or slots run out.
                    while (this.filledSlots < this.slots.size() && j < itemCount) {
                        DefaultAppItem appItem = groupItem.fallbackItems[j];
                        if (appItem != null) {
                            info = null;
                            // Only type 1 fallbacks resolve; others leave info null and are passed
                            // over.
                            if (appItem.type == 1) {
                                info = classifyManager.getAppInfo(appItem.systemType);
                            }
                            // Matching by package and class rejects a fallback already on screen.
                            if (info != null && !containsPackage(info.packageName, info.className)) {
                                info.title = appItem.label;
                                info.isDefault = true;
                                int[] xy = (int[]) this.slots.get(this.filledSlots);
                                info.setPosition(-100L, 0, xy[0], xy[1]);
                                shortcuts.add(info);
                                addItem(info);
                                // As in the group pass, one fallback per group and the group is
                                // then flagged.
                                appItem.hidden = true;
                                this.filledSlots++;
                                if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 1) {
                                    lastRowFree--;
                                } else if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 2) {
                                    secondRowFree--;
                                }
                                // Flagging isFolder here also marks this group as placed for any
                                // code that reads the flag.
                                groupItem.isFolder = true;
                                break;
                            }
                        }
                        j++;
                    }
                }
            }
        }

        // System entries always go somewhere: a remaining slot first, then a free
        // second-to-last-row cell, then the last row, and finally the tools folder.
        for (int i = 0; i < this.config.defaultSystemItems.length; i++) {
            DefaultAppItem appItem = this.config.defaultSystemItems[i];
            if (appItem != null) {
                // Only type 1 entries resolve to a new app; other entries keep the value info
                // already held.
                if (appItem.type == 1) {
                    info = classifyManager.getAppInfo(appItem.systemType);
                }
                // An app already placed anywhere is skipped, so a system entry never duplicates a
                // dock or slot icon.
                if (info != null && !containsPackage(info.packageName, info.className)) {
                    info.title = appItem.label;
                    info.isDefault = true;
                    AppShortcutInfo appinfo = info;
                    // Added to items before placement, so even a folder-bound app counts for later
                    // duplicate checks.
                    addItem(appinfo);
                    // Slots come first, in front-to-back order, just as in the group passes.
                    if (this.filledSlots < this.slots.size()) {
                        int[] xy = (int[]) this.slots.get(this.filledSlots);
                        appinfo.setPosition(-100L, 0, xy[0], xy[1]);
                        shortcuts.add(appinfo);
                        this.filledSlots++;
                        if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 1) {
                            lastRowFree--;
                        } else if (xy[1] == LauncherManagerRefined.getWorkspaceYCount() - 2) {
                            secondRowFree--;
                        }
                    } else if (secondRowFree > 0) {
                        // Steps past cells already used on that row, such as the right-end icon or
                        // a slot cell, before placing.
                        while (isCellTaken(shortcuts, secondRowX, LauncherManagerRefined.getWorkspaceYCount() - 2)) {
                            secondRowX++;
                        }
                        appinfo.setPosition(-100L, 0, secondRowX, LauncherManagerRefined.getWorkspaceYCount() - 2);
                        shortcuts.add(appinfo);
                        secondRowX++;
                        secondRowFree--;
                    } else if (lastRowFree > 0) {
                        // The last row is filled left to right from lastRowX without a cell check.
                        appinfo.setPosition(-100L, 0, lastRowX, LauncherManagerRefined.getWorkspaceYCount() - 1);
                        shortcuts.add(appinfo);
                        lastRowX++;
                        lastRowFree--;
                    } else {
                        // Overflow goes into the tools folder at screen 0.
                        toolsFolder.addItem(appinfo);
                        appinfo.screen = 0;
                        // The folder grid is four columns wide. The 6th entry has index 5, so
                        // cellX is 1 and cellY is 1.
                        appinfo.cellX = (toolsFolder.items.size() - 1) % 4;
                        appinfo.cellY = (toolsFolder.items.size() - 1) / 4;
                    }
                }
            }
        }

        /* 工具箱文件夹中加入内置快捷方式 */
        for (int i = 0; i < this.shortcutIds.length; i++) {
            // The flashlight needs both device support and the feature flag; any other id passes
            // this check.
            if (!(this.shortcutIds[i] == FLASHLIGHT && (!DeviceUtils.isDeviceSupported(this.context) || !FeatureConfig.getInstance().isFlashlightAvailable()))) {
                // The wallpaper shortcut is skipped when its feature is off; every other id is
                // always added.
                if (!(this.shortcutIds[i] == SWAP_WALLPAPER && !FeatureConfig.getInstance().isSwapWallpaperAvailable())) {
                    // The id comes from shortcutIds, so createShortcut always matches a case here.
                    info = createShortcut(this.context, this.shortcutIds[i]);
                    info.isDefault = true;
                    addItem(info);
                    toolsFolder.addItem(info);
                    info.screen = 0;
                    info.cellX = (toolsFolder.items.size() - 1) % 4;
                    info.cellY = (toolsFolder.items.size() - 1) / 4;
                }
            }
        }

        // The folder's number string is parsed back to an id and used to fetch the opt groups
        // filed under this folder.
        List groups = optManager.getGroupsByFolder(FolderOptMsgStore.parseIntOrDefault(toolsFolder.innerTitle));
        // A null or empty result adds nothing.
        if (groups != null && !groups.isEmpty()) {
            OptItemManager optItemManager = OptItemManager.getInstance();
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                OptMsgGroup group = (OptMsgGroup) it.next();
                AppShortcutInfo optItem = null;
                // Groups that fail the availability check are skipped without any message change.
                if (OptItemManager.isGroupAvailable(group)) {
                    boolean selected = true;
                    // If the current message is not valid, the next showable one is tried once
                    // before the check below.
                    if (!optItemManager.hasValidShowingMsg(group)) {
                        optItemManager.selectNextShowableMsg(group);
                    }
                    // An item is made only when the current message is both valid and actionable.
                    if (!optItemManager.hasValidShowingMsg(group) || !optItemManager.hasActionableShowingMsg(group)) {
                        selected = false;
                    }
                    if (selected) {
                        // Opt items go only into the folder; they are not added to items, so
                        // duplicate checks do not see them.
                        optItem = OptItemManager.getInstance().createItemForGroup(null, group);
                    }
                }
                if (optItem != null) {
                    // Placed in the same four-column grid after the built-in shortcuts.
                    toolsFolder.addItem(optItem);
                    optItem.screen = 0;
                    optItem.cellX = (toolsFolder.items.size() - 1) % 4;
                    optItem.cellY = (toolsFolder.items.size() - 1) / 4;
                }
            }
        }

        // The weather-clock widget spans the full width and one row.
        UriItemInfo widget = createWidget(this.context, WEATHER_CLOCK_WIDGET);
        widget.isDefault = true;
        // It takes row 0 of screen 0; nothing else placed here uses that row.
        widget.setPosition(-100L, 0, 0, 0);
        shortcuts.add(widget);

        // The list has the dock items first, then the workspace icons and folder, with the widget
        // last.
        return shortcuts;
    }

    /**
     * Unknown ids fall through to default, giving a shortcut with a null title and a null URI.
     */
    public static AppShortcutInfo createShortcut(Context context, int id) {
        AppShortcutInfo info = new AppShortcutInfo();
        // Each case reads its title resource through its own launcher URI and sets itemType 7.
        switch (id) {
            case FLASHLIGHT:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_flashlight"));
                info.uriString = "qlauncher://launcher_app_flashlight";
                info.itemType = 7;
                break;
            case SWAP_WALLPAPER:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_swap_wallpaper"));
                info.uriString = "qlauncher://launcher_app_swap_wallpaper";
                info.itemType = 7;
                break;
            case LOCKSCREEN:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_lockscreen"));
                info.uriString = "qlauncher://launcher_app_lockscreen";
                info.itemType = 7;
                break;
            case CLEAN_MEMORY:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_cleanmemory"));
                info.uriString = "qlauncher://launcher_app_cleanmemory";
                info.itemType = 7;
                break;
            case CLEAN_RUBBISH:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_clean_rubbish"));
                info.uriString = "qlauncher://launcher_app_clean_rubbish";
                info.itemType = 7;
                break;
            case BACKUP_RESTORE:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_backup_restore"));
                info.uriString = "qlauncher://launcher_app_backup_restore";
                info.itemType = 7;
                break;
            case SEARCH_ICON:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_searchicon"));
                info.uriString = "qlauncher://launcher_app_searchicon";
                info.itemType = 7;
                break;
            case SETTING:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_setting"));
                info.uriString = "qlauncher://launcher_app_setting";
                info.itemType = 7;
                info.webappId = "14053";
                break;
            case THEME:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_theme"));
                info.uriString = "qlauncher://launcher_app_theme";
                info.itemType = 7;
                break;
            case FEED_BACK:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_feedback"));
                info.uriString = "qlauncher://launcher_app_feedback";
                info.itemType = 7;
                break;
            case ALL_APPS:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_allApps"));
                info.uriString = "qlauncher://launcher_app_allApps";
                info.itemType = 7;
                break;
            case SHORTCUT_MENU:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_shortcut"));
                info.uriString = "qlauncher://launcher_app_shortcut";
                info.itemType = 7;
                break;
            case SYSTEM_WIDGET:
                info.title = LauncherApp.getInstance().getResources().getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_system_widget"));
                info.uriString = "qlauncher://launcher_app_system_widget";
                info.itemType = 7;
                break;
            // With no case matched, the item stays blank and uri is set to null below.
            default:
                break;
        }
        // also under the name createIconView and findItemByUri read, as a stored item has it
        info.uri = info.uriString;

        // The item is fresh and unpositioned; callers set isDefault and position themselves.
        return info;
    }

    /**
     * Widgets are sized from the workspace width at call time, apart from the analog clock's fixed
     * 2x2.
     */
    public static UriItemInfo createWidget(Context context, int id) {
        UriItemInfo info = new UriItemInfo();
        // DIGITAL_CLOCK_WIDGET and any other id without a case get only the resolveTitle call
        // below.
        switch (id) {
            case WEATHER_CLOCK_WIDGET:
                // All cases use the package from AppConstants.DEFAULT_PACKAGE, differing only in
                // class, URI and size.
                info.packageName = AppConstants.DEFAULT_PACKAGE;
                info.className = "com.tencent.qlauncher.widget.weatherclock.LauncherClockWidget";
                info.uri = "qlauncher://launcher_widget_weather_clock";
                // The width matches the grid width at call time, so the widget fills its row.
                info.spanX = LauncherManagerRefined.getWorkspaceXCount();
                info.spanY = 1;
                break;
            case SEARCH_WIDGET:
                info.packageName = AppConstants.DEFAULT_PACKAGE;
                info.className = "com.tencent.qlauncher.widget.LauncherSearchWidget";
                info.uri = "qlauncher://launcher_widget_search";
                info.spanX = LauncherManagerRefined.getWorkspaceXCount();
                info.spanY = 1;
                // Only the search widget is marked default here; buildItems sets isDefault for the
                // weather clock itself.
                info.isDefault = true;
                break;
            case ANALOG_CLOCK_WIDGET:
                info.packageName = AppConstants.DEFAULT_PACKAGE;
                info.className = "com.tencent.qlauncher.widget.LauncherAnalogClockWidget";
                info.uri = "qlauncher://launcher_widget_analog_clock";
                info.spanX = 2;
                info.spanY = 2;
                break;
            case GAME_MODE_WIDGET:
                info.packageName = AppConstants.DEFAULT_PACKAGE;
                info.className = "com.tencent.qlauncher.widget.game.ui.LauncherGameWidget";
                info.uri = "qlauncher://launcher_game_widget_uri";
                info.spanX = LauncherManagerRefined.getWorkspaceXCount();
                info.spanY = 3;
                break;
            case GAME_OPT_WIDGET:
                info.packageName = AppConstants.DEFAULT_PACKAGE;
                info.className = "com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget";
                info.uri = "qlauncher://launcher_opt_game_widget";
                info.spanX = LauncherManagerRefined.getWorkspaceXCount();
                info.spanY = 2;
                // Only the opt game widget gets a workspace container preset here.
                info.containerId = -100L;
                break;
            // Any other id leaves the fields unset before resolveTitle runs.
            default:
                break;
        }
        // resolveTitle runs after the fields are filled, whichever branch was taken.
        info.resolveTitle();
        return info;
    }

    /**
     * Turns a stored shortcut URI back into a fresh item; a null or unmatched URI returns null.
     */
    public static AppShortcutInfo findShortcutByUri(String uri) {
        AppShortcutInfo info = null;
        int id = 0;
        // URIs without a branch here, such as the search-icon URI, leave id at 0 and return null.
        if (uri != null) {
            if (uri.equals("qlauncher://launcher_app_flashlight")) {
                id = FLASHLIGHT;
            } else if (uri.equals("qlauncher://launcher_app_lockscreen")) {
                id = LOCKSCREEN;
            } else if (uri.equals("qlauncher://launcher_app_swap_wallpaper")) {
                id = SWAP_WALLPAPER;
            } else if (uri.equals("qlauncher://launcher_app_lockscreen")) {
                id = LOCKSCREEN;
            } else if (uri.equals("qlauncher://launcher_app_cleanmemory")) {
                id = CLEAN_MEMORY;
            } else if (uri.equals("qlauncher://launcher_app_setting")) {
                id = SETTING;
            } else if (uri.equals("qlauncher://launcher_app_system_widget")) {
                id = SYSTEM_WIDGET;
            } else if (uri.equals("qlauncher://launcher_app_shortcut")) {
                id = SHORTCUT_MENU;
            } else if (uri.equals("qlauncher://launcher_app_theme")) {
                id = THEME;
            } else if (uri.equals("qlauncher://launcher_app_allApps")) {
                id = ALL_APPS;
            } else if (uri.equals("qlauncher://launcher_app_feedback")) {
                id = FEED_BACK;
            } else if (uri.equals("qlauncher://launcher_app_clean_rubbish")) {
                id = CLEAN_RUBBISH;
            } else if (uri.equals("qlauncher://launcher_app_backup_restore")) {
                id = BACKUP_RESTORE;
            }

            // Only a matched URI builds an item, so callers must handle null.
            if (id != 0) {
                info = createShortcut(LauncherApp.getInstance(), id);
            }
        }

        // The result is unpositioned; the caller sets its cell.
        return info;
    }

    /**
     * Unlike findShortcutByUri, an unmatched non-null URI still returns an item, built with id 0
     * and so with no fields set.
     */
    public static UriItemInfo findWidgetByUri(String uri) {
        // Only a null URI returns null.
        if (uri == null)
            return null;
        int id = 0;
        if (uri.equals("qlauncher://launcher_widget_weather_clock")) {
            id = WEATHER_CLOCK_WIDGET;
        } else if (uri.equals("qlauncher://launcher_widget_search")) {
            id = SEARCH_WIDGET;
        } else if (uri.equals("qlauncher://launcher_widget_analog_clock")) {
            id = ANALOG_CLOCK_WIDGET;
        } else if (uri.equals("qlauncher://launcher_widget_digital_clock")) {
            id = DIGITAL_CLOCK_WIDGET;
        } else if (uri.equals("qlauncher://launcher_game_widget_uri")) {
            id = GAME_MODE_WIDGET;
        } else if (uri.equals("qlauncher://launcher_opt_game_widget")) {
            id = GAME_OPT_WIDGET;
        }
        // The application context is used because the static method has no context of its own.
        return createWidget(LauncherApp.getInstance(), id);
    }

    /**
     * With cls null, a package match is enough; with cls given, the stored className must be a
     * suffix of cls. A null pkg never matches.
     */
    private boolean containsPackage(String pkg, String cls) {
        // A null package is never treated as already placed.
        if (pkg == null) {
            return false;
        }
        // Scans only shortcuts added through addItem; the folder, widget and folder opt items are
        // not in the list.
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            AppShortcutInfo info = (AppShortcutInfo) it.next();
            // Package-only checks come from the dock, preset and group passes, which have no class
            // yet.
            if (cls == null) {
                if (pkg.equals(info.packageName)) {
                    return true;
                }
            } else if (pkg.equals(info.packageName) && cls.endsWith(info.className)) {
                return true;
            }
        }
        // False also when items is still empty.
        return false;
    }

    /**
     * Checks the URI kept in a type 2 entry's packageName against items already added; null is
     * never a match.
     */
    private boolean containsUrl(String packageName) {
        if (packageName == null) {
            return false;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            String uri = ((AppShortcutInfo) it.next()).uriString;
            // Items without a URI, such as resolved apps, are skipped.
            if (uri != null && packageName.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the single message's app when that message has put condition 2 and the app resolves;
     * otherwise falls back to an item made from the group. Returns null if the app is already
     * placed.
     */
    private AppShortcutInfo resolveOptGroup(OptMsgGroup group) {
        AppShortcutInfo info = null;
        List optMsgs = group.getOptMsgs();
        // The app path applies only to groups with exactly one message; any other count goes
        // straight to the fallback below.
        if (optMsgs != null && optMsgs.size() == 1) {
            ItemOptMsg msg = (ItemOptMsg) optMsgs.get(0);
            // Any other condition value skips the app path and falls back below.
            if (msg.getPutCond() == 2) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(msg.getPkgName());
                ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(this.context, mainIntent, 0);
                if (resolveInfo != null) {
                    // Returning null here makes the dock pass hide the entry rather than place a
                    // duplicate.
                    if (containsPackage(msg.getPkgName(), null)) {
                        return null;
                    }
                    info = new AppShortcutInfo(resolveInfo.activityInfo);
                }
            }
        }
        // A resolved app wins and the group's messages are not consulted.
        if (info != null) {
            return info;
        }
        // The fallback builds an item only when a showable message is selected and is actionable;
        // otherwise it returns the still-null info.
        OptItemManager optItemManager = OptItemManager.getInstance();
        // selectFirstShowableMsg runs again here even though the dock pass already called it for
        // this group.
        return (optItemManager.selectFirstShowableMsg(group) && optItemManager.hasActionableShowingMsg(group)) ? optItemManager.createItemForGroup(null, group) : info;
    }

    /** True when a shortcut in the list already sits at the workspace cell (x, y). */
    private static boolean isCellTaken(List list, int x, int y) {
        // Linear scan of the list; non-shortcut entries such as the folder are skipped by the
        // instanceof check.
        for (Object obj : list) {
            if (obj instanceof AppShortcutInfo) {
                AppShortcutInfo placed = (AppShortcutInfo) obj;
                // Only workspace items (container -100) are compared; dock cells share column
                // numbers but not this container.
                if (placed.containerId == -100L && placed.cellX == x && placed.cellY == y) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An opt entry names its group by number in the package field; anything else is no group (-1). */
    private static int parseGroupId(String value) {
        // A null value gives -1 without attempting a parse.
        if (value == null) {
            return -1;
        }
        try {
            // Whitespace is trimmed first, so " 10015 " parses to 10015; any non-numeric value
            // gives -1.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
