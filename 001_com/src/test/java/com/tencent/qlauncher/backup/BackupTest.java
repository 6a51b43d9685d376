package com.tencent.qlauncher.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.qlauncher.account.AccountCenter;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.tms.qube.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Backing the desktop up from the settings' backup page: the backup belongs to an account, so a
 * user who isn't signed in is sent to sign in first and nothing is packed.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void backupWithoutAnAccountAsksToSignInAndPacksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent page = new Intent().putExtra("key_setting_page_id", "key_setting_backup_restore");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.setting_backup_backup_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the account screen", started);
        assertEquals(AccountCenter.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(AccountCenter.ACCOUNT_START_FLAG, -1));
        assertFalse(new File(FileUtils.getBackupZipPath()).exists());
    }
}
