/*
 * Serves the launcher, yiya and misc settings tables through a ContentProvider backed by an
 * in-memory cache, keyed by table and then by setting name. insert, and queries that miss the
 * cache, only enqueue SettingsWriteTask objects and update the cache right away, so readers see
 * new values before the database does. Queued tasks reach the database through writeRecord or
 * writeBatch, which are package-visible together with writeQueue, stopped and preloadFromDatabase
 * for the writer thread started in onCreate. operation_dump and shutdown drain the queue
 * themselves, and bulkInsert writes straight to the database.
 */
package com.tencent.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SettingsProvider extends ContentProvider
{
    /**
     * The settings authority string doubles as the broadcast action that insert sends when
     * param_need_notify is true.
     */
    public static final String ACTION_SETTINGS_CHANGED = SettingsManager.authority;
    public static final Uri CONTENT_URI = SettingsManager.contentUri;

    private SettingsDBHelper dbHelper;

    /**
     * Maps a table name to a LinkedHashMap of setting name to value. Every access synchronizes on
     * this outer map, because provider calls and the preload can run on different threads.
     */
    private final Map cache = new HashMap(32);

    /**
     * Pending SettingsWriteTask entries. The queue is created without a capacity bound, and insert
     * updates the cache only after its task has been added.
     */
    final BlockingQueue writeQueue = new LinkedBlockingQueue();

    private final Thread writerThread = new SettingsProviderThread(this);

    /**
     * Set by shutdown. preloadFromDatabase checks it between rows and after errors so it can stop
     * early.
     */
    volatile boolean stopped = false;

    public boolean onCreate()
    {
        this.dbHelper = new SettingsDBHelper(getContext());
        // dbHelper is assigned before the thread starts, so any call the thread makes into
        // writeRecord, writeBatch or preloadFromDatabase finds a helper.
        this.writerThread.start();
        return true;
    }

    public void shutdown()
    {
        this.stopped = true;
        this.writerThread.interrupt();
        // Whatever is still queued is written here one record at a time, with no shared
        // transaction, before super.shutdown().
        if (!this.writeQueue.isEmpty())
        {
            Object task;
            do
            {
                // The peek-then-poll loop ends as soon as the queue is empty. If another consumer
                // takes the last task between the two calls, poll returns null, which writeRecord
                // ignores.
                task = this.writeQueue.peek();
                if (task == null) break;
                task = this.writeQueue.poll();
                writeRecord((SettingsWriteTask)task);
            }
            while (true);
        }

        super.shutdown();
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The URI path must be exactly one segment: a table name or operation_dump, e.g. a path of
        // /misc.
        List segments = uri.getPathSegments();
        if ((segments == null) || (segments.size() != 1))
            throw new IllegalArgumentException("uri is illegal");

        String table = (String)segments.get(0);
        Cursor cursor;
        if (TextUtils.equals("operation_dump", table))// dump the settings of every module in one cursor
        {
            // Queued writes go in first, so the dump holds what the other reads see (the writer
            // thread holds them for its first 10 seconds).
            for (Object task; (task = this.writeQueue.poll()) != null;)
                writeRecord((SettingsWriteTask)task);
            // Each ? binds one module name in order, tagging rows with their source table. Because
            // the module column differs per table and names are unique within a table, UNION
            // merges no rows here.
            cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT ? AS module, name , value , need_backup FROM launcher UNION " +
                "SELECT ? AS module, name , value , need_backup FROM yiya UNION SELECT ? AS module, name , value , need_backup FROM misc", 
                new String[] { "launcher", "yiya", "misc" });
        }
        else
        {
            // Only selectionArgs[0] serves as the cache key, so the selection is expected to match
            // on name with a single placeholder. The selection text itself reaches only the
            // database query.
            if (TextUtils.isEmpty(selection))
                throw new IllegalArgumentException("selection is empty");

            if ((selectionArgs == null) || (selectionArgs.length != 1))
                throw new IllegalArgumentException("selectionArgs is illegal");

            if (!isSettingsTable(table))
                throw new IllegalArgumentException("uri is illegal");

            // A cache hit returns a two-column name/value cursor and ignores both sortOrder and
            // the projection.
            cursor = getCachedCursor(table, selectionArgs[0]);

            if (cursor == null)
            {
                // The caller's projection is replaced by COLUMNS, so column 1 is always value.
                cursor = this.dbHelper.getReadableDatabase().query(table, SettingsDBHelper.COLUMNS, selection, selectionArgs, null, null, sortOrder);
                // moveToFirst leaves the returned database cursor positioned on its first row.
                if ((cursor != null) && (cursor.moveToFirst()))
                {
                    putCache(table, selectionArgs[0], cursor.getString(1));
                }
                else
                {
                    // On a miss, this queues an insert of an empty value with conflict mode 4
                    // (CONFLICT_IGNORE), which keeps any row written in the meantime, and caches
                    // "". The first query for misc/foo returns an empty cursor; later queries
                    // return the row (foo, "").
                    ContentValues values = new ContentValues();
                    values.put("param_conflict_mode", Integer.valueOf(4));
                    values.put("name", selectionArgs[0]);
                    values.put("value", "");
                    this.writeQueue.add(new SettingsWriteTask(this, table, values));
                    putCache(table, selectionArgs[0], "");
                }
            }
        }
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        List segments = uri.getPathSegments();
        if ((segments == null) || (segments.size() != 1))
        {
            throw new IllegalArgumentException("uri is illegal");
        }
        // Both keys must be present, but value may still be null, and it is then cached as null.
        if ((values == null) || (!values.containsKey("name")) || (!values.containsKey("value")))
        {
            throw new IllegalArgumentException("values is illegal");
        }
        String table = (String)segments.get(0);
        if (!isSettingsTable(table))
        {
            throw new IllegalArgumentException("uri is illegal");
        }

        
        String name = values.getAsString("name");
        String value = values.getAsString("value");

        // param_need_notify and an optional param_conflict_mode travel inside the queued values
        // and are stripped before the database insert. Without a mode, the write replaces (5).
        Boolean notify = values.getAsBoolean("param_need_notify");
        Uri result = null;
        if (this.writeQueue.add(new SettingsWriteTask(this, table, values)))
        {
            // The cache takes the new value at once, so a following query sees it even while the
            // write is still queued.
            putCache(table, name, value);
            if ((notify != null) && (notify.booleanValue()))
            {
                Intent intent = new Intent(ACTION_SETTINGS_CHANGED);
                intent.putExtra("param_module", table);
                intent.putExtra("name", name);
                intent.putExtra("value", value);
                getContext().sendBroadcast(intent);
            }
            // The result is the table URI with the setting name appended. It stays null only if
            // the queue refuses the task.
            result = Uri.withAppendedPath(uri, name);
        }
        return result;
    }

    /**
     * Rows are never deleted or updated in place here; values change through insert, which
     * replaces by default.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Unsupported");
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Unsupported");
    }

    /**
     * Synchronous insert with replace (mode 5) in one transaction; each row names its table in
     * param_module, which is removed before insert. Any error rolls back and returns 0; otherwise
     * returns the row count. The database is opened again first: a restore writes back here
     * after putting another settings.db in place of the one opened (BackupManager).
     */
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        this.dbHelper.close();
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        db.beginTransaction();
        int insertedCount = 0;
        int opCount = 0;
        try
        {
            for (ContentValues stat : values)
            {
                if ((!stat.containsKey("param_module")) || (!stat.containsKey("name")) || (!stat.containsKey("value")))
                    throw new IllegalArgumentException("values is illegal");

                String table = stat.getAsString("param_module");
                if (!isSettingsTable(table))
                    throw new IllegalArgumentException("values is illegal");
                // Removing param_module keeps it from being inserted as a column. This edits the
                // caller's ContentValues in place, so a second call with the same array fails
                // validation.
                stat.remove("param_module");
                
                String name = stat.getAsString("name");
                String value = stat.getAsString("value");
                putCache(table, name, value);

                db.insertWithOnConflict(table, null, stat, 5);

                // opCount is tested before its increment, so the first yield follows the 21st row
                // and later ones every 20th (41st, 61st, ...).
                if (opCount >= 20)
                {
                    db.yieldIfContendedSafely();
                    opCount = 0;
                }
                opCount++;
            }
            // The count is the array length, not the per-row results of insertWithOnConflict.
            insertedCount = values.length;
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception ex)
            {
                
            }
        }
        return insertedCount;
    }

    /**
     * Allow-list of the three tables SettingsDBHelper creates. query, insert and bulkInsert reject
     * any other name before it reaches SQL or the cache.
     */
    private static boolean isSettingsTable(String table)
    {
        return TextUtils.equals("launcher", table) || TextUtils.equals("yiya", table)
            || TextUtils.equals("misc", table);
    }

    /**
     * Returns null when the table map or the key is missing. A key mapped to null still counts as
     * cached and yields a row with a null value.
     */
    private Cursor getCachedCursor(String table, String key)
    {
        MatrixCursor result = null;
        synchronized (this.cache)
        {
            Map tableCache = (Map)this.cache.get(table);
            if ((tableCache != null) && (tableCache.containsKey(key)))
            {
                // Cursor over a single cached row, built under the cache lock; the caller closes it.
                result = new MatrixCursor(SettingsDBHelper.COLUMNS);
                result.addRow(new Object[] { key, tableCache.get(key) });
            }
        }
        return result;
    }

    /**
     * Always overwrites, unlike putCacheIfAbsent, and creates the per-table map on first use.
     */
    private void putCache(String table, String key, String value)
    {
        synchronized (this.cache)
        {
            Map tableCache = (Map)this.cache.get(table);
            if (tableCache == null)
            {
                tableCache = new LinkedHashMap();
                this.cache.put(table, tableCache);
            }
            tableCache.put(key, value);
        }
    }

    /**
     * Fills the cache from launcher and misc (yiya is cached only through query and insert)
     * without replacing existing entries. Values set by insert or query before the preload reaches
     * them therefore win over older database rows.
     */
    final void preloadFromDatabase()
    {
        String[] tables = { "launcher", "misc" };
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            for (String table : tables)
            {
                Cursor cursor = null;
                try
                {
                    // The table names come from the fixed array above, so the concatenated SQL
                    // only ever names these two tables.
                    cursor = db.rawQuery("SELECT name , value FROM " + table, null);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        do
                        {
                            putCacheIfAbsent(table, cursor.getString(0), cursor.getString(1));
                        }
                        while ((!this.stopped) && (cursor.moveToNext()));
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // After an error the next table is still tried, unless the provider is
                    // stopping.
                    if (this.stopped)
                    {
                        return;
                    }
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
    }

    private void putCacheIfAbsent(String table, String key, String value)
    {
        synchronized (this.cache)
        {
            Map tableCache = (Map)this.cache.get(table);
            if (tableCache == null)
            {
                tableCache = new LinkedHashMap();
                this.cache.put(table, tableCache);
            }
            if (!tableCache.containsKey(key))
                tableCache.put(key, value);
        }
    }

    /**
     * Writes one queued task outside any transaction, using task.name as the table. The two param_
     * keys are removed because they are not columns, the conflict mode defaults to 5 (replace),
     * and database errors are swallowed.
     */
    void writeRecord(SettingsWriteTask task)
    {
        if (task == null)
            return;

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Integer confligMode = task.values.getAsInteger("param_conflict_mode");
        task.values.remove("param_conflict_mode");
        task.values.remove("param_need_notify");
        try
        {
            db.insertWithOnConflict(task.name, null, task.values, confligMode != null ? confligMode.intValue() : 5);
        }
        catch (Exception ex)
        {
            
        }
    }

    /**
     * Writes a list of tasks in one transaction, stripping the same keys and using the same
     * default mode as writeRecord. An exception stops the loop, and endTransaction without success
     * rolls back only the rows since the last yield, because yieldIfContendedSafely commits the
     * work so far when another thread is waiting for the database.
     */
    void writeBatch(List tasks)
    {
        if ((tasks == null) || (tasks.isEmpty()))
            return;

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        db.beginTransaction();
        int opCount = 0;
        try
        {
            for (Object item : tasks)
            {
                SettingsWriteTask task = (SettingsWriteTask)item;
                Integer confligMode = task.values.getAsInteger("param_conflict_mode");
                task.values.remove("param_conflict_mode");
                task.values.remove("param_need_notify");
                db.insertWithOnConflict(task.name, null, task.values, confligMode != null ? confligMode.intValue() : 5);
                if (opCount >= 20)
                {
                    db.yieldIfContendedSafely();
                    opCount = 0;
                }
                opCount++;
            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception ex)
            {
                
            }
        }
    }

    /**
     * Tries getReadableDatabase up to 3 times, pausing 500 ms after each failure (about 1.5 s at
     * most), and returns null if all three fail. preloadFromDatabase checks for that null.
     */
    private SQLiteDatabase openDatabase()
    {
        int attempts = 0;
        boolean readDbSuccess = false;
        SQLiteDatabase db = null;
        while ((!readDbSuccess) && (attempts < 3))
        {
            try
            {
                db = this.dbHelper.getReadableDatabase();
                readDbSuccess = true;
            }
            catch (Exception ex)
            {
                attempts++;
                try
                {
                    Thread.sleep(500L);
                }
                catch (InterruptedException e)
                {
                    // An interrupted sleep is only logged, which leaves the thread's interrupt
                    // status cleared, and the retries go on.
                    e.printStackTrace();
                }
                continue;
            }
        }
        return db;
    }
}
