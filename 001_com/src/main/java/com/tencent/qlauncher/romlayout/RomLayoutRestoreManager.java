/*
 * Rebuilds the launcher workspace from a saved order configuration. App and folder entries become
 * shortcuts and collections, split by container into current and system lists, renumbered into
 * consecutive screens and written to the launcher database together with the grid sizes. When the
 * configuration comes from a successful backup, the original and current system apps are sent to a
 * remote service, and the reply repoints typed shortcuts (phone, people, message and the other
 * AppType values) to the device's current apps; if that fails, the local ClassifyManager defaults
 * are used. finishRestore then marks the first load done and reloads the workspace. The singleton
 * keeps its lists between calls, so restoreLayout or tryRestoreLayout must run before the getters,
 * getOriginalItems or the layout-stat path.
 */
package com.tencent.qlauncher.romlayout;

import TRom.AppBasic;
import TRom.DAGroup;
import TRom.DAResult;
import TRom.DeviceAppRsp;
import TRom.DeviceAppUnit;
import TRom.RomBaseInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.order.OrderStatus;
import com.tencent.qlauncher.order.model.OrderConfigItem;
import com.tencent.qlauncher.order.model.info.AppInfo;
import com.tencent.qlauncher.order.model.info.FolderItem;
import com.tencent.qlauncher.order.util.LauncherIntentUtils;
import com.tencent.qlauncher.preference.classify.WorkspaceUtils;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

public class RomLayoutRestoreManager {
    private static RomLayoutRestoreManager instance;
    /**
     * Converted apps whose container is -101, the same container the all-apps entry is given.
     * Replaced by each restore call, and the all-apps entry may be appended to it.
     */
    private ArrayList currentItems;
    private ExceptionReporter exceptionReporter;
    /**
     * AppInfo entries that converted successfully and pass isStandardApp. RomLayoutDeviceConfig
     * matches components against them, and buildOriginalGroup reports them as the "original"
     * layout.
     */
    private ArrayList originalItems;
    private final PackageManager packageManager;
    /**
     * Converted apps from any container other than -101. Only restoreLayout clears this list;
     * splitItems appends to it.
     */
    private ArrayList systemItems;
    private Context context = null;
    private LauncherDataHelper database = LauncherDataHelper.getInstance();
    private OrderConfigItem orderConfig;
    /**
     * Folder collections built by loadOrderItems. The list is replaced only when the folder list
     * is non-empty, so otherwise it keeps its previous contents. It starts as an empty list and is
     * never set to null here.
     */
    private ArrayList orderItems;
    private int screenCount;
    /**
     * True when OrderConfigItem reports a successful backup. It makes convertToItem keep the
     * stored component instead of rebuilding from ActivityInfo, and it makes restoreLayout report
     * to the remote service instead of finishing at once.
     */
    boolean useOrder;
    /**
     * Sorts currentItems before addAllAppsEntry reads the last item's cellX.
     */
    Comparator itemComparator = new ItemComparator(this);

    /**
     * Created lazily on first use with the application context; later calls return the same
     * instance and its lists.
     */
    public static RomLayoutRestoreManager getInstance() {
        return instance == null ? (instance = new RomLayoutRestoreManager(LauncherApp.getInstance())) : instance;
    }

    public RomLayoutRestoreManager(Context context) {
        this.context = context;
        this.packageManager = LauncherApp.getInstance().getPackageManager();
        this.originalItems = new ArrayList();
        this.systemItems = new ArrayList();
        this.currentItems = new ArrayList();
        this.orderItems = new ArrayList();
        // The reporter is started here, so every instance can send errors from reportRestoreError.
        this.exceptionReporter = new ExceptionReporter(context);
        this.exceptionReporter.start();
    }

    /**
     * Returns false on any failure. On success the final step depends on useOrder: either the
     * remote report, which finishes later or on its own fallback, or finishRestore right away.
     */
    public final boolean restoreLayout() {
        this.useOrder = OrderConfigItem.isBackupSuccess(this.context);
        this.orderConfig = OrderConfigItem.createInstance(this.context, this.useOrder);
        // If loading fails, error -1 falls to the default branch of reportRestoreError, which
        // reports the configuration's own status code and message.
        if (!this.orderConfig.loadOrderItems()) {
            reportRestoreError(-1);
            return false;
        }
        if (this.originalItems != null && this.originalItems.size() > 0) {
            this.originalItems.clear();
        }
        this.systemItems.clear();
        // splitItems also fills systemItems and originalItems, and drops entries that cannot be
        // converted from the configuration's app list.
        this.currentItems = splitItems(this.orderConfig.getAppList());
        loadOrderItems(this.orderConfig.getFolderList());
        this.screenCount = getScreenCount();
        // The all-apps entry must be added to currentItems before the lists are merged below, so
        // that it gets a screen and is inserted with them.
        boolean hasAllAppEntry = addAllAppsEntry();
        ArrayList orderItems = getOrderItems();
        if (orderItems != null && !orderItems.isEmpty()) {
            // Collections with no items are dropped. The rest get id -1, which clears the stored
            // folder id before saveFolders writes them.
            Iterator it = orderItems.iterator();
            while (it.hasNext()) {
                ItemCollection itemCollection = (ItemCollection) it.next();
                if (itemCollection.items != null && itemCollection.items.size() > 0) {
                    itemCollection.id = -1L;
                } else {
                    it.remove();
                }
            }
        }
        ArrayList allItems = new ArrayList();
        allItems.addAll(getSystemItems());
        allItems.addAll(getCurrentItems());
        allItems.addAll(orderItems);
        SparseArray cellMap = new SparseArray();
        Iterator it = allItems.iterator();
        while (it.hasNext()) {
            ItemInfo itemInfo = (ItemInfo) it.next();
            // Only favourites go into the cell map; other items keep whatever screen they already
            // had.
            if (WorkspaceUtils.isFavorite(itemInfo)) {
                WorkspaceUtils.addToCellMap(cellMap, itemInfo);
            }
        }
        // An empty map means no item could be placed, so the stored success flag is set to false
        // and nothing is written to the database.
        if (cellMap.size() == 0) {
            markRestoreFailed();
            return false;
        }
        // Screens are renumbered from 1 in map order and the count replaces the one read from the
        // configuration. The value is not read again in this method.
        this.screenCount = assignScreenIndexes(cellMap, allItems);
        // applyLayoutConfig returns true on failure, that is, a grid wider or taller than 5 cells.
        // In that case error 9 is reported and the database is left untouched.
        if (applyLayoutConfig(hasAllAppEntry)) {
            reportRestoreError(9);
            return false;
        }
        // The key is written with its existing spelling; checkRestoreResult and markRestoreFailed
        // use the same key, so all of them must match.
        DialogPrefs.putValue(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success", true);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1210");
        if (this.useOrder) {
            reportLayoutStat();
            return true;
        }
        finishRestore();
        return true;
    }

    /**
     * Loads and converts the configuration without clearing the lists, merging, placing or writing
     * anything, and sets the success flag only if there is at least one current-container app or
     * one folder.
     */
    public final boolean tryRestoreLayout() {
        this.useOrder = OrderConfigItem.isBackupSuccess(this.context);
        this.orderConfig = OrderConfigItem.createInstance(this.context, this.useOrder);
        if (!this.orderConfig.loadOrderItems()) {
            reportRestoreError(-1);
            return false;
        }
        this.currentItems = splitItems(this.orderConfig.getAppList());
        loadOrderItems(this.orderConfig.getFolderList());
        // orderItems can still hold folders from an earlier call when this call's folder list is
        // empty, because loadOrderItems leaves the field unchanged in that case.
        if ((this.currentItems == null || this.currentItems.isEmpty()) && (this.orderItems == null || this.orderItems.isEmpty())) {
            reportRestoreError(11);
            return false;
        }
        DialogPrefs.putValue(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success", true);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1210");
        return true;
    }

    private static void markRestoreFailed() {
        DialogPrefs.putValue(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success", false);
    }

    /**
     * cellMap is read as three nested levels, with items in the innermost. Every item under the
     * n-th outer entry gets screen n+1, based on the entry's position rather than its key. For
     * example, outer keys 2 and 5 give screens 1 and 2, and the method returns 2.
     */
    private static int assignScreenIndexes(SparseArray cellMap, List items) {
        for (int indexX = 0; indexX < cellMap.size(); indexX++) {
            SparseArray row = (SparseArray) cellMap.valueAt(indexX);
            for (int indexY = 0; indexY < row.size(); indexY++) {
                SparseArray cell = (SparseArray) row.valueAt(indexY);
                for (int i = 0; i < cell.size(); i++) {
                    ((ItemInfo) cell.valueAt(i)).screen = indexX + 1;
                }
            }
        }
        return cellMap.size();
    }

    /**
     * Returns true only when the all-apps shortcut is found and there are at most four
     * current-container apps. It is placed on row 0 of container -101 and added to currentItems.
     */
    private boolean addAllAppsEntry() {
        ArrayList currentItems = getCurrentItems();
        AppShortcutInfo allAppsItem = DefaultWorkspaceConfig.findShortcutByUri("qlauncher://launcher_app_allApps");
        if (currentItems == null || allAppsItem == null) {
            return false;
        }
        AppShortcutInfo lastApp = null;
        int appSize = currentItems.size();
        // Sorting before taking the last element makes lastApp the last item in the comparator's
        // order.
        if (appSize > 0) {
            Collections.sort(currentItems, this.itemComparator);
            lastApp = (AppShortcutInfo) currentItems.get(appSize - 1);
        }
        if (appSize == 0) {
            allAppsItem.cellX = 0;
        } else if (appSize < 4) {
            allAppsItem.cellX = lastApp.cellX + 1;
        } else if (appSize == 4) {
            // The all-apps entry takes the middle cell, the apps after it move one cell right.
            allAppsItem.cellX = 2;
            // Four sorted apps become cellX 0, 1, 3 and 4, with all-apps at 2. Five or more apps
            // leave no room, and the entry is not added.
            int index = 0;
            while (index < appSize) {
                if (index < 2) {
                    ((AppShortcutInfo) currentItems.get(index)).cellX = index;
                } else {
                    ((AppShortcutInfo) currentItems.get(index)).cellX = index + 1;
                }
                index++;
            }
        } else {
            return false;
        }
        allAppsItem.containerId = -101L;
        allAppsItem.cellY = 0;
        currentItems.add(allAppsItem);
        return true;
    }

    /**
     * Returns true only when tryRestoreLayout succeeds and the grid is 4x4, 4x5 or 5x5. Any other
     * size resets the success flag that tryRestoreLayout just set.
     */
    public final boolean checkRestoreResult() {
        if (tryRestoreLayout()) {
            int cols = getColumnCount();
            int rows = getRowCount();
            if (!((cols == 4 && rows == 4) || (cols == 4 && rows == 5) || ((cols == 5 && rows == 5)))) {
                DialogPrefs.putValue(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success", false);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for entries that cannot be launched or belong to the package given by
     * BuildInfo.getPackageName(). Non-AppInfo items come back with only the copied id, title and
     * position.
     */
    private AppShortcutInfo convertToItem(com.tencent.qlauncher.order.model.info.ItemInfo item) {
        ActivityInfo activityInfo;
        AppShortcutInfo shortcut = new AppShortcutInfo();
        shortcut.id = item.id;
        shortcut.title = item.title;
        shortcut.containerId = item.container;
        shortcut.screen = item.screen;
        shortcut.itemType = item.itemType;
        shortcut.cellX = item.cellX;
        shortcut.cellY = item.cellY;
        if (item instanceof AppInfo) {
            shortcut.packageName = ((AppInfo) item).packageName;
            shortcut.className = ((AppInfo) item).className;
            if (TextUtils.equals(shortcut.packageName, BuildInfo.getPackageName())) {
                return null;
            }
            // Item type 1 keeps its stored intent, URI and icon unchanged, with no component
            // lookup.
            if (shortcut.itemType == 1) {
                shortcut.intent = ((AppInfo) item).intent;
                shortcut.uriString = ((AppInfo) item).uri;
                shortcut.icon = ((AppInfo) item).icon;
                shortcut.iconType = 1;
                shortcut.initWebappId();
                return shortcut;
            }
            if (TextUtils.isEmpty(shortcut.packageName)) {
                activityInfo = null;
            } else {
                if (TextUtils.isEmpty(shortcut.className)) {
                    activityInfo = null;
                } else {
                    // The stored component is tried first. If it does not resolve, the package's
                    // launch intent is used instead, so a renamed launcher activity in the same
                    // package can still be found.
                    try {
                        activityInfo = LauncherIntentUtils.getActivityInfo2(this.context, new ComponentName(shortcut.packageName, shortcut.className), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        activityInfo = null;
                    }
                }
                if (activityInfo == null) {
                    Intent launchIntent = null;
                    try {
                        launchIntent = LauncherIntentUtils.getLaunchIntent(this.context, shortcut.packageName);
                    } catch (Exception e) {
                    }
                    if (launchIntent != null) {
                        ComponentName componentName = launchIntent.getComponent();
                        if (componentName != null) {
                            try {
                                activityInfo = LauncherIntentUtils.getActivityInfo2(this.context, componentName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                QRomLog.e("RomLayoutRestoreManagertransferToApp", "not found ActivityInfo (" + componentName.toString() + ")\n" + e);
                            }
                        }
                    }
                }
            }
            // Without a backup, a resolved activity is rebuilt from ActivityInfo with its current
            // label but keeps the stored position. With a backup, the stored component is kept
            // even if it resolves.
            if (activityInfo != null && !this.useOrder) {
                AppShortcutInfo appUtilities = new AppShortcutInfo(activityInfo);
                appUtilities.title = activityInfo.loadLabel(this.packageManager);
                appUtilities.setPosition(shortcut.containerId, shortcut.screen, shortcut.cellX, shortcut.cellY);
                appUtilities.initWebappId();
                return appUtilities;
            }
            // Reaching this point without both names means the entry cannot form a launch intent,
            // so it is dropped.
            if (TextUtils.isEmpty(shortcut.packageName) || TextUtils.isEmpty(shortcut.className)) {
                return null;
            }
            shortcut.intent = PackageUtils.makeLauncherIntent(new ComponentName(shortcut.packageName, shortcut.className));
            shortcut.appType = ((AppInfo) item).appType;
            shortcut.initWebappId();
            return shortcut;
        }
        return shortcut;
    }

    /**
     * Unlike splitItems, this leaves entries that fail conversion in the source list and records
     * each successful one in originalItems.
     */
    private ArrayList convertItems(List items) {
        ArrayList appItems = new ArrayList();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppInfo appInfo = (AppInfo) it.next();
                AppShortcutInfo transferApp = convertToItem(appInfo);
                if (transferApp != null) {
                    appItems.add(transferApp);
                    recordOriginalItem(appInfo);
                }
            }
        }
        return appItems;
    }

    /**
     * Removes entries that fail conversion from the passed list itself. Entries in container -101
     * are returned; all others are appended to systemItems.
     */
    private ArrayList splitItems(ArrayList items) {
        ArrayList defaultScreenItems = new ArrayList();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppInfo appInfo = (AppInfo) it.next();
                AppShortcutInfo transferApp = convertToItem(appInfo);
                if (transferApp == null) {
                    it.remove();
                } else {
                    if (appInfo.container == -101) {
                        defaultScreenItems.add(transferApp);
                    } else {
                        this.systemItems.add(transferApp);
                    }
                    recordOriginalItem(appInfo);
                }
            }
        }
        return defaultScreenItems;
    }

    private void recordOriginalItem(AppInfo originalItem) {
        if (originalItem.isStandardApp()) {
            this.originalItems.add(originalItem);
        }
    }

    /**
     * Each folder's position and title are copied. items is set only when the folder has contents,
     * and restoreLayout later drops collections whose items are null or empty.
     */
    private void loadOrderItems(ArrayList items) {
        if (items != null && items.size() > 0) {
            this.orderItems = new ArrayList();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                FolderItem folderItem = (FolderItem) it.next();
                ItemCollection collection = new ItemCollection();
                collection.id = folderItem.id;
                collection.title = folderItem.title;
                collection.containerId = folderItem.container;
                collection.screen = folderItem.screen;
                collection.itemType = folderItem.itemType;
                collection.cellX = folderItem.cellX;
                collection.cellY = folderItem.cellY;
                if (folderItem.folderItems != null && folderItem.folderItems.size() > 0) {
                    collection.items = convertItems(folderItem.folderItems);
                }
                this.orderItems.add(collection);
            }
        }
    }

    /**
     * The getters return the live lists, so callers see, and can change, the state the restore
     * methods work on.
     */
    public final ArrayList getSystemItems() {
        return this.systemItems;
    }

    public final ArrayList getCurrentItems() {
        return this.currentItems;
    }

    public final ArrayList getOrderItems() {
        return this.orderItems;
    }

    /**
     * The column, row, screen and hotseat getters return -1 until a configuration has been loaded.
     */
    public final int getColumnCount() {
        return this.orderConfig != null ? this.orderConfig.getWorkspaceColumns() : -1;
    }

    public final int getRowCount() {
        return this.orderConfig != null ? this.orderConfig.getWorkspaceRows() : -1;
    }

    public final int getScreenCount() {
        return this.orderConfig != null ? this.orderConfig.getWorkspaceScreens() : -1;
    }

    private int getHotseatColumnCount() {
        return this.orderConfig != null ? this.orderConfig.getHotseatColumns() : -1;
    }

    private int getHotseatRowCount() {
        return this.orderConfig != null ? this.orderConfig.getHotseatRows() : -1;
    }

    /**
     * Restore is offered when the customized flag is set or a backup succeeded; classify depends
     * only on its own flag.
     */
    public static boolean isRomLayoutRestoreEnabled(Context context) {
        return CustomizedConfig.getBoolean(context, "customized_bool_rom_launcher_layout_restore", false) || OrderConfigItem.isBackupSuccess(context);
    }

    public static boolean isRomLayoutClassifyEnabled(Context context) {
        return CustomizedConfig.getBoolean(context, "customized_bool_rom_launcher_layout_classify", false);
    }

    /**
     * Maps the default phone, people and message components to flags 1, 2 and 4. A component
     * shared by two types keeps only the first flag; for example, the same component for phone and
     * people maps to 1 alone.
     */
    private static Map getDefaultComponentTypes() {
        HashMap packages = new HashMap();
        ComponentName phoneComponent = ClassifyManager.getInstance().getDefaultComponent(AppType.PHONE);
        if (phoneComponent != null && !packages.containsKey(phoneComponent)) {
            packages.put(phoneComponent, Integer.valueOf(1));
        }
        ComponentName peopleComponent = ClassifyManager.getInstance().getDefaultComponent(AppType.PEOPLE);
        if (peopleComponent != null && !packages.containsKey(peopleComponent)) {
            packages.put(peopleComponent, Integer.valueOf(2));
        }
        ComponentName messageComponent = ClassifyManager.getInstance().getDefaultComponent(AppType.MESSAGE);
        if (messageComponent != null && !packages.containsKey(messageComponent)) {
            packages.put(messageComponent, Integer.valueOf(4));
        }
        return packages;
    }

    private static DAGroup buildCurrentGroup() {
        ArrayList basics = new ArrayList();
        // Passing null queries components across all packages; only system or updated-system apps
        // are kept.
        List<ComponentEntry> allComponents = ClassifyManager.queryByPackage((String) null);
        Map entries = getDefaultComponentTypes();
        for (ComponentEntry componentEntry : allComponents) {
            if (componentEntry != null) {
                ApplicationInfo applicationInfo = componentEntry.getApplicationInfo();
                // Only system and updated system apps are reported.
                if (applicationInfo == null || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
                    continue;
                }
                AppBasic basic = new AppBasic();
                basic.eAppType = 1;
                basic.sPackageName = applicationInfo.packageName;
                basic.sClassName = componentEntry.getComponentName().getClassName();
                // At most one default component can match an entry. Its flag is ORed in and it is
                // removed from the map, so no later entry can take that flag. The break right
                // after the removal ends the iteration over the key set.
                for (ComponentName componentName : (Set<ComponentName>) entries.keySet()) {
                    if (!(componentName == null || !TextUtils.equals(basic.sPackageName, componentName.getPackageName()) || !TextUtils.equals(basic.sClassName, componentName.getClassName()))) {
                        basic.eIntentType = basic.eIntentType | ((Integer) entries.get(componentName)).intValue();
                        entries.remove(componentName);
                        break;
                    }
                }
                basics.add(basic);
            }
        }
        // A null group tells reportLayoutStat that there is nothing to send.
        if (basics.size() > 0) {
            return new DAGroup("current", basics);
        }
        return null;
    }

    /**
     * Only entries with both package and class are reported; deviceAppType is copied as the intent
     * type only when it is non-zero.
     */
    private DAGroup buildOriginalGroup() {
        ArrayList basics = new ArrayList();
        for (AppInfo info : (ArrayList<AppInfo>) this.originalItems) {
            if (!(TextUtils.isEmpty(info.packageName) || TextUtils.isEmpty(info.className))) {
                AppBasic basic = new AppBasic();
                basic.eAppType = 1;
                basic.sPackageName = info.packageName;
                basic.sClassName = info.className;
                basic.sAppName = info.title.toString();
                if (info.deviceAppType != 0) {
                    basic.eIntentType = info.deviceAppType;
                }
                basics.add(basic);
            }
        }
        if (basics.size() > 0) {
            return new DAGroup("original", basics);
        }
        return null;
    }

    /**
     * Sends both groups as command 122 with a 10-second timeout. On a successful send nothing more
     * happens here, and onDeviceAppResponse applies the reply and finishes.
     */
    private void reportLayoutStat() {
        RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
        RomBaseInfo base = wupHandler.getRomBaseInfo(LauncherApp.getInstance());
        DAGroup originalLayout = buildOriginalGroup();
        DAGroup currentLayout = buildCurrentGroup();
        if (wupHandler != null && originalLayout != null && currentLayout != null) {
            UniPacket packet = RomWupRequests.getDeviceAppMap(base, originalLayout, currentLayout);
            // When no packet can be built or the send returns a negative value, the local mapping
            // is applied and the restore finishes at once, so the workspace is still loaded.
            if (packet == null || wupHandler.send(122, packet, 10000L, false) < 0) {
                applyLocalLayout();
                finishRestore();
            }
        } else {
            // no request to make (no original or current apps to map): finished at once as well
            applyLocalLayout();
            finishRestore();
        }
    }

    /** Ends the first layout; the restored items are bound, as a classify's end binds its own. */
    private static void finishRestore() {
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("first_load_finished", true);
        SettingsCloudManager.getInstance().miscHandler.putInt("launcher_manager_version", 38, 1);
        LauncherApp.getInstance().getLauncherManager().refreshDockbar();
        LauncherApp.getInstance().getLauncherManager().loadWorkspaceAsync(true);
    }

    /**
     * A reply counts only if it is non-empty, decodes, and holds at least one result. Otherwise,
     * or if the remote mapping cannot be applied, the local mapping is used. finishRestore runs in
     * every case.
     */
    public final void onDeviceAppResponse(int cmd, byte[] upk) {
        DeviceAppRsp rsp = null;
        boolean success = false;
        if (!(upk == null || upk.length <= 0 || (rsp = (DeviceAppRsp) WupUtils.decode(upk)) == null || rsp.vResult.size() <= 0)) {
            success = true;
        }
        if (!success || !applyRemoteLayout(rsp)) {
            applyLocalLayout();
        }
        finishRestore();
    }

    /**
     * Selects items with itemType 0 and appType 0 or 2, ordered by screen, then row, then column,
     * so a match below picks the first such item in that order.
     */
    private List queryRomItems() {
        LauncherDataHelper db = this.database;
        String[] selectionArgs = new String[3];
        selectionArgs[0] = "0";
        selectionArgs[1] = "0";
        selectionArgs[2] = "2";
        return db.queryItems(AppShortcutInfo.class, "itemType = ? AND (appType = ? OR appType = ?)", selectionArgs, "screen ASC,cellY ASC,cellX ASC");
    }

    private boolean applyRemoteLayout(DeviceAppRsp rsp) {
        Map original = null;
        List items = queryRomItems();
        Iterator it = rsp.vResult.iterator();
        Map current = null;
        while (it.hasNext()) {
            DAResult result = (DAResult) it.next();
            int retCode = result.iRet;
            String tag = result.sTag;
            // Only results with iRet 0 are used, and a later result with the same tag replaces an
            // earlier one. Both the "original" and "current" maps are needed.
            if (TextUtils.equals(tag, "original") && retCode == 0) {
                original = result.mType2DeviceApp;
            } else {
                if (TextUtils.equals(tag, "current") && retCode == 0) {
                    current = result.mType2DeviceApp;
                }
            }
        }
        if (original == null || current == null) {
            return false;
        }
        List updates = new ArrayList();
        // The AppType ordinal is the key into both maps. For each type, the shortcut holding the
        // original app is repointed to the current app and titled with the type name.
        for (AppType type : AppType.values()) {
            int appType = type.ordinal();
            DeviceAppUnit originalApp = (DeviceAppUnit) original.get(Integer.valueOf(appType));
            DeviceAppUnit currentApp = (DeviceAppUnit) current.get(Integer.valueOf(appType));
            if (!(originalApp == null || currentApp == null)) {
                AppShortcutInfo shortcut = null;
                Iterator itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    AppShortcutInfo candidate = (AppShortcutInfo) itemIterator.next();
                    if (TextUtils.equals(originalApp.sPackageName, candidate.packageName) && TextUtils.equals(originalApp.sClassName, candidate.className)) {
                        shortcut = candidate;
                        break;
                    }
                }
                if (shortcut == null) {
                    continue;
                }
                shortcut.packageName = currentApp.sPackageName;
                shortcut.className = currentApp.sClassName;
                shortcut.title = ClassifyManager.getTypeName(appType);
                if (!(TextUtils.isEmpty(shortcut.packageName) || TextUtils.isEmpty(shortcut.className))) {
                    shortcut.intent = PackageUtils.makeLauncherIntent(new ComponentName(shortcut.packageName, shortcut.className));
                }
                updates.add(shortcut);
                // Removing the matched shortcut lets each one be rewritten only once, even if two
                // types name the same original component.
                items.remove(shortcut);
            }
        }
        // Returns true once both maps are present, even if no shortcut matched and the update list
        // is empty.
        this.database.batchUpdateItems(updates);
        return true;
    }

    /**
     * Same rewrite as applyRemoteLayout, but the old component comes from RomLayoutDeviceConfig,
     * whose putFirstAvailable accepts only components in originalItems. The new component is
     * ClassifyManager's current default for the type.
     */
    private void applyLocalLayout() {
        List items = queryRomItems();
        // A new config is created for each call, so its cached copy of originalItems is filled
        // again from the current list.
        RomLayoutDeviceConfig deviceConfig = new RomLayoutDeviceConfig(this.context);
        ClassifyManager classifyManager = ClassifyManager.getInstance();
        List updates = new ArrayList();
        for (AppType type : AppType.values()) {
            int appType = type.ordinal();
            ComponentName defaultApp = classifyManager.getDefaultComponent(type);
            ComponentName romApp = deviceConfig.getDefaultComponent(type);
            if (!(romApp == null || defaultApp == null)) {
                AppShortcutInfo shortcut = null;
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    AppShortcutInfo candidate = (AppShortcutInfo) it.next();
                    if (TextUtils.equals(romApp.getPackageName(), candidate.packageName) && TextUtils.equals(romApp.getClassName(), candidate.className)) {
                        shortcut = candidate;
                        break;
                    }
                }
                if (shortcut == null) {
                    continue;
                }
                shortcut.packageName = defaultApp.getPackageName();
                shortcut.className = defaultApp.getClassName();
                shortcut.title = ClassifyManager.getTypeName(appType);
                if (!(TextUtils.isEmpty(shortcut.packageName) || TextUtils.isEmpty(shortcut.className))) {
                    shortcut.intent = PackageUtils.makeLauncherIntent(new ComponentName(shortcut.packageName, shortcut.className));
                }
                updates.add(shortcut);
                items.remove(shortcut);
            }
        }
        this.database.batchUpdateItems(updates);
    }

    public final ArrayList getOriginalItems() {
        return this.originalItems;
    }

    /**
     * Returns true, meaning failure, only when the grid exceeds 5 columns or 5 rows; every other
     * path writes the layout and returns false.
     */
    private boolean applyLayoutConfig(boolean hasAllAppEntry) {
        boolean skipDefaultWorkspace = true;
        List items = getCurrentItems();
        List orderItems = getOrderItems();
        List systemItems = getSystemItems();
        int columnCount = getColumnCount();
        int rowCount = getRowCount();
        int screenCount = getScreenCount();
        int hotColumnCount = getHotseatColumnCount();
        int hotRowCount = getHotseatRowCount();
        if (columnCount <= 5 && rowCount <= 5) {
            // Smaller or missing sizes are raised to 4; for example, -1 columns become 4. The
            // counts are saved only when both hotseat sizes are positive too.
            if (columnCount < 4) {
                columnCount = 4;
            }
            if (rowCount < 4) {
                rowCount = 4;
            }
            if (columnCount > 0 && rowCount > 0 && hotColumnCount > 0 && hotRowCount > 0) {
                LauncherManagerRefined.saveWorkspaceCounts(columnCount, rowCount, hotColumnCount, hotRowCount);
            }
            if (screenCount > 0) {
                SettingsCloudManager.getInstance().launcherHandler.putInt("launcher_screen_count", screenCount, 1);
            }
            // The database is cleared before the restored apps, system apps and folders are
            // inserted, so nothing from the previous layout is kept.
            this.database.deleteAll();
            if (!(items == null || items.isEmpty())) {
                this.database.insertItems(items);
            }
            if (!(systemItems == null || systemItems.isEmpty())) {
                this.database.insertItems(systemItems);
            }
            if (!(orderItems == null || orderItems.isEmpty())) {
                this.database.saveFolders(orderItems);
            }
            LayoutOptManager.getInstance(this.context).refreshOpt(false);
            // The builder skips the default workspace unless the all-apps entry was placed. Its
            // items are inserted after the restored ones.
            if (hasAllAppEntry) {
                skipDefaultWorkspace = false;
            }
            RomLayoutWorkspaceBuilder dialog = new RomLayoutWorkspaceBuilder(this.context, 0, skipDefaultWorkspace);
            dialog.populate();
            List appItems = dialog.getWorkspaceItems();
            List folderItems = dialog.getFolderItems();
            List shortcutItems = dialog.getWidgetItems();
            if (!(appItems == null || appItems.isEmpty())) {
                this.database.insertItems(appItems);
            }
            if (!(folderItems == null || folderItems.isEmpty())) {
                this.database.saveFolders(folderItems);
            }
            if (!(shortcutItems == null || shortcutItems.isEmpty())) {
                this.database.insertItems(shortcutItems);
                return false;
            }
            return false;
        }
        return true;
    }

    private void reportRestoreError(int errorId) {
        OrderStatus status = OrderConfigItem.getOrderStatus();
        if (TextUtils.isEmpty(status.message)) {
            new StringBuilder("error id=").append(status.code).append("\n").append(LauncherIntentUtils.getLauncherInfo(this.context));
        } else {
            new StringBuilder("error id=").append(status.code).append(",error String=").append(status.message).append(LauncherIntentUtils.getLauncherInfo(this.context));
        }
        // Errors 9 and 11 are reported under their own ids. Any other id reports the
        // configuration's status code and message.
        switch (errorId) {
            case 9:
                this.exceptionReporter.reportErrorLevel(0, "OrderRestore", "queryOrder", errorId, LauncherIntentUtils.getLauncherInfo(this.context), null);
                return;
            case 11:
                this.exceptionReporter.reportErrorLevel(0, "OrderRestore", "queryOrder", errorId, LauncherIntentUtils.getLauncherInfo(this.context), null);
                return;
            default:
                this.exceptionReporter.reportErrorLevel(0, "OrderRestore", "queryOrder", status.code, status.message + LauncherIntentUtils.getLauncherInfo(this.context), null);
                return;
        }
    }
}
