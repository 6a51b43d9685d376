/*
 * Events the music service reports to its player logic; they arrive on a worker thread, so an
 * implementation must move UI work to its own thread, as YiyaMusicLogic does through its handler.
 */
package com.tencent.yiya.music;

/** What the music service tells the player logic, on the service's worker thread. */
public interface PlayerListener {
    void onPrepared();

    void onPlayCompleted();

    void onDataSourceError();

    void onPlaybackError();

    /** The track got ready while a call had paused the music. */
    void onPauseFromPhone();

    void onBufferingUpdate(int percent);

    /** Playing position and length of the track, in milliseconds, about once a second. */
    void onProgress(int position, int duration);

    /** The notification's play/pause button. */
    void onPlayClick();

    /** The notification's close button. */
    void onDismissClick();
}
