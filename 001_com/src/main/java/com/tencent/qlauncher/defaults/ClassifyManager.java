/*
 * Keeps a two-way mapping between app categories (AppType values) and the one activity that serves
 * each category, and answers lookups in both directions. The mapping is read from the
 * "classify_pref" preferences when they hold at least one entry. Otherwise buildDefaultComponents
 * probes the device type by type with hard-coded candidate lists and intent queries, ends with a
 * label-keyword pass, and rebuildMappings copies the result into both maps. putComponent and
 * updateTags change the maps in memory; saveToPreferences writes them back, keyed by ordinal.
 * Static helpers wrap package queries and, through reflection, reset cached package-manager and
 * app-widget binders.
 */
package com.tencent.qlauncher.defaults;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;

/**
 * Meant to be used through getInstance, but the constructor is protected, so subclasses or code in
 * the same package can create more instances; each new instance repeats the preference read or the
 * device probe on the calling thread.
 */
public class ClassifyManager {

    /**
     * Created lazily by getInstance under the class lock. No code shown here resets it, so it
     * lasts for the rest of the process.
     */
    private static ClassifyManager instance;
    /**
     * Synchronized, so two threads calling it at once cannot both see null and build two
     * instances. The first caller runs the whole constructor on its own thread, and that may
     * include a full device probe over every candidate list.
     */
    public synchronized static ClassifyManager getInstance() {
        if (instance == null) {
            instance = new ClassifyManager(LauncherApp.getInstance());
        }
        return instance;
    }

    /**
     * Type-to-component side of the mapping, read by every getter. ConcurrentHashMap lets other
     * threads read while it changes, but it rejects null keys and values: get(null), or put with a
     * null type or null name, throws NullPointerException.
     */
    private final ConcurrentHashMap<AppType, ComponentName> componentMap = new ConcurrentHashMap<AppType, ComponentName>();
    /**
     * Reverse side, component to type, read by getAppType. It has to be written together with
     * componentMap. When two types point at the same component, this map can hold only one of
     * them: the one written last.
     */
    private final ConcurrentHashMap<ComponentName, AppType> categoryMap = new ConcurrentHashMap<ComponentName, AppType>();

    /**
     * Tries the saved mapping first and probes the device only when loadFromPreferences reports
     * that nothing was loaded. A partly filled preference file therefore wins, and the types it
     * does not mention stay empty until updateTags fills them.
     */
    protected ClassifyManager(Context context) {
        if (!loadFromPreferences()) {
            rebuildMappings();
        }
    }

    // 从 SharedPreferences 读取分类，格式为 "包名/类名"
    private boolean loadFromPreferences() {
        // Turns true only after at least one type has been read, so an empty file, a missing file
        // or a file with no usable keys makes the caller rebuild from the device.
        boolean loaded = false;
        // Each type is looked up under the decimal string of its ordinal, the same key
        // saveToPreferences writes. Reordering or inserting AppType constants would therefore move
        // saved components onto other types.
        AppType[] types = AppType.values();
        SharedPreferences sharedPreferences = LauncherApp.getInstance().getSharedPreferences("classify_pref", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // getAll returns every stored key, but the loop below reads only keys that equal some
            // ordinal, so any other key in the file is ignored.
            Map<String, ?> all = sharedPreferences.getAll();
            if (all != null && all.size() > 0) {
                for (int i = 0; i < types.length; i++) {
                    // The cast expects the String that saveToPreferences stores. A value of
                    // another type under an ordinal key would throw ClassCastException here and
                    // abort the load.
                    String value = (String) all.get(String.valueOf(types[i].ordinal()));
                    if (value != null) {
                        // Splits at '/': "a.b/a.b.Main" gives parts[0] "a.b" and parts[1]
                        // "a.b.Main". A value with no '/' gives a one-element array, so parts[1]
                        // throws ArrayIndexOutOfBoundsException and the exception leaves through
                        // the constructor or reload.
                        String[] parts = value.split("/");
                        ComponentName name = new ComponentName(parts[0], parts[1]);
                        // Both directions are written for every loaded entry, so getComponent and
                        // getAppType agree right after loading.
                        componentMap.put(types[i], name);
                        categoryMap.put(name, types[i]);
                    }
                }
                // Only entries actually put count. If the file holds keys but none of them is an
                // ordinal, the map stays empty and the caller falls back to the device probe.
                if (componentMap.size() > 0) {
                    loaded = true;
                }
            }
        }
        return loaded;
    }

    /**
     * Clears everything in memory before re-reading, so a type set with putComponent but not yet
     * saved is lost. Afterwards the maps reflect the preference file, or a fresh device probe when
     * the file yields no entry.
     */
    public final void reload() {
        clearMappings();
        if (!loadFromPreferences()) {
            rebuildMappings();
        }
    }

    /**
     * Writes the whole type-to-component map as one string per type. The editor is cleared first,
     * so the file ends up holding exactly what componentMap held while the loop ran and nothing
     * left over from an earlier save.
     */
    public final void saveToPreferences() {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("classify_pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        // Iterates the key set of the ConcurrentHashMap, which tolerates changes from other
        // threads during the loop. A type removed meanwhile yields null from get and is skipped by
        // the check below.
        for (Iterator<AppType> iterator = ((AbstractMap<AppType, ComponentName>) componentMap).keySet().iterator(); iterator.hasNext();) {
            AppType type = iterator.next();
            ComponentName name = componentMap.get(type);
            if (name != null) {
                // Stored as package, slash, class; loadFromPreferences splits on '/' to rebuild
                // the ComponentName, so the two halves must not contain '/' themselves.
                String value = name.getPackageName() + "/" + name.getClassName();
                // The key is the ordinal as a decimal string, for example "0" for the first
                // AppType constant and "2" for the third.
                editor.putString(String.valueOf(type.ordinal()), value);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // later read in this process already sees the new values, but a failed disk write is not
        // reported to the caller.
        editor.apply();
    }

    /**
     * Static, so it is shared by every instance. getContactsIntent builds it once and returns the
     * same object on later calls.
     */
    private static Intent cachedIntent;
    // 联系人
    private synchronized Intent getContactsIntent() {
        // Lazily builds a VIEW intent on the contacts content URI. buildDefaultComponents uses it
        // only after the PEOPLE candidate list has found nothing, resolving to a system activity
        // that can show the contact list.
        if (cachedIntent == null) {
            cachedIntent = new Intent(Intent.ACTION_VIEW);
            cachedIntent.setData(ContactsContract.Contacts.CONTENT_URI);
        }
        return cachedIntent;
    }

    private static Intent dialIntent;
    // 拨号应用
    public final synchronized Intent getDialIntent() {
        // Cached ACTION_DIAL intent without a number, so a query with it finds dialer activities.
        // The method is public, so every caller gets the same object, and any change a caller
        // makes to it is seen by later callers, including the PHONE fallback in
        // buildDefaultComponents.
        if (dialIntent == null) {
            dialIntent = new Intent(Intent.ACTION_DIAL);
        }
        return dialIntent;
    }

    private static Intent messageIntent;
    // 短信应用
    private synchronized Intent getMessageIntent() {
        // Built once. Whether it names the stored MESSAGE component or carries only the MIME type
        // is decided on the first call and kept for every later call.
        if (messageIntent == null) {
            messageIntent = new Intent(Intent.ACTION_MAIN);
            // componentMap here is the field, not the map buildDefaultComponents is filling. On
            // the constructor and reload paths the field is still empty when this runs, so if the
            // intent is first built on those paths it gets the MIME-type form.
            if (componentMap.get(AppType.MESSAGE) != null) {
                messageIntent.setComponent(componentMap.get(AppType.MESSAGE));
            } else {
                // With no component set, the MIME type lets the query match activities that
                // declare "vnd.android-dir/mms-sms" for the MAIN action.
                messageIntent.setType("vnd.android-dir/mms-sms");
            }
        }
        return messageIntent;
    }

    // 设置
    private synchronized Intent getSettingsIntent() {
        // Not cached; a new intent on each call. It is resolved before the SETTING candidate list,
        // so a system settings activity found this way wins over every listed name.
        return new Intent(Settings.ACTION_SETTINGS);
    }

    // 浏览器
    private synchronized Intent getBrowserIntent() {
        // Built fresh on each call. VIEW plus the BROWSABLE category with an http URI matches
        // activities that open web links; this is the BROWSER fallback when no listed candidate
        // passes.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Only the http scheme matters for the match; the URI carries no host or path.
        Uri uri = Uri.parse("http://");
        intent.setData(uri);
        return intent;
    }

    // 相册
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private synchronized Intent getGalleryIntent() {
        // MAIN plus the gallery category. The string equals the platform's CATEGORY_APP_GALLERY
        // constant, which exists from API level 15, the level the annotation names. If the query
        // finds no system activity, the GALLERY candidate list is tried next.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_GALLERY");
        return intent;
    }

    // 相机
    private synchronized Intent getCameraIntent() {
        Intent intent = new Intent();
        // IMAGE_CAPTURE matches activities that take a photo for a caller. The first system one
        // found becomes CAMERA before any listed camera candidate is tried.
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        return intent;
    }

    // 计算器
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private synchronized Intent getCalculatorIntent() {
        // MAIN plus the calculator category, the string of the platform's CATEGORY_APP_CALCULATOR
        // constant from API level 15. This query runs before the calculator candidate list, so a
        // system app declaring the category wins.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_CALCULATOR");
        return intent;
    }

    // 日历
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private synchronized Intent getCalendarIntent() {
        // MAIN plus the calendar category, the string of CATEGORY_APP_CALENDAR. It is tried before
        // the calendar list, which matters only when no system app declares the category.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_CALENDAR");
        return intent;
    }

    // 邮件
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private synchronized Intent getEmailIntent() {
        // MAIN plus the email category, the string of CATEGORY_APP_EMAIL. It is tried before the
        // MAIL candidate list.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_EMAIL");
        return intent;
    }

    /**
     * Returns null rather than throwing when context is null. putFirstResolved treats a null
     * result the same as an empty one and stores nothing.
     */
    public static List queryIntentActivities(Context context, Intent intent, int flags) {
        return context == null ? null : PackageManagerUtils.queryActivities(context, intent, 0);
    }

    public static ComponentEntry getComponentEntry(String packageName, String className) {
        // Delegates to PackageManagerUtils with the application context, so it needs no instance;
        // findDevice forwards here.
        return PackageManagerUtils.findComponentByClassName(LauncherApp.getInstance(), packageName, className);
    }

    /**
     * Synchronized on the class, so concurrent callers (queryByPackage, queryComponents,
     * collectAppsByLabel) run the package query one at a time. collectAppsByLabel passes null as
     * the package name.
     */
    public static synchronized List getPackageActivities(String packageName) {
        return PackageManagerUtils.getCompatList(LauncherApp.getInstance(), packageName);
    }

    public static void clearPackageManagerCache(Context context) {
        // Only a ContextWrapper has a base context whose package manager can be reset; any other
        // context returns at once, and nothing is touched.
        if (!(context instanceof ContextWrapper)) {
            return;
        }
        ContextWrapper contextWrapper = (ContextWrapper) context;
        Context baseContext = contextWrapper.getBaseContext();
        try {
            // ActivityThread.sPackageManager is static, so set(null, null) ignores the receiver
            // and clears the reference for the whole process.
            Field field = context
                    .getClassLoader()
                    .loadClass("android.app.ActivityThread")
                    .getDeclaredField("sPackageManager");
            field.setAccessible(true);
            field.set(null, null);
            field = context
                    .getClassLoader()
                    .loadClass("android.app.ContextImpl")
                    .getDeclaredField("mPackageManager");
            field.setAccessible(true);
            // ContextImpl.mPackageManager is per context, so it is cleared on the base context
            // behind the wrapper, not on the wrapper passed in.
            field.set(baseContext, null);

            // Loaded through the same class loader. Its static sServiceManager reference is
            // cleared next; after that the binder cache is fixed up.
            Class<?> serviceManagerClass = context.getClassLoader().loadClass("android.os.ServiceManager");
            field = serviceManagerClass.getDeclaredField("sServiceManager");
            field.setAccessible(true);
            field.set(null, null);
            field = serviceManagerClass.getDeclaredField("sCache");
            field.setAccessible(true);
            // sCache maps service names to binders. A null map means there is no cache to adjust,
            // and the method ends without a re-fetch.
            HashMap<String, IBinder> sCache = (HashMap<String, IBinder>) field.get(null);
            if (sCache != null) {
                // The "package" entry is removed, and only when one was present is a new binder
                // fetched and put back. A cache that never held the entry is left without it.
                if (sCache.remove("package") != null) {
                    Method cacheMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);
                    cacheMethod.setAccessible(true);
                    // getService is static, so it is invoked with a null receiver. A null result
                    // leaves the "package" entry out of the cache.
                    IBinder binder = (IBinder) cacheMethod.invoke(null, "package");
                    if (binder != null) {
                        sCache.put("package", binder);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置 AppWidget 服务及 ServiceManager 中缓存的 binder
     */
    public static void clearAppWidgetCache(Context context) {
        // Same steps as clearPackageManagerCache, applied to AppWidgetManager's static service
        // handle and the "appwidget" cache entry. There is no ContextWrapper check here; a null
        // context throws NullPointerException inside the try, and the catch below swallows it.
        try {
            // AppWidgetManager.sService is static, so clearing it affects every AppWidgetManager
            // in the process.
            Field field = context.getClassLoader().loadClass("android.appwidget.AppWidgetManager").
                    getDeclaredField("sService");
            field.setAccessible(true);
            field.set(null, null);
            Class<?> serviceManagerClass = context.getClassLoader().loadClass("android.os.ServiceManager");
            field = serviceManagerClass.getDeclaredField("sServiceManager");
            field.setAccessible(true);
            field.set(null, null);
            field = serviceManagerClass.getDeclaredField("sCache");
            field.setAccessible(true);
            HashMap<String, IBinder> sCache = (HashMap<String, IBinder>) field.get(null);
            if (sCache != null) {
                // Re-fetches only when an entry was actually removed, matching the package-cache
                // logic above; a null binder is not put back.
                if (sCache.remove("appwidget") != null) {
                    Method cacheMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);
                    cacheMethod.setAccessible(true);
                    IBinder binder = (IBinder) cacheMethod.invoke(null, "appwidget");
                    if (binder != null) {
                        sCache.put("appwidget", binder);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    // 组件不存在时返回 null
    private static AppShortcutInfo createShortcutInfo(ComponentName name) {
        // Also null for a null name. The ActivityInfo is fetched with flags 0 and passed straight
        // to the AppShortcutInfo constructor.
        AppShortcutInfo shortcutInfo = null;
        if (name != null) {
            try {
                // The catch of NameNotFoundException below turns a component that is no longer
                // installed into a null result; other runtime exceptions pass through to the
                // caller.
                ActivityInfo info = PackageManagerUtils.getActivityInfo(LauncherApp.getInstance(), name, 0);
                shortcutInfo = new AppShortcutInfo(info);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return shortcutInfo;
    }

    public final AppShortcutInfo getShortcutInfo(AppType type) {
        // Builds a new AppShortcutInfo on each call from the current componentMap entry. An
        // unmapped type, or a mapped activity that has been uninstalled since, gives null. The
        // null check on type matters because ConcurrentHashMap.get(null) would throw.
        return type == null ? null : createShortcutInfo(componentMap.get(type));
    }

    public final AppType getAppType(String packageName, String className) {
        // Exact reverse lookup: both names must match a stored component. For ("a.b", "a.b.Main")
        // it finds a type only if that exact pair was stored; another activity of the same package
        // gives null. An empty or null name returns null without reading the map.
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)
                ? categoryMap.get(new ComponentName(packageName, className)) : null;
    }

    // 取列表中第一个满足条件的组件放入 map
    protected void putFirstAvailable(Map<AppType, ComponentName> map, AppType type, List<ComponentName> components) {
        // components must not be null, since isEmpty is called on it; an empty list leaves the map
        // unchanged. List order is priority order, and the first candidate that passes both checks
        // below is stored, ending the method.
        if (!components.isEmpty()) {
            Iterator<ComponentName> iterator = components.iterator();
            while (iterator.hasNext()) {
                ComponentName name = iterator.next();
                // A null result skips the candidate without further checks.
                ActivityInfo info = PackageUtils.getExportedActivityInfo(name);
                // Only packages that isSystemApp accepts are taken, so an installed non-system app
                // with a listed name is passed over. Trace with candidates A, B, C: A has no info,
                // B is not a system app, so C is stored if it passes both checks; otherwise the
                // map is left as it was.
                if (info != null && PackageUtils.isSystemApp(info.applicationInfo.packageName)) {
                    map.put(type, name);
                    return;
                }
            }
        }
    }

    // 取 intent 解析结果中第一个满足条件的 Activity 放入 map
    protected void putFirstResolved(Map<AppType, ComponentName> map, AppType type, Intent intent) {
        // A null intent is ignored. The order of the query result decides the winner: the first
        // ResolveInfo whose application passes isSystemApp is stored. A null result, an empty one
        // or one with no system app leaves the map unchanged, and the caller's next fallback runs.
        if (intent != null) {
            List<ResolveInfo> list = queryIntentActivities(LauncherApp.getInstance(), intent, 0);
            ResolveInfo found = null;
            if (list != null && !list.isEmpty()) {
                Iterator<ResolveInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    if (PackageUtils.isSystemApp(info.activityInfo.applicationInfo.packageName)) {
                        found = info;
                        break;
                    }
                }
            }
            if (found != null) {
                // Built from the owning application's package and the resolved activity's class
                // name, the same package/class form the candidate lists use, so later exact-match
                // lookups compare like with like.
                map.put(type, new ComponentName(found.activityInfo.applicationInfo.packageName, found.activityInfo.name));
            }
        }
    }

	/**
	 * checks the app type.
	 */
	public final boolean isPeopleApp(String packageName, String className) {
		// True only for the exact package and class stored for PEOPLE. Another activity of the
		// same package returns false.
		return isAppOfType(packageName, className, AppType.PEOPLE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isPhoneApp(String packageName, String className) {
		// Same exact-pair rule for PHONE. A dialer that is a second activity inside a contacts
		// package matches only if that activity is the one stored.
		return isAppOfType(packageName, className, AppType.PHONE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isMessageApp(String packageName, String className) {
		// Exact-pair check against the MESSAGE entry. If MESSAGE was never mapped, every call
		// returns false.
		return isAppOfType(packageName, className, AppType.MESSAGE);
	}
	
	/**
	 * checks the app type.
	 */
	public final boolean isCalendarApp(String packageName, String className) {
		// Exact-pair check against the CALENDAR entry, whether it came from preferences, the
		// category query, the list or putComponent.
		return isAppOfType(packageName, className, AppType.CALENDAR);
	}

	/**
	 * checks the app type.
	 */
	public final boolean isClockApp(String packageName, String className) {
		// Exact-pair check against the CLOCK entry. CLOCK has no intent fallback and no label
		// keywords, so on a device where no listed clock matched, this returns false for every
		// app.
		return isAppOfType(packageName, className, AppType.CLOCK);
	}
    
    /**
     * checks the app type.
     */
    public final boolean isAppOfType(String packageName, String className, AppType appType) {
        // An empty or null name, or a null type, returns false before the map is read; this also
        // keeps a null key away from ConcurrentHashMap.
        if (TextUtils.isEmpty(packageName) ||
            TextUtils.isEmpty(className) ||
            appType == null) {
            return false;
        }
        ComponentName cn = componentMap.get(appType);
        // Package first, then class, both exact and case-sensitive. A stored ("p", "p.Main")
        // matches ("p", "p.Main") but not ("p", "p.main") or ("q", "p.Main").
        if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
            return TextUtils.equals(className, cn.getClassName());
        }
        // Reached when the type has no entry or the package differs.
        return false;
    }
    
    /**
     * Maps an ordinal to the display string for its type. type indexes AppType.values() directly,
     * so a negative or too large value throws ArrayIndexOutOfBoundsException before any resource
     * is read.
     */
    public static String getTypeName(int type) {
        // Result for a type that has no case in the switch: an empty string.
        String name = "";
        // The ordinal here is the same number saveToPreferences uses as a key, so a stored key
        // parsed back to an int gives that type's name.
        AppType appType = AppType.values()[type];
        Resources res = LauncherApp.getInstance().getResources();
        switch (appType) {
        case BROWSER:
        	name = res.getString(R.string.deviceconfig_browser);
        	break;
        case CALCULATOR:
            name = res.getString(R.string.deviceconfig_calculator);
            break;
        case CALENDAR:
        	name = res.getString(R.string.deviceconfig_calendar);
        	break;
        case CAMERA:
        	name = res.getString(R.string.deviceconfig_camera);
        	break;
        case CLOCK:
        	name = res.getString(R.string.deviceconfig_clock);
        	break;
        case FILE_MANAGER:
        	name = res.getString(R.string.deviceconfig_file_manager);
        	break;
        case MESSAGE:
        	name = res.getString(R.string.deviceconfig_message);
        	break;
        case GALLERY:
        	name = res.getString(R.string.deviceconfig_gallery);
        	break;
        case MAIL:
        	name = res.getString(R.string.deviceconfig_mail);
        	break;
        case MARKET:
        	name = res.getString(R.string.deviceconfig_market);
        	break;
        case MUSIC:
        	name = res.getString(R.string.deviceconfig_music);
        	break;
        case PEOPLE:
        	name = res.getString(R.string.deviceconfig_people);
        	break;
        case PHONE:
        	name = res.getString(R.string.deviceconfig_phone);
        	break;
        case SEARCH:
        	name = res.getString(R.string.deviceconfig_search);
        	break;
        case SETTING:
        	name = res.getString(R.string.deviceconfig_setting);
        	break;
        case VOICE_SEARCH:
        	name = res.getString(R.string.deviceconfig_voice_search);
        	break;
        case SOUND_RECORDER:
            name = res.getString(R.string.deviceconfig_sound_recorder);
            break;
        case FM_RADIO:
            name = res.getString(R.string.deviceconfig_fm_radio);
            break;
        case DOWNLOAD:
            name = res.getString(R.string.deviceconfig_download);
            break;
        case NOTEPAD:
            name = res.getString(R.string.deviceconfig_notepad);
            break;
        case SECURITY_CENTER:
            name = res.getString(R.string.deviceconfig_security_center);
            break;
        case CAMPASS:
        	name = res.getString(R.string.deviceconfig_campass);
        	break;
        // Types without a case arrive here and keep the empty string.
        default:
        	break;
        }
        return name;
    }
	
	/**
	 * Gets the component.
	 * 
	 * @return the "ComponentName" which belongs to the type.
	 */
	public final ComponentName getComponent(AppType type) {
		// Returns the current mapping without checking that the app is still installed. A null
		// type throws NullPointerException from ConcurrentHashMap.
		return componentMap.get(type);
	}
	
	/**
	 * Puts a component into the maps.
	 */
	public final void putComponent(String packageName, String className, AppType type) {
		// Both maps are written so lookups work from type to component and from component to type.
		// Putting a new component for a type drops the old component's entry from categoryMap.
		ComponentName cn = new ComponentName(packageName, className);
		// put returns the component this type held before. Trace: CLOCK maps to X, then
		// putComponent for Y and CLOCK; old is X, the reverse entry X→CLOCK is dropped and Y→CLOCK
		// is added. A null package or class throws NullPointerException in the ComponentName
		// constructor, before either map changes.
		ComponentName old = componentMap.put(type, cn);
		if (old != null && !old.equals(cn)) {
			// The two-argument remove deletes the entry only while X still maps to this type. If
			// another type has claimed X since, that type's reverse entry is kept.
			categoryMap.remove(old, type);
		}
		// Also written when old equals cn, which re-puts the same pair. If cn already belonged to
		// another type, its reverse entry now points here while componentMap keeps both types on
		// cn. Nothing is saved; callers call saveToPreferences to persist the change.
		categoryMap.put(cn, type);
	}
	
	/**
	 * Clears the maps.
	 */
	private void clearMappings() {
		// Empties both sides. reload is its one caller, and it re-reads right afterwards.
		componentMap.clear();
		categoryMap.clear();
	}
	
	/**
	 * Rebuilds the maps.
	 */
	private void rebuildMappings() {
		// Copies the probed defaults into componentMap, then derives the reverse map from it.
		// Entries already present for other types stay, since putAll only adds or replaces. If two
		// types got the same component, the reverse map ends with whichever of them the key-set
		// iteration visits last.
		componentMap.putAll(buildDefaultComponents());
		for (AppType type : componentMap.keySet()) {
			ComponentName cn = componentMap.get(type);
			categoryMap.put(cn, type);
		}
	}
	
	/**
	 * Tries to find unmatched app via label.
	 */
	private static void adaptUnmatchedApps2(Map<AppType, ComponentName> matches) {
	    // Keyed by AppType ordinal; initKeywords fills it just below.
	    SparseArray<String[]> keywords = new SparseArray<String[]>();
	    // Label-to-entry index, filled lazily on the first unmatched type that has keywords. If
	    // that query adds nothing, the map stays empty and the next unmatched keyword type queries
	    // again.
	    Map<String, ComponentEntry> appMap = new HashMap<String, ComponentEntry>();
	    
	    initKeywords(keywords);
	    AppType[] types = AppType.values();
	    for (int i = 0; i < types.length; i++) {
	        // Types already matched by a list or an intent query are never overridden here.
	        if (matches.get(types[i]) == null) {
	            // there is no record...
	            String[] names = keywords.get(types[i].ordinal());
	            // Only PHONE, PEOPLE, MESSAGE, CAMERA and GALLERY have keywords; any other
	            // unmatched type stays absent.
	            if (names != null) {
	                collectAppsByLabel(appMap);
	                // Keywords are tried in array order against whole labels. The first keyword
	                // that equals some system app's label exactly wins, and a label that only
	                // contains a keyword does not match. For PEOPLE, the second keyword's app is
	                // chosen only when no app is labelled with the first.
	                for (int j = 0; j < names.length; j++) {
	                    ComponentEntry ce = appMap.get(names[j]);
	                    if (ce != null) {
	                        // Logs the chosen type and package under the "DeviceConfig" tag.
	                        QRomLog.i("DeviceConfig", "adaptUnmatchedApps() found type: " + types[i] + 
	                                " - app: " + ce.getApplicationInfo().packageName);
	                        // matches is the map buildDefaultComponents returns, so this hit flows
	                        // into rebuildMappings or updateTags like any list or query hit.
	                        matches.put(types[i], ce.getComponentName());
	                        // Stops at the first hit, so each type gets one app.
	                        break;
	                    }
	                }
	            }
	        }
	    }
	}
	
	private static void initKeywords(SparseArray<String[]> keywords) {
	    // Cleared first, so the array holds only these five types even if the caller passed one
	    // with earlier content.
	    keywords.clear();
	    // The strings are Chinese labels: "phone" and "dial"; then "contacts", "phonebook" and
	    // "address book"; then "SMS" and "messages"; "camera"; and "album" and "gallery". Each
	    // array is in priority order.
	    keywords.put(AppType.PHONE.ordinal(), new String[] { "电话", "拨号",  });
	    keywords.put(AppType.PEOPLE.ordinal(), new String[] { "联系人", "电话本", "通讯录", });
	    keywords.put(AppType.MESSAGE.ordinal(), new String[] { "短信", "信息",   });
	    keywords.put(AppType.CAMERA.ordinal(), new String[] { "相机",  });
	    keywords.put(AppType.GALLERY.ordinal(), new String[] { "相册", "图库", });
	}
	
    /**
     * Collects the system launcher apps, keyed by label, if the map is still empty.
     */
	private static void collectAppsByLabel(Map<String, ComponentEntry> appMap) {
        // Does nothing once the map holds an entry, so later calls in the same adaptUnmatchedApps2
        // run reuse the first query.
        if (appMap.isEmpty()) {
            List<ComponentEntry> apps = getPackageActivities(null);
            if (apps != null && !apps.isEmpty()) {
                for (ComponentEntry ce : apps) {
                    // Only entries whose package passes isSystemApp are indexed, the same rule the
                    // lists and intent queries apply.
                    if (PackageUtils.isSystemApp(ce.getApplicationInfo().packageName)) {
                        // Keyed by label text. Two system apps with the same label leave only the
                        // one that comes later in the list.
                        appMap.put(ce.getLabel().toString(), ce);
                    }
                }
            }
        }
	}

    /**
     * Probes the device for one component per type and returns a new map of the hits; a type with
     * no hit is absent, not mapped to null. Each type runs in a fixed order: some try an intent
     * query first, others their candidate list first, as noted at each block. The activity lookup
     * runs once per candidate until one passes. rebuildMappings and updateTags call it.
     */
    private Map buildDefaultComponents() {
        // This local categoryMap shadows the field of the same name: every write in this method
        // goes into this HashMap, keyed by AppType, and the field is not touched. The raw types
        // hold AppType keys and ComponentName values.
        Map categoryMap = new HashMap(16);
		// The map was just created, so this test always passes, and the BROWSER list is the first
		// thing probed.
		if (categoryMap.get(AppType.BROWSER) == null) {
			// 16 is only the initial capacity; each list grows past it as entries are added.
			List apps = new ArrayList(16);
			// BROWSER candidates, highest priority first. A class name need not start with its
			// package name, because a ComponentName is any package/class pair; an app may ship an
			// activity under another namespace.
			apps.add(new ComponentName("com.aliyun.browser",
					"com.aliyun.browser.android.BrowserActivity"));
			apps.add(new ComponentName("com.aliyun.mobile.browser",
					"com.aliyun.mobile.browser.ui.screen.ABrwWebPageScreen"));
			apps.add(new ComponentName("cn.duo123.browser",
					"cn.duo123.browser.activity.BrowserActivity"));
			// The wrapped layout of some entries makes no difference; each call adds one pair in
			// the order written.
			apps
					.add(new ComponentName("com.android.browser",
							"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserLauncher"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.GNBrowserActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.LoginBrowserActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.widget.BookmarkThumbnailWidgetProvider"));
			apps.add(new ComponentName("com.android.browser",
					"com.tencent.mtt.SplashActivity"));
			apps.add(new ComponentName("com.android.chrome",
					"com.google.android.apps.chrome.Main"));
			apps.add(new ComponentName("com.android.iwap",
					"com.android.iwap.IWAPRedirectActivity"));
			apps.add(new ComponentName("com.apc.browser",
					"com.apc.browser.activity.MainActivity"));
			apps.add(new ComponentName("com.asus.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.browser2345",
					"com.browser2345.SplashActivity"));
			apps.add(new ComponentName("com.ebensz.browser",
					"com.ebensz.browser.BrowserActivity"));
			apps.add(new ComponentName("com.ebensz.browser",
					"com.ebensz.browser.activity.OverView"));
			apps.add(new ComponentName("com.google.android.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.guo.happysms",
					"com.guo.browsers.BrowserActivity2"));
			apps.add(new ComponentName("com.guo2",
					"com.guo.browsers.BrowserActivity2"));
			apps.add(new ComponentName("com.huawei.android.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.ios.browser",
					"com.ios.browser.activities.BrowserActivity"));
			apps.add(new ComponentName("com.kyocera.integratedapp",
					"com.kyocera.integratedapp.recent.BrowserRecentActivity"));
			apps.add(new ComponentName("com.lenovo.browser",
					"com.lenovo.browser.BrowserActivity"));
			apps.add(new ComponentName("com.lenovo.browser",
					"com.lenovo.browser.LeEntryActivity"));
			apps.add(new ComponentName("com.muzhiwan.installer",
					"com.muzhiwan.gamehelper.classify.ShortcutActivity"));
			apps.add(new ComponentName("com.mx.browser",
					"com.mx.browser.MxBrowserActivity"));
			apps.add(new ComponentName("com.skymobi.browser",
					"com.skymobi.browser.main.EntryActivity"));
			apps.add(new ComponentName("com.snda.gk.browser",
					"com.snda.gk.browser.BrowserActivity"));
			apps.add(new ComponentName("com.sony.nfx.app.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.ume.browser",
					"com.ume.browser.MainActivity"));
			apps
					.add(new ComponentName("com.wmzn.navigaion.activity",
							"com.wmzn.navigaion.activity.SttmFristActivity"));
			apps.add(new ComponentName("com.zte.browser",
					"com.zte.browser.MainActivity"));
			apps.add(new ComponentName("oms.browser",
					"oms.browser.BrowserActivity"));
			apps.add(new ComponentName("com.aliyun.mobile.browser",
					"com.aliyun.mobile.browser.ui.screen.ABrwWebPageScreen"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BookmarkAppWidgetProvider"));
			// A pair that repeats an earlier entry gets the same result as that entry: if the
			// earlier one passed, the loop had already returned, and if it failed, this one fails
			// too.
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserActivity2"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserEnterPage"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserHomeActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.BrowserLauncher"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.CombinedBookmarkHistoryActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.ComboViewActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.android.browser.widget.BookmarkThumbnailWidgetProvider"));
			apps.add(new ComponentName("com.android.browser",
					"com.opera.android.OupengStartActivity"));
			apps.add(new ComponentName("com.android.browser",
					"com.yulong.android.browser.BrowserStartPage"));
			apps.add(new ComponentName("com.android.browserentry",
					"com.android.browserentry.BrowserEntryActivity"));
			apps.add(new ComponentName("com.android.internet",
					"com.android.internet.Internet"));
			apps.add(new ComponentName("com.android.iwap",
					"com.android.iwap.IWAPRedirectActivity"));
			apps.add(new ComponentName("com.asc.browser",
					"com.asc.browser.BrowserActivity"));
			apps.add(new ComponentName("com.brow",
					"com.brow.ui.activities.MainActivity"));
			apps.add(new ComponentName("com.brow",
					"com.brow.ui.activities.SplashActivity"));
			apps.add(new ComponentName("com.bw.Internet",
					"com.bw.Internet.Internet"));
			apps
					.add(new ComponentName("com.dianxinos.browser",
							"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.guo.happysms",
					"com.guo.browsers.BrowserActivity1"));
			apps.add(new ComponentName("com.guo2",
					"com.guo.browsers.BrowserActivity1"));
			apps.add(new ComponentName("com.huawei.android.browser",
					"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.huawei.android.webcustomize",
					"com.huawei.android.webcustomize.WebCustomize"));
			apps.add(new ComponentName("com.jsr.internet",
					"com.jsr.internet.InternetActivity"));
			apps.add(new ComponentName("com.kyocera.webstart",
					"com.kyocera.webstart.LinkToLaunchActivity"));
			apps.add(new ComponentName("com.nokia.xpress",
					"com.nokia.xpress.activities.BrowserActivity"));
			apps
					.add(new ComponentName("com.sec.android.app.sbrowser",
							"com.sec.android.app.sbrowser.BookmarkThumbnailWidgetProvider"));
			apps.add(new ComponentName("com.sec.android.app.sbrowser",
					"com.sec.android.app.sbrowser.OfflinePageActivity"));
			apps.add(new ComponentName("com.sec.android.app.sbrowser",
					"com.sec.android.app.sbrowser.SBrowserMainActivity"));
			apps.add(new ComponentName("com.skymobi.browser",
					"com.skymobi.browser.main.EntryActivity"));
			apps.add(new ComponentName("com.ume.browser",
					"com.ume.browser.MainActivity"));
			apps.add(new ComponentName("com.zte.browser",
					"com.zte.browser.MainActivity"));
			apps.add(new ComponentName("cn.opda.a.phonoalbumshoushou",
					"com.dianxinos.optimizer.module.appmgr.appclassify.AppClassifyLauncherActivity"));
			apps
					.add(new ComponentName("com.android.browser",
							"com.android.browser.BrowserActivity"));
			apps.add(new ComponentName("com.android.settings",
					"com.android.settings.aliyun.AliNetStates"));
			apps.add(new ComponentName("com.android.settings",
					"com.android.settings.aliyun.AliNetStatesSelect"));
			apps
					.add(new ComponentName(
							"com.sec.android.app.latin.launcher.browser",
							"com.sec.android.app.latin.launcher.browser.Launcher"));
			// For BROWSER the list runs first, and the http query only when no listed candidate
			// passed. Cost grows with the position of the hit: if the installed browser is the
			// fortieth entry, thirty-nine lookups fail before it.
			putFirstAvailable(categoryMap, AppType.BROWSER, apps);
			// Fallback: the first system activity that handles http links.
			if (categoryMap.get(AppType.BROWSER) == null) {
				Intent dynamicIntent = getBrowserIntent();
				putFirstResolved(categoryMap, AppType.BROWSER,
						dynamicIntent);
			}
		}
		// CALCULATOR goes the other way: the category query runs first, and the list below matters
		// only when no system app declares the calculator category.
		if (categoryMap.get(AppType.CALCULATOR) == null) {
			Intent dynamicIntent = getCalculatorIntent();
			putFirstResolved(categoryMap, AppType.CALCULATOR,
					dynamicIntent);
		}
		// Checked again instead of using else, because the query above may have left the type
		// empty.
		if (categoryMap.get(AppType.CALCULATOR) == null) {
			// Calculator candidates in priority order, tried only after the category query.
			List calc = new ArrayList(16);
			calc
					.add(new ComponentName("com.android.calculator2",
							"com.android.calculator2.Calculator"));
			calc.add(new ComponentName("com.sec.android.app.popupcalculator",
					"com.sec.android.app.popupcalculator.Calculator"));
			calc.add(new ComponentName("com.sec.android.app.calculator",
					"com.sec.android.app.calculator.Calculator"));
			calc.add(new ComponentName("com.android.bbkcalculator",
					"com.android.bbkcalculator.Calculator"));
			calc.add(new ComponentName("com.tyd.calculator",
					"com.tyd.calculator.AdvancedCalulator"));
			calc.add(new ComponentName("com.lenovo.calculator",
					"com.lenovo.calculator.Calculator"));
			calc.add(new ComponentName("com.meizu.flyme.calculator",
					"com.meizu.flyme.calculator.Calculator"));
			calc.add(new ComponentName("com.yunos.calculator",
					"com.yunos.calculator.Calculator"));
			calc.add(new ComponentName("com.tencent.qrom.calculator",
					"com.tencent.qrom.calculator.Calculator"));
			calc.add(new ComponentName("ccom.htc.calculator",
					"com.htc.calculator.Calculator"));
			// Leaves CALCULATOR absent when no listed calculator belongs to a system package;
			// calculator has no label keywords.
			putFirstAvailable(categoryMap, AppType.CALCULATOR, calc);
		}
		// CALENDAR, like CALCULATOR, tries the category query before its list.
		if (categoryMap.get(AppType.CALENDAR) == null) {
			Intent dynamicIntent = getCalendarIntent();
			putFirstResolved(categoryMap, AppType.CALENDAR,
					dynamicIntent);
		}
		// Runs only when the category query found no system calendar.
		if (categoryMap.get(AppType.CALENDAR) == null) {
			// Calendar candidates in priority order; a package can appear with several class names
			// because the pair must match exactly.
			List apps = new ArrayList(16);
			apps.add(new ComponentName("com.google.android.calendar",
					"com.android.calendar.AllInOneActivity"));
			apps.add(new ComponentName("com.android.calendar",
					"com.android.calendar.AllInOneActivity"));
			apps.add(new ComponentName("com.android.calendar",
					"com.android.calendar.activity.CalendarActivity"));
			apps.add(new ComponentName("com.htc.calendar",
					"com.htc.calendar.CalendarActivityMain"));
			apps.add(new ComponentName("com.android.calendar",
					"com.android.calendar.JumpActivity"));
			apps.add(new ComponentName("com.motorola.calendar",
					"com.android.calendar.AllInOneActivity"));
			apps.add(new ComponentName("com.lenovo.app.Calendar",
					"com.lenovo.app.Calendar.MonthActivityNew"));
			apps.add(new ComponentName("com.lenovo.app.Calendar",
					"com.lenovo.app.Calendar.MonthUI"));
			apps.add(new ComponentName("com.android.calendar",
					"com.android.calendar.LaunchActivity"));
			apps.add(new ComponentName("com.android.calendar",
					"com.android.calendar.MonthActivity"));
			apps.add(new ComponentName("com.yulong.android.calendar",
					"com.yulong.android.calendar.ui.base.LaunchActivity"));
			apps.add(new ComponentName("com.htc.calendar",
					"com.htc.calendar.LaunchActivity"));
			apps.add(new ComponentName("com.google.android.calendar",
					"com.android.calendar.LaunchActivity"));
			apps.add(new ComponentName("com.bbk.calendar",
					"com.bbk.calendar.MainActivity"));
			apps.add(new ComponentName("com.when.android.calendar365",
					"com.when.android.calendar365.CalendarMain"));
			apps.add(new ComponentName("com.lenovo.calendar",
					"com.lenovo.calendar.SplashActivity"));
			apps.add(new ComponentName("com.android.calendar",
					"com.meizu.flyme.calendar.AllInOneActivity"));
			apps.add(new ComponentName("com.baidu.smartcalendaryi",
					"com.baidu.smartcalendaryi.MainActivity"));
			apps.add(new ComponentName("com.tencent.qrom.calendar",
					"com.tencent.qrom.calendar.AllInOneActivity"));
			// First listed calendar that has activity info and belongs to a system app, or
			// nothing.
			putFirstAvailable(categoryMap, AppType.CALENDAR, apps);
		}
		// CAMERA tries the IMAGE_CAPTURE query first, so any system activity that handles photo
		// capture wins over the list.
		if (categoryMap.get(AppType.CAMERA) == null) {
			Intent dynamicIntent = getCameraIntent();
			putFirstResolved(categoryMap, AppType.CAMERA,
					dynamicIntent);
		}
		// Runs only when no system activity resolved IMAGE_CAPTURE.
		if (categoryMap.get(AppType.CAMERA) == null) {
			// A long list of camera candidates in priority order; each entry needs an exact
			// package and class match on the device.
			List camera = new ArrayList(16);
			camera.add(new ComponentName("com.google.android.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.sec.android.app.camera",
					"com.sec.android.app.camera.Camera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.oppo.camera",
					"com.oppo.camera.OppoCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraEntry"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.hwcamera",
					"com.android.hwcamera.Camera"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.hwcamera"));
			camera.add(new ComponentName("com.motorola.Camera",
					"com.motorola.Camera.Camera"));
			camera.add(new ComponentName("com.lge.camera",
					"com.lge.camera.CamLoading"));
			camera.add(new ComponentName("com.google.android.camera",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.sonyericsson.android.camera",
					"com.sonyericsson.android.camera.CameraActivity"));
			camera.add(new ComponentName("com.mediatek.camera",
					"com.mediatek.camera.Camera"));
			camera.add(new ComponentName("com.lenovo.leos.lenovocamera",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.oppo.camera",
					"com.oppo.camera.activity.CameraActivity"));
			camera.add(new ComponentName("com.miui.camera",
					"com.miui.camera.Camera"));
			camera.add(new ComponentName("com.lenovo.scg",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.baidu.camera",
					"com.baidu.camera.Camera"));
			camera.add(new ComponentName("com.oppo.gallery3d",
					"com.oppo.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.camera.CameraActivity"));
			camera.add(new ComponentName("com.jrdcom.android.gallery3d",
					"com.android.jrdcamera.CameraLauncher"));
			camera.add(new ComponentName("com.google.android.GoogleCamera",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.lgecamera",
					"com.android.lgecamera.ArcCamera"));
			camera.add(new ComponentName("com.android.lgecamera",
					"com.android.lgecamera.CameraLoading"));
			camera.add(new ComponentName("com.lge.camera",
					"com.lge.camera.CameraAppLauncher"));
			camera.add(new ComponentName("com.notioni.camera",
					"com.notioni.camera.Camera"));
			camera
					.add(new ComponentName(
							"com.sec.android.app.latin.launcher.camera",
							"com.sec.android.app.latin.launcher.camera.Launcher"));
			camera.add(new ComponentName("com.unc.camera",
					"com.unc.camera.CameraApp"));
			camera.add(new ComponentName("rubberbigpepper.lgCameraPro",
					"rubberbigpepper.lgCameraPro.MainWindow"));
			camera.add(new ComponentName("com.amazon.camera",
					"com.amazon.camera.AmazonCameraActivity"));
			camera.add(new ComponentName("com.android.asuscamera",
					"com.android.asuscamera.Camera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.ArcCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraActivity"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraLoading"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraPre"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraPreView"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.Cartoon"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.DefaultCameraActivity"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.FirstCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.IfHdmi"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.LaunchCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.LoadActivity"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.LoadingCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.Luncher"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.PrepareCamera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.Welcome_camera"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.cameraLoadActivity"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.hwcamera"));
			// Several entries reuse one package with different class names; the lookup decides
			// among them only by exact pair, so only the names the device really has can match.
			camera.add(new ComponentName("com.android.camera",
					"com.marginz.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.camera.jh",
					"com.android.camera.jh.Camera"));
			camera.add(new ComponentName("com.android.camera1",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.android.camera2",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.android.camerastub",
					"com.android.camerastub.CameraStub"));
			camera.add(new ComponentName("com.android.cameraswitch",
					"com.android.cameraswitch.CameraSwitch"));
			camera.add(new ComponentName("com.android.cameraswitch",
					"com.android.cameraswitch.LaunchCamera"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.camera"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.camera.KbStyle2Camera"));
			camera.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.app.CameraActivity"));
			camera.add(new ComponentName("com.android.inccamera",
					"com.android.inccamera.Camera"));
			camera.add(new ComponentName("com.appcraft2.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.arcsoft.camera",
					"com.arcsoft.camera.ArcCamera"));
			camera.add(new ComponentName("com.arcsoft.camera",
					"com.arcsoft.camera.LaunchActivity"));
			camera.add(new ComponentName("com.asus.camera",
					"com.asus.camera.CameraApp"));
			camera.add(new ComponentName("com.changhong.camera",
					"com.changhong.camera.CameraActivity"));
			camera.add(new ComponentName("com.facebook.katana",
					"com.facebook.katana.activity.media.CameraLauncherActivity"));
			camera.add(new ComponentName("com.fihtdc.camera",
					"com.fihtdc.camera.Camera"));
			camera.add(new ComponentName("com.fihtdc.gallery3d",
					"com.fihtdc.camera.CameraLauncher"));
			camera.add(new ComponentName("com.intel.camera",
					"com.intel.camera.Camera"));
			camera.add(new ComponentName("com.iworks.camera.app.camera",
					"com.iworks.camera.app.camera.Camera"));
			camera.add(new ComponentName("com.k_phone.camera",
					"com.k_phone.camera.Camera"));
			camera.add(new ComponentName("com.lewa.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.lge.camera",
					"com.lge.camera.CameraApp"));
			camera.add(new ComponentName("com.lge.camera",
					"com.lge.camera.CameraMain"));
			camera.add(new ComponentName("com.marginz.snap",
					"com.marginz.camera.CameraLauncher"));
			camera.add(new ComponentName("com.mediatek.camera",
					"com.mediatek.camera.LaunchCamera"));
			camera.add(new ComponentName("com.meitu.gallery",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.moblynx.cameraics",
					"com.moblynx.cameraics.Camera"));
			camera.add(new ComponentName("com.moblynx.cameraicsplus",
					"com.moblynx.cameraics.Camera"));
			camera.add(new ComponentName("com.moblynx.camerajbplus",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.moblynx.camerajbplus",
					"com.moblynx.camerajb.CameraLauncher"));
			camera.add(new ComponentName("com.motorola.CameraF",
					"com.motorola.CameraF.Camera"));
			camera.add(new ComponentName("com.nanogrid.camera",
					"com.nanogrid.camera.Camera"));
			camera.add(new ComponentName("com.neastestudios.procapture",
					"com.neastestudios.procapture.Camera"));
			camera.add(new ComponentName("com.neaststudios.procapturev2b1",
					"com.neaststudios.procapturev2b1.Camera"));
			camera.add(new ComponentName("com.oppo.camera",
					"com.oppo.camera.Camera"));
			camera.add(new ComponentName("com.oppo.camera",
					"com.oppo.camera.CameraLauncher"));
			// Repeats an earlier pair and so cannot change which camera is chosen.
			camera.add(new ComponentName("com.oppo.camera",
					"com.oppo.camera.OppoCamera"));
			camera.add(new ComponentName("com.oppo.gallery3d",
					"com.oppo.camera.Camera"));
			camera.add(new ComponentName("com.pantech.app.camera",
					"com.pantech.app.camera.Camera"));
			camera.add(new ComponentName("com.pantech.app.skycamera",
					"com.pantech.app.skycamera.Camera"));
			camera.add(new ComponentName("com.pantech.app.vegacamera",
					"com.pantech.app.vegacamera.Camera"));
			camera.add(new ComponentName("com.qine.camera2.free",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.scalado.apps.camera",
					"com.scalado.apps.camera.Camera"));
			camera.add(new ComponentName("com.sharp.poco.PCamera",
					"com.sharp.poco.PCamera.PocoCamera"));
			camera.add(new ComponentName("com.skymobi.iphonecamera",
					"com.skymobi.iphonecamera.Camera"));
			camera.add(new ComponentName("com.sony.nfx.app.camera",
					"com.android.camera.Camera"));
			camera.add(new ComponentName("com.tcl.mid.android.camera",
					"com.tcl.mid.android.camera.Camera"));
			camera.add(new ComponentName("com.ti.omap3.android.camera",
					"com.ti.omap3.android.camera.Camera"));
			camera.add(new ComponentName("com.ti.omap4.android.camera",
					"com.ti.omap4.android.camera.Camera"));
			camera.add(new ComponentName("com.topapploft.free.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.tyd.camera",
					"com.tyd.camera.Camera"));
			camera.add(new ComponentName("com.ucamera.ucam",
					"com.ucamera.ucam.Camera"));
			camera.add(new ComponentName("com.ucamera.ucam",
					"com.ucamera.ucam.CameraActivity"));
			camera.add(new ComponentName("com.ucamera.ucam",
					"com.ucamera.ucam.launcher.LauncherActivity"));
			camera.add(new ComponentName("com.ucamera.ucampro",
					"com.ucamera.ucampro.Camera"));
			camera.add(new ComponentName("com.zoonapp.free.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("com.zoonapp.gallery3d",
					"com.android.camera.CameraLauncher"));
			camera.add(new ComponentName("jp.co.sharp.android.camera",
					"jp.co.sharp.android.camera.stillimagecamera.Camera"));
			camera.add(new ComponentName("zte.com.cn.camera",
					"zte.com.cn.camera.Camera"));
			camera.add(new ComponentName("zte.com.cn.camera",
					"zte.com.cn.camera.CameraGuide"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.CameraActivityWraper"));
			camera.add(new ComponentName("com.huawei.camera",
					"com.huawei.camera"));
			camera.add(new ComponentName("com.lenovo.scg",
					"com.lenovo.scg.camera.CameraLauncher"));
			camera.add(new ComponentName("com.meizu.media.camera",
					"com.meizu.media.camera.CameraLauncher"));
			camera.add(new ComponentName("com.baidu.camera",
					"com.baidu.camera.CameraLauncher"));
			camera.add(new ComponentName("com.yunos.camera",
					"com.yunos.camera.CameraActivity"));
			camera.add(new ComponentName("com.zte.camera",
					"com.zte.camera.CameraActivity"));
			camera.add(new ComponentName("com.android.camera",
					"com.android.camera.camera"));
			// If nothing here matches either, CAMERA may still be filled later by the label pass,
			// since camera has keywords.
			putFirstAvailable(categoryMap, AppType.CAMERA, camera);
		}
		// CLOCK has only a list: no intent query and no label keywords, so if none of these match,
		// CLOCK stays absent.
		if (categoryMap.get(AppType.CLOCK) == null) {
			// Clock candidates in priority order. Only entries for which the activity lookup
			// returns information can be chosen.
			List clock = new ArrayList(16);
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClock"));
			clock
					.add(new ComponentName("com.sec.android.app.clockpackage",
							"com.sec.android.app.clockpackage.ClockPackage"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClockTabActivity"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.android.alarmclock.AlarmClock"));
			clock.add(new ComponentName("com.htc.android.worldclock",
					"com.htc.android.worldclock.WorldClockTabControl"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.AlarmClock"));
			clock.add(new ComponentName("com.lenovomobile.deskclock",
					"com.lenovomobile.clock.Clock"));
			clock.add(new ComponentName("com.lge.clock",
					"com.lge.clock.AlarmClockActivity"));
			clock.add(new ComponentName("com.lge.clock",
					"com.lge.clock.DefaultAlarmClockActivity"));
			clock.add(new ComponentName("com.google.android.deskclock",
					"com.android.deskclock.DeskClock"));
			clock.add(new ComponentName("com.sonyericsson.organizer",
					"com.sonyericsson.organizer.Organizer"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.clock.Clock"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.AlarmsMainActivity"));
			clock.add(new ComponentName("com.motorola.blur.alarmclock",
					"com.motorola.blur.alarmclock.AlarmClock"));
			clock.add(new ComponentName("com.android.clock",
					"com.android.clock.Clock"));
			clock.add(new ComponentName("com.pekall.deskclock",
					"com.pekall.deskclock.DeskClock"));
			clock.add(new ComponentName("com.pekall.clockset",
					"com.pekall.clockset.ClockSet"));
			clock.add(new ComponentName("zte.com.cn.alarmclock",
					"zte.com.cn.alarmclock.AlarmClock"));
			clock.add(new ComponentName("com.ty.clock",
					"com.ty.clock.MainActivity"));
			clock.add(new ComponentName("com.yulong.android.xtime",
					"yulong.xtime.ui.main.XTimeActivity"));
			clock.add(new ComponentName("com.lenovo.deskclock",
					"com.lenovo.clock.Clock"));
			clock.add(new ComponentName("com.baidu.baiduclock",
					"com.baidu.baiduclock.BaiduClock"));
			clock.add(new ComponentName("com.android.BBKClock",
					"com.android.BBKClock.Timer"));
			clock.add(new ComponentName("com.sonyericsson.organizer",
					"com.sonyericsson.organizer.deskclock.DeskCloc"));
			clock.add(new ComponentName("com.android.superdeskclock",
					"com.android.main.TabsActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClockMainActivity"));
			clock.add(new ComponentName("com.aedesign.deskclock",
					"com.aedesign.deskclock.DeskClockGroupActivity"));
			clock
					.add(new ComponentName("com.aedesign.deskclock",
							"com.aedesign.deskclock.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.android.DeskClock",
					"com.android.DeskClock.ClockActivity"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.android.alarmclock.Clock"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.android.alarmclock.ClockActivity"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.android.alarmclock.MainTabActivity"));
			clock.add(new ComponentName("com.android.clock",
					"com.android.clock.ClockPackage"));
			clock.add(new ComponentName("com.android.clock",
					"com.android.clock.MainActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.agold.deskclocks.AgoldFragmentTabs"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.AnalogAppWidgetProvider"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.AnalogAppWidgetProvider_2"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.ClassicAppWidgetProvider"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.DigitalAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.DigitalClockWidget"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.DigtalClockAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.FXAppWidgetProvider"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.GnAnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.ModernAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.OutdoorAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.QuartzAppWidgetProvider"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.ShenduSimpleClockWidget"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.SpreadAnalogAppWidgetProvider2"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.alarmclock.UniqueAppWidgetProvider"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.WorldAnalogClockWidget"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.alarmclock.WorldClockAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.AlarmActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockPackage"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockProjActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockTabActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockTabBar"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ClockTabMenu"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.ConversationStarterActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DesayClockActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClockActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClockGroupActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.DeskClockMain"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.InitTab"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.IphoneDeskClock"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.MagicAnalogClockWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.Main"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.MainActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.MultiClockTab"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.MyTimerTableActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.TabDetails"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.activity.DeskClockGroupActivity"));
			clock
					.add(new ComponentName("com.android.deskclock",
							"com.android.deskclock.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.newtime.NewTimeActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.shlyclock.SHLYClockTabActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.deskclock.tab.MainActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.ghong.GhongDeskClockActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.main.TabsActivity"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.android.worldclock.TYClock"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.gfsmart.clock.Clock"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.hisense.timetools.TimeToolsMainActivity"));
			clock.add(new ComponentName("com.android.deskclock2",
					"com.android.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.android.deskclock2",
					"com.android.deskclock2.SamsungDeskClock"));
			clock.add(new ComponentName("com.android.edlAlarm",
					"com.android.edlAlarm.EdlClockPackageActivity"));
			clock.add(new ComponentName("com.android.guc.worldclock",
					"com.example.jishiqi.Index"));
			clock.add(new ComponentName("com.android.mideskclock",
					"com.android.mideskclock.DeskClockTabActivity"));
			clock.add(new ComponentName("com.asus.asusclock",
					"com.asus.asusclock.deskclock.DeskClock"));
			clock.add(new ComponentName("com.asus.deskclock",
					"com.asus.deskclock.DeskClock"));
			clock.add(new ComponentName("com.betterandroid.deskclock.pro",
					"com.betterandroid.deskclock.DeskClock"));
			clock.add(new ComponentName("com.borqs.alarmclock",
					"com.borqs.alarmclock.ClockActivity"));
			clock.add(new ComponentName("com.byd.newclock",
					"com.byd.newclock.EditDateTimeActivity"));
			clock.add(new ComponentName("com.curvefish.android.deskclock",
					"com.curvefish.android.deskclock.DeskClock"));
			clock.add(new ComponentName("com.cyw.app.tools",
					"com.cyw.app.tools.Tools"));
			clock
					.add(new ComponentName("com.cyw.app.tools",
							"com.cyw.app.tools.alarmClock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.digitalaria.clock",
					"com.digitalaria.clock.MainActivity"));
			clock.add(new ComponentName("com.easyandroid.clock",
					"com.easyandroid.clock.Clock"));
			clock
					.add(new ComponentName("com.etonmobile.alarm",
							"com.etonmobile.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.etonmobile.alarm",
					"com.etonmobile.main.EtonClockActivity"));
			clock
					.add(new ComponentName("com.google.android.deskclock",
							"com.android.alarmclock.AnalogAppWidgetProvider"));
			clock
					.add(new ComponentName("com.google.android.deskclock",
							"com.android.alarmclock.DigitalAppWidgetProvider"));
			clock.add(new ComponentName("com.guoguo.deskclock",
					"com.guoguo.deskclock.DeskClockGroupActivity"));
			clock.add(new ComponentName("com.huaqin.hqclocktools",
					"com.huaqin.hqclocktools.DeskClockEntryActivity"));
			clock.add(new ComponentName("com.iworks.clock",
					"com.iworks.clock.tabwidget.ClockTabWidget"));
			clock.add(new ComponentName("com.leadcore.clock",
					"com.leadcore.clock.Clock"));
			clock
					.add(new ComponentName("com.leadcore.clock",
							"com.leadcore.clock.alarmclock.AnalogAppWidgetProvider"));
			clock
					.add(new ComponentName("com.lenovomobile.deskclock",
							"com.lenovomobile.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.leon.deskclock",
					"com.leon.deskclock.DeskClockGroupActivity"));
			clock.add(new ComponentName("com.lge.clock",
					"com.lge.clock.ATTAlarmClockActivity"));
			clock.add(new ComponentName("com.mobile.deskclock",
					"com.mobile.deskclock.InitTab"));
			clock.add(new ComponentName("com.moblynx.clockjbplus",
					"com.android.deskclock.DeskClock"));
			clock.add(new ComponentName("com.ontim.clock",
					"com.ontim.clock.ClockApp"));
			clock.add(new ComponentName("com.ontim.clock",
					"com.ontim.clock.DigitalClockWidget.DigitalClockWidgetProvider"));
			clock
					.add(new ComponentName("com.ontim.clock",
							"com.ontim.clock.WorldClock.WorldClockWidgetV2"));
			clock.add(new ComponentName("com.oppo.alarmclock",
					"com.oppo.alarmclock.AlarmClock"));
			clock.add(new ComponentName("com.pantech.app.clock",
					"com.pantech.app.clock.launcher.ClockManager"));
			clock.add(new ComponentName("com.pekall.clockset",
					"com.pekall.clockset.ClockTabActivity"));
			clock
					.add(new ComponentName("com.pekall.clockset",
							"com.pekall.clockset.alarmclock.AnalogAppWidgetProvider"));
			clock
					.add(new ComponentName("com.sec.android.app.clockpackage",
							"com.sec.android.app.clockpackage.alarmwidget.AlarmWidgetProvider"));
			clock
					.add(new ComponentName(
							"com.sec.android.app.latin.launcher.alarmclock",
							"com.sec.android.app.latin.launcher.alarmclock.Launcher"));
			clock.add(new ComponentName("com.smartisan.clock",
					"com.smartisan.clock.activity.ClockActivity"));
			clock.add(new ComponentName("com.smartisanos.clock",
					"com.smartisanos.clock.activity.ClockActivity"));
			clock
					.add(new ComponentName("com.sonyericsson.organizer",
							"com.sonyericsson.organizer.deskclock.DeskClock"));
			clock
					.add(new ComponentName("com.sonyericsson.organizer",
							"com.sonyericsson.organizer.icsdeskclock.ICSDeskClock"));
			clock
					.add(new ComponentName("com.sunmontech.deskclock.jason.alarmclock",
							"com.sunmontech.deskclock.main.TabsActivity"));
			clock.add(new ComponentName("com.ty.clock",
					"com.ty.clock.TYAnalogappWidgetProvider"));
			clock.add(new ComponentName("com.yzsc.deskclock",
					"com.yzsc.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("com.yzsc.deskclock",
					"com.yzsc.deskclock.DeskClock"));
			clock.add(new ComponentName("com.zoonapp.deskclock",
					"com.android.deskclock.DeskClock"));
			clock.add(new ComponentName("jp.co.sharp.android.timerapps",
					"jp.co.sharp.android.timerapps.TimerAppsActivity"));
			clock.add(new ComponentName("org.espier.clock",
					"org.espier.clock.EspierClock"));
			clock.add(new ComponentName("org.outsource.alarmtable",
					"org.outsource.alarmtable.AlarmTable"));
			clock.add(new ComponentName("org.outsource.alarmtable",
					"org.outsource.alarmtable.alarmclock.AnalogAppWidgetProvider"));
			clock.add(new ComponentName("ch.bitspin.timely",
					"ch.bitspin.timely.activity.MainActivity_"));
			clock.add(new ComponentName("com.android.deskclock",
					"com.jrdcom.timetool.TimeToolActivity"));
			clock.add(new ComponentName("com.jijiangks.time",
					"com.jijiangks.time.MainActivity"));
			clock.add(new ComponentName("com.jrdcom.timetool",
					"com.jrdcom.timetool.TimeToolActivity"));
			clock.add(new ComponentName("com.nature.sunjian.time",
					"com.nature.sunjian.time.MainActivity"));
			clock.add(new ComponentName("com.lenovo.deskclock",
					"com.lenovo.deskclock.DeskClock"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.meizu.flyme.alarmclock.AlarmClock"));
			clock.add(new ComponentName("com.tencent.qrom.alarmClock",
					"com.tencent.qrom.deskClock.DeskClock"));
			clock.add(new ComponentName("com.android.alarmclock",
					"com.meizu.flyme.alarmclock.DeskClock"));
			clock.add(new ComponentName("com.coloros.alarmclock",
					"com.coloros.alarmclock.AlarmClock"));

			// First passing clock, or nothing for the type.
			putFirstAvailable(categoryMap, AppType.CLOCK, clock);
		}
		// FILE_MANAGER also relies on its list alone; the label pass has no keywords for it
		// either.
		if (categoryMap.get(AppType.FILE_MANAGER) == null) {
			// File manager candidates in priority order; the same package may appear with several
			// class names.
			List filemanager = new ArrayList(16);
			filemanager
					.add(new ComponentName("com.sec.android.app.myfiles",
							"com.sec.android.app.myfiles.MainActivity"));
			filemanager
					.add(new ComponentName("android.dopod.FileManager",
							"android.dopod.FileManager.dopodFileManager"));
			filemanager
					.add(new ComponentName("com.android.fileexplorer",
							"com.android.fileexplorer.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("com.motorola.filemanager",
					"com.motorola.filemanager.MainFileManagerActivity"));
			filemanager.add(new ComponentName("com.lenovo.FileBrowser",
					"com.lenovo.FileBrowser.FileBrowserActivity"));
			filemanager.add(new ComponentName("com.motorola.FileManager",
					"com.motorola.FileManager.FileManager"));
			filemanager.add(new ComponentName("com.oppo.filemanager",
					"com.oppo.filemanager.FileBrowser"));
			filemanager
					.add(new ComponentName("com.cyanogenmod.filemanager",
							"com.cyanogenmod.filemanager.activities.NavigationActivity"));
			filemanager
					.add(new ComponentName("org.openintents.filemanager",
							"org.openintents.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("org.openintents.cmfilemanager",
							"org.openintents.cmfilemanager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.huawei.hidisk",
					"com.huawei.hidisk.Main"));
			filemanager
					.add(new ComponentName("com.meizu.filemanager",
							"com.meizu.filemanager.managefile.FileManagerActivity"));
			filemanager.add(new ComponentName("com.lenovo.leos.filebrowser",
					"com.lenovo.leos.filebrowser.ui.FileBrowser"));
			filemanager
					.add(new ComponentName("com.mediatek.filemanager",
							"com.mediatek.filemanager.FileManagerOperationActivity"));
			filemanager.add(new ComponentName("com.lenovo.FileBrowser",
					"com.lenovo.FileBrowser.FileBrowser"));
			filemanager.add(new ComponentName("com.android.rk",
					"com.android.rk.RockExplorer"));
			filemanager
					.add(new ComponentName("com.estrongs.android.pop",
							"com.estrongs.android.pop.view.FileExplorerActivity"));
			filemanager
					.add(new ComponentName("com.yulong.android.filebrowser",
							"com.yulong.android.filebrowser.activity.MainActivity"));
			filemanager.add(new ComponentName("com.huaqin.filemanager",
					"com.huaqin.filemanager.FileManager"));
			filemanager.add(new ComponentName("com.softwinner.explore",
					"com.softwinner.explore.Main"));
			filemanager.add(new ComponentName("com.pekall.FileManager",
					"com.pekall.FileManager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.fihtdc.filemanager",
					"com.fihtdc.filemanager.FileBrowser"));
			filemanager
					.add(new ComponentName("com.android.filemanager",
							"com.android.filemanager.FileManager"));
			filemanager
					.add(new ComponentName("zte.com.cn.filer",
							"zte.com.cn.filer.FilerActivity"));
			filemanager
					.add(new ComponentName("gn.com.android.filemanager",
							"gn.com.android.filemanager.MyTabActivity"));
			filemanager.add(new ComponentName("com.henglv.FileManager",
					"com.henglv.FileManager.FileManagerActivity"));
			filemanager.add(new ComponentName("ty.com.android.filebrowser",
					"ty.com.android.filebrowser.FileBrowser"));
			filemanager
					.add(new ComponentName("com.baidu.resmanager.filemanager",
							"com.baidu.resmanager.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.mediatek.filemanager",
							"com.mediatek.filemanager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.oppo.filemanager",
					"com.oppo.filemanager.Main"));
			filemanager
					.add(new ComponentName("cn.mobgo.filego",
							"cn.mobgo.filego.FileGo"));
			filemanager
					.add(new ComponentName("cn.opda.a.phonoalbumshoushou",
							"cn.com.opda.android.filemanageractivity.filemanager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.android.FileManager.Activity",
					"com.android.FileManager.Activity.FileManager"));
			filemanager.add(new ComponentName("com.android.SDFileBrowser",
					"com.android.SDFileBrowser.SDFileBrowser"));
			filemanager.add(new ComponentName("com.android.filebrowser",
					"com.android.filebrowser.FileManagerActivity"));
			filemanager.add(new ComponentName("com.android.filebrowser",
					"com.android.filebrowser.MyFile"));
			filemanager.add(new ComponentName("com.android.fileexplorer",
					"com.android.fileexplorer.activity.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("com.android.filelist",
					"com.android.filelist.FileList"));
			filemanager.add(new ComponentName("com.android.filemanager",
					"com.android.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.android.huamobile.filemanager",
							"com.android.huamobile.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.android.mifileexplorer",
							"com.android.mifileexplorer.FileExplorerFragment"));
			filemanager
					.add(new ComponentName("com.android.mifileexplorer",
							"com.android.mifileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.android.mifileexplorer",
							"com.android.mifileexplorer.activities.BrowseActivity"));
			filemanager
					.add(new ComponentName("com.android.mifileexplorerClone",
							"com.android.mifileexplorerClone.FileExplorerFragment"));
			filemanager
					.add(new ComponentName("com.android.qrdfileexplorer",
							"com.android.qrdfileexplorer.FileExplorerTab"));
			filemanager
					.add(new ComponentName("com.android.qrdfileexplorer",
							"com.android.qrdfileexplorer.QRDFileExplorer"));
			filemanager
					.add(new ComponentName("com.android.xmifileexplorer",
							"com.android.xmifileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.app.FileManager",
							"com.app.FileManager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.borqs.filemanager",
							"com.borqs.filemanager.FMMainListActivity"));
			filemanager.add(new ComponentName("com.brighter",
					"com.brighter.MainActivity"));
			filemanager.add(new ComponentName("com.coship.filelist",
					"com.coship.filelist.FileList"));
			filemanager.add(new ComponentName("com.doov.filemanager",
					"com.doov.filemanager.MainActivity"));
			filemanager
					.add(new ComponentName("com.eliferun.filemanager",
							"com.eliferun.filemanager.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName(
							"com.endstarter.android.app.filemanager",
							"com.endstarter.android.app.filemanager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.fc.explorer",
					"com.fc.explorer.activity.TabBarExample"));
			filemanager.add(new ComponentName("com.feixun.filemanager",
					"com.feixun.filemanager.fileManagerList"));
			filemanager
					.add(new ComponentName("com.fihtdc.filemanager",
							"com.fihtdc.filemanager.FileManager"));
			filemanager
					.add(new ComponentName("com.fihtdc.filemanager",
							"com.fihtdc.filemanager.FileManagerEnhance"));
			filemanager
					.add(new ComponentName("com.gilda.filemanager",
							"com.gilda.filemanager.FileManagerOperationActivity"));
			filemanager.add(new ComponentName("com.gionee.filemanager",
					"com.gionee.filemanager.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("com.gionee.filemanager",
					"com.gionee.filemanager.GnBootActivity"));
			filemanager
					.add(new ComponentName("com.hisense.FileManager.Activity",
							"com.hisense.FileManager.Activity.ClassifyFileManager"));
			filemanager.add(new ComponentName("com.hisense.FileManager.Activity",
					"com.hisense.FileManager.Activity.FileManager"));
			filemanager
					.add(new ComponentName("com.hmct.FileManager.Activity",
							"com.hmct.FileManager.Activity.ClassifyFileManager"));
			filemanager
					.add(new ComponentName("com.htc.htccnfilemanager",
							"com.htc.htccnfilemanager.htccnFileManager"));
			filemanager
					.add(new ComponentName("com.huaqin.filemanager",
							"com.huaqin.filemanager.FileManagerOperationActivity"));
			filemanager
					.add(new ComponentName("com.huawei.hidisk",
							"com.huawei.hidisk.filemanager.FileManager"));
			filemanager.add(new ComponentName("com.hufeng.filemanager",
					"com.hufeng.filemanager.FileManagerTabActivity"));
			filemanager.add(new ComponentName("com.hufeng.filemanager",
					"com.hufeng.filemanager.MainActivity"));
			filemanager.add(new ComponentName("com.ianyi.filemanager",
					"com.ianyi.filemanager.ui.FileManager"));
			filemanager.add(new ComponentName("com.lenovo.leos.filebrowser",
					"com.lenovo.leos.filebrowser.FileBrowser"));
			filemanager
					.add(new ComponentName("com.letv.filemanager",
							"com.letv.filemanager.activity.FileManagerActivity"));
			filemanager.add(new ComponentName("com.lextel.ALovePhone",
					"com.lextel.ALovePhone.Main"));
			filemanager.add(new ComponentName("com.lezo.filemanager",
					"com.lezo.filemanager.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.lonshinetech.fileexplorer",
							"com.lonshinetech.fileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.mars.miuifilemanager",
							"com.mars.miuifilemanager.ui.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.mediatek.filemanager",
							"com.mediatek.filemanager.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.mediatek.filemanager",
							"com.mediatek.filemanager.tinnoui.TinnoUIFileManager"));
			filemanager
					.add(new ComponentName("com.mediatek.filemanager",
							"com.mediatek.filemanager.tinnoui.TinnoUIViewPager"));
			filemanager
					.add(new ComponentName("com.mh.localapk",
							"com.mediatek.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.mobile.app.filemanager",
							"com.mobile.app.filemanager.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.motorola.FileManager",
							"com.motorola.FileManager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.mx.app.filemanager",
							"com.mx.app.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName(
							"com.nd.android.smarthome.filemanager",
							"com.nd.android.smarthome.filemanager.activity.FileManagerMainActivity"));
			filemanager
					.add(new ComponentName("com.newbee.FileExplorer",
							"com.newbee.FileExplorer.FileExplorer"));
			filemanager
					.add(new ComponentName("com.noahedu.application.fileexplorer",
							"com.noahedu.application.fileexplorer.FileExplorer"));
			filemanager
					.add(new ComponentName("com.ontim.filemanager",
							"com.ontim.filemanager.activity.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.oppo.filemanager",
							"com.oppo.filemanager.FileManagerMainActivity"));
			filemanager
					.add(new ComponentName("com.pozhuxuan.fileexplorer",
							"com.pozhuxuan.fileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.puff.fileexplorer",
							"com.puff.fileexplorer.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("com.qihoo.explorer",
					"com.qihoo.explorer.HomeActivity"));
			filemanager
					.add(new ComponentName("com.qs.android.fileex",
							"com.qs.android.fileex.ExplorerActivity"));
			filemanager.add(new ComponentName("com.qual.activity",
					"com.qual.activity.ControlSDActivity"));
			filemanager
					.add(new ComponentName("com.ranfeng.androidmaster.filemanager",
							"com.ranfeng.androidmaster.filemanager.ui.TabsActivity"));
			filemanager.add(new ComponentName("com.readboy.filemanage",
					"com.readboy.filemanage.Hooker"));
			filemanager
					.add(new ComponentName("com.signaltech.fileexplorer",
							"com.signaltech.fileexplorer.ui.MainActivity"));
			filemanager
					.add(new ComponentName("com.speedsoftware.rootexplorer",
							"com.speedsoftware.rootexplorer.RootExplorer"));
			filemanager
					.add(new ComponentName("com.sprd.fileexplorer",
							"com.sprd.fileexplorer.activities.FileExploreActivity"));
			filemanager.add(new ComponentName("com.t1s1.t1s1filemanager",
					"com.t1s1.t1s1filemanager.FileManager"));
			filemanager
					.add(new ComponentName("com.thunderst.filemanager",
							"com.thunderst.filemanager.FileManagerActivity"));
			filemanager.add(new ComponentName("com.tiger.filebrowser",
					"com.tiger.filebrowser.MyFile"));
			filemanager
					.add(new ComponentName("com.uniscope.filemanager",
							"com.uniscope.filemanager.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.uniscope.filemanager",
							"com.uniscope.filemanager.FileManagerOperationActivity"));
			filemanager
					.add(new ComponentName("com.wld.fileexplorer",
							"com.wld.fileexplorer.WLDFileExplorer"));
			filemanager.add(new ComponentName("com.wyh.filemanager",
					"com.wyh.filemanager.FileViewActivity"));
			filemanager
					.add(new ComponentName("com.xiaochuan.fileexplorer",
							"com.xiaochuan.fileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.xinhuahk.file",
							"net.micode.fileexplorer.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.youba.FileExplorer",
							"com.youba.FileExplorer.FragmentChangeActivity"));
			filemanager.add(new ComponentName("com.yuhuatel.fm",
					"com.yuhuatel.fm.fileManagerList"));
			filemanager
					.add(new ComponentName("com.yulong.android.filebrowser",
							"com.yulong.android.filebrowser.activity.FileBrowserActivity"));
			filemanager.add(new ComponentName("com.zhaoqp.android",
					"com.zhaoqp.android.MyFile"));
			filemanager.add(new ComponentName("me.jetho.fileexplorer",
					"net.micode.fileexplorer.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("net.android.filemanager",
					"net.android.filemanager.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("net.goso.fileexplorer",
					"net.goso.fileexplorer.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("net.micode.fileexplorer",
					"net.micode.fileexplorer.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("oms.filemanager",
					"oms.filemanager.FMMainListActivity"));
			filemanager.add(new ComponentName("org.chivin.myfile",
					"org.chivin.myfile.MainActivity"));
			filemanager.add(new ComponentName("org.fantasy.filemanager",
					"org.fantasy.filemanager.MainFileActivity"));
			filemanager.add(new ComponentName("qhdvtc.filemanager.activity",
					"qhdvtc.filemanager.activity.MainActivity"));
			filemanager.add(new ComponentName("tool.explorer.filemanager",
					"com.eliferun.filemanager.FileExplorerTabActivity"));
			filemanager.add(new ComponentName("xcxin.filexpertaliyun",
					"xcxin.filexpertaliyun.FileLister"));
			filemanager
					.add(new ComponentName("zf.project.fileexplorer.ui",
							"zf.project.fileexplorer.ui.FileExplorerActivity"));
			filemanager.add(new ComponentName("com.docSaveNGo",
					"com.docSaveNGo.activity.DocSaveNGoActivity"));
			filemanager.add(new ComponentName("com.motorola.filemanager",
					"com.motorola.filemanager.activity.FileManagerActivity"));
			filemanager.add(new ComponentName("com.sand.airdroid",
					"com.sand.airdroid.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.baidu.resmanager.filemanager",
							"com.baidu.resmanager.filemanager.ui.ProfileActivity"));
			filemanager.add(new ComponentName("com.lenovo.FileBrowser",
					"com.lenovo.FileBrowser.activities.FileBrowserMain"));
			filemanager.add(new ComponentName("com.lewa.filemanager",
					"com.lewa.filemanager.FileManagerMainActivity"));
			filemanager
					.add(new ComponentName("com.meizu.filemanager",
							"com.meizu.flyme.filemanager.activity.FileManagerActivity"));
			filemanager
					.add(new ComponentName("com.baidu.resmanager.filemanager",
							"com.baidu.resmanager.filemanager.ui.MainActivity"));
			filemanager.add(new ComponentName("com.aliyunos.filemanager",
					"com.aliyunos.filemanager.FileManagerAppFrame"));
			filemanager
					.add(new ComponentName("com.aurora.filemanager",
							"com.aurora.filemanager.FileExplorerTabActivity"));
			filemanager
					.add(new ComponentName("com.tencent.qrom.filemanager",
							"com.tencent.qrom.filemanager.activity.FileManagerActivity"));

			// First passing file manager, or nothing.
			putFirstAvailable(categoryMap, AppType.FILE_MANAGER,
					filemanager);
		}
		// GALLERY tries the gallery category query first, then the list, then the label pass at
		// the end.
		if (categoryMap.get(AppType.GALLERY) == null) {
			Intent dynamicIntent = getGalleryIntent();
			putFirstResolved(categoryMap, AppType.GALLERY,
					dynamicIntent);
		}
		// Runs only when the category query found no system gallery.
		if (categoryMap.get(AppType.GALLERY) == null) {
			// Gallery candidates in priority order.
			List gallery = new ArrayList(16);
			gallery.add(new ComponentName("com.sec.android.gallery3d",
					"com.sec.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.miui.gallery",
					"com.miui.gallery.app.Gallery"));
			gallery.add(new ComponentName("com.oppo.cooliris.media",
					"com.oppo.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.htc.album",
					"com.htc.album.AlbumMain.ActivityMainDropList"));
			gallery.add(new ComponentName("com.motorola.motgallery",
					"com.motorola.cgallery.Dashboard"));
			gallery.add(new ComponentName("com.sonyericsson.album",
					"com.sonyericsson.album.MainActivity"));
			gallery.add(new ComponentName("com.motorola.blurgallery",
					"com.motorola.cgallery.Dashboard"));
			gallery.add(new ComponentName("com.yulong.android.medialibrary",
					"com.yulong.android.medialibrary.MediaLibrary"));
			gallery.add(new ComponentName("com.lenovo.leos.photoplayer",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.htc.album",
					"com.htc.album.AlbumMain.ActivityMainCarousel"));
			gallery.add(new ComponentName("com.motorola.gallery",
					"com.motorola.gallery.TopScreen"));
			gallery.add(new ComponentName("com.htc.album",
					"com.htc.album.CollectionsActivity"));
			gallery.add(new ComponentName("com.android.sec.gallery3d",
					"com.android.sec.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.google.android.gallery3d",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.htc.album",
					"com.htc.album.AlbumTabSwitchActivity"));
			gallery.add(new ComponentName("com.sonyericsson.gallery",
					"com.sonyericsson.gallery.Gallery"));
			gallery.add(new ComponentName("com.motorola.gallery",
					"com.motorola.gallery.LaunchActivity"));
			gallery.add(new ComponentName("com.lenovo.scg",
					"com.lenovo.scg.app.Gallery"));
			gallery.add(new ComponentName("com.baidu.gallery3D.media",
					"com.baidu.gallery3D.media.Gallery"));
			gallery.add(new ComponentName("com.bbk.media",
					"com.bbk.media.Gallery"));
			gallery.add(new ComponentName("com.oppo.gallery3d",
					"com.oppo.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.jrdcom.android.gallery3d",
					"com.jrdcom.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.adammiuinexus.media",
					"com.adammiuinexus.media.Gallery"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.android.gallery.ui.MainActivity"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.app.GalleryActivity"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.app.LewaGalleryActivity"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.gadget.NewGalleryWidgetProvider"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.gadget.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.gadget.PhotoFrameWidgetProvider"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.main.MyGalleryActivity"));
			gallery
					.add(new ComponentName("com.android.gallery3d",
							"com.android.improve.slideshow.SlideShowWidgetProvider"));
			gallery
					.add(new ComponentName(
							"com.androidillusion.gallryillusionHD",
							"com.androidillusion.gallryillusionHD.GalleryActivity"));
			gallery.add(new ComponentName("com.arcsoft.mediagallery",
					"com.arcsoft.mediagallery.TabletPhoto"));
			gallery.add(new ComponentName("com.asus.ephoto",
					"com.asus.ephoto.app.EPhoto"));
			gallery.add(new ComponentName("com.bbk.media",
					"com.bbk.media.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.coolgallery.media",
					"com.coolgallery.media.Gallery"));
			gallery.add(new ComponentName("com.cooliris.media",
					"com.cooliris.media.ImageActivity"));
			gallery.add(new ComponentName("com.cooliris.media",
					"com.sec.android.gallery3d.app.MediaFlow"));
			gallery.add(new ComponentName("com.cooliris.mediayema",
					"com.cooliris.mediayema.Gallery"));
			gallery.add(new ComponentName("com.cooliris.mediayemaha",
					"com.cooliris.mediayemaha.Gallery"));
			gallery.add(new ComponentName("com.digitalaria.gallery",
					"com.digitalaria.gallery.FXGallery"));
			gallery.add(new ComponentName("com.digitalaria.gallery.avatar3",
					"com.digitalaria.gallery.FXGallery"));
			gallery.add(new ComponentName("com.droiddev.gallery3d",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.easyandroid.free.gallery",
					"com.easyandroid.free.gallery.GalleryPicker"));
			gallery.add(new ComponentName("com.fihtdc.gallery3d",
					"com.fihtdc.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.flikie.wallpapers.gallery",
					"com.flikie.wallpapers.gallery.Gallery"));
			gallery
					.add(new ComponentName("com.flikie.wallpapers.gallery",
							"com.flikie.wallpapers.gallery.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.gionee.gallery",
					"com.gionee.gallery.sb.app.GnGallery"));
			gallery.add(new ComponentName("com.google.android.gallery3d",
					"com.android.gallery3d.app.GalleryActivity"));
			gallery.add(new ComponentName("com.google.android.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery
					.add(new ComponentName("com.google.android.gallery3d",
							"com.android.gallery3d.gadget.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.gt.cooliris.media",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.kttech.media",
					"com.kttech.media.Gallery"));
			gallery
					.add(new ComponentName("com.kyocera.integratedapp",
							"com.kyocera.integratedapp.recent.GalleryRecentActivity"));
			gallery.add(new ComponentName("com.letv.gallery4",
					"com.letv.gallery4.MainActivity"));
			gallery
					.add(new ComponentName("com.lewa.gallery3d",
							"com.android.gallery3d.app.LewaGalleryActivity"));
			gallery.add(new ComponentName("com.marginz.snap",
					"com.marginz.snap.app.Gallery"));
			gallery.add(new ComponentName("com.meitu.gallery",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.mideatek.media",
					"com.cooliris.media.Gallery"));
			gallery
					.add(new ComponentName("com.miui.gallery",
							"com.miui.gallery.gadget.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.moblynx.camerajbplus",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.moblynx.camerajbplus",
					"com.moblynx.galleryjb.app.Gallery"));
			gallery.add(new ComponentName("com.moblynx.galleryics",
					"com.moblynx.galleryics.app.Gallery"));
			gallery.add(new ComponentName("com.moscooliris.media",
					"com.moscooliris.media.Gallery"));
			gallery.add(new ComponentName("com.moscooliris.media",
					"com.moscooliris.media.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.motorola.MotGallery2",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName(
					"com.sec.android.app.latin.launcher.gallery",
					"com.sec.android.app.latin.launcher.gallery.Launcher"));
			gallery.add(new ComponentName("com.sony.nfx.app.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery
					.add(new ComponentName("com.sonyericsson.gallery",
							"com.sonyericsson.gallery.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.topapploft.free.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.ucamera.ucam",
					"com.ucamera.ugallery.ImageGallery"));
			gallery.add(new ComponentName("com.unicooliris.media",
					"com.unicooliris.media.Gallery"));
			gallery.add(new ComponentName("com.yq.cooliris.media",
					"com.yq.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.zoonapp.free.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.zoonapp.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("net.qihoo.launcher.theme.p345",
					"net.qihoo.launcher.theme.ic.ThemesActivity"));
			gallery.add(new ComponentName("org.dayup.gnotes.doov",
					"org.dayup.gnotes.GNotesAppWidgetActivity"));
			gallery.add(new ComponentName("zte.com.cn.gallery3d",
					"zte.com.cn.gallery3d.app.Gallery"));
			gallery
					.add(new ComponentName("zte.com.cn.gallery3d",
							"zte.com.cn.gallery3d.gadget.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.aliyun.image",
					"com.aliyun.gallery.GalleryShortCutActivity"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.g4.ZZZG4HealthWidgetProvider"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.vivo.GalleryTabActivity"));
			gallery.add(new ComponentName("com.google.android.apps.plus",
					"com.google.android.apps.plus.phone.ConversationListActivity"));
			gallery
					.add(new ComponentName("com.htc.album",
							"com.htc.album.AlbumMain.ActivityMainMultiPanel"));
			gallery
					.add(new ComponentName("com.htc.album",
							"com.htc.album.AlbumMain.ActivityMainTabHost"));
			gallery.add(new ComponentName("com.htc.album",
					"com.htc.album.PhotoAppWidgetProvider"));
			gallery
					.add(new ComponentName("com.oppo.cooliris.media",
							"com.oppo.cooliris.media.PhotoAppWidgetProvider"));
			gallery
					.add(new ComponentName("com.sec.android.gallery3d",
							"com.sec.android.gallery3d.gadget.EasyPhotoAppWidgetProvider"));
			gallery
					.add(new ComponentName("com.sec.android.gallery3d",
							"com.sec.android.gallery3d.gadget.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.tl.pic.brow",
					"com.tl.pic.brow.FoldList"));
			gallery.add(new ComponentName("com.acer.c5photo",
					"com.acer.c5photo.activity.PhotoBrowserFragActivity"));
			gallery.add(new ComponentName("com.alensw.PicFolder",
					"com.alensw.PicFolder.GalleryActivity"));
			gallery.add(new ComponentName("com.amazon.photos",
					"com.amazon.gallery.tate.app.activity.CameraActivity"));
			gallery
					.add(new ComponentName("com.amazon.photos",
							"com.amazon.gallery.tate.app.activity.TateCollectionListActivity"));
			gallery
					.add(new ComponentName("com.amazon.photos",
							"com.amazon.gallery.thor.app.activity.ThorLauncherActivity"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.android.camera.AlbumListActivity"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.android.camera.ConversationStarterActivity"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.android.camera.GalleryPicker"));
			gallery.add(new ComponentName("com.android.gallery",
					"com.android.camera.PhotoAppWidgetProvider"));
			// The stock gallery class appears here, well down the list, so entries above it are
			// tried first on devices that have several of these activities.
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.android.gallery3d.app.IskinGallery"));
			gallery.add(new ComponentName("com.cooliris.media",
					"com.cooliris.media.Gallery"));
			gallery.add(new ComponentName("com.cooliris.media",
					"com.cooliris.media.PhotoAppWidgetProvider"));
			gallery.add(new ComponentName("com.hskj.iphonegallery",
					"com.hskj.iphonecamera.GalleryPicker"));
			gallery.add(new ComponentName("com.inqmobile.android.InqFBDeepLinks",
					"com.inqmobile.android.InqFBDeepLinks.FBPhotos"));
			gallery.add(new ComponentName("com.skymobi.gallery",
					"com.skymobi.gallery.GalleryPicker"));
			gallery
					.add(new ComponentName("com.song",
							"com.song.ui.BucketListActivity"));
			gallery
					.add(new ComponentName("com.tyd.gallery",
							"com.tyd.gallery.GalleryPicker"));
			gallery.add(new ComponentName("com.baidu.gallery3d",
					"com.baidu.gallery3d.app.Gallery"));
			gallery.add(new ComponentName("com.android.gallery3d",
					"com.huawei.gallery.app.GalleryActivity"));
			gallery.add(new ComponentName("com.lenovo.gallery",
					"com.lenovo.gallery.app.GalleryActivity"));
			gallery
					.add(new ComponentName("com.sec.android.gallery3d",
							"com.sec.android.gallery3d.app.GalleryOpaqueActivity"));
			gallery.add(new ComponentName("com.meizu.media.gallery",
					"com.meizu.media.gallery.GalleryActivity"));
			gallery.add(new ComponentName("com.aliyun.image",
					"com.aliyun.image.app.Gallery"));
			gallery.add(new ComponentName("com.tencent.qrom.gallery",
					"com.tencent.gallery.app.imp.Gallery"));
			gallery
					.add(new ComponentName("com.sec.android.gallery3d",
							"com.sec.android.gallery3d.app.GalleryActivity"));

			// If none match, GALLERY can still be filled by its keywords in adaptUnmatchedApps2.
			putFirstAvailable(categoryMap, AppType.GALLERY, gallery);
		}
		// MAIL tries the email category query first.
		if (categoryMap.get(AppType.MAIL) == null) {
			Intent dynamicIntent = getEmailIntent();
			putFirstResolved(categoryMap, AppType.MAIL, dynamicIntent);
		}
		// Runs only when no system app declares the email category.
		if (categoryMap.get(AppType.MAIL) == null) {
			// Mail candidates in priority order.
			List apps = new ArrayList(16);
			apps.add(new ComponentName("com.android.email",
					"com.android.email.activity.Welcome"));
			apps.add(new ComponentName("com.htc.android.mail",
					"com.htc.android.mail.MultipleActivitiesMain"));
			apps.add(new ComponentName("com.android.email",
					"com.android.email.activity.EmailActivity"));
			apps.add(new ComponentName("com.google.android.email",
					"com.android.email.activity.Welcome"));
			apps.add(new ComponentName("com.motorola.blur.email",
					"com.motorola.blur.email.mailbox.ViewFolderActivity"));
			apps.add(new ComponentName("com.htc.android.mail",
					"com.htc.android.mail.MailListTab"));
			apps.add(new ComponentName("com.lenovo.email",
					"com.android.email.activity.Welcome"));
			apps.add(new ComponentName("com.google.android.gm",
					"com.google.android.gm.ui.MailActivityGmail"));
			apps.add(new ComponentName("com.aliyun.mobile.email",
					"com.aliyun.mobile.email.activity.Welcome"));
			// First passing mail activity, or MAIL stays absent, since it has no keywords.
			putFirstAvailable(categoryMap, AppType.MAIL, apps);
		}
		// MARKET uses only its list.
		if (categoryMap.get(AppType.MARKET) == null) {
			// Market candidates in priority order; the activity must belong to a package
			// isSystemApp accepts, so a store installed by the user is not picked.
			List market = new ArrayList(16);
			market.add(new ComponentName("com.xiaomi.market",
					"com.xiaomi.market.ui.MainTabActivity"));
			market.add(new ComponentName("com.oppo.market",
					"com.oppo.market.activity.MainActivity"));
			market.add(new ComponentName("com.android.vending",
					"com.android.vending.AssetBrowserActivity"));
			market.add(new ComponentName("com.infinit.wostore.ui",
					"com.infinit.wostore.ui.ZBeginActivity"));
			market.add(new ComponentName("com.moto.mobile.appstore",
					"com.moto.mobile.appstore.activity.StartActivity"));
			market.add(new ComponentName("com.huawei.appmarket",
					"com.huawei.appmarket.MainActivity"));
			market.add(new ComponentName("com.lenovo.leos.appstore",
					"com.lenovo.leos.appstore.AppStore"));
			market.add(new ComponentName("com.dopodmarket",
					"com.dopodmarket.HTCSenseUI"));
			market.add(new ComponentName("com.moto.mobile.appstore",
					"com.moto.mobile.appstore.activity.MainActivity"));
			market.add(new ComponentName("com.bbk.appstore",
					"com.bbk.appstore.ui.AppStore"));
			market.add(new ComponentName("com.xiaomi.market",
					"com.miui.supermarket.MainTabActivity"));
			market.add(new ComponentName("com.sangsou.AppStore",
					"com.sangsou.AppStore.Splash"));
			market.add(new ComponentName("com.htcstyle.nmarket",
					"com.htc.android.sense.activity.HelpActivity"));
			market.add(new ComponentName("com.meitui",
					"com.meitui.MainActivity"));
			market.add(new ComponentName("com.weidanke.market",
					"com.weidanke.market.ActivityStart"));
			market.add(new ComponentName("com.zmsoft",
					"com.zmsoft.zmstore.activity.StartupActivity"));
			market.add(new ComponentName("cn.com.rising.appcenter",
					"cn.com.rising.appcenter.InitActivity"));
			market.add(new ComponentName("com.android.apk",
					"com.android.apk.ShowApps"));
			market.add(new ComponentName("com.application.manager",
					"com.application.center.ui.ActivityLogo"));
			market.add(new ComponentName("com.bada.market",
					"com.bada.market.MainActivity"));
			market.add(new ComponentName("com.chocolate.appstore",
					"com.chocolate.appstore.ui.AppStoreTabActivity"));
			market.add(new ComponentName("com.god.market",
					"com.god.market.MainActivity"));
			market.add(new ComponentName("com.keyphone",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.lenovo.leos.appstore",
					"com.lenovo.leos.appstore.ui.Loft"));
			market.add(new ComponentName("com.lenovo.leos.appstore.pad",
					"com.lenovo.leos.appstore.pad.Main"));
			market.add(new ComponentName("com.meizu.mstore",
					"com.meizu.mstore.MStoreMainPlusActivity"));
			market.add(new ComponentName("com.ule88.market",
					"com.ule88.market.ActivityStart"));
			market.add(new ComponentName("com.uucun50000329.android.cms",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun50000329.android.cms",
					"com.uucun50000329.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun51111724.android.cms",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.weimei",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.ybn.yueapp",
					"com.ybn.yueapp.controller.StartActivity"));
			market.add(new ComponentName("com.yunos.tv.appstore",
					"com.yunos.tv.appstore.HomeActivity"));
			market.add(new ComponentName("com.zxly.assist",
					"com.zxly.assist.activity.ZxlyLoadingActivity"));
			market.add(new ComponentName("com.zxly.assist",
					"com.zxly.assist.activity.ZxlyStartActivity"));
			market.add(new ComponentName("changhong.rsstore",
					"changhong.rsstore.MainActivity"));
			market.add(new ComponentName("cn.goapk.market",
					"cn.goapk.market.GoApkLoginAndRegister"));
			market.add(new ComponentName("com.apktv.market",
					"com.apktv.market.ActivityStart"));
			market
					.add(new ComponentName("com.dheaven.mscapp.xxcBN3NP9",
							"com.dheaven.mscapp.xxcBN3NP9.AndroidAccess"));
			market.add(new ComponentName("com.dragon.android.pandaspace",
					"com.dragon.android.pandaspace.main.MainActivity"));
			market.add(new ComponentName("com.hctsh.appstore",
					"com.skymobi.appstore.activity.LogoActivity"));
			market
					.add(new ComponentName("com.hisense.hitv.appstore",
							"com.hisense.hitv.appstore.client.ui.application.portal.StartUpActivity"));
			market
					.add(new ComponentName("com.hisense.store.itv",
							"com.hisense.store.itv.ui.application.portal.StartUpActivity"));
			market.add(new ComponentName("com.huaqin.market",
					"com.huaqin.market.SplashActivity"));
			market.add(new ComponentName("com.kaiqi", "com.kaiqi.LoginActivity"));
			market.add(new ComponentName("com.lidroid.market",
					"com.lidroid.market.ui.MainActivity"));
			market
					.add(new ComponentName("com.naduolai.flag.app.recommend",
							"com.naduolai.flag.app.recommend.NDAppRecommendActivity"));
			market.add(new ComponentName("com.release_ua.appstore",
					"com.skymobi.appstore.activity.LogoActivity"));
			market.add(new ComponentName("com.suning.market",
					"com.suning.market.activitygroup.Main"));
			market.add(new ComponentName("com.suning.markethd",
					"com.suning.markethd.activity.StartActivity"));
			market.add(new ComponentName("com.uucun2341.android.cms",
					"com.uucun2341.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun50000209.android.cms",
					"com.uucun50000209.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun50001148.android.cms",
					"com.uucun50001148.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun51111341.android.cms",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.uucun51111531.android.cms",
					"com.uucun.android.cms.activity.MarketLoginAndRegisterActivity"));
			market.add(new ComponentName("com.yulong.android.coolmart",
					"com.tencent.android.ui.SplashActivity"));
			market.add(new ComponentName("com.yulong.android.coolmart",
					"com.yulong.android.coolmart.ActivitySplash"));
			market.add(new ComponentName("com.zxly.market",
					"com.zxly.appstore18.activity.LaunchActivity"));
			market.add(new ComponentName("com.zxly.market",
					"com.zxly.market.LoadingActivity"));
			market.add(new ComponentName("com.zxly.market",
					"com.zxly.market.MainActivity"));
			market.add(new ComponentName("com.baidu.appsearch",
					"com.baidu.appsearch.LauncherActivity"));

			// First passing market activity, or nothing.
			putFirstAvailable(categoryMap, AppType.MARKET, market);
		}
		// MESSAGE reverses the order used for CAMERA: the list runs first and the MIME-type or
		// component intent only afterwards.
		if (categoryMap.get(AppType.MESSAGE) == null) {
			// Messaging candidates in priority order.
			List message = new ArrayList(16);
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MmsTabActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ConversationList"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ConversationComposer"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.BootActivity"));
			message
					.add(new ComponentName("com.android.mms",
							"com.android.mms.ui.traditional.MessageLaunchActivity"));
			message.add(new ComponentName("com.sonyericsson.conversations",
					"com.sonyericsson.conversations.ui.ConversationListActivity"));
			message.add(new ComponentName("com.motorola.messaging",
					"com.motorola.messaging.activity.ConversationListActivity"));
			message.add(new ComponentName("com.motorola.blur.conversations",
					"com.motorola.blur.conversations.ui.ConversationList"));
			message.add(new ComponentName("com.motorola.blur.messaging",
					"com.motorola.blur.messaging.MessagingActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.yulong.android.mms.ui.MmsMainListFormActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ModeActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.LaunchActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MessageTabActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.MainUISelection"));
			message.add(new ComponentName("com.lenovo.ideafriend",
					"com.lenovo.ideafriend.alias.MmsActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MessageLaunchActivity"));
			message.add(new ComponentName("borqs.mms",
					"borqs.mms.ui.ViewControllerActivity"));
			message.add(new ComponentName("com.android.bbkmms",
					"com.android.bbkmms.ui.ConversationList"));
			// A messaging class is looked up inside the contacts package here; it wins only if
			// that exact pair exists there and the package is a system one.
			message.add(new ComponentName("com.android.contacts",
					"com.android.mms.ui.ConversationList"));
			message.add(new ComponentName("com.android.mms",
					"com.ahong.base.AhongMmsMain"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.MultipleActivitiesMain"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ConversationStarterActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.Conversationlistpage"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.FunctionSwitchActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MessageEntry"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MmsActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ModeChooser"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.TabMain"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.UiController"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ViewChoiceActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.ViewControllerActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.widget.MmsWidgetProvider"));
			message.add(new ComponentName("com.android.mms",
					"com.gionee.mms.ui.MmsSmsTabActivity"));
			message.add(new ComponentName("com.android.mmscg94",
					"com.android.mmscg94.ui.ConversationList"));
			message.add(new ComponentName("com.android.mmscg94",
					"com.android.mmscg94.ui.UiController"));
			// This pair also appears in the PEOPLE and PHONE lists. If it wins for more than one
			// type, componentMap holds it under each, while categoryMap keeps only one of those
			// types.
			message.add(new ComponentName("com.blovestorm",
					"com.blovestorm.application.DialerActivity"));
			message.add(new ComponentName("com.blovestorm",
					"com.blovestorm.application.DialerActivity2"));
			message.add(new ComponentName("com.chinamobile.contacts.im",
					"com.chinamobile.contacts.im.Main"));
			message.add(new ComponentName("com.chocolate.mms",
					"com.chocolate.mms.ui.MessageTabActivity"));
			message.add(new ComponentName("com.chuangyu.mms",
					"com.chuangyu.mms.ui.ConversationList"));
			message.add(new ComponentName("com.handcent.nextsms",
					"com.handcent.sms.ui.ConversationExList"));
			message.add(new ComponentName("com.hskj.iphonemms",
					"com.hskj.iphonemms.ui.ConversationList"));
			message.add(new ComponentName("com.huawei.message",
					"com.huawei.hotalk.MainActivity"));
			message.add(new ComponentName("com.inqmobile.android.InqFBDeepLinks",
					"com.inqmobile.android.InqFBDeepLinks.FBMessages"));
			message.add(new ComponentName("com.iphones.mms",
					"com.iphones.mms.ui.ConversationList"));
			message.add(new ComponentName("com.iphonestyle.mms",
					"com.iphonestyle.mms.ui.ConversationList"));
			message.add(new ComponentName("com.jb.gosms",
					"com.jb.gosms.ui.mainscreen.GoSmsMainActivity"));
			message.add(new ComponentName("com.konka.Message",
					"com.konka.Message.ui.BootActivity"));
			message.add(new ComponentName("com.konka.Message",
					"com.konka.Message.ui.ConversationList"));
			message.add(new ComponentName("com.kt.mmsclient",
					"com.kt.mmsclient.activity.MainTabActivity"));
			message.add(new ComponentName("com.kt.mmsclient",
					"com.kt.mmsclient.ui.ConversationList"));
			message.add(new ComponentName("com.kyocera.integratedapp",
					"com.kyocera.integratedapp.recent.MmsRecentActivity"));
			message
					.add(new ComponentName("com.lenovo.chita.mms",
							"com.lenovo.chita.mms.ui.ConversationList"));
			message.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.contacts.activities.MessageActivity"));
			message.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.mms.widget.MmsWidgetProvider"));
			message.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.ui.MessageEntryActivity"));
			message.add(new ComponentName("com.lge.message",
					"com.lge.message.ui.ConversationList"));
			message.add(new ComponentName("com.nd.contacts",
					"com.nd.contacts.MainActivity"));
			message.add(new ComponentName("com.nd.desktopcontacts",
					"com.nd.mms.activity.ConversationList"));
			message.add(new ComponentName("com.pantech.app.mms",
					"com.pantech.app.mms.ui.EntryActivity"));
			message.add(new ComponentName("com.pantech.app.mms.skt",
					"com.pantech.app.mms.skt.ui.MMSTopMenu"));
			message.add(new ComponentName("com.pantech.app.mms.skt",
					"com.pantech.app.mms.skt.ui.XnewmessageBox"));
			message.add(new ComponentName(
					"com.sec.android.app.latin.launcher.message",
					"com.sec.android.app.latin.launcher.message.Launcher"));
			message.add(new ComponentName("com.sec.android.mms.kor",
					"com.sec.android.mms.kor.ui.list.ListFragmentActivity"));
			message.add(new ComponentName("com.sec.mms", "com.sec.mms.Mms"));
			message.add(new ComponentName("com.trendsnet.a.jttxl",
					"com.trendsnet.a.jttxl.activity.home.JumpToSMSPageActivity"));
			message.add(new ComponentName("com.yunos.alicontacts",
					"com.yunos.alimms.ui.ConversationList"));
			message.add(new ComponentName("borqs.mms",
					"borqs.mms.ui.ConversationList"));
			message.add(new ComponentName("cn.com.xy.duoqu",
					"cn.com.xy.duoqu.ui.MainActivity"));
			message.add(new ComponentName("com.android.contacts",
					"alias.ConversationList"));
			message.add(new ComponentName("com.android.contacts",
					"com.android.contacts.mms.ui.ConversationList"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.NonMmsActivity"));
			message
					.add(new ComponentName("com.android.mms",
							"com.android.mms.ui.AMmsMain"));
			message
					.add(new ComponentName(
							"com.android.mms",
							"com.android.mms.ui.ConversationAndMesasgeBox"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.EntryActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.FolderListActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.MainActivity"));
			message
					.add(new ComponentName("com.android.mms",
							"com.android.mms.ui.MainLayerTabSwitchActivity"));
			message
					.add(new ComponentName("com.android.mms",
							"com.android.mms.ui.Welcome"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.WelcomeActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui.cellon.CellonMainTraditional"));
			message
					.add(new ComponentName("com.android.mms",
							"com.android.mms.ui.phone.MessageTabActivity"));
			message.add(new ComponentName("com.android.mms",
					"com.android.mms.ui2.ConversationList"));
			message.add(new ComponentName("com.android.mms",
					"com.lenovo.leos.FolderFragment.FolderBrowserActivity"));
			message.add(new ComponentName("com.ashron.mms.com.android.mms",
					"com.ashron.mms.com.android.mms.ui.ConversationList"));
			message.add(new ComponentName("com.asus.message",
					"com.android.mms.ui.ConversationList"));
			message.add(new ComponentName("com.borqs.mms",
					"com.borqs.mms.ui.MessageListSwitcher"));
			message.add(new ComponentName("com.btb.ums",
					"com.btb.ums.lg.ui.msgbox.MessageBoxActivity"));
			message.add(new ComponentName("com.chinawangw",
					"com.chinawangw.SplashActivity"));
			message
					.add(new ComponentName("com.concentriclivers.mms.com.android.mms",
							"com.concentriclivers.mms.com.android.mms.ui.ConversationList"));
			message.add(new ComponentName("com.d2tech.mcue.d2messenger",
					"com.d2tech.mcue.d2messenger.sms.ui.ConversationList"));
			message.add(new ComponentName("com.dianxinos.contacts",
					"com.dianxinos.contacts.DialtactsSmsEntryActivity"));
			message.add(new ComponentName("com.dreambig.stockmmswithgv",
					"com.dreambig.stockmmswithgv.ui.ConversationList"));
			message.add(new ComponentName("com.easyandroid.free.mms",
					"com.easyandroid.free.mms.ui.ConversationList"));
			message.add(new ComponentName("com.easyandroid.mms",
					"com.easyandroid.mms.ui.ConversationList"));
			message.add(new ComponentName("com.iphonestyle.mms4",
					"com.iphonestyle.mms4.ui.ConversationList"));
			message.add(new ComponentName("com.jb.mms",
					"com.jb.mms.ui.ConversationList"));
			message.add(new ComponentName("com.jiubang.gopim",
					"com.jiubang.gopim.viewSms"));
			message.add(new ComponentName("com.kddi.android.cmail",
					"com.kddi.android.cmail.ui.mainmenu.MainMenuActivity"));
			message.add(new ComponentName("com.lenovo.chita.mms",
					"com.lenovo.chita.mms.ui.ConversationListActivity"));
			message.add(new ComponentName("com.liufan.mms",
					"com.liufan.mms.ui.ConversationList"));
			message.add(new ComponentName("com.lousou.mms",
					"com.lousou.mms.ui.ConversationList"));
			message.add(new ComponentName("com.nd.sms",
					"com.nd.sms.activity.MainActivity"));
			message.add(new ComponentName("com.ow.sms.fake",
					"com.ow.sms.fake.ui.FakeMessageListActivity"));
			message.add(new ComponentName("com.pantech.app.mms",
					"com.pantech.app.mms.ui.TopMenuActivity"));
			message.add(new ComponentName("com.rim.messaging",
					"com.rim.messaging.NativeSmsMms"));
			message.add(new ComponentName("com.sec.mms",
					"com.sec.mms.ui.ConversationList"));
			message.add(new ComponentName("com.skymobi.imms",
					"com.skymobi.imms.ui.ConversationList"));
			message.add(new ComponentName("com.snda.youni",
					"com.snda.youni.YouNi"));
			message.add(new ComponentName("com.textra",
					"com.mplus.lib.ui.main.Main"));
			message.add(new ComponentName("com.wlnd.sms.fake.pro",
					"com.wlnd.sms.fake.pro.ui.FakeMessageListActivity"));
			message.add(new ComponentName("oms.mms",
					"oms.mms.ui.ConversationList"));
			message.add(new ComponentName("wabao.sms.ui",
					"wabao.sms.ui.MainActivity"));
			message.add(new ComponentName("wf.sms", "wf.sms.MainActivity"));
			message.add(new ComponentName("com.tencent.qrom.mms",
					"com.tencent.qrom.mms.ui.ConversationActivity"));

			// First passing messaging activity, or nothing, in which case the intent query below
			// runs.
			putFirstAvailable(categoryMap, AppType.MESSAGE, message);
		}
		// Fallback query with the cached messaging intent; if it also finds no system activity,
		// the label pass may still fill MESSAGE.
		if (categoryMap.get(AppType.MESSAGE) == null) {
			Intent dynamicIntent = getMessageIntent();
			putFirstResolved(categoryMap, AppType.MESSAGE,
					dynamicIntent);
		}
		// MUSIC uses only its list.
		if (categoryMap.get(AppType.MUSIC) == null) {
			// Music candidates in priority order.
			List music = new ArrayList(16);
			music.add(new ComponentName("com.andrew.apollo",
					"com.andrew.apollo.activities.MusicLibrary"));
			music.add(new ComponentName("com.sec.android.app.music",
					"com.sec.android.app.music.MusicActionTabActivity"));
			music.add(new ComponentName("com.sec.android.app.music",
					"com.sec.android.app.music.MusicBrowserTabActivity"));
			music.add(new ComponentName("com.miui.player",
					"com.miui.player.ui.MusicBrowserActivity"));
			music.add(new ComponentName("com.htc.music",
					"com.htc.music.browserlayer.MusicBrowserTabActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.MusicBrowserActivity"));
			music.add(new ComponentName("com.android.mediacenter",
					"com.android.mediacenter.ListBrowserActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.fragment.ListBrowserActivity"));
			music.add(new ComponentName("com.motorola.motmusic",
					"com.motorola.motmusic.DashboardActivity"));
			music.add(new ComponentName("com.lge.music",
					"com.lge.music.MusicBrowserActivity"));
			music.add(new ComponentName("com.sonyericsson.music",
					"com.sonyericsson.music.MusicActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.MusicMainActivity"));
			music.add(new ComponentName("com.android.mediacenter",
					"com.android.mediacenter.PageActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.list.activity.MpMainTabActivity"));
			music.add(new ComponentName("com.motorola.blur.music",
					"com.motorola.blur.music.DashboardActivity"));
			music.add(new ComponentName("com.google.android.music",
					"com.android.music.activitymanagement.TopLevelActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.MusicBrowserTabActivity"));
			music.add(new ComponentName("com.htc.music",
					"com.htc.music.HtcMusic"));
			music
					.add(new ComponentName("com.lenovo.leos.lephone.music",
							"com.lenovo.leos.lephone.music.MusicMainActivity"));
			music.add(new ComponentName("com.oppo.music",
					"com.oppo.music.MusicPagerViewActivity"));
			music.add(new ComponentName("com.oppo.music",
					"com.oppo.music.MediaPlaybackActivity"));
			music.add(new ComponentName("com.oppo.music",
					"com.oppo.music.MainListActivity"));
			music.add(new ComponentName("com.sec.android.app.music",
					"com.sec.android.app.music.list.activity.MpMainTabActivity"));
			music.add(new ComponentName("com.miui.player",
					"com.miui.player.drawerActivityGroup.MainActivityGroup"));
			music.add(new ComponentName("com.google.android.music",
					"com.android.music.MusicBrowserActivity"));
			music.add(new ComponentName("com.sonyericsson.music",
					"com.sonyericsson.music.PlayerActivity"));
			music.add(new ComponentName("com.lenovo.music",
					"com.lenovo.music.ui.LeAppLoadingActivity"));
			music.add(new ComponentName("com.android.bbkmusic",
					"com.android.bbkmusic.MusicBrowserActivity"));
			music.add(new ComponentName("com.android.bbkmusic",
					"com.android.bbkmusic.WidgetToTrackActivity"));
			music.add(new ComponentName("com.baidu.musicplayer",
					"com.baidu.musicplayer.activity.MainFragmentActivity"));
			music
					.add(new ComponentName("com.sec.android.app.music",
							"com.samsung.musicplus.MusicMainActivity"));
			music.add(new ComponentName("com.lewa.player",
					"com.lewa.player.activity.SplashActivity"));
			music.add(new ComponentName("com.meizu.media.music",
					"com.meizu.media.music.MusicActivity"));
			music.add(new ComponentName("cn.zte.music",
					"cn.zte.music.activity.MusicBrowserActivity"));
			music.add(new ComponentName("com.android.music",
					"com.android.music.MusicScanResultActivity"));
			music.add(new ComponentName("com.coolpad.music",
					"com.android.music.MusicPlayerTab"));
			music
					.add(new ComponentName("com.android.music",
							"com.android.auroramusic.ui.AuroraMediaPlayHome"));
			music.add(new ComponentName("com.meizu.media.music",
					"com.meizu.media.music.MusicMainActivity"));

			// First passing music activity, or nothing.
			putFirstAvailable(categoryMap, AppType.MUSIC, music);
		}
		// PEOPLE tries the list first, then the contacts VIEW query, then the label keywords.
		if (categoryMap.get(AppType.PEOPLE) == null) {
			// Contacts candidates in priority order.
			List people = new ArrayList(16);
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.PeopleActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.oppo.contacts.OppoDialtactsActivity"));
			people.add(new ComponentName("com.android.htccontacts",
					"com.android.htccontacts.BrowseLayerCarouselActivity"));
			people.add(new ComponentName("com.sonyericsson.android.socialphonebook",
					"com.sonyericsson.android.socialphonebook.LaunchActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.sec.android.app.contacts.PhoneBookTopMenuActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsContactsEntryActivity"));
			people.add(new ComponentName("com.yulong.android.contacts",
					"com.yulong.android.contacts.ui.main.ContactMainTabActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.sec.android.app.contacts.ContactsEntryActivity"));
			people.add(new ComponentName("com.motorola.blur.contacts",
					"com.motorola.blur.contacts.ViewIdentitiesFacetActivity"));
			people.add(new ComponentName("com.android.htccontacts",
					"com.android.htccontacts.ContactsTabActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.ContactTabBrowserActivity"));
			people.add(new ComponentName("com.yulong.android.contacts",
					"com.yulong.android.contacts.ui.main.ContactMainActivity"));
			people.add(new ComponentName("com.lenovo.ideafriend",
					"com.lenovo.ideafriend.alias.PeopleActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.ContactsFrontDoor"));
			people.add(new ComponentName("com.android.contacts",
					"alias.ContactsActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsChildTabActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsLaunchActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsListActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsMainActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.FakePeopleActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.NonPhoneActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.PeopleEntryActivity"));
			people
					.add(new ComponentName(
							"com.android.contacts",
							"com.android.contacts.activities.AliasDialtactsActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.AuroraPeopleActivity"));
			people
					.add(new ComponentName(
							"com.android.contacts",
							"com.android.contacts.activities.ContactsChildTabActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.DialtactsActivityToPeople"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.LauncherContactsActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.LenovoStyleActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.MinActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.NonPhoneActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.TabContactsActivity"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.socialwidget.SocialWidgetProvider"));
			people
					.add(new ComponentName("com.android.contacts",
							"com.notioni.android.app.contacts.ContactsTabActivity"));
			people
					.add(new ComponentName(
							"com.android.contacts",
							"com.sec.android.app.contacts.PhoneBookSplitTopMenuActivity"));
			people.add(new ComponentName("com.android.htccontacts",
					"com.android.htccontacts.MultipleActivitiesMain"));
			people.add(new ComponentName("com.android.jcontacts",
					"com.android.jcontacts.activities.PeopleActivity"));
			people.add(new ComponentName("com.asus.contacts",
					"com.android.contacts.activities.PeopleActivity"));
			people.add(new ComponentName("com.blovestorm",
					"com.blovestorm.application.DialerActivity"));
			people.add(new ComponentName("com.blovestorm",
					"com.blovestorm.application.DialerActivity2"));
			people.add(new ComponentName("com.cn.android.contact",
					"com.cn.android.contact.activity.MainActivity"));
			people.add(new ComponentName("com.cootek.smartdialer",
					"com.cootek.smartdialer.TMain"));
			people.add(new ComponentName("com.cootek.smartdialer_oem",
					"com.cootek.smartdialer.Entrance"));
			people.add(new ComponentName("com.d2tech.mcue",
					"com.d2tech.mcue.DialtactsContactsEntryActivity"));
			people.add(new ComponentName("com.dianxinos.contacts",
					"com.dianxinos.contacts.DialtactsContactsEntryActivity"));
			people.add(new ComponentName("com.easyandroid.contacts",
					"com.easyandroid.contacts.DialtactsContactsEntryActivity"));
			people.add(new ComponentName("com.iworks.contacts",
					"com.iworks.contacts.ContactsListActivity"));
			people.add(new ComponentName("com.jbapps.contact",
					"com.jbapps.contact.ui.ContactListLaunch"));
			people.add(new ComponentName("com.jbapps.contactpro",
					"com.jbapps.contactpro.ui.ContactListLaunch"));
			people.add(new ComponentName("com.jiubang.gopim",
					"com.jiubang.gopim.viewContacts"));
			people.add(new ComponentName("com.kkandroid.contacts",
					"com.kkandroid.contacts.activities.PeopleActivity"));
			people
					.add(new ComponentName("com.kyocera.integratedapp",
							"com.kyocera.integratedapp.recent.ContactsRecentActivity"));
			people.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.contacts.activities.ContactsEntryActivity"));
			people.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.contacts.activities.PeopleActivity"));
			people.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.ui.ContactsEntryActivity"));
			people.add(new ComponentName("com.modoohut.dialer",
					"com.android.internal.app.ResolverActivity"));
			people.add(new ComponentName("com.modoohut.dialer",
					"com.modoohut.dialer.ContactsTabActivity"));
			people.add(new ComponentName("com.modoohut.dialer.donate",
					"com.android.internal.app.ResolverActivity"));
			people.add(new ComponentName("com.modoohut.dialer.donate",
					"com.modoohut.dialer.ContactsTabActivity"));
			people
					.add(new ComponentName("com.nd.contacts",
							"com.nd.contacts.MainActivity"));
			people.add(new ComponentName("com.nd.desktopcontacts",
					"com.nd.desktopcontacts.MainActivity"));
			people.add(new ComponentName("com.nd.desktopcontacts",
					"com.nd.desktopcontacts.MainContactActivity"));
			people.add(new ComponentName("com.panasonic.mobile.contacts",
					"com.panasonic.mobile.contacts.DialtactsContactsEntryActivity"));
			people.add(new ComponentName(
					"com.sec.android.app.latin.launcher.contact",
					"com.sec.android.app.latin.launcher.contact.Launcher"));
			people.add(new ComponentName("com.skymobi.icontact",
					"com.skymobi.icontact.ContactsListActivity"));
			people.add(new ComponentName("com.snda.ttcontact",
					"com.snda.ttcontact.ContactActivity"));
			people.add(new ComponentName("com.sonyericsson.android.socialphonebook",
					"com.sonyericsson.android.socialphonebook.SocialPhonebookActivity"));
			people.add(new ComponentName("com.youlu",
					"com.youlu.ui.InitActivity"));
			people.add(new ComponentName("com.yunos.alicontacts",
					"com.yunos.alicontacts.activities.PeopleActivity2"));
			people.add(new ComponentName("com.zhaojianbin.lab4",
					"com.zhaojianbin.lab4.Zhaojianbin"));
			people.add(new ComponentName("jp.co.sharp.android.addressbook.app",
					"jp.co.sharp.android.addressbook.app.ContactsListActivity"));
			people.add(new ComponentName("jp.co.sharp.android.addressbook.app",
					"jp.co.sharp.android.addressbook.app.QuoteActivity"));
			people.add(new ComponentName("milkmidi.minicontact",
					"milkmidi.minicontact.MainLiteActivity"));
			people.add(new ComponentName("net.myphotopixelrush.cn",
					"net.pixelrush.ContactsActivity"));
			people.add(new ComponentName("net.pixelrush",
					"net.pixelrush.ContactsActivity"));
			people.add(new ComponentName("org.hhda",
					"org.hhda.controller.ControllerActivity"));
			people.add(new ComponentName("pixelrush.xphonefree",
					"pixelrush.xphonefree.ContactsActivity"));
			people.add(new ComponentName("so.contacts.hub",
					"so.contacts.hub.ui.MainToContactsActivity"));
			people.add(new ComponentName("cn.xiejunjie.contact",
					"cn.xiejunjie.contact.activity.MyContactsActivity"));
			// From here several pairs repeat ones listed above. Each repeat gets the same lookup
			// result as its first appearance, so it only costs another lookup when the earlier one
			// has already failed.
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsChildTabActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsLaunchActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsListActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactsLoadActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.MyContacts"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.TwelveKeyDialer"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.NonPhoneActivity"));
			people.add(new ComponentName("com.android.contacts",
					"com.android.mms.widget.MmsWidgetProvider"));
			people.add(new ComponentName("com.apai.app.contact",
					"com.apai.app.contact.PandaContact"));
			people.add(new ComponentName("com.byd.contacts",
					"com.byd.contacts.MyContacts"));
			people.add(new ComponentName("com.dheaven.mscapp.xxcBN3NP6",
					"com.dheaven.mscapp.xxcBN3NP6.AndroidAccess"));
			people.add(new ComponentName("com.dianxinos.contacts",
					"com.dianxinos.contacts.DialtactsLuncherEntryActivity"));
			people.add(new ComponentName("com.org.zhixin.contact",
					"com.org.zhixin.contact.Logo"));
			people.add(new ComponentName("com.qytx",
					"com.qytx.ydtxzl.contacts.activity.CornetMainActivity"));
			people.add(new ComponentName("com.skymobi.icontact",
					"com.skymobi.icontact.DialtactsContactsEntryActivity"));
			people.add(new ComponentName("com.sonyericsson.android.socialphonebook",
					"com.sonyericsson.android.socialphonebook.socialwidget.SocialWidgetProvider"));
			people.add(new ComponentName("com.tarena.manager",
					"com.tarena.manager.TManagerActivity"));
			people.add(new ComponentName("linpeng.tongxun",
					"linpeng.tongxun.TongXunLu1Activity"));
			people.add(new ComponentName("com.hljsdt",
					"com.hljsdt.SplashActivity"));

			// First passing contacts activity, or nothing.
			putFirstAvailable(categoryMap, AppType.PEOPLE, people);
		}
		// Fallback: the first system activity that can view the contacts content URI.
		if (categoryMap.get(AppType.PEOPLE) == null) {
			Intent dynamicIntent = getContactsIntent();
			putFirstResolved(categoryMap, AppType.PEOPLE,
					dynamicIntent);
		}
		// PHONE tries the list first, then the shared ACTION_DIAL intent, then the label keywords.
		if (categoryMap.get(AppType.PHONE) == null) {
			// Dialer candidates in priority order; several are activities inside a contacts
			// package, which is why the exact class matters.
			List phone = new ArrayList(16);
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.TwelveKeyDialer"));
			phone.add(new ComponentName("com.oppo.aidial",
					"com.oppo.aidial.DialTabActivity"));
			phone.add(new ComponentName("com.android.htccontacts",
					"com.android.htccontacts.DialerTabActivity"));
			phone.add(new ComponentName("com.android.htcdialer",
					"com.android.htcdialer.DialerActivity"));
			phone
					.add(new ComponentName(
							"com.sonyericsson.android.socialphonebook",
							"com.sonyericsson.android.socialphonebook.DialerEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.ContactsLauncherActivity"));
			phone.add(new ComponentName("com.sec.android.app.dialertab",
					"com.sec.android.app.dialertab.DialerTabActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.CallDialtactsActivity"));
			phone
					.add(new ComponentName("com.yulong.android.contacts.dial",
							"com.yulong.android.contacts.dial.DialActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.sec.android.app.contacts.DialerEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.TwelveKeyDialer"));
			phone.add(new ComponentName("com.android.htcdialer",
					"com.android.htcdialer.Dialer"));
			phone.add(new ComponentName("com.motorola.dialer",
					"com.motorola.dialer.DialtactsContactsEntryActivity"));
			phone.add(new ComponentName("com.zte.smartdialer",
					"com.zte.smartdialer.DialerApp"));
			phone.add(new ComponentName("com.lenovo.ideafriend",
					"com.lenovo.ideafriend.alias.DialtactsActivity"));
			phone.add(new ComponentName("com.android.Dialer",
					"com.android.Dialer.Dialer"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialerActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsDialerEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialtactsEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.MultiSelectCalllogDeleteActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.NonPhoneActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.OutgoingToTwelveKeyDialer"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.PhoneCallDialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.PhoneContactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.PhoneDialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.SmartDialerActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.DialerPeopleActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.DialpadActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.MyDialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.NonPhoneActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.PCUDialtactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.PhoneFrontDoor"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.activities.TabDialerActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.huawei.contacts.activity.ShowPhone"));
			phone.add(new ComponentName("com.android.contacts",
					"com.sec.android.app.contacts.dialer.DialerActivity"));
			phone.add(new ComponentName("com.android.contacts.dialpad",
					"com.android.contacts.dialpad.DialpadActivity"));
			phone.add(new ComponentName("com.android.contacts1",
					"com.android.contacts1.dialer.FourTabhost"));
			phone.add(new ComponentName("com.android.dialer",
					"com.android.dialer.DialtactsActivity"));
			phone.add(new ComponentName("com.android.dialer",
					"com.android.dialer.TwelveKeyDialer"));
			phone.add(new ComponentName("com.android.internal.app",
					"com.android.internal.app.TestActivity"));
			phone.add(new ComponentName("com.android.jcontacts",
					"com.android.jcontacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("com.android.phone",
					"com.android.phone.EmptyDialActivity"));
			phone.add(new ComponentName("com.android.phone",
					"com.android.phone.LaunchCallInterface"));
			phone.add(new ComponentName("com.android.phone",
					"com.android.phone.TouchDialer"));
			phone.add(new ComponentName("com.android.phone",
					"com.android.phone.TwelveKeyDialer"));
			phone.add(new ComponentName("com.android.twelvekeydialer",
					"com.android.twelvekeydialer.DialtactsActivity"));
			phone.add(new ComponentName("com.asus.contacts",
					"com.android.contacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("com.asus.contacts",
					"com.android.contacts.activities.NonPhoneActivity"));
			phone.add(new ComponentName("com.borqs.touchdialer",
					"com.borqs.touchdialer.TouchDialer"));
			phone.add(new ComponentName("com.cootek.smartdialer",
					"com.cootek.smartdialer.TMain"));
			phone.add(new ComponentName("com.cootek.smartdialer_oem",
					"com.cootek.smartdialer.TMain"));
			phone.add(new ComponentName("com.d2tech.mcue",
					"com.d2tech.mcue.TabsActivity"));
			phone.add(new ComponentName("com.dianxinos.contacts",
					"com.dianxinos.contacts.DialtactsActivity"));
			phone.add(new ComponentName("com.easyandroid.contacts",
					"com.easyandroid.contacts.DialtactsActivity"));
			phone.add(new ComponentName("com.google.android.dialer",
					"com.google.android.dialer.extensions.GoogleDialtactsActivity"));
			phone.add(new ComponentName("com.jbapps.contact",
					"com.jbapps.contact.ui.MainEntry"));
			phone.add(new ComponentName("com.jbapps.contactpro",
					"com.jbapps.contactpro.ui.MainEntry"));
			phone.add(new ComponentName("com.jiubang.gopim",
					"com.jiubang.gopim.viewCalls"));
			phone.add(new ComponentName("com.kkandroid.contacts",
					"com.kkandroid.contacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("com.kyocera.integratedapp",
					"com.kyocera.integratedapp.recent.PhoneRecentActivity"));
			phone
					.add(new ComponentName("com.lenovo.ideafriend",
							"com.lenovo.ideafriend.contacts.activities.NonPhoneActivity"));
			phone.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.contacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.contacts.activities.PeopleActivity"));
			phone.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.ui.DialpadEntryActivity"));
			phone.add(new ComponentName("com.mari.cmcccall",
					"com.mari.cmcccall.Main"));
			phone.add(new ComponentName("com.modoohut.dialer.donate",
					"com.modoohut.dialer.DialActivity"));
			phone.add(new ComponentName("com.notioni.android.app.dialer",
					"com.notioni.android.app.dialer.DialtactsActivity"));
			phone.add(new ComponentName("com.panasonic.mobile.contacts",
					"com.panasonic.mobile.contacts.DialtactsActivity"));
			phone.add(new ComponentName("com.sec.phone.dummy",
					"com.sec.phone.dummy.DummyPhoneNonCallActivity"));
			phone.add(new ComponentName("com.skymobi.icontact",
					"com.skymobi.icontact.DialtactsActivity"));
			phone.add(new ComponentName("com.snda.tt",
					"com.snda.tt.ui.MainActivity"));
			phone.add(new ComponentName("com.snda.ttcontact",
					"com.snda.ttcontact.DialerActivity"));
			phone.add(new ComponentName("com.sonyericsson.android.socialphonebook",
					"com.sonyericsson.android.socialphonebook.NonPhoneActivity"));
			phone.add(new ComponentName("com.thunderst.dialer",
					"com.thunderst.dialer.TwelveKeyDialer"));
			phone.add(new ComponentName("com.trendsnet.a.jttxl",
					"com.trendsnet.a.jttxl.activity.home.JumpToDialPageActivity"));
			phone.add(new ComponentName("com.youlu",
					"com.youlu.YouluDialEntryActivity"));
			phone.add(new ComponentName("com.yunos.alicontacts",
					"com.yunos.alicontacts.activities.DialtactsActivity"));
			phone.add(new ComponentName("net.myphotopixelrush.cn",
					"net.pixelrush.XPhoneActivity"));
			phone.add(new ComponentName("net.pixelrush",
					"net.pixelrush.XPhoneActivity"));
			phone.add(new ComponentName("oms.touchdialer",
					"oms.touchdialer.TouchDialer"));
			phone.add(new ComponentName("pixelrush.xphonefree",
					"pixelrush.xphonefree.XPhoneActivity"));
			phone.add(new ComponentName("so.contacts.hub",
					"so.contacts.hub.ui.MainToDialerActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"alias.Dialtacts"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.CallEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.ContactHostActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialerLauncherActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.DialerTabActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.DialtactsDialerPhoneActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.DialtactsDialpadEntryActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.DialtactsShortcutDialerEntryActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.contacts.GoToCallActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.LaunchKeyDialerEntryActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.activities.DialerActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.dialer.DialerPhoneActivity"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.gridwidget.ContactWidgetProvider"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.socialwidget.SocialWidgetProvider"));
			phone.add(new ComponentName("com.android.contacts2",
					"com.android.contacts2.DialtactsActivity"));
			phone.add(new ComponentName("com.blovestorm",
					"com.blovestorm.application.DialerActivity2"));
			phone.add(new ComponentName("com.chinamobile.contacts.im",
					"com.chinamobile.contacts.im.Main"));
			phone.add(new ComponentName("com.cootek.smartdialer_oem",
					"com.cootek.smartdialer.TDialer"));
			phone.add(new ComponentName("com.fox.themebiglove",
					"com.fox.themebiglove.VeePhone"));
			phone.add(new ComponentName("com.fox.themerainbowcandy",
					"com.fox.themerainbowcandy.VeePhone"));
			phone.add(new ComponentName("com.g.addressbook",
					"com.g.mplus.activity.MainActivity"));
			phone.add(new ComponentName("com.lewa.PIM",
					"com.lewa.PIM.dialpad.ui.DialpadActivity"));
			phone.add(new ComponentName("com.lidroid.contacts",
					"com.lidroid.contacts.DialpadActivity"));
			phone.add(new ComponentName("com.modoohut.dialer",
					"com.modoohut.dialer.DialActivity"));
			phone.add(new ComponentName("com.vee.launchermv",
					"com.vee.launchermv.VeePhone"));
			phone
					.add(new ComponentName("com.vee.launcheryyhq",
							"com.vee.launcheryyhq.VeePhone"));
			phone.add(new ComponentName("com.vee.yylauncher2",
					"com.vee.yylauncher2.VeePhone"));
			phone
					.add(new ComponentName("com.android.contacts",
							"com.android.contacts.DialtactsContactsEntryActivityForDialpad"));
			phone.add(new ComponentName("com.android.lc.dialpad",
					"com.android.lc.dialpad.DialpadStarter"));
			phone.add(new ComponentName("com.jjshome.android.erp",
					"com.jjshome.android.erp.DialActivity"));
			phone.add(new ComponentName("com.tencent.qrom.contacts",
					"com.tencent.contacts.activities.ContactsActivity"));
			phone.add(new ComponentName("com.android.contacts",
					"com.android.dialer.DialtactsActivity"));

			// First passing dialer, or nothing.
			putFirstAvailable(categoryMap, AppType.PHONE, phone);
		}
		if (categoryMap.get(AppType.PHONE) == null) {
			// Uses the same cached object getDialIntent hands to outside callers.
			Intent dynamicIntent = getDialIntent();
			putFirstResolved(categoryMap, AppType.PHONE,
					dynamicIntent);
		}
		// SEARCH uses only its short list; with no match it stays absent.
		if (categoryMap.get(AppType.SEARCH) == null) {
			List search = new ArrayList(16);
			search.add(new ComponentName("com.android.quicksearchbox",
					"com.android.quicksearchbox.SearchActivity"));
			search.add(new ComponentName("com.google.android.googlequicksearchbox",
					"com.google.android.googlequicksearchbox.SearchActivity"));
			search.add(new ComponentName("com.servo.search",
					"com.servo.search.ui.ServoSearchActivity"));
			search.add(new ComponentName("com.baidu.searchbox",
					"com.baidu.searchbox.MainActivity"));
			// First passing search activity, or nothing.
			putFirstAvailable(categoryMap, AppType.SEARCH, search);
		}
		// SETTING tries Settings.ACTION_SETTINGS first, so the list below rarely matters on
		// devices whose settings activity answers that action.
		if (categoryMap.get(AppType.SETTING) == null) {
			Intent dynamicIntent = getSettingsIntent();
			putFirstResolved(categoryMap, AppType.SETTING,
					dynamicIntent);
		}
		// Runs only when no system activity answered the settings action.
		if (categoryMap.get(AppType.SETTING) == null) {
			List settings = new ArrayList(16);
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.Settings"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.MiuiSettings"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.SettingsEMUI"));
			settings.add(new ComponentName("com.android.ligux",
					"com.android.ligux.MainActivity"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.framework.activity.HtcSettings"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.HWSettings"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.TabSettings"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.SettingsMain"));
			settings.add(new ComponentName("com.android.settings",
					"com.android.settings.GridSettings"));
			// First passing settings activity, or nothing.
			putFirstAvailable(categoryMap, AppType.SETTING, settings);
		}
		// VOICE_SEARCH uses only its list.
		if (categoryMap.get(AppType.VOICE_SEARCH) == null) {
			List voice = new ArrayList(16);
			voice
					.add(new ComponentName("com.google.android.voicesearch",
							"com.google.android.voicesearch.RecognitionActivity"));
			voice.add(new ComponentName("com.google.android.googlequicksearchbox",
					"com.google.android.googlequicksearchbox.VoiceSearchActivity"));
			voice.add(new ComponentName("com.lenovo.levoice",
					"com.lenovo.lv.vehicle.activity.MainActivity"));
			voice.add(new ComponentName("com.vlingo.client.samsung",
					"com.vlingo.client.car.CarActivity"));
			voice.add(new ComponentName("com.baidu.voiceassistant",
					"com.baidu.voiceassistant.business.alarm.AlarmAlert"));
			// First passing voice activity, or nothing.
			putFirstAvailable(categoryMap, AppType.VOICE_SEARCH, voice);
		}
		// SOUND_RECORDER uses only its list.
		if (categoryMap.get(AppType.SOUND_RECORDER) == null) {
			// Recorder candidates in priority order; the same package may appear with several
			// class names.
			List record = new ArrayList(16);
			record.add(new ComponentName("borqs.soundrecorder",
					"borqs.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("bu.yao.bao.du.ok",
					"bu.yao.bao.du.ok.OhSoundRecorder"));
			record.add(new ComponentName("cn.liangds.soundrecorder",
					"cn.liangds.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("cn.zte.recorder",
					"cn.zte.recorder.SoundRecorder"));
			record.add(new ComponentName("com.acer.android.acersoundrecorder",
					"com.acer.android.acersoundrecorder.AcerSoundRecorder"));
			record.add(new ComponentName("com.android.bbksoundrecorder",
					"com.android.bbksoundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.android.kptsxsoundrecorder",
					"com.android.kptsxsoundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.android.misoundrecorder",
					"com.android.misoundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.AsusRecorder"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.IphoneSoundRecorder"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.LewaSoundRecordMainActivity"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.MzRecorderActivity"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.RecordListTab"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.RecorderActivity"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SingleTaskRecorder"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.Sound"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorderActivity"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorderLauncher"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorderMianView"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorderNormal"));
			record.add(new ComponentName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorderTab"));
			record.add(new ComponentName("com.android.soundrecorder2",
					"com.android.soundrecorder2.SoundRecorder2"));
			record.add(new ComponentName("com.android.soundrecorder3",
					"com.android.soundrecorder3.SoundRecorder3"));
			record.add(new ComponentName("com.android.voicerecorder",
					"com.android.voicerecorder.SoundRecorder"));
			record.add(new ComponentName("com.android.voicerecorder",
					"com.android.voicerecorder.VoiceRecorder"));
			record.add(new ComponentName("com.asus.soundrecorder",
					"com.asus.soundrecorder.AsusRecorder"));
			record.add(new ComponentName("com.audio.voicerecorder",
					"com.audio.voicerecorder.SoundRecorder"));
			record.add(new ComponentName("com.audio.voicerecorder",
					"net.micode.soundrecorder.MainTabActivity"));
			record.add(new ComponentName("com.baidu.soundrecorder",
					"com.baidu.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.beartool.mediarecorder",
					"com.beartool.mediarecorder.SoundRecorder"));
			record.add(new ComponentName("com.c35.mtd.recorder",
					"com.c35.mtd.recorder.SoundRecorder"));
			record.add(new ComponentName("com.cn.zmy.soundrecorder",
					"com.cn.zmy.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.eliferun.soundrecorder",
					"net.micode.soundrecorder.MainTabActivity"));
			record.add(new ComponentName("com.fwlch.soundrecorder",
					"com.fwlch.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.gmobile.recorder.pro",
					"com.gmobile.recorder.pro.MainActivity"));
			record.add(new ComponentName("com.hisense.recorder",
					"com.hisense.recorder.Recorder"));
			record.add(new ComponentName("com.htc.soundrecorder",
					"com.htc.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.htc.soundrecorder",
					"com.htc.soundrecorder.SoundRecorderBG"));
			record.add(new ComponentName("com.huangmengqitool.mediarecorder",
					"com.huangmengqitool.mediarecorder.SoundRecorder"));
			record.add(new ComponentName("com.k_phone.soundrecorder",
					"com.k_phone.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.lenovo.soundrecorder",
					"com.lenovo.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.leos.soundrecorder",
					"com.leos.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.leos.soundrecorder",
					"com.leos.soundrecorder.SoundRecorderActivity"));
			record.add(new ComponentName("com.lge.soundrecorder",
					"com.lge.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.lge.voicerecorder",
					"com.lge.voicerecorder.VoiceRecorder"));
			record.add(new ComponentName("com.motorola.soundrecorder",
					"com.motorola.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.my.leo.audiorecorder",
					"com.my.leo.audiorecorder.RecordMain"));
			record.add(new ComponentName("com.noahedu.application.soundrecorder",
					"com.noahedu.application.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.nubia.soundrecorder",
					"com.nubia.soundrecorder.SoundRecorderBrowserActivity"));
			record.add(new ComponentName("com.nuclearpotato.soundrecorder",
					"com.nuclearpotato.soundrecorder.SoundRecorderActivity"));
			record.add(new ComponentName("com.pantech.app.pvm",
					"com.pantech.app.pvm.PVMRecording"));
			record.add(new ComponentName("com.pantech.app.pvm",
					"com.pantech.app.pvm.voicememo"));
			record.add(new ComponentName("com.pantech.app.pvm2",
					"com.pantech.app.pvm2.Activity.Recoding_Activity"));
			record.add(new ComponentName("com.pekall.voicerecorder",
					"com.pekall.voicerecorder.VoiceRecorder"));
			record.add(new ComponentName("com.phicomm.soundrecorder",
					"com.phicomm.soundrecorder.SoundRecordActivity"));
			record.add(new ComponentName("com.phonetools.recorder",
					"com.joymeng.soundrecorder.activity.SoundRecorderActivity"));
			record.add(new ComponentName("com.pozhuxuan.soundrecorder",
					"com.pozhuxuan.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.recorder.sound",
					"com.recorder.sound.SoundRecorder"));
			record.add(new ComponentName("com.sec.android.app.voicenote",
					"com.sec.android.app.voicenote.main.VNMainActivity"));
			record.add(new ComponentName("com.sec.android.app.voicerecorder",
					"com.sec.android.app.voicerecorder.VoiceRecorder"));
			record.add(new ComponentName("com.sec.android.app.voicerecorder",
					"com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"));
			record.add(new ComponentName("com.sjl.soundrecorder",
					"com.sjl.soundrecorder.RRSoundRecorder"));
			record.add(new ComponentName("com.snda.gk.soundrecorder",
					"com.snda.gk.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.sominwoo.screcorder",
					"com.sominwoo.screcorder.ScTabMain"));
			record.add(new ComponentName("com.tct.soundrecorder",
					"com.tct.soundrecorder.TctSoundRecorder"));
			record.add(new ComponentName("com.vinnywusz.recorder",
					"com.vinnywusz.recorder.SoundRecorder"));
			record.add(new ComponentName("com.voice.recorder.activity",
					"com.voice.recorder.activity.SoundRecorder"));
			record.add(new ComponentName("com.wmf",
					"com.wmf.Recorder"));
			record.add(new ComponentName("com.wmt.myrecorder",
					"com.wmt.myrecorder.MyRecorder"));
			record.add(new ComponentName("com.woodrecorder",
					"com.woodrecorder.MainWindowActivity"));
			record.add(new ComponentName("com.wysdxj.voicerecord",
					"com.wysdxj.voicerecord.SoundRecorder"));
			record.add(new ComponentName("com.xda.recording",
					"com.xda.recording.RecordingActivity"));
			record.add(new ComponentName("com.xtreamer.soundrecorder",
					"com.xtreamer.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("com.xuecs.AudioRecorder",
					"com.xuecs.AudioRecorder.RecorderMain"));
			record.add(new ComponentName("hao.hao.xue.xi",
					"hao.hao.xue.xi.OhSoundRecorder"));
			record.add(new ComponentName("hymost.navy.VoiceRecorder",
					"hymost.navy.VoiceRecorder.VoiceRecorder"));
			record
					.add(new ComponentName(
							"jp.co.sharp.android.voicerecorder",
							"jp.co.sharp.android.voicerecorder.VoiceRecorderMainActivity"));
			record.add(new ComponentName("me.jetho.soundrecorder",
					"net.micode.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("net.brillientapp.soundrecorder",
					"net.brillientapp.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("net.legend.soundrecorder",
					"net.legend.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("net.micode.soundrecorder",
					"net.micode.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("net.ws.soundrecorder",
					"net.ws.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("oh.ye.ku.bi.le",
					"oh.ye.ku.bi.le.OhSoundRecorder"));
			record.add(new ComponentName("oms.soundrecorder",
					"oms.soundrecorder.SoundRecorder"));
			record.add(new ComponentName("video.byzm",
					"video.byzm.SoundRecorder"));
			record.add(new ComponentName("yong.app.soundrecorder",
					"net.micode.soundrecorder.MainTabActivity"));
			record.add(new ComponentName("yuku.luyinji.full",
					"yuku.moon.RekamActivity"));
			record.add(new ComponentName("yuku.mp3recorder.full",
					"yuku.perekammp3.RekamActivity"));
			record.add(new ComponentName("oppo.multimedia.soundrecorder",
					"oppo.multimedia.soundrecorder.RecorderActivity"));
			record.add(new ComponentName("com.lenovo.recorder",
					"com.lenovo.recorder.SoundRecorder"));
			record.add(new ComponentName("com.aliyun.soundrecorder",
					"com.aliyun.soundrecorder.AliSoundRecorder"));
			record
					.add(new ComponentName("com.yulong.android.soundrecorder",
							"com.yulong.android.soundrecorder.CP_SoundRecorder"));
			record.add(new ComponentName("com.aurora.note",
					"com.aurora.note.activity.record.QuickRecordEntryActivity"));
			// First passing recorder, or nothing.
			putFirstAvailable(categoryMap, AppType.SOUND_RECORDER, record);
		}
		// FM_RADIO uses only its list.
		if (categoryMap.get(AppType.FM_RADIO) == null) {
			// Radio candidates in priority order.
			List radio = new ArrayList(16);
			radio.add(new ComponentName("RadioPad.all",
					"RadioPad.all.Welcome"));
			radio.add(new ComponentName("android.radio",
					"android.radio.PreRadioActivity"));
			radio.add(new ComponentName("cn.com.nd.s.skin.radio",
					"cn.com.nd.skin.SingleApkActivity"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.FMRadio"));
			radio.add(new ComponentName("com.android.FMUI",
					"com.android.FMUI.FMUIActivity"));
			radio.add(new ComponentName("com.android.Fm",
					"com.android.Fm.Fm"));
			radio.add(new ComponentName("com.android.fm",
					"com.android.fm.FM"));
			radio.add(new ComponentName("com.android.fm",
					"com.android.fm.FMRadioMain"));
			radio.add(new ComponentName("com.android.fm",
					"com.android.fm.radio.FMRadio"));
			radio.add(new ComponentName("com.android.simplefmapp",
					"com.android.simplefmapp.SimpleFMApp"));
			radio.add(new ComponentName("com.application.FM",
					"com.application.FM.FmMain"));
			radio.add(new ComponentName("com.baidu.fm",
					"com.baidu.fm.FMRadio"));
			radio.add(new ComponentName("com.broadcom.bt.app.fm",
					"com.broadcom.bt.app.fm.FMRadio"));
			radio.add(new ComponentName("com.broadcom.bt.app.fm",
					"com.broadcom.bt.app.fm.FmLauncher"));
			radio.add(new ComponentName("com.broadcom.bt.app.fm",
					"com.broadcom.bt.app.fm.rx.FmRadio"));
			radio.add(new ComponentName("com.broadcom.bt.app.fm",
					"com.broadcom.bt.app.fm.ui.MainActivity"));
			radio.add(new ComponentName("com.caf.fmradio",
					"com.caf.fmradio.FMRadio"));
			radio.add(new ComponentName("com.demo.android.fmradio",
					"com.demo.android.fmradio.FMRadio"));
			radio.add(new ComponentName("com.douban.radio",
					"com.douban.radio.app.WelcomeActivity"));
			radio.add(new ComponentName("com.e28.fmradio.android",
					"com.e28.fmradio.android.FMRadioActivity"));
			radio.add(new ComponentName("com.fihtdc.fmradio",
					"com.fihtdc.fmradio.FMRadio"));
			radio.add(new ComponentName("com.fihtdc.fmradio",
					"com.fihtdc.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("com.fihtdc.mtk.fmradio",
					"com.fihtdc.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("com.henglv.android.fmradio",
					"com.henglv.android.fmradio.FMRadioMain"));
			radio.add(new ComponentName("com.hmct.fmradio",
					"com.hmct.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("com.htc.fm",
					"com.htc.fm.FMRadio"));
			radio.add(new ComponentName("com.htc.fm",
					"com.htc.fm.activity.FMRadioMain"));
			radio.add(new ComponentName("com.htc.fm",
					"com.htc.fm.ap.activity.FMRadioMain"));
			radio.add(new ComponentName("com.huawei.android.FMRadio",
					"com.huawei.android.FMRadio.FMRadioMainActivity"));
			radio.add(new ComponentName("com.huawei.android.FMRadio",
					"com.huawei.android.FMRadio.FMRadioWidget"));
			radio.add(new ComponentName("com.hymost.fm.ui",
					"com.hymost.fm.ui.FMRadio"));
			radio.add(new ComponentName("com.inqmobile.radio",
					"com.inqmobile.radio.activities.RadioMainActivity"));
			radio.add(new ComponentName("com.jrdcom.fm",
					"com.jrdcom.fm.FmRadio"));
			radio.add(new ComponentName("com.jrdcom.fmradio",
					"com.jrdcom.fmradio.ui.FMActivity"));
			radio.add(new ComponentName("com.jsr.radio",
					"com.jsr.radio.Radio"));
			radio.add(new ComponentName("com.lenovo.fm",
					"com.lenovo.fm.RadioActivity"));
			radio.add(new ComponentName("com.lenovo.leos.fm",
					"com.lenovo.leos.fm.FmMainActivity"));
			radio.add(new ComponentName("com.lenovo.leos.fmradio",
					"com.lenovo.leos.fmradio.RadioActivity"));
			radio.add(new ComponentName("com.lewa.FMRadio",
					"com.mediatek.FMRadio.LewaFMRadioActivity"));
			radio.add(new ComponentName("com.lge.fmradio",
					"com.lge.fmradio.FmRadio"));
			radio.add(new ComponentName("com.lge.fmradio",
					"com.lge.fmradio.FmRadioApp"));
			radio.add(new ComponentName("com.longcheer.fmradio",
					"com.longcheer.fmradio.FMRadio"));
			radio.add(new ComponentName("com.marvell.fmradio",
					"com.marvell.fmradio.MainActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.broadcom.bt.app.fm.rx.fmradio"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FM"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FMRadio"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FMRadioActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FMRadioDoroActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FMRadioMainActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.FMWidgetProvider"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.LewaFMRadioActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.MainActivity"));
			radio.add(new ComponentName("com.mediatek.FMRadio",
					"com.mediatek.FMRadio.Welcome"));
			radio.add(new ComponentName("com.mediatek.fmradio",
					"com.mediatek.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("com.mikersmicros.fm_unlock",
					"com.mikersmicros.fm_unlock.fm_apln"));
			radio.add(new ComponentName("com.miui.fmradio",
					"com.miui.fmradio.FMRadio"));
			radio.add(new ComponentName("com.miui.fmradio",
					"com.miui.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("com.miui.fmradio",
					"com.miui.fmradio.FMRadioMain"));
			radio.add(new ComponentName("com.miui.fmradio",
					"com.miui.fmradio.FmRadioActivity"));
			radio.add(new ComponentName("com.motorola.fmradio",
					"com.motorola.fmradio.FMPlayer"));
			radio.add(new ComponentName("com.motorola.fmradio",
					"com.motorola.fmradio.FMRadioMain"));
			radio.add(new ComponentName("com.motorola.motofmradio",
					"com.motorola.motofmradio.FMPlayer"));
			radio.add(new ComponentName("com.nmi",
					"com.nmi.FffActivity"));
			radio.add(new ComponentName("com.nubia.quicinc.fmradio",
					"com.nubia.quicinc.fmradio.FMRadio"));
			radio.add(new ComponentName("com.oem.fmradio",
					"com.oem.fmradio.FMRadioMain"));
			radio.add(new ComponentName("com.quicinc.fmplayer",
					"com.quicinc.fmplayer.FMRadio"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.broadcom.bt.app.fm.rx.FmRadio"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.FMRadio"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.FMRadioMain"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.FmAppwidgetProvider"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.FmAppwidgetProvider2"));
			radio.add(new ComponentName("com.quicinc.fmradio",
					"com.quicinc.fmradio.RadioTest"));
			radio.add(new ComponentName("com.ragtek.fm",
					"com.ragtek.fm.RagtekFMActivity"));
			radio.add(new ComponentName("com.sim.fm",
					"com.sim.fm.MainActivity"));
			radio.add(new ComponentName("com.sim.fm.ui",
					"com.sim.fm.ui.FMRadio"));
			radio.add(new ComponentName("com.sonyericsson.fmradio",
					"com.sonyericsson.fmradio.ui.FmRadioActivity"));
			radio.add(new ComponentName("com.thunderst.radio",
					"com.thunderst.radio.FMAppWidgetProvider"));
			radio.add(new ComponentName("com.thunderst.radio",
					"com.thunderst.radio.FMPlay"));
			radio.add(new ComponentName("com.thunderst.radio",
					"com.thunderst.radio.FMRadioMainActivity"));
			radio.add(new ComponentName("com.thunderst.radio",
					"com.thunderst.radio.Radio"));
			radio.add(new ComponentName("com.ti.fmrxapp",
					"com.ti.fmrxapp.FmRxApp"));
			radio.add(new ComponentName("com.uniscope.fmradio",
					"com.uniscope.fmradio.FMRadioActivity"));
			radio.add(new ComponentName("zte.com.cn.fmradio",
					"zte.com.cn.fmradio.FMRadio"));
			radio.add(new ComponentName("com.sec.android.app.fm",
					"com.sec.android.app.fm.MainActivity"));
			// First passing radio activity, or nothing.
			putFirstAvailable(categoryMap, AppType.FM_RADIO, radio);
		}
		// DOWNLOAD uses only its short list.
		if (categoryMap.get(AppType.DOWNLOAD) == null) {
			List download = new ArrayList(16);
			download.add(new ComponentName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadList"));
			download.add(new ComponentName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadsListTab"));
			download
					.add(new ComponentName(
							"com.sec.android.app.latin.launcher.download",
							"com.sec.android.app.latin.launcher.download.Launcher"));
			// First passing download activity, or nothing.
			putFirstAvailable(categoryMap, AppType.DOWNLOAD, download);
		}
		// NOTEPAD uses only its list.
		if (categoryMap.get(AppType.NOTEPAD) == null) {
			List notepad = new ArrayList(16);
			notepad.add(new ComponentName("com.miui.notes",
					"com.miui.notes.ui.NotesListActivity"));
			notepad.add(new ComponentName("com.samsung.android.app.memo",
					"com.samsung.android.app.memo.Main"));
			notepad.add(new ComponentName("com.example.android.notepad",
					"com.example.android.notepad.NotePadActivity"));
			notepad.add(new ComponentName("com.meizu.notepaper",
					"com.meizu.flyme.notepaper.NotePaperActivity"));
			notepad.add(new ComponentName("com.google.android.keep",
					"com.google.android.keep.activities.BrowseActivity"));
			notepad.add(new ComponentName("com.nearme.note",
					"com.nearme.note.view.AllNoteActivity"));
			notepad.add(new ComponentName("com.baidu.notepad",
					"com.baidu.notepad.NotesList"));
			notepad.add(new ComponentName("com.aliyun.note",
					"com.aliyun.note.activity.NotesListActivity"));
			notepad.add(new ComponentName("zte.com.cn.notepad",
					"zte.com.cn.notepad.NotesList"));
			notepad
					.add(new ComponentName("com.htc.notes",
							"com.htc.notes.collection.NoteCollectionActivity"));
			notepad.add(new ComponentName("com.gionee.note",
					"com.gionee.note.HomeActivity"));
			notepad
					.add(new ComponentName("com.yulong.android.memo",
							"com.yulong.android.coolmemo.ui.CoolMemoActivity"));
			notepad
					.add(new ComponentName(
							"com.sec.android.widgetapp.diotek.smemo",
							"com.sec.android.widgetapp.q1_penmemo.MemoListActivity"));
			notepad.add(new ComponentName("com.aurora.note",
					"com.aurora.note.NoteMainActivity"));
			notepad.add(new ComponentName("com.meizu.notepaper",
					"com.meizu.notepaper.NotePaperActivity"));

			// First passing notes activity, or nothing.
			putFirstAvailable(categoryMap, AppType.NOTEPAD, notepad);
		}
		// SECURITY_CENTER uses only its list.
		if (categoryMap.get(AppType.SECURITY_CENTER) == null) {
			List security = new ArrayList(16);
			// The first candidate is an activity inside the platform settings package, tried
			// before any standalone app.
			security.add(new ComponentName("com.android.settings",
					"com.miui.securitycenter.Main"));
			security.add(new ComponentName("com.lenovo.safecenter",
					"com.lenovo.safecenter.MainTab.SplashActivity"));
			security.add(new ComponentName("com.lewa.security",
					"com.lewa.security.SecurityActivity"));
			security.add(new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.mainscreen.MainScreenActivity"));
			security.add(new ComponentName("com.meizu.safe",
					"com.meizu.safe.SecurityCenterActivity"));
			security.add(new ComponentName("com.baiyi_mobile.security",
					"com.baiyi_mobile.security.ui.MainSecurityActivity"));
			security.add(new ComponentName("com.aliyun.SecurityCenter",
					"com.aliyun.SecurityCenter.ui.SecurityCenterActivity"));
			security.add(new ComponentName("com.gionee.softmanager",
					"com.gionee.softmanager.MainActivity"));
			security.add(new ComponentName("com.aurora.secure",
					"com.secure.activity.MainActivity"));
			security.add(new ComponentName("com.tencent.qrom.appmanager",
					"com.tencent.qrom.appmanager.MainActivity"));
			// First passing security activity, or nothing.
			putFirstAvailable(categoryMap, AppType.SECURITY_CENTER,
					security);
		}
		// CAMPASS uses only its list.
		if (categoryMap.get(AppType.CAMPASS) == null) {
			List campass = new ArrayList(16);
			campass.add(new ComponentName("com.miui.compass",
					"com.miui.compass.CompassActivity"));
			campass.add(new ComponentName("com.lewa.compass",
					"com.lewa.compass.MainActivity"));
			campass.add(new ComponentName("com.oppo.compass",
					"com.oppo.compass.flat.FlatCompass"));
			campass.add(new ComponentName("com.yunos.compass",
					"com.yunos.compass.CompassActivity"));
			campass.add(new ComponentName("jlzn.com.android.compass",
					"jlzn.com.android.compass.JLZN_CompassActivity"));
			campass.add(new ComponentName("com.yulong.android.compass",
					"com.yulong.android.compass.CompassActivity"));
			// First passing entry, or nothing.
			putFirstAvailable(categoryMap, AppType.CAMPASS, campass);
		}
		// The label pass runs last, after every list and query, so it only fills types that are
		// still absent.
		adaptUnmatchedApps2(categoryMap);
		// Holds only the types found; rebuildMappings and updateTags copy from it.
		return categoryMap;
	}

    // The names the callers use for the lookups above.

    public final ComponentName getComponentByType(AppType type) {
        // Same as getComponent: a null type throws from ConcurrentHashMap, whereas getAppInfo
        // returns null.
        return getComponent(type);
    }

    public final ComponentName getDefaultComponent(AppType type) {
        // Same as getComponentByType. It returns the current mapping, including one set by
        // putComponent or loaded from preferences, not a freshly probed one.
        return getComponent(type);
    }

    public final AppShortcutInfo getAppInfo(AppType type) {
        // Returns a new object on every call, or null, so two calls never give the same instance.
        return getShortcutInfo(type);
    }

    public final AppShortcutInfo getAppByType(AppType type) {
        // Same as getAppInfo: null for a null type, an unmapped type or an activity that no longer
        // exists.
        return getShortcutInfo(type);
    }

    public final AppType getCategory(String packageName, String className) {
        // Instance overload that goes from component to type; the static getCategory(int) goes
        // from ordinal to display name instead.
        return getAppType(packageName, className);
    }

    public static String getCategory(int type) {
        // Static overload from ordinal to resource string, with the same range rule as
        // getTypeName.
        return getTypeName(type);
    }

    public final void setComponent(String packageName, String className, AppType type) {
        // Changes memory only. The choice survives a restart only after saveToPreferences, and
        // reload discards it if it was not saved.
        putComponent(packageName, className, type);
    }

    public final void addDeviceApp(String packageName, String className, AppType type) {
        // Same effect as setComponent: an existing mapping for the type is replaced, not added to.
        putComponent(packageName, className, type);
    }

    public final void reloadClassifyData() {
        // Re-reads the preferences, or re-probes when they yield nothing; unsaved changes are
        // lost.
        reload();
    }

    /**
     * Fills the types that have no app yet from the apps now installed, keeps the others, and
     * saves the result.
     */
    public final void updateTags() {
        // Runs the full device probe even when every type is already set, then fills only the
        // gaps.
        Map defaults = buildDefaultComponents();
        for (Object key : defaults.keySet()) {
            AppType type = (AppType) key;
            // Types already in componentMap, saved or set by hand, are left alone. If CLOCK was
            // set to X and the probe finds Y, X stays; if CAMERA was unset and the probe finds Z,
            // Z is added to both maps. Types the probe cannot find stay absent.
            if (componentMap.get(type) == null) {
                ComponentName cn = (ComponentName) defaults.get(type);
                componentMap.put(type, cn);
                // Written even if cn already belongs to another type; that type then loses its
                // reverse entry but keeps its forward one.
                categoryMap.put(cn, type);
            }
        }
        // Persists the merged mapping right away, unlike putComponent.
        saveToPreferences();
    }

    public static List queryByPackage(String packageName) {
        // Static, and goes through the class-synchronized getPackageActivities.
        return getPackageActivities(packageName);
    }

    public static List queryComponents(String packageName) {
        // Same call as queryByPackage.
        return getPackageActivities(packageName);
    }

    public static ComponentEntry findDevice(String packageName, String className) {
        // Static route to getComponentEntry; no instance is needed.
        return getComponentEntry(packageName, className);
    }

    public static List queryIntents(Context context, Intent intent, int flags) {
        // Same as queryIntentActivities: a null context gives null.
        return queryIntentActivities(context, intent, flags);
    }
}
