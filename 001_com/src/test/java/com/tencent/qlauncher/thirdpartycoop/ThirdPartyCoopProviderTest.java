/*
 * Builds the launcher, lets its load settle, then inserts partner items through
 * ThirdPartyCoopProvider's push item URI using the application's content resolver. An item with a
 * title must come back as the push item URI plus its source key and unique id. An item with an
 * empty name must make insert return null. The stored item is then looked up through
 * LauncherDataHelper by a package name equal to the source key, and its title and intent data must
 * match what was inserted.
 */
package com.tencent.qlauncher.thirdpartycoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A partner app puts an item into the desktop's data through the provider the
 * manifest declares; an item without a title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyCoopProviderTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the provider's input columns. The source key and unique id form the returned path.
     * The intent is stored as its toUri(0) string, and the test later reads the data part of that
     * string back from the stored shortcut.
     */
    private static ContentValues item(String name) {
        ContentValues values = new ContentValues();
        values.put("source_key", "com.example.partner");
        values.put("unique_id", "42");
        values.put("owner_id", "7");
        values.put("name", name);
        values.put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/partner/42")).toUri(0));
        return values;
    }

    @Test
    public void aPartnersItemIsStoredWithTheDesktopsItems() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Forty rounds of main looper idling with 50 ms sleeps, about 2 seconds, so the desktop's
        // load runs before anything is inserted.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Uri added = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ThirdPartyCoopProvider.pushItemUri, item("伙伴推荐"));
        // Worked example: source key com.example.partner and unique id 42 give pushItemUri
        // followed by com.example.partner/42.
        assertEquals(Uri.withAppendedPath(ThirdPartyCoopProvider.pushItemUri, "com.example.partner/42"), added);
        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ThirdPartyCoopProvider.pushItemUri, item("")));

        List<?> stored = null;
        // The stored row may appear only after insert returns, so the query is repeated up to 60
        // times at 50 ms, about 3 seconds, until it finds a row. If no row is ever stored, the
        // size check below fails with 0.
        for (int i = 0; i < 60 && (stored == null || stored.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored = LauncherDataHelper.getInstance().queryItems(AppShortcutInfo.class, "packageName = ?",
                    new String[] {"com.example.partner"}, null);
        }
        // Exactly one row: the refused empty-name insert must have left nothing under the same
        // package name.
        assertEquals(1, stored.size());
        AppShortcutInfo info = (AppShortcutInfo) stored.get(0);
        assertEquals("伙伴推荐", String.valueOf(info.title));
        assertEquals("http://127.0.0.1/partner/42", info.intent.getDataString());
    }
}
