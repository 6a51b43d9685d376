/*
 * Self-rescheduling progress tick on the music service's handler: each run reports position and
 * duration, then posts itself again one second later.
 */
package com.tencent.yiya.music;

/** Reports the playing position to the listener once a second while the music plays. */
final class ProgressRunnable implements Runnable {
    private static final long PERIOD_MS = 1000L;

    private final YiyaMusicService service;

    ProgressRunnable(YiyaMusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // When playback stops or the player or handler is gone, the chain ends and is not
        // re-posted here; a missing listener still keeps it going.
        if (service.playing && service.mediaPlayer != null && service.handler != null) {
            if (service.listener != null) {
                service.listener.onProgress(service.mediaPlayer.getCurrentPosition(), service.mediaPlayer.getDuration());
            }
            service.handler.postDelayed(this, PERIOD_MS);
        }
    }
}
