/*
 * Opens the ball's panel and checks that its ringer switch silences the phone; it also holds the
 * steps the other panel tests share. openPanel builds and starts FloatViewService, waits for the
 * static floatView, and taps touch_img. findItem searches every window the window manager shadow
 * holds for a clickable view tagged with a TouchItemInfo of the given tag. tap spaces taps out in
 * real and looper time.
 */
package com.tencent.qlauncher.lite.touchtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * From the ball's panel, the switch page opens and its ringer switch changes the
 * ringer mode. The panel keeps its items in static lists, so each other action has its own test
 * class (its own process) and uses the steps here.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchPanelActionTest {

    @Test
    public void theRingerSwitchOfThePanelSilencesThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from normal ringing, so the silent mode checked below can only come from the
        // switch.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ServiceController<FloatViewService> service = openPanel();

        // The first tap opens the switch page, the second works its ringer switch.
        tap(findItem("switch_pac"));
        tap(findItem("switch_voice"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // the ball goes away as the service stops, so no later test finds it still running
        service.destroy();
    }

    /** Starts the ball and taps it open, as FloatViewServiceTest shows the program doing. */
    static ServiceController<FloatViewService> openPanel() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class,
                new Intent(app, FloatViewService.class)).create().startCommand(0, 1);
        // Up to 100 rounds of a 20 ms sleep and a main looper idle, about 2 s, until the service
        // has set floatView.
        for (int i = 0; i < 100 && FloatViewService.floatView == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FloatViewService.floatView.findViewById(R.id.touch_img).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return service;
    }

    /** Taps as a user does, with a pause so the panel doesn't take it for a double click. */
    static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        // Both the real clock and the looper clock move 600 ms, so the gap shows whichever clock
        // the panel reads.
        Thread.sleep(600);
        view.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * The ball and panel are added through the window manager, not an activity, so the search runs
     * over every root view its shadow holds, in that order.
     */
    static View findItem(String tag) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View root : shadow.getViews()) {
            View found = find(root, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String tag) {
        // Only a view with a click listener matches, so performClick on the result reaches a
        // handler; its tag must be a TouchItemInfo whose own tag equals the one asked for.
        if (view.hasOnClickListeners() && view.getTag() instanceof TouchItemInfo && tag.equals(((TouchItemInfo) view.getTag()).getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
