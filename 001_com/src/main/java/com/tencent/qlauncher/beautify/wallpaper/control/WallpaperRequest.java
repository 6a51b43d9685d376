/*
 * Binder interface for asking the implementing service to set a wallpaper by id and name, from a
 * bitmap, or from a path, and whether it is available.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface WallpaperRequest extends IInterface
{
  public abstract int requestWallpaper(int id, String name, boolean flag)
    throws RemoteException;

  public abstract int setWallpaperBitmap(Bitmap bitmap, boolean flag)
    throws RemoteException;

  public abstract int requestWallpaperByPath(String path)
    throws RemoteException;

  public abstract boolean isAvailable()
    throws RemoteException;
}
