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
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds two views of the same classification: each AppType maps to one ComponentName, and each
 * ComponentName maps back to its AppType. Both maps must be updated together so that getAppType
 * and getShortcutInfo agree.
 */
public class ClassifyManager {

    private static ClassifyManager instance;
    public synchronized static ClassifyManager getInstance() {
        if (instance == null) {
            instance = new ClassifyManager(LauncherApp.getInstance());
        }
        return instance;
    }

    private final ConcurrentHashMap<AppType, ComponentName> componentMap = new ConcurrentHashMap<AppType, ComponentName>();
    private final ConcurrentHashMap<ComponentName, AppType> categoryMap = new ConcurrentHashMap<ComponentName, AppType>();

    protected ClassifyManager(Context context) {
        if (!loadFromPreferences()) {
            initDefaultComponents();
        }
    }

    // 从 SharedPreferences 读取分类，格式为 "包名/类名"
    private boolean loadFromPreferences() {
        boolean loaded = false;
        AppType[] types = AppType.values();
        SharedPreferences sharedPreferences = LauncherApp.getInstance().getSharedPreferences("classify_pref", 0);
        if (sharedPreferences != null) {
            Map<String, ?> all = sharedPreferences.getAll();
            if (all != null && all.size() > 0) {
                for (int i = 0; i < types.length; i++) {
                    // Keys are enum ordinals written as strings, so reordering the AppType
                    // constants would attach stored components to the wrong types. For example, a
                    // value of "com.a/com.a.Main" splits into the package "com.a" and the class
                    // "com.a.Main".
                    String value = (String) all.get(String.valueOf(types[i].ordinal()));
                    if (value != null) {
                        String[] parts = value.split("/");
                        // A stored value without "/" would make parts[1] throw
                        // ArrayIndexOutOfBoundsException, and nothing here catches it.
                        ComponentName name = new ComponentName(parts[0], parts[1]);
                        componentMap.put(types[i], name);
                        categoryMap.put(name, types[i]);
                    }
                }
                // Counts as loaded only if at least one AppType matched. A preferences file
                // holding only unknown keys still falls back to the defaults.
                if (componentMap.size() > 0) {
                    loaded = true;
                }
            }
        }
        return loaded;
    }

    public final void reload() {
        // Clears both maps before reloading, so entries that were removed from the preferences do
        // not survive.
        clearComponents();
        if (!loadFromPreferences()) {
            initDefaultComponents();
        }
    }

    public final void saveToPreferences() {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("classify_pref", 0).edit();
        // Clears the file before writing, so the saved set matches componentMap exactly. apply()
        // writes asynchronously.
        editor.clear();
        for (Iterator<AppType> iterator = ((AbstractMap<AppType, ComponentName>) componentMap).keySet().iterator(); iterator.hasNext();) {
            AppType type = iterator.next();
            ComponentName name = componentMap.get(type);
            if (name != null) {
                String value = name.getPackageName() + "/" + name.getClassName();
                editor.putString(String.valueOf(type.ordinal()), value);
            }
        }
        editor.apply();
    }

    /**
     * These intents are cached in static fields but built under the instance lock. Callers share a
     * single mutable Intent object.
     */
    private static Intent cachedIntent;
    // 联系人
    private synchronized Intent getContactsIntent() {
        if (cachedIntent == null) {
            cachedIntent = new Intent(Intent.ACTION_VIEW);
            cachedIntent.setData(ContactsContract.Contacts.CONTENT_URI);
        }
        return cachedIntent;
    }

    private static Intent dialIntent;
    // 拨号应用
    public final synchronized Intent getDialIntent() {
        if (dialIntent == null) {
            dialIntent = new Intent(Intent.ACTION_DIAL);
        }
        return dialIntent;
    }

    private static Intent messageIntent;
    // 短信应用
    private synchronized Intent getMessageIntent() {
        // The component is read only on the first call. If the MESSAGE mapping changes later, the
        // cached intent is not rebuilt.
        if (messageIntent == null) {
            messageIntent = new Intent(Intent.ACTION_MAIN);
            if (componentMap.get(AppType.MESSAGE) != null) {
                messageIntent.setComponent(componentMap.get(AppType.MESSAGE));
            } else {
                messageIntent.setType("vnd.android-dir/mms-sms");
            }
        }
        return messageIntent;
    }

    // 设置
    private synchronized Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    // 浏览器
    private synchronized Intent getBrowserIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("http://");
        intent.setData(uri);
        return intent;
    }

    // 相册
    @TargetApi(15)
    private synchronized Intent getGalleryIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_GALLERY");
        return intent;
    }

    // 相机
    private synchronized Intent getCameraIntent() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        return intent;
    }

    // 计算器
    @TargetApi(15)
    private synchronized Intent getCalculatorIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_CALCULATOR");
        return intent;
    }

    // 日历
    @TargetApi(15)
    private synchronized Intent getCalendarIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_CALENDAR");
        return intent;
    }

    // 邮件
    @TargetApi(15)
    private synchronized Intent getEmailIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_EMAIL");
        return intent;
    }

    /**
     * The flags argument is ignored, and 0 is always passed on. Returns null when context is null.
     */
    public static List queryIntentActivities(Context context, Intent intent, int flags) {
        return context == null ? null : PackageManagerUtils.queryIntentActivities(context, intent, 0);
    }

    public static ComponentEntry getComponentEntry(String packageName, String className) {
        return PackageManagerUtils.getComponentEntry(LauncherApp.getInstance(), packageName, className);
    }

    public static synchronized List getPackageActivities(String packageName) {
        return PackageManagerUtils.getPackageActivities(LauncherApp.getInstance(), packageName);
    }

    /**
     * Does nothing unless the context is a ContextWrapper, because the per-context package manager
     * field is cleared on its base context. Any reflection failure, such as a field that is
     * missing on this platform build, is swallowed silently, so earlier steps may already have
     * taken effect when a later one fails.
     */
    public static void clearPackageManagerCache(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return;
        }
        ContextWrapper contextWrapper = (ContextWrapper) context;
        Context baseContext = contextWrapper.getBaseContext();
        try {
            // Nulls the process-wide cached package manager first, so the next lookup has to fetch
            // it again.
            Field declaredField = context
                    .getClassLoader()
                    .loadClass("android.app.ActivityThread")
                    .getDeclaredField("sPackageManager");
            declaredField.setAccessible(true);
            declaredField.set(null, null);
            declaredField = context
                    .getClassLoader()
                    .loadClass("android.app.ContextImpl")
                    .getDeclaredField("mPackageManager");
            declaredField.setAccessible(true);
            declaredField.set(baseContext, null);

            // Clears the ServiceManager proxy and then its name-to-binder cache, so later lookups
            // go back to the service manager.
            Class<?> localClass = context.getClassLoader().loadClass("android.os.ServiceManager");
            declaredField = localClass.getDeclaredField("sServiceManager");
            declaredField.setAccessible(true);
            declaredField.set(null, null);
            declaredField = localClass.getDeclaredField("sCache");
            declaredField.setAccessible(true);
            HashMap<String, IBinder> sCache = (HashMap<String, IBinder>) declaredField.get(null);
            if (sCache != null) {
                // Only if a "package" entry was cached is it fetched again through getService and
                // stored back. A null result leaves the cache without that entry.
                if (sCache.remove("package") != null) {
                    Method cacheMethod = localClass.getDeclaredMethod("getService", String.class);
                    cacheMethod.setAccessible(true);
                    IBinder binder = (IBinder) cacheMethod.invoke(null, "package");
                    if (binder != null) {
                        sCache.put("package", binder);
                    }
                }
            }
        } catch (Exception localException) {
        }
    }

    /**
     * 重置 AppWidget 服务及 ServiceManager 中缓存的 binder
     */
    public static void clearAppWidgetCache(Context context) {
        // Follows the same steps as clearPackageManagerCache, but for the "appwidget" service.
        // There is no ContextWrapper check here, and a null context is caught as an exception and
        // ignored.
        try {
            Field declaredField = context.getClassLoader().loadClass("android.appwidget.AppWidgetManager").
                    getDeclaredField("sService");
            declaredField.setAccessible(true);
            declaredField.set(null, null);
            Class<?> localClass = context.getClassLoader().loadClass("android.os.ServiceManager");
            declaredField = localClass.getDeclaredField("sServiceManager");
            declaredField.setAccessible(true);
            declaredField.set(null, null);
            declaredField = localClass.getDeclaredField("sCache");
            declaredField.setAccessible(true);
            HashMap<String, IBinder> sCache = (HashMap<String, IBinder>) declaredField.get(null);
            if (sCache != null) {
                if (sCache.remove("appwidget") != null) {
                    Method cacheMethod = localClass.getDeclaredMethod("getService", String.class);
                    cacheMethod.setAccessible(true);
                    IBinder binder = (IBinder) cacheMethod.invoke(null, "appwidget");
                    if (binder != null) {
                        sCache.put("appwidget", binder);
                    }
                }

            }
        } catch (Exception localException) {
        }
    }

    // 组件不存在时返回 null
    private static AppShortcutInfo createShortcutInfo(ComponentName name) {
        // Returns null when name is null or the activity cannot be found.
        AppShortcutInfo shortcutInfo = null;
        if (name != null) {
            try {
                ActivityInfo info = PackageManagerUtils.getActivityInfo(LauncherApp.getInstance(), name, 0);
                shortcutInfo = new AppShortcutInfo(info);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return shortcutInfo;
    }

    public final AppShortcutInfo getShortcutInfo(AppType type) {
        return type == null ? null : createShortcutInfo(componentMap.get(type));
    }

    public final AppType getAppType(String packageName, String className) {
        // Returns null if either part is null or empty, without looking anything up.
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)
                ? categoryMap.get(new ComponentName(packageName, className)) : null;
    }

    // 取列表中第一个满足条件的组件放入 map
    protected void putFirstAvailable(Map<AppType, ComponentName> map, AppType type, List<ComponentName> components) {
        // Only the first component whose owning package is a system app is used. Order matters,
        // and if none match, the map is left unchanged.
        if (!components.isEmpty()) {
            Iterator<ComponentName> iterator = components.iterator();
            while (iterator.hasNext()) {
                ComponentName name = iterator.next();
                ActivityInfo info = PackageUtils.getActivityInfo(name);
                // Components that do not resolve to an ActivityInfo are skipped.
                if (info != null && PackageUtils.isSystemApp(info.applicationInfo.packageName)) {
                    map.put(type, name);
                    return;
                }
            }
        }
    }

    // 取 intent 解析结果中第一个满足条件的 Activity 放入 map
    protected void putFirstResolved(Map<AppType, ComponentName> map, AppType type, Intent intent) {
        if (intent != null) {
            List<ResolveInfo> list = queryIntentActivities(LauncherApp.getInstance(), intent, 0);
            ResolveInfo found = null;
            if (list != null && !list.isEmpty()) {
                Iterator<ResolveInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    // The resolved list is taken in the order it is returned, and the first system
                    // app wins. Non-system apps never get chosen here.
                    if (PackageUtils.isSystemApp(info.activityInfo.applicationInfo.packageName)) {
                        found = info;
                        break;
                    }
                }
            }
            if (found != null) {
                map.put(type, new ComponentName(found.activityInfo.applicationInfo.packageName, found.activityInfo.name));
            }
        }
    }
}
