/*
 * Checks ActionUtil.startAction against Robolectric's package manager. One registered activity
 * answers the OPEN action, and the test reads back what the app started.
 */
package com.tencent.action.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An action (from a pushed message or a widget's entry) opens the page it names with its
 * parameters; an action nothing answers opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {

    @Test
    public void anActionOpensItsPageWithItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent("com.example.game.OPEN");
        target.setPackage("com.example.game");
        ResolveInfo answer = new ResolveInfo();
        answer.activityInfo = new ActivityInfo();
        answer.activityInfo.packageName = "com.example.game";
        answer.activityInfo.name = "com.example.game.NewsActivity";
        // Only this exact intent, action plus package, resolves. The NONE action of the second
        // call has nothing registered.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(target, answer);

        // The asserts below expect "id=7&from=push" to arrive as the string extras id=7 and
        // from=push.
        assertTrue(ActionUtil.startAction(app, "com.example.game", "com.example.game.OPEN", 2, "id=7&from=push"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game.OPEN", started.getAction());
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("push", started.getStringExtra("from"));

        // An unresolved action must return false and start nothing, even when its parameter is a
        // URL.
        assertFalse(ActionUtil.startAction(app, "com.example.game", "com.example.game.NONE", 1, "http://example.com/x"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
