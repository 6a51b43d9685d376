/*
 * Keeps the launcher's theme list in a ThemeDataCache, writes local changes to ThemeDatabase, and
 * tells registered listeners when either changes. The constructor loads the stored themes into
 * cache group 0 and registers one receiver for package and download broadcasts. Package events for
 * theme packages become PackageChangeTask runs, which call onPackageAdded, onPackageRemoved or
 * onPackageChanged from doInBackground. Online results come in through addOnlineThemes,
 * saveThemes, replaceThemes and updateRelatedThemes; these fill the cache and record every visible
 * theme id through ThemeDbUtils. The callback and listener lists are plain lists, iterated in
 * place by every notify method.
 */
package com.tencent.qlauncher.beautify.theme.core;

import TRom.Theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.theme.core.cache.ThemeDataCache;
import com.tencent.qlauncher.beautify.theme.core.listener.ThemeDataListener;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.theme.bitmap.ThemeDbUtils;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeDataManager {
    /**
     * addOnlineThemes skips these ids through isProtectedTheme, while saveThemes and cacheThemes
     * test the same two ids inline.
     */
    private static final int[] PROTECTED_THEME_IDS = {ThemeConstants.defaultThemeId, 259};
    /**
     * Created lazily by getInstance; the package handlers reach the manager through it as well as
     * through this.
     */
    private static ThemeDataManager instance;

    private BroadcastReceiver receiver;
    private Context context;

    /**
     * Holds ThemeInfoListener objects for related-theme results. It is kept apart from callbacks,
     * which hold ThemeDataListener objects for local, online, detail and sdcard events.
     */
    private List listeners = new ArrayList();
    private List callbacks = new ArrayList();
    /**
     * Package-visible so ThemeLoadTask can clear it before a reload; group 0 holds the themes read
     * from ThemeDatabase.
     */
    ThemeDataCache themeCache = new ThemeDataCache();

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building a manager.
     */
    public static ThemeDataManager getInstance() {
        if (instance == null) {
            synchronized (ThemeDataManager.class) {
                if (instance == null) {
                    instance = new ThemeDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context comes from LauncherApp, so the application object must already exist. Group 0 is
     * loaded before the receiver is registered, so the package handlers that read group 0 find the
     * stored themes.
     */
    public ThemeDataManager() {
        this.context = LauncherApp.getInstance();
        loadThemes();
        registerReceivers();
    }

    /**
     * Rebuilds group 0 from the database. Before that, extra fields and tags are copied from any
     * cached theme with the same id, so values already held in the cache carry over to the fresh
     * records.
     */
    public final void loadThemes() {
        List themes = ThemeDatabase.loadThemes();
        for (ThemeInfo theme : (List<ThemeInfo>) themes) {
            ThemeInfo cached = getTheme(theme.themeId);
            if (cached != null) {
                theme.copyExtraFrom(cached);
                theme.tags = cached.tags;
            }
        }
        // This must follow the copy loop: clearing first would make every getTheme lookup above
        // return null.
        this.themeCache.clearSelectedThemes(0);
        for (ThemeInfo theme : (List<ThemeInfo>) themes) {
            this.themeCache.addThemeToGroup(0, theme);
        }
    }

    /**
     * Looks only in group 0, so it finds themes loaded from the database, not ones cached from
     * online lists.
     */
    public final ThemeInfo getTheme(int themeId) {
        return this.themeCache.getSelectedTheme(0, themeId);
    }

    /**
     * A repeated registration is ignored, so each object is notified once per event.
     */
    public final void addCallback(ThemeDataListener listener) {
        if (!this.callbacks.contains(listener)) {
            this.callbacks.add(listener);
        }
    }

    public final void removeCallback(ThemeDataListener listener) {
        this.callbacks.remove(listener);
    }

    /**
     * For package events this runs inside PackageChangeTask.doInBackground, reached through
     * addTheme, updateTheme or deleteTheme.
     */
    private void notifyLocalChange() {
        List list = this.callbacks;
        for (ThemeDataListener listener : (List<ThemeDataListener>) list) {
            listener.notifyLocalThemeDataChange();
        }
    }

    private void notifyOnlineTabChanged(boolean success, int tabId, int category) {
        List list = this.callbacks;
        for (ThemeDataListener listener : (List<ThemeDataListener>) list) {
            listener.notifyOnlineTabThemeDataChange(success, tabId, category);
        }
    }

    private void notifyDetailListLoaded(List themeIds) {
        List list = this.callbacks;
        for (ThemeDataListener listener : (List<ThemeDataListener>) list) {
            listener.notifyThemeDetailListLoad(themeIds);
        }
    }

    final void notifySdcardChanged() {
        List list = this.callbacks;
        for (ThemeDataListener listener : (List<ThemeDataListener>) list) {
            listener.notifySdcardChange();
        }
    }

    /**
     * The cache and listeners change only when the insert reports success, which keeps group 0 in
     * step with the stored rows.
     */
    public final void addTheme(ThemeInfo theme) {
        if (ThemeDatabase.insertTheme(theme)) {
            this.themeCache.addThemeToGroup(0, theme);
            notifyLocalChange();
        }
    }

    /**
     * The object is re-added to group 0 only when at least one row changed. An update that matched
     * no row reaches neither the cache nor the listeners.
     */
    public final void updateTheme(ThemeInfo theme) {
        if (ThemeDatabase.updateTheme(theme) > 0) {
            this.themeCache.addThemeToGroup(0, theme);
            notifyLocalChange();
        }
    }

    /**
     * Deletes with a where clause built from the id. Once rows are removed, listeners are notified
     * even when the theme was not in the cache.
     */
    public final void deleteTheme(int themeId) {
        if (ThemeDatabase.deleteThemes("theme_id = " + themeId) > 0) {
            ThemeInfo theme = this.themeCache.getThemeById(themeId);
            if (theme != null) {
                this.themeCache.deselectTheme(0, theme.themeId);
            }
            notifyLocalChange();
        }
    }

    /**
     * Marks themeId as the theme in use in the database and updates the cache selection.
     * onPackageRemoved calls it with the default id after an enabled theme's package is removed.
     */
    private void removeTheme(int themeId) {
        ThemeDatabase.setUsedTheme(themeId);
        this.themeCache.updateSelection(themeId);
        notifyLocalChange();
    }

    /**
     * Returns a new empty list instead of null when the group is missing or empty, so callers can
     * iterate without checking; otherwise it returns whatever list the cache gives back.
     */
    public final List getThemeList(int mode) {
        List result = new ArrayList();
        List themes = this.themeCache.getThemesInGroup(mode);
        return (themes == null || themes.isEmpty()) ? result : themes;
    }

    /**
     * Always true; ThemeLoadTask hands this value to onPostExecute.
     */
    public final boolean refresh() {
        loadThemes();
        return true;
    }

    public final ThemeInfo findTheme(int themeId) {
        return this.themeCache.getThemeById(themeId);
    }

    /**
     * Returns null for a null or empty id list. Ids with no cached theme are dropped, so ids [5,
     * 9] with only 9 cached give a one-element list.
     */
    public final List getThemesByIds(List themeIds) {
        List result = null;
        if (themeIds != null && !themeIds.isEmpty()) {
            result = new ArrayList();
            for (Integer id : (List<Integer>) themeIds) {
                ThemeInfo theme = findTheme(id.intValue());
                if (theme != null) {
                    result.add(theme);
                }
            }
        }
        return result;
    }

    /**
     * The mode argument is not used; every lookup goes to group 0.
     */
    public final ThemeInfo getThemeForType(int mode, int themeId) {
        return this.themeCache.getSelectedTheme(0, themeId);
    }

    private List getAllThemes() {
        List result = this.themeCache.getVisibleThemes();
        return result;
    }

    /**
     * Registers one ThemeDataReceiver for the three package actions and for the download-complete
     * action. The null check stops a second call from registering it twice.
     */
    private void registerReceivers() {
        if (this.receiver == null) {
            this.receiver = new ThemeDataReceiver(this);

            IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
            // Package broadcasts carry a package: URI, and a filter without this scheme would
            // match none of them.
            packageFilter.addDataScheme("package");
            this.context.registerReceiver(this.receiver, packageFilter);

            IntentFilter sdcardFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
            sdcardFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            sdcardFilter.addDataScheme("file");

            IntentFilter downloadFilter = new IntentFilter("com.android.qlauncher.lite.action.THEME_DOWNLOAD_COMPLETE");
            this.context.registerReceiver(this.receiver, downloadFilter);
        }
    }

    /**
     * Clearing the field lets a later registerReceivers call register again.
     */
    public final void unregisterReceivers() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Turns a package broadcast into a PackageChangeTask. The theme id is the package name with
     * the theme prefix removed: a suffix of 12 gives id 12, while a suffix that is not a number or
     * is zero or less ends the call.
     */
    final void handlePackageEvent(Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName != null && packageName.startsWith("com.tencent.qlauncher.theme")) {
            int themeId;
            try {
                // replace removes every occurrence of the prefix, not only the leading one. A rest
                // that is not a number throws, and the catch below ends the call.
                themeId = Integer.valueOf(packageName.replace("com.tencent.qlauncher.theme", "")).intValue();
                if (themeId <= 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Android sets this extra when a package is reinstalled, which arrives as a REMOVED
            // broadcast followed by an ADDED one.
            boolean isReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            String action;
            if ("android.intent.action.PACKAGE_CHANGED".equals(intent.getAction())) {
                action = "android.intent.action.PACKAGE_CHANGED";
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                // The removal half of a reinstall is dropped so the theme is not deleted; the
                // ADDED that follows it is handled as a change.
                if (isReplacing) {
                    return;
                }
                action = "android.intent.action.PACKAGE_REMOVED";
            } else if (!"android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                return;
            } else {
                // A fresh install becomes ADDED; a reinstall becomes CHANGED, which refreshes the
                // record already cached.
                action = !isReplacing ? "android.intent.action.PACKAGE_ADDED" : "android.intent.action.PACKAGE_CHANGED";
            }
            new PackageChangeTask(this, action, themeId).execute(new Void[0]);
        }
    }

    /**
     * ThemeLoadTask clears the whole cache, reloads group 0 and then sends the sdcard-change
     * notification.
     */
    final void refreshInBackground() {
        new ThemeLoadTask(this).execute(new Void[0]);
    }

    /**
     * Finds the first record with a non-zero status and a matching id, then either refreshes the
     * cached theme or adds a new one read from the file whose path is held in the record's
     * category field.
     */
    final void onPackageAdded(int themeId) {
        // Take the first installed record with this id
        ThemeInfo themeInfo = null;
        Iterator iterator = ThemeDatabase.queryThemes("theme_status!=0").iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ThemeInfo theme = (ThemeInfo) iterator.next();
            if (theme.themeId == themeId) {
                themeInfo = theme;
                break;
            }
        }
        if (themeInfo != null) {
            ThemeInfo existing = getInstance().getThemeForType(0, themeId);
            if (existing != null) {
                // When the stored apiLevel is lower than the cached one, only the state is set to
                // 1 and saved; otherwise basic fields are re-read from the file. For example, a
                // stored apiLevel of 2 against a cached 3 takes the first branch.
                if (themeInfo.apiLevel < existing.apiLevel) {
                    existing.setState(1);
                    updateTheme(existing);
                } else {
                    ThemeInfo loaded = ThemeManager.readThemeFromApk(new File(themeInfo.category));
                    if (loaded != null) {
                        existing.copyBasicFrom(loaded);
                        updateTheme(existing);
                    }
                }
            } else {
                // A theme not yet in group 0 is read from its file and added disabled, with kind 1
                // and state 1. If the file cannot be read, nothing is added.
                ThemeInfo loaded = ThemeManager.readThemeFromApk(new File(themeInfo.category));
                if (loaded != null) {
                    loaded.enabled = false;
                    loaded.kind = 1;
                    loaded.setState(1);
                    addTheme(loaded);
                }
            }
        }
    }

    /**
     * The default id is never deleted here; its cached record is reset from a newly built default
     * that keeps the old enabled flag. Any other id is deleted from the database and the cache,
     * and its file is removed. If that theme was enabled, the default id is marked as in use.
     */
    final void onPackageRemoved(int themeId) {
        // This lookup runs before deleteTheme because the delete deselects the theme from group 0.
        // The file path and enabled flag are still needed after it.
        ThemeInfo removedTheme = getInstance().getThemeForType(0, themeId);
        if (themeId == ThemeConstants.defaultThemeId) {
            if (removedTheme != null) {
                ThemeInfo newTheme = ThemeManager.createDefaultTheme(this.context, removedTheme.enabled);
                removedTheme.copyFrom(newTheme);
                getInstance().updateTheme(removedTheme);
            }
        } else {
            getInstance().deleteTheme(themeId);
            if (removedTheme != null) {
                ThemeManager.deleteThemeFile(removedTheme.category);
            }
            // The removed theme was in use, so fall back to the default one
            if (removedTheme != null && removedTheme.enabled) {
                getInstance().removeTheme(ThemeConstants.defaultThemeId);
            }
        }
    }

    /**
     * Works like onPackageAdded but only refreshes the basic fields of a theme already in group 0.
     * An id with no record, no cached theme, or an unreadable file changes nothing.
     */
    final void onPackageChanged(int themeId) {
        // Take the first installed record with this id
        ThemeInfo themeInfo = null;
        Iterator iterator = ThemeDatabase.queryThemes("theme_status!=0").iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ThemeInfo theme = (ThemeInfo) iterator.next();
            if (theme.themeId == themeId) {
                themeInfo = theme;
                break;
            }
        }
        if (themeInfo != null) {
            ThemeInfo existing = getInstance().getThemeForType(0, themeId);
            if (existing != null) {
                ThemeInfo loaded = ThemeManager.readThemeFromApk(new File(themeInfo.category));
                if (loaded != null) {
                    existing.copyBasicFrom(loaded);
                    updateTheme(existing);
                }
            }
        }
    }

    /**
     * Converts remote themes to ThemeInfo and skips any whose remote id is protected or whose
     * converted id was already seen. It caches the rest and returns their ids in input order, or
     * null when the input is null or empty.
     */
    public final List addOnlineThemes(List remoteThemes) {
        List result = null;
        if (remoteThemes != null && !remoteThemes.isEmpty()) {
            result = new ArrayList();
            List themes = new ArrayList();
            for (Theme remoteTheme : (List<Theme>) remoteThemes) {
                if (!isProtectedTheme(remoteTheme.iId)) {
                    ThemeRemoteManager.getInstance();
                    ThemeInfo theme = ThemeRemoteManager.convertTheme(remoteTheme);
                    int themeId = theme.themeId;
                    if (!result.contains(Integer.valueOf(themeId))) {
                        result.add(Integer.valueOf(themeId));
                        themes.add(theme);
                        cacheThemes(themes);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds the themes to the given group, leaving out the default id and 259. syncThemeFlags runs
     * for any non-empty input, even when every theme was filtered out.
     */
    public final void saveThemes(int mode, List themes) {
        if (themes != null && themes.size() > 0) {
            List filtered = new ArrayList();
            for (ThemeInfo theme : (List<ThemeInfo>) themes) {
                if (theme.themeId != ThemeConstants.defaultThemeId && theme.themeId != 259) {
                    filtered.add(theme);
                }
            }
            if (filtered.size() > 0) {
                this.themeCache.addThemesToGroup(mode, filtered);
            }
            syncThemeFlags();
        }
    }

    /**
     * Adds each theme that is not the default id or 259 to the cache through addTheme rather than
     * a numbered group, then records the visible ids.
     */
    private void cacheThemes(List themes) {
        if (themes != null && themes.size() > 0) {
            for (ThemeInfo theme : (List<ThemeInfo>) themes) {
                if (theme.themeId != ThemeConstants.defaultThemeId && theme.themeId != 259) {
                    this.themeCache.addTheme(theme);
                }
            }
            syncThemeFlags();
        }
    }

    /**
     * Makes sure every visible cached theme id is stored through ThemeDbUtils. With no stored ids,
     * all of them are added; otherwise only the missing ones are. For example, stored [3, 4] and
     * visible 3 and 5 add just 5.
     */
    private void syncThemeFlags() {
        ThemeDataManager instance = getInstance();
        List themes = instance.getAllThemes();
        if (themes != null && !themes.isEmpty()) {
            List existingIds = ThemeDbUtils.getThemeIds(this.context);
            if (existingIds == null || existingIds.size() <= 0) {
                for (ThemeInfo theme : (List<ThemeInfo>) themes) {
                    ThemeDbUtils.addThemeId(this.context, theme.themeId);
                }
            } else {
                for (ThemeInfo theme : (List<ThemeInfo>) themes) {
                    if (!existingIds.contains(Integer.valueOf(theme.themeId))) {
                        ThemeDbUtils.addThemeId(this.context, theme.themeId);
                    }
                }
            }
        }
    }

    /**
     * Lists are kept by page number in the cache and read back by getCachedThemes.
     */
    public final void setThemeList(int page, List themes) {
        this.themeCache.putThemeList(page, themes);
    }

    public final List getCachedThemes(int page) {
        return this.themeCache.getThemeList(page);
    }

    public final void setThemeProperty(int property, String category) {
        this.themeCache.putLabel(property, category);
    }

    /**
     * Returns the cache's first label id, not a count of themes.
     */
    public final int getThemeCount() {
        return this.themeCache.getFirstLabelId();
    }

    public final SparseArray getThemeMap() {
        return this.themeCache.getLabels();
    }

    public final OnlineThemeInfo getThemeModel(int category, int themeId) {
        return this.themeCache.findThemeInGroup(category, themeId);
    }

    /**
     * The list argument is not passed on; listeners receive only the success flag, tab and
     * category.
     */
    public final void notifyOnlineTabChangedWithList(boolean success, int tabId, int category, List themes) {
        notifyOnlineTabChanged(success, tabId, category);
    }

    /**
     * Ids are collected before caching, so listeners get every id in input order, including the
     * protected ones that cacheThemes leaves out.
     */
    public final void replaceThemes(List themes) {
        List themeIds = new ArrayList();
        for (ThemeInfo theme : (List<ThemeInfo>) themes) {
            themeIds.add(Integer.valueOf(theme.themeId));
        }
        cacheThemes(themes);
        notifyDetailListLoaded(themeIds);
    }

    /**
     * Applies an online update to group 0 themes. Each updated theme gets its extra fields copied
     * and saved, and its tags assigned after the database write. Each deleted id other than the
     * default is kept but marked with kind -3 and saved. Ids not in group 0 are ignored.
     */
    public final void updateThemes(List updatedThemes, List deletedIds) {
        if (updatedThemes != null && updatedThemes.size() > 0) {
            for (ThemeInfo theme : (List<ThemeInfo>) updatedThemes) {
                ThemeInfo existing = getThemeForType(0, theme.themeId);
                if (existing != null) {
                    existing.copyExtraFrom(theme);
                    ThemeDatabase.updateTheme(existing);
                    existing.tags = theme.tags;
                }
            }
        }
        if (deletedIds != null && deletedIds.size() > 0) {
            for (Integer themeId : (List<Integer>) deletedIds) {
                ThemeInfo existing = getThemeForType(0, themeId.intValue());
                if (existing != null && existing.themeId != ThemeConstants.defaultThemeId) {
                    existing.kind = -3;
                    ThemeDatabase.updateTheme(existing);
                }
            }
        }
    }

    /**
     * A repeated registration is ignored, as in addCallback.
     */
    public final void addListener(ThemeInfoListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(ThemeInfoListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyRelatedThemeInfo(int action, String extra, List themeIds, List wallpaperIds) {
        List list = this.listeners;
        for (ThemeInfoListener listener : (List<ThemeInfoListener>) list) {
            listener.onRecevierRalatedThemeInfo(action, extra, themeIds, wallpaperIds);
        }
    }

    /**
     * Does nothing unless both lists are non-null. It then caches the themes, stores the
     * wallpapers as favourites and passes only their ids to the ThemeInfoListener list, with
     * action and extra unchanged.
     */
    public final void updateRelatedThemes(int action, String extra, List themes, List wallpaperItems) {
        if (themes != null && wallpaperItems != null) {
            getInstance().cacheThemes(themes);
            WallpaperDataManager.getInstance().setFavoriteWallpapers(wallpaperItems);

            List themeIds = new ArrayList();
            for (ThemeInfo theme : (List<ThemeInfo>) themes) {
                themeIds.add(Integer.valueOf(theme.themeId));
            }

            List wallpaperIds = new ArrayList();
            for (WallpaperItem wallpaper : (List<WallpaperItem>) wallpaperItems) {
                wallpaperIds.add(Integer.valueOf(wallpaper.id));
            }

            notifyRelatedThemeInfo(action, extra, themeIds, wallpaperIds);
        }
    }

    public static void uploadThemes(ArrayList themeIds) {
        ThemeRemoteManager.getInstance().requestThemeDetail(themeIds);
    }

    /**
     * Only category and sessionId are used: the request always asks for the start page with offset
     * 0 and 18 items, and sends the local group 0 list with it.
     */
    public static boolean submitThemeRequest(int rank, int count, String category, String sessionId) {
        List data = ThemeDataManager.getInstance().getThemeList(0);
        return ThemeRemoteManager.getInstance().requestStartPage(true, 0, 18, category, sessionId, data);
    }

    /**
     * The first flag is always sent as false and the time as 0, whatever the caller passes; rank,
     * count, category, sessionId, page and type are passed through in order.
     */
    public static boolean submitThemeAction(boolean refresh, int rank, int count, String category, String sessionId, int page, int type, long startTime) {
        return ThemeRemoteManager.getInstance().requestThemeColumn(false, rank, count, category, sessionId, page, type, 0L);
    }

    /**
     * time, category, size, extra, extraId and keyword are passed through; the page and type
     * positions are filled with 0 and 5.
     */
    public static boolean submitThemeOperation(int time, String category, int page, int type, int size, String extra, int extraId, String keyword) {
        return ThemeRemoteManager.getInstance().requestRelatedTheme(time, category, 0, 5, size, extra, extraId, keyword);
    }

    /**
     * Scans PROTECTED_THEME_IDS in order: true for the default id or 259, false for any other id.
     */
    public static boolean isProtectedTheme(int themeId) {
        boolean isProtected = false;
        int[] protectedIds;
        int length = (protectedIds = PROTECTED_THEME_IDS).length;
        for (int i = 0; i < length; i++) {
            if (Integer.valueOf(protectedIds[i]).intValue() == themeId) {
                isProtected = true;
                break;
            }
        }
        return isProtected;
    }
}
