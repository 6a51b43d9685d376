package com.tencent.qlauncher.resolver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ripple around a resolver guide button: 3 s after the layout is attached a circle grows from
 * its centre and fades out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleLayoutTest {

    /** Moves the clock by ms, one 16 ms frame at a time. */
    private static void frames(int ms) {
        for (int t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void rippleGrowsAfterItsDelayAndFadesOut() {
        ShadowChoreographer.setPaused(true); // frames come only as the test moves the clock
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleLayout ripple = new RippleLayout(activity);
        activity.setContentView(ripple, new ViewGroup.LayoutParams(200, 200));
        frames(3400);

        Bitmap frame = Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888);
        ripple.draw(new Canvas(frame));
        assertNotEquals(0, frame.getPixel(100, 100) >>> 24);

        frames(1000);
        frame.eraseColor(0);
        ripple.draw(new Canvas(frame));
        assertEquals(0, frame.getPixel(100, 100) >>> 24);
    }
}
