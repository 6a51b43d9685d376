/*
 * Sorts launcher app shortcuts into folders by their tags and serves as the shared base for
 * classify managers. computeTargetType starts a run: it sets the executing flag, lets the subclass
 * prepare its rules and classify the planner's position list 0, and calls continueClassify at once
 * with null data when classifyItems returns zero or less. continueClassify runs the subclass's
 * processData and tells the UI whether it succeeded. Tags come from the LocaleStringCache, looked
 * up by system flag, package name and title. buildFolders splits the untagged and tagged apps into
 * tag folders, a system folder, an other folder, loose frequent apps and a low-frequency folder,
 * and places them in the planner's strategies 1, 2 and 7; finishClassify records the screen count
 * and clears the executing flag.
 */
package com.tencent.qlauncher.preference.classify;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

public abstract class AppClassificationBase extends ClassifyManagerBase {

    /**
     * Cleared by resetClassification along with the subclass state.
     */
    private List classifiedItems = new ArrayList();

    /**
     * Source of tags for assignTag and assignAllTags, and of the folder tag keys that buildFolders
     * prefers over the resource array; its caches are cleared on reset.
     */
    protected LocaleStringCache rules = null;

    /**
     * Titles keyed by 7, 2 and 1, filled once in the constructor from string resources.
     */
    private SparseArray folderTitles = new SparseArray();

    protected int screenIndex = -1;
    /** The sequence of the classify request in flight; positive once it was sent. */
    protected int requestId = -1;

    public SparseArray itemsByType = new SparseArray(2);

    AppClassificationBase() {
        // The rules must exist before any tag lookup, and initFolderTitles reads resources through
        // LauncherApp, so the application instance has to be available when this runs.
        rules = new LocaleStringCache();
        initFolderTitles();
    }

    @Override
    protected final void logTrace(String message) {
        QRomLog.trace("data_detail", message);
    }

    private void initFolderTitles() {
        folderTitles.put(7, LauncherApp.getInstance().getString(R.string.fastlink_folder));
        folderTitles.put(2, LauncherApp.getInstance().getString(R.string.webapp_folder));
        folderTitles.put(1, LauncherApp.getInstance().getString(R.string.shortcut_folder));
    }
    
    @Override
    protected final int computeTargetType() {
        QRomLog.d("AppClassificationBaseManager", "classify() start");
        mLastSaveTime = System.currentTimeMillis();
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("executing_classify", true);// 刚开始正在整理
        prepareRules();
        mLoadStartTime = System.currentTimeMillis();
        // The count that classifyItems returns decides whether processing goes on here or is left
        // for a later continueClassify call.
        int screenCount = classifyItems(mLayout.planState.getPositionList(0));
        // Only a count of zero or less continues at once, with null data; a positive count returns
        // without processing.
        if (screenCount <= 0) {
            continueClassify(null, screenCount);
        }
        QRomLog.d("AppClassificationBaseManager", "classify() end");
        // The result is -1 on every path.
        return -1;
    }

    protected final void resetClassification() {
        // Clears title bookkeeping, rule caches, the planner and the collected items, then lets
        // the subclass drop its own state last.
        mUsedTitles.clear();
        mFolderByTitle.clear();
        rules.clearCaches();
        if (mLayout != null) {
            mLayout.reset();
        }
        classifiedItems.clear();
        clearState();
    }

    protected void finishClassify(int screenCount) {
        mLastCheckTime = System.currentTimeMillis();
        // A run that produced no screens still keeps one; for example, 0 or -3 becomes 1.
        if (screenCount <= 0) {
            screenCount = 1;
        }
        // 预览模式下只记录屏数
        if (mInPreviewClassification) {
            mClassifyData.addedCount = screenCount;
        } else {
            LauncherManagerRefined.setScreenCount(LauncherApp.getInstance(), screenCount);
        }
        QRomLog.d("AppClassificationBaseManager",
                "LauncherManagerRefined.setScreenCount():" + (System.currentTimeMillis() - mLastCheckTime) + " ms");
        mLastCheckTime = System.currentTimeMillis();
        // Cleared in preview runs too, so the executing flag does not outlive either kind of run.
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("executing_classify", false);
        QRomLog.d("AppClassificationBaseManager",
                "LauncherSharedPreferenceHolder.setExecutingClassify():" + (System.currentTimeMillis() - mLastCheckTime) + " ms");
        mLastCheckTime = System.currentTimeMillis();
        // Only a real run marks the launcher as classified; a preview stores its count in
        // mClassifyData and leaves the persisted state alone.
        if (!mInPreviewClassification) {
            SettingsCloudManager.getInstance().launcherHandler.putBoolean("had_classified", true);
        }
        QRomLog.d("AppClassificationBaseManager",
                "mCallback.onClassificationFinish():" + (System.currentTimeMillis() - mLastCheckTime) + " ms");
    }

    protected abstract void processData(byte[] data, int state);

    public final void continueClassify(byte[] data, int state) {
        QRomLog.d("AppClassificationBaseManager", "continueClassify() start");
        try {
            // Any Exception from the subclass is logged, reported at level -2 and turned into a
            // failed UI notice; it never reaches the caller.
            processData(data, state);
        } catch (Exception e) {
            QRomLog.e("AppClassificationBaseManager", "整理catched crash " + Log.getStackTraceString(e));
            new ExceptionReporter(LauncherApp.getInstance()).reportErrorLevel(-2,
                    "classify_exception", "continueClassify", 1, Log.getStackTraceString(e), null);
            notifyUI2(false);
            return;
        }
        QRomLog.d("AppClassificationBaseManager", "continueClassify() end");
        notifyUI2(true);
    }

    protected abstract void clearState();

    protected final void assignAllTags() {
        // Reloaded before the loop so that every lookup sees the current rules.
        rules.reloadCache();
        List items = mLayout.planState.getPositionList(0);
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            AppShortcutInfo itemInfo = (AppShortcutInfo) iter.next();
            // Only items whose tag is null or empty get one; a tag set earlier is kept, so a
            // second call changes nothing.
            if (TextUtils.isEmpty(itemInfo.tags)) {
                itemInfo.tags = rules.lookup(itemInfo.isSystemType(), itemInfo.packageName,
                        toStringSafe(itemInfo.title));
            }
        }
    }

    private static String toStringSafe(CharSequence charSequence) {
        // A null title is looked up as an empty string instead of failing in toString.
        return charSequence == null ? "" : charSequence.toString();
    }

    protected abstract void prepareRules();

    protected abstract int classifyItems(List arrayList);

    // 默认工作区中已有的应用从列表中移除
    protected static void describeFolders(List arrayList) {
        ArrayList list = new ArrayList();
        Set set = WorkspaceUtils.getDefaultWorkspaceKeys(LauncherApp.getInstance());
        for (Iterator iter = arrayList.iterator(); iter.hasNext();) {
            AppShortcutInfo item = (AppShortcutInfo) iter.next();
            // Only itemType 0 is checked, so items of other types always stay. Matching items are
            // removed from the caller's list in place through the iterator.
            switch (item.itemType) {
                case 0:
                    if (set.contains(WorkspaceUtils.makeKey(item.packageName, item.className))) {
                        list.add(item);
                        iter.remove();
                    }
                    break;
            }
        }
    }

    private static ItemCollection createFolder(String title, ArrayList items) {
        return createFolderWithId(title, items, "");
    }

    private static ItemCollection createFolderWithId(String title, ArrayList items, String key) {
        ItemCollection folder = null;
        // Null or empty items give null instead of a folder, so every caller checks the result
        // before adding it. The list is stored as it is, not copied.
        if (items != null && !items.isEmpty()) {
            folder = new ItemCollection();
            folder.title = title;
            folder.innerTitle = key;
            folder.items = items;
        }
        return folder;
    }

    private static String describeItems(List arrayList) {
        // Builds a log string of titles, each preceded by a space.
        StringBuilder stringBuilder = new StringBuilder();
        for (Iterator iter = arrayList.iterator(); iter.hasNext();) {
            AppShortcutInfo itemInfo = (AppShortcutInfo) iter.next();
            stringBuilder.append(" " + itemInfo.title);
        }
        return stringBuilder.toString();
    }

    // 按标签分组，标签为 null 的项移入 outList
    private static Map groupByTag(List infoList, List outList, String defaultTag, boolean ignoreUntagged) {
        Map groups = new HashMap();
        Iterator infoIterator = infoList.iterator();
        int maxSize = 0;
        // Example: for A, B, C, D tagged "game", null, "" and "game", the result is {game: [A,
        // D]}; B moves from infoList to outList, and C stays in infoList without a group.
        while (infoIterator.hasNext()) {
            AppShortcutInfo itemInfo = (AppShortcutInfo) infoIterator.next();
            if (itemInfo == null) {
                continue;
            }
            Set tagSet = new HashSet();
            boolean tagged = false;
            if (itemInfo.tags != null) {
                String tag = itemInfo.tags;
                // A non-null empty tag skips the item entirely: it stays in infoList and joins no
                // group.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                if (!tagSet.contains(tag)) {
                    tagSet.add(tag);
                    ArrayList groupItems = (ArrayList) groups.get(tag);
                    if (groupItems == null) {
                        groupItems = new ArrayList();
                        groups.put(tag, groupItems);
                    }
                    groupItems.add(itemInfo);
                    if (groupItems.size() > maxSize) {
                        maxSize = groupItems.size();
                    }
                }
                tagged = true;
            }

            if (!tagged) {
                // Removal goes through the iterator so the caller's list can shrink while it is
                // being walked.
                infoIterator.remove();
                outList.add(itemInfo);
            }
        }
        return groups;
    }

    @Override
    protected final void afterArrange(LayoutPlanner planner) {
        // Items of position list 3 are appended after list 2's own items; list 3 keeps its
        // contents.
        List strategied = planner.planState.getPositionList(3);
        List appItems = planner.planState.getPositionList(2);
        appItems.addAll(strategied);
    }

    protected final void mergeByIndex(LayoutPlanner planner, int[] indexes) {
        // Reads only indexes[0] and indexes[1], so the array needs at least two entries.
        // mTypeOrder maps each position type to the strategy whose itemsA receives that list.
        for (int index = 0; index < 2; index++) {
            int type = indexes[index];
            int targetType = mTypeOrder.get(type);
            ((LayoutStep) planner.strategies.get(targetType)).itemsA.addAll(planner.planState.getPositionList(type));
        }
    }

    protected void buildFolders(LayoutPlanner planner) {
        ArrayList oftenApps = new ArrayList();
        ArrayList appsByTag = new ArrayList();
        ArrayList labelApps = new ArrayList();
        ArrayList systemApps = new ArrayList();
        new StringBuilder("tempData.outputCache.size() = ").append(planner.strategies.size());
        // Strategy 1 collects the tag folders and, later, the system and other folders.
        LayoutStep lauchment = (LayoutStep) planner.strategies.get(1);
        List appItems = planner.planState.getPositionList(0);
        QRomLog.d("AppClassificationBaseManager", "原始：" + describeItems(appItems));
        // Apps with a null tag leave appItems here and start out in appsByTag; apps with a
        // non-empty tag stay in appItems and are also grouped under that tag.
        Map appsByFolders = groupByTag(appItems, appsByTag, "", true);
        String[] folderTagKeys = mContext.getResources().getStringArray(R.array.classic_folder_tags);
        List tags = rules.getNames();
        // Tag keys from the rules replace the resource array whenever getNames returns a list, and
        // their order sets the order of the folders added in this first pass.
        if (tags != null) {
            folderTagKeys = (String[]) tags.toArray(new String[tags.size()]);
        }
        for (int i = 0; i < folderTagKeys.length; i++) {
            ArrayList apps = (ArrayList) appsByFolders.get(folderTagKeys[i]);
            if (apps == null || apps.size() <= 0) {
                continue;
            }
            FolderOptInfo folderOptInfo = FolderOptMsgStore.getInstance(mContext).getFolderById(
                    FolderOptMsgStore.getInstance(mContext).getFolderTypeByKey(folderTagKeys[i]));
            // Without folder info, the apps stay in appItems and their key stays in the map, so
            // the second pass looks them up again.
            if (folderOptInfo == null) {
                continue;
            }
            ItemCollection folder = createFolderWithId(folderOptInfo.getTitle(), apps, folderTagKeys[i]);
            if (folder != null) {
                lauchment.itemsD.add(folder);
                appItems.removeAll(apps);
                QRomLog.d("AppClassificationBaseManager", "文件夹：" + folder.title + ", 内容：" + describeItems(apps));
            }
            // Removing each handled key leaves only keys outside folderTagKeys, or keys without
            // folder info, for the second pass.
            appsByFolders.remove(folderTagKeys[i]);
        }
        Set unUsedTag = appsByFolders.keySet();
        // The keys are copied into an array so entries can be removed from the map inside the
        // loop. Folders from this pass come in HashMap order.
        String unUsedKeys[] = new String[unUsedTag.size()];
        unUsedTag.toArray(unUsedKeys);
        for (String key : unUsedKeys) {
            int folderId = FolderOptMsgStore.getInstance(mContext).getFolderTypeByKey(key);
            // 10006 and 10000 are the keys given to the system and other folders built below, so
            // those tags are not turned into folders here.
            if (folderId == 10006 || folderId == 10000) {
                continue;
            }
            ArrayList apps = (ArrayList) appsByFolders.get(key);
            if (apps == null || apps.size() <= 0) {
                continue;
            }
            FolderOptInfo folderOptInfo = FolderOptMsgStore.getInstance(mContext).getFolderById(FolderOptMsgStore.getInstance(mContext).getFolderTypeByKey(key));
            if (folderOptInfo == null) {
                continue;
            }

            // The title is the first entry of the folder info's tags, so that list must not be
            // empty.
            ItemCollection folder = createFolderWithId((String) folderOptInfo.getTags().get(0), apps, key);
            if (folder != null) {
                lauchment.itemsD.add(folder);
                appItems.removeAll(apps);
                QRomLog.d("AppClassificationBaseManager", "文件夹：" + folder.title + ", 内容：" + describeItems(apps));
            }
            appsByFolders.remove(key);
        }
        for (ItemCollection folder : (List<ItemCollection>) lauchment.itemsD) {
            WorkspaceUtils.sortByOrder(folder.items);
        }
        // This loop empties appItems, because each remaining app is moved into one bucket. Apps
        // tagged 常用 or 不常用 lose their tag, and apps with any other tag keep it.
        Iterator iter = appItems.iterator();
        while (iter.hasNext()) {
            AppShortcutInfo app = (AppShortcutInfo) iter.next();
            if (app.tags != null) {
                if (app.tags.equals("常用")) {
                    oftenApps.add(app);
                } else if (app.tags.equals("不常用")) {
                    labelApps.add(app);
                } else {
                    // 其他标签的项保留标签
                    if (app.isSystemType()) {
                        systemApps.add(app);
                    } else {
                        appsByTag.add(app);
                    }
                    iter.remove();
                    continue;
                }
            } else if (app.isSystemType()) {
                systemApps.add(app);
            } else {
                appsByTag.add(app);
            }
            app.tags = "";
            iter.remove();
        }
        QRomLog.d("AppClassificationBaseManager", "分类后：" + describeItems(appItems));
        // A low-frequency folder needs at least two apps; a single one joins the system or other
        // bucket instead. Example: one 不常用 app that is not a system app ends up in the other
        // folder.
        if (labelApps.size() <= 1) {
            Iterator lit = labelApps.iterator();
            while (lit.hasNext()) {
                AppShortcutInfo anApp = (AppShortcutInfo) lit.next();
                if (anApp.isSystemType()) {
                    systemApps.add(anApp);
                } else {
                    appsByTag.add(anApp);
                }
            }
            labelApps.clear();
        }
        // System apps that arrived through appsByTag, such as those with a null tag, move to the
        // system bucket, so the other folder holds only non-system apps.
        Iterator it = appsByTag.iterator();
        while (it.hasNext()) {
            AppShortcutInfo app = (AppShortcutInfo) it.next();
            if (app.isSystemType()) {
                systemApps.add(app);
                it.remove();
            }
        }
        WorkspaceUtils.sortByOrder(oftenApps);
        WorkspaceUtils.sortByOrder(labelApps);
        WorkspaceUtils.sortByOrder(appsByTag);
        WorkspaceUtils.sortByOrder(systemApps);
        // Frequent apps are placed loose in strategy 2, not inside a folder.
        LayoutStep step = (LayoutStep) planner.strategies.get(2);
        step.itemsA.addAll(oftenApps);
        QRomLog.d("AppClassificationBaseManager", "常用：" + describeItems(oftenApps));
        List folders = lauchment.itemsD;
        String sysTitle = LauncherApp.getInstance().getString(R.string.sys_origin_folder_1);
        ItemCollection sysFolder = createFolderWithId(sysTitle, systemApps, "10006");
        if (sysFolder != null) {
            // The system folder goes first among strategy 1's folders; the other folder is
            // appended last.
            folders.add(0, sysFolder);
        }
        QRomLog.d("AppClassificationBaseManager", "系统应用：" + describeItems(systemApps));

        String otherTitle = LauncherApp.getInstance().getString(R.string.other_folder);
        ItemCollection otherFolder = createFolderWithId(otherTitle, appsByTag, "10000");
        if (otherFolder != null) {
            folders.add(otherFolder);
        }
        QRomLog.d("AppClassificationBaseManager", "其他：" + describeItems(appsByTag));

        // The low-frequency folder goes to strategy 7 and gets an empty key from createFolder.
        LayoutStep layoutStep = (LayoutStep) planner.strategies.get(7);
        List broughtFolders = layoutStep.itemsD;
        String tag = mContext.getResources().getString(R.string.low_freq_folder);
        ItemCollection folder = createFolder(tag, labelApps);
        if (folder != null) {
            broughtFolders.add(folder);
        }
        QRomLog.d("AppClassificationBaseManager", "不常用：" + describeItems(labelApps));
    }

    protected final void assignTag(AppShortcutInfo ai) {
        // Reloads the cache on every call, so tagging apps one at a time repeats the reload;
        // assignAllTags reloads once for the whole list.
        rules.reloadCache();
        if (TextUtils.isEmpty(ai.tags)) {
            ai.tags = rules.lookup(ai.isSystemType(), ai.packageName, toStringSafe(ai.title));
        }
    }

    protected abstract int computeFolders(LayoutPlanner planner);
}
