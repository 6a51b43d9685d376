/*
 * Client side of a one-call Binder interface. isEnabled sends only the interface token as
 * transaction 1 and reads back an int flag.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CheckWallpaperProxy
  implements ICheckWallpaper
{
  private IBinder remote;

  CheckWallpaperProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final boolean isEnabled()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The stub's enforceInterface rejects the call unless this token matches its descriptor.
      data.writeInterfaceToken("com.tencent.qlauncher.beautify.wallpaper.control.ICheckWallpaper");
      this.remote.transact(1, data, reply, 0);
      // Rethrows any exception the other side wrote, before the result int is read.
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
