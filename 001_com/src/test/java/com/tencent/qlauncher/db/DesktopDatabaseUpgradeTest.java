package com.tencent.qlauncher.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qlauncher.FreshProcess;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The desktop database that an older version of the launcher left is brought to the current schema on first open. */
@RunWith(RobolectricTestRunner.class)
public class DesktopDatabaseUpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A folder named after a classify tag, stored by version 6, keeps that name as its inner title. */
    @Test
    public void aVersion6FolderGetsItsInnerTitle() throws Exception {
        // the application's start opens the desktop database off the main thread; once it has,
        // that database is closed and an old one put in its place, as after an update
        Field instance = LauncherDBHelper.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        for (int i = 0; i < 200 && instance.get(null) == null; i++) {
            Thread.sleep(50);
        }
        ((LauncherDBHelper) instance.get(null)).close();
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
        app.deleteDatabase("launcher.db");
        String path = app.getDatabasePath("launcher.db").getPath();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, uri TEXT,"
                + " packageName TEXT, className TEXT, container INTEGER, screen INTEGER, cellX INTEGER,"
                + " cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                + " appWidgetId INTEGER NOT NULL DEFAULT -1, isDefault INTEGER NOT NULL DEFAULT 0,"
                + " iconType INTEGER, icon BLOB, tags TEXT, enabled INTEGER NOT NULL DEFAULT 1,"
                + " webappId TEXT, appType INTEGER, startTimes INTEGER, lastStartTime INTEGER,"
                + " pushMessage TEXT, isPushPrompted INTEGER NOT NULL DEFAULT 0);");
        old.execSQL("CREATE TABLE app_classification (_id INTEGER PRIMARY KEY, title TEXT, package TEXT, tags TEXT);");
        old.execSQL("INSERT INTO items (title, container, screen, cellX, cellY, spanX, spanY, itemType)"
                + " VALUES ('游戏', -100, 0, 1, 1, 1, 1, 4);");
        old.setVersion(6);
        old.close();

        SQLiteDatabase db = LauncherDBHelper.getInstance(app).getWritableDatabase();
        Cursor c = db.rawQuery("SELECT innerTitle FROM items WHERE itemType = 4", null);
        c.moveToFirst();
        assertEquals("游戏", c.getString(0));
        c.close();
        assertEquals(39, db.getVersion());
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // the next test's first start opens a new desktop database, as a new process would
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
    }
}
