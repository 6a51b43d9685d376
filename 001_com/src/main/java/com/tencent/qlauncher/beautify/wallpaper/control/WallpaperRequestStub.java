/*
 * Server-side dispatcher for WallpaperRequest. Subclasses implement the four methods. onTransact
 * checks the interface token, decodes each code's arguments in the order the proxy writes them,
 * calls the method, and replies with a no-exception marker and an int. INTERFACE_TRANSACTION
 * answers with the descriptor, and other codes go to Binder's default handling.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WallpaperRequestStub extends Binder
  implements WallpaperRequest
{
  public WallpaperRequestStub()
  {
    // Lets asInterface return this object itself when caller and service share a process, which
    // skips marshalling.
    attachInterface(this, "com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
  }

  public static WallpaperRequest asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
    if ((localInterface != null) && ((localInterface instanceof WallpaperRequest)))
      return (WallpaperRequest)localInterface;
    return new WallpaperRequestProxy(binder);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
    {
      data.enforceInterface("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      // Java evaluates arguments left to right, so id, name and flag are read in the order the
      // proxy wrote them.
      int result = requestWallpaper(data.readInt(), data.readString(), data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(result);
      break;
    }
    case 2:
    {
      data.enforceInterface("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      // Reads the null marker first and unparcels a bitmap only when the marker is nonzero. The
      // flag int follows the bitmap data.
      int result = setWallpaperBitmap(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null,
          data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(result);
      break;
    }
    case 3:
    {
      data.enforceInterface("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      int result = requestWallpaperByPath(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      boolean available = isAvailable();
      reply.writeNoException();
      reply.writeInt(available ? 1 : 0);
      break;
    }
    case IBinder.INTERFACE_TRANSACTION:
      // interface descriptor query
      reply.writeString("com.tencent.qlauncher.beautify.wallpaper.control.IWallpaperRequest");
      break;
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
