/*
 * Workspace configuration for automated tests that returns fixed items. The screen gets one folder
 * of nine placeholder apps. The dock list holds seven items from createItemInfo, up to a
 * settings-defined number of system shortcuts, and two app items. Shortcut titles come from
 * shortcutNames by index, so the two arrays must keep the same length and order.
 */
package com.tencent.qlauncher.autotest;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.model.AppItemInfo;
import com.tencent.qlauncher.model.FolderInfo;
import com.tencent.qlauncher.model.ItemInfo;
import com.tencent.qlauncher.shortcut.ShortcutProvider;
import com.tencent.qlauncher.shortcut.ShortcutType;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

public class AutoTestWorkspaceConfig extends DefaultWorkspaceConfig {

    /**
     * Entry i pairs with shortcutNames[i]. The eight Chinese labels match these types in order.
     */
    private final ShortcutType[] shortcutTypes =
            {
                    ShortcutType.PHONE,
                    ShortcutType.PEOPLE,
                    ShortcutType.MESSAGE,
                    ShortcutType.CAMERA,
                    ShortcutType.GALLERY,
                    ShortcutType.MUSIC,
                    ShortcutType.CALENDAR,
                    ShortcutType.SETTING,
            };

    private final String[] shortcutNames =
            {
                    "电话",
                    "联系人",
                    "短信",
                    "相机",
                    "相册",
                    "音乐",
                    "日历",
                    "设置"
            };

    private Context context;

    public AutoTestWorkspaceConfig(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final List getScreenItems() {
        List screenItems = new ArrayList();
        FolderInfo folder = new FolderInfo();
        folder.title = "测试文件夹";
        // Only the folder gets a location. The items added to it are left without one.
        folder.setLocation(-100L, 2, 0, 0);

        // The bound <= 8 gives nine items, i = 0..8, each with a distinct package and class name
        // such as com.package.0 and com.class.0.
        for (int i = 0; i <= 8; i++) {
            ItemInfo item = new ItemInfo();
            item.itemType = 0;
            item.packageName = "com.package." + i;
            item.className = "com.class." + i;
            item.intent = new Intent(Intent.ACTION_CALL);
            item.title = "测试应用";

            folder.contents.add(item);
        }

        screenItems.add(folder);
        return screenItems;
    }

    @Override
    public final ShortcutType[] getShortcutTypes() {
        return shortcutTypes;
    }

    @Override
    public final List getDockItems() {
        // The capacity of 8 is only a hint. The list ends with 7 items, plus the shortcuts placed,
        // plus 2.
        List dockItems = new ArrayList(8);
        AppItemInfo appInfo;
        ItemInfo item;
        ShortcutProvider provider = ShortcutProvider.getInstance();

        // Ids 100 to 106 are placed in order, with the third and fourth setLocation arguments
        // running 0..3 with 0, then 0..2 with 1.
        item = createItemInfo(context, 100);
        item.setLocation(-100L, 1, 0, 0);
        dockItems.add(item);
        item = createItemInfo(context, 101);
        item.setLocation(-100L, 1, 1, 0);
        dockItems.add(item);
        item = createItemInfo(context, 102);
        item.setLocation(-100L, 1, 2, 0);
        dockItems.add(item);
        item = createItemInfo(context, 103);
        item.setLocation(-100L, 1, 3, 0);
        dockItems.add(item);
        item = createItemInfo(context, 104);
        item.setLocation(-100L, 1, 0, 1);
        dockItems.add(item);
        item = createItemInfo(context, 105);
        item.setLocation(-100L, 1, 1, 1);
        dockItems.add(item);
        item = createItemInfo(context, 106);
        item.setLocation(-100L, 1, 2, 1);
        dockItems.add(item);

        int j = 0;
        // Reads the dock shortcut count from the launcher settings, defaulting to 4 when it is
        // absent.
        int dockDefaultShortCount = SettingsCloudManager.getInstance().launcherHandler.getInt("dockbar_default_x_count", 4);
        // Stops when j reaches the count or the types run out. A null shortcut is skipped without
        // advancing j. Example: with a count of 4 and a null CAMERA, PHONE, PEOPLE, MESSAGE and
        // GALLERY take slots 0 to 3. A count of 0 adds no shortcuts, and a negative count adds
        // every non-null one.
        for (int i = 0; i < shortcutTypes.length && j != dockDefaultShortCount + 0; i++) {
            item = provider.getShortcutInfo(shortcutTypes[i]);
            if (item != null) {
                item.title = shortcutNames[i];
                // j, not i, is passed, so each placed shortcut takes the next free slot whatever
                // its position in shortcutTypes.
                item.setLocation(-101L, j, j, 0);
                dockItems.add(item);
                j++;
            }
        }

        // Two app items, id 2001 then id 2000, are placed last, differing only in the fourth
        // setLocation argument.
        appInfo = createAppItemInfo(context, 2001);
        appInfo.setLocation(-100L, 0, 0, 0);
        dockItems.add(appInfo);
        appInfo = createAppItemInfo(context, 2000);
        appInfo.setLocation(-100L, 0, 0, 1);
        dockItems.add(appInfo);

        return dockItems;
    }
}
