/*
 * Installs five packages into the shadow package manager, four system apps and one user app, each
 * with a launcher activity, and gives the dialer the ACTION_DIAL resolution. After a reload, the
 * process-wide ClassifyManager must map PHONE, MESSAGE, PEOPLE and CAMERA to the expected
 * components. getAppType must type the message app by package and class and give the user app no
 * type.
 */
package com.tencent.qlauncher.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The default-app slots (phone, messages, contacts, camera) are matched to the installed
 * system apps: by the intent the slot answers, by the list of known components, or by the label.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSlotsGoToTheInstalledSystemApps() {
        ResolveInfo dialer = install("com.example.dialer", "com.example.dialer.Dial", "拨号盘", true);
        // Only the dialer answers ACTION_DIAL, so the phone slot can be found through that intent
        // alone.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        install("com.android.mms", "com.android.mms.ui.ConversationList", "信息", true);
        install("com.android.contacts", "com.android.contacts.activities.PeopleActivity", "联系人", true);
        install("com.example.shoot", "com.example.shoot.Main", "相机", true);
        // The only app installed without the system flag.
        install("com.example.sms", "com.example.sms.Main", "短信", false);

        ClassifyManager manager = ClassifyManager.getInstance();
        // The manager lives as long as the process: it matches again, as after a package change.
        manager.reload();

        assertEquals(new ComponentName("com.example.dialer", "com.example.dialer.Dial"),
                manager.getComponentByType(AppType.PHONE));
        assertEquals(new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
                manager.getComponentByType(AppType.MESSAGE));
        assertEquals(new ComponentName("com.android.contacts", "com.android.contacts.activities.PeopleActivity"),
                manager.getComponentByType(AppType.PEOPLE));
        assertEquals("a system app found by its label", new ComponentName("com.example.shoot", "com.example.shoot.Main"),
                manager.getComponentByType(AppType.CAMERA));
        assertEquals(AppType.MESSAGE, manager.getAppType("com.android.mms", "com.android.mms.ui.ConversationList"));
        assertNull("a user app is never a default", manager.getAppType("com.example.sms", "com.example.sms.Main"));
    }

    /**
     * Builds the application, activity and package info around one shared ApplicationInfo, so the
     * label and flags agree whichever way they are read. It installs the package and lists the
     * activity as a launcher entry. The ResolveInfo is returned so a caller can also resolve it
     * for another intent, as at 614.
     */
    private ResolveInfo install(String pkg, String activity, String label, boolean system) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always set; FLAG_SYSTEM only when system is true.
        ai.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = activity;
        act.nonLocalizedLabel = label;
        act.applicationInfo = ai;
        act.exported = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[] {act};
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        ri.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        return ri;
    }
}
