/*
 * Drives SixNumberPasswordActivity in PW_MODE_FORGETPW against a hashed six-digit code stored in
 * the launcher settings. A wrong entry must leave the activity open and the stored pattern hash in
 * place, with the field emptied after a delay. The right entry must finish with RESULT_OK and
 * remove both stored values. Those values live in the SettingsCloudManager singleton, so they are
 * written before the activity is built.
 */
package com.tencent.qlauncher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The private folder's code: the settings page opens SixNumberPasswordActivity in mode 1
 * when a six-digit code is kept; a wrong code keeps the folder shut, the right one opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SixNumberPasswordActivityTest {

    /**
     * Both values are written as FileUtils2.hash results before the build, so they are already
     * there when the activity is created; setup() takes it through create, start and resume, so it
     * is ready for input when returned.
     */
    private static SixNumberPasswordActivity openWithKeptCode(String code) {
        SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", FileUtils2.hash("pattern"));
        SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", FileUtils2.hash(code));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SixNumberPasswordActivity.class);
        intent.putExtra(SixNumberPasswordActivity.INPUTMODE, SixNumberPasswordActivity.PW_MODE_FORGETPW);
        ActivityController<SixNumberPasswordActivity> controller =
                Robolectric.buildActivity(SixNumberPasswordActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void wrongCodeKeepsTheFolderShutAndTheRightOneOpensIt() {
        SixNumberPasswordActivity activity = openWithKeptCode("135790");

        // Typing is simulated by setting the edit text; idling the main looper then runs any work
        // the activity queued in response.
        activity.passwordView.getEditText().setText("135791");
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(FileUtils2.hash("pattern"),
                SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password"));
        // the wrong digits are cleared for the next try
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("", activity.passwordView.getPassword());

        activity.passwordView.getEditText().setText("135790");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // getString gives null for both keys only after the right code, showing they were removed
        // rather than overwritten.
        assertNull(SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password"));
        assertNull(SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_auth_info_v2"));
    }
}
