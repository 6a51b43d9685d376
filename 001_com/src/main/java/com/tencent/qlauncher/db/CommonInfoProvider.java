/*
 * Exposes the smtt_crash table of CommonInfoDBHelper as a content provider. Each call maps its URI
 * to a table name through the static UriMatcher. An unknown URI yields null or 0 without touching
 * the database, and database exceptions in insert, delete and update are logged and turned into
 * the same empty results. applyBatch wraps a whole batch in one helper transaction.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class CommonInfoProvider extends ContentProvider {

  public static final String authority = AppConstants.packageName + ".db.CommonInfoProvider";
  /**
   * Clients use this URI for every operation; it is the only path the matcher knows.
   */
  public static final Uri crashUri = Uri.parse("content://" + authority + "/smtt_crash");

 private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
 private CommonInfoDBHelper dbHelper;

 static {
  // Code 2 is the one value getTableName maps to smtt_crash; any other path matches NO_MATCH and
  // gives null.
  uriMatcher.addURI(authority, "smtt_crash", 2);
 }

 public boolean onCreate() {
  dbHelper = new CommonInfoDBHelper(getContext());
  return true;
 }

 private static String getTableName(Uri uri) {
  String tableName = null;
  if (uri != null) {
   switch (uriMatcher.match(uri)) {
    case 2:
     tableName = "smtt_crash";
     break;
   }
  }
  return tableName;
 }

 public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
  Cursor result = null;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
     result = dbHelper.queryRows(tableName, projection, selection, selectionArgs, sortOrder);
   }
  }
  return result;
 }

 public String getType(Uri uri) {
  return null;
 }

 public Uri insert(Uri uri, ContentValues values) {
  Uri result = null;
  if (dbHelper != null) {
   long rowId = 0;
   String tableName = getTableName(uri);
      if (!TextUtils.isEmpty(tableName)) {
    try {
     rowId = dbHelper.insertRow(tableName, values);
    } catch (Exception e) {
     QRomLog.e("CommonInfoProvider", "insert exception:" + e);
    }
   }
   // insertRow returns -1 on failure and the catch leaves 0, so only a positive id builds a
   // result, such as .../smtt_crash/5 for id 5.
   if (rowId > 0) {
    result = ContentUris.withAppendedId(uri, rowId);
   }
  }
  return result;
 }

 public int delete(Uri uri, String where, String[] selectionArgs) {
  int result = 0;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
    try {
     result = dbHelper.deleteRows(tableName, where, selectionArgs);
    } catch (Exception e) {
     QRomLog.e("CommonInfoProvider", "delete exception:" + e);
    }
   }
  }
  return result;
 }

 public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
  int result = 0;
  if (dbHelper != null) {
   String tableName = getTableName(uri);
   if (!TextUtils.isEmpty(tableName)) {
    try {
     result = dbHelper.updateRows(tableName, values, where, selectionArgs);
    } catch (Exception e) {
     QRomLog.e("CommonInfoProvider", "update exception" + e);
    }
   }
  }
  return result;
 }

 @Override
 public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
  QRomLog.d("====", "applyBatch() operations size = " + operations.size());
  ContentProviderResult[] operationResult = null;
  if (dbHelper != null) {
   // The base applyBatch calls this provider's insert, update and delete, which use the same
   // helper, so they join this transaction. If an operation throws, endTransaction runs without
   // the success mark and the whole batch rolls back.
   dbHelper.beginTransaction();
   try {
    operationResult = super.applyBatch(operations);
    dbHelper.markTransactionSuccessful();
   } finally {
    dbHelper.endTransaction();
   }
  }
  return operationResult;
 }

}
