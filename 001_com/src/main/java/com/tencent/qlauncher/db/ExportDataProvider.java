/*
 * Answers queries whose URI path names an export action. It copies the launcher or settings
 * database files, or the guid bytes, into tencent/qube/export on external storage, or it posts a
 * destroy task. Copy actions return a one-column RESULT cursor holding 1 on success and 0
 * otherwise; all writing methods and getType throw.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.remote.wup.config.WupClientConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExportDataProvider extends ContentProvider {
 public static final String authority = AppConstants.packageName + ".db.ExportDataProvider";

 /**
  * Bound to the main looper, so the destroy task runs on the main thread whichever thread calls
  * query.
  */
 private final Handler handler = new Handler(Looper.getMainLooper());

 private static final String OP_DESTORY = "/op/destory";
 private static final String LAUNCHER_DB = "/db/launcher";
 private static final String SETTING_DB = "/db/setting";
 private static final String EXPORT_GUID = "/data/guid";

 public static final Uri exportUri = Uri.parse("content://" + authority);

 @Override
 public boolean onCreate() {
  return true;
 }

 @Override
 public Uri insert(Uri uri, ContentValues values) {
     throw new UnsupportedOperationException();
 }

 @Override
 public Cursor query(Uri uri, String[] projection, String selection,
   String[] selectionArgs, String sortOrder) {

  Cursor result = null;
  boolean isSucess = false;
  String path = uri.getPath();

  ApplicationInfo info = getContext().getApplicationInfo();
  File fileDir = new File(info.dataDir, "databases");
  // Created on every query before the path is checked, so even the destroy and unknown paths make
  // the directory.
  File extDir = new File(Environment.getExternalStorageDirectory(), "/tencent/qube/export/");
  if (!extDir.exists()) {
   extDir.mkdirs();
  }

  if (TextUtils.equals(path, OP_DESTORY)) {
   // Runs DestroyRunnable after 1500 ms and returns a null cursor, since result is never set on
   // this path.
   handler.postDelayed(new DestroyRunnable(this), 1500);
  } else if (TextUtils.equals(path, LAUNCHER_DB)
    || TextUtils.equals(path, SETTING_DB)) {
   String name = TextUtils.equals(path, LAUNCHER_DB) ? "launcher.db" : "settings.db";
   // Lists the databases folder with NameFilter for the chosen name. listFiles gives null if the
   // folder is missing, which leaves the result at 0.
   File[] files = fileDir.listFiles(new NameFilter(this, name));

   if (files != null && files.length > 0) {
    InputStream in = null;
    try {
     // Each matching file is copied under its own name. The first exception ends the loop and
     // leaves RESULT at 0, even if earlier files were already copied.
     for (File from : files) {
      in = new FileInputStream(from);
      StorageUtils.copyStream(in, new FileOutputStream(new File(extDir, from.getName())));
     }
     isSucess = true;
    } catch (Exception e) {
     // ignore
    } finally {
     if (in != null) {
      try {
       in.close();
      } catch (IOException e) {
       e.printStackTrace();
      }
     }
    }
   }
   result = new MatrixCursor(new String[] { "RESULT" });
   ((MatrixCursor) result).addRow(new Object[] { isSucess ? 1 : 0 });
  } else if (TextUtils.equals(path, EXPORT_GUID)) {
   // Writes the raw guid bytes to a file in the export folder named like StorageUtils.getGuidFile,
   // not to that file's own path.
   byte[] guid = WupClientConfig.getInstance().getGuidBytes();
   File to = StorageUtils.getGuidFile();
   ByteArrayInputStream in = null;
   FileOutputStream output = null;
   try {
    in = new ByteArrayInputStream(guid);
    output = new FileOutputStream(new File(extDir, to.getName()));
    StorageUtils.copyStream(in, output);
    isSucess = true;
   } catch (Exception e) {
    // ignore
   }
   result = new MatrixCursor(new String[] { "RESULT" });
   ((MatrixCursor) result).addRow(new Object[] { isSucess ? 1 : 0 });
  }

  return result;
 }

 @Override
 public int update(Uri uri, ContentValues values, String selection,
   String[] selectionArgs) {
  throw new UnsupportedOperationException();
 }

 @Override
 public int delete(Uri uri, String selection, String[] selectionArgs) {
  throw new UnsupportedOperationException();
 }

 @Override
 public String getType(Uri uri) {
  throw new UnsupportedOperationException();
 }

}
