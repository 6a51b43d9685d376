/*
 * Keeps the loader's service proxy in step with the binding: it is set when the thumbnail service
 * connects and cleared when it disconnects, each time under the loader's lock.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ThumbnailServiceConnection implements ServiceConnection {
    final ThumbnailLoader loader;

    ThumbnailServiceConnection(ThumbnailLoader thumbnailLoader) {
        this.loader = thumbnailLoader;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (this.loader.serviceLock) {
            this.loader.service = null;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this.loader.serviceLock) {
            this.loader.service = WallpaperRequestStub.asInterface(service);
        }
        // Message 1 is sent after the proxy is set, so the queued tasks find a connected service.
        this.loader.workerHandler.sendEmptyMessage(1);
    }
}
