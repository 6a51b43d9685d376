/*
 * Client-side marshaller for WallpaperRequest. Each method writes the interface token and its
 * arguments into a pooled Parcel and sends them under a fixed code: 1 request, 2 bitmap, 3 path, 4
 * availability. It then rethrows any remote exception and reads an int result. Argument order must
 * match what WallpaperRequestStub reads for the same code.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class WallpaperRequestProxy
  implements WallpaperRequest
{
  private IBinder remote;

  WallpaperRequestProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final int requestWallpaper(int id, String name, boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      data.writeInt(id);
      data.writeString(name);
      // Booleans travel as ints, 1 for true and 0 for false, because the stub decodes them with
      // readInt() != 0.
      data.writeInt(flag ? 1 : 0);
      // Flags 0 makes a two-way call that waits for the reply.
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      // Both parcels return to the pool in finally, even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int setWallpaperBitmap(Bitmap bitmap, boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      // A leading 1 or 0 marks whether a bitmap follows. A null bitmap is sent as just the 0
      // marker, and the stub then passes null.
      if (bitmap != null)
      {
        data.writeInt(1);
        bitmap.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      data.writeInt(flag ? 1 : 0);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int requestWallpaperByPath(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      data.writeString(path);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean isAvailable()
    throws RemoteException
  {
    boolean available = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      // Any nonzero reply counts as available.
      if (reply.readInt() != 0)
        available = true;
      return available;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
