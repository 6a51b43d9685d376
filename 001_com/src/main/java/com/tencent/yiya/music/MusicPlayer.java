/*
 * Control interface that YiyaMusicLogic implements for pausing, resetting and releasing playback.
 */
package com.tencent.yiya.music;

/** The assistant's music player, as the panel drives it. */
public interface MusicPlayer {
    void pause();

    /** Drops the current track so the next one is prepared from the start. */
    void reset();

    void release();
}
