/*
 * Loads the saved engine templates by opening enginetemplate_file.xml in the manager's files
 * directory and passing a buffered stream to SearchEngineManager.parseTemplates. An IOException,
 * such as one from a missing file, is printed and leaves the manager's map unchanged. The streams
 * are closed after parsing and again in finally, where closing an already closed stream has no
 * further effect.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class TemplateLoadTask implements Runnable {
   final SearchEngineManager manager;

   TemplateLoadTask(SearchEngineManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      FileInputStream fileStream = null;
      String path = this.manager.context.getFilesDir() + "/enginetemplate_file.xml";
      InputStream bufferedStream = null;

      try {
         fileStream = new FileInputStream(path);
         bufferedStream = new BufferedInputStream(fileStream);
         this.manager.parseTemplates(bufferedStream);
         bufferedStream.close();
         fileStream.close();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if(fileStream != null) {
            try {
               fileStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(bufferedStream != null) {
            try {
               bufferedStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }
}
