/*
 * Counts usage statistics per day in a fixed-size byte array, one two-byte counter per item, and
 * keeps each day's array in a file under the app's files directory in "stat". A single instance is
 * created by init for one stat type, which sets the file name suffix and the array size. That
 * instance is also registered for a broadcast that zeroes the cached counters. Counters are
 * incremented synchronously through logCount, while most other operations are wrapped in task
 * objects and posted to the main thread. When the day changes, the previous day's array is written
 * out before the new day's file is read, and saveData writes the current one.
 */
package com.tencent.qlauncher.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.StatDbWriter;
import com.tencent.qube.utils.QubeLog;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;

public class StatManager extends BroadcastReceiver {

    private static Handler mainHandler;
    /**
     * Set once by init; getInstance returns null until then, and logTimeSlot counts through it.
     */
    private static StatManager instance;

    public static String keySeparator = ":";

    public static StatManager getInstance() {
        return instance;
    }

    private Context context;

    private int statType = -1;

    private StatManager(Context ctx, int statType) {
        this.context = ctx;
        this.statType = statType;
        setStatName(statType);
        dataSize = getSlotSize(statType);
    }

    /**
     * Only the first call has an effect. Later calls with another stat type are ignored and the
     * first type is kept.
     */
    public static void init(Context ctx, int statType) {
        if (instance == null) {
            instance = new StatManager(ctx, statType);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.tencent.qlauncher.action.ACTION_CLEAR_STAT_DATA.qqlauncher");
            // The instance itself is the receiver, so onReceive clears its own cached array.
            ctx.registerReceiver(instance, filter);
        }
    }

    private static final String DATA_WRITE_TAG = "DATA WRITE:";

    String statName = "unknown";

    public final int getStatType() {
        return statType;
    }

    /**
     * Gives the bytes needed per day file: the item count times two, one short per counter, so
     * type 1 gives 311 × 2 = 622 bytes. An unlisted type gives 0, and a zero-length array makes
     * every increment a no-op.
     */
    private static int getSlotSize(int type) {
        int size = 0;
        switch (type) {
            case 1:
                size = 311;
                break;
            case 2:
                size = 26;
                break;
            case 3:
                size = 16;
                break;
            case 4:
                size = 3;
                break;
        }
        
        return size * 2;
    }

    /**
     * Uses its own case values, which differ from those in getSlotSize and setStatName. Unlisted
     * types give 0.
     */
    public static int getItemCount(int type) {
        int count = 0;
        switch (type) {
            case 0:
                count = 311;
                break;
            case 1:
                count = 26;
                break;
            case 2:
                count = 16;
                break;
            case 4:
                count = 19;
                break;
            case 5:
                count = 3;
                break;
        }
                 
        return count;
    }

    /**
     * For types outside 1–4, statName stays "unknown". writeFileAtomic refuses any file name
     * containing "unknown", so such an instance never writes counters to disk.
     */
    private void setStatName(int type) {
        switch (type) {
            case 1:
                statName = "launcher";
                break;
            case 2:
                statName = "browser";
                break;
            case 3:
                statName = "wallpaper";
                break;
            case 4:
                statName = "screenLock";
                break;
        }
    }

    /**
     * The day key whose counters statData now holds; null until the first increment.
     */
    String currentFileName = null;
    byte[] statData;
    private int dataSize = -1;
    long lastTime;

    long createTime = System.currentTimeMillis();
    long lastUpdateTime = System.currentTimeMillis();

    /**
     * Returns the counter array for a day key. On a new key, the old day's array is first written
     * to its own file so counts are not lost across midnight; then the new day's file is loaded.
     * If loading gives null, a zeroed array of dataSize is used.
     */
    private byte[] getDataForFile(String key) {
        if (!key.equals(currentFileName)) {
            String filename = buildFileName(statName, key);
            if (!TextUtils.isEmpty(currentFileName)) {
                String currfilename = buildFileName(statName, currentFileName);
                writeData(currfilename, statData);
            }

            statData = readFile(context, filename);
            currentFileName = key;
        }

        if (statData == null) {
            statData = new byte[dataSize];
        }

        return statData;
    }

    /**
     * reads the provided file from <filesDir>/stat
     */
    private byte[] readFile(Context context, String name) {
        byte[] data = null;
        File file = new File(getStatDir(context) + File.separator + name);
        // A file whose length differs from dataSize is deleted and null is returned, so the caller
        // starts that day from zero.
        if (file.exists() && file.length() != dataSize) {
            // the previous file has an unexpected size
            file.delete();
        } else {
            data = new byte[dataSize];
            // A missing file leaves the array zeroed; an existing file is read with a single call
            // into an array of its exact size.
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    is.read(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return data;
    }

    public final synchronized void logCount(int key) {
        QubeLog.debug("StatManager", "key = " + key);

        incrementCount(key, 1);
    }

    public static void countCrash() {
        Context context = LauncherApp.getInstance();
        try {
            // Crash counts live in shared preferences keyed by the day string, apart from the
            // byte-array files, so the clear broadcast does not touch them. commit writes
            // synchronously before returning.
            SharedPreferences prefs = context.getSharedPreferences("stat_crash_prefs", Context.MODE_PRIVATE);
            String date = StatUtils.formatDay(System.currentTimeMillis());
            int count = prefs.getInt(date, 0);
            prefs.edit().putInt(date, count + 1).commit();
        } catch (Exception e) {
            QubeLog.warn("StatManager", e.getMessage());
        }
    }

    public static void countBoot() {
        Context context = LauncherApp.getInstance();
        try {
            // The same per-day counter as countCrash, kept in its own preferences file.
            SharedPreferences prefs = context.getSharedPreferences("stat_boot_prefs", Context.MODE_PRIVATE);
            String date = StatUtils.formatDay(System.currentTimeMillis());
            int count = prefs.getInt(date, 0);
            prefs.edit().putInt(date, count + 1).commit();
        } catch (Exception e) {
            QubeLog.warn("StatManager", e.getMessage());
        }
    }

    /**
     * Saving is deferred to the main thread through post; the caller does not wait for it.
     */
    public final void logEvent(String eventId, String label) {
        post(new SaveStatTask(this, eventId, label));
    }

    /**
     * log the current time slot , (one slot time is 2h, begin from 0:00-24:00)
     */
    public final synchronized void logTimeSlot() {
        int slot = -1;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Each two-hour block maps to one item from 246 to 257; at 13:xx, 13 / 2 = 6 gives slot
        // 252. Every hour from 0 to 23 hits a case, so the slot > 0 check only guards the initial
        // -1.
        switch (hour / 2) {
            case 0: // 0:00-2:00
                slot = 246;
                break;
            case 1: // 2:00-4:00
                slot = 247;
                break;
            case 2: // 4:00-6:00
                slot = 248;
                break;
            case 3: // 6:00-8:00
                slot = 249;
                break;
            case 4: // 8:00-10:00
                slot = 250;
                break;
            case 5: // 10:00-12:00
                slot = 251;
                break;
            case 6: // 12:00-14:00
                slot = 252;
                break;
            case 7: // 14:00-16:00
                slot = 253;
                break;
            case 8: // 16:00-18:00
                slot = 254;
                break;
            case 9: // 18:00-20:00
                slot = 255;
                break;
            case 10: // 20:00-22:00
                slot = 256;
                break;
            case 11: // 22:00-24:00
                slot = 257;
                break;
        }

        if (slot > 0) {
            // Counts through the singleton rather than this, so the count goes into the instance
            // set by init.
            StatManager.getInstance().logCount(slot);
        }
    }

    private synchronized void incrementCount(int item, int num) {
        if (item < 0) {
            return;
        }

        long current = System.currentTimeMillis();
        String filekey = StatUtils.formatDay(current);
        // The key is the formatted current day, so any increment may switch days and write out the
        // previous day first.
        byte[] data = getDataForFile(filekey);

        // Item n occupies bytes 2n and 2n+1. With 622 bytes the highest valid item is 310; item
        // 311 would need byte 623, so it is dropped.
        if (data == null || data.length <= item * 2 + 1) {
            // invalid key
            return;
        }

        int times = StatUtils.bytesToInt(data[item * 2], data[item * 2 + 1]);
        // A count read back as negative is treated as overflowed and left frozen.
        if (times < 0) {
            // if a stat has overflowed, just don't log more
            return;
        }

        times += num;
        // The cast keeps the low 16 bits, so a count pushed past 32767 is stored as a negative
        // short.
        short stimes = (short) times;
        
        QubeLog.debug("StatManager", "key=" + item + ", count=" + num
                + ", total times=" + stimes);

        byte[] bvalue = StatUtils.shortToBytes(stimes);
        // Only the in-memory array changes here; it reaches disk on a day switch or through
        // saveData.
        data[item * 2] = bvalue[0];
        data[item * 2 + 1] = bvalue[1];
    }

    public final synchronized void saveData() {
        // 保存cache的数据
        String currfilename = buildFileName(statName, currentFileName);
        writeData(currfilename, statData);
    }

    static String buildFileName(String type, String key) {
        StringBuffer filename = new StringBuffer();

        // Names take the form "1_<day key>_<stat name>", for example ending in "_launcher" for
        // type 1; the leading 1 is fixed.
        filename.append(1).append("_");

        // date
        filename.append(key).append("_");

        // stat name
        filename.append(type);

        return filename.toString();
    }

    /**
     * The lock covers only the posting; the save itself runs later on the main thread.
     */
    public final synchronized void flushStatData() {
        post(new SaveAllTask(this));
    }

    private boolean writeData(String filename, byte[] data) {
        String file = StatManager.getStatDir(context);
        // An empty directory string from getStatDir means no files directory was available, and
        // the write reports failure.
        if (!TextUtils.isEmpty(file)) {
            return writeFileAtomic(file, filename, data, DATA_WRITE_TAG);
        } else {
            return false;
        }
    }

    /**
     * replaces the original file with the tmp file
     */
    private static boolean writeFileAtomic(String dirName, String fileName, byte[] data, String TAG) {

        boolean succ = false;
        // Empty names and a null or empty array are rejected with false, without touching the
        // disk.
        if (!TextUtils.isEmpty(dirName) && !TextUtils.isEmpty(fileName) && data != null && data.length != 0) {
            if (fileName.contains("unknown")) {
                return false;
            }

            // Data goes to a "_tmp" sibling first and is then renamed onto the destination after
            // the old file is deleted. If that delete fails, the old file stays and the tmp file
            // is left beside it.
            String tmpfilename = dirName + File.separator + fileName + "_tmp";
            String filename = dirName + File.separator + fileName;

            File tmpFile = new File(tmpfilename);
            File destFile = new File(filename);

            OutputStream out;
            try {
                out = new FileOutputStream(tmpFile);

                try {
                    out.write(data);
                    if (destFile.exists()) {
                        if (destFile.delete()) {
                            // only replace the destFile when deleting
                            // is
                            // successful
                            tmpFile.renameTo(destFile);
                        }
                    } else {
                        tmpFile.renameTo(destFile);
                    }
                    succ = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return succ;
    }

    static String getStatDir(Context context) {
        String dir = "";
        if (context != null && context.getFilesDir() != null
                && context.getFilesDir().getAbsolutePath() != null) {
            dir = context.getFilesDir().getAbsolutePath() + File.separator
                    + "stat";
            StatUtils.ensureDir(dir);
        }
        return dir;
    }

    static String getTimeSensitiveDir(Context context) {
        String dir = "";
        if (context != null && context.getFilesDir() != null
                && context.getFilesDir().getAbsolutePath() != null) {
            dir = context.getFilesDir().getAbsolutePath() + File.separator
                    + "stat/time_sensitive";
            StatUtils.ensureDir(dir);
        }
        return dir;
    }

    /**
     * 如果上次保存过期，或者从来没有保存过，则返回true，表示需要立刻上传保存过的数据。
     */
    final boolean isStale() {
        // 获取上次保存数据的时间
        // 如果大于半个小时，或者之前从来没有保存过，则立刻上报
        long time = getLastSaveTime();
        // 1800000 ms is 30 minutes. A last save time of 0, which getLastSaveTime returns for types
        // other than 1 and 2, always counts as stale.
        return time <= 0 || (System.currentTimeMillis() - time) > 1800000L;
    }

    private long getLastSaveTime() {
        long time = 0;
        switch (statType) {
            case 1:
                time = SettingsCloudManager.getInstance().miscHandler.getLong("last_save_launcher_stat_time");
                break;
            case 2:
                time = SettingsCloudManager.getInstance().miscHandler.getLong("last_save_browser_stat_time");
                break;
        }
        return time;
    }

    private void setLastSaveTime(long time) {
        switch (statType) {
            case 1:
                SettingsCloudManager.getInstance().miscHandler.putLong("last_save_launcher_stat_time", time);
                break;
            case 2:
                SettingsCloudManager.getInstance().miscHandler.putLong("last_save_browser_stat_time", time);
                break;
        }
    }

    public final void flushPending() {
        post(new FlushPendingTask(this));
    }

    public final void sendPending() {
        post(new SendPendingTask(this));
    }

    private static void saveTagged(Context context, StatRecord record, long time, String tag) {
        // Time and tag are set on the caller's own record object before it is inserted.
        record.time = time;
        record.tag = tag;
        StatDbWriter.insertTaggedRecord(context, record);
    }

    static void saveRecord(Context context, StatRecord record, long time) {
        // The time is stamped onto the caller's record object before insertion.
        record.time = time;
        StatDbWriter.insertRecord(context, record);
    }

    /**
     * @return true if none-zero but less than 1 hour.
     */
    private static boolean isWithinHour(long cachedTime) {
        // 3600000 ms is one hour; zero and negative values do not count as within it.
        return (cachedTime > 0 && cachedTime < 3600000L);
    }

    public final void clearCache() {
        post(new ClearCacheTask(this));
    }

    public final void uploadCache() {
        post(new UploadCacheTask(this));
    }

    public final void reportBoot() {
        post(new ReportBootTask(this));
    }

    public final void reportCrash() {
        post(new ReportCrashTask(this));
    }

    public final void logDuration(long duration) {
        post(new LogDurationTask(this, duration));
    }

    public static void logStat(int id, int kv, String k, String v) {
        post(new LogStatTask(id, kv, k, v));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        QubeLog.debug("StatManager", "onReceive() action = " + intent.getAction());

        if ("com.tencent.qlauncher.action.ACTION_CLEAR_STAT_DATA.qqlauncher".equals(intent.getAction())) {
            // Only the in-memory array for the current day is zeroed. The file keeps its counts
            // until the next write replaces them with these zeros plus any new increments.
            if (statData != null) {
                Arrays.fill(statData, (byte) 0);
            }
        }
    }

    public final synchronized void logWallpaperOpera(int wallId, int opera) {
        QubeLog.debug("StatManager", "logWallPaperOpera key = " + wallId
                + ", operaId = " + opera);

        // logStat posts a task, so the operation is queued for the main thread rather than
        // recorded under this lock.
        StatManager.logStat(0, StatOperaIds.WALLPAPER_OPERA,
                String.valueOf(wallId), String.valueOf(opera));
    }

    /**
     * 功能项目操作统计
     * 
     * @param opid
     *            操作id
     * @param tips
     *            操作的元素
     */
    public final synchronized void logOperationOpera(int opid, String tips) {
        QubeLog.debug("StatManager", "logOperationOpera key = " + opid
                + ", val = " + tips);

        StatManager.logStat(0, StatOperaIds.OPERATION_OPERA, String.valueOf(opid), tips);
    }

    /**
     * 在UI线程上执行任务
     * 
     * @param r the Runnable that will be executed.
     */
    public static void post(Runnable r) {
        // The handler is created on first use and bound to the main looper, so every posted task
        // runs on the main thread whatever thread posts it.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new RunnableWrapper(r));
    }
}
