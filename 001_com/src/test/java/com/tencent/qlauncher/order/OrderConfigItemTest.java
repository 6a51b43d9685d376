/*
 * Seeds the order provider with a folder, three desktop apps and one app inside the folder, and
 * applies the order as a backup. It then loads the backup through OrderConfigItem and checks the
 * app order, the relative screens, the folder contents, and that the backup flag is used up
 * afterwards.
 */
package com.tencent.qlauncher.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.qlauncher.order.db.OrderDatabaseHelper;
import com.tencent.qlauncher.order.model.OrderConfigItem;
import com.tencent.qlauncher.order.model.info.AppInfo;
import com.tencent.qlauncher.order.model.info.FolderItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A kept desktop order is imported back in its order, folders with their apps, once. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfigItemTest {

    private static void keep(Context context, long id, String title, long container, int screen,
            int cellX, int cellY, int itemType, String className) {
        // Writes one item row through OrderDatabaseHelper.ITEMS_URI. packageName and className are
        // set only when className is given, so the folder row has neither.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("itemType", itemType);
        if (className != null) {
            values.put("packageName", "com.example.apps");
            values.put("className", className);
        }
        context.getContentResolver().insert(OrderDatabaseHelper.ITEMS_URI, values);
    }

    @Test
    public void keptOrderComesBackByScreenRowAndColumnWithFolderContents() {
        Context context = RuntimeEnvironment.getApplication();
        keep(context, 1, "文件夹", -100, 2, 3, 0, 2, null);
        keep(context, 2, "B", -100, 3, 0, 0, 0, "com.example.apps.B");
        keep(context, 3, "A", -100, 2, 1, 1, 0, "com.example.apps.A");
        keep(context, 4, "C", -100, 2, 0, 1, 0, "com.example.apps.C");
        // D's container is 1, the folder's _id, which puts D in the folder; the other rows share
        // container -100.
        keep(context, 5, "D", 1, 0, 0, 0, 0, "com.example.apps.D");
        // applyOrder(true) keeps the current rows as the backup, which isBackupSuccess then
        // confirms.
        new QLauncherOrderManager(context).applyOrder(true);
        assertTrue(OrderConfigItem.isBackupSuccess(context));

        OrderConfigItem order = OrderConfigItem.createInstance(context, true);
        assertTrue(order.loadOrderItems());

        // Expected order C, A, B. C and A are both on screen 2 in row 1, C at column 0 before A at
        // column 1, and B is on screen 3. D is not listed because it belongs to the folder.
        List apps = order.getAppList();
        assertEquals(3, apps.size());
        assertEquals("com.example.apps.C", ((AppInfo) apps.get(0)).className);
        assertEquals("com.example.apps.A", ((AppInfo) apps.get(1)).className);
        assertEquals("com.example.apps.B", ((AppInfo) apps.get(2)).className);
        // Screens count from the first desktop item's screen.
        assertEquals(0, ((AppInfo) apps.get(0)).screen);
        assertEquals(1, ((AppInfo) apps.get(2)).screen);

        // The folder is matched to D through D's container value, and its title comes from the
        // folder row.
        FolderItem folder = (FolderItem) order.getFolderList().get(0);
        assertEquals("文件夹", folder.title.toString());
        assertEquals(1, folder.folderItems.size());
        assertEquals("com.example.apps.D", ((AppInfo) folder.folderItems.get(0)).className);

        // The kept order is used up once it has been imported.
        assertFalse(OrderConfigItem.isBackupSuccess(context));
    }
}
