/*
 * Content provider over two tables, items_operation and quality_app, in the database from
 * OperationDBHelper.getInstance. Each call resolves its URI to a table through UriMatcher codes 0
 * and 1 and goes straight to the helper's writable database. Unknown URIs and failures give null
 * or 0, and errors from insert, delete and update are logged, not thrown.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;

import qrom.component.log.QRomLog;

/**
 * No applyBatch override, so batches use ContentProvider's default, which applies each operation
 * on its own without a shared transaction.
 */
public class OperationProvider extends ContentProvider {

  public static final String authority = AppConstants.packageName + ".db.OperationProvider";
  public static final Uri itemsUri = Uri.parse("content://" + authority + "/items_operation");
  public static final Uri qualityAppUri = Uri.parse("content://" + authority + "/quality_app");

 private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
 /**
  * Set in onCreate; every operation checks it for null and returns an empty result if it is
  * missing.
  */
 private OperationDBHelper dbHelper;

 static {
  uriMatcher.addURI(authority, "items_operation", 0);
  uriMatcher.addURI(authority, "quality_app", 1);
 }

 public boolean onCreate() {

     dbHelper = OperationDBHelper.getInstance(getContext());
     return false;
 }

 private static String getTableName(Uri uri) {
     String tableName = null;
  if (uri != null) {
      // Code 0 maps to items_operation and 1 to quality_app; NO_MATCH falls through and leaves
      // null.
      switch (uriMatcher.match(uri)) {
          case 0:
              tableName = "items_operation";
              break;
          case 1:
              tableName = "quality_app";
              break;
      }
  }
  return tableName;
 }

 @Override
 public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
  Cursor result = null;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
    // Unlike the other operations, query has no catch, so a database error reaches the caller.
    result = dbHelper.getWritableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
   }
  }
  return result;
 }

 @Override
 public String getType(Uri uri) {
  return null;
 }

 @Override
 public Uri insert(Uri uri, ContentValues values) {
  Uri result = null;
  if (dbHelper != null) {
      long rowId = 0;
      String tableName = getTableName(uri);
      if (!TextUtils.isEmpty(tableName)) {
    try {
     rowId = dbHelper.getWritableDatabase().insert(tableName, null, values);
    } catch (Exception e) {
     QRomLog.e("OperationProvider", "insert exception:" + e);
    }
   }
   // A failed insert gives -1 from SQLiteDatabase or stays 0 after the catch, so only positive ids
   // become a URI such as .../quality_app/3.
   if (rowId > 0) {
    result = ContentUris.withAppendedId(uri, rowId);
   }
  }
  return result;
 }

 @Override
 public int delete(Uri uri, String where, String[] selectionArgs) {
  int result = 0;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
    try {
        result = dbHelper.getWritableDatabase().delete(tableName, where, selectionArgs);
    } catch (Exception e) {
     QRomLog.e("OperationProvider", "delete exception:" + e);
    }
   }
  }
  return result;
 }

 @Override
 public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
  int result = 0;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
    try {
        result = dbHelper.getWritableDatabase().update(tableName, values, where, selectionArgs);
    } catch (Exception e) {
     QRomLog.e("OperationProvider", "update exception" + e);
    }
   }
  }
  return result;
 }
}
