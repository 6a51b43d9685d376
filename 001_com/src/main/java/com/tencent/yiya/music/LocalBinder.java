/*
 * Binder that returns the YiyaMusicService instance itself; a client can cast the IBinder and call
 * the service directly only within the same process.
 */
package com.tencent.yiya.music;

import android.os.Binder;

/** Hands the bound (in-process) music service to its client. */
final class LocalBinder extends Binder {
    private final YiyaMusicService service;

    LocalBinder(YiyaMusicService service) {
        this.service = service;
    }

    YiyaMusicService getService() {
        return service;
    }
}
