/*
 * Activity with no screen of its own that returns a tool-folder install-shortcut intent as its
 * result. It also records that the shortcut was added and logs the action, then closes at once.
 */
package com.tencent.qlauncher.shortcut.toolfolder;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.shortcut.install.ShortcutIntentFactory;
import com.tencent.settings.SettingsCloudManager;

public class CreateToolFolderShortcutActivity extends StateCachedFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shortcut = ShortcutIntentFactory.createToolFolderShortcut(this, 3, true);
        setMiscHandlerFlag("key_has_added_folder_tool_shortcut");
        // The caller receives the shortcut description in the result data, together with
        // RESULT_OK.
        setResult(RESULT_OK, shortcut);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1335");
        finish();
    }

    /**
     * Writes the flag only while it is still false, so once it is set it stays true and repeat
     * calls write nothing.
     */
    private void setMiscHandlerFlag(String key) {
        boolean hasUpLoad = SettingsCloudManager.getInstance().miscHandler
                .getBoolean(key, false);
        if (!hasUpLoad) {
            SettingsCloudManager.getInstance().miscHandler.putBoolean(key, true);
        }
    }
}
