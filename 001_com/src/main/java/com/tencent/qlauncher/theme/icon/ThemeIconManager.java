/*
 * Picks the bitmap for each launcher shortcut under the current theme and keeps the results in
 * memory and in icon files. loadIcon tries a fixed chain of sources: the flashlight state icon,
 * the IconBitmapCache, HD icon records, stored icon files, the item's own bitmap, theme drawables,
 * operation icons, backup icons and package or resource icons. If none of them gives a bitmap, it
 * falls back to the theme's default app icon. Most raw bitmaps go through processIcon or
 * IconComposer.compose, using the theme's trim and mask flags. The reload methods fill the lookup
 * tables appIcons, themeIcons, resourceIds and hdIcons and set theme, and they must run before
 * lookups, since loadIcon returns null while theme is null. Bitmaps not saved at once wait in
 * bitmapCache until flushBitmapCache writes them as files.
 */
package com.tencent.qlauncher.theme.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.hdicons.db.HDIconDao;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptIconManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.theme.apply.ThemeDrawableRef;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.bitmap.TrimResult;
import com.tencent.qlauncher.theme.config.ThemeCompat;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.DirUtils;
import com.tencent.tms.yiya.FlashlightManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeIconManager {
    /**
     * Appended to every icon file name this class reads or writes; clearThemeFiles also matches
     * files by this suffix.
     */
    private static String fileSuffix = IconCacheFiles.FILE_SUFFIX;
    /**
     * Subdirectory name used under two bases: the DirUtils root dir when loadCustomIcon reads, and
     * getFilesDir() when saveIconToFile writes and deleteIconFile deletes.
     */
    private static String iconDirName = IconCacheFiles.DIR_NAME;
    /**
     * Full path of the read directory. It stays null while DirUtils has no root dir, and
     * loadCustomIcon then finds no file.
     */
    private String iconCacheDir;
    /**
     * Checked by flushBitmapCache before each file write; it stays set until setCancelled(false)
     * is called.
     */
    private boolean cancelled = false;
    /**
     * Makes reload() a one-time setup; reload(Context) and reloadIcons neither check nor set it.
     */
    private boolean initialized = false;
    /**
     * Set on first use by getIconLoader.
     */
    private LauncherDataHelper iconHelper;
    /**
     * Maps an AppType to the ThemeDrawableRef for well-known system apps; filled by initAppIcons
     * and initThemeIcons, read by findThemeDrawable.
     */
    private final HashMap appIcons = new HashMap();
    private final HashMap cachedBitmaps = new HashMap();
    /**
     * Maps built-in item URIs (and, by lookup, build-in file names or package names) to theme
     * drawables; filled by initThemeIcons.
     */
    private final HashMap themeIcons = new HashMap();
    /**
     * Maps an item URI to a drawable id in the launcher's own resources, used by loadResourceIcon
     * when the item is not type 0.
     */
    private final HashMap resourceIds = new HashMap();
    /**
     * HD icon records of the current theme, keyed by FileUtils.getHashedKey(package, class), so
     * loadHdIcon can build the same key from a shortcut.
     */
    private final ConcurrentHashMap hdIcons = new ConcurrentHashMap();
    /**
     * Composed bitmaps waiting to be written as files by flushBitmapCache; every access is
     * synchronized on the map itself.
     */
    private HashMap bitmapCache = new HashMap();
    /**
     * Only key 1000 is used: a list of the items that loadPendingIcon served, which recycleIcons
     * later evicts.
     */
    private SparseArray pendingIcons = new SparseArray();
    private Context context;
    private ExceptionReporter reporter;
    /**
     * Null until a reload runs; while it is null, loadIcon and loadPendingIcon return null.
     */
    private ThemeResources theme;
    /**
     * Limits the null-theme report in loadIcon to one per manager; loadPendingIcon reports every
     * time.
     */
    private boolean nullThemeReported;
    /**
     * Checked right after the flashlight icon and filled with every bitmap found by a later
     * source, so repeated requests skip composing.
     */
    private IconBitmapCache diskCache;

    public ThemeIconManager(Context context) {
        // Only the application context is kept, so the manager does not hold a shorter-lived
        // context alive.
        this.context = context.getApplicationContext();
        this.diskCache = new IconBitmapCache();

        this.reporter = new ExceptionReporter(LauncherApp.getInstance());
        this.reporter.start();

        // Done here so loadCustomIcon has a directory; if the root dir is missing, it is retried
        // on each custom lookup.
        initIconCacheDir();
    }

    /**
     * First-time setup: clears all tables, refreshes and reads the theme, then loads the HD
     * records and theme icon tables. Repeated calls do nothing, even if the theme has changed
     * since.
     */
    public final void reload() {
        if (this.initialized) return;
        this.initialized = true;

        clearBitmapCache();

        this.appIcons.clear();
        this.cachedBitmaps.clear();
        this.themeIcons.clear();
        this.resourceIds.clear();

        // The theme is refreshed before it is read, so theme reflects the refreshed state.
        ThemeManager.getInstance().refreshTheme(false);
        this.theme = ThemeManager.getInstance().getTheme(this.context);

        loadHdIconCache();
        initThemeIcons();
    }

    /**
     * Full reload after a theme change: icon files and the IconBitmapCache are wiped, the tables
     * are rebuilt from the theme of the given context, and the apply state is ended.
     */
    public final void reload(Context context) {
        if (this.context == null) this.context = context.getApplicationContext();

        // Uses the context passed in rather than this.context to fetch the new theme.
        this.theme = ThemeManager.getInstance().getTheme(context);

        // Must come before the tables are rebuilt: loadIcon returns IconBitmapCache hits before
        // any source, so icons composed for the old theme would keep being returned.
        resetIconCache();

        // Drops queued bitmaps of the old theme so a later flushBitmapCache does not write them as
        // files.
        clearBitmapCache();

        this.appIcons.clear();
        this.cachedBitmaps.clear();
        this.themeIcons.clear();
        this.resourceIds.clear();

        initThemeIcons();
        loadHdIconCache();

        // The cached theme flags read by loadResourceIcon and loadAppIcon are reloaded, so new
        // icons use the new theme's preprocess and mask settings.
        ThemeResourceCache.getInstance(this.context).reload();

        // Marks the theme apply as finished only after every cache and table has been rebuilt.
        ThemeApplier.getInstance().setApplying(false);
    }

    /**
     * Same theme, icons only: the in-memory icon caches are rebuilt from the current theme while
     * the icon files and the theme's resources stay as they are. Ends the apply like reload(Context).
     */
    public final void reloadIcons() {
        // An already loaded theme is kept; the diskCache is not cleared here, so bitmaps already
        // held there are still returned by loadIcon.
        if (this.theme == null) {
            this.theme = ThemeManager.getInstance().getTheme(this.context);
        }
        clearBitmapCache();

        this.appIcons.clear();
        this.cachedBitmaps.clear();
        this.themeIcons.clear();
        this.resourceIds.clear();

        initThemeIcons();
        loadHdIconCache();

        ThemeApplier.getInstance().setApplying(false);
    }

    private boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Read by flushBitmapCache between writes; a flush already under way stops at its next item.
     */
    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Builds one string from the current call stack, each frame as "Class.method(line)-->",
     * starting with this method's own frame; used only in error reports.
     */
    private static String stackTraceString() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < stackTrace.length; i++) {
            buffer.append(stackTrace[i].getClassName());
            buffer.append('.');
            buffer.append(stackTrace[i].getMethodName()).append("(");
            buffer.append(stackTrace[i].getLineNumber()).append(")");
            buffer.append("-->");
        }
        return buffer.toString();
    }

    /**
     * Composed bitmaps are queued in bitmapCache and written later by flushBitmapCache.
     */
    public final Bitmap getIcon(AppShortcutInfo info) {
        return loadIcon(info, false, null);
    }

    /**
     * With save true, any stored file is deleted first and the composed result is written to a
     * file at once instead of being queued.
     */
    public final Bitmap getIcon(AppShortcutInfo info, boolean save) {
        return loadIcon(info, save, null);
    }

    /**
     * Tries the icon sources in a fixed order and returns the first bitmap found. Later sources
     * are only reached when earlier ones give null, so moving a step changes which icon wins.
     */
    private Bitmap loadIcon(AppShortcutInfo info, boolean save, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        // A missing item or theme is reported once per manager; after that it returns null
        // silently.
        if ((info == null) || (this.theme == null)) {
            if (this.nullThemeReported) return null;

            this.reporter.reportErrorLevel(-2, "ThemeIcon", "NullTheme", -2,
                    "getIcon error mTheme=" + this.theme + ", stack=" + stackTraceString(), null);
            this.nullThemeReported = true;
            return null;
        }

        // Removes the old file and IconBitmapCache entry first, so the lookup below cannot return
        // the bitmap being replaced; deleteIconFile does nothing when the badge text is empty.
        if (save) deleteIconFile(info);

        // Comes first and is never cached, because its picture follows the flashlight's current
        // on/off state.
        bitmap = loadFlashlightIcon(info);
        if (bitmap != null) return bitmap;

        bitmap = this.diskCache.getBitmap(info);
        if (bitmap != null) return bitmap;

        // Unavailable items get their own icon field unchanged, even if it is null, and nothing is
        // cached.
        if (info.isUnavailable) return info.icon;

        // HD and custom file icons are only put in the IconBitmapCache; they are never saved or
        // queued, since they were read from stored data.
        bitmap = loadHdIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);
            return bitmap;
        }

        bitmap = loadCustomIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);
            return bitmap;
        }

        // From here on, each source's result is cached and then either written to a file (save) or
        // queued in bitmapCache.
        bitmap = loadAppIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);
            if (save) saveIconToFile(info, bitmap);
            else {
                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(info, bitmap);
                }
            }
            return bitmap;
        }

        bitmap = loadThemeIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);
            if (save) saveIconToFile(info, bitmap);
            else {
                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(info, bitmap);
                }
            }
            return bitmap;
        }

        bitmap = loadOptIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);
            if (save) saveIconToFile(info, bitmap);
            else {
                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(info, bitmap);
                }
            }
            return bitmap;
        }

        // Backup icons are only tried for items whose folder flag is set.
        if (info.isFolderFlagged()) {
            bitmap = loadBackupIcon(info, null);
            if (bitmap != null) {
                this.diskCache.putBitmap(info, bitmap);

                if (save) saveIconToFile(info, bitmap);
                else {
                    synchronized (this.bitmapCache) {
                        this.bitmapCache.put(info, bitmap);
                    }
                }

                return bitmap;
            }

        }

        bitmap = loadResourceIcon(info, null);
        if (bitmap != null) {
            this.diskCache.putBitmap(info, bitmap);

            if (save) saveIconToFile(info, bitmap);
            else {
                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(info, bitmap);
                }
            }
            return bitmap;
        }

        // The default icon is not put in the IconBitmapCache, so later calls for the same item run
        // through every source again.
        bitmap = this.theme.getBitmap("launcher_theme_ic_app_default", R.drawable.launcher_theme_ic_app_default, true);

        return bitmap;
    }

    /**
     * Evicts every item that loadPendingIcon recorded and clears its icon field. The list itself
     * is kept, so later calls visit the same items again.
     */
    public final void recycleIcons(int count) {
        List list = (List) this.pendingIcons.get(1000);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AppShortcutInfo info = (AppShortcutInfo) list.get(i);
                recycleIcon(info);
            }
        }
    }

    /**
     * Like loadIcon but with a different order: app, HD, theme, custom, then resource icon. It has
     * no operation or backup step and never writes files. Each item served from a source is
     * recorded for recycleIcons, and only resource icons are queued in bitmapCache.
     */
    public final Bitmap loadPendingIcon(AppShortcutInfo info, boolean unused, BitmapFactory.Options options, int index) {
        Bitmap bitmap = null;
        // Reported on every call, unlike loadIcon; returns null in that case.
        if ((info == null) || (this.theme == null)) this.reporter.reportErrorLevel(-2, "ThemeIcon", "getIconFrom", -2,
                "getIcon error mTheme=" + this.theme + ", stack=" + stackTraceString() + ", itemInfo="
                + (info == null ? null : info.toString()), null);
        else {
            bitmap = loadFlashlightIcon(info);
            if (bitmap != null) return bitmap;

            bitmap = this.diskCache.getBitmap(info);
            if (bitmap != null) return bitmap;

            if (info.isUnavailable) return info.icon;

            // The pending list is created on first use and stored under key 1000, the only key
            // recycleIcons reads.
            List list = (List) this.pendingIcons.get(1000);
            if (list == null) {
                list = new ArrayList();
                this.pendingIcons.append(1000, list);
            }

            bitmap = loadAppIcon(info, null);
            if (bitmap != null) {
                list.add(info);

                this.diskCache.putBitmap(info, bitmap);
                return bitmap;
            }

            bitmap = loadHdIcon(info, null);
            if (bitmap != null) {
                list.add(info);

                this.diskCache.putBitmap(info, bitmap);
                return bitmap;
            }

            bitmap = loadThemeIcon(info, null);
            if (bitmap != null) {
                list.add(info);

                this.diskCache.putBitmap(info, bitmap);
                return bitmap;
            }

            bitmap = loadCustomIcon(info, null);
            if (bitmap != null) {
                list.add(info);
                this.diskCache.putBitmap(info, bitmap);
                return bitmap;
            }

            bitmap = loadResourceIcon(info, null);
            if (bitmap != null) {
                list.add(info);

                this.diskCache.putBitmap(info, bitmap);

                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(info, bitmap);
                }

                return bitmap;
            }

            bitmap = this.theme.getBitmap("launcher_theme_ic_app_default", R.drawable.launcher_theme_ic_app_default, true);
        }

        return bitmap;
    }

    /**
     * Only the IconBitmapCache is checked; a stored icon file does not count.
     */
    public final boolean hasCachedIcon(AppShortcutInfo info) {
        return this.diskCache.getBitmap(info) != null;
    }

    /**
     * Only for type 0 items, and only when the theme is not in ThemeCompat's first list and HD
     * records are loaded. A found record that is disabled gives null, and loadIcon then moves on.
     */
    private Bitmap loadHdIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        if ((info.itemType == 0) && (!ThemeCompat.inFirstThemeList()) && (this.hdIcons != null)
                && (this.hdIcons.size() > 0)) {
            // Same key as loadHdIconCache, so the lookup only matches records with an identical
            // package and class name.
            String key = FileUtils.getHashedKey(info.packageName, info.className);
            if (this.hdIcons.containsKey(key)) {
                HDIconRecord record = (HDIconRecord) this.hdIcons.get(key);
                if ((record != null) && (record.enabled)) {
                    Bitmap bitmap = HDIconDao.getInstance().loadIconBitmap(record, null);
                    return bitmap;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Resolves the item's theme drawable with findThemeDrawable and reads it from the current
     * theme.
     */
    private Bitmap loadThemeIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (info != null) {
            ThemeDrawableRef drawable = findThemeDrawable(info);
            if (drawable != null) {
                ThemeResources resources = ThemeManager.getInstance().getTheme(this.context);
                bitmap = resources.getBitmapByRef(drawable, null);
                if (bitmap != null) {
                    // Folder-plus items (type 12) and drawables the theme itself provides are used
                    // as drawn. Other bitmaps, such as built-in fallbacks, are composed into the
                    // theme's icon style.
                    if ((info.itemType == 12) || (resources.getThemeResourceId("drawable", drawable.resName) != 0)) {
                        //nothing
                    } else {
                        // processIcon recycles its input, so a copy is passed and the bitmap
                        // returned by the theme is left intact.
                        Bitmap copy = BitmapLoader.getInstance().copyBitmap(bitmap);
                        bitmap = processIcon(info.getBadgeText(), null, resources, copy);
                        if (copy != null) copy.recycle();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Trims the bitmap with the theme's preprocess flag, composes it with the mask flag and
     * iconName, and then recycles the input. Callers must not use the input afterwards; a null
     * input gives null.
     */
    public final Bitmap processIcon(String iconName, BitmapFactory.Options options, ThemeResources res, Bitmap bitmap) {
        Bitmap processed = null;
        if (bitmap != null) {
            boolean preprocess = res.getBoolean("launcher_theme_icon_bool_preprocess_flag",
                    R.bool.launcher_theme_icon_bool_preprocess_flag);
            TrimResult result = IconBitmapUtils.findTrimBounds(bitmap, preprocess);
            boolean needMask = res.getBoolean("launcher_theme_icon_need_mask_process",
                    R.bool.launcher_theme_icon_need_mask_process);
            processed = IconComposer.compose(this.context, iconName, bitmap, null, preprocess, result, needMask, null);
            IconBitmapUtils.recycleBitmap(bitmap);
        }
        return processed;
    }

    /**
     * Reads a stored icon file by item name. Types 0 and 13 use "<package>_<class>" plus the
     * suffix, and other types use the badge text plus the suffix, the same names saveIconToFile
     * writes.
     */
    private Bitmap loadCustomIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        String iconPath = null;
        // Retried on each call, because the root dir may not have been available when the manager
        // was built.
        if (this.iconCacheDir == null) initIconCacheDir();
        if (this.iconCacheDir != null) {
            if ((info.itemType == 0) || (info.itemType == 13)) {
                iconPath = this.iconCacheDir + File.separator + info.packageName + "_" + info.className + fileSuffix;
            } else {
                iconPath = this.iconCacheDir + File.separator + info.getBadgeText() + fileSuffix;
            }
        }
        if (!TextUtils.isEmpty(iconPath)) {
            // The file is decoded as is, without composing; a missing file gives null, and the
            // caller moves on.
            if (new File(iconPath).exists()) {
                bitmap = BitmapLoader.getInstance().decodeFileWithOptions(iconPath, null);
            }
        }
        return bitmap;
    }

    /**
     * Only for items being installed or operated on: takes the group's currently shown message and
     * composes its icon.
     */
    private Bitmap loadOptIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (info.isInstallingOrOperating()) {
            LayoutOptManager.getInstance(this.context);
            OptMsgGroup group = info.getOptMsgGroup();
            if (group != null) {
                ItemOptMsg msg = group.getCurShowingMsg();
                if (msg != null) {
                    bitmap = OptIconManager.getInstance(this.context).getIcon(msg, null);
                    if (bitmap != null) {
                        Bitmap copy = BitmapLoader.getInstance().copyBitmap(bitmap);
                        // When the copy fails, the icon from OptIconManager is returned and queued
                        // uncomposed.
                        if (copy != null) {
                            ThemeResources res = ThemeManager.getInstance().getTheme(this.context);
                            bitmap = processIcon(info.getBadgeText(), null, res, copy);
                            if ((copy != null) && (!copy.isRecycled())) copy.recycle();
                        }
                        // Queued here as well as in loadIcon; both use the same key, so the entry
                        // is simply replaced.
                        synchronized (this.bitmapCache) {
                            this.bitmapCache.put(info, bitmap);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Two paths. Non-app items whose URI is in resourceIds are decoded from the launcher's own
     * resources and composed with preprocess off and the mask forced on. Type 0 items with a
     * package and class are loaded from the theme or the installed component and composed with the
     * theme's cached flags.
     */
    private Bitmap loadResourceIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        if ((info.itemType != 0) && (!TextUtils.isEmpty(info.uriString))) {
            Integer resId = (Integer) this.resourceIds.get(info.uriString);
            if (resId != null) {
                Bitmap rawIcon = BitmapLoader.getInstance().decodeResource(this.context.getResources(), resId.intValue());
                if (rawIcon != null) {
                    TrimResult result = IconBitmapUtils.findTrimBounds(rawIcon, false);
                    Bitmap composedIcon = IconComposer.compose(this.context, info.getBadgeText(), rawIcon, null, false, result, true, null);
                    IconBitmapUtils.recycleBitmap(rawIcon);
                    return composedIcon;
                }
            }
        }

        // A non-app item with no resourceIds entry, or an app item missing package or class, ends
        // here with null.
        if ((info.itemType != 0) || (TextUtils.isEmpty(info.packageName)) || (TextUtils.isEmpty(info.className))) return null;

        Bitmap rawIcon = null;

        // Themes in ThemeCompat's second list may supply the app icon; otherwise, or when they
        // have none, the component's own icon is used.
        if (ThemeCompat.inSecondThemeList()) {
            rawIcon = IconBitmapUtils.loadThemeIcon(this.context, info);
        }

        if (rawIcon == null) {
            rawIcon = IconBitmapUtils.loadComponentIcon(this.context, info.packageName, info.className);
        }

        if (rawIcon != null) {
            boolean preprocess = ThemeResourceCache.getInstance(this.context).getThemeBoolean("launcher_theme_icon_bool_preprocess_flag", R.bool.launcher_theme_icon_bool_preprocess_flag);
            boolean needMask = ThemeResourceCache.getInstance(this.context).getThemeBoolean("launcher_theme_icon_need_mask_process", R.bool.launcher_theme_icon_need_mask_process);
            TrimResult result = IconBitmapUtils.findTrimBounds(rawIcon, preprocess);
            Bitmap bitmap = IconComposer.compose(this.context, info.getBadgeText(), rawIcon, null, preprocess, result, needMask, null);
            IconBitmapUtils.recycleBitmap(rawIcon);
            return bitmap;
        }

        return null;
    }

    /**
     * Only for type 1 items whose iconType is 1. The raw bitmap is the item's live icon copied, or
     * it is loaded by id for saved items (id above 0) or by intent for the rest.
     */
    private Bitmap loadAppIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        if (info.itemType != 1) return null;

        Bitmap rawIcon = null;

        if (info.iconType == 1) {
            if ((info.icon == null) || (info.icon.isRecycled())) {
                if (info.id > 0L) {
                    rawIcon = getIconLoader().getIcon2(info);
                } else {
                    rawIcon = getIconLoader().getIconByIntent(info);
                }
            } else {
                // A copy is taken because the raw bitmap is recycled after composing, and
                // info.icon must stay usable.
                rawIcon = BitmapLoader.getInstance().copyBitmap(info.icon);
            }
        }

        if (rawIcon != null) {
            boolean preprocess = ThemeResourceCache.getInstance(this.context).getThemeBoolean("launcher_theme_icon_bool_preprocess_flag", R.bool.launcher_theme_icon_bool_preprocess_flag);
            TrimResult result = IconBitmapUtils.findTrimBounds(rawIcon, preprocess);
            // The mask is always applied here, whatever the theme flag says.
            Bitmap bitmap = IconComposer.compose(this.context, info.getBadgeText(), rawIcon, null, preprocess, result, true, null);
            IconBitmapUtils.recycleBitmap(rawIcon);
            return bitmap;
        }

        return null;
    }

    /**
     * Discards queued bitmaps without writing them.
     */
    private void clearBitmapCache() {
        if (this.bitmapCache != null) {
            synchronized (this.bitmapCache) {
                this.bitmapCache.clear();
            }
        }
    }

    /**
     * Writes every queued bitmap to its file. The queue is copied and emptied under the lock, and
     * the slow writes run outside it, so loaders can keep adding while a flush runs.
     */
    public final void flushBitmapCache() {
        if ((this.bitmapCache != null) && (this.bitmapCache.size() > 0)) {
            HashMap tempCache;
            synchronized (this.bitmapCache) {
                tempCache = new HashMap(this.bitmapCache);
                this.bitmapCache.clear();
            }
            Iterator iterator = tempCache.keySet().iterator();
            while (iterator.hasNext()) {
                // On cancel, the remaining snapshot is dropped; those bitmaps have already left
                // bitmapCache, so they are not written by a later flush either.
                if (isCancelled()) {
                    tempCache.clear();
                    return;
                }

                AppShortcutInfo info = (AppShortcutInfo) iterator.next();
                saveIconToFile(info, (Bitmap) tempCache.get(info));
                // Lets other threads run between file writes.
                Thread.yield();
            }
        }
    }

    /**
     * Only for type 7 items with the flashlight URI. Any exception gives null, so loadIcon moves
     * on to its other sources.
     */
    private Bitmap loadFlashlightIcon(AppShortcutInfo info) {
        try {
            if ((info.itemType == 7) && (TextUtils.equals("qlauncher://launcher_app_flashlight", info.uriString))) {
                ThemeResources res = ThemeManager.getInstance().getTheme(this.context);
                int resId;
                Bitmap bitmap;
                // The drawable is chosen from the flashlight's current state each time, which is
                // why loadIcon never caches this icon.
                if (FlashlightManager.getInstance().isOn()) {
                    resId = res.getThemeResourceId("drawable", "launcher_theme_ic_app_flashlight_on");
                    bitmap = res.getBitmap("launcher_theme_ic_app_flashlight_on", resId, true);
                } else {
                    resId = res.getThemeResourceId("drawable", "launcher_theme_ic_app_flashlight_off");
                    bitmap = res.getBitmap("launcher_theme_ic_app_flashlight_off", resId, true);
                }
                // A drawable supplied by the theme (resource id > 0) is returned as it is.
                // Otherwise a copy of the fallback bitmap is composed, and the copy is recycled.
                if (resId > 0) return bitmap;

                Bitmap copy = BitmapLoader.getInstance().copyBitmap(bitmap);
                Bitmap composed = processIcon(info.getBadgeText(), null, res, copy);
                if ((copy != null) && (!copy.isRecycled())) {
                    copy.recycle();
                }
                return composed;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Fetched on first use instead of in the constructor.
     */
    private LauncherDataHelper getIconLoader() {
        if (this.iconHelper == null) {
            this.iconHelper = LauncherDataHelper.getInstance();
        }
        return this.iconHelper;
    }

    /**
     * Finds a theme drawable by item type. Type 7 uses its URI, type 10 its build-in file name,
     * and type 12 always gets the folder-plus drawable. For other types, installing items are
     * looked up by package name; system apps then use appIcons by AppType. Finally, items not
     * being installed fall back to a theme drawable named after the package.
     */
    private ThemeDrawableRef findThemeDrawable(AppShortcutInfo info) {
        ThemeDrawableRef drawable = null;
        if (info.itemType == 7) {
            if (!TextUtils.isEmpty(info.uriString)) {
                drawable = (ThemeDrawableRef) this.themeIcons.get(info.uriString);
            }
        } else if (info.itemType == 10) {
            drawable = (ThemeDrawableRef) this.themeIcons.get(info.buildInFileName);
        } else if (info.itemType == 12) {
            drawable = new ThemeDrawableRef("launcher_theme_icon_folder_plus", 
							        R.drawable.launcher_theme_icon_folder_plus, true);
        } else {
            if (info.isInstallingOrOperating()) {
                drawable = (ThemeDrawableRef) this.themeIcons.get(info.packageName);
            }
            if (drawable == null) {
                if (info.isSystemType()) {
                    AppType type = info.getThemeIconInfo();
                    if ((type != null) && (this.appIcons.containsKey(type))) {
                        drawable = (ThemeDrawableRef) this.appIcons.get(type);
                    }
                }
                if (drawable == null && !info.isInstallingOrOperating()) {
                    drawable = findDrawableByName(ThemeManager.getInstance().getTheme(this.context), info);
                }
            }
        }
        return drawable;
    }

    /**
     * Derives drawable names from the package, then from package plus class, and returns the first
     * one the theme has, built with resource id 0.
     */
    private static ThemeDrawableRef findDrawableByName(ThemeResources res, AppShortcutInfo info) {
        ThemeDrawableRef drawable = null;
        if ((info != null) && (!TextUtils.isEmpty(info.packageName))) {
            // Dots become underscores and letters are lower-cased with the default locale.
            // Example: package "com.example.app" gives "com_example_app".
            String iconName = info.packageName.replace(".", "_").toLowerCase(Locale.getDefault());
            int resId = res.getThemeResourceId("drawable", iconName);
            if (resId != 0) {
                drawable = new ThemeDrawableRef(iconName, 0, false);
            } else if (!TextUtils.isEmpty(info.className)) {
                StringBuilder builder = new StringBuilder(info.packageName);
                // Example: "com.example.app" with class "com.example.app.Main" gives
                // "com_example_app_com_example_app_main".
                String classIconName = builder.append(".").append(info.className).toString().replace(".", "_").toLowerCase(Locale.getDefault());
                resId = res.getThemeResourceId("drawable", classIconName);
                if (resId != 0) {
                    drawable = new ThemeDrawableRef(classIconName, 0, false);
                }
            }
        }
        return drawable;
    }

    /**
     * Fills the AppType table, then the calendar and clock entries and the built-in URI entries;
     * needs theme to be set first.
     */
    private void initThemeIcons() {
        initAppIcons();

        // The calendar flag chooses between the background-only drawable and the complete icon.
        this.appIcons
                .put(AppType.CALENDAR,
                        (this.theme.getBoolean("launcher_theme_ic_app_calendar_flag",
                                R.bool.launcher_theme_ic_app_calendar_flag) ? new ThemeDrawableRef("launcher_theme_ic_app_calendar_bg", R.drawable.launcher_theme_ic_app_calendar_bg, this.theme.isDefaultResourceUsed())
                                : new ThemeDrawableRef("launcher_theme_ic_app_calendar",
                                        R.drawable.launcher_theme_ic_app_calendar, this.theme.isDefaultResourceUsed())));

        // Clock template index 0 uses the plain clock drawables, and any other index the
        // draw_by_pic variants; the clock flag again picks background or complete icon.
        int index = this.theme.getInteger("launcher_theme_ic_clock_template_index", R.integer.launcher_theme_ic_clock_template_index, true);
        if (index == 0) {
            this.appIcons
                    .put(AppType.CLOCK,
                            (this.theme.getBoolean("launcher_theme_ic_app_clock_flag",
                                    R.bool.launcher_theme_ic_app_clock_flag) ? new ThemeDrawableRef("launcher_theme_ic_app_clock_bg",
                                    R.drawable.launcher_theme_ic_app_clock_bg, this.theme.isDefaultResourceUsed())
                                    : new ThemeDrawableRef("launcher_theme_ic_app_clock",
                                            R.drawable.launcher_theme_ic_app_clock, this.theme.isDefaultResourceUsed())));
        } else {
            this.appIcons
                    .put(AppType.CLOCK,
                            (this.theme.getBoolean("launcher_theme_ic_app_clock_flag",
                                    R.bool.launcher_theme_ic_app_clock_flag) ? new ThemeDrawableRef("launcher_theme_ic_app_clock_bg_draw_by_pic",
                                    R.drawable.launcher_theme_ic_app_clock_bg_draw_by_pic, this.theme.isDefaultResourceUsed())
                                    : new ThemeDrawableRef("launcher_theme_ic_app_clock_draw_by_pic",
                                            R.drawable.launcher_theme_ic_app_clock_draw_by_pic, this.theme.isDefaultResourceUsed())));
        }

        this.themeIcons.put("qlauncher://launcher_widget_search", new ThemeDrawableRef("launcher_theme_ic_app_searchbox",
                R.drawable.launcher_theme_ic_app_searchbox, true));
        this.themeIcons.put("qlauncher://launcher_app_setting", new ThemeDrawableRef("launcher_theme_ic_app_mysetting",
                R.drawable.launcher_theme_ic_app_mysetting, true));
        this.themeIcons.put("qlauncher://launcher_app_lockscreen", new ThemeDrawableRef("launcher_theme_ic_app_lockscreen",
                R.drawable.launcher_theme_ic_app_lockscreen, true));
        this.themeIcons.put("qlauncher://launcher_app_system_widget", new ThemeDrawableRef("launcher_theme_ic_app_widget",
                R.drawable.launcher_theme_ic_app_widget, true));
        this.themeIcons.put("qlauncher://launcher_app_shortcut", new ThemeDrawableRef("launcher_theme_ic_app_shortcut",
                R.drawable.launcher_theme_ic_app_shortcut, true));
        this.themeIcons.put("qlauncher://launcher_app_cleanmemory", new ThemeDrawableRef("launcher_theme_ic_app_clean_memory",
                R.drawable.launcher_theme_ic_app_clean_memory, true));
        // No resource id here; when the theme has no drawable of this name, loadResourceIcon can
        // still use the launcher drawable mapped in resourceIds below.
        this.themeIcons.put("qlauncher://launcher_app_swap_wallpaper", new ThemeDrawableRef("launcher_theme_ic_app_swap_wallpaper", 0, false));

        this.themeIcons.put("qlauncher://launcher_app_theme", new ThemeDrawableRef("launcher_theme_ic_app_theme",
                R.drawable.launcher_theme_ic_app_theme, true));

        this.themeIcons.put("qlauncher://launcher_app_allApps", new ThemeDrawableRef("launcher_theme_ic_app_allapps",
                R.drawable.launcher_theme_ic_app_allapps, true));
        this.themeIcons.put("qlauncher://launcher_app_feedback", new ThemeDrawableRef("launcher_theme_ic_app_feedback",
                R.drawable.launcher_theme_ic_app_feedback, true));

        this.themeIcons.put("qlauncher://launcher_app_clean_rubbish", new ThemeDrawableRef("launcher_theme_icon_clean_rubbish",
                R.drawable.launcher_theme_ic_clean_rubbish, true));

        // The only resourceIds entry, read by loadResourceIcon for this URI.
        this.resourceIds.put("qlauncher://launcher_app_swap_wallpaper", R.drawable.launcher_theme_ic_app_swap_wallpaper);

        this.themeIcons.put("qlauncher://launcher_app_backup_restore", new ThemeDrawableRef("launcher_theme_ic_app_backup_restore",
                R.drawable.launcher_theme_ic_app_backup_restore, true));
    }

    /**
     * Resource ids are looked up by name at runtime, so a drawable missing from the launcher gives
     * id 0.
     */
    private void initAppIcons() {
        // The same theme flag goes into every entry in this table.
        boolean useDef = this.theme.isDefaultResourceUsed();

        this.appIcons.put(AppType.BROWSER, new ThemeDrawableRef("launcher_theme_ic_app_browser", 
        	                 getDrawableId("launcher_theme_ic_app_browser"), useDef));
        this.appIcons.put(AppType.CALCULATOR, new ThemeDrawableRef("launcher_theme_ic_app_calculator",
        	                 getDrawableId("launcher_theme_ic_app_calculator"), useDef));
        this.appIcons.put(AppType.CAMERA, new ThemeDrawableRef("launcher_theme_ic_app_camera",
        	                 getDrawableId("launcher_theme_ic_app_camera"), useDef));
        this.appIcons.put(AppType.FILE_MANAGER, new ThemeDrawableRef("launcher_theme_ic_app_filemanager",
        	                 getDrawableId("launcher_theme_ic_app_filemanager"), useDef));
        this.appIcons.put(AppType.GALLERY, new ThemeDrawableRef("launcher_theme_ic_app_gallery",
        	                 getDrawableId("launcher_theme_ic_app_gallery"), useDef));
        this.appIcons.put(AppType.MAIL, new ThemeDrawableRef("launcher_theme_ic_app_mail",
        	                 getDrawableId("launcher_theme_ic_app_mail"), useDef));
        this.appIcons.put(AppType.MARKET, new ThemeDrawableRef("launcher_theme_ic_app_sys_market",
        	                 getDrawableId("launcher_theme_ic_app_sys_market"), useDef));
        this.appIcons.put(AppType.MESSAGE, new ThemeDrawableRef("launcher_theme_ic_app_sms",
        	                 getDrawableId("launcher_theme_ic_app_sms"), useDef));
        this.appIcons.put(AppType.MUSIC, new ThemeDrawableRef("launcher_theme_ic_app_music",
        	                 getDrawableId("launcher_theme_ic_app_music"), useDef));
        this.appIcons.put(AppType.PEOPLE, new ThemeDrawableRef("launcher_theme_ic_app_people",
        	                 getDrawableId("launcher_theme_ic_app_people"), useDef));
        this.appIcons.put(AppType.PHONE, new ThemeDrawableRef("launcher_theme_ic_app_phone",
        	                 getDrawableId("launcher_theme_ic_app_phone"), useDef));
        this.appIcons.put(AppType.SETTING, new ThemeDrawableRef("launcher_theme_ic_app_setting",
        	                 getDrawableId("launcher_theme_ic_app_setting"), useDef));
        this.appIcons.put(AppType.VOICE_SEARCH, new ThemeDrawableRef("launcher_theme_ic_app_voicesearch",
        	                 getDrawableId("launcher_theme_ic_app_voicesearch"), useDef));
        this.appIcons.put(AppType.SOUND_RECORDER, new ThemeDrawableRef("launcher_theme_ic_app_sound_recorder",
        	                 getDrawableId("launcher_theme_ic_app_sound_recorder"), useDef));
        this.appIcons.put(AppType.FM_RADIO, new ThemeDrawableRef("launcher_theme_ic_app_fm_radio",
        	                 getDrawableId("launcher_theme_ic_app_fm_radio"), useDef));
        this.appIcons.put(AppType.DOWNLOAD, new ThemeDrawableRef("launcher_theme_ic_app_download",
        	                 getDrawableId("launcher_theme_ic_app_download"), useDef));
        this.appIcons.put(AppType.NOTEPAD, new ThemeDrawableRef("launcher_theme_ic_app_note",
        	                 getDrawableId("launcher_theme_ic_app_note"), useDef));
        this.appIcons.put(AppType.SECURITY_CENTER, new ThemeDrawableRef("launcher_theme_ic_app_safe",
        	                 getDrawableId("launcher_theme_ic_app_safe"), useDef));
        this.appIcons.put(AppType.CAMPASS, new ThemeDrawableRef("launcher_theme_ic_app_compass",
        	                 getDrawableId("launcher_theme_ic_app_compass"), useDef));
    }

    private int getDrawableId(String name) {
        // Resources.getIdentifier returns 0 when no drawable of that name exists in the launcher
        // package.
        return this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName());
    }

    /**
     * Evicts the IconBitmapCache entry and deletes the stored file, but only when the badge text
     * is non-empty. The file name is always "<package>_<class>" plus the suffix, whatever the
     * type. Failures are printed and ignored.
     */
    public final void deleteIconFile(AppShortcutInfo info) {
        if (!TextUtils.isEmpty(info.getBadgeText())) {
            this.diskCache.evictBitmap(info);
            try {
                File iconDir = DirUtils.getSubDir(this.context.getFilesDir(), iconDirName);
                File iconFile = new File(iconDir, info.packageName + "_" + info.className + fileSuffix);
                if (iconFile.exists()) iconFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the cached bitmap and the item's icon field for items with a badge text; the bitmap
     * itself is not recycled here.
     */
    public final void recycleIcon(AppShortcutInfo info) {
        if ((info != null) && (!TextUtils.isEmpty(info.getBadgeText()))) {
            this.diskCache.evictBitmap(info);
            info.icon = null;
        }
    }

    /**
     * Clears first, so records of an earlier theme are gone even if the query returns nothing.
     */
    public final void loadHdIconCache() {
        this.hdIcons.clear();

        long themeId = ThemeManager.getInstance().getCurrentThemeId();
        // Records are fetched for the current theme id and keyed as loadHdIcon expects.
        List icons = HDIconDao.getInstance().queryUpdatable(themeId);
        if ((icons != null) && (icons.size() > 0)) {
            Iterator iterator = icons.iterator();
            while (iterator.hasNext()) {
                HDIconRecord record = (HDIconRecord) iterator.next();
                String key = FileUtils.getHashedKey(record.packageName, record.className);
                this.hdIcons.put(key, record);
            }
        }
    }

    /**
     * Deletes the stored icon files and empties the IconBitmapCache, creating a new one if none
     * exists.
     */
    public final void resetIconCache() {
        IconCacheFiles.deleteCachedFiles(this.context);

        if (this.diskCache != null) this.diskCache.clearAll();
        else this.diskCache = new IconBitmapCache();
    }

    /**
     * Deletes every file in the app's private files list whose name contains the suffix anywhere;
     * failures are printed and ignored.
     */
    public final void clearThemeFiles() {
        try {
            String[] list = this.context.fileList();
            if ((list != null) && (list.length > 0)) {
                String[] files = list;
                for (String file : files) {
                    if (file.contains(fileSuffix)) {
                        this.context.deleteFile(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Writes the compressed bitmap under the same names loadCustomIcon reads: "<package>_<class>"
     * for types 0 and 13, the badge text otherwise. Nothing is written when compression gives no
     * bytes.
     */
    private void saveIconToFile(AppShortcutInfo info, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File iconDir = DirUtils.getSubDir(this.context.getFilesDir(), iconDirName);
            String iconName = null;
            if ((info.itemType == 0) || (info.itemType == 13)) {
                iconName = info.packageName + "_" + info.className + fileSuffix;
            } else {
                iconName = info.getBadgeText() + fileSuffix;
            }
            if (TextUtils.isEmpty(iconName)) return;

            File iconFile = new File(iconDir.getAbsoluteFile(), iconName);
            byte[] contents = BitmapLoader.getInstance().compressToBytes(bitmap);
            if ((contents != null) && (contents.length > 0)) {
                fos = new FileOutputStream(iconFile);
                fos.write(contents);
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the stream when a write failed before the close inside the try; closing an
        // already closed FileOutputStream has no effect.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return;
    }

    /**
     * Composes the item's icon from BackupManager; processIcon recycles the raw backup bitmap.
     */
    private Bitmap loadBackupIcon(AppShortcutInfo info, BitmapFactory.Options options) {
        ThemeResources res = ThemeManager.getInstance().getTheme(this.context);
        Bitmap bitmap = BackupManager.getInstance().loadItemIcon(info);
        if (bitmap != null) {
            bitmap = processIcon(info.getBadgeText(), null, res, bitmap);
        }
        return bitmap;
    }

    /**
     * When the theme lacks a drawable of this name (or no theme is set), the launcher's own
     * drawable iconId is decoded and composed. Otherwise the theme's bitmap is copied uncomposed,
     * so the caller owns its result.
     */
    public final Bitmap getIconById(String name, int iconId) {
        Bitmap bitmap;
        if ((this.theme != null ? this.theme.getThemeResourceId("drawable", name) : 0) == 0) {
            Bitmap rawBitmap = BitmapLoader.getInstance().decodeResource(this.context.getResources(), iconId);
            bitmap = processIcon(null, null, this.theme != null ? this.theme : ThemeManager.getInstance().getTheme(this.context), rawBitmap);
        } else {
            Bitmap bmp = this.theme.getBitmap(name, iconId, true);
            bitmap = BitmapLoader.getInstance().copyBitmap(bmp);
        }
        return bitmap;
    }

    /**
     * Leaves iconCacheDir null when DirUtils has no root dir, and loadCustomIcon calls it again
     * later.
     */
    private void initIconCacheDir() {
        File rootDir = DirUtils.getRootDir(this.context);
        if (rootDir != null) {
            this.iconCacheDir = (rootDir.toString() + File.separator + iconDirName);
        }
    }
}
