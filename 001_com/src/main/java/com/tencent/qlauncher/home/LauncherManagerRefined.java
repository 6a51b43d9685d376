package com.tencent.qlauncher.home;

import TRom.AppCateYYB;
import TRom.AppCateYYBRsp;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.AppWidgetHelper;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.IdleTaskQueue;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.FolderIdRenameManager;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.FolderRecord;
import com.tencent.qlauncher.folder.opt.FolderRecordHelper;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.model.HandlerHolder;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.notification.opt.NotificationOptManager;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.preference.classify.ClassifyState;
import com.tencent.qlauncher.preference.classify.RomLayoutClassifier;
import com.tencent.qlauncher.preference.classify.WorkspaceUtils;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.thirdpartycoop.InitLayoutManager;
import com.tencent.qlauncher.thirdpartycoop.PushPackageTable;
import com.tencent.qlauncher.thirdpartycoop.mm.WeChatCoopHelper;
import com.tencent.qlauncher.thirdpartycoop.provider.ThirdPartyPackageInfo;
import com.tencent.qlauncher.thirdpartycoop.push.ThirdPartyRegistry;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LauncherGestureHelper;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.log.QRomLog;

/**
 * Launcher主界面数据管理管理类，负责应用、快捷方式、文件夹等图标的数据管理
 */
public class LauncherManagerRefined extends BroadcastReceiver {
	private static final String TAG = "LauncherManagerRefined";

	/** A step of loading or of a package change, in the launcher's log. */
	static void logMessage(String message) {
		QRomLog.i(TAG, message);
	}

    static final Set defaultSet;
	static {
		defaultSet = new DefaultItemSet();
	}
	/**
	 * Started on the first runOnBootThread call and then reused, so loads, layouts and
	 * classifications queued on it run one after another in post order, never side by side.
	 */
	private HandlerThread bootThread = null;
	private MessageHandler bootHandler = null;

	/**
	 * 副线程漏斗，所有对数据库的读写，应用列表的列出，都由副线程完成。
	 */
	private static final HandlerThread workerThread = new HandlerThread(
			"LauncherWorkerThread");
	static {
		// The thread must be started in this static block, ahead of the workerHandler initializer
		// below: static initializers run in text order, and HandlerThread.getLooper returns null
		// for a thread that has not been started.
		workerThread.start();
	}
	/**
	 * Both the thread and this handler are static, so every instance shares one worker queue and
	 * its tasks run one at a time in post order.
	 */
	private static final MessageHandler workerHandler = new MessageHandler(
			workerThread.getLooper());

	/**
	 * One list shared by all instances; getSharedPendingApps returns this same object, so callers
	 * change it in place.
	 */
	static final List sPendingApps = new ArrayList(8);

	/**
	 * Guards the four cached grid counts below, so a getter never reads a count while
	 * saveWorkspaceCounts is replacing them.
	 */
	private static Object sSettingsLock = new Object();
	/**
	 * -1 means not read yet: each getter fills its count from the launcher settings on first use
	 * and keeps it until saveWorkspaceCounts replaces it.
	 */
	private static int sWorkspaceXCount = -1;
	private static int sWorkspaceYCount = -1;
	private static int sDockbarXCount = -1;
	private static int sDockbarYCount = -1;

	/**
	 * Held by startRefresh while it checks firstLoadReady and currentLoadTask and starts a
	 * QuickBindTask, so two callers cannot both start a bind.
	 */
	final Object classifyLock = new Object();

	final Context context;
	private static Comparator sComparator;

	/**
	 * Non-null while a bind started by startRefresh is recorded; startRefresh starts no new bind
	 * until this is null again.
	 */
	QuickBindTask currentLoadTask = null;

	/**
	 * Guards launcherCallbacks; setLauncherCallbacks and getLauncherCallbacks both take it, so a
	 * reader sees either the old or the new callbacks, never a torn state.
	 */
	private final Object workspaceLock = new Object();
	/**
	 * Becomes true through markFirstLoadReady; until then startRefresh refuses to bind.
	 */
	private boolean firstLoadReady = false;
	/**
	 * A plain main-looper handler used by consumeReloadFlagInternal; most other UI posts go
	 * through mainHandler.
	 */
	private final Handler uiHandler;

	/**
	 * 所有桌面模型的管理对象。
	 */
	final CopyOnWriteArrayList<ItemInfo> workspaceItems;// 保存workspace的所有数据
	/**
	 * Keyed by folder id as a Long. This map and the copy-on-write workspace list can be walked on
	 * one thread while another adds to them, but each folder's children are a plain ArrayList,
	 * which is why readers in this class clone or copy that list before walking it.
	 */
	final Map folders;// 保存folder的列表,key为folderId
	final Set allItemSet;// 用于用包名启动应用
	/**
	 * -1 until set; getCurrentScreen replaces any value outside 0 to getScreenCount() with the
	 * default screen on every read.
	 */
	private int currentScreen = -1;

	/**
	 * True from setClassifyListener until clearDeferred. While true, onReceive only sets
	 * pendingReload, and startClassify hands the current value to ArrangeLocationTask.
	 */
	private boolean deferReceive;
	ClassifyState classifyListener;

	/**
	 * 绑定到Launcher界面的回调对象，用于数据准备完毕后完成绑定。
	 */
	HomeViewCallback launcherCallbacks = null;

	List pendingItemList = null;

	static {
		sComparator = new ItemOrderComparator();
	}

	/**
	 * Item inserts and updates in this class are written through it, and the layout code
	 * (rearrangeItems, placeInGrid, clampWidgets, updateWidgetSpans) reads rows from it rather
	 * than from workspaceItems.
	 */
	LauncherDataHelper dataModel;
	/**
	 * IdleTaskQueue on the main looper; results built on the worker or boot thread are posted
	 * through it to reach the HomeViewCallback.
	 */
	final IdleTaskQueue mainHandler;
	  
    /**
     * Icons for stored shortcuts and for the HD icon refresh are fetched through this one manager.
     */
    final ThemeIconManager themeIconManager;

	/**
	 * 桌面模型初始化构造函数，需要参数context，绑定获取到的应用列表及图标。
	 * 
	 * @param context
	 *            Application中获取到的上下文
	 */
	public LauncherManagerRefined(Context context) {
		this.context = context;
		mainHandler = new IdleTaskQueue(Looper.getMainLooper());
		uiHandler = new Handler(Looper.getMainLooper());
		dataModel = LauncherDataHelper.getInstance();
		this.themeIconManager = LauncherApp.getInstance().getThemeIconManager();

		allItemSet = new HashSet(64);
		workspaceItems = new CopyOnWriteArrayList<ItemInfo>();
		folders = new ConcurrentHashMap(32);
		// Registering is the constructor's last step, so every field onReceive reads is assigned
		// before the first broadcast can be delivered.
		registerReceivers(context);
	}

	/** The broadcasts onReceive handles: package and storage changes, locale, wallpaper, shortcuts, pushes. */
	private void registerReceivers(Context context) {
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		// Package broadcasts carry a package: URI, and a filter with no data scheme matches only
		// intents without data, so without this line none of them would arrive.
		packageFilter.addDataScheme("package");
		context.registerReceiver(this, packageFilter, Context.RECEIVER_EXPORTED);
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// ACTION_MEDIA_MOUNTED carries a file: URI, so the filter needs the file scheme to match
		// it.
		mediaFilter.addDataScheme("file");
		context.registerReceiver(this, mediaFilter, Context.RECEIVER_EXPORTED);
		IntentFilter filter = new IntentFilter();
		String[] actions = {Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE,
				Intent.ACTION_LOCALE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_WALLPAPER_CHANGED,
				Intent.ACTION_CONFIGURATION_CHANGED,
				ThemeConstants.actionDeleteTheme, AppConstants.ACTION_CHECK_CALLBACKS, "com.tencent.mm.ext.ACTION_EXT_NOTIFY",
				"com.tencent.qlauncher.action.ACTION_PUSH_FASTLINK_MSG"};
		for (String action : actions) {
			filter.addAction(action);
		}
		// One more action per ThirdPartyRegistry.packages entry; onReceive's last branch compares
		// an unmatched action with the same array and calls handleThirdPartyPush.
		for (int i = 0; i < ThirdPartyRegistry.packages.length; ++i) {
			filter.addAction(ThirdPartyRegistry.packages[i].action);
		}
		context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		// Broadcasts that add, remove or relabel desktop items come only from senders holding the
		// launcher's shortcut permissions or this launcher's own signature permission.
		context.registerReceiver(this, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"),
				"com.android.launcher.permission.INSTALL_SHORTCUT", null, Context.RECEIVER_EXPORTED);
		context.registerReceiver(this, new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"),
				"com.android.launcher.permission.UNINSTALL_SHORTCUT", null, Context.RECEIVER_EXPORTED);
		IntentFilter desktopFilter = new IntentFilter();
		String[] desktopActions = {"com.tencent.qlauncher.action.ACTION_UPDATE_SHORTCUT",
				"com.tencent.qlauncher.external.APP_NOTIFY_ACTION", "com.tencent.qlauncher.action.UPDATE_FASTLINK_REDPOINT",
				"com.tencent.qlauncher.action.ACTION_REMOVE_WORKSPACE_ITEMS"};
		for (String action : desktopActions) {
			desktopFilter.addAction(action);
		}
		context.registerReceiver(this, desktopFilter, "com.tencent.qqlauncher.permission.UPDATE_DESKTOP", null,
				Context.RECEIVER_EXPORTED);
	}

    /**
     * Time of the last wallpaper broadcast actually handled; onReceive ignores another one that
     * comes within 100 ms of it.
     */
    private long lastWallpaperChangeTime;

    /**
     * Copy-on-write, so notifyListeners can walk it while another thread adds or removes a
     * listener.
     */
    private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /**
     * 添加桌面布局结果监听器。
     * @param callback 监听器
     */
    public final void addListener(LayoutResultListener callback) {
    	listeners.add(callback);
    }

    /**
     * 删除桌面布局结果监听器。
     * @param callback 监听器
     */
    public final void removeListener(LayoutResultListener callback) {
    	listeners.remove(callback);
    }

    /**
     * Called by onPackageEvent after the update task is queued. A code passes the mask test only
     * if it has no bits outside 0x101, so 1 and 256 pass, while 16 (an add that replaces an app)
     * fails because 16 & 0x101 is 0, and 16777216 fails the same way.
     */
    private void notifyListeners(int actionCode, String packageName, String message) {
    	if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (Object object : listeners) {
        	LayoutResultListener listener = (LayoutResultListener) object;
            // only the add (1) and remove (256) operations are reported
            if (listener != null && (actionCode & 0x101) == actionCode) {
                listener.onResult(actionCode, packageName, message);
            }
        }
    }
    
    /**
     * Read from the launcher settings on every call; unlike the grid counts it is not cached.
     */
    public static int getScreenCount() {
    	return SettingsCloudManager.getInstance().launcherHandler.getInt("launcher_screen_count");
    }
    
    public static void setScreenCount(Context context, int screenCount) {
        SettingsCloudManager.getInstance().launcherHandler.putInt("launcher_screen_count", screenCount, 1);
    }
    
    /**
     * 获取默认屏的屏数。
     */
    public static int getDefaultScreen() {
        return SettingsCloudManager.getInstance().launcherHandler.getInt("launcher_default_screen");
    }
    
    /**
     * Out-of-range values are dropped: with 5 screens, 0 to 4 are stored, while 5 or -1 leave the
     * setting unchanged.
     */
    public static void setDefaultScreen(int screen) {
    	if (screen >= 0 && screen < getScreenCount()) {
    		SettingsCloudManager.getInstance().launcherHandler.putInt("launcher_default_screen", screen, 1);
    	}
    }
    
    /**
     * Any negative count rejects the whole call, so the cache and the settings never get a partial
     * update. On success all four counts are cached and persisted, and the folder cell size is
     * recomputed while the lock is still held.
     */
    public static void saveWorkspaceCounts(int xCount, int yCount,
                                           int dockbarXCount, int dockbarYCount) {
        synchronized (sSettingsLock) {
            if (xCount < 0 || yCount < 0 || dockbarXCount < 0
                    || dockbarYCount < 0) {
                return;
            }
            sWorkspaceXCount = xCount;
            sWorkspaceYCount = yCount;
            sDockbarXCount = dockbarXCount;
            sDockbarYCount = dockbarYCount;
            SettingsCloudManager.getInstance().launcherHandler.putInt("workspace_x_count", xCount, 1);
            SettingsCloudManager.getInstance().launcherHandler.putInt("workspace_y_count", yCount, 1);
            SettingsCloudManager.getInstance().launcherHandler.putInt("dockbar_x_count", dockbarXCount, 1);
            SettingsCloudManager.getInstance().launcherHandler.putInt("dockbar_y_count", dockbarYCount, 1);
            // remember the dockbar default count
            SettingsCloudManager.getInstance().launcherHandler.putInt("dockbar_default_x_count", 5, 1);
            FolderLayoutHelper.getInstance().recomputeCellSize();
        }
    }
    
    /**
     * The four count getters follow one pattern: the first call reads the setting (defaults 4
     * columns, 4 rows, 5 dockbar columns, 1 dockbar row) and later calls return the cached value.
     */
    public static int getWorkspaceXCount() {
        synchronized (sSettingsLock) {
            if (sWorkspaceXCount < 0) {
                sWorkspaceXCount = SettingsCloudManager.getInstance().launcherHandler
                        .getInt("workspace_x_count", 4);
            }
            return sWorkspaceXCount;
        }
    }

    public static int getWorkspaceYCount() {
        synchronized (sSettingsLock) {
            if (sWorkspaceYCount < 0) {
                sWorkspaceYCount = SettingsCloudManager.getInstance().launcherHandler
                        .getInt("workspace_y_count", 4);
            }
            return sWorkspaceYCount;
        }
    }

    public static int getDockbarXCount() {
        synchronized (sSettingsLock) {
            if (sDockbarXCount < 0) {
                sDockbarXCount = SettingsCloudManager.getInstance().launcherHandler
                        .getInt("dockbar_x_count", 5);
            }
            /** min count is 5 */
            if (sDockbarXCount < 5) {
                // The raised value is written back as well, so a stored 4 is replaced by 5 in both
                // the setting and the cache.
                SettingsCloudManager.getInstance().launcherHandler.setInt("dockbar_x_count", 5, 1);
                sDockbarXCount = 5;
            }
            return sDockbarXCount;
        }
    }

    public static int getDockbarYCount() {
        synchronized (sSettingsLock) {
            if (sDockbarYCount < 0) {
                sDockbarYCount = SettingsCloudManager.getInstance().launcherHandler
                        .getInt("dockbar_y_count", 1);
            }
            return sDockbarYCount;
        }
    }

    /**
     * Packs four fields, one byte each from high to low: screen, x, y and spanX. For screen 1, x
     * 2, y 3 and spanX 1 the result is 0x01020301. Each field is masked to 8 bits, so a value
     * above 255 wraps.
     */
    public static int packCoordinates(long screenId, int x, int y, int spanX, int spanY,
                               int destScreenCount) {
        return ((int) screenId & 0xFF) << 24 | (x & 0xFF) << 16 | (y & 0xFF) << 8 | spanX & 0xFF;
    }

    /**
     * Keeps the primary member of each pair and drops pairs whose primary is null, such as the
     * addition pairs built as new ItemPair(null, item, null).
     */
    public static List extractItems(List itemPairs) {
        List items = new ArrayList();
        for (Iterator iterator = itemPairs.iterator(); iterator.hasNext();) {
            ItemPair itemPair = (ItemPair) iterator.next();
            if (itemPair.primary != null) {
                items.add(itemPair.primary);
            }
        }
        return items;
    }

    /**
     * Checks desktop items first and stops at the first AppShortcutInfo with the same package and
     * class; only then are the folders searched. TextUtils.equals treats two nulls as equal, so a
     * null package and class match an item that has neither set.
     */
    public final boolean hasShortcut(String packageName, String className) {
        boolean found = false;
        if (workspaceItems != null && !workspaceItems.isEmpty()) {
            Iterator iterator = workspaceItems.iterator();
            while (iterator.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                if (itemInfo instanceof AppShortcutInfo) {
                    AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
                    if (TextUtils.equals(appShortcutInfo.packageName, packageName)
                            && TextUtils.equals(appShortcutInfo.className, className)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        if (!found && folders != null) {
            Set folderKeys = folders.keySet();
            if (folderKeys != null && !folderKeys.isEmpty()) {
                Iterator folderKeyIterator = folderKeys.iterator();
                while (folderKeyIterator.hasNext()) {
                    Long id = (Long) folderKeyIterator.next();
                    ItemCollection folderInfo = (ItemCollection) folders.get(id);
                    if (folderInfo != null && folderInfo.items != null
                            && !folderInfo.items.isEmpty()) {
                        ArrayList folderChildren = folderInfo.items;
                        // Another thread may change the folder's children, so the loop walks a
                        // shallow clone and cannot hit a ConcurrentModificationException.
                        ArrayList copiedFolderChildren = (ArrayList) folderChildren.clone();
                        Iterator iterator = copiedFolderChildren.iterator();
                        while (iterator.hasNext()) {
                            ItemInfo itemInfo = (ItemInfo) iterator.next();
                            if (!(itemInfo instanceof AppShortcutInfo)) {
                                continue;
                            }
                            AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
                            if (TextUtils.equals(appShortcutInfo.packageName, packageName)
                                    && TextUtils.equals(appShortcutInfo.className, className)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Asks each shortcut that is still installing or being operated on to update its progress
     * state, on the desktop and inside every folder; other items are left alone.
     */
    public final void refreshItems() {
        if (workspaceItems != null && !workspaceItems.isEmpty()) {
            Iterator iterator = workspaceItems.iterator();

            while (iterator.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                if (itemInfo instanceof AppShortcutInfo) {
					AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
                    if (appShortcutInfo.isInstallingOrOperating()) {
                        appShortcutInfo.updateProgressState();
                    }
                }
            }
        }

        if (folders != null && !folders.isEmpty()) {
            Iterator folderIterator = folders.values().iterator();
            while (folderIterator.hasNext()) {
                ItemCollection folderInfo = (ItemCollection) folderIterator.next();
                ArrayList folderChildren = folderInfo.items;
                Iterator iterator = ((ArrayList) folderChildren
                        .clone()).iterator();
                while (iterator.hasNext()) {
                    ItemInfo itemInfo = (ItemInfo) iterator.next();
                    if (itemInfo instanceof AppShortcutInfo) {
                    	AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
                        if (appShortcutInfo.isInstallingOrOperating()) {
                            appShortcutInfo.updateProgressState();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取指定ID的App。
     * @param appId 要获取的ID
     * @return App对象，不存在返回null
     */
    public final AppShortcutInfo findItemById(long appId) {
    	// Searches the desktop list first. Only when no AppShortcutInfo there has the id does it
    	// read the database row, to learn its containerId, and search that one folder's children.
    	// It returns null when the row is missing or that folder is not loaded.
    	AppShortcutInfo resultInfo = null;
        boolean loadFromDb = true;
        if (workspaceItems != null && !workspaceItems.isEmpty()) {
            Iterator iterator = workspaceItems.iterator();
            while (iterator.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                // An item with the id that is not an AppShortcutInfo does not end the search;
                // loadFromDb stays true and the loop goes on.
                if (itemInfo.id != appId) {
                    continue;
                }
                if (itemInfo instanceof AppShortcutInfo) {
                	loadFromDb = false;
                    resultInfo = (AppShortcutInfo) itemInfo;
                    break;
                }
            }
        }

        if (loadFromDb) {
        	ItemInfo dbInfo = dataModel.getItem(appId);

            if (dbInfo != null) {
                ItemCollection folderInfo = (ItemCollection) folders
                        .get(dbInfo.containerId);
                if (folderInfo != null && folderInfo.items != null) {
                	Iterator folderIterator = ((ArrayList) folderInfo.items
                            .clone()).iterator();
                    while (folderIterator.hasNext()) {
                    	AppShortcutInfo appShortcutInfo = (AppShortcutInfo) folderIterator.next();
                        if (appShortcutInfo.id == appId) {
                            resultInfo = appShortcutInfo;
                            return resultInfo;
                        }
                    }
                }
            }
        }
        return resultInfo;
    }

    /**
     * 获取指定Uri的App。
     * @param uri 要获取的uri
     * @return App对象，不存在返回null
     */
    public final AppShortcutInfo findItemByUri(String uri) {
    	// Only items of itemType 7 are compared by uri. Desktop items are checked before folder
    	// children, and the first match is returned.
    	AppShortcutInfo resultInfo = null;
        if (workspaceItems != null && !workspaceItems.isEmpty()) {
            for (Iterator iterator = workspaceItems.iterator();
                 iterator.hasNext();) {
            	AppShortcutInfo appShortcutInfo;
            	ItemInfo itemInfo = (ItemInfo) iterator.next();
                if (itemInfo.itemType != 7) {
                    continue;
                }
                appShortcutInfo = (AppShortcutInfo) itemInfo;
                if (TextUtils.equals(appShortcutInfo.uri, uri)) {
                	resultInfo = appShortcutInfo;
                    return resultInfo;
                }
            }
        }

        Iterator folderIterator = folders.values().iterator();
        while (folderIterator.hasNext()) {
        	ItemCollection folderInfo = (ItemCollection) folderIterator.next();
            if (folderInfo != null && folderInfo.items != null) {
            	Iterator folderChildIterator = folderInfo.items.iterator();
                while (folderChildIterator.hasNext()) {
                	AppShortcutInfo appShortcutInfo = (AppShortcutInfo) folderChildIterator.next();
                    if (appShortcutInfo.itemType != 7 
                    		|| !TextUtils.equals(appShortcutInfo.uri, uri)) {
                        continue;
                    }
                    resultInfo = appShortcutInfo;
                    return resultInfo;
                }
            }
        }
        return resultInfo;
    }
    
    /**
     * Runs on the main thread for every registered broadcast. Package and storage changes become
     * PackageUpdateTask runs on the worker thread, while other actions write settings, refresh
     * items or start a task of their own. An action no branch matches is compared with each
     * ThirdPartyRegistry entry.
     */
    @Override
    public void onReceive(Context appContext, Intent actionIntent) {
        final String action = actionIntent.getAction();

        /** step 1, check launcher state */
        boolean firstLoadFinished = SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("first_load_finished");
        if (!firstLoadFinished && !Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
            // don't react to anything before database is ready
            return;
        }
        
        /** step 2, check and response to the message */
        if (deferReceive) {
            // defer it!
            pendingReload = true;
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) { // IMPORTANT
        	// The four package actions share one path: onPackageEvent turns the action into an
        	// operation code and queues the update.
        	onPackageEvent(actionIntent);
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            // schedule to add these apps back in.
        	String changedPackages[] = actionIntent
                            .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            // EXTRA_CHANGED_PACKAGE_LIST names every package on the storage that came back; the
            // task gets the whole array with code 65536, and the branch below for storage going
            // away uses 4096.
            PackageUpdateTask updateTask = new PackageUpdateTask(this, 65536,
                    changedPackages, getLauncherCallbacks());
            runOnWorker(updateTask);
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            // schedule to remove these apps.
        	String changedPackages[] = actionIntent
                            .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            PackageUpdateTask updateTask = new PackageUpdateTask(this,
                    4096, changedPackages, getLauncherCallbacks());
            runOnWorker(updateTask);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
        	// A mount carries no package list, so the task gets null and the code 1048576.
        	PackageUpdateTask updateTask = new PackageUpdateTask(this,
                    1048576, null, getLauncherCallbacks());
            runOnWorker(updateTask);

        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
        	// The flag and the new locale string are written before onLocaleChanged queues its
        	// ErrorNotifyTask on the boot thread.
        	SettingsCloudManager.getInstance().launcherHandler.putBoolean("has_change_locale", true);
    		SettingsCloudManager.getInstance().miscHandler.setBoolean("version_update_push", false);
            /** save the latest locale setting */
            Locale locale = LauncherApp.getInstance().getResources()
                    .getConfiguration().locale;
            String localsString = locale.toString();
            SettingsCloudManager.getInstance().launcherHandler.putString(
            		"key_last_system_locale", localsString);

            onLocaleChanged();

        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
        	// time zone changes need no handling
        } else if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
            // A failure while reading the extras, such as a bundle that cannot be unparcelled,
            // drops the whole broadcast.
            String sourceKey;
            try {
                sourceKey = actionIntent.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_SOURCE_KEY");
            } catch (Exception ex) {
                return;
            }

            // Broadcasts the launcher marks as its own are skipped. The rest go to
            // handleShortcutInstall when they carry a push source key and to handleInstallShortcut
            // otherwise; both only queue worker tasks.
            final boolean isFromLauncher = actionIntent.getBooleanExtra("EXTRA_SHORTCUT_IS_FROM_LAUNCHER", false);
            if (!isFromLauncher) {
                if (!TextUtils.isEmpty(sourceKey)) {
                    handleShortcutInstall(actionIntent);
                } else {
                    handleInstallShortcut(actionIntent);
                }
            }

        } else if ("com.tencent.qlauncher.action.ACTION_UPDATE_SHORTCUT".equals(action)) {
        	// Goes to postAddFolderTitle through updateShortcutPush, with webappId as the key and
        	// info_tips as the message.
        	updateShortcutPush(actionIntent.getStringExtra("webappId"), actionIntent.getStringExtra("info_tips"));
        } else if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(action)) {
            // Only the shortcut's own intent is needed to find what to remove; without it the
            // broadcast is ignored.
            Intent intent = (Intent) actionIntent
                    .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (intent != null) {
                handleUninstallShortcut(intent);
            }

        } else if (ThemeConstants.actionDeleteTheme.equals(action)) {
            // theme deletion needs no handling here
        } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) { // IMPORTANT
        	// Broadcasts closer than 100 ms to the last handled one are ignored. The time is
        	// stamped after the work is done, so a burst of broadcasts is handled once.
        	if (System.currentTimeMillis() - lastWallpaperChangeTime > 100L) {
                System.nanoTime();
                // The task is started and the callbacks refresh their wallpaper state at once; the
                // refresh does not wait for the task.
                new WallpaperInitTask(this).execute(new Void[0]);
                System.nanoTime();
                HomeViewCallback callbacks = getLauncherCallbacks();
				if (callbacks != null) {
					callbacks.refreshWallpaperState();
				}
                lastWallpaperChangeTime = System.currentTimeMillis();
        	}
            
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
        	System.nanoTime();
            // A configuration change is passed on as a font change to the wallpaper listener
            // registry; nothing in the intent is read.
            WallpaperListenerRegistry.getInstance().notifyFontChanged();
        	System.nanoTime();

        } else if (AppConstants.ACTION_CHECK_CALLBACKS.equals(action)) {
        	getLauncherCallbacks();
        } else if ("com.tencent.mm.ext.ACTION_EXT_NOTIFY".equals(action)) {
            final String type = actionIntent.getStringExtra("EXTRA_EXT_NOTIFY_TYPE");
            // Only the NEW_UNREAD type refreshes the folders; the delay is 1000 ms when
            // takeRefreshFlag returns true and 0 otherwise.
            if ("NEW_UNREAD".equals(type)) {
                long delay = 0L;
                if (WeChatCoopHelper.takeRefreshFlag(context)) {
                    delay = 1000L;
                }
                refreshClassifyFolders(delay);
            }
        } else if ("com.tencent.qlauncher.action.ACTION_PUSH_FASTLINK_MSG".equals(action)) {
        	actionIntent.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_FASTLINK_ACTION");
        	actionIntent.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_FASTLINK_MESSAGE");
        } else if ("com.tencent.qlauncher.external.APP_NOTIFY_ACTION".equals(action)) {
        	// PACKAGE and CLASS name the app whose pushed shortcut message is refreshed; an INTENT
        	// extra, when present, also posts a push message for that package.
        	String packageName = actionIntent.getStringExtra("PACKAGE");
            String className = actionIntent.getStringExtra("CLASS");
            updatePushShortcuts(packageName, className);
            
            //由包访问启动的包名和intent
            String intent = actionIntent.getStringExtra("INTENT");
            if (!TextUtils.isEmpty(intent)) {
            	postPushMessage(packageName, intent);
            }

        } else if ("com.tencent.qlauncher.action.UPDATE_FASTLINK_REDPOINT".equals(action)) {
            // Sets the count text on the item whose key equals the URI extra; updateItemMessage
            // does nothing when no item matches or the text is unchanged.
            final String uriKey = actionIntent
                    .getStringExtra("com.tencent.qlauncher.extra.EXTRA_FASTLINK_REDPOINT_URI");
            final String message = actionIntent
                    .getStringExtra("com.tencent.qlauncher.extra.EXTRA_FASTLINK_REDPOINT_COUNT");
            updateItemMessage(uriKey, message);
            
        } else if ("com.tencent.qlauncher.action.ACTION_REMOVE_WORKSPACE_ITEMS".equals(action)) {
            // Removal by id runs only while LauncherFlags reports a refresh in progress; at any
            // other time the broadcast is ignored.
            final boolean isRefreshing = LauncherFlags.isRefreshing();
            if (isRefreshing) {
                final long[] itemIds = actionIntent.getLongArrayExtra(
                        "com.tencent.qlauncher.extra.EXTRA_WORKSPACE_ITEM_IDS");
                if (itemIds != null && itemIds.length > 0) {
                    // A snapshot of the folders, taken once and reused for every id in the loop.
                    final List folderList = new ArrayList(folders.values());
                    final List itemsToRemove = new ArrayList();
                    for (int i = 0; i < itemIds.length; i++) {
                        final AppShortcutInfo itemInfo = findItemById(itemIds[i]);
                        if (itemInfo == null) {
                            // Fallback for ids findItemById misses: every folder in the snapshot
                            // is scanned and the first child with the id is taken.
                            boolean findTarget = false;
                            ItemCollection folderInfo;
                            AppShortcutInfo shortcutInfo;
                            Iterator iterator = folderList.iterator();
                            while (iterator.hasNext()) {
                                folderInfo = (ItemCollection) iterator.next();
                                Iterator childIterator = folderInfo.items.iterator();
                                while (childIterator.hasNext()) {
                                    shortcutInfo = (AppShortcutInfo) childIterator.next();
                                    if (shortcutInfo.id == itemIds[i]) {
                                        itemsToRemove.add(shortcutInfo);
                                        findTarget = true;
                                        break;
                                    }
                                }
                                if (findTarget) {
                                    break;
                                }
                            }
                        } else {
                            itemsToRemove.add(itemInfo);
                        }
                    }
                    // Ids found nowhere are skipped. removeItems posts one UI task for all the
                    // items found, and none when the list is empty.
                    removeItems(itemsToRemove);
                }
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        		NotificationOptManager.getInstance(context).showCurrentTitleMsg();
        } else {
        	// thirdpartycoops
	        for (int i = 0; i < ThirdPartyRegistry.packages.length; ++i) {
		        // Every registry entry whose action equals this one is handled; the loop does not
		        // stop at the first match.
		        if (action.equals(ThirdPartyRegistry.packages[i].action)) {
		        	handleThirdPartyPush(ThirdPartyRegistry.packages[i]);
		        }
	        }
        }
        
    }
    
	/**
	 * The package name is the scheme-specific part of the URI, so package:com.example.app gives
	 * com.example.app. A CHANGED event for AppConstants.WATCHED_PACKAGE first re-enables the
	 * listed components. A code of 0 queues no task and notifies no listener.
	 */
	private void onPackageEvent(Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			String packageName = data.getSchemeSpecificPart();
			String action = intent.getAction();
			boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		    if (!TextUtils.isEmpty(packageName)) {
		    	if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
		    		if (AppConstants.WATCHED_PACKAGE.equals(packageName)) {
		    			enableChangedComponents(intent);
		    		}
		    	}
		    	int operationType = packageActionFlags(action, isReplacing);
		    	if (operationType != 0) {
		    		// IMPORTANT
		    		String packageArray[] = new String[] {
						packageName
					};
					String label = null;
					// For a removal the label is the title of the package's first loaded item. It
					// is read before the update task is queued, while the item is still in the
					// model, and stays null if the package had none.
					if (operationType == 256) {
						List removedItems = findItemsForPackage(packageName);
						if (removedItems != null && !removedItems.isEmpty()) {
							label = ((ItemInfo) removedItems.get(0)).title.toString();
						}
					}
					PackageUpdateTask updateTask = new PackageUpdateTask(this, 
							operationType, packageArray, getLauncherCallbacks());
					runOnWorker(updateTask);
					notifyListeners(operationType, packageName, label);
				}
		    }
			
		}
	}

	/**
	 * Maps an action to an operation code. ADDED gives 1, or 16 when EXTRA_REPLACING is set.
	 * REMOVED gives 256, or 0 when replacing, so an app update is handled once, through its ADDED
	 * broadcast. REPLACED gives 16, DATA_CLEARED gives 16777216, and CHANGED or any other action
	 * gives 0.
	 */
	private static int packageActionFlags(String action, boolean isReplacing) {
		int operationType = 0;
		if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			operationType = 0;
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			operationType = 16;
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (!isReplacing) {
				operationType = 256;
			} else {
				operationType = 0;
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (!isReplacing) {
				operationType = 1;
			} else {
				operationType = 16;
			}
		} else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
			operationType = 16777216;
		}
		return operationType;
	}

    /**
     * 获取指定ID的文件夹。
     * @param folderId 文件夹ID
     * @return 文件夹对象
     */
    public final ItemCollection getFolderById(long folderId) {
		// Returns null for an id with no loaded folder.
		return (ItemCollection) folders.get(folderId);
	}

    /**
     * 设置回调对象，加锁操作。
     * @param callbacks HomeViewCallback接口对象
     */
    public final void setLauncherCallbacks(HomeViewCallback callbacks) {
        synchronized (workspaceLock) {
            launcherCallbacks = callbacks;
        }
    }

    /**
     * Several callers read the callbacks here and compare them again later with
     * getLauncherCallbacks(), so a result meant for a screen that was replaced or released
     * meanwhile is dropped.
     */
    public final HomeViewCallback getLauncherCallbacks() {
        synchronized (workspaceLock) {
            return this.launcherCallbacks;
        }
    }
    
    /**
     * 更新Item的显示。
     * @param itemList 要更新的Item列表
     */
    public final void updateItems(List itemList) {
    	// Wraps each item in a pair that holds the item first and, when it sits in a folder, its
    	// folder third, then posts one ListDeliverRunnable for the whole batch. An empty list
    	// posts nothing. Every entry must be an AppShortcutInfo or the cast fails.
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	List itemPairList = new ArrayList();
    	Iterator iterator = itemList.iterator();
    	while (iterator.hasNext()) {
    		AppShortcutInfo itemInfo = (AppShortcutInfo) iterator.next();
    		if (itemInfo.isInFolder()) {
    			itemPairList.add(new ItemPair(itemInfo, null, (ItemCollection) folders.get(
                        itemInfo.containerId)));
    		} else {
    			itemPairList.add(new ItemPair(itemInfo, null, null));
    		}
    	}
    	if (itemPairList.size() > 0) {
    		mainHandler.post(new ListDeliverRunnable(this, itemPairList));
    	}
    }

    /**
     * Values from 0 up to and including getScreenCount() are kept and anything else becomes the
     * default screen. getCurrentScreen repeats the check on every read, since the screen count can
     * change after the value was set.
     */
    public final void setCurrentScreen(int screen) {
        currentScreen = ((screen < 0 || screen > getScreenCount()) ? getDefaultScreen()
                : screen);
    }

    public final int getCurrentScreen() {
        if (currentScreen < 0 || currentScreen > getScreenCount()) {
            currentScreen = getDefaultScreen();
        }
        return currentScreen;
    }
    
    /**
     * On the worker thread the task runs inline, so a worker task that queues another one runs it
     * at once instead of after the rest of the queue. From any other thread it is posted to the
     * back of the queue. A null task is ignored.
     */
    public static void runOnWorker(Runnable run) {
        if (run != null) {
            if (workerThread.getThreadId() == android.os.Process.myTid()) {
                // If we are on the worker thread, run the runnable immediately
                run.run();
            } else {
                workerHandler.post(run);
            }
        }
    }

    /**
     * The thread and its handler are both created on first use and then reused for every later
     * task.
     */
    private void runOnBootThread(Runnable run) {
        if (bootThread == null) {
            bootThread = new HandlerThread("BOOT_THREAD");
            bootThread.start();
        }
        if (bootHandler == null) {
            bootHandler = new MessageHandler(bootThread.getLooper());
        }
        bootHandler.post(run);
    }
    

    /**
     * Unlike runOnWorker this always posts, and to the front of the queue, so the task runs before
     * work already queued, even when called on the worker thread.
     */
    public static void postToWorker(Runnable run) {
        if (run != null)
            workerHandler.postAtFront(run);
    }
    
    /**
     * Set by onReceive while deferReceive is on; consumeReloadFlag returns it once and clears it.
     */
    private boolean pendingReload;
    
	/**
	 * Install broadcasts without a push source key become a ShortcutInfoInstallTask... no: a
	 * ShortcutInstallTask on the worker thread, which gets the callbacks current at this moment.
	 */
	private void handleInstallShortcut(Intent data) {
		HomeViewCallback callbacks = getLauncherCallbacks();
		ShortcutInstallTask installTask = new ShortcutInstallTask(this, data, callbacks);
		runOnWorker(installTask);
	}
	
	/**
     * 开始刷新绑定数据到Launcher，在主线程使用，加锁操作。
     * 
     * @param synchronous 是否为同步的
     */
	public final boolean startRefresh(boolean synchronous) {
		// Returns true only when a QuickBindTask was started. Callbacks must be set,
		// markFirstLoadReady must have been called, and no bind may be recorded in
		// currentLoadTask; otherwise the call does nothing and returns false.
		boolean started = false;
		HomeViewCallback callbacks = getLauncherCallbacks();
		if (callbacks != null) {
			synchronized (classifyLock) {
				if (firstLoadReady && currentLoadTask == null) {
					currentLoadTask = new QuickBindTask(this, callbacks, synchronous);
					runOnWorker(currentLoadTask);
					started = true;
				}
			}
		}
		return started;
	}

	public final void reloadWorkspace() {
		SnapshotCopyTask task = new SnapshotCopyTask(this);
		runOnWorker(task);
	}
	
	/**
	 * On a first bind the version check may take over: a stored version below 24 starts a fresh
	 * classification and this method returns without loading. Otherwise start == 1 loads the
	 * default layout, and any other value loads the packages, both on the boot thread.
	 */
	public final void startOverInstallLoad(boolean firstBind, 
            boolean scanPackages, int start) {
		QRomLog.i("BOOT", "LauncherManagerRefined startOverInstallLoadPackage Start:" + System.currentTimeMillis() +
				" & isOverInstall:" + firstBind);
		if (firstBind) {
			if (checkVersionUpgrade()) {
	            return;
	        }
		}
        if (1 == start) {
            loadDefaultLayout();
        } else {
            loadPackages(firstBind, scanPackages);
        }
        QRomLog.i("BOOT", "LauncherManagerRefined startOverInstallLoadPackage Finish:" + System.currentTimeMillis() +
				" & isOverInstall:" + firstBind);
	}

    /**
     * For a stored manager version below 24 the grid is measured, classify_type is set to 7,
     * classification starts, the first-show toast flag is raised and the default gestures are set
     * up. It returns true so the caller skips the normal load.
     */
    private boolean checkVersionUpgrade() {
        int versionCode = SettingsCloudManager.getInstance().miscHandler
                .getInt("launcher_manager_version");
        if (versionCode < 24) {
            prepareWorkspaceCounts();
            SettingsCloudManager.getInstance().launcherHandler.putInt("classify_type", 7);
            startClassify();
            SettingsCloudManager.getInstance().miscHandler
                    .setInt("is_new_launcher_first_show_toast", 1);
        	LauncherGestureHelper.initDefaultGestures();
            return true;
        }
        return false;
    }

    /**
     * This starter and those below each hand their task a fresh Exception and queue it on the boot
     * thread, so these loads, reloads and locale updates run one after another and never side by
     * side.
     */
    public final void postLoadTask() {
    	Exception postLoadException = new Exception();
    	ConditionalErrorRunnable loadTask = new ConditionalErrorRunnable(this, postLoadException);
		runOnBootThread(loadTask);
    }
    
    private void loadPackages(boolean firstBind, boolean scanPackages) {
    	Exception packageException = new Exception();
		LoadResultNotifier loadTask = new LoadResultNotifier(this, firstBind, packageException, scanPackages);
		runOnBootThread(loadTask);
	}

	private void loadDefaultLayout() {
		Exception layoutException = new Exception();
		ErrorDialogTask loadTask = new ErrorDialogTask(this, layoutException);
		runOnBootThread(loadTask);
	}

	public final void loadWorkspaceAsync(boolean synchronous) {
		Exception asyncException = new Exception();
		NotifyCompleteTask loadTask = new NotifyCompleteTask(this, synchronous, asyncException);
		runOnBootThread(loadTask);
	}

	public final void rebuildLayout() {
		Exception rebuildException = new Exception();
		NotifyDoneTask loadTask = new NotifyDoneTask(this, rebuildException);
		runOnBootThread(loadTask);
	}
	
	public final void reloadAll() {
		Exception reloadAllException = new Exception();
		NotifyFinishTask loadTask = new NotifyFinishTask(this, reloadAllException);
		runOnBootThread(loadTask);
	}

	private void onLocaleChanged() {
		Exception localeChangeException = new Exception();
		ErrorNotifyTask loadTask = new ErrorNotifyTask(this, localeChangeException);
		runOnBootThread(loadTask);
	}

	public final void refreshPushMessages() {
		Exception refreshException = new Exception();
		ErrorNotifyTask loadTask = new ErrorNotifyTask(this, refreshException);
		runOnBootThread(loadTask);
	}
	
    /**
     * Acts only when no classify manager is active and callbacks are set. It posts
     * DataShowRunnable unless returnExecuting is set, and returns whether executing_classify was
     * set, clearing that setting so the next call returns false.
     */
    final boolean consumeReloadFlagInternal(boolean returnExecuting) {
        boolean executing = false;
        HomeViewCallback callbacks = getLauncherCallbacks();
        if (!ClassifyManagerProvider.getInstance().hasManager()
                && callbacks != null) {
            if (!returnExecuting) {
                uiHandler.post(new DataShowRunnable(this, callbacks));
            }
            if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("executing_classify")) {
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("executing_classify", false);
                executing = true;
            }
        }
        return executing;
    }

	/**
	 * With no callbacks attached nothing happens: neither the DataReadyRunnable post nor the
	 * layout task.
	 */
	private void restoreInitLayout(InitLayoutManager initLayoutManager) {
		HomeViewCallback callbacks = getLauncherCallbacks();
		if (callbacks != null) {
			mainHandler.post(new DataReadyRunnable(this, callbacks));
			InitLayoutTask layoutTask = new InitLayoutTask(this, callbacks, initLayoutManager);
			runOnWorker(layoutTask);
		}
	}
	
    /**
     * Like restoreInitLayout, this needs callbacks; with none set, neither the UI post nor the
     * restore task happens.
     */
    public final void restoreRomLayout(boolean firstTime) {
		HomeViewCallback callbacks = getLauncherCallbacks();
		if (callbacks != null) {
			mainHandler.post(new DataRefreshRunnable(this, callbacks));
			RomLayoutRestoreTask romLayoutTask = new RomLayoutRestoreTask(this, callbacks, firstTime);
			runOnWorker(romLayoutTask);
		}
	}

    /** define the classify order type */
    private void classifyBySystemType() {
        // classify_type 8 marks this path, against 7 in initDefaultLayout and checkVersionUpgrade;
        // the grid is measured and the type stored before startClassify queues the task.
        prepareWorkspaceCounts();
        SettingsCloudManager.getInstance().launcherHandler.putInt("classify_type", 8);
        startClassify();
    }
	
	/**
	 * Nothing starts while a classify manager already exists or no callbacks are attached, so
	 * repeated calls during a classification are dropped. DataHideRunnable goes to the main queue
	 * and ArrangeLocationTask to the boot thread, with the deferReceive value of this moment.
	 */
	private void startClassify() {
		HomeViewCallback callbacks = getLauncherCallbacks();
		if (!ClassifyManagerProvider.getInstance().hasManager() 
				 && callbacks != null) {
			mainHandler.post(new DataHideRunnable(this, callbacks));
			ArrangeLocationTask classifyTask = new ArrangeLocationTask(this, callbacks, deferReceive);
			runOnBootThread(classifyTask);
		}
	}

	/**
	 * Ends deferral, so broadcasts from now on are handled directly again. A pendingReload set
	 * meanwhile stays until consumeReloadFlag reads it.
	 */
	public final void clearDeferred(boolean force) {
		deferReceive = false;
	}

    /**
     * deferReceive is set before startClassify, so the task receives true and broadcasts from now
     * on only mark pendingReload. If startClassify declines to start, deferral still stays on
     * until clearDeferred.
     */
    public final void setClassifyListener(ClassifyState listener) {
        deferReceive = true;
        classifyListener = listener;
        startClassify();
    }
    
    /**
     * 首次加载桌面布局
     */
    public final void startFirstLoad() {
    	// Picks exactly one first layout, in this order: a custom layout from InitLayoutManager, a
    	// restored ROM layout, a ROM-based classification, and finally the default layout.
    	QRomLog.i("BOOT", "LauncherManagerRefined startFirstLoad Start:" + System.currentTimeMillis());
        InitLayoutManager initLayout = new InitLayoutManager(context);
        if (initLayout.hasCustomLayout()) {
        	restoreInitLayout(initLayout);
        } else {
        	if (RomLayoutRestoreManager.isRomLayoutRestoreEnabled(context)) {
        		restoreRomLayout(true);
        	} else if (RomLayoutRestoreManager.isRomLayoutClassifyEnabled(context)) {
        		classifyBySystemType();
        	} else {
        		initDefaultLayout();
        	}
            QRomLog.i("BOOT", "LauncherManagerRefined startFirstLoad Finish:" + System.currentTimeMillis());
        }
    }
    
    /**
     * The grid is measured before the classification is queued, so it uses fresh counts. The
     * spread-icons setting is only written when the feature asks for it and is never reset to
     * false here.
     */
    public final void initDefaultLayout() {
        prepareWorkspaceCounts();
        FeatureConfig.getInstance();
        boolean spreadIcons = FeatureConfig.isSpreadIconsOnFirstLoad();
        if (spreadIcons) {
        	SettingsCloudManager.getInstance().launcherHandler
                    .putBoolean("key_classify_spread_icons", spreadIcons);
        }
        SettingsCloudManager.getInstance().launcherHandler.putInt("classify_type", 7);
        startClassify();
    }
    
    /**
     * The UI post needs callbacks, but the CellPlacementTask is queued either way, possibly with
     * null callbacks.
     */
    public final void relayoutWorkspace(int workspaceXCount, int workspaceYCount, int dockbarXCount, int dockbarYCount) {
    	HomeViewCallback callbacks = getLauncherCallbacks();
        if (callbacks != null) {
            mainHandler.post(new DataUpdateRunnable(this, callbacks));
        }
    	CellPlacementTask reloadTask = new CellPlacementTask(this, callbacks, workspaceXCount, workspaceYCount, dockbarXCount, dockbarYCount);
    	runOnWorker(reloadTask);
    }
    
    public final void addPushItems(String[] packageNames, String className) {
    	PushItemsAddTask pushTask = new PushItemsAddTask(this, packageNames, className, getLauncherCallbacks());
    	runOnWorker(pushTask);
    }

    /**
     * Places the item by the first of three sources that works: the opt message group's layout
     * position (itemType 13 only), the app location cache, then a free cell from the callbacks. If
     * none works the item is neither stored nor shown.
     */
    public final void addFlashlight(AppShortcutInfo itemInfo) {
        boolean shouldAdd = false;
        /** first, use the position given by the opt message group */
        if (itemInfo.itemType == 13) {
        	OptMsgGroup msgGroup = itemInfo.getOptMsgGroup();
            if (msgGroup != null) {
            	int[] position = OptItemManager.getLayoutPosArray(msgGroup);
                // Only a position on screen 0 is taken; the item keeps whatever container id it
                // already has.
                if (position != null && position[0] == 0) {
                    itemInfo.screen = position[0];
                    itemInfo.cellX = position[1];
                    itemInfo.cellY = position[2];
                    shouldAdd = true;
                }
            }
        }

        /** then, use the cached location */
        if (!shouldAdd) {
            Map locationCache = LauncherApp.getInstance()
                    .getSharedPreferences("app_location_cache_pref", Context.MODE_PRIVATE).getAll();
            if (locationCache != null && locationCache.size() > 0
                    && tryPlaceFromCache(itemInfo, locationCache, new SparseArray())) {
                shouldAdd = true;
            }
        }

        /** finally, use a free cell on the workspace */
        if (!shouldAdd) {
            int spanX = itemInfo.spanX;
            int spanY = itemInfo.spanY;
            // findFreeSpot gives [screen, cellX, cellY], or null when no callbacks are attached or
            // they find no cell.
            int[] position = findFreeSpot(spanX, spanY);
            if (position != null) {
            	itemInfo.containerId = -100L;
                itemInfo.screen = position[0];
                itemInfo.cellX = position[1];
                itemInfo.cellY = position[2];
                shouldAdd = true;
            }
        }

        if (shouldAdd) {
        	placeAndAdd(itemInfo);
        }
    }

    /**
     * The item is written to the database and the in-memory model first; the posted pair then
     * carries it in the second slot, the form this class uses for items that are new on screen.
     */
    private void placeAndAdd(ItemInfo itemInfo) {
        updateItemRef(itemInfo);
        List itemPairList = new ArrayList();
        itemPairList.add(new ItemPair(null, itemInfo, null));
        mainHandler.post(new ItemListUpdateTask(this, itemPairList));
    }
    
    public final void deleteItems(List itemList) {
    	ItemBatchRemoveTask removeTask = new ItemBatchRemoveTask(this, itemList);
    	runOnWorker(removeTask);
    }

    /**
     * Copies only innerTitle from each given folder to the loaded folder with the same id; folders
     * that are not loaded are skipped.
     */
    public final void updateFolderFlags(List old) {
		if (!old.isEmpty()) {
			for (Iterator i = old.iterator(); i.hasNext();) {
				ItemCollection folder = (ItemCollection) i.next();
				ItemCollection exist = (ItemCollection) folders.get(folder.id);
				if (exist != null) {
					exist.innerTitle = folder.innerTitle;
				}
			}
		}
	}
    
    /**
     * Builds an unsaved AppShortcutInfo of itemType 1 from an install-shortcut intent. It returns
     * null unless both the target intent and a non-empty name are present.
     */
    public final AppShortcutInfo parseShortcutIntent(Intent data) {
    	Context context = this.context;
    	Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String webappId = data.getStringExtra("webappId");
        data.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_CONTAINER");
        String uniqueId = data.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_UNIQUE_ID");
        String ownerId = data.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_OWNER_ID");
        String sourceKey = data.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_SOURCE_KEY");
        String message = data.getStringExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_MESSAGE");
        int itemType = data.getIntExtra("com.tencent.qlauncher.extra.EXTRA_PUSH_ITEM_TYPE", 0);
        AppShortcutInfo resultItem = null;

        if (intent != null && !TextUtils.isEmpty(name)) {
            // Get the intent action if not present set it to the VIEW action.
            if (intent.getAction() == null) {
            	intent.setAction(Intent.ACTION_VIEW);
            }
            String packageName = "";
            String className = "";
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                packageName = componentName.getPackageName();
                className = componentName.getClassName();
                // A class name starting with a dot is relative: package com.example with class
                // .Main becomes com.example.Main, and the target intent is rewritten to match.
                if (!TextUtils.isEmpty(className) && className.charAt(0) == '.') {
                    className = packageName + className;
                    intent.setClassName(packageName, className);
                }
            }
            // An intent without a component falls back to its explicit package, which may itself
            // be null.
            if (TextUtils.isEmpty(packageName)) {
                packageName = intent.getPackage();
            }

            Bitmap iconBitmap = null;
            if (bitmap != null && bitmap instanceof Bitmap) {
            	iconBitmap = (Bitmap) bitmap;
            } else {
                // With no bitmap extra, the icon resource extra is tried and the drawable is
                // loaded from the named package's resources.
                bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (bitmap != null && bitmap instanceof Intent.ShortcutIconResource) {
                    try {
                        Intent.ShortcutIconResource siRes = (Intent.ShortcutIconResource) bitmap;
                        Resources resources = PackageManagerUtils.getResourcesForApplication(this.context,
                                siRes.packageName);
                        int id = resources.getIdentifier(siRes.resourceName, null, null);

                        // A resource that points at this launcher's own default app icon counts as
                        // no icon, so the item keeps iconType 0 and no bitmap is stored.
                        if (context.getApplicationInfo().packageName
                                .equals(siRes.packageName)
                                && id == R.drawable.launcher_theme_ic_app_default) {
                            iconBitmap = null;
                        } else {
                            iconBitmap = BitmapLoader.getInstance()
                                    .decodeResource(resources, id);
                        }
                    } catch (Exception e) {
                        // Any failure while loading the resource, such as an unknown package or
                        // resource name, also leaves the icon empty.
                        iconBitmap = null;
                    }
                }
            }
            resultItem = new AppShortcutInfo();
            resultItem.title = name;
            resultItem.intent = intent;
            resultItem.packageName = packageName;
            resultItem.className = className;
            resultItem.itemType = 1;
            resultItem.webappId = webappId;
            // uri is the target intent's data string, and null when the intent has no data.
            resultItem.uri = intent.getDataString();
            resultItem.pushItemId = uniqueId;
            resultItem.pushItemOwnerId = ownerId;
            resultItem.pushItemSource = sourceKey;
            resultItem.optNumText = message;
            resultItem.pushItemType = itemType;
            if (iconBitmap != null) {
                resultItem.setIcon(iconBitmap);
            } else {
                resultItem.iconType = 0;
            }
        }
        return resultItem;
    }
	
	/**
	 * The item found by the flashlight key is taken off the screen: callbacks.removeItems gets its
	 * pair, with its folder when it is in one. Its theme icon is fetched and its own bitmap
	 * recycled and cleared first; the model and database are not changed here.
	 */
	public final void addFlashlightItem() {
        AppShortcutInfo item = findItemByKey("qlauncher://launcher_app_flashlight");
        if (item != null) {
            HomeViewCallback callbacks = getLauncherCallbacks();
            themeIconManager.getIcon(item, true);
            IconBitmapUtils.recycleBitmap(item.icon);
            item.icon = null;

            List itemPairList = new ArrayList();
            if (item.isInFolder()) {
                itemPairList.add(new ItemPair(item, null, (ItemCollection) folders
                        .get(item.containerId)));
            } else {
                itemPairList.add(new ItemPair(item, null, null));
            }
            // The callbacks are read again, so a screen swapped in meanwhile does not receive the
            // removal.
            if (callbacks != null && callbacks == getLauncherCallbacks()) {
                callbacks.removeItems(itemPairList);
            }
        }

    }
	
	/**
	 * Delivers the item found by the clean-memory key to the screen again through
	 * ListDeliveryTask1, with its folder when it is in one; nothing happens if no loaded item has
	 * that key.
	 */
	public final void addCleanMemoryShortcut() {
        HomeViewCallback callbacks = getLauncherCallbacks();
        AppShortcutInfo item = findItemByKey("qlauncher://launcher_app_cleanmemory");
        if (item != null) {
        	List itemList = new ArrayList();
            if (item.isInFolder()) {
                itemList.add(new ItemPair(item, null, (ItemCollection) folders
                        .get(item.containerId)));
            } else {
            	itemList.add(new ItemPair(item, null, null));
            }
            ListDeliveryTask1 addTask = new ListDeliveryTask1(this, callbacks, itemList);
            mainHandler.post(addTask);
        }
    }

    /**
     * HD icons of the given packages are on disk: their shortcuts take the new icon from the theme
     * icon manager and the screen redraws them; a non-empty message is shown as a toast.
     */
    public final void onHdIconDownloadCompleted(String[] packageNames, String message) {
        if (packageNames != null) {
            List pairs = new ArrayList();
            // the icons just stored for the theme in use
            themeIconManager.loadHdIconCache();
            for (String packageName : packageNames) {
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                // findItemsForPackage returns desktop items and folder children alike, so each
                // pair names the item's folder when it is inside one.
                for (Object o : findItemsForPackage(packageName)) {
                    AppShortcutInfo item = (AppShortcutInfo) o;
                    item.setThemeIcon(themeIconManager.getIcon(item, true));
                    pairs.add(new ItemPair(item, null, item.isInFolder() ? (ItemCollection) folders.get(item.containerId) : null));
                }
            }
            final HomeViewCallback callbacks = getLauncherCallbacks();
            if (callbacks != null && !pairs.isEmpty()) {
                final List refreshed = pairs;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread when the post runs: if release or a new
                        // screen replaced the callbacks after posting, the refresh is dropped.
                        if (callbacks == getLauncherCallbacks()) {
                            callbacks.refreshItems(refreshed);
                        }
                    }
                });
            }
        }
        // The toast shows even when packageNames is null or no item matched.
        if (!TextUtils.isEmpty(message)) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * FolderRenameRunnable runs inline when called off the main thread, and through runAsync when
     * called on it.
     */
    public final void postAddFolderTitle(String packageName, String message) {
        HomeViewCallback callbacks = getLauncherCallbacks();
        FolderRenameRunnable refreshTask = new FolderRenameRunnable(this, packageName, message, callbacks);
        runOffMainThread(refreshTask);
    }
    
    /**
     * Looks the item up by its key and sets the message only when it differs, so repeated
     * broadcasts with the same count post nothing.
     */
    public final void updateItemMessage(String uriKey, String message) {
    	AppShortcutInfo item = findItemByKey(uriKey);
        if (item != null) {
        	if (!TextUtils.equals(item.optNumText, message)) {
            	setItemMessage(item, message);
            }
        }
    }
    
    /**
     * A null item or unchanged text returns at once. Otherwise the text is set on the item right
     * away, on the calling thread, and ListDeliveryTask2 is posted so the screen redraws it.
     */
    public final void setItemMessage(AppShortcutInfo item, String message) {
    	if (item != null && !TextUtils.equals(item.optNumText, message)) {
    		HomeViewCallback callbacks = getLauncherCallbacks();
        	item.optNumText = (message);
        	List itemPairList = new ArrayList();
            if (item.isInFolder()) {
                itemPairList.add(new ItemPair(item, null, (ItemCollection) folders
                        .get(item.containerId)));
            } else {
                itemPairList.add(new ItemPair(item, null, null));
            }
            mainHandler.post(new ListDeliveryTask2(this, callbacks, itemPairList));
        }
    	
    }

    public final void notifyItemsChanged(List items) {
    	if (!items.isEmpty()) {
        	List itemPairList = new ArrayList(); 
        	HomeViewCallback callbacks = getLauncherCallbacks();
        	Iterator iterator = items.iterator();
        	while (iterator.hasNext()) {
        		AppShortcutInfo item = (AppShortcutInfo) iterator.next();
        		if (item.isInFolder()) {
        			itemPairList.add(new ItemPair(item, null, (ItemCollection) folders
                            .get(item.containerId)));
        		} else {
        			itemPairList.add(new ItemPair(item, null, null));
        		}
        	}
        	
        	mainHandler.post(new ListDeliveryTask3(this, callbacks, itemPairList));
        }
    }

    public final void postItemAdd(AppShortcutInfo item) {
        ItemAddTask addItemTask = new ItemAddTask(this, item);
        runOnWorker(addItemTask);
    }
    
    /**
     * Install broadcasts that carry a push source key go to InstallIntentTask on the worker
     * thread, with the callbacks current at this moment.
     */
    private void handleShortcutInstall(Intent intent) {
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	InstallIntentTask handleShortcutTask = new InstallIntentTask(this, callbacks, intent);
    	runOnWorker(handleShortcutTask);
    }
    
    public final void setRestoreItems(ContentValues[] values) {
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	final BulkInstallTask restoreItemTask = new BulkInstallTask(this, callbacks, values);
    	runOnWorker(restoreItemTask);
    }
    
    public final void reloadFolders() {
    	refreshClassifyFolders(0L);
    }
    
    /**
     * The folder refresh task runs inline off the main thread, or through runAsync when called on
     * it.
     */
    private void refreshClassifyFolders(long delayRefresh) {
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	WeChatPushRefreshTask reloadFolderTask = new WeChatPushRefreshTask(this, callbacks);
    	runOffMainThread(reloadFolderTask);
    }

	/**
	 * Sets the message on the first item ItemExistsFilter accepts, desktop before folders;
	 * placeInLastSlot does the same with ItemMissingFilter. Neither moves an item.
	 */
	public final void placeInFirstSlot(String message) {
		AppShortcutInfo item = findPendingItem();
        if (item != null) {
        	setItemMessage(item, message);
        }

    }

	public final void placeInLastSlot(String message) {
		AppShortcutInfo item = findLastItem();
        if (item != null) {
        	setItemMessage(item, message);
        }
    }
	
	/**
	 * PackageStatusUpdateTask runs inline when called from a background thread and through
	 * runAsync when called on the main thread.
	 */
	public final void handleThirdPartyPush(ThirdPartyPackageInfo packageInfo) {
		PackageStatusUpdateTask statusUpdateTask = new PackageStatusUpdateTask(this, packageInfo);
		runOffMainThread(statusUpdateTask);
	}
	
    /**
     * A null package is ignored; a null class is allowed and passed on as it is.
     */
    private void updatePushShortcuts(String packageName, String className) {
    	if (packageName != null) {
    		ComponentLookupRefreshTask lookupTask = new ComponentLookupRefreshTask(this, className, packageName);
    		runOffMainThread(lookupTask);
    	}
	}
    
    /**
     * The listeners are posted after updatePushShortcuts returns. When this runs on the main
     * thread the lookups themselves go to async tasks, so a listener may run before they finish.
     */
    public final void updatePushShortcutsAll() {
		updatePushShortcuts();
		for (Runnable listener : refreshListeners) {
			mainHandler.post(listener);
		}
	}

    /** Told (on the main thread) each time the counts published for the desktop's shortcuts are read again. */
    private static final CopyOnWriteArrayList<Runnable> refreshListeners = new CopyOnWriteArrayList<Runnable>();

    /**
     * Adding the same listener twice has no effect, and null is ignored.
     */
    public static void addRefreshListener(Runnable listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public static void removeRefreshListener(Runnable listener) {
        refreshListeners.remove(listener);
    }

    /** The screen is going away: its callbacks are dropped so no load result reaches it. */
    public final void release() {
        setLauncherCallbacks(null);
    }
    
    /**
     * Each pending shortcut is handled once: checked is set after its refresh and push load are
     * queued, so later calls skip it. Every PushPackageTable entry, a package and class pair, is
     * refreshed on every call.
     */
    private void updatePushShortcuts() {
    	Iterator iterator = pendingShortcuts.iterator();
        while (iterator.hasNext()) {
            SelectableItem item = (SelectableItem) iterator.next();
            if (!item.checked) {
            	updatePushShortcuts(item.name, null);
            	scheduleUpdatePush(item.name);
            	item.checked = true;
            }
        }
        for (int i = 0; i < PushPackageTable.entries.length; ++i) {
        	updatePushShortcuts(PushPackageTable.entries[i][0], PushPackageTable.entries[i][1]);
        }
    }
	
	public final void removeItemCallback(AppShortcutInfo info) {
		HomeViewCallback callbacks = getLauncherCallbacks();
		ItemRemoveTask updateTask  = new ItemRemoveTask(this, info);
		runOnWorker(updateTask);
	}
	
    private void handleUninstallShortcut(Intent intent) {
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	IntentResolveTask resolveTask = new IntentResolveTask(this, intent, callbacks);
    	runOnWorker(resolveTask);
    }
	
	/**
	 * Registers a new folder: it is saved, added to the desktop list and to folders, and each of
	 * its children is taken off the desktop list since it now lives inside the folder. The -101
	 * check only logs a statistic. FolderSaveTask is posted to the main queue last.
	 */
	public final void addItemCallback(ItemCollection info) {
        if (checkWifiContainer(info.containerId)) {
        	Statistics.logAction("QLAUNCHER_WIFI_COUNT_100");
        }
        dataModel.saveFolder(info);
        addToWorkspace(info);
        folders.put(info.id, info);
        for (Iterator iterator = info.items
                .iterator(); iterator.hasNext();) {
        	AppShortcutInfo item = (AppShortcutInfo) iterator.next();
            workspaceItems.remove(item);
        }

        mainHandler.post(new FolderSaveTask(this, info));
    }
	
	public final void addFolderItems(ItemCollection folderInfo, List items) {
		FolderItemsUpdateTask updateTask = new FolderItemsUpdateTask(this, items, folderInfo);
		runOnWorker(updateTask);
	}

	/**
	 * Apps ticked in the private folder's add dialog (rows read from the items table): their
	 * loaded items are found, leave the desktop or their folders and go into the private folder.
	 */
	public final void addToPrivateFolder(List apps) {
		runOnWorker(new MergeFolderItemsTask(this, getLauncherCallbacks(), apps));
	}
	
    /**
     * Inserts the row, then mirrors the item in memory. Items outside a folder join
     * workspaceItems. Shortcut types 1, 2, 3, 7 and 10 have their icon fetched through the theme
     * manager and their own bitmap recycled and cleared. Folder types 4 and 9 join folders and
     * LayoutOptManager. Other types get no extra step.
     */
    public final void storeItem(ItemInfo itemInfo) {
        dataModel.insertItem(itemInfo);
        if (!itemInfo.isInFolder()) {
            addToWorkspace(itemInfo);
        }

        switch (itemInfo.itemType) {
	        case 1:
	        case 2:
	        case 3:
	        case 7:
	        case 10:
	            AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;
	            themeIconManager.getIcon(shortcutInfo);
	            IconBitmapUtils.recycleBitmap(shortcutInfo.icon);
	            shortcutInfo.icon = null;
	            break;
	        case 4:
	        case 9:
	            folders.put(itemInfo.id, (ItemCollection) itemInfo);
	            LayoutOptManager.getInstance(context).loadItem((ItemCollection) itemInfo);
	            break;
	        default:
	            break;
        }
    }

    /**
     * Same per-item steps as storeItem, but every row is inserted in a single insertItems call
     * before any item is registered in memory.
     */
    public final void addItemsBatch(List items) {
        dataModel.insertItems(items);

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
        	ItemInfo itemInfo = (ItemInfo) iterator.next();
            if (!itemInfo.isInFolder()) {
                addToWorkspace(itemInfo);
            }

            switch (itemInfo.itemType) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 10:
            	AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;
                themeIconManager.getIcon(shortcutInfo);
                IconBitmapUtils.recycleBitmap(shortcutInfo.icon);
                shortcutInfo.icon = null;
                break;
            case 4:
            case 9:
                folders.put(itemInfo.id, (ItemCollection) itemInfo);
                LayoutOptManager.getInstance(context).loadItem((ItemCollection) itemInfo);
                break;
            default:
                break;
            }
        }
    }

    public final void deleteItem(ItemInfo itemInfo) {
    	ItemRemoveTask removeTask = new ItemRemoveTask(this, itemInfo);
        runOnWorker(removeTask);
    }

    public final void removeItemsAsync(List itemList) {
		ItemBatchRemoveTask removeTask = new ItemBatchRemoveTask(this, itemList);
		runOnWorker(removeTask);
	}

    public final void postItemUpdate(ItemInfo itemInfo) {
		ItemUpdateTask updateTask = new ItemUpdateTask(this, itemInfo);
		runOnWorker(updateTask);
	}

    /**
     * Logs a statistic when the first container is -101 and the second is not; logHotseatEnter
     * logs when only the second is -101, and logFolderDrop logs a move from -100 into a positive
     * container id.
     */
    static void logHotseatLeave(long containerId, long hotseat) {
        if (checkWifiContainer(containerId) && !checkWifiContainer(hotseat)) {
        	Statistics.logAction("QLAUNCHER_WIFI_COUNT_99");
        }
    }

    static void logHotseatEnter(long containerId, long hotseat) {
        if (checkWifiContainer(hotseat) && !checkWifiContainer(containerId)) {
        	Statistics.logAction("QLAUNCHER_WIFI_COUNT_98");
        }
    }

    static void logFolderDrop(long fromContainer, long toContainer, ItemInfo item) {
        if (isHotseatContainer(fromContainer) && isFolderContainer(toContainer)) {
        	Statistics.logAction("QLAUNCHER_WIFI_COUNT_92");
        }
    }

    /**
     * checkWifiContainer tests for -101, the container addToWorkspace checks against the dockbar
     * counts; isHotseatContainer tests for -100, the one checked against the workspace counts.
     */
    private static boolean checkWifiContainer(long container) {
        return container == -101L;
    }

    private static boolean isHotseatContainer(long container) {
        return container == -100L;
    }

    private static boolean isFolderContainer(long container) {
        return container > 0L;
    }

    final void prepareWorkspaceCounts() {
        computeWorkspaceCounts(false);
    }
    
    /**
     * Rows come from the room left for the grid: the longer screen side minus the status bar, the
     * search bar when shown, the workspace padding and the dockbar, divided by the minimum cell
     * height. Example: 1200 px and a 250 px cell give a ratio of 4.8, so resizing is on and 1200 /
     * 250 = 4 rows; 1300 px gives 5 rows. With resizing off, a ratio above 3.3 gives 4 rows and
     * anything else 3.
     */
    private void computeWorkspaceCounts(boolean supportDrawer) {
        boolean supportResize = false;
        int xCount = 4;

        Resources resources = context.getResources();
        int screenWidth = ScreenMetrics.getInstance(context).getWidth();
        int screenHeight = ScreenMetrics.getInstance(context).getHeight();

        int statusBarHeight = ScreenMetrics.getInstance(context).getStatusBarHeight();

        Math.min(screenWidth, screenHeight);
        int screenLengthSize = Math.max(screenWidth, screenHeight) - statusBarHeight;

        // get all workspace layout relative settings
        resources.getDimensionPixelSize(R.dimen.hotseat_min_cell_width);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.workspace_padding_top);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.workspace_padding_bottom);
        int dockbarHeight = resources.getDimensionPixelSize(R.dimen.hotseat_bar_height);

        // add for searchbar
        int searchbarHeight = 0;
        boolean searchBarVisible = SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("key_searchbar_visible", true);
        if (searchBarVisible) {
            int searchBarTopMargin = resources.getDimensionPixelSize(R.dimen.search_bar_margin_top);
            int searchBarHeight = resources.getDimensionPixelSize(R.dimen.search_bar_height);
            searchbarHeight = searchBarTopMargin + searchBarHeight;
        }
        int workspaceHeight = screenLengthSize - searchbarHeight - paddingTop - paddingBottom - dockbarHeight;
        int cellScase = resources.getDimensionPixelSize(R.dimen.workspace_min_cell_height);
        float ratio = (float) workspaceHeight / cellScase;
        if (ratio >= 4.2) {
            supportResize = true;
        }
        SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                "workspace_support_resize", supportResize, 1);
        int yCount;
        if (supportResize) {
            // Integer division, unlike the float ratio: 1240 / 250 is 4, not 4.96, so 5 rows need
            // room for 5 full cell heights.
            if (workspaceHeight / cellScase >= 5) {
                yCount = 5;
            } else {
                yCount = 4;
            }
        } else {
            if (ratio > 3.3) {
                yCount = 4;
            } else {
                yCount = 3;
            }
        }

        // five columns only with five rows on large (>= 6") wide screens
        double inches = ScreenMetrics.getInstance(context).getDiagonalInches();
        // The dockbar is always saved as 5 columns by 1 row, and saveWorkspaceCounts also replaces
        // the cached counts and recomputes the folder cell size.
        saveWorkspaceCounts(yCount > 4 && inches >= 6.0 && screenWidth >= 1080.0F ? 5 : xCount,
                yCount, 5, 1);
    }

    /**
     * loadingInProgress is raised before the scan is queued; onAddAppsResponse, applyAppCategories
     * and finishLoad clear it again.
     */
    public final void startAppScan() {
        loadingInProgress = true;
    	AppScanTask scanTask = new AppScanTask(this, getLauncherCallbacks());
		runOnBootThread(scanTask);
	}
	
	/**
	 * The item goes to container -100 whatever container is passed, and is flagged
	 * excludeClassification before ItemRefreshTask is queued on the worker.
	 */
	public final void addItemToScreen(ItemInfo itemInfo, long container, int screen,
			int cellX, int cellY) {
		itemInfo.containerId = -100L;
		itemInfo.screen = screen;
		itemInfo.cellX = cellX;
		itemInfo.cellY = cellY;
		itemInfo.excludeClassification = true;
		ItemRefreshTask addTask = new ItemRefreshTask(this, itemInfo);
		runOnWorker(addTask);
	}
	
	/**
	 * The item's fields change at once, on the caller's thread, and ItemPositionUpdateTask is
	 * queued with the previous and new container. Leaving a folder for a non-folder container, or
	 * moving from -101 to -100, sets excludeClassification. A null item is ignored.
	 */
	public final void moveItem(ItemInfo itemInfo, long container, int screen,
			int cellX, int cellY) {
		if (itemInfo != null) {
			boolean previousWasFolder = itemInfo.isInFolder();
			boolean previousWasWifi = checkWifiContainer(itemInfo.containerId);
			long prevContainer = itemInfo.containerId;
			itemInfo.containerId = container;
			itemInfo.screen = screen;
			itemInfo.cellX = cellX;
			itemInfo.cellY = cellY;
			if (previousWasFolder && !itemInfo.isInFolder()) {
				itemInfo.excludeClassification = true;
			}
			if (previousWasWifi && itemInfo.containerId == -100L) {
				itemInfo.excludeClassification = true;
			}
			ItemPositionUpdateTask updateTask = new ItemPositionUpdateTask(this, itemInfo, prevContainer, container);
			runOnWorker(updateTask);
		}
	}
	
	public final void postItemInsert(ItemInfo itemInfo) {
		ItemAddTask addTask = new ItemAddTask(this, itemInfo);
		runOnWorker(addTask);
	}
	
	/**
	 * Position and span are set in memory before ItemReloadTask is queued, so readers on other
	 * threads see the new size before the task runs.
	 */
	public final void resizeItem(ItemInfo itemInfo, int cellX, int cellY,
			int spanX, int spanY) {
		itemInfo.cellX = cellX;
		itemInfo.cellY = cellY;
		itemInfo.spanX = spanX;
		itemInfo.spanY = spanY;
		ItemReloadTask reloadTask = new ItemReloadTask(this, itemInfo);
		runOnWorker(reloadTask);
	}
	
	public final void updateItemListNow(List items) {
		if (items != null && !items.isEmpty()) {
			ItemListUpdateTask updateTask = new ItemListUpdateTask(this, items);
			runOnWorker(updateTask);
		}
	}

	public final void commitItemList(List items) {
		if (!items.isEmpty()) {
	        ItemListCommitTask commitTask = new ItemListCommitTask(this, items);
			runOnWorker(commitTask);
	    }
	}
	
	/**
	 * Only items of itemType 0 are touched: their tags are read from the database by package and
	 * title and stored as innerTitle, or null when there are none. Other types keep their
	 * innerTitle.
	 */
	public final void resolveFolderTitle(AppShortcutInfo itemInfo) {
        if (itemInfo.itemType == 0) {
            String strName = itemInfo.title == null ? null : itemInfo.title
                    .toString();
            String tags = dataModel.getTags(itemInfo.packageName,
                    strName);
            itemInfo.innerTitle = (!TextUtils.isEmpty(tags) ? tags : null);
        }
    }
	
	/**
	 * Returns the first match, desktop before folders; an empty or null uri returns null without
	 * searching.
	 */
	final AppShortcutInfo findItemForUri(String uri) {
		AppShortcutInfo resultItem = null;
        if (!TextUtils.isEmpty(uri)) {
        	ActionFilter filter = new ActionFilter(this, uri);
        	List items = findItems(filter);
            if (!items.isEmpty()) {
            	resultItem = (AppShortcutInfo) items.get(0);
            }
        }
        return resultItem;
    }
	
	final List findItemsByPackage(String packageName) {
		LabelFilter filter = new LabelFilter(this, packageName);
        return findItems(filter);
    }

    /**
     * Like the other single-result finders here, this returns the first match of findItems, so a
     * desktop item wins over one in a folder, and null when nothing matches.
     */
    final AppShortcutInfo findItemByPackageAndClass(String packageName, String className) {
    	PackageClassFilter filter = new PackageClassFilter(this, packageName, className);
    	List items = findItems(filter);
        if (!items.isEmpty()) {
        	return (AppShortcutInfo) items.get(0);
        }
        return null;
    }
    
    public final AppShortcutInfo findItemByKey(String key) {
    	GroupKeyFilter filter = new GroupKeyFilter(this, key);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }

    final AppShortcutInfo findItemByPackageName(String packageName) {
    	LabelMatchFilter filter = new LabelMatchFilter(this, packageName);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }

    private AppShortcutInfo findItemByClass(String className) {
    	IntentMatchFilter filter = new IntentMatchFilter(this, className);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }

    private AppShortcutInfo findPendingItem() {
    	ItemExistsFilter filter = new ItemExistsFilter(this);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }
    
    private AppShortcutInfo findLastItem() {
    	ItemMissingFilter filter = new ItemMissingFilter(this);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }

    /**
     * Returns -1 for an item inside a loaded folder whose itemType is 8, and 0 for everything
     * else, including a null item or a folder that is not loaded.
     */
    public final int getFolderType(AppShortcutInfo appShortcutInfo) {
        int result = 0;
        if (appShortcutInfo != null && appShortcutInfo.isInFolder()) {
            ItemCollection itemCollection = (ItemCollection) folders
                    .get(appShortcutInfo.containerId);
            if (itemCollection != null && itemCollection.itemType == 8) {
                result = -1;
            }
        }
        return result;
    }

    // 获取所有桌面上的item--qrom
    final List getPendingItems() {
    	VisibleItemFilter filter = new VisibleItemFilter(this);
        return findItems(filter);
    }

    final List getAllItems() {
    	NormalItemFilter filter = new NormalItemFilter(this);
        return findItems(filter);
    }

    public final AppShortcutInfo findItemByUriAndName(String uri, String name) {
    	TwoKeyMatchFilter filter = new TwoKeyMatchFilter(this, uri, name);
        List items = findItems(filter);
        if (!items.isEmpty()) {
            return (AppShortcutInfo) items.get(0);
        }
        return null;
    }

    final List findItemsForPackage(String packageName) {
    	ItemKeyMatchFilter filter = new ItemKeyMatchFilter(this, packageName);
        return findItems(filter);
    }
    
    /**
     * 根据应用名称查找快捷方式。
     * @param title 要查找应用名称
     * @return 匹配的快捷方式列表
     */
    public final List findItemsByKey(String title) {
    	ItemTitleFilter filter = new ItemTitleFilter(this, title);
        return findItems(filter);
    }

    /**
     * Collects matches from the desktop list, then from the children of each folder in the map's
     * iteration order, into one list; the filter's dispatchItem decides each match.
     */
    private List findItems(ItemDispatcher filter) {
    	ArrayList items = new ArrayList(4);
    	Map folders = this.folders;
        collectMatches(filter, workspaceItems, items);
        for (Iterator folderIterator = folders.entrySet()
                .iterator(); folderIterator.hasNext();) {
        	ItemCollection folderInfo = (ItemCollection) ((Map.Entry) folderIterator.next()).getValue();
            collectMatches(filter, folderInfo.items, items);
        }
        return items;
    }
    
    /**
     * Walks a copy of the list, so changes made by other threads meanwhile cannot break the walk.
     * Null entries are skipped. Once isEnabled returns false this walk ends, and while it stays
     * false each later list stops at its first item.
     */
    private static void collectMatches(ItemDispatcher filter, List itemInfos, List matches) {
    	if (itemInfos != null && !itemInfos.isEmpty()) {
    		List itemCopy = new ArrayList(itemInfos);
    		Iterator itemIterator = itemCopy.iterator();
    		while (itemIterator.hasNext()) {
    			ItemInfo info = (ItemInfo) itemIterator.next();
    			if (!filter.isEnabled()) {
    				return;
    			}
    			if (info != null && filter.dispatchItem(info)) {
    				matches.add(info);
    			}
    		}
    	}
    }

    public final void updateShortcutPush(String pushKey, String message) {
        postAddFolderTitle(pushKey, message);
    }
    
    /**
     * 更新内置widget的spanX为指定值
     * @param xNewCount
     * @param yNewCount
     * @param xOldCount
     * @param yOldCount
     */
    final void updateWidgetSpans(int xNewCount, int yNewCount, int xOldCount, int yOldCount) {
        List dbList = dataModel.getItemsOfType6();
        // When the row count changes either way, only the four built-in widget keys get the new
        // column count as spanX and are saved; other type-6 rows are left alone.
        if (yNewCount < yOldCount) {

            if (dbList != null && !dbList.isEmpty()) {
                for (int j = 0; j < dbList.size(); j++) {
                	UriItemInfo item = (UriItemInfo) dbList.get(j);
                    if (!"qlauncher://launcher_widget_weather_clock".equals(item.packageName)
                            && !"qlauncher://launcher_widget_search".equals(item.packageName) && 
                            !"qlauncher://launcher_game_widget_uri".equals(item.packageName) && 
                            !"qlauncher://launcher_opt_game_widget".equals(item.packageName)) {
                        continue;
                    }
                    item.spanX = xNewCount;
                    dataModel.updateItemSpanXY(item);
                }
            }
        } else if (yNewCount > yOldCount) {
        	if (dbList != null && !dbList.isEmpty()) {
                for (int j = 0; j < dbList.size(); j++) {
                	UriItemInfo item = (UriItemInfo) dbList.get(j);
                    if (!"qlauncher://launcher_widget_weather_clock".equals(item.packageName)
                            && !"qlauncher://launcher_widget_search".equals(item.packageName) && 
                            !"qlauncher://launcher_game_widget_uri".equals(item.packageName) && 
                            !"qlauncher://launcher_opt_game_widget".equals(item.packageName)) {
                        continue;
                    }
                    item.spanX = xNewCount;
                    dataModel.updateItemSpanXY(item);
                }
            }
        } else {
            // With rows unchanged but columns changed, every type-6 row is written back, while
            // only the four built-in widgets get the new span. Equal counts change nothing.
            if (xNewCount != xOldCount) {
                for (int j = 0; j < dbList.size(); j++) {
                	UriItemInfo item = (UriItemInfo) dbList.get(j);
                    if ("qlauncher://launcher_widget_weather_clock".equals(item.packageName)
                            || "qlauncher://launcher_widget_search".equals(item.packageName) || 
                            "qlauncher://launcher_game_widget_uri".equals(item.packageName) || 
                            "qlauncher://launcher_opt_game_widget".equals(item.packageName)) {
                        item.spanX = xNewCount;
                    }
                    dataModel.updateItemSpanXY(item);
                }
            }
        }
    }
    
    /**
     * rearrangeItems runs only when a count actually changed; equal old and new counts do nothing.
     */
    final void onCellCountChanged(int oldXCount, int oldYCount, int xCount, int yCount) {
        if (oldYCount != yCount || oldXCount != xCount) {
            rearrangeItems(xCount, yCount);
        }
    }
    
    /**
     * Each type-5 widget's spans are recomputed from its provider's minimum size for the new grid
     * and saved only when they differ; a widget whose provider info is gone keeps its spans. A
     * widget with a non-zero containerId that no longer fits, such as cellX 3 with spanX 2 on 4
     * columns (3 + 2 > 4), gets containerId 0 and is saved.
     */
    final void clampWidgets(int xCount, int yCount, int oldXCount, int oldYCount) {
    	List widgets = dataModel.getItemsOfType5();
        if (widgets != null && !widgets.isEmpty()) {
            for (int i = 0; i < widgets.size(); i++) {
            	AppWidgetItemInfo2 wi = (AppWidgetItemInfo2) widgets.get(i);
                boolean modified = false;
                AppWidgetProviderInfo appWidgetInfo = AppWidgetHelper.getWidgetProviderInfo(LauncherApp.getInstance(), wi.appWidgetId);
                if (appWidgetInfo != null) {
                	int[] spans = CellLayout.getSpanForSize(appWidgetInfo.minWidth, appWidgetInfo.minHeight,
                            null, xCount, yCount);
                    if (wi.spanX != spans[0]) {
                        wi.spanX = spans[0];
                        modified = true;
                    }
                    if (wi.spanY != spans[1]) {
                        wi.spanY = spans[1];
                        modified = true;
                    }
                }
                if (modified) {
                    dataModel.updateItemSpanXY(wi);
                }
                if (wi.containerId != 0L) {
                    if (wi.cellY + wi.spanY > yCount
                            || wi.cellX + wi.spanX > xCount) {
                        wi.containerId = 0L;
                        dataModel.updateItem(wi);
                    }
                }
            }
        }
    }
    
    /**
     * Both theme refresh starters queue on the boot thread, behind any load already waiting there.
     */
    public final void startDeferredRefresh(boolean initialDraw) {
        HomeViewCallback callbacks = getLauncherCallbacks();
        AsyncLoadThemeTask loadTask = new AsyncLoadThemeTask(this, callbacks, initialDraw);
        runOnBootThread(loadTask);
    }
    
    public final void startScreenRefresh(int screenId, boolean initialDraw) {
        HomeViewCallback callbacks = getLauncherCallbacks();
        ApplyThemeTask loadTask = new ApplyThemeTask(this, callbacks, screenId, initialDraw);
        runOnBootThread(loadTask);
    }
    
    public final static List getSharedPendingApps() {
        return sPendingApps;
    }

    /**
     * Returns whether a broadcast was deferred and clears the flag, so a second call returns false
     * until onReceive defers again.
     */
    public final boolean consumeReloadFlag() {
        boolean result = pendingReload;
        pendingReload = false;
        return result;
    }

    public final static void noop() {
    }
    
	/**
	 * EXTRA_CHANGED_COMPONENT_NAME_LIST holds class names within the watched package; each one is
	 * checked and re-enabled if disabled. A missing list does nothing.
	 */
	private static void enableChangedComponents(Intent intent) {
		String changedList[] = intent.getStringArrayExtra(
			Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
		if (changedList != null) {
			for (int i = 0; i < changedList.length; ++i) {
				String cn = changedList[i];
				enableComponent(new ComponentName(AppConstants.WATCHED_PACKAGE, cn));
			}
		}
	}

	/**
	 * Only a component in the explicit disabled state is touched: it is set to enabled and its
	 * original and resulting states are logged as one event. Components in the default or enabled
	 * state are left alone.
	 */
	private static void enableComponent(ComponentName componentname) {
		LauncherApp launcherApplication = LauncherApp.getInstance();
		int originalState = PackageManagerUtils.getComponentEnabled(
			launcherApplication, componentname);
		if (originalState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			PackageManagerUtils.setComponentEnabled(launcherApplication, componentname,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
			int newState = PackageManagerUtils.getComponentEnabled(launcherApplication,
				componentname);
			Statistics.logEvent("QLAUNCHER_WIFI_COUNT_693", 
					componentname.toString() + ", original state: " + originalState +
					", new state: " + newState);
		}
	}
	
	/**
	 * Sorts in place with the shared ItemOrderComparator.
	 */
	public static void sortItems(List items) {
		Collections.sort(items, sComparator);
    }
	
	 /**
     * 对工作区内，本地应用进行新合并，合并融入到原有的Folder之中，或者新建Folder。
     * 
     * @param actionCode 动作CODE。
     * @param newItem 新增的应用。
     */
	private void resolveAppsForFolders(int actionCode, 
			List newItem, List operateList) {
		// Removes from newItem every entry that is null or not itemType 0, so the caller's list
		// changes in place. Of the rest, only items with a title and a package name send their
		// package in the request.
		ArrayList localAppList = new ArrayList(newItem.size());
		Iterator localAppIterator = newItem.iterator();
		while (localAppIterator.hasNext()) {
			AppShortcutInfo appInfo = (AppShortcutInfo) localAppIterator.next();
			if (appInfo != null && appInfo.itemType == 0) {
				if (appInfo.title != null && !TextUtils.isEmpty(appInfo.packageName)) {
					localAppList.add(appInfo.packageName);
				}
				continue;
			}
			// everything else is not classified
			localAppIterator.remove();
		}
		// Each folder's innerTitle is parsed into an integer category id sent with the request;
		// folders with an empty title are skipped.
		ArrayList folderCategoryIds = new ArrayList();
		if (operateList != null) {
			for (Iterator folderIterator = operateList.iterator(); folderIterator.hasNext();) {
				ItemCollection folderInfo = (ItemCollection) folderIterator.next();
				String folderKey = folderInfo.innerTitle;
				if (!TextUtils.isEmpty(folderKey)) {
					folderCategoryIds.add(Integer.valueOf(FolderOptMsgStore.parseIntOrDefault(folderKey)));
				}
			}
		}
		RemoteWupHandler remoteWupHandler;
		com.qq.jce.wup.UniPacket packet;
		int requestId;
		// A request goes out only when there are packages, a handler and a packet, with a 10 s
		// timeout. A positive id keys newItem in pendingLoads until a response method takes it
		// back.
		if (!localAppList.isEmpty() && (remoteWupHandler = RemoteWupHandler.getInstance()) != null
				&& (packet = RomWupRequests.getAppCateYYB(RemoteWupHandler.getInstance().getRomBaseInfo(context),
						localAppList, folderCategoryIds)) != null) {
			requestId = remoteWupHandler.send(actionCode, packet, 10000L, false);
		} else {
			requestId = -1;
		}
		lastRequestTime = System.currentTimeMillis();
		if (requestId > 0) {
			pendingLoads.put(requestId, newItem);
		} else {
			// Without a request the work finishes locally at once: 115 applies local categories
			// through applyAppCategories with no data, 117 stores the list under -1 and runs
			// removeAppsResponse on it, 130 lets the classifier continue with no data, and any
			// other code stops here.
			if (actionCode == 115) {
				applyAppCategories((byte[]) null, newItem);
			} else if (actionCode == 117) {
				pendingLoads.put(requestId, newItem);
				removeAppsResponse(null, requestId);
			} else if (actionCode == 130) {
				RomLayoutClassifier romLayoutClassifier = 
						ClassifyManagerProvider.getInstance().getAdManager();
				if (romLayoutClassifier != null) {
					romLayoutClassifier.continueClassify(null, requestId);
				}
			}
		}
	}
	
	/**
	 * The type-4 rows from the database are the existing folders whose category ids go with the
	 * request.
	 */
	public final void addAppsToFolders(int actionCode, List apps) {
		List packageClassifyList = dataModel.getItemsOfType4();
		resolveAppsForFolders(actionCode, apps, packageClassifyList);
	}
	
	/**
	 * Takes the app list stored for this request id out of pendingLoads; an unknown id or an empty
	 * list only clears loadingInProgress.
	 */
	public final void onAddAppsResponse(byte datas[], int requestId) {
		List newLoadApps = (List) pendingLoads.get(requestId);
		pendingLoads.remove(requestId);
		if (newLoadApps != null && newLoadApps.size() > 0) {
			QRomLog.i(TAG, 
					"continueHanldeAddApp() apps size: " + newLoadApps.size());
			applyAppCategories(datas, newLoadApps);
		} else {
			QRomLog.i(TAG, 
					"continueHanldeAddApp() apps is empty! ");
			if (loadingInProgress) {
				loadingInProgress = false;
			}
		}
	}

	/**
	 * Data counts as valid only when it parses to a response with at least one entry; otherwise
	 * local tags decide. For each app the category is resolved first and a cached position tried,
	 * and only apps without one go into a folder. All pairs go to the main queue in one
	 * ApplyListTask and loadingInProgress is cleared.
	 */
	private void applyAppCategories(byte datas[], List apps) {
		List dbItems = new ArrayList();
		AppCateYYBRsp response = null;
		boolean validResponse = false;
		if (datas != null && datas.length > 0) {
			response = (AppCateYYBRsp) WupUtils.parseResponse(datas);
			if (response != null
					&& response.vCateYYB.size() > 0) {
				validResponse = true;
			}
		}
		// One grid map serves the whole batch, so a cell taken by an earlier app in this loop is
		// seen as taken by the later ones.
		SparseArray sparse = new SparseArray();
		Map locationCache = LauncherApp.getInstance().getSharedPreferences(
				"app_location_cache_pref", Context.MODE_PRIVATE).getAll();
		Iterator appIterator = apps.iterator();
		while (appIterator.hasNext()) {
			AppShortcutInfo appItem = (AppShortcutInfo) appIterator.next();
			IdentityPair identity = resolveFolderForApp(appItem, validResponse, response);
			boolean here = tryPlaceFromCache(appItem, locationCache, sparse);
			if (here) {
				ItemPair itemPair = new ItemPair(null, appItem, null);
				updateItemRef(appItem);
				dbItems.add(itemPair);
			} else {
				// A null result means a new folder was needed but no free spot was found; the app
				// is then left out of the batch.
				LoadResult result = createOrFindFolder(null, appItem, identity);
				if (result != null) {
					boolean canSave = result.success;
					ItemCollection folderInfo = result.result;
					if (canSave) {
						// A new folder's pair goes in before the pair of the app that caused it,
						// so the folder reaches the screen first.
						dbItems.add(new ItemPair(null, null, folderInfo));
					}
					ItemPair itemPair = new ItemPair(null, appItem, folderInfo);
					updateItemRef(appItem);
					dbItems.add(itemPair);
					if (folderInfo != null) {
						Statistics.logEvent("QLAUNCHER_WIFI_RECORD_732", 
								appItem.packageName + ","
										+ FileUtils2.encodeSafe(String.valueOf(folderInfo.title)) + ","
							                    + folderInfo.innerTitle);
					}
				}
			}
		}
		mainHandler.post(new ApplyListTask(this, dbItems));
		if (loadingInProgress) {
			loadingInProgress = false;
		}
	}
	
	/**
	 * For each stored app the category is resolved and its folder name registered with
	 * FolderOptManager, then all apps are saved in one batch; nothing moves on screen.
	 * sortAppsResponse does the same and then renames folder ids.
	 */
	public final void removeAppsResponse(byte datas[], int requestId) {
		List newLoadApps = (List) pendingLoads.get(requestId);
		pendingLoads.remove(requestId);
		boolean validResponse = false;
		AppCateYYBRsp response = null;
		if (datas != null && datas.length > 0) {
			response = (AppCateYYBRsp) WupUtils.parseResponse(datas);
			if (response != null
					&& response.vCateYYB.size() > 0) {
				validResponse = true;
			}
		}
		if (newLoadApps != null && newLoadApps.size() > 0) {
			Iterator appIterator = newLoadApps.iterator();
			while (appIterator.hasNext()) {
				AppShortcutInfo appItem = (AppShortcutInfo) appIterator.next();
				IdentityPair identity = resolveFolderForApp(appItem, validResponse, response);
				FolderOptManager.getInstance(context)
				.addFolderName(identity.itemType, identity.packageName);
			}
			dataModel.batchUpdateItems(newLoadApps);
		}
	}
	
	public final void sortAppsResponse(byte datas[], int requestId) {
		List newLoadApps = (List) pendingLoads.get(requestId);
		pendingLoads.remove(requestId);
		boolean validResponse = false;
		AppCateYYBRsp response = null;
		if (datas != null && datas.length > 0) {
			response = (AppCateYYBRsp) WupUtils.parseResponse(datas);
			if (response != null
					&& response.vCateYYB.size() > 0) {
				validResponse = true;
			}
		}
		if (newLoadApps != null && newLoadApps.size() > 0) {
			Iterator appIterator = newLoadApps.iterator();
			while (appIterator.hasNext()) {
				AppShortcutInfo appItem = (AppShortcutInfo) appIterator.next();
				IdentityPair identity = resolveFolderForApp(appItem, validResponse, response);
				FolderOptManager.getInstance(context)
				.addFolderName(identity.itemType, identity.packageName);
			}
			dataModel.batchUpdateItems(newLoadApps);
		}
		// Runs even when no apps were stored under the request id.
		reloadFolderIds();
	}
	
	 /**
     * 通知工作区文件夹ID重新加载
     */
	public final void reloadFolderIds() {
		FolderIdRenameManager folderIdRenameManager = new FolderIdRenameManager(context);
		folderIdRenameManager.renameFolders();
	}
	
	/**
	 * The same steps as storeItem; placeAndAdd, applyAppCategories and createOrFindFolder go
	 * through this one.
	 */
	public final void updateItemRef(ItemInfo itemInfo) {
        dataModel.insertItem(itemInfo);
        if (!itemInfo.isInFolder()) {
            addToWorkspace(itemInfo);
        }

        switch (itemInfo.itemType) {
	        case 1:
	        case 2:
	        case 3:
	        case 7:
	        case 10:
	        	AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;
	        	themeIconManager.getIcon(shortcutInfo);
	            IconBitmapUtils.recycleBitmap(shortcutInfo.icon);
	            shortcutInfo.icon = null;
	            break;
	        case 4:
	        case 9:
	            folders.put(itemInfo.id, (ItemCollection) itemInfo);
	            LayoutOptManager.getInstance(context).loadItem((ItemCollection) itemInfo);
	            break;
	        default:
	            break;
        }
    }
	
    private void scheduleUpdatePush(String actionKey) {
        QRomLog.d(TAG, "into updateShortCutPushMessage()");
        LoadByKeyTask loadTask = new LoadByKeyTask(this, actionKey);
        runOffMainThread(loadTask);
    }
    
    private void postPushMessage(String packageName, String intent) {
        LoadByTwoKeysTask mLoadTask = new LoadByTwoKeysTask(this, packageName, intent);
        runOffMainThread(mLoadTask);
    }
    
    /** A count a third-party app published for one of its shortcuts (name = the shortcut's class, value = the count). */
    final void applyRedPoint(com.tencent.qlauncher.item.ItemExtra extra) {
        if (extra != null) {
            // setItemMessage ignores a null item, so a class name with no loaded shortcut changes
            // nothing.
            setItemMessage(findItemByClass(extra.name), extra.value);
        }
    }

    private void handlePushMessage(HandlerHolder handlerHolder) {
    	AppShortcutInfo item = findItemByClass(handlerHolder.key);
        setItemMessage(item, handlerHolder.message);
    }
    
    /**
     * Returns the live list, not a copy: callers see later changes, and their own changes alter
     * the model.
     */
    public final List getWorkspaceItems() {
    	return workspaceItems;
    }
	
    public final Map getFolderMap() {
    	return folders;
    }
    
    public final void finishPendingDeferred() {
    	HomeViewCallback callbacks = getLauncherCallbacks();
    	SortAndNotifyTask sortNotifyTask = new SortAndNotifyTask(this, callbacks);
		runOnWorker(sortNotifyTask);
	}

	/**
     * 查找空闲位置
     * @param spanX X轴跨度
     * @param spanY Y轴跨度
     * @return [屏ID, x坐标, y坐标]，失败返回null
     */
    private int[] findAnyFreeSpot(int spanX, int spanY) {
        int[] result = null;
        HomeViewCallback callbacks = getLauncherCallbacks();
        if (callbacks != null) {
            result = callbacks.findFreeSpace(spanX, spanY);
        }
        return result;
    }

    /**
     * Same result form as findAnyFreeSpot, but through the callbacks' findEmptyCell instead of
     * findFreeSpace; both return null when no callbacks are attached.
     */
    public final int[] findFreeSpot(int spanX, int spanY) {
        int[] result = null;
        HomeViewCallback callbacks = getLauncherCallbacks();
        if (callbacks != null) {
            result = callbacks.findEmptyCell(spanX, spanY);
        }
        return result;
    }
	
	/**
	 * The cache key is package/class and the value six comma-separated ints: columns, rows,
	 * container, screen, cellX, cellY. For example "4,4,-100,0,2,3" on a 4 by 4 grid keeps cell
	 * (2,3) if it is free; on a 5-row grid the cell is dropped and the first free cell from the
	 * bottom row up is used. Other workspace screens, and containers other than -100 and -101,
	 * return false.
	 */
	public final boolean tryPlaceFromCache(AppShortcutInfo item, Map locations, SparseArray dbItemMap) {
		String entry = (String) locations.get(item.packageName + "/" + item.className);
        if (entry != null) {
        	String[] params = entry.split(",");
        	try {
                int savedXCount = Integer.valueOf(params[0]);
                int savedYCount = Integer.valueOf(params[1]);
                int container = Integer.valueOf(params[2]);
                int screen = Integer.valueOf(params[3]);
                int cellX = Integer.valueOf(params[4]);
                int cellY = Integer.valueOf(params[5]);

                if (container == -100L && screen == 0) {
                    // the cached cell is only kept if the grid size is unchanged
                    if (getWorkspaceXCount() != savedXCount || getWorkspaceYCount() != savedYCount) {
                        cellX = -1;
                        cellY = -1;
                    }
                    return placeInGrid(item, dbItemMap, false, container, screen, cellX, cellY);
                }
                // For -101 the dockbar is searched top row first.
                if (container != -101L) {
                    return false;
                }
                if (placeInGrid(item, dbItemMap, true, container, screen, cellX, cellY)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // A field that is not a number makes the whole entry unusable, and the item's
                // position is left as it was.
                e.printStackTrace();
                return false;
            }
            // the dockbar is full, fall back to the first workspace screen
            return placeInGrid(item, dbItemMap, false, -100, 0, -1, -1);
        }
        return false;
    }
	
	/**
	 * The grid map is keyed by screen for the workspace and by -1 for the dockbar. A missing grid
	 * is built from the database rows once and reused by later items in the same map. Grids exist
	 * only for screens holding an in-bounds item unless the caller filled the map first, as
	 * rearrangeItems does; with no grid, placement fails.
	 */
	private boolean placeInGrid(ItemInfo item, SparseArray container, boolean reverse,
			int destContainer, int destScreen, int cellX, int cellY) {
        long[][] grid = null;

        // 1 workspace
        if (destContainer == -100L) {
        	grid = (long[][]) container.get(destScreen);
            if (grid == null) {
            	markOccupiedCells(container, getWorkspaceXCount(), getWorkspaceYCount(), 
                        dataModel.getScreenItems(destScreen));
            	grid = (long[][]) container.get(destScreen);
            }
            // 2 dockbar
        } else if (destContainer == -101L) {
        	grid = (long[][]) container.get(-1);
            if (grid == null) {
                int dockbarXCount = getDockbarXCount();
                int dockbarYCount = getDockbarYCount();
                List hotseatList = dataModel.getItemsInContainer(-101L);
                // Dockbar rows get screen -1 so markOccupiedCells files them under the -1 key this
                // method reads back.
                Iterator hotseatIterator = hotseatList.iterator();
                while (hotseatIterator.hasNext()) {
                	((ItemInfo) hotseatIterator.next()).screen = -1;
                }
                markOccupiedCells(container, dockbarXCount, dockbarYCount, hotseatList);
                grid = (long[][]) container.get(-1);
            }
        }

        boolean flagInserted = false;
        if (grid == null) {
            flagInserted = false;
        } else if (placeInCells(item, grid, reverse, cellX, cellY)) {
            item.containerId = destContainer;
            item.screen = destScreen;
            flagInserted = true;
        }

        return flagInserted;
    }

    /**
     * 在单元格表中为item找到位置
     * @return boolean 是否找到空闲的单元格
     */
    private static boolean placeInCells(ItemInfo item, long[][] cells,
			boolean reverse, int cellX, int cellY) {
        // cells is indexed [x][y], and 0 marks a free cell. The wanted cell is taken when it is
        // inside the grid and free; otherwise reverse true scans rows from the top and false from
        // the bottom row up, each row left to right. On a 4 by 4 grid with a full bottom row,
        // false picks (0,2). Only one cell is marked with the item id, whatever its span.
        boolean shouldAdd = false;
		if (cells == null || item == null) {
            return shouldAdd;
        }
        if (cellX >= 0 && cellX < cells.length && cellY >= 0
                && cellY < cells[0].length && cells[cellX][cellY] == 0L) {
            item.cellX = cellX;
            item.cellY = cellY;
            cells[cellX][cellY] = item.id;
            return true;// hasSet
        }

        int x, y;
		if (reverse) {
            for (y = 0; y < cells[0].length; y++) {
                for (x = 0; x < cells.length; x++) {

                    if (cells[x][y] == 0L) {
                        item.cellX = x;
                        item.cellY = y;
                        cells[x][y] = item.id;
                        shouldAdd = true;
                    }
                    if (shouldAdd) {
                        break;
                    }
                }
                if (shouldAdd) {
                    break;
                }
            }
        } else {
            for (y = cells[0].length - 1; y >= 0; y--) {
                for (x = 0; x < cells.length; x++) {

                    if (cells[x][y] == 0L) {
                        item.cellX = x;
                        item.cellY = y;
                        cells[x][y] = item.id;
                        shouldAdd = true;
                    }
                    if (shouldAdd) {
                        break;
                    }
                }
                if (shouldAdd) {
                    break;
                }
            }
        }

        return shouldAdd;
    }

    /**
     * re-sort all application items.
     * @param xCount
     * @param yCount
     */
    public final void rearrangeItems(int xCount, int yCount) {

        // 1. fetch cart :)
        int screenCount = getScreenCount();
        // The grids use the counts from getWorkspaceXCount and getWorkspaceYCount; of the
        // arguments, yCount bounds the rows fetched in step 2.
        int oldWsXCount = getWorkspaceXCount();
        int oldWsYCount = getWorkspaceYCount();

        // 1.1 build the cell map
        SparseArray cellMap = new SparseArray();
        for (int screen = 0; screen < screenCount; ++screen) {
            int[] dim = { oldWsXCount, oldWsYCount };
            // Array.newInstance with dimensions {x, y} gives a long[x][y] filled with 0, so every
            // cell starts free, even on screens that hold no items.
            cellMap.put(screen, (long[][]) Array.newInstance(long.class, dim));
        }

        // 1.2 build the old items map
        List workspaceItems = dataModel.getChildrenInContainer(-100L);
        markOccupiedCells(cellMap, oldWsXCount, oldWsYCount,
                workspaceItems);

        // 2. insert hotseat item first
        List hotseatItems = new ArrayList();

        // 2.1 fetch the hotseat list from previous pages
        for (int i = yCount - 1; i >= 0; --i) {
            // Rows run from the last row up to row 0 of screen 0 in container -100, so the list
            // holds the bottom row first.
            hotseatItems.addAll(dataModel.getScreenItemsAtRow(-100L, 0, i));
        }

        // 2.2 remove already exist items
        for (Iterator iterator = workspaceItems.iterator(); iterator
                .hasNext();) {
            ItemInfo workspaceItem = (ItemInfo) iterator.next();
            for (Iterator hotseatIterator = hotseatItems.iterator(); hotseatIterator
                    .hasNext();) {
                ItemInfo hotseatItem = (ItemInfo) hotseatIterator.next();
                if (workspaceItem.id == hotseatItem.id) {
                    // A fetched item whose id is also among the container -100 children read above
                    // is dropped from the list, since its cells are already marked.
                    hotseatIterator.remove();
                    break;
                }
            }
        }

        // 2.3 place the orphans orderly
        for (Iterator hotseatIterator = hotseatItems.iterator(); hotseatIterator
                .hasNext();) {
            ItemInfo hotseatItem = (ItemInfo) hotseatIterator.next();
            // The rest are placed on screen 0 from the bottom row up; an item that finds no cell
            // gets containerId 0 and is still saved in the batch update.
            if (!placeInGrid(
                    hotseatItem, cellMap, false, -100, 0,
                    -1, -1)) {
                hotseatItem.containerId = 0L;
            }
        }

        // 2.4 update the database
        dataModel.batchUpdateCoordinatesAndPriority(hotseatItems);

        // 3. fetch workspace first
        List orphans = new ArrayList();
        // Screens after the default one supply the step 3 items: with default screen 1 and 4
        // screens, screens 2 and 3 are read.
        int defaultScreen = getDefaultScreen();
        defaultScreen++;
        // 3.1 now put rest item on workspace, screen after default screen
        for (int i = defaultScreen; i < screenCount; ++i) {
            orphans.addAll(dataModel.getScreenItems(i));
        }

        // 3.2 again remove the existing items
        for (Iterator workspaceIterator = workspaceItems.iterator(); workspaceIterator
                .hasNext();) {
            ItemInfo workspaceItem = (ItemInfo) workspaceIterator.next();
            for (Iterator orphanIterator = orphans.iterator(); orphanIterator
                    .hasNext();) {
                ItemInfo orphanItem = (ItemInfo) orphanIterator.next();
                if (workspaceItem.id == orphanItem.id) {
                    orphanIterator.remove();
                    break;
                }
            }
        }

        // 3.3 then start to place
        for (Iterator orphanIterator = orphans.iterator(); orphanIterator.hasNext();) {
            ItemInfo orphanWorkspaceItem = (ItemInfo) orphanIterator.next();
            // Each item tries the current screen top row first, then the next screen; once a
            // screen fills, defaultScreen stays advanced, so later items start on the new screen.
            // An item that fits on neither gets containerId 0.
            if (placeInGrid(
                    orphanWorkspaceItem, cellMap, true,
                    -100, defaultScreen, -1, -1)) {
                continue;
            }
            defaultScreen++;
            if (!placeInGrid(
                    orphanWorkspaceItem, cellMap, true,
                    -100, defaultScreen, -1, -1)) {
                orphanWorkspaceItem.containerId = 0L;
            }
        }

        // 3.4 update the database
        dataModel.batchUpdateCoordinatesAndPriority(orphans);
        // 4. move the following workspace items behind the last placed orphan
        if (orphans.size() > 0) {
        	ItemInfo orphan = (ItemInfo) orphans.get(orphans.size() - 1);
            
            /*** 获取当前最后一个item的位置 */
            int[] coordinate = new int[3];
            coordinate[0] = orphan.screen;
            coordinate[1] = orphan.cellX;
            coordinate[2] = orphan.cellY;
			/***get the next item position*/
            int[] afterPosition = WorkspaceUtils.nextCell(coordinate);
            // The cell after the last orphan is rounded up to the start of a row: a non-zero
            // column becomes column 0 of the next row, and a row past the old row count becomes
            // row 0 of the next screen. For example [2, 2, 3] on 4 rows becomes [2, 0, 4] and then
            // [3, 0, 0].
            if(afterPosition[1] != 0){
            	afterPosition[1] = 0;
            	afterPosition[2]++;
            }
            if(afterPosition[2] >= oldWsYCount){
            	afterPosition[0]++;
            	afterPosition[2]=0;
            }
            
            for (Iterator workspaceIterator = workspaceItems.iterator(); workspaceIterator
                    .hasNext();) {
                ItemInfo workspaceItem = (ItemInfo) workspaceIterator.next();
                // only items after the current position are moved
                if (workspaceItem.screen > afterPosition[0]
                        || workspaceItem.screen == afterPosition[0]
                        && workspaceItem.cellY > afterPosition[2]) {
                    // An item that would run past the grid from this position starts at the origin
                    // of the next screen. After placing, the position moves past the item's span
                    // and is rounded up to a new row, so each moved item starts its own row.
                    if (afterPosition[1] + workspaceItem.spanX - 1 >= oldWsXCount
                            || afterPosition[2] + workspaceItem.spanY - 1 >= oldWsYCount) {
                    	afterPosition[0]++;
                    	afterPosition[1]=0;
                    	afterPosition[2]=0;
                    }
                    workspaceItem.screen = afterPosition[0];
                    workspaceItem.cellX = afterPosition[1];
                    workspaceItem.cellY = afterPosition[2];
                    afterPosition[1]+=workspaceItem.spanX - 1;
                    afterPosition[2]+=workspaceItem.spanY - 1;
                    afterPosition = (WorkspaceUtils.nextCell(afterPosition));
                    if(afterPosition[1] !=0){
                    	afterPosition[1]=0;
                    	afterPosition[2]++;
                    }
                    if(afterPosition[2] >= oldWsYCount){
                    	afterPosition[0]++;
                    	afterPosition[2] = 0;
                    }
                }
            }

            dataModel.batchUpdateCoordinatesAndPriority(workspaceItems);
        }
    }

    /**
     * Only items inside the given grid size are marked. Each marks every cell it spans, clipped to
     * the grid, with its id: an item at (2,1) spanning 2 by 2 on a 4 by 4 grid marks (2,1), (3,1),
     * (2,2) and (3,2). A screen's grid is created the first time an item on it is seen.
     */
    private static void markOccupiedCells(SparseArray cellMap,
                                          int xCount, int yCount, List items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemInfo itemInfo = (ItemInfo) iterator
                    .next();
            if (itemInfo.isInBounds(xCount, yCount)) {
                long[][] cells = (long[][]) cellMap
                        .get(itemInfo.screen);
                if (cells == null) {
                    int[] dim = { xCount, yCount };
                    cells = (long[][]) Array.newInstance(long.class, dim);
                    cellMap.put(itemInfo.screen, cells);
                }
                for (int i = itemInfo.cellX; i < itemInfo.cellX
                        + itemInfo.spanX && i < xCount; ++i) {
                    for (int j = itemInfo.cellY; j < itemInfo.cellY
                            + itemInfo.spanY && j < yCount; ++j) {
                        cells[i][j] = itemInfo.id;
                    }
                }
            }
        }
    }
	
	private int cachedTotalX = -1;
	private int cachedTotalY = -1;
	private int pendingFlags = 0;
	/**
	 * Raised by startAppScan and cleared when a classification result is applied or finishLoad
	 * runs; isLoading reports it.
	 */
	boolean loadingInProgress = false;
	/**
	 * Filled by collectFolderIds: folderIds holds folder innerTitle keys whose children
	 * flushPendingFolders sends again, and folderTitles the category ids onClassifyResponse
	 * compares with each app's innerTitle.
	 */
	private List folderIds = new ArrayList();
	private List folderTitles = new ArrayList();
	private boolean hasFolderUpdates = false;
	/**
	 * Holds SelectableItem entries; updatePushShortcuts handles each one once and then marks it
	 * checked.
	 */
	List pendingShortcuts = new CopyOnWriteArrayList();
	/** The installed apps of the last scan that wait for their folders (set by AppScanTask). */
	List installedApps;
	/**
	 * Maps a request id to the apps sent with it. Each response method removes its entry, and a
	 * missing entry means the response has no apps to apply; the local 117 path uses the key -1.
	 */
	private SparseArray pendingLoads = new SparseArray(2);
	private long lastRequestTime = 0L;

	/**
	 * Takes records newer than lastVersion up to version 38: with lastVersion 36, versions 37 and
	 * 38 are used and 36 is not. hasFolderUpdates is raised only when at least one folder id and
	 * one category id were gathered. The lists are appended to, not replaced.
	 */
	public final void collectFolderIds(int lastVersion) {
		List folderItems = FolderRecordHelper.loadRecords(context);
		for (Iterator i = folderItems.iterator(); i.hasNext();) {
			FolderRecord record = (FolderRecord) i.next();
			if (record.version > lastVersion && record.version <= 38) {
				folderIds.add(record.folderId);
				folderTitles.addAll(record.categoryIds);
			}
		}
		if (folderIds.size() > 0 && folderTitles.size() > 0)
			hasFolderUpdates = true;
	}

	/**
	 * Clears the flag first, then for each recorded id gathers the children of the first loaded
	 * folder whose innerTitle equals it, and sends them all with code 120. An id with no loaded
	 * folder adds nothing, and nothing is sent when no children were found.
	 */
	public final void flushPendingFolders() {
		hasFolderUpdates = false;
		List targetItems = new ArrayList();
		Iterator i = folderIds.iterator();
		while (i.hasNext()) {
			String folderId = (String) i.next();
			if (!TextUtils.isEmpty(folderId)) {
				try {
					for (Iterator iterator = folders.keySet().iterator(); iterator
							.hasNext();) {
						ItemCollection folder = (ItemCollection) folders.get(iterator
								.next());
						if (folder != null && TextUtils.equals(folder.innerTitle, folderId)) {
							targetItems.addAll(folder.items);
							break;
						}
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (targetItems.size() > 0)
			addAppsToFolders(120, targetItems);
	}

    /**
     * Moves only apps of itemType 0 whose resolved innerTitle is one of the collected category
     * ids. Each moved app gets a pair holding its old folder, read before createOrFindFolder
     * rewrites containerId, and its new one; a newly made folder gets its own pair and folder-name
     * entry. The apps are saved in one batch and both pair lists go to the main queue together.
     */
    public final void onClassifyResponse(byte data[], int requestId) {
		List items = (List) pendingLoads.get(requestId);
		pendingLoads.remove(requestId);
		boolean validResponse = false;
		AppCateYYBRsp response = null;
		if (data != null && data.length > 0) {
			response = (AppCateYYBRsp) WupUtils.parseResponse(data);
			if (response != null && response.vCateYYB.size() > 0)
                validResponse = true;
		}
		if (items != null && items.size() > 0) {
			List itemPairs = new ArrayList();
			List deliveredPairs = new ArrayList();
			List dbItems = new ArrayList();
			AppShortcutInfo appInfo = null;
			for (Iterator appIterator = items.iterator(); appIterator
					.hasNext();) {
				appInfo = (AppShortcutInfo) appIterator
						.next();
				if (appInfo != null && appInfo.itemType == 0) {
					IdentityPair identity = 
							resolveFolderForApp(appInfo,
							validResponse, response);
					boolean matched = false;
					for (Iterator titleIterator = folderTitles.iterator(); titleIterator
							.hasNext();) {
						String filterItem = (String) titleIterator
								.next();
                        if (TextUtils.equals(appInfo.innerTitle, filterItem)) {
                            matched = true;
                            break;
                        }
					}
					if (matched) {
						ItemCollection itemFolder = (ItemCollection) folders
								.get(appInfo.containerId);
						LoadResult result = createOrFindFolder(null, appInfo, identity);
						if (result != null) {
							boolean success = result.success;
							ItemCollection folderInfo = result.result;
							if (success) {
								deliveredPairs.add(new ItemPair(null, null,
										folderInfo));
								FolderOptManager.getInstance(context)
								.addFolderName(identity.itemType,
									identity.packageName);
							}
							ItemPair itemPair = new ItemPair(appInfo,
								null, itemFolder, folderInfo);
							itemPairs.add(itemPair);
							dbItems.add(appInfo);
						}
					}
				}
			}
			if (dbItems.size() > 0) {
				dataModel.batchUpdateItems(dbItems);
			}
			if (deliveredPairs.size() > 0 || itemPairs.size() > 0) {
				mainHandler.post(new ApplyListsTask(this, deliveredPairs, itemPairs));
			}
		}
	}
    
    public final IdentityPair resolveFolderForApp(AppShortcutInfo appInfo, boolean decrypted,
                                                  AppCateYYBRsp response) {
    	// With valid data the app's own entry decides. A positive iMatchFid sets innerTitle to
    	// that id and the identity to the id and sMatchName, except that a game app matched to
    	// 10000 gets 10006 and the locally stored folder name.
    	IdentityPair identity = new IdentityPair();
        if (decrypted) {
            for (Iterator sampleIterator = response.vCateYYB
                    .iterator(); sampleIterator.hasNext();) {
            	AppCateYYB filterItem = 
            			(AppCateYYB) sampleIterator.next();
                // With entries for packages A then B and app B matched to 3, entry A clears
                // innerTitle and entry B sets it to "3"; if no entry names the app, innerTitle
                // ends up null.
                if (!TextUtils.equals(appInfo.packageName, filterItem.sPkgName)) {
                    appInfo.innerTitle = null;
                    continue;
                }
                if (filterItem.iMatchFid > 0) {
                	if (appInfo.isGameApp() && filterItem.iMatchFid == 10000) {
                    	identity.itemType = 10006;
                        identity.packageName = FolderOptMsgStore.getInstance(
                                context).getFolderName(identity.itemType);
                        appInfo.innerTitle = "10006";
                        return identity;
                    }
                    identity.itemType = filterItem.iMatchFid;
                    identity.packageName = filterItem.sMatchName;
                    appInfo.innerTitle = String.valueOf(filterItem.iMatchFid);
                }
                return identity;
            }
            return identity;
        }
        // Without valid data resolveFolderTitle reads the local tags (itemType 0 only). A tag
        // whose number has no stored folder name clears innerTitle, though identity keeps the
        // parsed type.
        resolveFolderTitle(appInfo);
        if (!TextUtils.isEmpty(appInfo.innerTitle)) {
            identity.itemType = FolderOptMsgStore.parseIntOrDefault(appInfo.innerTitle);
            identity.packageName = FolderOptMsgStore.getInstance(
                    context).getFolderName(identity.itemType);
            if (TextUtils.isEmpty(identity.packageName)) {
                appInfo.innerTitle = null;
            }
        }
        return identity;
    }

    /**
     * An app with no innerTitle goes to the folder tagged "10000", or "10006" for a game app; any
     * other app goes to the folder tagged with its innerTitle. Existing folders are searched by
     * tag first, then by title (the other-folder or game-folder string, or identity.packageName),
     * and a folder is created only when both searches fail.
     */
    public final LoadResult createOrFindFolder(ClassifyState listener, AppShortcutInfo item,
                                               IdentityPair identity) {
    	boolean useOtherFolder = false;
        boolean useGameFolder = false;
        String otherFolderName = LauncherApp.getInstance().getString(
                R.string.other_folder);
        String gameFolderName = LauncherApp.getInstance().getString(
        		R.string.sys_origin_folder_1);
        boolean needGenName = false;

        if (item.innerTitle == null
                || TextUtils.isEmpty(item.innerTitle)) {
            needGenName = true;
            if (item.isGameApp()) {
                useGameFolder = true;
            } else {
                useOtherFolder = true;
            }
        }
        ItemCollection folderInfo = null;
        for (Iterator folderIterator = folders.entrySet()
                .iterator(); folderIterator.hasNext();) {
        	Map.Entry entry = (Map.Entry) folderIterator.next();
            ItemCollection temp = (ItemCollection) entry
                    .getValue();

            if (useOtherFolder) {
                if (!TextUtils.isEmpty(temp.innerTitle)
                        && temp.innerTitle.equals("10000")) {
                    folderInfo = temp;
                    break;
                }
            } else if (useGameFolder) {
                if (!TextUtils.isEmpty(temp.innerTitle)
                        && temp.innerTitle.equals("10006")) {
                    folderInfo = temp;
                    break;
                }
            } else {
                if (!TextUtils.isEmpty(temp.innerTitle)
                        && temp.innerTitle
                                .equals(item.innerTitle)) {
                    folderInfo = temp;
                    break;
                }
            }
        }

        if (folderInfo == null) {
            for (Iterator folderIterator = folders
                    .entrySet().iterator(); folderIterator.hasNext();) {
            	Map.Entry entry = 
            			(Map.Entry) folderIterator.next();
            	ItemCollection temp = 
            			(ItemCollection) entry.getValue();

                if (useOtherFolder) {
                    if (!TextUtils.isEmpty(temp.title)
                            && temp.title.equals(otherFolderName)) {
                        folderInfo = temp;
                        break;
                    }
                } else if (useGameFolder) {
                    if (!TextUtils.isEmpty(temp.title)
                            && temp.title.equals(gameFolderName)) {
                        folderInfo = temp;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(temp.title)
                            && temp.title.equals(identity.packageName)) {
                        folderInfo = temp;
                        break;
                    }
                }
            }
        }

        boolean needSave = false;
        if (folderInfo == null) {
            folderInfo = new ItemCollection();
            if (needGenName) {
                if (useGameFolder) {
                    folderInfo.title = gameFolderName;
                    folderInfo.innerTitle = "10006";
                } else {
                    folderInfo.title = otherFolderName;
                    folderInfo.innerTitle = "10000";
                }
            } else {
                folderInfo.title = identity.packageName;
                folderInfo.innerTitle = item.innerTitle;
            }
            int[] location;
	        // With a listener, the new folder goes to the cell after the listener's last item and
	        // is not stored. Without one it needs a free cell from the callbacks and is stored
	        // through updateItemRef. No location returns null and leaves the item unchanged.
	        if (listener != null) {
	            location = nextPositionAfter(listener, folderInfo.spanX,
	                    folderInfo.spanY);
	        } else {
	            location = findFreeSpot(folderInfo.spanX, folderInfo.spanY);
	        }
            if (location == null){
            	return null;
            }
	        folderInfo.containerId = -100L;
	        folderInfo.screen = location[0];
	        folderInfo.cellX = location[1];
	        folderInfo.cellY = location[2];
	        if (listener == null) {
	            // 非assistant情况下保存新建的文件夹
	            updateItemRef(folderInfo);
            }
	        FolderOptManager.getInstance(context)
	                .addFolderName(
	                        FolderOptMsgStore.parseIntOrDefault(folderInfo.innerTitle),
	                        folderInfo.title.toString());
            needSave = true;
        }

        // The item joins the folder at the cell computeNextCell gives. A found folder with no tag
        // adopts the app's innerTitle and is saved. LoadResult's flag is true only for a newly
        // created folder.
        if (folderInfo != null) {
            item.containerId = folderInfo.id;
            if (TextUtils.isEmpty(folderInfo.innerTitle)) {
                // update on client
                folderInfo.innerTitle = item.innerTitle;
                // update on db
                dataModel.updateItem(folderInfo);
            }
            int[] location = folderInfo.computeNextCell();
            item.screen = location[0];
            item.cellX = location[1];
            item.cellY = location[2];
        }

        return new LoadResult(needSave, folderInfo);
    }

    /**
     * Finds the listener item that comes last in screen, then row, then column order, and returns
     * the cell after it from WorkspaceUtils.nextCell. Items on screen 0 at (3,1) and (0,2) give
     * the second, because row 2 beats row 1. An empty list starts from [0, 0, 0].
     */
    private static int[] nextPositionAfter(ClassifyState listener, int spanX, int spanY) {
        int[] location = new int[3];
        ItemInfo lastResult = null;
        ItemInfo cur;
        Iterator resultIterator;
        for (resultIterator = listener.items
                .iterator(); resultIterator.hasNext();) {
            cur = (ItemInfo) resultIterator.next();
            if (lastResult == null) {
                lastResult = cur;
            } else if (lastResult.screen < cur.screen) {
                lastResult = cur;
            } else if (lastResult.screen == cur.screen) {
                if (lastResult.cellY < cur.cellY) {
                    lastResult = cur;
                } else if (lastResult.cellY == cur.cellY
                        && lastResult.cellX < cur.cellX) {
                    lastResult = cur;
                }
            }
        }

        if (lastResult != null) {
            location[0] = lastResult.screen;
            location[1] = lastResult.cellX;
            location[2] = lastResult.cellY;
        }
        return WorkspaceUtils.nextCell(location);
    }
	
	private static boolean isOnMainThread() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			return true;
		} else {
			return false;
		}
	}

	// keeps the task off the main thread
	private void runOffMainThread(Runnable task) {
		// On the main thread the task goes to runAsync and this returns at once; on any other
		// thread it runs inline and has finished when this returns.
		if (isOnMainThread()) {
			runAsync(task);
		} else {
			task.run();
		}
	}
	
	private void runAsync(Runnable task) {
		RunnableAsyncTask runner = new RunnableAsyncTask(this, task);
		runner.execute(new Void[0]);
	}

	public final LauncherDataHelper getDataModel() {
		return dataModel;
	}

	public final Set getItemSet() {
		return allItemSet;
	}

	public final Map getFolderMapRef() {
		return folders;
	}

	public final List getPendingShortcuts() {
		return pendingShortcuts;
	}

	public final boolean hasFolderUpdatesFlag() {
		return hasFolderUpdates;
	}

	/**
	 * After this call startRefresh may start binds; nothing in this class sets the flag back to
	 * false.
	 */
	public final void markFirstLoadReady(boolean ready) {
		firstLoadReady = true;
	}

	/**
	 * Builds a removal pair for each non-null item, naming its folder when containerId matches a
	 * loaded folder, and posts one NotifyLauncherUiTask. It only notifies the screen; the model
	 * and database are not changed here.
	 */
	final void removeItems(List items) {
		List itemPairs = new ArrayList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppShortcutInfo item = (AppShortcutInfo) iterator.next();
			if (item != null) {
				ItemCollection folder = item.containerId != -1L ? getFolderById(item.containerId) : null;
				itemPairs.add(new ItemPair(item, null, folder));
			}
		}
		if (itemPairs.size() > 0) {
			mainHandler.post(new NotifyLauncherUiTask(this, itemPairs));
		}
	}

	/**
	 * The item is always appended, even when out of bounds, and duplicates are not checked. Bounds
	 * use the workspace counts for -100 and the dockbar counts for -101, and any other container
	 * counts as in bounds; an item outside is reported through UserStatAction with its
	 * description.
	 */
	public final void addToWorkspace(ItemInfo itemInfo) {
		workspaceItems.add(itemInfo);
		boolean inBounds;
		if (itemInfo.containerId == -100L) {
			inBounds = itemInfo.isInBounds(getWorkspaceXCount(), getWorkspaceYCount());
		} else {
			inBounds = itemInfo.containerId != -101L || itemInfo.isInBounds(getDockbarXCount(), getDockbarYCount());
		}
		if (!inBounds) {
			String itemDescription = itemInfo.toString();
			UserStatAction.reportException(new RuntimeException("Item coordinates Exception!"), itemDescription, null);
		}
	}

	/**
	 * The loader finished its background work (LauncherDataLoader): the loaded items are bound
	 * once more, and that bind ends in setScrollable, which takes the desktop out of loading.
	 */
	public final void finishLoad() {
		loadingInProgress = false;
		startRefresh(false);
	}

	public final boolean isLoading() {
		return loadingInProgress;
	}

	/**
	 * Refreshes FolderLayoutHelper's layout and then asks each loaded folder to relayout, walking
	 * a copy of the folder values.
	 */
	public final void refreshDockbar() {
		FolderLayoutHelper.getInstance().refreshLayout();
		List items = new ArrayList(folders.values());
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			ItemInfo item = (ItemInfo) iterator.next();
			if (item instanceof ItemCollection) {
				((ItemCollection) item).relayout();
			}
		}
	}

	/**
	 * Uses the callbacks' findFreeSpace; if no spot is found, the item is neither stored nor
	 * shown.
	 */
	public final void placeAtFreeSpot(ItemInfo itemInfo) {
		boolean flagCacheHit = false;

		int[] position = findAnyFreeSpot(itemInfo.spanX,
				itemInfo.spanY);
		if (position != null) {
			itemInfo.containerId = -100L;
			itemInfo.screen = position[0];
			itemInfo.cellX = position[1];
			itemInfo.cellY = position[2];
			flagCacheHit = true;
		}

		if (flagCacheHit) {
			placeAndAdd(itemInfo);
		}
	}
	
	/**
	 * ItemCollectionLoadTask waits behind anything already queued on the boot thread.
	 */
	public final void startFirstLoadAsync() {
		ItemCollectionLoadTask loadTask = new ItemCollectionLoadTask(this);
		runOnBootThread(loadTask);
	}

}
