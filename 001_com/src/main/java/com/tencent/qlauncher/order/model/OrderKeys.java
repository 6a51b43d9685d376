/*
 * Holds shared string constants: source labels, item type names, configuration key names, and a
 * group prefixed db_ for item fields such as id, title, intent, container, screen, cell position,
 * span and icon. The fields are public static but not final, so any code can reassign them at
 * runtime.
 */
package com.tencent.qlauncher.order.model;

/**
 * System launcher model related Keys
 */
public final class OrderKeys {
    public static String romSource = "rom";
    public static String defaultSource = "default";
    public static String itemSource = "item";
    public static String romTypeKey = "rom_type";

    /**
     * One type name for each kind of launcher item: application, folder, widget and shortcut.
     */
    public static String appItemType = "item_type_application";
    public static String folderItemType = "item_type_folder";
    public static String widgetItemType = "item_type_widget";
    public static String shortcutItemType = "item_type_shortcut";

    /**
     * Keys for configuration entries such as authority, table, version name, start page, package
     * name, a disable flag and two icon type markers.
     */
    public static String authorityKey = "authority";
    public static String tableKey = "table";
    public static String versionNameKey = "version_name";
    public static String startPageKey = "start_page";
    public static String packageNameKey = "package_name";
    public static String disableKey = "disable";
    public static String bitmapIconTypeKey = "bitmap_icon_type";
    public static String resourceIconTypeKey = "resource_icon_type";

    /**
     * The db_ values keep mixed case for cellX, cellY, spanX and spanY, while the rest are lower
     * case.
     */
    public static String dbIdKey = "db_id";
    public static String dbTitleKey = "db_title";
    public static String dbIntentKey = "db_intent";
    public static String dbContainerKey = "db_container";
    public static String dbScreenKey = "db_screen";
    public static String dbCellXKey = "db_cellX";
    public static String dbCellYKey = "db_cellY";
    public static String dbSpanXKey = "db_spanX";
    public static String dbSpanYKey = "db_spanY";
    public static String dbItemTypeKey = "db_item_type";
    public static String dbPackageNameKey = "db_package_name";
    public static String dbClassNameKey = "db_class_name";
    public static String dbAppTypeKey = "db_app_type";
    public static String dbDeviceAppTypeKey = "db_device_app_type";
    public static String dbIconKey = "db_icon";
    public static String dbIconTypeKey = "db_icon_type";
    public static String dbIconResourceKey = "db_icon_resource";
}
