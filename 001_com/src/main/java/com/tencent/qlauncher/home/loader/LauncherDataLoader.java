/*
 * Loads the launcher's home screen model from the item database and hands the result to the UI. It
 * first runs version-gated upgrades (upgradeData), then loadItems, which fills the launcher
 * manager's workspace list, folder map and dedupe set. While loading, each item is checked against
 * per-container occupancy grids. Items that lose their cell, or whose folder is missing, go into
 * pendingItems, and loadData moves them to free desktop cells and stores them. preloadIcons and
 * bindIcons then load icons in batches of 16 and post runnables to the main looper in a fixed
 * order. Static load reason, time and stack records are rotated on each load and reported when a
 * load finds the workspace cache still filled.
 */
package com.tencent.qlauncher.home.loader;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperFileMigrator;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qlauncher.backup.restore.BackupPrefs;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.folder.opt.FolderIdRenameManager;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.home.BackgroundWorker;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.FolderLayoutHelper;
import com.tencent.qlauncher.home.HomeViewCallback;
import com.tencent.qlauncher.home.LauncherFlags;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.opt.store.ItemOptMsgStore;
import com.tencent.qlauncher.preference.VersionUpdateManager;
import com.tencent.qlauncher.preference.classify.WorkspaceUtils;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qlauncher.thirdpartycoop.ItemEntryUpdate;
import com.tencent.qlauncher.thirdpartycoop.ItemEntryUpdateManager;
import com.tencent.qlauncher.AppWidgetHelper;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.wehome.component.opt.OptManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import qrom.component.log.QRomLog;

public final class LauncherDataLoader {
    /**
     * Package names whose app widgets loadItems deletes outright, without querying the widget
     * provider.
     */
    public static final Set invalidPackages = new IgnoredPackageSet();
    /**
     * The current and previous load reasons and timestamps, rotated by recordLoadReason and
     * written into the duplicate-load report in loadItems.
     */
    private static String lastLoadReason = "";
    private static String lastLoadTime = "";
    private static String curLoadReason = "";
    private static String curLoadTime = "";

    private LauncherManagerRefined launcherManager = null;
    private LauncherDataHelper itemDatabase = null;
    private ThemeIconManager themeIconManager = null;
    private Context context = null;
    /**
     * Read by loadIconRange, loadTheme and themeAfterLoad, so it has to be set through
     * setThemeEnabled before those steps run.
     */
    boolean themeEnabled = false;
    /**
     * Items that could not keep their stored cell or folder, plus the shared pending apps;
     * loadData places and stores them, then empties the list.
     */
    private List pendingItems = null;
    /**
     * Collects each uri item whose uri is the search widget's while loadItems runs.
     */
    private List searchWidgets = null;
    /**
     * Per-screen occupancy grids for the desktop container (-100), keyed by screen number; each
     * array is columns by rows and holds the occupying item's id, with 0 meaning free. Created
     * lazily by occupyCells.
     */
    private SparseArray gridOccupancyMap = null;
    /**
     * The single occupancy grid for the dock container (-101), shared by every item whose
     * containerId is -101.
     */
    private long widgetGridOccupancy[][] = null;
    /**
     * Posts go to the main looper in FIFO order, which is what makes the runnable order in
     * bindIcons meaningful.
     */
    private Handler mainHandler = null;
    /**
     * Passed to ThemeApplier.showApplyResult when the theme is enabled.
     */
    HomeViewCallback themeConfig = null;

    public LauncherDataLoader() {
        // Needs the application's launcher manager to exist already; its data model becomes the
        // database used by every load and upgrade step.
        launcherManager = LauncherApp.getInstance().getLauncherManager();
        itemDatabase = launcherManager.getDataModel();
        themeIconManager = LauncherApp.getInstance().getThemeIconManager();
        context = LauncherApp.getInstance();
        pendingItems = new ArrayList(8);
        searchWidgets = new ArrayList(4);
        mainHandler = new Handler(Looper.getMainLooper()); //主线程handler
    }

    protected final void restoreItemsData() {
        // The start and end timestamps bracket the step so its duration can be read from the log.
        log("还原items数据开始:" + System.currentTimeMillis());
        itemDatabase.probeSecondaryProvider();
        log("还原items数据结束:" + System.currentTimeMillis());
    }

    protected final void clearOldData() {
        log("清除旧数据开始:" + System.currentTimeMillis());
        // The item set is the dedupe key set used by checkAppItems, so it has to be emptied
        // together with the workspace list and folder map, or a reload would treat every app as a
        // duplicate.
        launcherManager.getItemSet().clear();
        launcherManager.getWorkspaceItems().clear();
        launcherManager.getFolderMap().clear();
        log("清除旧数据结束:" + System.currentTimeMillis());
    }

    protected final void switchLocale() {
        log("切换语言开始:" + System.currentTimeMillis());
        // Cached weather data is cleared first; a refresh is requested only when the weather
        // widget reports itself available.
        LauncherFunctionDataHelper.clearWeatherInfos(context);
        if (WeatherWidgetManager.getInstance().isAvailable()) {
            WeatherWidgetManager.getInstance().refreshWeather();
        }
        reloadAppTitles();
        // The flag is reset only after the titles have been rewritten, so a step that throws
        // leaves the flag set.
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("has_change_locale", false);
        log("切换语言结束:" + System.currentTimeMillis());
    }

    /**
     * 按保存的数据版本依次执行升级处理，最后写入当前版本
     */
    protected final void upgradeData() {
        log("升级处理开始:" + System.currentTimeMillis());
        // Each block below runs when the stored version is below its threshold, so the blocks add
        // up. For example, a stored version of 30 skips the <=23, <24, <26, <28, <29 and <30
        // blocks and runs the <31, <33, <34, <35, <36, <37 and both <38 blocks, in order.
        int nVersion = SettingsCloudManager.getInstance().miscHandler.getInt("launcher_manager_version");
        if (nVersion < 38) {
            LayoutOptManager.getInstance(context).invalidateAll();
        }

        // When the flag reads 1, the folder tag rewrite in the block below is skipped.
        boolean showToast = SettingsCloudManager.getInstance().miscHandler.getInt("is_new_launcher_first_show_toast", 0) == 1;

        // Covers every version up to and including 23.
        if (nVersion < 23 || nVersion == 23) {
            // 删除搜索框，并把同屏下方的图标上移一行
            UriItemInfo itemInfo = itemDatabase.getWidgetByUri("qlauncher://launcher_widget_search");
            // Removing the search widget frees its row. Every item on the same screen lying below
            // it moves up one row: with the widget at cellY 1, an item at cellY 3 moves to 2,
            // while items at cellY 1 or above stay put.
            if (itemInfo != null) {
                itemDatabase.deleteItem2(itemInfo);
                List screenItems = itemDatabase.getScreenItems(itemInfo.screen);
                Iterator i = screenItems.iterator();
                while (i.hasNext()) {
                    ItemInfo info = (ItemInfo) i.next();
                    if (info.cellY > itemInfo.cellY) {
                        info.cellY--;
                    }
                }
                itemDatabase.batchUpdateItems(screenItems);
            }

            // 删除下载工具
            List downloaders = itemDatabase.getShortcutsForPackage("com.tencent.android.qqdownloader");
            // Only the first shortcut found for the downloader package is deleted.
            AppShortcutInfo downloader = downloaders.isEmpty() ? null : (AppShortcutInfo) downloaders.get(0);
            if (downloader != null) {
                itemDatabase.deleteItem2(downloader);
            }

            // 更新文件夹标签，并同步到文件夹内的应用
            if (!showToast) {
                List folders = itemDatabase.getItemsOfType4();
                Iterator i = folders.iterator();
                while (i.hasNext()) {
                    ItemCollection col = (ItemCollection) i.next();
                    // Each folder tag is normalised through parseIntOrDefault, and the result is
                    // copied into every child's innerTitle. The children are cast to
                    // AppShortcutInfo, so a folder is expected to hold only app shortcuts.
                    if (!TextUtils.isEmpty(col.innerTitle)) {// some folder does not have
                        col.innerTitle =
                                String.valueOf(FolderOptMsgStore.parseIntOrDefault(col.innerTitle));
                        List childrenList = itemDatabase.getItemsInContainer(col.id);
                        Iterator j = childrenList.iterator();
                        while (j.hasNext()) {
                            AppShortcutInfo app = (AppShortcutInfo) j.next();
                            app.innerTitle = col.innerTitle;
                        }
                        itemDatabase.batchUpdateItems(childrenList);
                    }
                }
                // Children are stored per folder inside the loop; the folders themselves are
                // stored in one batch at the end.
                itemDatabase.batchUpdateItems(folders);
            }

            // 反馈帮助入口放入特殊文件夹
            requestTagsForUntaggedItems();
            this.itemDatabase.getShortcutByUri("qlauncher://launcher_app_feedback");
            // addToSpecialFolder does nothing when the feedback entry already exists.
            addToSpecialFolder("qlauncher://launcher_app_feedback");

            // 缺少全部应用入口时补充
            if (this.itemDatabase.getShortcutByUri("qlauncher://launcher_app_allApps") == null) {
                // The entry is copied from the default workspace configuration; placeItem moves it
                // to the first free desktop cell before it is inserted, and it keeps its default
                // position when no cell is free.
                AppShortcutInfo defaultAppInfo = DefaultWorkspaceConfig.findShortcutByUri("qlauncher://launcher_app_allApps");
                if (defaultAppInfo != null) {
                    placeItem(defaultAppInfo);
                    this.itemDatabase.insertItem(defaultAppInfo);
                }
            }
        }



        if (nVersion < 24) {
            log("升级LauncherManager到版本24");

            Intent intent = new Intent("com.tencent.qlauncher.action.ACTION_INQUIRY_QQBrowser_SHORTCUT");
            // Sends the inquiry broadcast and does not wait for any reply.
            context.sendBroadcast(intent);

            // 将数据库中的widget-clock的类名修改
            UriItemInfo clockUriItemInfo = itemDatabase.getWidgetByUri("qlauncher://launcher_widget_weather_clock");
            if (clockUriItemInfo != null) {
                // The widget is pointed at the clock class and given a height of one row.
                clockUriItemInfo.className = "com.tencent.qlauncher.widget.weatherclock.LauncherClockWidget";
                clockUriItemInfo.spanY = 1;
                itemDatabase.updateItem(clockUriItemInfo);
            }
            List<?> list = itemDatabase.getShortcutsForPackage("com.tencent.mobileqq");
            if (list != null && list.size() > 0) {
                // Only the first shortcut of the package receives the fixed webappId.
                AppShortcutInfo qq = (AppShortcutInfo) list.get(0);
                qq.webappId = "20634";
                itemDatabase.updateItem(qq);
            }

            // 修改设置的名字
            AppShortcutInfo setting = itemDatabase.getShortcutByUri("qlauncher://launcher_app_setting");
            if (setting != null) {
                Resources res = LauncherApp.getInstance().getResources();
                FeatureConfig.getInstance();
                // The title resource is chosen by FeatureConfig for the uri, so the stored name
                // follows the current build's resources.
                setting.title = res.getString(FeatureConfig.getTitleResForUri("qlauncher://launcher_app_setting"));
                itemDatabase.updateItem(setting);
            }
        }
        if (nVersion < 26) {
            AppShortcutInfo info = itemDatabase.getShortcutByUri("qlauncher://launcher_app_feedback");
            if (info != null) {
                Resources res = LauncherApp.getInstance().getResources();
                FeatureConfig.getInstance();
                info.title = res.getString(FeatureConfig.getTitleResForUri("qlauncher://launcher_app_feedback"));
                itemDatabase.updateItem(info);
            }
        }
        if (nVersion < 28) {
            // Removes operating entries and drops the old folder message tables; see
            // removeOldOptData.
            removeOldOptData();
        }

        if (nVersion < 29) {
            List msgs = ItemOptMsgStore.loadOperatingMsgs();

            if (msgs != null && !msgs.isEmpty()) {
                // Only messages whose show flag actually changes are collected, so updateMsgs is
                // called once and only when something differs.
                List<ItemOptMsg> updateMsgs = new ArrayList<ItemOptMsg>();
                for (final AppShortcutInfo item : (List<AppShortcutInfo>) msgs) {
                    ItemOptMsg msg = ItemOptMsgStore.queryMsgByItem(context, item);
                    if (msg != null) {
                        int newShowFlag = OptItemManager.getInstance().getShowFlagFor(msg);
                        if (newShowFlag != msg.getShowFlag()) {
                            msg.setShowFlag(newShowFlag);
                            updateMsgs.add(msg);
                        }
                    }
                }
                if (!updateMsgs.isEmpty()) {
                    // 更新数据库
                    OptManager.getInstance().updateMsgs(updateMsgs);
                }
            }
        }
        if (nVersion < 30) {
            WallpaperFileMigrator task = new WallpaperFileMigrator();
            // The migration runs asynchronously; the version is still written further down whether
            // or not it has finished.
            task.migrateAsync();
        }

        if (nVersion < 31) {
            // 添加入口：强力清理，壁纸换肤
            addToSpecialFolder("qlauncher://launcher_app_clean_rubbish");
            addToSpecialFolder("qlauncher://launcher_app_swap_wallpaper");
        }

        if (nVersion < 33) {
            // The obsolete theme is removed before the flashlight entry is added to the special
            // folder.
            removeObsoleteTheme();
            addToSpecialFolder("qlauncher://launcher_app_flashlight");
        }

        if (nVersion < 34) {
            LayoutOptManager.getInstance(context).invalidateAll();
            List msgs = ItemOptMsgStore.loadOperatingMsgs();
            if (msgs != null && !msgs.isEmpty()) {
                for (final AppShortcutInfo item : (List<AppShortcutInfo>) msgs) {
                    // Each operating item loses its opt record first. It is then deleted when no
                    // message matches it; otherwise its message is refreshed, stored, and linked
                    // to the item again.
                    OptItemDao.deleteItem(context, item.id);
                    ItemOptMsg msg = findOptMsg(item);
                    if (msg == null) {
                        // 没有对应消息则删除该项
                        itemDatabase.deleteItem2(item);
                    } else {
                        // 一级入口被移入二级文件夹则将应用的强制显示红点标志去掉
                        ItemOptMsgStore.refreshDeleted(msg);
                        // 更新消息
                        OptManager.getInstance().updateMsg(msg);
                        // 层级变化，修改msg信息
                        ItemOptMsgStore.saveMsgForItem(context, msg, item);

                    }
                }
            }
        }

        if (nVersion < 35) {
            AppShortcutInfo info = itemDatabase.getShortcutByUri("qlauncher://launcher_app_backup_restore");
            // addToSpecialFolder runs only when the entry is absent. When it returns false, the
            // default entry is placed at a free desktop cell instead.
            if (info == null && !addToSpecialFolder("qlauncher://launcher_app_backup_restore")) {
                // 无法放入文件夹时，添加进一级目录
                AppShortcutInfo defaultAppInfo = DefaultWorkspaceConfig.
                        findShortcutByUri("qlauncher://launcher_app_backup_restore");
                if (defaultAppInfo != null) {
                    placeItem(defaultAppInfo);
                    itemDatabase.insertItem(defaultAppInfo);
                }
            }
        }

        if (nVersion < 36) {
            // The silent-install flag is set to -1 only while the accessibility service is
            // disabled.
            if (!AccessibilityModule.isServiceEnabled(context)) {
                BackupPrefs.setSilentInstallFlag(context, -1);
            }
        }

        /*
         * 将以前单个item显示的消息处理为组消息,
         * 将消息组信息存入OptGroup数据库中,
         * 并创建相应的item存入数据库中
         */
        if (nVersion < 37) {

            LayoutOptManager.getInstance(context).invalidateAll();

            List msgs = ItemOptMsgStore.loadOperatingMsgs();

            if (msgs != null && !msgs.isEmpty()) {
                List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
                OptItemManager manager = OptItemManager.getInstance();
                for (final AppShortcutInfo item : (List<AppShortcutInfo>) msgs) {
                    ItemOptMsg msg = ItemOptMsgStore.queryMsgByItem(context, item);
                    // Only showable messages are converted. A message with no stored group, or
                    // whose group is not available after the message is added, is skipped and gets
                    // no new item.
                    if (msg != null && OptItemManager.getInstance().isMsgShowable(msg)) {

                        //初始化组信息
                        int groupId = msg.getGroupId();
                        int classId = OptManager.getInstance().getClassId(msg);
                        OptMsgGroup group = OptGroupDao.queryGroup(context, classId, groupId);
                        if (group == null) {
                            continue;
                        } else {
                            group.addOptMsg(msg);
                            group.setCurShowingMsgId(msg.getServiceMsgId());
                            OptItemManager.getInstance();
                            if (!OptItemManager.isGroupAvailable(group)) {
                                continue;
                            } else {
                                OptGroupDao.updateGroup(context, group);
                            }
                        }

                        //初始化item信息
                        AppShortcutInfo shortcutInfo = manager.createItemForGroup(null, group);
                        if (shortcutInfo != null) {
                            shortcutInfo.containerId = item.containerId;
                            shortcutInfo.screen = item.screen;
                            shortcutInfo.cellX = item.cellX;
                            shortcutInfo.cellY = item.cellY;
                            items.add(shortcutInfo);
                        }
                    }
                }

                // All type-13 items, the old message items and every opt item record are removed
                // before the new group items are inserted.
                itemDatabase.deleteItemsOfTypes(new int[]{13});
                itemDatabase.batchDeleteItems(msgs);//删除已处理的数据库
                OptItemDao.deleteAllItems(context); //清除消息类别信息

                if (!items.isEmpty()) {
                    itemDatabase.insertItems(items);
                }
            }

            //reformat layout opt to fix add location error
            LayoutOptManager.getInstance(context).reloadLayout();
        }

        if (nVersion < 38) {
            // Lite builds keep their type-7 search icon entries; other builds delete them.
            if (!BuildInfo.isQlauncherLite()) {
                //清空旧搜索图标入口数据
                itemDatabase.deleteItems("itemType=? and uri=?", new String[]{"7", "qlauncher://launcher_app_searchicon"});
            }
        }

        // The stored version becomes 38, but the local nVersion still holds the old value. The
        // rename block below therefore still runs, and collectFolderIds receives the version the
        // upgrade started from.
        SettingsCloudManager.getInstance().miscHandler.putInt("launcher_manager_version", 38, 1);

        if (nVersion < 38) {
            FolderIdRenameManager renameFolderIdManager = new FolderIdRenameManager(context);
            renameFolderIdManager.renameFolders();
            launcherManager.collectFolderIds(nVersion);
        }

        log("升级处理结束:" + System.currentTimeMillis());
    }

    protected final void handleOverwriteInstall() {
        log("覆盖安装处理开始:" + System.currentTimeMillis());
        // The overwrite-install steps run in order: classification data, item entry rename
        // updates, version info, then theme icon data.
        ClassifyManager.getInstance().reloadClassifyData();
        applyItemEntryUpdates();
        VersionUpdateManager.getInstance();
        VersionUpdateManager.getInstance().reloadVersionInfo();
        //可能覆盖安装的时候需要刷新theme中的一些数据
        themeIconManager.reload();
        log("覆盖安装处理结束:" + System.currentTimeMillis());
    }

    protected final void themeBeforeLoad() {
        log("themeBeforeLoad开始:" + System.currentTimeMillis());
        // 预初始化widget主题代码
        ThemeResourceCache cache = ThemeResourceCache.getInstance(context);
        // Widget theme resources are loaded before any item is bound.
        cache.preload();
        log("themeBeforeLoad结束:" + System.currentTimeMillis());
    }

    protected final void loadData() {
        log("加载数据开始:" + System.currentTimeMillis());
        // loadItems fills pendingItems with items that lost their cell or folder;
        // loadPendingThemeItems then adds the shared pending apps.
        loadItems();
        loadPendingThemeItems();
        if (!pendingItems.isEmpty()) {
            // pending items
            List newItems = new ArrayList(8);
            List newFolders = new ArrayList(8);
            for (Iterator iterator = pendingItems.iterator(); iterator.hasNext(); ) {
                ItemInfo item = (ItemInfo) iterator.next();

                placeItem(item);

                // An id of 0 or below means the item has no database row yet, so it is inserted.
                // Every item that already has an id, whatever its type, is collected in newFolders
                // and updated instead.
                if (item.id <= 0)
                    newItems.add(item);
                else
                    newFolders.add(item);
            }

            if (!newItems.isEmpty())
                itemDatabase.insertItems(newItems);
            if (!newFolders.isEmpty())
                itemDatabase.batchUpdateItems(newFolders);
            // Emptied here so the next load starts with no leftovers.
            pendingItems.clear();
        }
        // Marks the first load as ready only after pending items have been stored.
        launcherManager.markFirstLoadReady(true);
        log("加载数据结束:" + System.currentTimeMillis());
    }

    protected final void bindIcons() {
        log("绑定图标开始:" + System.currentTimeMillis());
        List dockItems = new ArrayList();//第一屏桌面上的非文件夹图标
        List workspaceItems = new ArrayList();//第一屏桌面上的文件夹
        List loadFirstItems = new ArrayList();//底部图标，最先加载
        List loadOtherItems = new ArrayList();//这些是其他的图标集合
        // The main thread sees these posts in this order: refresh, the dock batches, the
        // first-screen itemType-6 batches, the other first-screen batches, the range update, the
        // remaining batches, then reload.
        mainHandler.post(new RefreshRunnable(this));
        int firstscreen = LauncherManagerRefined.getDefaultScreen();
        List listItems = launcherManager.getWorkspaceItems();
        for (int index = 0; index < listItems.size(); index++) {
            ItemInfo item = (ItemInfo) listItems.get(index);
            // Dock items (-101) come first. Desktop items on the default screen are split by
            // whether itemType is 6, and everything else goes to loadOtherItems.
            if (item.containerId == -101L) {
                loadFirstItems.add(item);

            } else if (item.screen == firstscreen && item.containerId == -100L) {
                if (item.itemType != 6) {
                    dockItems.add(item);

                } else {
                    workspaceItems.add(item);

                }

            } else {
                if (item.itemType == 6) {
                    // Each itemType-6 item is inserted at the front, which reverses their order: A
                    // then B ends up as [B, A, ...], ahead of all other items.
                    loadOtherItems.add(0, item);//文件夹默认放首位
                } else {
                    loadOtherItems.add(item);

                }
            }
        }

        // 更新文件夹图标的状态
        FolderLayoutHelper.getInstance().refreshLayout();
        bindInBatches(loadFirstItems);//分批加载底部图标
        bindInBatches(workspaceItems);
        bindInBatches(dockItems);
        mainHandler.post(new UpdateRangeRunnable(this));
        bindInBatches(loadOtherItems);
        mainHandler.post(new ReloadRunnable(this));
        log("绑定图标结束:" + System.currentTimeMillis());
    }

    protected final void themeAfterLoad() {
        log("themeAfterLoad开始:" + System.currentTimeMillis());
        // 在home加载完后再应用主题资源
        if (themeEnabled) { // 主题换肤
            // The apply result is shown only when theming is on; the background job below is
            // started either way.
            ThemeApplier.getInstance().showApplyResult(mainHandler, themeConfig);
        }
        BackgroundWorker.start(context, "work_flush_theme_bitmap", 120000L);
        log("themeAfterLoad结束:" + System.currentTimeMillis());
    }

    protected final void runOtherLoadLogic() {
        log("其他加载逻辑开始:" + System.currentTimeMillis());
        // 4.4以下的机器才需要
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mainHandler.post(new CleanupRunnable(this));
        }

        refreshFolderStates();
        // 结束LauncherManager后台加载
        launcherManager.finishLoad();
        log("其他加载逻辑结束:" + System.currentTimeMillis());
    }

    private void refreshFolderStates() {
        List list = launcherManager.getWorkspaceItems();
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ItemInfo info = (ItemInfo) i.next();
            // Only ItemCollection entries in the workspace list are reloaded; other items are
            // skipped.
            if (info instanceof ItemCollection) {
                ItemCollection item = (ItemCollection) info;
                item.reload();
            }
        }
    }

    public final void setThemeEnabled(boolean themeEnabled) {
        // Must be called before loadData and bindIcons, because icon loading reads the flag at
        // that time.
        this.themeEnabled = themeEnabled;
    }

    public final HomeViewCallback getThemeConfig() {
        return this.themeConfig;
    }

    public final void setThemeConfig(HomeViewCallback themeConfig) {
        this.themeConfig = themeConfig;
    }

    protected final void updateDesktopAppTags() {
        log("更新应用标签开始:" + System.currentTimeMillis());
        // Tags are refreshed first; then only desktop and dock items with an empty innerTitle are
        // sent for folder assignment.
        ClassifyManager.getInstance().updateTags();
        requestTagsForUntaggedItems();
        log("更新应用标签结束:" + System.currentTimeMillis());
    }

    protected final void updateAllAppTags() {
        log("更新应用标签开始:" + System.currentTimeMillis());
        // Unlike updateDesktopAppTags, this pass covers every type-0 shortcut.
        ClassifyManager.getInstance().updateTags();
        updateShortcutTags();
        log("更新应用标签结束:" + System.currentTimeMillis());
    }

    private void updateShortcutTags() {
        List updateShortcuts = itemDatabase.getItemsOfType0();
        // With a network connection, the shortcuts are handed to addAppsToFolders with code 121.
        // Offline, each folder title is resolved locally, stored in one batch, and the items are
        // refreshed.
        if (NetworkUtils.isNetworkConnected(context)) {
            if (updateShortcuts.size() > 0) {
                launcherManager.addAppsToFolders(121, updateShortcuts);
            }
        } else {
            if (updateShortcuts.size() > 0) {
                Iterator i = updateShortcuts.iterator();
                while (i.hasNext()) {
                    AppShortcutInfo item = (AppShortcutInfo) i.next();
                    launcherManager.resolveFolderTitle(item);
                }
                itemDatabase.batchUpdateItems(updateShortcuts);
                // 数据改变了所以刷新一下
                launcherManager.refreshItems();
            }
        }
    }

    /**
     * 预加载底部和第一屏的图标、文件夹
     */
    protected final void preloadIcons() {
        log("预加载图标开始:" + System.currentTimeMillis());
        // Same split as bindIcons, but only dock and first-screen desktop items are preloaded and
        // nothing is posted to the main thread. Despite the variable names, alignedTopItems holds
        // dock items and alignedBottomItems holds first-screen itemType-6 items.
        List alignedTopItems = new ArrayList();//底部图标的集合
        List firstScreenItems = new ArrayList();//第一屏的非文件夹图标
        List alignedBottomItems = new ArrayList();//第一屏的文件夹
        int firstScreen = LauncherManagerRefined.getDefaultScreen();
        List itemsCache = launcherManager.getWorkspaceItems();
        for (int i = 0; i < itemsCache.size(); i++) {
            ItemInfo item = (ItemInfo) itemsCache.get(i);
            if (item.containerId == -101L) {//加入底部加载list
                alignedTopItems.add(item);
            } else if (item.screen == firstScreen && item.containerId == -100L) {
                if (item.itemType != 6) {
                    firstScreenItems.add(item);
                } else {
                    alignedBottomItems.add(item);
                }
            }
        }

        preloadInBatches(alignedTopItems);
        preloadInBatches(firstScreenItems);
        preloadInBatches(alignedBottomItems);
        log("预加载图标结束:" + System.currentTimeMillis());
    }

    protected final void loadTheme() {
        // Passes the current themeEnabled value along with -1.
        ThemeApplier.getInstance().runThemeLoad(themeEnabled, -1);
    }

    private void preloadInBatches(List items) {
        // Works in chunks of 16: 40 items load as [0,16), [16,32), [32,40); an empty list loads
        // nothing.
        int total = items.size();
        int item = 0;
        while (item < total) {
            //按一定范围加载不同图标
            int count = Math.min(16, total - item);
            int end = item + count;
            loadIconRange(items, item, end);
            item = item + 16;
        }
    }

    private void reloadAppTitles() {
        List list = ClassifyManager.queryComponents((String) null);
        // Each component entry becomes a shortcut carrying only its label as title, and
        // batchUpdateTitles writes those titles. The PackageManager is used only as a null check;
        // when it is null, an empty list is passed on.
        if (list != null) {
            PackageManager pm = LauncherApp.getInstance().getPackageManager();
            List items = new ArrayList();
            if (pm != null) {
                Iterator i = list.iterator();
                while (i.hasNext()) {
                    ComponentEntry entry = (ComponentEntry) i.next();
                    AppShortcutInfo item = new AppShortcutInfo(entry);
                    item.title = entry.getLabel();
                    items.add(item);
                }
            }
            itemDatabase.batchUpdateTitles(items);
        }
    }

    private void requestTagsForUntaggedItems() {
        // The desktop list is extended in place with dock items, so getItemsInContainer has to
        // return a mutable list.
        List list = itemDatabase.getItemsInContainer(-100L);
        list.addAll(itemDatabase.getItemsInContainer(-101L));
        List needToUpdateShortcuts = new ArrayList();
        Iterator i = list.iterator();
        while (i.hasNext()) {
            AppShortcutInfo item = (AppShortcutInfo) i.next();
            if (TextUtils.isEmpty(item.innerTitle))
                needToUpdateShortcuts.add(item);
        }
        // Items are sent for folder assignment with code 117, and only when at least one has an
        // empty innerTitle.
        if (needToUpdateShortcuts.size() > 0)
            launcherManager.addAppsToFolders(117, needToUpdateShortcuts);
    }


    private boolean addToSpecialFolder(String uri) {
        // Returns true only when the uri has no shortcut yet, a type-4 folder with innerTitle 2998
        // exists, and the default configuration knows the uri. Otherwise nothing is changed.
        if (itemDatabase != null && itemDatabase.getShortcutByUri(uri) == null) {
            // 放入标签为2998的第一个文件夹
            List itemList = itemDatabase.queryItems(ItemCollection.class, "itemType = ? AND innerTitle = ?", new String[]{"4", "2998"}, "screen ASC,cellY ASC,cellX ASC");
            if (itemList != null && itemList.size() > 0) {
                ItemCollection folder = (ItemCollection) itemList.get(0);
                AppShortcutInfo app = DefaultWorkspaceConfig.findShortcutByUri(uri);
                if (app != null) {
                    // 确保tag正确存储
                    app.innerTitle = folder.innerTitle;
                    // The app is attached to the folder only when the folder has a stored id and
                    // the app's container is negative, meaning top level.
                    if (folder.id > 0
                            && app.containerId < 0) {
                        app.containerId = folder.id;
                    }

                    List children = itemDatabase.getItemsInContainer(folder.id);
                    // The folder's stored children are loaded first so that computeNextCell skips
                    // the slots they occupy; its result is read as screen, x, y.
                    folder.items.addAll(children);

                    // 获取空闲位置
                    int cellXY[] = folder.computeNextCell();
                    app.screen = cellXY[0];
                    app.cellX = cellXY[1];
                    app.cellY = cellXY[2];

                    folder.addItem(app);
                    // The app is stored in the database only after the folder has accepted it.
                    launcherManager.storeItem(app);
                    return true;
                }
            }
        }
        return false;
    }

    private void removeOldOptData() {
        final String APP_TYPE = "appType", IS_OPERATING = "isOperating";
        // Deletes rows whose appType is 0 and isOperating is 1.
        itemDatabase.deleteItems(APP_TYPE + " = ? " + "and " + IS_OPERATING + "=?",
                new String[]{"0", String.valueOf("1")});  //del 运营主题入口

        OptItemDao.deleteAllItems(context);                              //delete item from db

        LauncherDBHelper dbHelper = LauncherDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            final String SQL_DROP_MSG_TABLE = "DROP TABLE folder_opt_msg";
            // Dropping a table that does not exist throws SQLException; it is printed and ignored,
            // so the second drop is skipped when the first fails. The database is closed in the
            // finally block either way.
            db.execSQL(SQL_DROP_MSG_TABLE);
            final String SQL_DROP_MSG_ACTION_TABLE = "DROP TABLE folder_opt_msg_action";
            db.execSQL(SQL_DROP_MSG_ACTION_TABLE);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private ItemOptMsg findOptMsg(final AppShortcutInfo item) {
        // Returns null for a null item instead of querying.
        return item == null ? null : ItemOptMsgStore.queryMsgByItem(context, item);
    }

    /**
     * 应用类别更新
     */
    private void applyItemEntryUpdates() {
        ItemEntryUpdateManager itemEntryUpdateMgr = new ItemEntryUpdateManager(context);
        // Returns early when there are no updates; otherwise the updates are applied first and
        // their entries are then read back.
        if (!itemEntryUpdateMgr.hasUpdates()) return;
        itemEntryUpdateMgr.applyUpdates();
        List list = itemEntryUpdateMgr.getUpdateEntries();
        if (list == null || list.size() == 0) return;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ItemEntryUpdate entry = (ItemEntryUpdate) i.next();
            // Shortcuts are found by the old package and class names. Each new name replaces the
            // old one only when it is non-empty, so an entry with only a new class keeps its
            // package.
            AppShortcutInfo shortcut = itemDatabase.getAppShortcut(entry.packageName, entry.className);
            if (shortcut != null) {
                if (!TextUtils.isEmpty(entry.newPackageName)) {
                    shortcut.packageName = entry.newPackageName;
                }
                if (!TextUtils.isEmpty(entry.newClassName)) {
                    shortcut.className = entry.newClassName;
                }
                itemDatabase.updateWorkspaceItem(shortcut);
            }
        }
    }

    private static void removeObsoleteTheme() {
        // Only the theme with id 259 is affected: its file at localPath is deleted before its
        // database row, and nothing happens when no such theme is stored.
        ThemeInfo info = ThemeDatabase.queryTheme("theme_id = 259");
        if (info != null) {
            //首先删除该主题的资源文件，再删除数据
            if (!TextUtils.isEmpty(info.localPath)) {
                File file = new File(info.localPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            ThemeDatabase.deleteThemes("theme_id = 259");
        }
    }

    private void loadItems() {
        List cachedList = launcherManager.getWorkspaceItems();
        // A non-empty workspace list at the start means a previous load's items are still cached.
        // The report carries both recorded reasons and times, plus up to three top stack frames of
        // each recorded stack, and the cache is then cleared so items are not added twice.
        if (!cachedList.isEmpty()) {
            // 缓存不为空说明重复加载，将加载信息通过reporter上报
            ExceptionReporter reporter = new ExceptionReporter(context);
            reporter.start();
            StringBuilder detailsBuilder = new StringBuilder();
            String messageTitle = "ItemsCache is NOT empty! ";
            detailsBuilder.append(messageTitle);
            detailsBuilder.append(" Cache size: " + cachedList.size());
            detailsBuilder.append(", Last load reason: " + lastLoadReason);
            detailsBuilder.append(", Last load time: " + lastLoadTime);
            detailsBuilder.append(", Cur load reason: " + curLoadReason);
            detailsBuilder.append(", Cur load time: " + curLoadTime);
            if (lastLoadStack != null) {
                StackTraceElement lastStackTrace[] = lastLoadStack.getStackTrace();
                detailsBuilder.append(", Last load Call stack: ");
                for (int j = 0; j < lastStackTrace.length && j < 3; j++) {
                    detailsBuilder.append("[");
                    detailsBuilder.append(lastStackTrace[j].getClassName());
                    detailsBuilder.append("#");
                    detailsBuilder.append(lastStackTrace[j].getMethodName());
                    detailsBuilder.append("]");
                }
            }
            if (curLoadStack != null) {
                StackTraceElement curStackTrace[] = curLoadStack.getStackTrace();
                detailsBuilder.append(", Cur load Call stack: ");
                for (int j = 0; j < curStackTrace.length && j < 3; j++) {
                    detailsBuilder.append("[");
                    detailsBuilder.append(curStackTrace[j].getClassName());
                    detailsBuilder.append("#");
                    detailsBuilder.append(curStackTrace[j].getMethodName());
                    detailsBuilder.append("]");
                }
            }
            reporter.reportErrorLevel(-1, "LauncherManager",
                    "loadItems", 0, detailsBuilder.toString(), null);
            clearOldData();//清除旧数据

        }

        if (itemDatabase == null)
            return;

        List itemInfoList = null;//数据库取出来的文件夹列表
        // 加载文件夹
        itemInfoList = itemDatabase.getItemsOfType4();
        if (itemInfoList != null && !itemInfoList.isEmpty()) {
            for (int j = 0; j < itemInfoList.size(); j++) {
                ItemCollection itemInfo = (ItemCollection) itemInfoList.get(j);
                if (!occupyCells(itemInfo))
                    pendingItems.add(itemInfo);
                launcherManager.addToWorkspace(itemInfo);
                launcherManager.getFolderMap().put(itemInfo.id, itemInfo);
            }
        }
        // 隐藏文件夹只在初始化的时候有一个,保证有唯一的一个
        ItemCollection folderInfo = itemDatabase.getFirstItemOfType8();
        if (folderInfo == null) {
            folderInfo = new ItemCollection();
            folderInfo.title = context.getString(R.string.private_folder_name);
            folderInfo.itemType = 8;
            folderInfo.hidden = true;
            itemDatabase.saveFolder(folderInfo);
        }
        launcherManager.addToWorkspace(folderInfo);
        launcherManager.getFolderMap().put(folderInfo.id, folderInfo);
        // 加载指定theme的item
        loadThemeItems();

        // Apps and widgets are bound after the folder map is complete. checkAppItems also depends
        // on the item set having been emptied.
        checkAppItems();
        checkWidgetItems();

        // 加载已经应用的主题应用
        List themeAppItemInfoList = itemDatabase.getItemsOfType7();
        if (themeAppItemInfoList != null && !themeAppItemInfoList.isEmpty()) {
            for (int j = 0; j < themeAppItemInfoList.size(); j++) {
                AppShortcutInfo itemInfo = (AppShortcutInfo) themeAppItemInfoList.get(j);
                bindItem(itemInfo);
            }
        }

        List appWidgetItemInfoList = itemDatabase.getItemsOfType5();
        if (appWidgetItemInfoList != null && !appWidgetItemInfoList.isEmpty()) {
            for (int j = 0; j < appWidgetItemInfoList.size(); j++) {
                AppWidgetItemInfo2 appWidgetItemInfo = (AppWidgetItemInfo2) appWidgetItemInfoList.get(j);
                // App widgets are deleted when their package is in invalidPackages, or when the
                // provider info, its component or its package name is missing.
                if (invalidPackages.contains(appWidgetItemInfo.packageName)) {
                    // 这个包名对应的appWidget直接删除，不经过下面多余的判断。
                    itemDatabase.deleteItem2(appWidgetItemInfo);
                } else {
                    AppWidgetProviderInfo pInfo = AppWidgetHelper.getWidgetProviderInfo(context, appWidgetItemInfo.appWidgetId);
                    if (pInfo == null || pInfo.provider == null || pInfo.provider.getPackageName() == null) {
                        itemDatabase.deleteItem2(appWidgetItemInfo);
                    } else {

                        // 修复appWidgetItemInfo中存储崩溃时导致的数据不完整问题
                        if (TextUtils.isEmpty(appWidgetItemInfo.packageName)) {
                            appWidgetItemInfo.packageName = pInfo.provider.getPackageName();
                        }
                        if (TextUtils.isEmpty(appWidgetItemInfo.className)) {
                            appWidgetItemInfo.className = pInfo.provider.getClassName();
                        }
                        if (TextUtils.isEmpty(appWidgetItemInfo.title)) {
                            if (appWidgetItemInfo.bindComponentFromPackage()) {
                                itemDatabase.updateItem(appWidgetItemInfo);
                            }
                        }

                        if (!occupyCells(appWidgetItemInfo)) {
                            pendingItems.add(appWidgetItemInfo);
                        }
                        launcherManager.addToWorkspace(appWidgetItemInfo);
                    }
                }
            }
        }

        // 加载uri相关的item
        List uriItemInfoList = itemDatabase.getItemsOfType6();
        if (uriItemInfoList != null && !uriItemInfoList.isEmpty()) {
            for (int j = 0; j < uriItemInfoList.size(); j++) {
                UriItemInfo itemInfo = (UriItemInfo) uriItemInfoList.get(j);
                // Search widget items are collected but otherwise loaded like any other uri item.
                if ("qlauncher://launcher_widget_search".equals(itemInfo.uri)) {
                    searchWidgets.add(itemInfo);
                }
                if (!occupyCells(itemInfo)) {
                    pendingItems.add(itemInfo);
                }
                // A missing title is resolved and written back so the next load finds it stored.
                if (TextUtils.isEmpty(itemInfo.title)) {
                    itemInfo.resolveTitle();
                    itemDatabase.updateItem(itemInfo);
                }
                launcherManager.addToWorkspace(itemInfo);
            }
        }

        Iterator it = launcherManager.getFolderMap().keySet().iterator();
        while (it.hasNext()) {
            Long key = (Long) it.next();
            ItemCollection folder = (ItemCollection) launcherManager.getFolderMap().get(key);
            // Each folder's children are sorted once all items have been added.
            LauncherManagerRefined.sortItems(folder.items);
        }
    }

    private boolean occupyCells(ItemInfo item) {
        if (item == null)
            throw new IllegalArgumentException("LauncherManager: item is null");

        long gridOccupancy[][] = null;
        int mColumns = 0;
        int mRows = 0;
        // Only the desktop and the dock have grids; any other container returns false, which makes
        // the caller treat the item as pending.
        if (item.containerId == -100L) {
            mColumns = LauncherManagerRefined.getWorkspaceXCount();
            mRows = LauncherManagerRefined.getWorkspaceYCount();

            if (gridOccupancyMap == null) {
                gridOccupancyMap = new SparseArray(4);
            }
            gridOccupancy = (long[][]) gridOccupancyMap.get(item.screen);
            if (gridOccupancy == null) {
                // A screen's grid is created the first time any item on that screen is checked,
                // sized by the workspace column and row counts.
                gridOccupancy = new long[mColumns][mRows];
                gridOccupancyMap.put(item.screen, gridOccupancy);
            }

        } else if (item.containerId == -101L) {
            mColumns = LauncherManagerRefined.getDockbarXCount();
            mRows = LauncherManagerRefined.getDockbarYCount();
            if (widgetGridOccupancy == null) {
                widgetGridOccupancy = new long[mColumns][mRows];
            }
            gridOccupancy = widgetGridOccupancy;
        } else if (item.containerId == 0) {
            return false;
        } else {
            return false;
        }

        // isInBounds is checked before any cell is read; an item that fails it returns false.
        if (!item.isInBounds(mColumns, mRows)) {
            return false;
        } else {
            try {
                // 检查占位情况
                for (int x = item.cellX; x < (item.cellX + item.spanX) && x < mColumns; x++) {
                    for (int y = item.cellY; y < (item.cellY + item.spanY) && y < mRows; y++) {
                        // All cells are checked before any is written, so a rejected item leaves
                        // no partial marks. A cell already holding the same id counts as free. For
                        // example, an item with id 7 at (2,3) spanning 2x2 covers x 2-3 and y 3-4;
                        // another id at (3,4) makes it return false.
                        if (gridOccupancy[x][y] != 0 && gridOccupancy[x][y] != item.id) {
                            return false;
                        }
                    }
                }
                // 记录占位情况
                for (int x = item.cellX; x < (item.cellX + item.spanX) && x < mColumns; x++) {
                    for (int y = item.cellY; y < (item.cellY + item.spanY) && y < mRows; y++) {
                        gridOccupancy[x][y] = item.id;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // In case of ArrayIndexOutOfBoundsException, simply return true
                // 当ArrayIndexOutOfBoundsException属于行列过大，直接返回true
                return true;
            }
        }
        return true;
    }

    private void loadThemeItems() {
        // Type-13 items go through bindItem, so they follow the same folder and cell rules as
        // apps.
        List themeItems = itemDatabase.getItemsOfType13();
        if (themeItems != null && !themeItems.isEmpty()) {
            for (int i = 0; i < themeItems.size(); i++) {
                AppShortcutInfo itemInfo = (AppShortcutInfo) themeItems.get(i);
                bindItem(itemInfo);
            }
        }
    }


    /**
     * 检查应用项，删除无效和重复的数据，并绑定其余的项
     *
     * @return 总是返回true
     */
    private boolean checkAppItems() {
        List shortcutList = itemDatabase.getItemsOfType0();
        List removeList = new ArrayList();
        for (Iterator iterator = shortcutList.iterator(); iterator.hasNext(); ) {
            AppShortcutInfo item = (AppShortcutInfo) iterator.next();
            if (TextUtils.isEmpty(item.packageName) || TextUtils.isEmpty(item.className)) {
                // 垃圾数据
                removeList.add(item);
                continue;
            }
            // The item set is keyed by getBadgeText(); the first item with a given key wins, and
            // every later duplicate is removed from the database after the loop.
            if (!launcherManager.getItemSet().add(item.getBadgeText())) {
                log("删除重复数据: " + item.className);
                removeList.add(item);
                continue;
            }
            if (!item.isUnavailable) {
                item.isNewInstall = 0;
                bindItem(item);
            } else {
                // For unavailable items whose pendingState is not -1, the first backup record with
                // a matching className is used. Its download task, when found, supplies progress
                // and state and is attached to the item; the search stops at that record either
                // way.
                if (item.pendingState != -1) {
                    // 如果存在快照记录则绑定下载信息
                    List list = BackupManager.getInstance().findByPackageName(item.packageName);
                    if (list != null && list.size() > 0) {
                        for (Iterator recordIterator = list.iterator(); recordIterator.hasNext(); ) {
                            RecoveryAppItemInfo rec = (RecoveryAppItemInfo) recordIterator.next();
                            if (TextUtils.equals(rec.className, item.className)) {
                                DownloadTask task = LauncherDownloadManager.getInstance(context)
                                        .getTaskByUrl(rec.downloadUrl);
                                if (task != null) {
                                    item.isDownloading = true;
                                    item.cacheFile = new File(task.getDirPath(), task.getFileName());
                                    item.progressText = String.valueOf(task.getPercent());
                                    item.downloadState = task.getStatus();

                                    BackupManager.getInstance().attachItem(task.getTaskId(), item);
                                }
                                break;
                            }
                        }
                    }
                }
                // Unavailable items are still bound so they keep their place on the desktop.
                bindItem(item);
            }
        }

        // Removed items are deleted in one batch, and their opt records go with them.
        itemDatabase.batchDeleteItems(removeList);
        OptItemDao.deleteItems(context, removeList);
        return true;
    }

    private boolean checkWidgetItems() {
        List widgetItems = itemDatabase.getItemsOfType1();
        if (widgetItems != null && !widgetItems.isEmpty()) {
            for (Iterator iterator = widgetItems.iterator(); iterator.hasNext(); ) {
                AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                item.isNewInstall = 0;

                // Unlike bindItem, which queues such items as pending, a type-1 item whose folder
                // no longer exists is deleted together with its opt record.
                if (item.isInFolder() &&
                        (ItemCollection) launcherManager.getFolderMap().get(item.containerId) == null) {
                    // 所在文件夹已不存在，删除该项
                    OptItemDao.deleteItem(context, item.id);
                    itemDatabase.deleteItem2(item);
                    continue;
                }
                bindItem(item);
            }

        }
        return true;
    }

    /**
     * 绑定每个item
     */
    private int bindItem(AppShortcutInfo item) {
        // Returns 0 when the item is placed, 1 when its folder is missing, and 2 when its cell is
        // taken or invalid. In the two failure cases the item is also queued as pending.
        int exceptionCode = 0;
        if (item.isInFolder()) {
            ItemCollection folder =
                    (ItemCollection) launcherManager.getFolderMap().get(item.containerId);
            if (folder == null) {
                pendingItems.add(item);
                launcherManager.addToWorkspace(item);
                exceptionCode = 1;
            } else {
                // Folder children go only into the folder's items list, not into the workspace
                // list.
                folder.addItem(item);
            }
        } else {
            if (!occupyCells(item)) {
                pendingItems.add(item);
                launcherManager.addToWorkspace(item);
                exceptionCode = 2;
            } else {
                launcherManager.addToWorkspace(item);
            }
        }
        return exceptionCode;
    }

    /**
     * 将待处理的主题项加入缓存，应用主题图标并回收临时位图
     */
    private void loadPendingThemeItems() {
        AppShortcutInfo tempInfo;
        // The shared list is cleared only after iteration finishes, so it is not modified while
        // being read. Clearing it keeps these apps from being queued again on the next load.
        Iterator i = LauncherManagerRefined.getSharedPendingApps().iterator();
        while (i.hasNext()) {
            tempInfo = (AppShortcutInfo) i.next();
            pendingItems.add(tempInfo);
            launcherManager.addToWorkspace(tempInfo);

            // 应用主题，获取主题包图标
            themeIconManager.getIcon(tempInfo);
            // The bitmap is recycled and the field cleared after the theme lookup, so the item
            // holds no icon until loadIconRange sets one.
            IconBitmapUtils.recycleBitmap(tempInfo.icon);
            tempInfo.icon = null;
        }
        LauncherManagerRefined.getSharedPendingApps().clear();
    }

    /**
     * Add # range to the screen for a time and keep UI responsive.
     * @param items
     */
    private void bindInBatches(List items) {
        if (!items.isEmpty()) {
            int total = items.size();
            int item = 0;
            while (item < total) {
                //按一定范围加载不同图标
                int count = Math.min(16, total - item);
                int end = item + count;
                loadIconRange(items, item, end);
                // Each post carries a new copy of the whole list plus a start index and count. For
                // 40 items, three runnables get (0,16), (16,16) and (32,8), each over its own
                // 40-element copy, so later changes to items do not reach the main thread.
                mainHandler.post(new AddItemsRunnable(this, new ArrayList(items), item, count));
                item = item + 16;
                // Yields between batches so other threads can run while icons load.
                Thread.yield();
            }
        }
    }

    private void loadIconRange(List items, int from, int to) {
        int limit = to;
        LauncherApp launcherApp = LauncherApp.getInstance();
        // Covers the half-open range from..to. AppShortcutInfo items get a themed icon,
        // ItemCollection items are relaid out, and other types are only logged.
        for (int i = from; i < limit; i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            QRomLog.i("LauncherManagerRefined", "preload:" + item.title + System.currentTimeMillis());
            if (item instanceof AppShortcutInfo) {
                AppShortcutInfo appInfo = (AppShortcutInfo) item;
                //list循环预先加载icon资源
                appInfo.setIcon(launcherApp.getThemeIconManager().getIcon(appInfo, themeEnabled));
            } else if (item instanceof ItemCollection) {
                ((ItemCollection) item).relayout();
            }
        }
    }

    /**
     * An item that could not keep its cell gets the first free cell of the desktop (container
     * -100); it keeps its position when none is free.
     */
    private void placeItem(ItemInfo item) {
        int[] spot = launcherManager.findFreeSpot(item.spanX, item.spanY);
        // findFreeSpot returns screen, x and y; the item is also moved to the desktop container,
        // leaving any folder or dock it was in.
        if (spot != null) {
            item.containerId = -100L;
            item.screen = spot[0];
            item.cellX = spot[1];
            item.cellY = spot[2];
        }
    }

    private static void log(String s) {
        // Every message goes to both the info log and the trace log under the same tag.
        QRomLog.i("LauncherManagerRefined", s);
        QRomLog.trace("LauncherManagerRefined", s);
    }

    public static void recordLoadReason(String reason) {
        // Shifts the current reason and time into the last slots before recording the new ones;
        // the time is formatted with timeFormat.
        lastLoadReason = curLoadReason;
        curLoadReason = reason;
        lastLoadTime = curLoadTime;
        curLoadTime = timeFormat.format(System.currentTimeMillis());
    }

    public static void recordLoadStack(Exception exception) {
        // The exception is kept only for its stack trace, which loadItems reports; it is never
        // thrown.
        lastLoadStack = curLoadStack;
        curLoadStack = exception;
    }

    private static Exception lastLoadStack = null;
    private static Exception curLoadStack = null;
    /**
     * Formats load times as year-month-day and 24-hour time for the duplicate-load report.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
