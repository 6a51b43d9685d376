/*
 * Toggles playback: resumes a YiyaMusicLogic player that is not playing, and otherwise pauses
 * whatever player is present.
 */
package com.tencent.yiya.view;

import com.tencent.yiya.music.MusicPlayer;
import com.tencent.yiya.music.YiyaMusicLogic;

/** The music bar's pause button: pauses the playing track, or plays on after a pause. */
final class PauseRunnable implements Runnable {
    private final YiyaMusicView view;

    PauseRunnable(YiyaMusicView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MusicPlayer player = view.manager.getMusicPlayer();
        // Only a YiyaMusicLogic can be resumed here; any other non-null player gets pause, and a
        // null player is ignored.
        if (player instanceof YiyaMusicLogic && !view.isPlaying()) {
            ((YiyaMusicLogic) player).resume();
        } else if (player != null) {
            player.pause();
        }
    }
}
