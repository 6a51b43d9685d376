/*
 * Binder interface for asking the check service for its result.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICheckWallpaper extends IInterface {
    boolean isEnabled() throws RemoteException;
}
