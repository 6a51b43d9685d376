/*
 * An ImageLoader that reshapes each loaded bitmap by an effect type fixed at construction. Type 0
 * scales it to the given width and height, type 1 crops it to a circle, and any other value keeps
 * the loader's default transform.
 */
package com.tencent.qlauncher.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

public final class AccountImageCache extends ImageLoader
{
  private final int effectType;
  private final int height;
  private final int width;

  public AccountImageCache(Context context, File rootPath, int w, int h, int type)
  {
    super(context, rootPath);
    this.width = w;
    this.height = h;
    this.effectType = type;
  }

  protected final Bitmap transformBitmap(Bitmap bitmap)
  {
    Bitmap result;
    switch (this.effectType) {
    case 0:
      result = AccountImage.scaleBitmap(bitmap, this.width, this.height);
      break;
    case 1:
      result = AccountImage.toCircleBitmap(bitmap);
      break;
    default:
      result = super.transformBitmap(bitmap);
    }
    return result;
  }
}
