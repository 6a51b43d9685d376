/*
 * Keeps an in-memory cache of the all_app table's rows as AppUsageRecord objects, keyed by row id,
 * and writes changes back in batches. loadAll fills the cache from the database. The getters and
 * finders read the cache first and query the database only when the cache is empty or has no
 * match, caching whatever they read. saveItem and updateItem put the record in the cache at once
 * and queue the database change: inserts as full rows, updates as time and click count only. Once
 * eight changes are pending, flushPending writes inserts and then updates, each list in its own
 * transaction, and both write paths end by refreshing AppSectionIndex.
 */
package com.tencent.qlauncher.allapps.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.allapps.index.AppUsageRecord;
import com.tencent.qlauncher.db.DbUtils;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Every cache read or write synchronizes on itemCache; the two queues are thread-safe on their
 * own, so they are used without that lock.
 */
public final class AllAppDataHelper {
    private Context context = null;
    private LauncherDBHelper dbHelper = null;
    /**
     * Maps a row id (boxed Long) to its AppUsageRecord; a record may be complete or, when it came
     * from querySummaries, hold only the summary columns.
     */
    private final Map itemCache = new HashMap();
    /**
     * Full ContentValues rows waiting to be inserted; an insert replaces any row with the same
     * _id.
     */
    private final BlockingQueue pendingInserts = new LinkedBlockingQueue();
    /**
     * PendingUpdate entries, each setting columns on one row chosen by id.
     */
    private final BlockingQueue pendingUpdates = new LinkedBlockingQueue();
    /**
     * Built during field initialization but started only at the end of the constructor, after
     * context and dbHelper are set.
     */
    private final Thread writerThread = new WriterThread(this);

    public AllAppDataHelper() {
        this.context = LauncherApp.getInstance();
        this.dbHelper = LauncherDBHelper.getInstance(this.context);
        this.writerThread.start();
    }

    /**
     * Reads every all_app row into the cache through cacheRow, returning silently when
     * openDatabase gives null. An Exception is logged and the cursor closed, and rows cached
     * before the failure stay cached.
     */
    final void loadAll() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // cacheRow reads columns by position, so the order of this SELECT list must stay in
            // step with the indexes used there.
            cursor = db.rawQuery("SELECT _id , packageName , className , time , uri , item_type , click_times , update_H5_url , update_YYB_url , cur_version , online_version , manifest_md5 FROM " + "all_app", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    cacheRow(cursor);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }

    /**
     * Tries getReadableDatabase up to three times and returns null if every try fails.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        boolean opened = false;
        int attempts = 0;
        while (!opened && attempts < 3) {
            try {
                try {
                    db = this.dbHelper.getReadableDatabase();
                    opened = true;
                } catch (Exception e) {
                    // Only a failed open counts toward the limit, and the 500 ms sleep spaces the
                    // retries, so the worst case is three failures and about 1.5 s before null is
                    // returned.
                    attempts++;
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return db;
    }

    /**
     * Adds the cursor's current row unless its id is already cached, so a record already in
     * memory, possibly saved but not yet flushed, wins over the database copy.
     */
    private void cacheRow(Cursor cursor) {
        synchronized (this.itemCache) {
            if (!this.itemCache.containsKey(Long.valueOf(cursor.getLong(0)))) {
                AppUsageRecord appUsageRecord = new AppUsageRecord();
                appUsageRecord.rowId = cursor.getLong(0);
                appUsageRecord.packageName = cursor.getString(1);
                appUsageRecord.className = cursor.getString(2);
                appUsageRecord.lastUsed = cursor.getLong(3);
                appUsageRecord.uri = cursor.getString(4);
                appUsageRecord.type = cursor.getInt(5);
                appUsageRecord.useCount = cursor.getLong(6);
                appUsageRecord.label = cursor.getString(7);
                appUsageRecord.iconName = cursor.getString(8);
                appUsageRecord.page = cursor.getInt(9);
                appUsageRecord.position = cursor.getInt(10);
                appUsageRecord.title = cursor.getString(11);
                this.itemCache.put(appUsageRecord.rowId, appUsageRecord);
            }
        }
    }

    /**
     * Inserts all rows in one transaction; an empty list does nothing.
     */
    private void flushInserts(List list) {
        if (!list.isEmpty()) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                Iterator it = list.iterator();
                int i = 0;
                while (it.hasNext()) {
                    // CONFLICT_REPLACE turns an insert for an existing _id into a replacement of
                    // that row.
                    DbUtils.insertWithOnConflict(db, "all_app", (ContentValues) it.next(), SQLiteDatabase.CONFLICT_REPLACE);
                    // The counter yields first after the 21st row (i runs 0 to 20), then after
                    // every 20 more. Each yield commits the rows so far and lets other threads use
                    // the database, so a later failure rolls back only the rows since the last
                    // yield.
                    if (i >= 20) {
                        i = 0;
                        db.yieldIfContendedSafely();
                    }
                    i++;
                }
                // Reached only when every row went through; without it endTransaction rolls back
                // the rows written since the last yield.
                db.setTransactionSuccessful();
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            } catch (Exception e) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }
            } catch (Throwable t) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }
                throw t;
            }
        }
    }

    /**
     * Same transaction, yield and error handling as flushInserts, but each entry updates the row
     * whose _id equals its itemId; an id with no row changes nothing.
     */
    private void flushUpdates(List list) {
        if (!list.isEmpty()) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                Iterator it = list.iterator();
                int i = 0;
                while (it.hasNext()) {
                    PendingUpdate pendingUpdate = (PendingUpdate) it.next();
                    DbUtils.update(db, "all_app", pendingUpdate.values, "_id = ?", new String[]{String.valueOf(pendingUpdate.itemId)});
                    if (i >= 20) {
                        i = 0;
                        db.yieldIfContendedSafely();
                    }
                    i++;
                }
                db.setTransactionSuccessful();
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            } catch (Exception e) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }
            } catch (Throwable t) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }
                throw t;
            }
        }
    }

    /**
     * Drains each queue into a list and writes it on whatever thread calls this. Inserts go first,
     * so an update queued for a row whose insert is still pending finds that row.
     */
    final void flushPending() {
        List batch = new ArrayList();
        if (!this.pendingInserts.isEmpty()) {
            // Entries added by other threads while this loop runs are taken as well; it stops the
            // first time the queue is seen empty.
            while (this.pendingInserts.peek() != null) {
                batch.add(this.pendingInserts.poll());
            }
        }
        if (!batch.isEmpty()) {
            flushInserts(batch);
        }
        batch = new ArrayList();
        if (!this.pendingUpdates.isEmpty()) {
            while (this.pendingUpdates.peek() != null) {
                batch.add(this.pendingUpdates.poll());
            }
        }
        if (!batch.isEmpty()) {
            flushUpdates(batch);
        }
    }

    /**
     * Saves every field of the record as one row; a null record throws IllegalArgumentException
     * before anything is queued.
     */
    public final void saveItem(AppUsageRecord appUsageRecord) {
        if (appUsageRecord == null) {
            throw new IllegalArgumentException("AllAppDataHelper: item is null");
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(appUsageRecord.rowId));
        contentValues.put("time", Long.valueOf(appUsageRecord.lastUsed));
        contentValues.put("packageName", appUsageRecord.packageName);
        contentValues.put("className", appUsageRecord.className);
        contentValues.put("uri", appUsageRecord.uri);
        contentValues.put("item_type", Integer.valueOf(appUsageRecord.type));
        contentValues.put("click_times", Long.valueOf(appUsageRecord.useCount));
        contentValues.put("update_H5_url", appUsageRecord.label);
        contentValues.put("update_YYB_url", appUsageRecord.iconName);
        contentValues.put("cur_version", Integer.valueOf(appUsageRecord.page));
        contentValues.put("online_version", Integer.valueOf(appUsageRecord.position));
        contentValues.put("manifest_md5", appUsageRecord.title);
        // Queued rows are written in one batch once enough changes are pending
        if (this.pendingInserts.add(contentValues)) {
            synchronized (this.itemCache) {
                this.itemCache.put(appUsageRecord.rowId, appUsageRecord);
            }
            // Example: with 5 inserts and 3 updates queued, this sum is 8, and the flush runs
            // right here on the caller's thread.
            if (this.pendingInserts.size() + this.pendingUpdates.size() >= 8) {
                flushPending();
            }
        } else {
            DbUtils.insert(this.dbHelper.getWritableDatabase(), "all_app", contentValues);
        }
        AppSectionIndex.getInstance(this.context).refresh();
    }

    /**
     * Returns the records with a non-zero useCount, newest lastUsed first.
     */
    public final List getClickedItems() {
        List items;
        synchronized (this.itemCache) {
            // A non-empty cache is taken as complete. If it holds no clicked record, the result is
            // an empty list and the database is not read.
            if (this.itemCache != null && !this.itemCache.isEmpty()) {
                items = new ArrayList();
                for (AppUsageRecord appUsageRecord : (Collection<AppUsageRecord>) this.itemCache.values()) {
                    if (appUsageRecord.useCount != 0L) {
                        items.add(appUsageRecord);
                    }
                }
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // Newest lastUsed first, matching the time DESC order of the database path.
                Collections.sort(items, new ItemTimeComparator(this));
                return items;
            }
        }
        // Cache empty: the query also puts each row it reads into the cache.
        items = queryItems("click_times <> 0", null, "time DESC");
        return items;
    }

    /**
     * Same flow as getClickedItems, but returns AppShortcutInfo copies carrying id, names, uri,
     * type and lastStartTime.
     */
    public final List getClickedSummaries() {
        List summaries;
        synchronized (this.itemCache) {
            if (this.itemCache != null && !this.itemCache.isEmpty()) {
                summaries = new ArrayList();
                for (AppUsageRecord appUsageRecord : (Collection<AppUsageRecord>) this.itemCache.values()) {
                    if (appUsageRecord.useCount != 0L) {
                        AppShortcutInfo appShortcutInfo = new AppShortcutInfo();
                        appShortcutInfo.id = appUsageRecord.rowId;
                        appShortcutInfo.packageName = appUsageRecord.packageName;
                        appShortcutInfo.className = appUsageRecord.className;
                        appShortcutInfo.uriString = appUsageRecord.uri;
                        appShortcutInfo.itemType = appUsageRecord.type;
                        appShortcutInfo.lastStartTime = appUsageRecord.lastUsed;
                        summaries.add(appShortcutInfo);
                    }
                }
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(summaries, new SummaryTimeComparator(this));
                return summaries;
            }
        }
        summaries = querySummaries("click_times <> 0", null, "time DESC");
        return summaries;
    }

    /**
     * Reads every matching row into a full record, replacing any cached record with the same id.
     * An exception ends the read and returns the rows gathered so far.
     */
    private List queryItems(String selection, String[] selectionArgs, String orderBy) {
        List items = new ArrayList();
        String[] columns = new String[]{"_id", "packageName", "className", "time", "uri", "item_type", "click_times", "update_H5_url", "update_YYB_url", "cur_version", "online_version", "manifest_md5"};
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(this.dbHelper.getReadableDatabase(), "all_app", columns, selection, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int[] columnIndexes = new int[12];
                resolveColumnIndexes(cursor, columns, columnIndexes);
                do {
                    AppUsageRecord appUsageRecord = new AppUsageRecord();
                    appUsageRecord.rowId = cursor.getLong(columnIndexes[0]);
                    appUsageRecord.packageName = cursor.getString(columnIndexes[1]);
                    appUsageRecord.className = cursor.getString(columnIndexes[2]);
                    appUsageRecord.lastUsed = cursor.getLong(columnIndexes[3]);
                    appUsageRecord.uri = cursor.getString(columnIndexes[4]);
                    try {
                        // A NULL or non-numeric item_type makes parseInt throw; that row gets type
                        // 0 and reading goes on. For example, a NULL column gives getString null,
                        // so the type becomes 0.
                        appUsageRecord.type = Integer.parseInt(cursor.getString(columnIndexes[5]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        appUsageRecord.type = 0;
                    }
                    appUsageRecord.useCount = cursor.getLong(columnIndexes[6]);
                    appUsageRecord.label = cursor.getString(columnIndexes[7]);
                    appUsageRecord.iconName = cursor.getString(columnIndexes[8]);
                    appUsageRecord.page = cursor.getInt(columnIndexes[9]);
                    appUsageRecord.position = cursor.getInt(columnIndexes[10]);
                    appUsageRecord.title = cursor.getString(columnIndexes[11]);
                    items.add(appUsageRecord);
                    synchronized (this.itemCache) {
                        this.itemCache.put(appUsageRecord.rowId, appUsageRecord);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Selection arguments are ignored, as in queryItems. Cached records created here hold only id,
     * names, uri, type, lastUsed and useCount.
     */
    private List querySummaries(String selection, String[] selectionArgs, String orderBy) {
        List summaries = new ArrayList();
        String[] columns = new String[]{"_id", "packageName", "className", "time", "uri", "item_type", "click_times"};
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(this.dbHelper.getReadableDatabase(), "all_app", columns, selection, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int[] columnIndexes = new int[7];
                resolveColumnIndexes(cursor, columns, columnIndexes);
                do {
                    AppShortcutInfo appShortcutInfo = new AppShortcutInfo();
                    appShortcutInfo.id = cursor.getLong(columnIndexes[0]);
                    appShortcutInfo.packageName = cursor.getString(columnIndexes[1]);
                    appShortcutInfo.className = cursor.getString(columnIndexes[2]);
                    appShortcutInfo.uriString = cursor.getString(columnIndexes[4]);
                    appShortcutInfo.lastStartTime = cursor.getLong(columnIndexes[3]);
                    // Unlike queryItems, a bad item_type here throws out of the loop into the
                    // outer catch, ending the read with the summaries gathered so far.
                    appShortcutInfo.itemType = Integer.parseInt(cursor.getString(columnIndexes[5]));
                    summaries.add(appShortcutInfo);
                    synchronized (this.itemCache) {
                        AppUsageRecord appUsageRecord = new AppUsageRecord();
                        appUsageRecord.rowId = appShortcutInfo.id;
                        appUsageRecord.packageName = appShortcutInfo.packageName;
                        appUsageRecord.className = appShortcutInfo.className;
                        appUsageRecord.uri = appShortcutInfo.uriString;
                        appUsageRecord.type = appShortcutInfo.itemType;
                        appUsageRecord.lastUsed = appShortcutInfo.lastStartTime;
                        appUsageRecord.useCount = cursor.getLong(columnIndexes[6]);
                        // put overwrites, so a full cached record with this id is replaced by this
                        // partial one, and a later loadAll will not fill it in because cacheRow
                        // skips cached ids.
                        this.itemCache.put(appShortcutInfo.id, appUsageRecord);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return summaries;
    }

    /**
     * Returns the first cached record with this uri in map order, not by time; the database,
     * newest first, is asked only when no cached record matches. uri must not be null.
     */
    public final AppUsageRecord findByUri(String uri) {
        String[] selectionArgs = new String[]{uri};
        synchronized (this.itemCache) {
            if (this.itemCache != null && !this.itemCache.isEmpty()) {
                for (AppUsageRecord appUsageRecord : (Collection<AppUsageRecord>) this.itemCache.values()) {
                    if (uri.equals(appUsageRecord.uri)) {
                        return appUsageRecord;
                    }
                }
            }
        }
        return queryFirstItem("uri = ?", selectionArgs, "time DESC");
    }

    /**
     * Same lookup as findByUri, matching both packageName and className, which must be non-null.
     * Returns null when neither the cache nor the database has a match.
     */
    public final AppUsageRecord findByPackage(String packageName, String className) {
        String[] selectionArgs = new String[]{packageName, className};
        synchronized (this.itemCache) {
            if (this.itemCache != null && !this.itemCache.isEmpty()) {
                for (AppUsageRecord appUsageRecord : (Collection<AppUsageRecord>) this.itemCache.values()) {
                    if (packageName.equals(appUsageRecord.packageName) && className.equals(appUsageRecord.className)) {
                        return appUsageRecord;
                    }
                }
            }
        }
        return queryFirstItem("packageName = ? AND className = ?", selectionArgs, "time DESC");
    }

    /**
     * Reads only the first row of the ordered result, caches it and returns it, or returns null
     * when nothing matches.
     */
    private AppUsageRecord queryFirstItem(String selection, String[] selectionArgs, String orderBy) {
        String[] columns = new String[]{"_id", "packageName", "className", "time", "uri", "item_type", "click_times", "update_H5_url", "update_YYB_url", "cur_version", "online_version", "manifest_md5"};
        AppUsageRecord appUsageRecord = null;
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(this.dbHelper.getReadableDatabase(), "all_app", columns, selection, selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int[] columnIndexes = new int[12];
                resolveColumnIndexes(cursor, columns, columnIndexes);
                appUsageRecord = new AppUsageRecord();
                appUsageRecord.rowId = cursor.getLong(columnIndexes[0]);
                appUsageRecord.packageName = cursor.getString(columnIndexes[1]);
                appUsageRecord.className = cursor.getString(columnIndexes[2]);
                appUsageRecord.lastUsed = cursor.getLong(columnIndexes[3]);
                appUsageRecord.uri = cursor.getString(columnIndexes[4]);
                // If this throws, the catch below keeps the record already created here, so a
                // partly filled record is returned and not cached.
                appUsageRecord.type = Integer.parseInt(cursor.getString(columnIndexes[5]));
                appUsageRecord.useCount = cursor.getLong(columnIndexes[6]);
                appUsageRecord.label = cursor.getString(columnIndexes[7]);
                appUsageRecord.iconName = cursor.getString(columnIndexes[8]);
                appUsageRecord.page = cursor.getInt(columnIndexes[9]);
                appUsageRecord.position = cursor.getInt(columnIndexes[10]);
                appUsageRecord.title = cursor.getString(columnIndexes[11]);
                synchronized (this.itemCache) {
                    this.itemCache.put(appUsageRecord.rowId, appUsageRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appUsageRecord;
    }

    /**
     * Fills columnIndexes with the index of each named column; a missing column throws. If
     * columnIndexes is shorter, a new array is made that the caller never sees, so callers must pass
     * one at least as long as columns.
     */
    private static void resolveColumnIndexes(Cursor cursor, String[] columns, int[] columnIndexes) {
        if (cursor != null && columns.length > 0) {
            if (columnIndexes.length < columns.length) {
                columnIndexes = new int[columns.length];
            }
            for (int i = 0; i < columns.length; i++) {
                columnIndexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
            }
        }
    }

    /**
     * Writes contentValues to the row with this id at once, outside any batch.
     */
    private void updateRow(long rowId, ContentValues contentValues) {
        DbUtils.update(this.dbHelper.getWritableDatabase(), "all_app", contentValues, "_id = ?", new String[]{String.valueOf(rowId)});
    }

    /**
     * Persists only lastUsed and useCount; other changed fields live only in the cached record
     * until the full row is saved. The passed record replaces the cached one, and a null record
     * throws NullPointerException at the first field read.
     */
    public final void updateItem(AppUsageRecord appUsageRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", Long.valueOf(appUsageRecord.lastUsed));
        contentValues.put("click_times", Long.valueOf(appUsageRecord.useCount));
        if (this.pendingUpdates.add(new PendingUpdate(this, appUsageRecord.rowId, contentValues))) {
            synchronized (this.itemCache) {
                this.itemCache.put(appUsageRecord.rowId, appUsageRecord);
            }
            // Shares the threshold with saveItem: inserts and updates together count toward the
            // eight that trigger a flush.
            if (this.pendingInserts.size() + this.pendingUpdates.size() >= 8) {
                flushPending();
            }
        } else {
            updateRow(appUsageRecord.rowId, contentValues);
        }
        AppSectionIndex.getInstance(this.context).refresh();
    }
}
