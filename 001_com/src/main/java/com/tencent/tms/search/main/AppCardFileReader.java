/*
 * Reads the recommended-app cache back from disk. run builds the path from the manager's context
 * files directory and the shared file name, wraps the file in a buffered stream and hands it to
 * AppCardManager.parseXml, which fills the manager's cached title, topic and node fields. With no
 * context set it returns at once. A missing file raises FileNotFoundException, which is an
 * IOException, so parseXml is never called and the cached fields keep their previous values.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

final class AppCardFileReader implements java.lang.Runnable
{
  final AppCardManager manager;

  AppCardFileReader(AppCardManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
      if (this.manager.mContext == null)
      {
        return;
      }
      String filePath = this.manager.mContext.getFilesDir() + "/" + AppCardManager.getFileName();
      FileInputStream fileInput = null;
      BufferedInputStream bufferedInput = null;
      try
      {
        fileInput = new FileInputStream(filePath);
        bufferedInput = new BufferedInputStream(fileInput);
        this.manager.parseXml(bufferedInput);
        bufferedInput.close();
        fileInput.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (fileInput != null)
        {
          try
          {
            fileInput.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        if (bufferedInput != null)
        {
          try
          {
            bufferedInput.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
  }
}
