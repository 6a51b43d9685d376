/*
 * Opens LockerActivity the way the launcher does and checks both outcomes. open() first asserts
 * that the explicit intent resolves through the package manager, then runs the activity to its
 * resumed state; locked() reads the keyguard. Without an active admin, the activity must start the
 * device-admin grant screen and leave the keyguard unlocked. With AdminReceiver made active
 * through the DevicePolicyManager shadow, it must lock and start nothing. It finishes in both
 * cases.
 */
package com.tencent.qlauncher.lite.onekeylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlauncher.module.lockscreen.AdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's one-key lock intent reaches LockerActivity, which locks only with device-admin rights. */
@RunWith(RobolectricTestRunner.class)
public class LockerActivityTest {

    /** The intent home.OneKeyLockManager and TouchToolsHelper.openOneKeyLock send. */
    private static Intent launcherIntent() {
        // The component alone picks the activity for an explicit intent; the action rides along as
        // the launcher sets it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName("com.tencent.qlauncher.lite.onekeylock",
                "com.tencent.qlauncher.lite.onekeylock.LockerActivity"));
        return intent;
    }

    private static Activity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails here first if the manifest doesn't declare the activity under this component,
        // which the launcher's intent needs in order to reach it.
        assertNotNull(app.getPackageManager().resolveActivity(launcherIntent(), 0));
        // setup() drives the activity from create to resume, so turnOffScreen has already run when
        // it returns.
        return Robolectric.buildActivity(LockerActivity.class, launcherIntent()).setup().get();
    }

    private static boolean locked() {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.isKeyguardLocked();
    }

    @Test
    public void withoutAdminRightsOpensTheGrantScreenAndDoesNotLock() {
        Activity activity = open();
        // Without admin rights the one visible effect is the grant request, and it must name
        // AdminReceiver as the admin to add.
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, grant.getAction());
        assertEquals(new ComponentName(activity, AdminReceiver.class),
                grant.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(locked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAdminRightsLocksTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Set before open(), because the lock decision is made during onCreate.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        Activity activity = open();
        assertTrue(locked());
        // With rights granted, no grant screen is asked for.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
