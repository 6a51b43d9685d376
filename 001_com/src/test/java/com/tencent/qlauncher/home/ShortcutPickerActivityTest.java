/*
 * Registers one CREATE_SHORTCUT activity in the shadow PackageManager and starts
 * ShortcutPickerActivity. It finds the ListView inside the picker's dialog and clicks its only
 * row. The result is read from the shadow activity. It must finish with RESULT_OK and an intent
 * whose action is CREATE_SHORTCUT and whose component is the registered activity.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Edit mode's "add a shortcut": the edit bar opens ShortcutPickerActivity
 * (Launcher.startAddShortcut); it lists the other apps' CREATE_SHORTCUT activities and a pick
 * comes back as the intent that asks that app for its shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickerActivityTest {

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedShortcutComesBackAsTheCreateShortcutIntentOfThatApp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName maker = new ComponentName("com.example.contacts", "com.example.contacts.DirectDial");
        // The returned ActivityInfo is filled in place with a label, the exported flag and its
        // owning package.
        ActivityInfo act = shadowOf(pm).addActivityIfNotPresent(maker);
        act.nonLocalizedLabel = "直拨";
        act.exported = true;
        act.applicationInfo = new ApplicationInfo();
        act.applicationInfo.packageName = maker.getPackageName();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        ri.nonLocalizedLabel = "直拨";
        // Only a bare CREATE_SHORTCUT intent resolves to this entry, so the picker's list must
        // hold exactly one row.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), ri);

        ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The picker shows its choices in a dialog, so the list is searched from that dialog's
        // decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getCount());

        // performItemClick needs a row view; getView builds one for position 0 with no recycled
        // view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, result.getAction());
        assertEquals(maker, result.getComponent());
    }
}
