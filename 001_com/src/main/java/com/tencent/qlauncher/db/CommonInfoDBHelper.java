/*
 * Opens common_info.db at schema version 11, holding one smtt_crash table. It wraps the writable
 * database in small insert, query, delete, update and transaction calls for CommonInfoProvider.
 * Every call goes through getWritableDatabase, which SQLiteOpenHelper opens on first use and which
 * creates or upgrades the schema at that point.
 */
package com.tencent.qlauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonInfoDBHelper extends SQLiteOpenHelper {

 public CommonInfoDBHelper(Context context) {
  super(context, "common_info.db", null, 11);
 }

 public void onCreate(SQLiteDatabase db) {
  db.execSQL("CREATE TABLE IF NOT EXISTS smtt_crash ( id INTEGER PRIMARY KEY autoincrement, datetime TEXT, type TEXT, message TEXT, model_type INTEGER, state TEXT, count INTEGER, extra TEXT, version_info TEXT);");
  
 }

 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  // Any upgrade, from any older version, drops smtt_crash and recreates it, so stored rows are
  // lost.
  recreateTables(db, oldVersion, newVersion);
 }

 /**
  * This empty override replaces SQLiteOpenHelper's default, which throws on a downgrade; a newer
  * file is opened with its schema untouched.
  */
 @Override
 public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 }

 private static void recreateTables(SQLiteDatabase db, int oldVersion, int newVersion) {
  db.execSQL("DROP TABLE IF EXISTS smtt_crash");
  db.execSQL("CREATE TABLE IF NOT EXISTS smtt_crash ( id INTEGER PRIMARY KEY autoincrement, datetime TEXT, type TEXT, message TEXT, model_type INTEGER, state TEXT, count INTEGER, extra TEXT, version_info TEXT);");

 }

 public final int insertRow(String table, ContentValues values) {
  SQLiteDatabase db = getWritableDatabase();
  // SQLiteDatabase.insert returns a long row id, or -1 on failure; it is narrowed to int here.
  return (int) db.insert(table, null, values);
 }

 public final Cursor queryRows(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
  SQLiteDatabase db = getWritableDatabase();

  return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
 }

 public final int deleteRows(String table, String clause, String[] clauseArgs) {
  SQLiteDatabase db = getWritableDatabase();
  return db.delete(table, clause, clauseArgs);
 }

 public final int updateRows(String table, ContentValues values, String clause, String[] clauseArgs) {
  SQLiteDatabase db = getWritableDatabase();
  return db.update(table, values, clause, clauseArgs);
 }

 /**
  * Callers must pair this with endTransaction and call markTransactionSuccessful in between for
  * the changes to be committed.
  */
 public final void beginTransaction() {
  SQLiteDatabase db = getWritableDatabase();
  db.beginTransaction();
 }

 public final void markTransactionSuccessful() {
  SQLiteDatabase db = getWritableDatabase();
  db.setTransactionSuccessful();
 }

 public final void endTransaction() {
  SQLiteDatabase db = getWritableDatabase();
  db.endTransaction();
 }

}
