/*
 * Starts an app download for a search result by trying four ways in order: an app-store activity
 * reached by a custom action, the same store link sent as a VIEW intent, a background download
 * through LauncherDownloadManager, and finally DownloadHelper; the first that succeeds ends the
 * chain. It is a process-wide singleton, and init must run before startDownload because every path
 * uses the stored context. Background downloads register SearchDownloadListener, which calls back
 * into handleTaskState. When a task reaches the install status, the APK is offered for install and
 * the item recorded in pendingItems at enqueue time is looked up by URL to report statistics.
 */
package com.tencent.tms.search.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.engine.download.DownloadHelper;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.stat.StatisticsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public final class SearchDownloadManager {
   private static SearchDownloadManager instance = null;
   private Context context;
   /**
    * Items whose background download was queued, kept so reportInstall can match a finished task's
    * URL back to its package and rating; it is null until init runs, and while null, downloads
    * still start but no item is recorded.
    */
   private List pendingItems;
   /**
    * One listener instance is shared by every task this manager enqueues, so all callbacks reach
    * the same handleTaskState.
    */
   private DownloadTaskListener taskListener = new SearchDownloadListener(this);

   /**
    * Lazily creates the single instance; synchronized so that concurrent first calls cannot create
    * two.
    */
   public static synchronized SearchDownloadManager getInstance() {
      if(instance == null) {
         instance = new SearchDownloadManager();
      }

      return instance;
   }

   @SuppressLint({"UseSparseArrays"})
   public final void init(Context context) {
      this.context = context;
      this.pendingItems = new ArrayList();
   }

   public final void startDownload(AppItem item) {
      // Short-circuit evaluation stops at the first strategy that returns true;
      // downloadInBackground returns false only if it throws, so downloadWithHelper runs only
      // after both store launches fail and the background enqueue throws.
      if(!this.launchAppStoreByAction(item) && !this.launchAppStoreByView(item) && !this.downloadInBackground(item)) {
         this.downloadWithHelper(item);
      }

   }

   /**
    * Returns true once the store activity has started. An ActivityNotFoundException, raised when
    * nothing on the device handles the custom action, yields false so that the next strategy is
    * tried; the channel parameter is appended only when the item has a non-empty channel.
    */
   private boolean launchAppStoreByAction(AppItem item) {
      boolean launched = false;
      try {
         Intent intent = new Intent("com.tencent.qrom.tms.appstore.ACTION_PUSH");
         StringBuilder builder = new StringBuilder("tmast://download?sdcardlink=sdcardlink");
         builder.append("&pname=");
         builder.append(item.packageName);
         builder.append("&oplist=3");
         builder.append("&from_action=true");
         builder.append("&actionflag=3");
         builder.append("&via=ANDROIDQLIFANGJJ.YYB.SDOWNLOAD");
         String channelId = item.channel;
         if(!TextUtils.isEmpty(channelId)) {
            builder.append("&channelid=" + channelId);
         }

         intent.setData(Uri.parse(builder.toString()));
         this.context.startActivity(intent);
         launched = true;
      } catch (ActivityNotFoundException e) {
         // no app handles this intent
      }

      return launched;
   }

   /**
    * Builds the same store link as launchAppStoreByAction but sends it as a generic VIEW intent,
    * so any activity registered for the tmast scheme can answer.
    */
   private boolean launchAppStoreByView(AppItem item) {
      boolean launched = false;
      try {
         Intent intent = new Intent("android.intent.action.VIEW");
         StringBuilder builder = new StringBuilder("tmast://download?sdcardlink=sdcardlink");
         builder.append("&pname=");
         builder.append(item.packageName);
         builder.append("&oplist=3");
         builder.append("&from_action=true");
         builder.append("&actionflag=3");
         builder.append("&via=ANDROIDQLIFANGJJ.YYB.SDOWNLOAD");
         String channelId = item.channel;
         if(!TextUtils.isEmpty(channelId)) {
            builder.append("&channelid=" + channelId);
         }

         // The statistics event is sent before the activity starts, so it is counted even when no
         // activity is found and false is returned.
         StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_18");
         intent.setData(Uri.parse(builder.toString()));
         this.context.startActivity(intent);
         launched = true;
      } catch (ActivityNotFoundException e) {
         // no app handles this intent
      }

      return launched;
   }

   /**
    * Maps the download status to a local state: 0 or 2 become 0, 3 becomes 1, 4 becomes 2, 5 and 7
    * become 3, 6 becomes 4, and any other status or a null task becomes 5. Only state 2 leads to
    * any work, so status 4 is the one status that installs the file.
    */
   final void handleTaskState(String url, int extra, DownloadTask task) {
      int state;
      if(task != null) {
         int status = task.getStatus();
         if(status != 0 && status != 2) {
            if(status == 3) {
               state = 1;
            } else if(status == 4) {
               state = 2;
            } else if(status == 5) {
               state = 3;
            } else if(status == 6) {
               state = 4;
            } else if(status == 7) {
               state = 3;
            } else {
               state = 5;
            }
         } else {
            state = 0;
         }
      } else {
         state = 5;
      }

      switch(state) {
      case 0:
      case 1:
      case 3:
      case 4:
      default:
         break;
      case 2:
         // The downloaded file is rebuilt from the task's directory and file name; install and
         // statistics run only if that file exists, so a deleted or moved file is ignored without
         // notice.
         String dirPath = task.getDirPath();
         String fileName = task.getFileName();
         File file = new File(dirPath, fileName);
         if(file.exists()) {
            FileUtils.startInstallIntent(this.context, file);
            this.reportInstall(task);
         }
      }

   }

   /**
    * Finds the first pending item whose downloadUrl equals the task URL and reports its package
    * name, a comma, then its rating. Any exception during the lookup or the report is caught and
    * printed, so the install that handleTaskState already started is not interrupted.
    */
   private void reportInstall(DownloadTask task) {
      try {
         if(task != null) {
            if(this.pendingItems != null && this.pendingItems.size() != 0) {
               String url = task.getUrl();
               if(!TextUtils.isEmpty(url)) {
                  AppItem item = null;

                  int index;
                  for(index = 0; index < this.pendingItems.size(); ++index) {
                     AppItem candidate = (AppItem)this.pendingItems.get(index);
                     if(candidate != null && candidate.downloadUrl.equals(url)) {
                        item = candidate;
                        break;
                     }
                  }

                  StringBuilder value = new StringBuilder();
                  value.append(item.packageName);
                  value.append(",");
                  value.append(item.rating);
                  StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_132", value.toString());
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns true after the task is handed to LauncherDownloadManager, and false only when an
    * exception is thrown along the way, for example from a null download URL reaching split.
    */
   private boolean downloadInBackground(AppItem item) {
      boolean started = true;

      try {
         String url = item.downloadUrl;
         // An existing task for the same URL is only logged; a new task is still created and added
         // below.
         DownloadTask existingTask = LauncherDownloadManager.getInstance(this.context).getTaskByUrl(url);
         if(existingTask != null) {
            QRomLog.d("SearchDownloadManager", "task status : " + existingTask.getStatus());
         }

         // the file name is the value of the first query parameter
         String fileName = null;
         String[] urlParts = url.split("\\?");
         if(urlParts != null && urlParts.length >= 2) {
            String[] params = urlParts[1].split("&");
            if(params != null && params.length > 0) {
               String[] pair = params[0].split("=");
               if(pair != null && pair.length >= 2) {
                  fileName = pair[1];
               }
            }
         }

         if(fileName != null) {
            // Keeping only the last path segment turns dl/app.apk into app.apk, so the file is
            // placed directly in the download directory.
            fileName = new File(fileName).getName();
         }

         if(TextUtils.isEmpty(fileName)) {
            // A URL with no query, or whose first parameter has no value, falls back to the MD5
            // hex of the whole URL, so the same URL always maps to the same file name.
            fileName = StringUtils.md5Hex(url);
         }

         // A name such as app becomes app.apk, while app.apk is left unchanged.
         if(!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
         }

         QRomLog.d("SearchDownloadManager", "fileName : " + fileName);
         DownloadTask task = new DownloadTask();
         // A freshly constructed task may have no directory yet, in which case the launcher's
         // download directory is used.
         if(StringUtils.isEmpty(task.getDirPath())) {
            task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
         }

         task.setUrl(url);
         task.setTitle(item.name);
         task.setFileName(fileName);
         task.setModelType("task_type_no_download_manager_page");
         task.setExtraData(buildExtraData(item.packageName));
         task.setFileSize(item.updateTime);
         task.setIconUrl("URL:" + item.iconUrl);
         task.setPackageName(item.packageName);
         File file = new File(task.getDirPath(), task.getFileName());
         // A leftover file at the target path is deleted so the new download does not start
         // against an old file of the same name.
         if(file.exists()) {
            file.delete();
         }

         Toast.makeText(this.context, R.string.search_download_start_toast, Toast.LENGTH_SHORT).show();
         // Registering taskListener routes this task's state changes to handleTaskState, and
         // recording the item afterwards lets reportInstall find it by URL once the install status
         // arrives.
         LauncherDownloadManager.getInstance(this.context).addTask(task, this.taskListener);
         if(this.pendingItems != null) {
            this.pendingItems.add(item);
         }
      } catch (Exception e) {
         e.printStackTrace();
         started = false;
      }

      return started;
   }

   /**
    * Tags the task with the package name; for example, com.example.app becomes
    * OPT_com.example.app.
    */
   private static String buildExtraData(String packageName) {
      return "OPT_" + packageName;
   }

   /**
    * Last resort: does nothing unless the URL, name and package name are all non-empty, and saves
    * the file as the package name plus .apk.
    */
   private void downloadWithHelper(AppItem item) {
      if(!TextUtils.isEmpty(item.downloadUrl) && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.packageName)) {
         DownloadHelper helper = DownloadHelper.getInstance(this.context);
         helper.download(item.name, item.downloadUrl, item.packageName + ".apk");
         helper.start();
      }
   }
}
