/*
 * Server side of the same interface. Subclasses implement isEnabled, and onTransact unpacks
 * transaction 1, calls it, and writes a no-exception marker followed by 1 or 0, matching what the
 * proxy reads.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CheckWallpaperStub extends Binder
  implements ICheckWallpaper
{
  public CheckWallpaperStub()
  {
    // Registers this object as the local implementation, so asInterface in the same process gets
    // it back directly.
    attachInterface(this, "com.tencent.qlauncher.beautify.wallpaper.control.ICheckWallpaper");
  }

  public static ICheckWallpaper asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.tencent.qlauncher.beautify.wallpaper.control.ICheckWallpaper");
    if ((localInterface != null) && ((localInterface instanceof ICheckWallpaper)))
      return (ICheckWallpaper)localInterface;
    // The Binder belongs to another process, so calls are wrapped in a proxy that marshals them.
    return new CheckWallpaperProxy(binder);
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
      data.enforceInterface("com.tencent.qlauncher.beautify.wallpaper.control.ICheckWallpaper");
      boolean enabled = isEnabled();
      reply.writeNoException();
      reply.writeInt(enabled ? 1 : 0);
      break;
    case IBinder.INTERFACE_TRANSACTION:
      // interface descriptor query
      reply.writeString("com.tencent.qlauncher.beautify.wallpaper.control.ICheckWallpaper");
      break;
    default:
      // Unknown codes fall through to Binder's default handling.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
