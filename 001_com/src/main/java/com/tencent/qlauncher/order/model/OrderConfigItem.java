/*
 * Builds a launcher layout from the stock launcher's own data. It first picks a config entry for
 * the current ROM from the order/order.xml asset, then uses that entry's column names to query the
 * stock launcher's content provider, and turns the rows into folders, apps and shortcuts while
 * tracking the grid size. The static createInstance sets qlauncherMode and picks a subclass, and
 * it must run before construction, because resolveRom reads that mode in the constructor.
 * loadOrderItems then runs parseOrderConfig and queryProvider, fills folderList, shortcutList and
 * appList, and finally resolves apps through either attachToFolder or attachShortcuts plus
 * resolveAllApps. Each step writes a numeric result into the static orderStatus shared by all
 * instances, and the last writer wins.
 */
package com.tencent.qlauncher.order.model;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.qlauncher.order.OrderItemInfo;
import com.tencent.qlauncher.order.OrderStatus;
import com.tencent.qlauncher.order.QLauncherOrderManager;
import com.tencent.qlauncher.order.db.OrderDatabaseHelper;
import com.tencent.qlauncher.order.model.info.AppInfo;
import com.tencent.qlauncher.order.model.info.FolderItem;
import com.tencent.qlauncher.order.model.info.ItemInfo;
import com.tencent.qlauncher.order.model.brand.EUIConfigItem;
import com.tencent.qlauncher.order.model.brand.EmuiConfigItem;
import com.tencent.qlauncher.order.model.brand.FLYMEConfigItem;
import com.tencent.qlauncher.order.model.brand.NubiaConfigItem;
import com.tencent.qlauncher.order.model.brand.OPPOConfigItem;
import com.tencent.qlauncher.order.model.brand.QikuConfigItem;
import com.tencent.qlauncher.order.model.brand.QlauncherConfigItem;
import com.tencent.qlauncher.order.model.brand.VIVOConfigIem;
import com.tencent.qlauncher.order.model.brand.VibeRomConfigItem;
import com.tencent.qlauncher.order.model.brand.VibeUIConfigItem;
import com.tencent.qlauncher.order.model.brand.YulongConfigItem;
import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.util.LauncherIntentUtils;
import com.tencent.qlauncher.order.util.RomUtils;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * order config
 */
public class OrderConfigItem {
    /**
     * Used as the log tag for every message this class writes.
     */
    public static String TAG = "OrderConfigItem";
    /**
     * A path relative to the APK assets root, opened by parseOrderConfig through AssetManager.
     */
    private static final String ORDER_XML_PATH = "order" + File.separator + "order.xml";
    /**
     * Static, so it is shared by every instance. createInstance writes it before constructing, and
     * it is later read by resolveRom, parseOrderConfig and loadOrderItems; the most recent
     * createInstance call decides it for all instances.
     */
    private static boolean qlauncherMode = false;

    /**
     * Desktop and hotseat items produced by a load; items that belong to a folder go into that
     * folder's folderItems instead.
     */
    protected ArrayList appList;
    /**
     * Shortcuts accepted by prepareShortcut during the cursor loop, later moved to appList or into
     * folders by attachShortcuts.
     */
    protected ArrayList shortcutList;
    /**
     * Folders in cursor order; attachToFolder, placeApp and attachShortcuts look folders up by id
     * here, so it must be filled before those run.
     */
    protected ArrayList folderList;
    /**
     * Grid sizes that updateLayout only ever grows: desktopLayout for container -100 and
     * hotseatLayout for container -101.
     */
    private LayoutInfo desktopLayout;
    private LayoutInfo hotseatLayout;

    /**
     * Cached by resolveFolderTitle for the config package on first use, and cleared at the end of
     * loadOrderItems so the next load fetches it again.
     */
    protected Resources resources = null;
	/**
	 * Default intents keyed 1, 2, 4 … 512 by loadDefaultIntents; placeApp removes a key once an
	 * app claims it, so each key goes to at most one app.
	 */
	SparseArray shortcutIntents = new SparseArray();
    /**
     * Tracks the largest screen index seen by updateLayout, starting at 0.
     */
    private int maxScreen = 0;
    protected Context context;
    protected PackageManager packageManager;
    /**
     * Compared against the rom attribute of each rom section in the config asset.
     */
    private String romName;
    /**
     * Shared result code: 0 item accepted, 1 a non-matching rom section seen, 2 config parse
     * failed, 3 launcher not a home activity, 4 no package info, 5 version check failed, 6
     * provider access failed, 7 row reading failed, 8 nothing loaded, 10 backup flag unreadable.
     */
    private static OrderStatus orderStatus = new OrderStatus();

    /**
     * context and packageManager are assigned first because resolveRom and loadDefaultIntents both
     * use them; -100 and -101 are the container ids the rest of the class treats as desktop and
     * hotseat.
     */
    public OrderConfigItem(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.romName = resolveRom();
        this.loadDefaultIntents();
        this.appList = new ArrayList<AppInfo>();
        this.shortcutList = new ArrayList<AppInfo>();
        this.folderList = new ArrayList<FolderItem>();
        this.desktopLayout = new LayoutInfo(this, -100L);
        this.hotseatLayout = new LayoutInfo(this, -101L);
    }

    /**
     * The name from RomUtils is logged even in qlauncherMode, where it is then replaced by the
     * fixed "qlauncher" so that only the matching section of the asset is used.
     */
    private String resolveRom() {
        String romName = RomUtils.getRomName(this.context);
        logDebug(TAG, "initRom()= " + romName);
        return qlauncherMode ? "qlauncher" : romName;
    }

    /**
     * Returns the first accepted item config, or null when no section matches, when the matching
     * section ends without an accepted item, or on any exception. Example: in a matching section
     * with a default entry, item A and item B, if A's launcher is not a home activity then code
     * becomes 3 and B is tried; if B also fails, the closing rom tag returns null.
     */
    private OrderItemInfo parseOrderConfig() {
        InputStream in = null;

        try {
            in = this.context.getAssets().open(ORDER_XML_PATH);
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "utf-8");

            // The parser starts at START_DOCUMENT, which falls through the switch and just
            // advances.
            int evenType = xml.getEventType();

            // rom holds the attribute of the most recent rom tag, and itemInfo the last default
            // entry; an item before any default starts from a blank OrderItemInfo.
            String rom = null;
            boolean isMatchConfig = false;
            OrderItemInfo itemInfo = null;
            // The loop walks every event in the asset until the end of the file or an early return.
            while (evenType != XmlPullParser.END_DOCUMENT) {

                // getName returns null for text events, and equalsIgnoreCase(null) returns false,
                // so those events match no branch.
                String tag = xml.getName();

                switch (evenType) {
                    // A rom tag opens the section for one rom; default
                    // and item tags count only inside the section whose rom attribute equals
                    // romName.
                    case XmlPullParser.START_TAG:
                        if (OrderKeys.romSource.equalsIgnoreCase(tag)) {
                            rom = xml.getAttributeValue(null, OrderKeys.romTypeKey);
                            // TextUtils.equals handles null, so a rom tag without the attribute
                            // never matches a non-null romName.
                            if(TextUtils.equals(rom, romName)){
                                isMatchConfig = true;
                                logDebug(TAG, "1---rom is ok, rom="+rom);
                            } else {
                                // Written for every non-matching section, and later overwritten by
                                // any success or failure code.
                                orderStatus.code = 1;
                            }
                        } else if (OrderKeys.defaultSource.equalsIgnoreCase(tag) && isMatchConfig && TextUtils.equals(rom, this.romName)) {
                            // A second default tag in the same section replaces the first for the
                            // items that follow it.
                            itemInfo = parseItem(xml);
                            logDebug(TAG, "2---initByConfig " + itemInfo.toString());
                        } else if (OrderKeys.itemSource.equalsIgnoreCase(tag) && isMatchConfig && TextUtils.equals(rom, this.romName)) {
                            // each item inherits from the default entry of the rom
                            OrderItemInfo tagItemInfo = parseItemAttributes(xml, itemInfo);
                            // In qlauncherMode the first item of the matching section wins, with
                            // no version or disable check.
                            if (qlauncherMode) {
                                return tagItemInfo;
                            }
                            // An item whose disable attribute parsed to 1 is skipped even if its
                            // version passes, and the next item is tried.
                            if (checkVersion(tagItemInfo, tagItemInfo.packageName) && tagItemInfo.flags != 1) {
                                logDebug(TAG, "3---overrideInitConfig " + tagItemInfo.toString());
                                orderStatus.code = 0;
                                return tagItemInfo;
                            }
                        }
                        break;
                    // Leaving the matching rom section without an
                    // accepted item ends the search with null, because sections for other roms
                    // cannot match.
                    case XmlPullParser.END_TAG:
                        if(OrderKeys.romSource.equalsIgnoreCase(tag)){
                            if(TextUtils.equals(rom, this.romName)){
                                return null;
                            }
                            isMatchConfig = false;
                        }
                        break;
                }
                evenType = xml.next();
            }
            return null;
        } catch (Exception e) {
            logError(TAG, "解析  config文件出错! \n" + Log.getStackTraceString(e));
            orderStatus.code = 2;
            orderStatus.message = Log.getStackTraceString(e);
            return null;
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    logError(TAG, "关闭io出错 \n" + Log.getStackTraceString(e));
                }
        }
    }

    /**
     * Returns true only when the package is a home activity, packageName and versionName are both
     * non-empty, and RomUtils.compareVersions of installed versus configured version gives zero or
     * more. An empty versionName falls through to code 5.
     */
    private boolean checkVersion(OrderItemInfo itemInfo, String packageName) {
        if (!isContainConfigLauncher(itemInfo, packageName)) {
            orderStatus.code = 3;
        } else {
	        try {
	            if ((!TextUtils.isEmpty(itemInfo.packageName))&&(!TextUtils.isEmpty(itemInfo.versionName))) {
	                PackageInfo pkgInfo = this.packageManager.getPackageInfo(itemInfo.packageName, 0);
	                // When the package is missing, getPackageInfo throws NameNotFoundException;
	                // that is logged below and the method also ends with code 5.
	                if (pkgInfo == null) {
	                    orderStatus.code = 4;
	                    return false;
	                } else {
	                    String systemVersion = pkgInfo.versionName;
	
	                    int comVer = RomUtils.compareVersions(systemVersion, itemInfo.versionName);
	
	                    DebugUtils.logDebug(TAG + "parseTagItem", "config version=" + itemInfo.versionName + ",launcher version=" + systemVersion);
	                    if (comVer >= 0) {
	                        return true;
	                    }
	                }
	            } 
	        } catch (PackageManager.NameNotFoundException e) {
	            logError(TAG, "parseTagItem item tag package not found exception");
	        }
	        orderStatus.code = 5;
        }
        return false;
    }

    /**
     * Matches on package only, so any home activity of that package counts; a null or empty home
     * query returns false.
     */
    private boolean isContainConfigLauncher(OrderItemInfo itemInfo, String packageName) {
        List homeList = LauncherIntentUtils.queryHomeActivities(context);
        if ((homeList == null) || homeList.isEmpty()) {
            logError(TAG, "isContainConfigLauncher -> can not query home activity!");
            return false;
        }
        Iterator it = homeList.iterator();
        while (it.hasNext()) {
            ResolveInfo homeInfo = (ResolveInfo) it.next();
            if ((homeInfo != null) && (homeInfo.activityInfo != null) && (TextUtils.equals(homeInfo.activityInfo.packageName, packageName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A default entry inherits nothing, so it starts from a new OrderItemInfo.
     */
    private static OrderItemInfo parseItem(XmlPullParser xml) {
        return parseItemAttributes(xml, null);
    }

    /**
     * With a parent, the item starts as a copy and only the attributes present on the tag override
     * it. Names are matched ignoring case and unknown names are ignored. itemColumns receives
     * provider column names, not values, and numeric attributes go through Integer.parseInt, which
     * throws on non-numeric text.
     */
    private static OrderItemInfo parseItemAttributes(XmlPullParser xml, OrderItemInfo parentItemInfo) {
        OrderItemInfo itemInfo;
        if (parentItemInfo != null) {
            itemInfo = new OrderItemInfo(parentItemInfo);
        } else {
            itemInfo = new OrderItemInfo();
        }

        int count = xml.getAttributeCount();
        for (int i = 0; i < count; ++i) {
            String name = xml.getAttributeName(i);
            if (name.equalsIgnoreCase(OrderKeys.authorityKey)) {
                itemInfo.authority = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.packageNameKey)) {
                itemInfo.packageName = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.versionNameKey)) {
                itemInfo.versionName = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.tableKey)) {
                itemInfo.table = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.startPageKey)) {
                itemInfo.startPage = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.appItemType)) {
                itemInfo.itemTypeApplication = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.shortcutItemType)) {
                itemInfo.itemTypeShortcut = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.folderItemType)) {
                // Slash-separated types, for example "2/5" gives [2, 5]; an empty or non-numeric
                // segment throws and aborts the whole parse.
                String[] types = xml.getAttributeValue(i).split("/");
                ArrayList folderTypes = new ArrayList();
                for (int index = 0; index < types.length; ++index) {
                    folderTypes.add(Integer.valueOf(Integer.parseInt(types[index])));
                }
                itemInfo.folderItems = folderTypes;
            } else if (name.equalsIgnoreCase(OrderKeys.dbIdKey)) {
                itemInfo.itemColumns.id = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbIntentKey)) {
                itemInfo.itemColumns.intent = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbTitleKey)) {
                itemInfo.itemColumns.title = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbContainerKey)) {
                itemInfo.itemColumns.container = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbScreenKey)) {
                itemInfo.itemColumns.screen = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbCellXKey)) {
                itemInfo.itemColumns.cellX = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbCellYKey)) {
                itemInfo.itemColumns.cellY = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbItemTypeKey)) {
                itemInfo.itemColumns.itemType = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbPackageNameKey)) {
                itemInfo.itemColumns.packageName = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbClassNameKey)) {
                itemInfo.itemColumns.className = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbAppTypeKey)) {
                itemInfo.itemColumns.appType = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbDeviceAppTypeKey)) {
                itemInfo.itemColumns.deviceAppType = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.disableKey)) {
                itemInfo.flags = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.dbIconKey)) {
                itemInfo.itemColumns.iconPackage = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.dbIconTypeKey)) {
                itemInfo.itemColumns.iconType = xml.getAttributeValue(i);
            } else if (name.equalsIgnoreCase(OrderKeys.bitmapIconTypeKey)) {
                // The config's bitmap icon type is stored in container and the resource icon type
                // in screen; loadOrderItems compares each shortcut row's icon type column against
                // these two fields.
                itemInfo.container = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.resourceIconTypeKey)) {
                itemInfo.screen = Integer.parseInt(xml.getAttributeValue(i));
            } else if (name.equalsIgnoreCase(OrderKeys.dbIconResourceKey)) {
                itemInfo.itemColumns.iconResource = xml.getAttributeValue(i);
            }
        }
        return itemInfo;
    }

    /**
     * A null or empty blob, or any decode exception, yields null, which makes loadOrderItems drop
     * that shortcut.
     */
    private static Bitmap decodeIcon(byte[] iconBlob) {
        Bitmap icon = null;
        if ((iconBlob != null) && (iconBlob.length > 0))
            try {
                icon = BitmapLoader.getInstance().decodeByteArrayWithConfig(iconBlob, Bitmap.Config.ARGB_8888, false);
            } catch (Exception e) {
            }
        return icon;
    }

    /*
     * Loads a drawable from a resource name of the form package:type/name.
     */
    private Bitmap loadResourceIcon(String name) {
        Bitmap icon = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                // Example: "com.example:drawable/ic_x" gives package "com.example" before the last
                // colon and the name "ic_x" after the last slash, looked up as a drawable of that
                // package.
                int index = name.lastIndexOf(":");
                int i = name.lastIndexOf("/") + 1;
                if (index != -1) {
                    String packageName = name.substring(0, index);
                    Resources resources = this.packageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        int id = resources.getIdentifier(name.substring(i), "drawable", packageName);
                        // getIdentifier returns 0 when no such drawable exists, leaving icon null.
                        if (id > 0) {
                            icon = BitmapLoader.getInstance().decodeResource(resources, id);
                        }
                    }
                }
            } catch (Exception e) {
                logError(TAG, Log.getStackTraceString(e));
            }
        }
        return icon;
    }

    /**
     * Looks up the config row whose key is the backup flag, and returns true only for the exact
     * value "1"; a null cursor, no row or a read error gives false, and a read error also sets
     * code 10.
     */
    public static boolean isBackupSuccess(Context context) {
        String[] selectionArgs = {"backup_order_success"};
        Cursor cursor = queryProvider(context, OrderDatabaseHelper.CONFIG_URI, null, "key = ?", selectionArgs, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            try {
                String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                return !TextUtils.isEmpty(value) && TextUtils.equals(value, "1");
            } catch (Exception e) {
                orderStatus.code = 10;
                logError(TAG, Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 添加order item<p>
     * 1.解析配置文件<p>
     * 2.取到原厂launcher的数据<p>
     * 3.比较合并数据
     */
    public final boolean loadOrderItems() {
        // A null result means no usable config entry for this ROM, so the load fails before any
        // query.
        OrderItemInfo orderItemInfo = parseOrderConfig();
        boolean noError = true;
        if (orderItemInfo == null) {
            noError = false;
            logError(TAG, "布局配置未适配！");
        } else {
            // The projection is built from the configured column names through getNonEmptyValues,
            // so only mapped columns are requested.
            String[] projection = orderItemInfo.itemColumns.getNonEmptyValues();
            List tmpList = new ArrayList();

            // Example: columns screen, cellY and cellX give "screen ASC,cellY ASC,cellX ASC". This
            // sorting makes the first desktop row the one with the lowest screen, which the
            // minScreen logic below relies on.
            String sortOrder = orderItemInfo.itemColumns.screen + " ASC," + orderItemInfo.itemColumns.cellY + " ASC," + orderItemInfo.itemColumns.cellX + " ASC";

            Cursor cursor = queryProvider(this.context, Uri.parse("content://" + orderItemInfo.authority + "/" + orderItemInfo.table), projection, null, null, sortOrder);

            if (cursor == null) {
                noError = false;
                logError(TAG, "获取原厂rom布局数据库数据失败");
            } else {
                // minScreen is captured once, from the first desktop folder, app or shortcut
                // reached, and is subtracted from every later item. Example: desktop screens 1, 2
                // and 3 become 0, 1 and 2.
                boolean screenChecked = false;
                int minScreen = 0;
                try {
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        try {
                            do {
                                ItemInfo itemInfo = new ItemInfo();

                                // getColumnIndexOrThrow throws when the config names a column the
                                // provider lacks. The catch below then sets code 7 and stops
                                // reading, but items collected up to that point are still
                                // processed.
                                itemInfo.id = normalizeId(cursor.getLong(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.id)));
                                itemInfo.title = cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.title));
                                itemInfo.screen = normalizeScreen(orderItemInfo, cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.screen)));
                                itemInfo.cellX = normalizeCellX(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.cellX)));
                                itemInfo.cellY = normalizeCellY(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.cellY)));
                                itemInfo.itemType = normalizeItemType(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.itemType)));
                                itemInfo.container = normalizeContainer(cursor.getLong(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.container)));

                                // itemType is autoboxed for contains; folder types are checked
                                // first, so a type listed both as a folder and as an app is
                                // treated as a folder.
                                if (orderItemInfo.folderItems.contains(itemInfo.itemType)) {
                                    FolderItem folderItem = toFolderItem(itemInfo, orderItemInfo.packageName);
                                    if ((!screenChecked) && (itemInfo.container == -100L)) {
                                        screenChecked = true;
                                        minScreen = folderItem.screen;
                                    }

                                    // Rows before the first desktop item keep their screen,
                                    // because minScreen is still 0.
                                    folderItem.screen -= minScreen;

                                    this.folderList.add(folderItem);
                                    logDebug(TAG, folderItem.toString());
                                } else if (itemInfo.itemType == orderItemInfo.itemTypeApplication) {
                                    AppInfo appInfo = new AppInfo(itemInfo);
                                    // Optional columns are read only when the config maps them;
                                    // otherwise the AppInfo keeps what it copied from itemInfo.
                                    if (!TextUtils.isEmpty(orderItemInfo.itemColumns.intent)) {
                                        appInfo.intent = parseIntent(cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.intent)));
                                    }
                                    if (!TextUtils.isEmpty(orderItemInfo.itemColumns.packageName)) {
                                        appInfo.packageName = normalizePackageName(cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.packageName)));
                                    }
                                    if (!TextUtils.isEmpty(orderItemInfo.itemColumns.className)) {
                                        appInfo.className = normalizeClassName(cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.className)));
                                    }

                                    if (!TextUtils.isEmpty(orderItemInfo.itemColumns.appType)) {
                                        appInfo.appType = normalizeAppType(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.appType)));
                                    }
                                    if (!TextUtils.isEmpty(orderItemInfo.itemColumns.deviceAppType)) {
                                        appInfo.deviceAppType = normalizeDeviceAppType(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.deviceAppType)));
                                    }

                                    if ((!screenChecked) && (itemInfo.container == -100L)) {
                                        screenChecked = true;
                                        minScreen = appInfo.screen;
                                    }
                                    appInfo.screen -= minScreen;
                                    // Apps are held in tmpList, not appList, until folders are
                                    // known and the post-loop resolution runs.
                                    tmpList.add(appInfo);
                                    logDebug(TAG, appInfo.toString());
                                } else if (itemInfo.itemType == orderItemInfo.itemTypeShortcut) {
                                    // A continue inside the do-while jumps straight to moveToNext,
                                    // so the skipped row is also left out of updateLayout.
                                    if (orderItemInfo.container == -1) {
                                        logError(TAG, "读取到的shortcut bitmapIconType为null, continue");
                                        continue;
                                    }

                                    AppInfo tempItem = new AppInfo(itemInfo);
                                    // Without both an icon type column and an intent column, the
                                    // shortcut is not built, but the row still counts toward the
                                    // layout.
                                    if ((!TextUtils.isEmpty(orderItemInfo.itemColumns.iconType)) && (!TextUtils.isEmpty(orderItemInfo.itemColumns.intent))) {
                                        int iconType = normalizeIconType(cursor.getInt(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.iconType)));
                                        try {
                                            Bitmap iconBitmap = null;
                                            // A blob icon is used when the row's icon type equals
                                            // the configured bitmap type, and a resource-name icon
                                            // when it equals the resource type; any other value
                                            // leaves the icon null and drops the shortcut.
                                            if (iconType == orderItemInfo.container) {
                                                if (!TextUtils.isEmpty(orderItemInfo.itemColumns.iconPackage)) {
                                                    iconBitmap = decodeIcon(cursor.getBlob(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.iconPackage)));
                                                }
                                            } else if ((iconType == orderItemInfo.screen) && (!TextUtils.isEmpty(orderItemInfo.itemColumns.iconResource))) {
                                                iconBitmap = loadResourceIcon(cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.iconResource)));
                                            }

                                            // A shortcut is handed to prepareShortcut only if both
                                            // its icon and its intent were obtained, and
                                            // prepareShortcut can still reject it.
                                            if (iconBitmap != null) {
                                                tempItem.icon = iconBitmap;
                                                Intent intent = parseShortcutIntent(cursor.getString(cursor.getColumnIndexOrThrow(orderItemInfo.itemColumns.intent)));
                                                if (intent != null) {
                                                    tempItem.intent = intent;

                                                    if ((!screenChecked) && (itemInfo.container == -100L)) {
                                                        screenChecked = true;
                                                        minScreen = tempItem.screen;
                                                    }
                                                    tempItem.screen -= minScreen;
                                                    logDebug(TAG, tempItem.toString());
                                                    prepareShortcut(tempItem);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // a shortcut whose icon or intent cannot be read is skipped
                                            continue;
                                        }
                                    }
                                }
                                // Every row that reaches here is counted, including folders and
                                // shortcuts that were not kept.
                                updateLayout(itemInfo);
                            } while (cursor.moveToNext() == true);
                        } catch (Exception e) {
                            // Any failure in a row ends the loop for all remaining rows.
                            orderStatus.code = 7;
                            orderStatus.message = Log.getStackTraceString(e);
                            logError(TAG, "读取数据失败 \n" + Log.getStackTraceString(e));
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                // In this branch each app is kept or moved into its folder as read, and
                // attachShortcuts is not called, so shortcuts gathered by prepareShortcut do not
                // reach appList.
                if (qlauncherMode) {
                    Iterator it = tmpList.iterator();
                    while (it.hasNext()) {
                        AppInfo tempItem = (AppInfo) it.next();
                        tempItem = attachToFolder(tempItem);
                        if (tempItem != null) {
                            this.appList.add(tempItem);
                            logDebug(TAG, tempItem.toString());
                        }
                    }
                } else {
                    // Shortcuts are attached first, so they come before the resolved apps in
                    // appList.
                    attachShortcuts();
                    resolveAllApps(tmpList);
                }

                // Drops the Resources that resolveFolderTitle cached for this load.
                if (this.resources != null) {
                    this.resources = null;
                }

                // A load that yields only folders still counts as success; it fails with code 8
                // only when both lists are empty.
                if ((this.appList.size() == 0) && (this.folderList.size() == 0)) {
                    noError = false;
                    orderStatus.code = 8;
                } else {
                    if (qlauncherMode) {
                        refreshOrderManager();
                    }
                }
            }
        }
        return noError;
    }

    /**
     * This and the other normalize helpers return their input unchanged.
     */
    private static long normalizeId(long intId) {
        return intId;
    }

    private static int normalizeScreen(OrderItemInfo orderItemInfo, int screen) {
        return screen;
    }

    private static int normalizeCellX(int cellX) {
        return cellX;
    }

    private static int normalizeCellY(int cellY) {
        return cellY;
    }

    private static int normalizeItemType(int itemType) {
        return itemType;
    }

    /**
     * Both branches reassign the value they tested, so the result always equals the input.
     */
    private static long normalizeContainer(long container) {
        if (container == -100L) {
            container = -100L;
        } else if (container == -101L) {
            container = -101;
        }
        return container;
    }

    private static String normalizePackageName(String packageName) {
        return packageName;
    }

    private static String normalizeClassName(String className) {
        return className;
    }

    private static int normalizeAppType(int appType) {
        return appType;
    }

    private static int normalizeDeviceAppType(int deviceAppType) {
        return deviceAppType;
    }

    private static int normalizeIconType(int iconType) {
        return iconType;
    }

    /**
     * The folder title is resolved against the config's launcher package, which lets
     * resource-style titles be localized.
     */
    private FolderItem toFolderItem(ItemInfo itemInfo, String pkgName) {
        FolderItem folderItem = new FolderItem(itemInfo);
        folderItem.title = resolveFolderTitle(pkgName, folderItem.title.toString());
        return folderItem;
    }

    /**
     * On API 16 and later, acquireUnstableContentProviderClient is called through reflection; if
     * that throws, code 6 is set and the client stays null, so the result is null. On older
     * versions the stable client is used. A null context also returns null, and the client is
     * released right after the query call.
     */
    private static Cursor queryProvider(Context context, Uri uri, String[] columns, String where, String[] whereParams, String orderBy) {
        Cursor cursor = null;

        if (context == null) {
            return cursor;
        }

        ContentProviderClient tempProviderClient = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method method = ContentResolver.class.getMethod("acquireUnstableContentProviderClient", new Class[]{Uri.class});
                if (method != null)
                    tempProviderClient = (ContentProviderClient) method.invoke(context.getContentResolver(), new Object[]{uri});
            } catch (Exception e) {
                logError(TAG, Log.getStackTraceString(e));
                orderStatus.code = 6;
                orderStatus.message = Log.getStackTraceString(e);
            }
        } else {
            tempProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
        }

        if (tempProviderClient != null)
            try {
                cursor = tempProviderClient.query(uri, columns, where, whereParams, orderBy);
            } catch (Exception e) {
                orderStatus.code = 6;
                orderStatus.message = Log.getStackTraceString(e);
                logError(TAG, "query launcher db exception," + Log.getStackTraceString(e));
            } finally {
                tempProviderClient.release();
            }
        return cursor;
    }

    /**
     * Titles starting with "pkg:string" are looked up as string resources of pkg; other non-empty
     * titles are returned as they are, and an empty title or package gives the default. Example:
     * "com.a:string/apps" looks up "apps" in com.a, and a missing id gives the default.
     */
    protected String resolveFolderTitle(String pkgName, String tile) {
        String title = "文件夹";
        if (TextUtils.isEmpty(tile) || TextUtils.isEmpty(pkgName)) {
            return title;
        }
        if (tile.startsWith(pkgName + ":string")) {
            if (resources == null) {
                try {
                    this.resources = this.packageManager.getResourcesForApplication(pkgName);
                } catch (PackageManager.NameNotFoundException e) {
                    logError(TAG, Log.getStackTraceString(e));
                    return title;
                }
            }
            if (resources != null)
                try {
                    int index = tile.lastIndexOf("/");
                    if (index == -1) {
                        return title;
                    }
                    tile = tile.substring(index + 1);
                    int id = resources.getIdentifier(tile, "string", pkgName);
                    if (id <= 0)
                        return title;
                    return resources.getString(id);
                } catch (Exception e) {
                    // do nothing
                }
            return title;
        }
        return tile;
    }

    /**
     * Returns the same default folder title that resolveFolderTitle falls back to.
     */
    protected static String ensureTitle(String title) {
        return TextUtils.isEmpty(title) ? "文件夹" : title;
    }

    /**
     * Returns null when the app is dropped for lacking a package or class, and also when it is
     * moved into a folder, where its id is set to -1 and its location reset. An app whose
     * container matches no folder is returned and kept.
     */
    private AppInfo attachToFolder(AppInfo itemInfo) {
        if ((TextUtils.isEmpty(itemInfo.packageName)) || TextUtils.isEmpty(itemInfo.className)) {
            return null;
        }

        if ((itemInfo.container != -100L) && (itemInfo.container != -101L)) {
            Iterator it = this.folderList.iterator();
            while (it.hasNext()) {
                FolderItem folder = (FolderItem) it.next();
                if (folder.id == itemInfo.container) {
                    itemInfo.id = -1L;
                    itemInfo.resetLocation();

                    folder.folderItems.add(itemInfo);
                    return null;
                }
            }
        }
        return itemInfo;
    }

    /**
     * Each intent that LauncherIntentUtils returns is stored under its own power-of-two key, and a
     * null intent leaves that key absent. placeApp later copies the key into deviceAppType.
     */
    private void loadDefaultIntents() {
        Intent intent = LauncherIntentUtils.getDialIntent(this.context);
        if (intent != null)
            shortcutIntents.put(1, intent);
        intent = LauncherIntentUtils.getContactsIntent(this.context);
        if (intent != null)
            shortcutIntents.put(2, intent);
        intent = LauncherIntentUtils.getMmsIntent(this.context);
        if (intent != null)
            shortcutIntents.put(4, intent);
        intent = LauncherIntentUtils.getSettingsIntent(this.context);
        if (intent != null)
            shortcutIntents.put(8, intent);
        intent = LauncherIntentUtils.getBrowserIntent(this.context);
        if (intent != null)
            shortcutIntents.put(16, intent);
        intent = LauncherIntentUtils.getGalleryIntent(this.context);
        if (intent != null)
            shortcutIntents.put(32, intent);
        intent = LauncherIntentUtils.getCameraIntent(this.context);
        if (intent != null)
            shortcutIntents.put(64, intent);
        intent = LauncherIntentUtils.getCalculatorIntent(this.context);
        if (intent != null)
            shortcutIntents.put(128, intent);
        intent = LauncherIntentUtils.getCalendarIntent(this.context);
        if (intent != null)
            shortcutIntents.put(256, intent);
        intent = LauncherIntentUtils.getEmailIntent(this.context);
        if (intent != null)
            shortcutIntents.put(512, intent);
    }

    /**
     * Parsed with flags 0; an empty or malformed string gives null, leaving appInfo.intent null,
     * and resolveAllApps then relies on the package and class columns.
     */
    protected Intent parseIntent(String intentUri) {
        Intent intent = null;
        if (!TextUtils.isEmpty(intentUri))
            try {
                intent = Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                logError(TAG, "parseIntent error," + Log.getStackTraceString(e));
            }
        return intent;
    }

    /**
     * Same parsing as parseIntent, but static and with its own log message; a null result makes
     * loadOrderItems drop the shortcut.
     */
    private static Intent parseShortcutIntent(String intentUri) {
        Intent intent = null;
        if (!TextUtils.isEmpty(intentUri))
            try {
                intent = Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                logError(TAG, "parseShortcutIntent error," + Log.getStackTraceString(e));
            }
        return intent;
    }

    /**
     * Returns the live list, so callers see, and can change, the instance's own results.
     */
    public final ArrayList getAppList() {
        return this.appList;
    }

    public final ArrayList getFolderList() {
        return this.folderList;
    }

    /**
     * The static mode is set before any constructor runs, because resolveRom reads it. The
     * RomUtils checks run in order and the first match wins. In qlauncherMode the ROM-specific
     * instance is still constructed and then replaced by QlauncherConfigItem.
     */
    public static OrderConfigItem createInstance(Context context, boolean isQLauncher) {
        OrderConfigItem orderItem;
        qlauncherMode = isQLauncher;
        if (RomUtils.isColorOs()) {
            orderItem = new OPPOConfigItem(context);
        } else if (RomUtils.isEmui(context)) {
            orderItem = new EmuiConfigItem(context);
        } else if (RomUtils.isFlyme()) {
            orderItem = new FLYMEConfigItem(context);
        } else if (RomUtils.isVivo()) {
            orderItem = new VIVOConfigIem(context);
        } else if (RomUtils.isLetv()) {
            orderItem = new EUIConfigItem(context);
        } else if (RomUtils.isQiku()) {
            orderItem = new QikuConfigItem(context);
        } else if (RomUtils.isYulong()) {
            orderItem = new YulongConfigItem(context);
        } else if (RomUtils.isNubia()) {
            orderItem = new NubiaConfigItem(context);
        } else if (RomUtils.isVibeUi()) {
            orderItem = new VibeUIConfigItem(context);
        } else if (RomUtils.isVibeRom()) {
            orderItem = new VibeRomConfigItem(context);
        } else {
            orderItem = new OrderConfigItem(context);
        }
        if (qlauncherMode) {
            orderItem = new QlauncherConfigItem(context);
        }

        return orderItem;
    }

    public static OrderStatus getOrderStatus() {
        return orderStatus;
    }

    /**
     * Grows the grid to the highest cell plus one. Example: a desktop item at cellX 3 and cellY 4
     * makes columns at least 4 and rows at least 5. Screens grow from both desktop and hotseat
     * rows, while rows in folders return early.
     */
    private void updateLayout(ItemInfo itemInfo) {
        if (itemInfo.container == -100L) {
            if (itemInfo.cellX + 1 > this.desktopLayout.columns) {
                this.desktopLayout.columns = (itemInfo.cellX + 1);
            }
            if (itemInfo.cellY + 1 > this.desktopLayout.rows) {
                this.desktopLayout.rows = (itemInfo.cellY + 1);
            }
        } else if (itemInfo.container == -101L) {
            if (itemInfo.cellX + 1 > this.hotseatLayout.columns) {
                this.hotseatLayout.columns = (itemInfo.cellX + 1);
            }
            if (itemInfo.cellY + 1 > this.hotseatLayout.rows) {
                this.hotseatLayout.rows = (itemInfo.cellY + 1);
            }
        } else {
            return;
        }

        if (itemInfo.screen + 1 > this.desktopLayout.screens) {
            this.desktopLayout.screens = (itemInfo.screen + 1);
        }
        if (itemInfo.screen + 1 > this.maxScreen) {
            this.maxScreen = itemInfo.screen;
        }
    }

    /**
     * The layout getters are meaningful only after loadOrderItems has run, and stay 0-based plus
     * one from updateLayout.
     */
    public final int getWorkspaceColumns() {
        return this.desktopLayout.columns;
    }

    public final int getWorkspaceRows() {
        return this.desktopLayout.rows;
    }

    public final int getWorkspaceScreens() {
        return this.desktopLayout.screens;
    }

    public final int getHotseatColumns() {
        return this.hotseatLayout.columns;
    }

    public final int getHotseatRows() {
        return this.hotseatLayout.rows;
    }

    /**
     * Called only in qlauncherMode after a non-empty load, and applies the order through a new
     * manager with false.
     */
    private void refreshOrderManager() {
        QLauncherOrderManager orderManager = new QLauncherOrderManager(this.context);
        orderManager.applyOrder(false);
    }

    /**
     * Groups apps by package. The first app of a package queries its launcher activities, places
     * itself on an exact class match and keeps the other classes as spares; later apps of that
     * package match against, and consume, the spares. Unmatched apps get the first remaining spare
     * in a second pass. Example: with activities A and B, rows A and C place A, then C becomes B.
     */
    private void resolveAllApps(List tmpList) {
        if (tmpList.isEmpty()) {
            return;
        }

        Map<String, ArrayList<String>> packageNameMap = new HashMap<String, ArrayList<String>>();
        ArrayList failList = new ArrayList();
        boolean needDeleted = false;
        Iterator it = tmpList.iterator();
        while (it.hasNext()) {
            AppInfo tempApp = (AppInfo) it.next();
            // An explicit component in the stored intent overrides the package and class columns.
            if ((tempApp.intent != null) && (tempApp.intent.getComponent() != null)) {
                tempApp.packageName = tempApp.intent.getComponent().getPackageName();
                tempApp.className = tempApp.intent.getComponent().getClassName();
            }

            String pkgName = tempApp.packageName;
            String clsName = tempApp.className;

            if (!TextUtils.isEmpty(pkgName)) {
                logDebug(TAG, "resolveAllApps pkgName:" + pkgName + ",title=" + tempApp.title);
                ArrayList<String> classList = packageNameMap.get(pkgName);
                if (classList == null) {
                    List resolveList = LauncherIntentUtils.queryLauncherActivities(this.context, tempApp.packageName);
                    // A package with no launcher activities is skipped without entering failList,
                    // so its apps are dropped.
                    if ((resolveList == null) || (resolveList.isEmpty())) {
                        continue; // no need to handle
                    }

                    Iterator resolveInfo = resolveList.iterator();
                    classList = new ArrayList<String>();
                    while (resolveInfo.hasNext()) {
                        ResolveInfo resolve = (ResolveInfo) resolveInfo.next();
                        String className = resolve.activityInfo.name;
                        if (TextUtils.equals(clsName, className)) {
                            //if launcherActivity's className is the same as which in user's item, transfer the iteminfo
                            needDeleted = true;
                            placeApp(tempApp);
                        } else {
                            logError(TAG, "classList == null:" + className);
                            classList.add(className);
                        }
                    }
                    packageNameMap.put(pkgName, classList);
                } else if ((classList != null) && (classList.size() == 0)) {
                    logError(TAG, "resolveAllApps error data:" + tempApp.toString());
                } else {//双入口
                    logDebug(TAG, "resolveAllApps 多入口" + pkgName);
                    for (String all : classList) {
                        if (TextUtils.equals(clsName, all)) {
                            needDeleted = true;
                            placeApp(tempApp);
                            classList.remove(all);
                            // Breaking right after the remove keeps the for-each from iterating a
                            // list it has just changed.
                            break;
                        }
                    }
                }

                // needDeleted is reset after each app, so one success does not mark the next app
                // as placed.
                if (!needDeleted) {
                    failList.add(tempApp);
                } else {
                    needDeleted = false;
                }
            }
        }
        for (Object failedApp:failList) {
            AppInfo appInfo = (AppInfo) failedApp;
            logError(TAG, "invalidApp error data:" + appInfo.toString());
            List classList = packageNameMap.get(appInfo.packageName);
            if ((classList == null) || classList.isEmpty()) {
                continue;
            }

            Iterator iterator = classList.iterator();
            // Only the first spare is used, and it is removed so that no other failed app of the
            // package reuses it.
            if (iterator.hasNext()) {
                appInfo.className = ((String) iterator.next());
                classList.remove(appInfo.className);
                placeApp(appInfo);
            }
        }
    }

    /**
     * Needs both package and class. A matching default intent gives the app that key as
     * deviceAppType, and the key is removed so no later app claims it. Nothing is added when the
     * activity cannot be found.
     */
    private void placeApp(AppInfo appInfo) {
        if ((!TextUtils.isEmpty(appInfo.packageName)) && (!TextUtils.isEmpty(appInfo.className))) {
            for (int i = 0; i < shortcutIntents.size(); i++) {
                Intent intent = (Intent) shortcutIntents.valueAt(i);
                if ((intent != null) && (intent.getComponent() != null)) {
                    String pkgName = intent.getComponent().getPackageName();
                    String clsName = intent.getComponent().getClassName();
                    if (TextUtils.equals(pkgName, appInfo.packageName) && TextUtils.equals(clsName, appInfo.className)) {
                        appInfo.deviceAppType = shortcutIntents.keyAt(i);
                        shortcutIntents.remove(appInfo.deviceAppType);
                        break;
                    }
                }
            }

            Intent appIntent = new Intent();
            appIntent.setComponent(new ComponentName(appInfo.packageName, appInfo.className));

            appInfo.intent = appIntent;

            ActivityInfo activityInfo = null;
            try {
                activityInfo = LauncherIntentUtils.getActivityInfo2(this.context, new ComponentName(appInfo.packageName, appInfo.className), 0);
            } catch (PackageManager.NameNotFoundException e) {
                logError(TAG + "transferToApp", "not found application(pkgName=" + appInfo.packageName + ",clsName=" + appInfo.className + ")\n" + e);
            }
            if (activityInfo != null) {
                // A new AppInfo built from the activity info replaces the configured one, carrying
                // over its location, deviceAppType and appType.
                AppInfo autoApp = new AppInfo(activityInfo);
                autoApp.title = activityInfo.loadLabel(this.packageManager);
                autoApp.setLocation(appInfo.container, appInfo.screen, appInfo.cellX, appInfo.cellY);
                autoApp.deviceAppType = appInfo.deviceAppType;
                autoApp.appType = appInfo.appType;


                if ((autoApp.container != -100L) && (autoApp.container != -101L)) {
                    Iterator it = this.folderList.iterator();
                    while (it.hasNext()) {
                        FolderItem folder = (FolderItem) it.next();
                        if (folder.id != autoApp.container) {
                            continue;
                        }

                        autoApp.resetLocation();

                        folder.folderItems.add(autoApp);
                        return;
                    }
                }
                // apps whose folder is not found stay on the desktop
                this.appList.add(autoApp);
            }
        }
    }

    /**
     * Shortcuts on the desktop or hotseat go to appList, and folder shortcuts go to the matching
     * folder with their location reset; a shortcut whose folder id matches no folder is not added
     * anywhere.
     */
    private void attachShortcuts() {
        if ((this.shortcutList == null) || (this.shortcutList.isEmpty())) {
            return;
        }

        Iterator it = this.shortcutList.iterator();
        while (it.hasNext()) {
            AppInfo tempItem = (AppInfo) it.next();

            if ((tempItem.container == -100L) || (tempItem.container == -101L)) {
                this.appList.add(tempItem);
            } else {
                Iterator to = this.folderList.iterator();
                while (to.hasNext()) {
                    FolderItem folder = (FolderItem) to.next();
                    if (folder.id != tempItem.container) {
                        continue;
                    }

                    tempItem.resetLocation();

                    folder.folderItems.add(tempItem);
                    break;
                }
            }
        }
    }

    /**
     * A relative class is expanded, for example package com.a with ".Main" becomes com.a.Main.
     * Without a component, the package comes from intent.getPackage. A shortcut with a data URI
     * must have a scheme and a title; one without must have an action and a package. Only accepted
     * shortcuts join shortcutList.
     */
    private void prepareShortcut(AppInfo shortcut) {
        if (shortcut.intent != null) {
            String pkgName = "";
            String clsName = "";
            ComponentName componentName = shortcut.intent.getComponent();

            if (componentName != null) {
                pkgName = componentName.getPackageName();
                clsName = componentName.getClassName();
                if ((!TextUtils.isEmpty(pkgName)) && (!TextUtils.isEmpty(clsName))) {
                    if (clsName.charAt(0) == '.') {
                        clsName = pkgName + clsName;
                        shortcut.intent.setClassName(pkgName, clsName);
                    }
                }

            }

            if (TextUtils.isEmpty(pkgName)) {
                pkgName = shortcut.intent.getPackage();
            }

            // The id is set to -1 and itemType to 1 before validation, so even a rejected shortcut
            // object carries these values.
            shortcut.id = -1L;
            shortcut.itemType = 1;
            shortcut.packageName = pkgName;
            shortcut.className = clsName;
            shortcut.uri = shortcut.intent.getDataString();

            if (!TextUtils.isEmpty(shortcut.uri)) {
                if (TextUtils.isEmpty(shortcut.intent.getData().getScheme())) {
                    logError(TAG, "invalid shortcut, scheme is empty, ignore");
                    return;
                }
                if (TextUtils.isEmpty(shortcut.title)) {
                    logError(TAG, "invalid shortcut, title is empty, ignore");
                    return;
                }
            } else if ((TextUtils.isEmpty(shortcut.intent.getAction())) || (TextUtils.isEmpty(shortcut.packageName))) {
                logError(TAG, "invalid shortcut, ignore");
                return;
            }

            this.shortcutList.add(shortcut);
        }
    }

    /**
     * Delegates to DebugUtils, so whether anything is printed depends on that class.
     */
    private static void logDebug(String TAG2, String msg) {
        DebugUtils.logDebug(TAG2, msg);
    }

    /**
     * Delegates error logging to DebugUtils with the tag passed in, which some callers extend with
     * a suffix.
     */
    private static void logError(String TAG2, String msg) {
        DebugUtils.logError(TAG2, msg);
    }
}
