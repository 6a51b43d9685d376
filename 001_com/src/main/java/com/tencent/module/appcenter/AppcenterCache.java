/*
 * Keeps nine kinds of app center list data, numbered 1 to 9, in memory and persists each kind as a
 * sequence of serialized objects in its own file. For each kind, a settings key from timeKeyFor
 * stores the last save time, and the same key plus dataCountSuffix stores how many objects the
 * file holds. Readers use that count to know how many objects to read back, and needsRefresh uses
 * the time to judge staleness. New items are queued in the in-memory lists, merged with the file
 * contents by saveAndClear, and read back through loadList, loadScrollAds and loadRequiredGroups.
 * Deserialization only resolves classes under a fixed set of package prefixes.
 */
package com.tencent.module.appcenter;

import acs.PicAdv;
import acs.Software;
import acs.SoftwareGroup;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

public class AppcenterCache implements Serializable {

    // data expires after three hours
    private final long shortExpiryMillis = 1000 * 60 * 60 * 3;

    // data expires after one day
    private final long longExpiryMillis = shortExpiryMillis * 8;

    /**
     * Defaults to a directory on external storage. The constructor swaps in the app's internal
     * files directory when external storage is not mounted. File paths are this string followed
     * directly by a file name.
     */
    String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Tencent/QQLauncher/";

    private final String everydayFileName = "everydayforyou.out";
    private final String scrollAdFileName = "everydayforyou_scrollad.out";
    private final String firstReleaseFileName = "everydayforyou_firstrelease.out";
    private final String requireFileName = "softwareRequire.out";
    private final String rankingFileName = "softwareRanking.out";
    private final String themeHotFileName = "themeHot.out";
    private final String themeTimeFileName = "themeTime.out";
    private final String themeHotUrlFileName = "themeHotUrl.out";
    private final String themeTimeUrlFileName = "themeTimeUrl.out";
    /**
     * Appended to a kind's time key to form the key that stores that kind's saved object count.
     */
    private static final String dataCountSuffix = "data_count";
    /**
     * Created lazily by getInstance under instanceLock. release() sets it back to null, so the
     * next getInstance builds a new cache and registers its receiver again.
     */
    private static AppcenterCache instance = null;
    private static Object instanceLock = new Object();
    /**
     * Guards release() so the receiver is unregistered at most once.
     */
    private boolean receiverRegistered = false;
    /**
     * 1024 × 1024 = 1,048,576 bytes. saveAndClear writes nothing unless free space is above this.
     */
    private final long minFreeSpaceBytes = 1024 * 1024;// 1M

    /**
     * Registered for ACTION_MEDIA_REMOVED against the application context in the constructor, and
     * unregistered in release().
     */
    private BroadcastReceiver mediaReceiver = new MediaRemovedReceiver(this);

    /**
     * Per-kind queues of items waiting to be merged into that kind's file. Readers cast file
     * contents to Software, to SoftwareGroup for kind 4, and to PicAdv for kind 2.
     */
    private ArrayList everydayList;
    private ArrayList firstReleaseList;
    private ArrayList requireList;
    private ArrayList rankingList;
    private ArrayList themeHotList;
    private ArrayList themeTimeList;
    private ArrayList scrollAdList;
    private ArrayList themeTimeUrlList;
    private ArrayList themeHotUrlList;

    /**
     * Every list starts empty, so none of them is ever null.
     */
    private AppcenterCache() {
        everydayList = new ArrayList();
        firstReleaseList = new ArrayList();
        requireList = new ArrayList();
        rankingList = new ArrayList();
        themeHotList = new ArrayList();
        themeTimeList = new ArrayList();
        scrollAdList = new ArrayList();
        themeTimeUrlList = new ArrayList();
        themeHotUrlList = new ArrayList();
        if (!Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = BaseApp.getAppContext().getFilesDir().getAbsolutePath();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        BaseApp.getAppContext().registerReceiver(mediaReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * The unsynchronized test skips the lock once an instance exists. The second test, inside the
     * lock, stops two threads from both constructing one.
     */
    public static AppcenterCache getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new AppcenterCache();
                }
            }
        }
        return instance;
    }

    public final void release() {
        if (null != mediaReceiver && receiverRegistered) {
            receiverRegistered = false;
            BaseApp.getAppContext().unregisterReceiver(mediaReceiver);
        }
        instance = null;
        mediaReceiver = null;
    }

    /**
     * Looks only at whether the kind's file exists; the stored time and count are ignored.
     */
    public final boolean hasCache(int kind) {
        if (new File(filePathFor(kind)).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Maps kinds 1 to 9 to the settings key holding their save time. Any other kind yields an
     * empty key, which the load methods check before reading.
     */
    private static String timeKeyFor(int kind) {
        String result = "";
        switch (kind) {
            case 1:// Recommendation, everyday for you
                result = "appcenter_everydayforyou_time";
                break;
            case 2:// ScrollAD
                result = "appcenter_everydayforyou_scrollad_time";
                break;
            case 3:// 第一次发布
                result = "appcenter_everydayforyou_first_release_time";
                break;
            case 4:// require software
                result = "appcenter_require_software_time";
                break;
            case 5:// ranking
                result = "appcenter_software_ranking_time";
                break;
            case 6:// software ranking for theme
                result = "appcenter_theme_hot";
                break;
            case 7:// software nearest for theme
                result = "appcenter_theme_time";
                break;
            case 8:// software ranking icon_url for theme
                result = "appcenter_theme_hot_url";
                break;
            case 9:// software nearest icon_url for theme
                result = "appcenter_theme_time_url";
                break;
            default:
                result = "";
                break;

        }
        return result;
    }

    /**
     * Returns the object count recorded at the last save, or 0 if none was recorded or clearCache
     * reset it.
     */
    public static int getDataCount(int kind) {
        String timeKey = timeKeyFor(kind);
        int dataCountNum = HomeSettings.getInstance().getInt(timeKey
                + dataCountSuffix, 0);
        return dataCountNum;
    }

    /**
     * 是否需要刷新
     *
     * @param kind 缓存类型
     */
    public static boolean needsRefresh(int kind) {
        // A zero time means the kind was never saved, so it needs a refresh. Kinds 1 to 5 stay
        // fresh for 3 hours (10,800,000 ms) and kinds 6 and 7 for 24 hours (86,400,000 ms). For
        // example, kind 1 saved at T returns false at T+2h and true at T+4h. A current time not
        // after the saved time also counts as stale. Any other kind, such as 8 or 9, never goes
        // stale once it has a save time.
        String timeKey = timeKeyFor(kind);
        long saved = HomeSettings.getInstance().getLong(timeKey, 0L);
        long now = now();
        if (saved != 0) {
            if (kind == 1 || kind == 3 || kind == 2 || kind == 5 || kind == 4) {
                if (now > saved && now - saved < 1000 * 60 * 60 * 3) {
                    return false;
                }
            } else if (kind == 6 || kind == 7) {
                if (now > saved && now - saved < 1000 * 60 * 60 * 24) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the file, empties the in-memory list and zeroes the stored count. The save time is
     * left as is, so needsRefresh still treats a recently saved kind as fresh.
     */
    public final void clearCache(int kind) {
        File fd = new File(filePathFor(kind));
        if (fd.isFile() && fd.exists()) {
            fd.delete();
        }
        switch (kind) {
            case 1:// appcenter_everydayforyou_time
                everydayList.clear();
                break;
            case 2:// scroll ad
                scrollAdList.clear();
                break;
            case 3:// appcenter_everydayforyou_first_release_time
                firstReleaseList.clear();
                break;
            case 4:
                requireList.clear();
                break;
            case 5:
                rankingList.clear();
                break;
            case 6:
                themeHotList.clear();
                break;
            case 7:
                themeTimeList.clear();
                break;
            case 8:
                themeHotUrlList.clear();
                break;
            case 9:
                themeTimeUrlList.clear();
                break;
        }
        String timeKey = timeKeyFor(kind);
        // 同时清除GroupList的data_count的键。
        HomeSettings.getInstance().putInt(timeKey
                + dataCountSuffix, 0);
    }

    /**
     * Builds the file path for kinds 1 to 9; any other kind gives an empty path.
     */
    private String filePathFor(int kind) {
        String result = "";
        switch (kind) {
            case 1:// Recommendation,
                // everyday for you
                result = cacheDir + everydayFileName;
                break;
            case 2:// ScrollAD
                result = cacheDir + scrollAdFileName;
                break;
            case 3:// 第一次发布
                result = cacheDir + firstReleaseFileName;
                break;
            case 4:// require software
                result = cacheDir + requireFileName;
                break;
            case 5:// ranking
                result = cacheDir + rankingFileName;
                break;
            case 6:
                result = cacheDir + themeHotFileName;
                break;
            case 7:
                result = cacheDir + themeTimeFileName;
                break;
            case 8:
                result = cacheDir + themeHotUrlFileName;
                break;
            case 9:
                result = cacheDir + themeTimeUrlFileName;
                break;
        }
        return result;
    }

    /**
     * Replaces the caller's list with objects from the kind's file; readList describes how
     * loadRule sets the number read. Nothing happens for an unknown kind.
     */
    public final void loadList(int kind, ArrayList list, int loadRule) {
        String timeKey = timeKeyFor(kind);
        String filePath = filePathFor(kind);
        if (timeKey != "" && filePath != "") {
            readList(filePath, timeKey, list, loadRule);
        }
    }

    /**
     * Only queues the items in rankingList. They reach the file when saveAndClear calls
     * saveList(5), which writes them after the objects already saved.
     */
    public final void appendRanking(ArrayList list) {
        String timeKey = timeKeyFor(5);
        String filePath = filePathFor(5);
        if (timeKey != "" && filePath != "") {
            int cnt = list.size();
            ArrayList cacheList = listForKey(timeKey);
            if (cacheList != null) {
                for (int i = 0; i < cnt; i++) {
                    cacheList.add(list.get(i));
                }
            }
        }
    }

    /**
     * Only the time keys of kinds 1, 3, 5, 6 and 7 map to a list here. All others return null, so
     * saveList and appendRanking do nothing for them.
     */
    private ArrayList listForKey(String timeKey){
        ArrayList cacheList = null;
        if (timeKey.equals("appcenter_everydayforyou_time")) {
            cacheList = this.everydayList;
        } else if (timeKey
                .equals("appcenter_everydayforyou_first_release_time")) {
            cacheList = this.firstReleaseList;
        } else if (timeKey.equals("appcenter_software_ranking_time")) {
            cacheList = this.rankingList;
        } else if (timeKey.equals("appcenter_theme_hot")) {
            cacheList = this.themeHotList;
        } else if (timeKey.equals("appcenter_theme_time")) {
            cacheList = this.themeTimeList;
        }
        return cacheList;
    }

    /**
     * Writes queued data only when more than 1 MiB is free, computed as block size × available
     * blocks. For example, 4096 × 300 = 1,228,800 bytes passes, while 4096 × 200 = 819,200 does
     * not. For the internal directory, the free space of Environment.getRootDirectory() is
     * measured. When space allows, kinds 1, 3, 4, 5 and 2 are saved and their lists emptied, while
     * the theme lists stay in memory. With too little space, nothing is written or cleared.
     */
    public final void saveAndClear() {
        boolean canFileSave = false;

        if (cacheDir.equals(BaseApp.getAppContext()
                .getFilesDir().getAbsolutePath())) {
            File path = android.os.Environment.getRootDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            if (blockSize * availableBlocks > minFreeSpaceBytes) {
                canFileSave = true;
            }
        } else if (cacheDir.equals(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/Tencent/QQLauncher/")) {
            // 这个需要确定为MEDIA_MOUNTED
            if (android.os.Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())) {
                // External storage must still be mounted at save time, not only when the
                // constructor chose the directory.
                File path = Environment
                        .getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                if (blockSize * availableBlocks > minFreeSpaceBytes) {
                    canFileSave = true;
                }
            }
        }
        if (canFileSave) {
            saveList(1);
            this.everydayList.clear();

            saveList(3);
            this.firstReleaseList.clear();

            saveRequireList();
            this.requireList.clear();

            saveList(5);
            this.rankingList.clear();

            // 轮播图也缓存起来
            saveScrollAdList();
            this.scrollAdList.clear();
        }
    }

    /**
     * Merges rather than overwrites. Existing groups are read first, because opening the
     * FileOutputStream below truncates the file; then the old groups and the queued ones are
     * written in that order. With 10 groups on disk and 5 queued, the file holds 15 and the stored
     * count becomes 15.
     */
    private void saveRequireList() {
        String timeKey = timeKeyFor(4);
        String filePath = filePathFor(4);
        ArrayList cacheList = null;

        if (timeKey.equals("appcenter_require_software_time")) {
            cacheList = this.requireList;
        } else{
            cacheList = null;
        }

        if (null == cacheList || cacheList.size() == 0) {
            return;
        }
        ArrayList diskList = new ArrayList();
        readSoftwareGroupList(filePath, timeKey, diskList);
        try {
            ObjectOutputStream prefileout = new ObjectOutputStream(new FileOutputStream(filePath));
            for (int i = 0; i < diskList.size(); i++) {
                prefileout.writeObject(diskList.get(i));
            }
            for (int i = 0; i < cacheList.size(); i++) {
                prefileout.writeObject(cacheList.get(i));
            }
            prefileout.close();
            // The time and count are stored only after the stream closes without error; any
            // exception skips both.
            HomeSettings.getInstance().putLong(timeKey, now());
            int dataCountNumber = diskList.size() + cacheList.size();
            HomeSettings.getInstance().putInt(timeKey + dataCountSuffix,
                    dataCountNumber);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same read, rewrite and count steps as saveRequireList, for the PicAdv items of
     * kind 2.
     */
    private void saveScrollAdList() {
        String timeKey = timeKeyFor(2);
        String filePath = filePathFor(2);
        ArrayList cacheList = this.scrollAdList;

        if (cacheList.size() == 0) {
            return;
        }
        ArrayList diskList = new ArrayList();
        readPicAdvList(filePath, timeKey, diskList);
        try {
            ObjectOutputStream prefileout = new ObjectOutputStream(new FileOutputStream(filePath));
            for (int i = 0; i < diskList.size(); i++) {
                prefileout.writeObject(diskList.get(i));
            }
            for (int i = 0; i < cacheList.size(); i++) {
                prefileout.writeObject(cacheList.get(i));
            }
            prefileout.close();
            
            HomeSettings.getInstance().putLong(timeKey, now());
            int dataCountNumber = diskList.size() + cacheList.size();
            HomeSettings.getInstance().putInt(timeKey + dataCountSuffix,
                    dataCountNumber);
        } catch (Exception e) {
        }
    }

    /**
     * Wall-clock milliseconds. Save times and needsRefresh both use it, so changing the device
     * clock changes staleness.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Does nothing when the kind has no list in listForKey or that list is empty.
     */
    private void saveList(int kind) {
        String timeKey = timeKeyFor(kind);
        String filePath = filePathFor(kind);
        ArrayList cacheList = null;
        cacheList = listForKey(timeKey);

        if (null == cacheList || cacheList.size() == 0) {
            return;
        }
        ArrayList diskList = new ArrayList();
        // Theme kinds 6 and 7 skip the disk read, so their file is replaced by just the queued
        // items and the count equals the list size. Other kinds read all previously saved objects
        // (loadRule 1) and write the new items after them.
        if (kind != 6 && kind != 7) {
            readList(filePath, timeKey, diskList, 1);
        }

        try {
            ObjectOutputStream prefileout = new ObjectOutputStream(new FileOutputStream(filePath));
            for (int i = 0; i < diskList.size(); i++) {
                prefileout.writeObject(diskList.get(i));
            }
            for (int i = 0; i < cacheList.size(); i++) {
                prefileout.writeObject(cacheList.get(i));
            }
            prefileout.close();
            HomeSettings.getInstance().putLong(timeKey, now());
            int dataCountNumber = diskList.size() + cacheList.size();
            HomeSettings.getInstance().putInt(timeKey + dataCountSuffix,
                    dataCountNumber);
        } catch (Exception e) {
        }
    }

    /**
     * loadRule 1 reads the saved count, 3 reads 18, and any other value reads 10. The list is
     * cleared only after the file opens, so a missing file leaves it untouched. Reading stops at
     * the first exception, such as end of file, a rejected class or a failed cast, and keeps what
     * was read. With loadRule 2, a file of 6 objects leaves 6 in the list, while a file of 15
     * leaves the first 10.
     */
    private static void readList(
            String filePath, String timeKey, ArrayList list, int loadRule) {
        // 第一次加载是缓存数据
        int ite = 10;
        if (loadRule == 1) {
            ite = HomeSettings.getInstance().getInt(timeKey
                    + dataCountSuffix, 0);
        } else if (loadRule == 3) { // 增加第一次发布软件的展示数目
            ite = 18;
        }

        ObjectInputStream prefilein;
        try {
            prefilein = openCacheStream(filePath);
            list.clear();
            for (int i = 0; i < ite; i++) {
                Software software = null;
                software = (Software) prefilein.readObject();
                list.add(software);
            }
            prefilein.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns a stream that checks every class name in the data with isCacheClass before resolving
     * it. A rejected name throws InvalidClassException, which the readers catch and treat as the
     * end of data.
     */
    private static ObjectInputStream openCacheStream(String filePath) throws IOException {
        return new ObjectInputStream(new FileInputStream(filePath)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                if (!isCacheClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName());
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Strips the leading '[' characters from array descriptors. A single remaining character is a
     * primitive element type and passes, so "[[I" is accepted. "[Lacs.Software;" becomes
     * "acs.Software" and is checked by prefix. Non-array names are checked unchanged against the
     * four package prefixes.
     */
    private static boolean isCacheClass(String name) {
        String n = name;
        boolean isArray = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (n.length() == 1) {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        return n.startsWith("acs.") || n.startsWith("com.qq.taf.jce.")
                || n.startsWith("java.lang.") || n.startsWith("java.util.");
    }

    /**
     * Fills the caller's list with PicAdv items from the kind 2 file.
     */
    public final void loadScrollAds(ArrayList scrollAdList1) {
        String timeKey = timeKeyFor(2);
        String filePath = filePathFor(2);
        if (timeKey != "" && filePath != "") {
            readPicAdvList(filePath, timeKey, scrollAdList1);
        }
    }

    /**
     * Reads exactly the saved count of objects. A count of 0 reads nothing but still clears the
     * list once the file opens.
     */
    private static void readPicAdvList(
            String filePath, String timeKey, ArrayList list) {
        // 第一次加载是缓存数据
        int ite = HomeSettings.getInstance().getInt(timeKey
                + dataCountSuffix, 0);

        ObjectInputStream prefilein;
        try {
            prefilein = openCacheStream(filePath);
            list.clear();
            for (int i = 0; i < ite; i++) {
                PicAdv software = null;
                software = (PicAdv) prefilein.readObject();
                list.add(software);
            }
            prefilein.close();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the caller's list with SoftwareGroup items from the kind 4 file, reading the saved
     * count.
     */
    public final void loadRequiredGroups(ArrayList list) {
        String timeKey = timeKeyFor(4);
        String filePath = filePathFor(4);
        if (timeKey != "" && filePath != "") {
            readSoftwareGroupList(filePath, timeKey, list);
        }
    }

    /**
     * Queues groups in requireList for the next saveAndClear; nothing is written here.
     */
    public final void appendRequired(ArrayList list) {
        String timeKey = timeKeyFor(4);
        String filePath = filePathFor(4);
        ArrayList cacheList = null;
        if (timeKey != "" && filePath != "") {
            int cnt = list.size();
            if (timeKey.equals("appcenter_require_software_time")) {
                cacheList = this.requireList;
            } else {
                cacheList = null;
            }
            if (cacheList != null) {
                for (int i = 0; i < cnt; i++) {
                    cacheList.add(list.get(i));
                }
            }
        }
    }

    /**
     * Clears only after the file opens and stops at the first exception, as readList does.
     */
    private static void readSoftwareGroupList(
            String filePath, String timeKey, ArrayList list) {
        // 根据记录的实际数量读。感觉不用缓存也OK，
        // 但是避免一次返回了5个，下一次需要遍历10个才能到达第5个的情况。
        int ite = HomeSettings.getInstance().getInt(timeKey
                + dataCountSuffix, 0);

        ObjectInputStream prefilein;
        try {
            prefilein = openCacheStream(filePath);
            list.clear();
            for (int i = 0; i < ite; i++) {
                SoftwareGroup softwareGroup = null;
                softwareGroup = (SoftwareGroup) prefilein.readObject();
                list.add(softwareGroup);
            }
            prefilein.close();
        } catch (Exception e) {
        }
    }
}
