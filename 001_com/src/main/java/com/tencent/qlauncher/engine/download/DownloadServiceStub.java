package com.tencent.qlauncher.engine.download;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder DownloadService hands out. The service runs in the launcher's own process, so the
 * binder a client gets is this object itself.
 */
public abstract class DownloadServiceStub extends Binder implements IDownloadService {
    static final String DESCRIPTOR = "com.tencent.qlauncher.engine.download.IDownloadService";

    protected DownloadServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IDownloadService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (IDownloadService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
