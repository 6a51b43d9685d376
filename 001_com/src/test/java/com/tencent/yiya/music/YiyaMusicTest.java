/*
 * Binds YiyaMusicService by hand and has a YiyaMusicLogic play one song whose URL the shadow media
 * player knows, then drives playback through broadcasts. play registers the media info before the
 * service is created, so the player can prepare, and registers the binder before the logic starts,
 * so the logic's bind reaches this service instance. The first test checks the foreground
 * notification, that the play-click broadcast pauses and then resumes, and that the dismiss
 * broadcast clears the logic's service and leaves the player idle. The second test checks that a
 * connectivity broadcast leaves playback running.
 */
package com.tencent.yiya.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The assistant's player binds the music service, which plays the track with its
 * notification; the notification's buttons pause and play on, and close stops the music.
 */
@RunWith(RobolectricTestRunner.class)
public class YiyaMusicTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling and 10 ms sleeps, about ten seconds, since playback state is
        // set on the service's worker thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Set by play and read by each test's waits and asserts.
     */
    private YiyaMusicService service;
    private YiyaMusicLogic logic;

    /** The service, bound as the system binds it, and a music logic (on {@code panel}) playing one song at {@code url}. */
    private void play(String url, View panel) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Gives this data source a 200000 ms duration and no preparation delay; without it the
        // shadow player has no media for the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
        service = Robolectric.buildService(YiyaMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YiyaMusicService.class),
                service.onBind(new Intent()));

        logic = new YiyaMusicLogic(app, panel);
        ArrayList<MusicInfo2> list = new ArrayList<MusicInfo2>();
        list.add(new MusicInfo2(1, "月亮代表我的心", "邓丽君", url));
        logic.play(list, 0);
        // the service's worker thread sets its playing flag just after the player starts
        waitFor(() -> service.mediaPlayer != null && service.mediaPlayer.isPlaying() && logic.isPlaying());
    }

    @Test
    public void playsPausesFromTheNotificationAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        play("http://127.0.0.1/song.mp3", null);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(10000, shadowOf(service).getLastForegroundNotificationId());

        // The same action pauses while playing and resumes while paused.
        app.sendBroadcast(new Intent("STATUS_BAR_PLAY_CLICK_ACTION"));
        waitFor(() -> !service.mediaPlayer.isPlaying());
        assertFalse(logic.isPlaying());

        app.sendBroadcast(new Intent("STATUS_BAR_PLAY_CLICK_ACTION"));
        waitFor(() -> service.mediaPlayer.isPlaying());

        app.sendBroadcast(new Intent("STATUS_BAR_DIMISS_CLICK_ACTION"));
        // The logic must drop its service first; then the player must stop and end in IDLE.
        waitFor(() -> logic.getService() == null);
        waitFor(() -> !service.mediaPlayer.isPlaying());
        // IDLE rather than PAUSED or STOPPED, so the player is left as after a reset.
        assertEquals(ShadowMediaPlayer.State.IDLE, ((ShadowMediaPlayer) Shadow.extract(service.mediaPlayer)).getState());
    }

    @Test
    public void keepsPlayingWhenTheNetworkChangesButStaysUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        play("http://127.0.0.1/song2.mp3", new View(app));

        // the network is still connected: the player goes on
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A single idle delivers the broadcast before playback is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(logic.isPlaying());
    }
}
