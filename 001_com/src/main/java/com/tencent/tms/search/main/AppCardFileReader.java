package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the cache file and hands the stream to parseXml. Does nothing if the manager has no
 * context yet. A missing file ends up in the IOException catch, so the cached fields keep their
 * earlier values.
 */
final class AppCardFileReader implements java.lang.Runnable
{
  final AppCardManager manager;

  AppCardFileReader(AppCardManager paramAppCardManager)
  {
    this.manager = paramAppCardManager;
  }

  @Override
  public final void run()
  {
      if (this.manager.mContext == null)
      {
        return;
      }
      String str = this.manager.mContext.getFilesDir() + "/" + AppCardManager.getFileName();
      FileInputStream localFileInputStream = null;
      BufferedInputStream localBufferedInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(str);
        localBufferedInputStream = new BufferedInputStream(localFileInputStream);
        this.manager.parseXml(localBufferedInputStream);
        localBufferedInputStream.close();
        localFileInputStream.close();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
      finally
      {
        // Both streams may already be closed in the try block; closing them again has no effect.
        if (localFileInputStream != null)
        {
          try
          {
            localFileInputStream.close();
          }
          catch (IOException localIOException4)
          {
            localIOException4.printStackTrace();
          }
        }
        if (localBufferedInputStream != null)
        {
          try
          {
            localBufferedInputStream.close();
          }
          catch (IOException localIOException5)
          {
            localIOException5.printStackTrace();
          }
        }
      }
  }
}
