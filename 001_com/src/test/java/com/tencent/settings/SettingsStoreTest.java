package com.tencent.settings;

import com.tencent.qlauncher.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings store the desktop and the settings pages share: a value set in a module goes
 * through the manifest's SettingsProvider, reads back typed, and its change reaches the
 * listeners by the provider's broadcast, unless it was set silently.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Before
    public void freshSettings() throws Exception {
        // a new process: the settings manager is made on this test's application, not an earlier one's
        FreshProcess.singleton(SettingsCloudManager.class, "instance");
    }

    @Test
    public void aChangeIsStoredAndAnnouncedButASilentOneOnlyStored() {
        final List<String> changes = new ArrayList<String>();
        SettingsCloudManager store = SettingsCloudManager.getInstance();
        store.addListener(new SettingsChangeListener() {
            @Override
            public void onSettingsChange(String module, String name, String value) {
                changes.add(module + "/" + name + "=" + value);
            }
        });

        store.launcherHandler.setIntBackup("screen_anim_type", 3, 1);
        store.miscHandler.setBooleanSilently("theme_network_no_alert", true);
        ShadowLooper.idleMainLooper();

        assertEquals(3, store.launcherHandler.getIntOrDefault("screen_anim_type", 0));
        assertTrue(store.miscHandler.getBoolean("theme_network_no_alert"));
        // each module keeps its own names
        assertFalse(store.miscHandler.hasKey("screen_anim_type"));
        assertEquals("[launcher/screen_anim_type=3]", changes.toString());
    }
}
