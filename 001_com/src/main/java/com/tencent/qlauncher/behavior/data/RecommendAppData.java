/*
 * Builds the recommended-app list. query() reads launch rows for the current time window from
 * open_app_stat_table, ranks apps by a boosted value with EntryOrderComparator and keeps up to 8.
 * It then tops up from eight whitelist groups and finally from recent apps supplied by
 * IntelligentServiceClient. Items come from DataManager's source cache when present, keyed by
 * child paths built from package_class plus a type suffix, so one app gets a separate item per
 * source. currentVersion() issues a new id when either SourceWatcher reports a change or the
 * refresh interval has passed, and it persists the slot time in BehavierSettings. Whitelist
 * lookups use a ContentProviderClient that is cached when running in the package's own process and
 * released after each use otherwise.
 */
package com.tencent.qlauncher.behavior.data;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qlauncher.behavior.DataManager;
import com.tencent.qlauncher.behavior.IntelligentServiceClient;
import com.tencent.qlauncher.behavior.SourceWatcher;
import com.tencent.qlauncher.behavior.db.BehavierHelper;
import com.tencent.qlauncher.behavior.settings.BehavierSettings;
import com.tencent.qlauncher.behavior.util.TimeUtils;
import com.tencent.qlauncher.behavior.util.WhiteListGroups;
import com.tencent.qlauncher.utils.ContentProviderUtils;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * 推荐应用数据：按启动统计排序，不足时从白名单和最近使用的应用补充
 */
public class RecommendAppData extends BaseAppData {
    /**
     * Projection for a lookup by package name: the package is already known, so the row supplies
     * title, className and lastStartTime in columns 0, 1 and 2.
     */
    static final String TITLE_PROJECTION[] = {
        "title",
        "className",
        "lastStartTime"
    };
    /**
     * Projection for a lookup by title: the row supplies packageName, className and lastStartTime
     * in columns 0, 1 and 2.
     */
    static final String PACKAGE_PROJECTION[] = {
        "packageName",
        "className",
        "lastStartTime"
    };

    /**
     * Watches tableUri; a pending change there makes currentVersion() issue a new id.
     */
    private final SourceWatcher localCache;

    /**
     * Watches BehavierHelper.openAppStatUri for the same purpose; the constructor calls
     * disable(false) on it.
     */
    private final SourceWatcher recentCache;

    private final IntelligentServiceClient recentDataSource;

    private final DataManager appRegistry;

    /**
     * True when the process name equals the package name. It decides whether the provider client
     * is cached or released after each whitelist fill.
     */
    private final boolean isSameProcess;

    /**
     * Appended after the WHERE clause of both query forms, so rows arrive oldest first. A later
     * row for the same app therefore replaces the earlier one in appTable.
     */
    private final String sortOrder = " ORDER BY time ASC";

    /**
     * -1 means not yet loaded; isRefreshDue() then reads it from settings.
     */
    private long lastSaveTime = -1;

    /**
     * Reset to -1 whenever currentVersion() starts a new version.
     */
    private int cachedCount = -1;

    /**
     * Shared client used only when isSameProcess is true; getOrCreateClient() creates it lazily.
     */
    private ContentProviderClient providerClient = null;

    public RecommendAppData(Context context, DataPath key) {
        super(context, key, "open_app_stat_table", nextId());
        localCache = new SourceWatcher(this, tableUri, context);
        recentCache = new SourceWatcher(this, BehavierHelper.openAppStatUri, context);

        appRegistry = DataManager.getInstance(context);

        isSameProcess = isTmsRemoteMatch();
        recentDataSource = IntelligentServiceClient.getInstance();
        recentDataSource.bind(context);
        recentCache.disable(false);
    }

    /**
     * Android's default process name is the package name, so this is true in the app's main
     * process. A null process name counts as a mismatch.
     */
    private static boolean isTmsRemoteMatch() {
        String tms = RemoteEnv.getProcessName();
        String launcher = RemoteEnv.getPackageName();
        return tms != null && tms.equals(launcher);
    }

    /**
     * Builds or reuses an item whose source path is this data's path plus the given child name.
     * Callers pass package_class with a type suffix as that name.
     */
    public final AppUsageItem createEntry(String type, String packageName, String appName,
            String className, long lastTime, int intsejITemType) {
        return obtainEntry(path.child(type), packageName, appName, className, lastTime, intsejITemType);
    }

    /**
     * This column order fixes the cursor indices read in query(): 0 package, 1 app name, 2 class,
     * 3 address (read by AppUsageItem), 4 time.
     */
    private final String columns = "package_name,app_name,class_name,address,time";

    @Override
    public final ArrayList query(final int count) {

        final long start = System.currentTimeMillis();
        // refreshState() runs before cachedState is read to choose the query form.
        refreshState();

        String query;
        // A non-zero kind selects two half-open ranges, [createdAt, syncedAt) and [lastSeenAt,
        // updatedAt). Kind 0 uses one inclusive BETWEEN range from createdAt to updatedAt. Only
        // type=0 rows count in either form.
        if (cachedState.kind != 0) {
            query = String.format("SELECT %s FROM open_app_stat_table WHERE "
                    + "((data_time >= %s AND data_time< %s) OR (data_time >= %s AND data_time< %s)) AND type=0 ",
                    columns,
                    cachedState.createdAt, cachedState.syncedAt, cachedState.lastSeenAt,
                    cachedState.updatedAt)
                    + sortOrder;
        } else {
            query = String.format("SELECT %s FROM open_app_stat_table WHERE data_time BETWEEN '%s' AND '%s' AND type=0 ",
                    columns,
                    cachedState.createdAt, cachedState.updatedAt)
                    + sortOrder;
        }

        ArrayList entrys = new ArrayList();
        // The whole SELECT statement is passed as the selection, with "CUSTOM" as the sort order
        // and no selection args.
        Cursor oap = resolver.query(tableUri, null, query, null, "CUSTOM");
        // Without a cursor nothing is ranked. The list is filled from the whitelist and then from
        // recent apps with a null rankMap, so no app is excluded as already ranked. This path
        // returns before startEliminate().
        if (oap == null) {
            QRomLog.w("RecommendAppData", "query fail: " + query);
            entrys.addAll(fillFromWhiteList(null, count));
            int size = entrys.size();
            final int supplement = count - size;
            if (supplement > 0) {
                entrys.addAll(queryFiltered(null, supplement));
            }
            return entrys;
        }

        HashMap rankMap = null;
        HashMap appTable = null;
        int total = 0;
        try {
            while (oap.moveToNext()) {
                // The maps are created on the first row, so an empty result leaves rankMap null.
                // That null turns off the rankMap exclusion in both fill steps.
                if (rankMap == null) {
                    // total is the full row count, including repeated rows for one app, and it is
                    // stored as every item's offset.
                    total = oap.getCount();
                    rankMap = new HashMap();
                    appTable = new HashMap();
                }

                final long lastTime = oap.getLong(4);
                final String packageName = oap.getString(0);
                final String appName = oap.getString(1);
                final String className = oap.getString(2);
                // package_class is the key for appTable, rankMap and the whitelist exclusion
                // check. The flag suffix below keeps ranked items apart from recent and whitelist
                // items for the same app in DataManager's cache.
                final String hashKeyInDataManager = packageName + "_" + className;
                final String keyOfHashCodeForIntelligentFlag = new StringBuilder(hashKeyInDataManager)
                        .append("TYPE_INTELLIGENT_FLAG")
                        .toString();
                // The child index is the hash of the flagged key, so repeated rows for one app ask
                // DataManager for the same path.
                final AppUsageItem item = obtainEntryFromCursor(path.childByIndex(keyOfHashCodeForIntelligentFlag.hashCode()),
                                            oap, appName,
                                            packageName, className,
                                            hashKeyInDataManager, lastTime);

                // A repeated app gets a level one above the stored item, e.g. a stored level of 2
                // gives 3, and takes this row's time and name. Because rows ascend by time,
                // baseValue ends as the app's latest launch.
                if (appTable.containsKey(hashKeyInDataManager)) {
                    AppItem appItem = (AppItem) appTable.get(hashKeyInDataManager);
                    item.level = (appItem == null) ? 1 : appItem.level + 1;
                    item.baseValue = lastTime;
                    item.title = appName;
                    // Removing by item.tag only clears the old entry when item.tag equals
                    // hashKeyInDataManager; the put below overwrites it either way.
                    appTable.remove(item.tag);
                    rankMap.remove(item.tag);
                }
                // addBoosted runs on every row with the level just set, before value is copied
                // into rankMap.
                item.addBoosted(item.level);
                item.offset = total;
                appTable.put(hashKeyInDataManager, item);

                // The rank value stored is the boosted value, not the count; EntryOrderComparator sorts on this
                // number.
                int frequency = item.value;
                rankMap.put(hashKeyInDataManager, frequency);
            }
            // rankMap is null only when the cursor had no rows.
            if (rankMap != null) {
                ArrayList entryList = new ArrayList(rankMap.entrySet());
                // Sorting needs appTable so ties can be broken by baseValue.
                sortByCount(entryList, appTable);
                entrys.addAll(topEntries(entryList, appTable));
            }
        } finally {
            oap.close();
        }

        int size = entrys.size();
        // Example: count 8 with 5 ranked apps leaves 3 for the whitelist. If the whitelist
        // supplies 1, the recent-app query below is asked for 2.
        int supplement = count - size;
        if (supplement > 0) {
            // rankMap is passed so apps that are already ranked are not added again.
            entrys.addAll(fillFromWhiteList(rankMap, supplement));
        }

        // after fill from while, maybe still < count
        size = entrys.size();
        supplement = count - size;
        if (size < count) {
            entrys.addAll(queryFiltered(rankMap, supplement));
        }

        startEliminate();
        QRomLog.i("RecommendAppData", "算法耗时, " + (System.currentTimeMillis() - start));
        return entrys;
    }

    /**
     * A cached item under srcKey is reused with only baseValue refreshed, so its name, class and
     * id stay as first set. A new item gets tag package_class and an id equal to the hash of that
     * tag, not of srcKey.
     */
    private static AppUsageItem obtainEntry(DataPath srcKey, String packageName,
                                    String appName, String className,
                                    long lastTime, int itemType) {
        AppUsageItem item = (AppUsageItem) DataManager.getSourceItem(srcKey);
        if (item == null) {
            item = new AppUsageItem(srcKey, lastTime, itemType);
            item.packageName = packageName;
            item.title = appName;
            item.className = className;
            item.baseValue = lastTime;
            item.tag = packageName + "_" + className;

            item.id = item.tag.hashCode();
        } else {
            item.baseValue = lastTime;
        }
        return item;
    }

    /**
     * Unlike obtainEntry, a cached item comes back with no field changed. Fields and baseValue are
     * set only when the item is created here.
     */
    private static AppUsageItem obtainEntryFromCursor(DataPath srcKey,
            Cursor oap, String appName, String packageName, String className,
            String hashKeyInDataManager, long lastTime) {
        AppUsageItem item = (AppUsageItem) DataManager.getSourceItem(srcKey);
        if (item == null) {
            item = new AppUsageItem(srcKey, oap, appName, packageName, className, hashKeyInDataManager, lastTime, 0);
        }
        return item;
    }

    /**
     * Returns the AppItems for the first eight sorted keys. With 12 ranked apps only the top 8 are
     * kept; with fewer, all are kept.
     */
    static private ArrayList topEntries(ArrayList sortedEntries, HashMap hashMap) {
        ArrayList entries = new ArrayList();

        int size = sortedEntries.size();
        if (size > 8) {
            size = 8;
        }
        for (int i = 0; i < size; i++) {
            Map.Entry entry = (Map.Entry) sortedEntries.get(i);
            entries.add(hashMap.get(entry.getKey()));
        }
        return entries;

    }

    /**
     * Sorts in place; the comparator reads appTable only for ties.
     */
    private void sortByCount(ArrayList list, HashMap appTable) {
        EntryOrderComparator intelligentFrequency = new EntryOrderComparator(this, appTable);
        Collections.sort(list, intelligentFrequency);
    }

    @Override
    public final ArrayList queryFiltered(HashMap rankMap, final int count) {
        final ArrayList entrys = new ArrayList();

        final ArrayList model_ding = recentDataSource.queryRecentApps(rankMap, count);
        final int size = model_ding.size();
        for (int i = 0; i < size && i <= count; i++) {
            final Bundle ding = ((Bundle) model_ding.get(i));
            final long time = ding.getLong("time");
            final String packageName = ding.getString("packageName");
            final String className = ding.getString("className");
            final String hashTagForHashCode = packageName + "_" + className + "TYPE_RECENT_FLAG";
            final String appName = ding.getString("title");
            final AppItem ret = obtainEntry(path.childByIndex(hashTagForHashCode.hashCode()), packageName, appName, className, time, 1);
            // Boosting by level happens on every call, including for items reused from the cache.
            ret.addBoosted(ret.level);
            entrys.add(ret);
        }
        return entrys;
    }

    /**
     * Returns this.id as the version. Because || short-circuits, recentCache.consumePending() is
     * not called on a pass where localCache reports a change. The interval check runs only when
     * neither watcher reports one. A new version also saves the slot end time and resets
     * cachedCount.
     */
    @Override
    public final long currentVersion() {
        // 缓存有变化或超过刷新间隔时，重新计算
        if (localCache.consumePending() || recentCache.consumePending() || isRefreshDue()) {
            saveCurrentTime();
            this.id = nextId();
            this.cachedCount = -1;
        }
        return this.id;
    }

    private void saveCurrentTime() {
        // Stores the end of the current time slot, not the current time. Settings are written only
        // when that slot value changes, so repeated calls within one slot cost no write.
        long lastTime = TimeUtils.currentSlotEndTime();
        if (lastSaveTime != lastTime) {
            lastSaveTime = lastTime;

            final BehavierSettings settings = BehavierSettings.getInstance(context);
            settings.settingItem.setLong("KEY_SAVE_TIME", lastSaveTime);
        }
    }

    // 距上次保存时间超过间隔（分段时1小时，否则2小时）时需要刷新
    private boolean isRefreshDue() {
        // A missing setting defaults to 0, which makes delta large enough that the first check
        // after startup is due.
        if (lastSaveTime == -1) {
            final BehavierSettings settings = BehavierSettings.getInstance(context);
            lastSaveTime = settings.settingItem.getLongWithDefault("KEY_SAVE_TIME", 0);
        }
        // abs() covers a saved slot end that lies ahead of now, as well as a clock moved back.
        // Example: a save 90 minutes ago gives 5,400,000 ms. That is below 7,200,000, so it is not
        // due with one-range state, but it is due with split state, whose limit is 3,600,000.
        long delta = Math.abs(System.currentTimeMillis() - lastSaveTime);
        if (this.cachedState == null || this.cachedState.kind == 0) {
            return delta >= 7200000L;
        }
        return delta >= 3600000L;
    }

    /**
     * 从白名单中提取继续填充部分.
     *
     * @param rankMap 统计数据, 其中已有的应用不再填充
     * @param count 表示还需要填充多少个
     * @return 填充的数据
     */
    private ArrayList fillFromWhiteList(HashMap rankMap, final int count) {
        final ArrayList entries = new ArrayList();
        // A null client gives an empty list, and the caller moves on to recent apps.
        final ContentProviderClient provider = acquireClient();
        if (provider == null) {
            return entries;
        }
        try {
            // Groups are tried in a fixed order: 1 to 3 by title, 4 to 6 by package, 7 and 8 by
            // title. Each step adds at most one app, so eight is the most this can return.
            // Example: count 2 takes the first match from group 1 and from group 2, or from later
            // groups when one of those yields nothing.
            int remain = count;

            if (remain > 0) {
                remain -= addTitleCandidate(provider, rankMap, entries, WhiteListGroups.group1(), remain);
            }

            if (remain > 0) {
                remain -= addTitleCandidate(provider, rankMap, entries, WhiteListGroups.group2(), remain);
            }

            if (remain > 0) {
                remain -= addTitleCandidate(provider, rankMap, entries, WhiteListGroups.group3(), remain);
            }

            if (remain > 0) {
                remain -= addPackageCandidate(provider, rankMap, entries, WhiteListGroups.group4(), remain);
            }

            if (remain > 0) {
                remain -= addPackageCandidate(provider, rankMap, entries, WhiteListGroups.group5(), remain);
            }

            if (remain > 0) {
                remain -= addPackageCandidate(provider, rankMap, entries, WhiteListGroups.group6(), remain);
            }

            if (remain > 0) {
                remain -= addTitleCandidate(provider, rankMap, entries, WhiteListGroups.group7(), remain);
            }

            if (remain > 0) {
                addTitleCandidate(provider, rankMap, entries, WhiteListGroups.group8(), remain);
            }
        } catch (Exception e) {
            // Any exception, including one from isAlreadyStored, ends the filling, but the entries
            // found so far are still returned.
            QRomLog.e("RecommendAppData", "getWhileApp," + e);
        } finally {
            // The same-process client is kept in providerClient for reuse, so only a per-call
            // client is released.
            if (!isSameProcess) {
                provider.release();
            }
        }
        return entries;
    }

    /**
     * 填充数据
      * @param provider provider
      * @param rankMap 行为数据
      * @param entries entries
      * @param packages packages
      * @param remain remain
     * @return 填充的个数, 0或1
     */
    private int addPackageCandidate(
            ContentProviderClient provider, HashMap rankMap, ArrayList entries, String[] packages,
            int remain) {
        // Walks packages in order and adds the first one that resolves to an item, is not in
        // rankMap and has no row in the open-app stat table. Empty names are skipped. The result
        // is 1 when an app is added and 0 when none qualifies.
        if (remain > 0) {
            int _remain = remain;
            for (String packageName : packages) {
                if (!TextUtils.isEmpty(packageName)) {
                    AppItem item = queryPackageItem(provider, packageName);
                    if (item != null) {
                        if (rankMap == null || !isInMap(item.packageName, item.className, rankMap)) {
                            if (!isAlreadyStored(item.packageName, item.className)) {
                                entries.add(item);
                                _remain -= 1;
                                return (remain - _remain);
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 填充数据
     * @param provider provider
     * @param rankMap 行为数据
     * @param entries entries
     * @param titles titles
     * @param remain remain
     * @return 填充的个数, 0或1
     */
    private int addTitleCandidate(
            ContentProviderClient provider, HashMap rankMap, ArrayList entries, String[] titles,
            int remain) {
        // Follows the same rule as addPackageCandidate, but candidates are looked up by title
        // instead of package.
        if (remain > 0) {
            int _remain = remain;
            for (String title : titles) {
                if (!TextUtils.isEmpty(title)) {
                    AppItem item = queryTitleItem(provider, title);
                    if (item != null) {
                        if (rankMap == null || !isInMap(item.packageName, item.className, rankMap)) {
                            if (!isAlreadyStored(item.packageName, item.className)) {
                                entries.add(item);
                                _remain -= 1;
                                return (remain - _remain);
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Both branches run under the class lock. In the app's own process the shared client is
     * returned; elsewhere a fresh client is returned, which fillFromWhiteList releases.
     */
    private ContentProviderClient acquireClient() {
        synchronized (RecommendAppData.class) {
            return isSameProcess ?
                getOrCreateClient() :
                ContentProviderUtils.acquireProviderClient(context, BehaviorDataColumns.itemUri);
        }
    }

    /**
     * 同进程时复用同一个ContentProviderClient
     *
     * @return 取得的provider，有可能为空值
     */
    private ContentProviderClient getOrCreateClient() {
        // Double-checked: the null test is repeated under the class lock so concurrent callers
        // create only one client. A failed acquire leaves it null, and the next call tries again.
        if (providerClient == null) {
            synchronized (RecommendAppData.class) {
                if (providerClient == null) {
                    providerClient = ContentProviderUtils.acquireProviderClient(context, BehaviorDataColumns.itemUri);

                     if (providerClient == null) {
                        QRomLog.e("RecommendAppData", "getContentProviderClient() get client failed for URL: " +
                            BehaviorDataColumns.itemUri);
                     }
                }
            }
        }
        return providerClient;
    }

    private AppUsageItem queryPackageItem(ContentProviderClient provider,
                                          String candidate) {
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the first row with itemType 0 for the package is used.
            cursor = provider.query(BehaviorDataColumns.itemUri, TITLE_PROJECTION,
                    "itemType = ? AND packageName = ? ",
                    new String[]{"0", candidate}, null);

            if (cursor != null && cursor.moveToFirst()) {
                final String title = cursor.getString(0);
                final String className = cursor.getString(1);
                final long lastTime = cursor.getLong(2);
                // The suffix keeps whitelist items apart from ranked, recent and newly added items
                // in the cache. An empty className gives null.
                final String hashTagForHashCode = candidate + "_" + className + "TYPE_WHILE_LIST";

                if (!TextUtils.isEmpty(candidate) && !TextUtils.isEmpty(className)) {
                    return createEntry(hashTagForHashCode,
                                candidate,            // packageName
                                title,      // appName
                                className,
                                lastTime,
                                3);
                }
            }
        } catch (Exception e) {
            // A failure is printed and gives null, so the group moves on to its next candidate.
            e.printStackTrace();
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        return null;
    }

    private AppUsageItem queryTitleItem(ContentProviderClient provider,
                                        String candidate) {
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // 这里是APP，itemType = 0
            // candidate存的是title
            cursor = provider.query(BehaviorDataColumns.itemUri, PACKAGE_PROJECTION,
                    "itemType=? AND appType = ? AND title = ?",
                    new String[]{"0", "0", candidate}, null);

            // The first matching row supplies the package and class; the item keeps the queried
            // title as its name.
            if (cursor != null && cursor.moveToFirst()) {

                final String packageName = cursor.getString(0);
                final String className = cursor.getString(1);
                final long lastTime = cursor.getLong(2);
                final String hashTagForHashCode = packageName + "_" + className + "TYPE_WHILE_LIST";

                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    return createEntry(hashTagForHashCode,
                                packageName,            // packageName
                                candidate,      // appName
                                className,      // className
                                lastTime,
                                3);// itemType
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        return null;
    }

    /**
     * rankMap keys are package_class, the same form built in query().
     */
    private static boolean isInMap(String packageName, String className, HashMap rankMap) {
        return (rankMap!=null) ?rankMap.containsKey(packageName + "_" + className) : false;
    }

    /**
     * Counts stat rows for this package and class over the whole table, not only the query window,
     * so a whitelist app launched at any recorded time is skipped. A null cursor or no row gives
     * false, and query exceptions propagate to the caller.
     */
    private boolean isAlreadyStored(String packageName, String activityName) {
        Cursor cursor = null;
        boolean stored = false;
        try {
            cursor = resolver.query(BehavierHelper.openAppStatUri, new String[]{"count(*)"},
                "package_name= ? AND class_name = ?",
                    new String[]{packageName, activityName}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    stored = count > 0;
                }
            }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        return stored;
    }
}
