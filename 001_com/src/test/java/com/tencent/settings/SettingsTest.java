package com.tencent.settings;

import com.tencent.qlauncher.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's settings screen: an effect picked on its effect page is stored through the
 * settings provider and announced by its change broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshSettings() throws Exception {
        // a new process: the settings manager is made on this test's application, not an earlier one's
        FreshProcess.singleton(SettingsCloudManager.class, "instance");
    }

    private static SettingsActivity openSettings() {
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The frames the screen draws while a page slides in (the paged view settles on a drawn frame). */
    private static void drawFrames(SettingsActivity settings) {
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            settings.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The settings page now shown. */
    private static View shownPage(SettingsActivity settings) {
        SettingPagedView pages = (SettingPagedView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        return pages.getChildAt(pages.getCurrentPage());
    }

    @Test
    public void effectChosenInTheEffectPageIsStoredAndAnnounced() {
        final List<String> changes = new ArrayList<String>();
        SettingsCloudManager.getInstance().addListener(new SettingsChangeListener() {
            @Override
            public void onSettingsChange(String module, String name, String value) {
                changes.add(name + "=" + value);
            }
        });
        SettingsActivity settings = openSettings();
        shownPage(settings).findViewById(R.id.key_desktop_effect).performClick();
        drawFrames(settings);

        View cube = settings.getWindow().getDecorView().findViewWithTag(Integer.valueOf(3));
        assertNotNull("the effect with tag 3", cube);
        cube.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(3, SettingsCloudManager.getInstance().launcherHandler.getIntOrDefault("screen_anim_type", 0));
        assertTrue(changes.toString(), changes.contains("screen_anim_type=3"));
    }

    @Test
    public void aStoredSettingIsReadBackFromAnOpenCursor() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri launcher = Uri.parse("content://com.tencent.qqlauncher.settings.SettingsProvider/launcher");
        ContentValues values = new ContentValues();
        values.put("name", "screen_anim_type");
        values.put("value", "3");
        resolver.insert(launcher, values);

        Cursor cursor = resolver.query(launcher, null, "name = ?", new String[] {"screen_anim_type"}, null);
        assertFalse("the caller gets the cursor open", cursor.isClosed());
        assertTrue(cursor.moveToFirst());
        assertEquals("3", cursor.getString(1));
        cursor.close();
    }
}
