/*
 * Reads a customized launcher layout from a bundled XML asset and turns it into item objects for
 * the desktop and dockbar. loadLayout drives a pull-parser loop that keeps the current container,
 * screen and folder as parse state. It hands each element to a parse method, which builds an item
 * positioned at that container and screen, and then sorts the result into items or folders.
 * Installed components listed by ClassifyManager are collected first and struck off as the layout
 * places them; whatever remains ends up in the rest folder or the extra list. The getters only
 * return parsed data after loadLayout has run.
 */
package com.tencent.qlauncher.thirdpartycoop;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InitLayoutManager {
    /** default xml resource file to define the layout and appwidgets */
    private static final String ASSETS_XML_NAME = "customized/launcher_layout.xml";

    /**
     * Grid settings for the desktop and dockbar, built from the first matching element; their
     * screen field also serves as the current-screen cursor while parsing.
     */
    private BaseDialog desktopConfig;
    private BaseDialog dockbarConfig;
    /**
     * Results of loadLayout: items holds placed shortcuts and widgets, folders holds every
     * ItemCollection including the rest folder, and extraItems receives leftover installed apps
     * only when no rest folder was declared, otherwise it stays null.
     */
    private List items;
    private List folders;
    private List extraItems;
    /**
     * Folder declared by restAppFolder; the first one wins, and it collects every installed app
     * the layout left unplaced.
     */
    private ItemCollection restFolder;

    private final Context context;
    private final PackageManager packageManager;
    private final AppWidgetHost appWidgetHost;
    private final AppWidgetManager appWidgetManager;

    public InitLayoutManager(Context context) {
        this.context = context;

        packageManager = LauncherApp.getInstance().getPackageManager();
        // Widget ids for appWidget elements are allocated from this host, created with host id
        // 1024.
        appWidgetHost = new AppWidgetHost(context, 1024);
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * Reports whether the layout asset exists by trying to open it; a missing asset raises
     * IOException and yields false. The stream is closed straight away and nothing is parsed.
     */
    public final boolean hasCustomLayout() {
        boolean returnValue = false;
        InputStream resFile = null;
        try {
            AssetManager assetManager = context.getAssets();
            resFile = assetManager.open(ASSETS_XML_NAME);
            if (resFile != null) {
                returnValue = true;
            }
        } catch (IOException e) {
        } finally {
            if (resFile != null) {
                try {
                    resFile.close();
                } catch (IOException e) {
                }
            }
        }
        return returnValue;
    }

    public final List getItems() {
        return items;
    }

    public final List getFolders() {
        return folders;
    }

    public final List getExtraItems() {
        return extraItems;
    }

    /**
     * Returns 0 when no desktop element was parsed, so callers see 0 before loadLayout or without
     * a desktop tag; an attribute that was present but non-numeric comes through as -1.
     */
    public final int getDesktopCellXCount() {
        return desktopConfig != null ? desktopConfig.cellXCount : 0;
    }

    public final int getDesktopCellYCount() {
        return desktopConfig != null ? desktopConfig.cellYCount : 0;
    }

    public final int getDesktopScreenCount() {
        return desktopConfig != null ? desktopConfig.screenCount : 0;
    }

    /**
     * Same convention as the desktop getters: 0 without a dockbar element, -1 for a non-numeric
     * attribute.
     */
    public final int getDockbarCellXCount() {
        return dockbarConfig != null ? dockbarConfig.cellXCount : 0;
    }

    public final int getDockbarCellYCount() {
        return dockbarConfig != null ? dockbarConfig.cellYCount : 0;
    }

    /**
     * Parses the layout asset in one pass. Each start tag may yield an item in info. After the tag
     * is handled, a non-null info is filed: collections go to folders, app shortcuts go into the
     * open folder when removable or else into items, and anything else goes into items. Any
     * exception stops parsing silently and keeps what was collected so far.
     */
    public final void loadLayout() {
        // The lists are recreated on every call, but desktopConfig, dockbarConfig and restFolder
        // are only assigned when null, so a second call reuses the objects from the first.
        items = new ArrayList(128);
        folders = new ArrayList(8);
        // Keyed the same way as the removal below, so a placed app can be struck off by its
        // package and class name.
        Map installedItemMap = loadInstalledItemMap();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            AssetManager assetManager = context.getAssets();
            InputStream resFile = assetManager.open(ASSETS_XML_NAME);
            parser.setInput(resFile, "UTF-8");

            // Parse state: the enclosing desktop or dockbar, the open folder whose removable app
            // children are moved inside it, and the item produced by the current event.
            BaseDialog container = null;
            ItemCollection folder = null;
            ItemInfo info = null;
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    final String name = parser.getName();
                    if ("desktop".equalsIgnoreCase(name)) {
                        // Only the first desktop element's attributes are read; a later desktop
                        // tag reuses that config, and its screens write to the same screen field.
                        if (desktopConfig == null) {
                            desktopConfig = parseContainer(parser);
                        }
                        container = desktopConfig;
                        info = null;
                    } else if ("dockbar".equalsIgnoreCase(name)) {
                        if (dockbarConfig == null) {
                            dockbarConfig = parseContainer(parser);
                        }
                        container = dockbarConfig;
                        info = null;
                    } else if ("screen".equalsIgnoreCase(name)) {
                        if (container != null) {
                            // The screen index comes from the first attribute, whatever its name.
                            // For example, <screen index="2"> sets screen to 2, while a
                            // non-numeric value gives -1, which makes isScreenUnset skip every
                            // child.
                            container.screen = parseIntOrDefault(parser.getAttributeValue(0));
                        }
                        info = null;
                    } else if ("folder".equalsIgnoreCase(name)) {
                        // Items are only built inside both a container and a screen; outside them
                        // the tag is ignored, but its children are still visited.
                        if (!isScreenUnset(container)) {
                            // folder stays set until the matching end tag, so app elements nested
                            // in it can be moved into it further down.
                            folder = parseFolder(parser, container);
                            info = folder;
                        } else {
                            info = null;
                        }
                    } else if ("restAppFolder".equalsIgnoreCase(name)) {
                        // restAppFolder does not set folder, so apps nested inside it are placed
                        // as ordinary items rather than moved into it.
                        if (restFolder == null && !isScreenUnset(container)) {
                            restFolder = parseFolder(parser, container);
                            info = restFolder;
                        } else {
                            info = null;
                        }
                    } else if ("app".equalsIgnoreCase(name)) {
                        if (!isScreenUnset(container)) {
                            info = parseShortcut(parser, container);
                        } else {
                            info = null;
                        }
                    } else if ("shortcut".equalsIgnoreCase(name)) {
                        // shortcut and webapp elements are recognised but produce no item.
                        info = null;
                    } else if ("webapp".equalsIgnoreCase(name)) {
                        info = null;
                    } else if ("appWidget".equalsIgnoreCase(name)) {
                        if (!isScreenUnset(container)) {
                            info = parseAppWidget(parser, container);
                        } else {
                            info = null;
                        }
                    } else if ("launcherWidget".equalsIgnoreCase(name)) {
                        if (!isScreenUnset(container)) {
                            info = parseLauncherWidget(parser, container);
                        } else {
                            info = null;
                        }
                    } else if ("fastlink".equalsIgnoreCase(name)) {
                        if (!isScreenUnset(container)) {
                            info = parseFastlink(parser, container);
                        } else {
                            info = null;
                        }
                    } else {
                        info = null;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    final String name = parser.getName();
                    if ("desktop".equalsIgnoreCase(name)) {
                        container = null;
                        info = null;
                    } else if ("dockbar".equalsIgnoreCase(name)) {
                        container = null;
                        info = null;
                    } else if ("screen".equalsIgnoreCase(name)) {
                        if (container != null) {
                            // Closing a screen resets the index to -1, so items after it are
                            // skipped until the next screen opens.
                            container.screen = -1;
                        }
                        info = null;
                    } else if ("folder".equalsIgnoreCase(name)) {
                        folder = null;
                        info = null;
                    } else {
                        info = null;
                    }
                } else {
                    info = null;
                }

                if (info != null) {
                    // A folder is filed here when its start tag is handled, before any of its
                    // children.
                    if (info instanceof ItemCollection) {
                        folders.add(info);
                    } else if (info instanceof AppShortcutInfo) {
                        final AppShortcutInfo shortcutInfo = (AppShortcutInfo) info;
                        // A removable app inside a folder loses its own grid position and belongs
                        // to the folder; a non-removable one stays on the screen at its own cell
                        // even when nested.
                        if (folder != null && shortcutInfo.isRemovable) {
                            shortcutInfo.clearPosition();
                            folder.items.add(shortcutInfo);
                        } else {
                            items.add(info);
                        }

                        // Only itemType 0 entries are struck off the installed map, which stops
                        // the placed app from being added again as a leftover.
                        if (shortcutInfo.itemType == 0) {
                            installedItemMap.remove(PackageUtils
                                    .buildKey(shortcutInfo.packageName, shortcutInfo.className));
                        }
                    } else {
                        items.add(info);
                    }
                }

                eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
            resFile.close();

            // installed apps that the layout does not place go to the rest folder or the extra list
            if (!installedItemMap.isEmpty()) {
                List restAppList = null;
                // A declared rest folder takes precedence; extraItems is created only when there
                // is none.
                if (restFolder != null) {
                    restAppList = restFolder.items;
                } else {
                    extraItems = new ArrayList(installedItemMap.size());
                    restAppList = extraItems;
                }

                if (restAppList != null) {
                    for (Object item : installedItemMap.entrySet()) {
                        final Map.Entry entry = (Map.Entry) item;
                        final ComponentEntry componentEntry = (ComponentEntry) entry.getValue();
                        // Each leftover entry becomes a shortcut titled with the entry's label;
                        // entries whose shortcut reports being a theme package are dropped.
                        AppShortcutInfo shortcutInfo = new AppShortcutInfo(componentEntry);
                        shortcutInfo.title = componentEntry.getLabel();
                        if (!shortcutInfo.isThemePackage()) {
                            restAppList.add(shortcutInfo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a map from ClassifyManager.queryByPackage(null), keyed by PackageUtils.buildKey of
     * each entry's component package and class. A null or empty result gives an empty map, so
     * loadLayout always has a map to remove from. Duplicate keys keep the last entry.
     */
    private static Map loadInstalledItemMap() {
        List list = ClassifyManager.queryByPackage((String) null);
        if (list != null && !list.isEmpty()) {
            Map installedItemMap = new HashMap(list.size());
            for (Object element : list) {
                ComponentEntry item = (ComponentEntry) element;
                installedItemMap.put(PackageUtils.buildKey(item.getComponentName().getPackageName(), item
                        .getComponentName().getClassName()), item);
            }

            return installedItemMap;
        }
        return new HashMap();
    }

    /**
     * True outside any container, or when the current screen is negative, which covers both the
     * no-screen-open state and an unparseable screen index.
     */
    private static boolean isScreenUnset(BaseDialog container) {
        return container == null || container.screen < 0;
    }

    /**
     * Creates the config object matching the current tag name and fills the three counts from its
     * attributes. Names match case-insensitively and unknown attributes are ignored. A missing
     * attribute leaves the field as the config's constructor set it, and any other tag name gives
     * null.
     */
    private BaseDialog parseContainer(XmlPullParser parser) {
        BaseDialog container = null;
        final String name = parser.getName();
        if ("desktop".equalsIgnoreCase(name)) {
            container = new DesktopConfig(this);
        } else if ("dockbar".equalsIgnoreCase(name)) {
            container = new DockbarConfig(this);
        }

        if (container != null) {
            final int count = parser.getAttributeCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    final String fieldName = parser.getAttributeName(i);
                    if ("cellXCount".equalsIgnoreCase(fieldName)) {
                        container.cellXCount = parseIntOrDefault(parser.getAttributeValue(i));
                    } else if ("cellYCount".equalsIgnoreCase(fieldName)) {
                        container.cellYCount = parseIntOrDefault(parser.getAttributeValue(i));
                    } else if ("screenCount".equalsIgnoreCase(fieldName)) {
                        container.screenCount = parseIntOrDefault(parser.getAttributeValue(i));
                    }
                }
            }
        }

        return container;
    }

    /**
     * Returns null when the element has no attributes at all, so such a folder is neither filed
     * nor used to collect children. Otherwise it is placed at the container's type, the current
     * screen and its parsed cell; for example, cellX="1" cellY="3" on screen 0 puts it at (1,3) on
     * that screen.
     */
    private static ItemCollection parseFolder(XmlPullParser parser, BaseDialog container) {
        ItemCollection folder = null;
        final int count = parser.getAttributeCount();
        if (count > 0) {
            folder = new ItemCollection();
            for (int i = 0; i < count; i++) {
                final String fieldName = parser.getAttributeName(i);
                if ("title".equalsIgnoreCase(fieldName)) {
                    folder.title = parser.getAttributeValue(i);
                } else if ("cellX".equalsIgnoreCase(fieldName)) {
                    folder.cellX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("cellY".equalsIgnoreCase(fieldName)) {
                    folder.cellY = parseIntOrDefault(parser.getAttributeValue(i));
                }
            }
            folder.setPosition(container.containerType, container.screen, folder.cellX, folder.cellY);
        }
        return folder;
    }

    /**
     * Resolves the named app to an ActivityInfo and returns null if that fails, so apps that
     * cannot be resolved drop out of the layout.
     */
    private AppShortcutInfo parseShortcut(XmlPullParser parser, BaseDialog container) {
        AppShortcutInfo shortcutInfo = null;
        final int count = parser.getAttributeCount();
        if (count > 0) {
            // Holds the attributes only; the returned object is built from the resolved
            // ActivityInfo and copies just the cell from here.
            AppShortcutInfo tempShortcutInfo = new AppShortcutInfo();
            tempShortcutInfo.itemType = 0;
            for (int i = 0; i < count; i++) {
                final String fieldName = parser.getAttributeName(i);
                if ("cellX".equalsIgnoreCase(fieldName)) {
                    tempShortcutInfo.cellX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("cellY".equalsIgnoreCase(fieldName)) {
                    tempShortcutInfo.cellY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("packageName".equalsIgnoreCase(fieldName)) {
                    tempShortcutInfo.packageName = parser.getAttributeValue(i);
                } else if ("className".equalsIgnoreCase(fieldName)) {
                    tempShortcutInfo.className = parser.getAttributeValue(i);
                }
            }

            ActivityInfo info = null;

            // With a className the exact activity is looked up; with only a packageName, the
            // package's launch intent decides which activity is used. Without a packageName
            // nothing resolves.
            if (!TextUtils.isEmpty(tempShortcutInfo.packageName)) {
                if (!TextUtils.isEmpty(tempShortcutInfo.className)) {
                    final ComponentName componentName = new ComponentName(tempShortcutInfo.packageName,
                            tempShortcutInfo.className);
                    try {
                        info = PackageManagerUtils.getActivityInfo(context, componentName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                } else {
                    final Intent intent = PackageManagerUtils.getLaunchIntent(context, tempShortcutInfo.packageName);
                    if (intent != null) {
                        final ComponentName componentName = intent.getComponent();
                        if (componentName != null) {
                            try {
                                info = PackageManagerUtils.getActivityInfo(context, componentName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                    }
                }
            }

            if (info != null) {
                shortcutInfo = new AppShortcutInfo(info);
                shortcutInfo.title = info.loadLabel(packageManager);
                shortcutInfo.setPosition(container.containerType, container.screen, tempShortcutInfo.cellX, tempShortcutInfo.cellY);
            }
        }

        return shortcutInfo;
    }

    /**
     * Static, so once the lookup succeeds it is shared by all instances and not repeated.
     */
    private static Method bindWidgetMethod = null;

    /**
     * Allocates a widget id as soon as the element has attributes, then tries to bind it to the
     * named provider. The item is kept only if the manager reports provider info for that id
     * afterwards; otherwise null is returned. Spans stay on the item, but setPosition only
     * receives the cell.
     */
    private AppWidgetItemInfo2 parseAppWidget(XmlPullParser parser, BaseDialog container) {
        AppWidgetItemInfo2 appWidgetInfo = null;
        final int count = parser.getAttributeCount();
        if (count > 0) {
            AppWidgetItemInfo2 tempAppWidgetInfo = new AppWidgetItemInfo2(appWidgetHost.allocateAppWidgetId());
            for (int i = 0; i < count; i++) {
                final String fieldName = parser.getAttributeName(i);
                if ("cellX".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.cellX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("cellY".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.cellY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("spanX".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.spanX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("spanY".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.spanY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("packageName".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.packageName = parser.getAttributeValue(i);
                } else if ("className".equalsIgnoreCase(fieldName)) {
                    tempAppWidgetInfo.className = parser.getAttributeValue(i);
                }
            }

            if (!TextUtils.isEmpty(tempAppWidgetInfo.packageName) && !TextUtils.isEmpty(tempAppWidgetInfo.className)) {
                try {
                    // the bind method differs between platform versions, so it is looked up by reflection
                    if (bindWidgetMethod == null) {
                        // Above JELLY_BEAN_MR2, bindAppWidgetIdIfAllowed is chosen, otherwise
                        // bindAppWidgetId; both take the int id and the provider component.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            bindWidgetMethod = AppWidgetManager.class.getMethod("bindAppWidgetIdIfAllowed",
                                    new Class[] { Integer.TYPE, ComponentName.class });
                        } else {
                            bindWidgetMethod = AppWidgetManager.class.getMethod("bindAppWidgetId", new Class[] {
                                    Integer.TYPE, ComponentName.class });
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (bindWidgetMethod != null) {
                    try {
                        final ComponentName componentName = new ComponentName(tempAppWidgetInfo.packageName,
                                tempAppWidgetInfo.className);
                        bindWidgetMethod.invoke(appWidgetManager, tempAppWidgetInfo.appWidgetId, componentName);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        // The exception thrown by the bind call itself arrives wrapped, so it is
                        // printed separately from the wrapper.
                        e.getTargetException().printStackTrace();
                        e.printStackTrace();
                    }
                }
            }
            // Checked whether or not a bind was attempted; this lookup alone decides if the item
            // is returned.
            final AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager
                    .getAppWidgetInfo(tempAppWidgetInfo.appWidgetId);
            if (appWidgetProviderInfo != null) {
                appWidgetInfo = tempAppWidgetInfo;
            }

            if (appWidgetInfo != null) {
                appWidgetInfo.setPosition(container.containerType, container.screen, appWidgetInfo.cellX, appWidgetInfo.cellY);
            }
        }
        return appWidgetInfo;
    }

    /**
     * Creates a built-in widget from the numeric type attribute via
     * DefaultWorkspaceConfig.createWidget. Cells and spans are kept in locals and applied after
     * the loop, so attribute order does not matter; any that is missing or non-numeric becomes -1.
     * Without a type, or when createWidget returns null, null is returned, and a repeated type
     * attribute replaces the earlier widget.
     */
    private UriItemInfo parseLauncherWidget(XmlPullParser parser, BaseDialog container) {
        UriItemInfo itemInfo = null;
        final int count = parser.getAttributeCount();
        if (count > 0) {
            int cellX = -1;
            int cellY = -1;
            int spanX = -1;
            int spanY = -1;
            for (int i = 0; i < count; i++) {
                final String fieldName = parser.getAttributeName(i);
                if ("cellX".equalsIgnoreCase(fieldName)) {
                    cellX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("cellY".equalsIgnoreCase(fieldName)) {
                    cellY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("spanX".equalsIgnoreCase(fieldName)) {
                    spanX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("spanY".equalsIgnoreCase(fieldName)) {
                    spanY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("type".equalsIgnoreCase(fieldName)) {
                    final int type = parseIntOrDefault(parser.getAttributeValue(i));
                    itemInfo = DefaultWorkspaceConfig.createWidget(context, type);
                }
            }

            if (itemInfo != null) {
                itemInfo.spanX = spanX;
                itemInfo.spanY = spanY;
                itemInfo.setPosition(container.containerType, container.screen, cellX, cellY);
            }
        }

        return itemInfo;
    }

    /**
     * Same pattern as parseLauncherWidget, but builds a shortcut via
     * DefaultWorkspaceConfig.createShortcut and reads only a cell, no span.
     */
    private AppShortcutInfo parseFastlink(XmlPullParser parser, BaseDialog container) {
        AppShortcutInfo itemInfo = null;
        final int count = parser.getAttributeCount();
        if (count > 0) {
            int cellX = -1;
            int cellY = -1;
            for (int i = 0; i < count; i++) {
                final String fieldName = parser.getAttributeName(i);
                if ("cellX".equalsIgnoreCase(fieldName)) {
                    cellX = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("cellY".equalsIgnoreCase(fieldName)) {
                    cellY = parseIntOrDefault(parser.getAttributeValue(i));
                } else if ("type".equalsIgnoreCase(fieldName)) {
                    final int type = parseIntOrDefault(parser.getAttributeValue(i));
                    itemInfo = DefaultWorkspaceConfig.createShortcut(context, type);
                }
            }

            if (itemInfo != null) {
                itemInfo.setPosition(container.containerType, container.screen, cellX, cellY);
            }
        }

        return itemInfo;
    }

    /**
     * Converts an attribute value to int and returns -1 for null, empty or non-numeric input: "5"
     * gives 5, while "" and "x" give -1, and a literal "-1" cannot be told apart from a failure.
     * Callers use -1 as the unset marker, for example for the screen index.
     */
    private static int parseIntOrDefault(String strValue) {
        try {
            if (!TextUtils.isEmpty(strValue)) {
                return Integer.parseInt(strValue);
            }
        } catch (Exception ex) {
        }
        return -1;
    }
}
