/*
 * Static helpers for the floating touch assistant: they launch apps, components and fast-link
 * actions, check device capabilities, build recent-app lists from launcher data, and drive the
 * panel, icon and speed-up animations. Most methods catch every exception, print it and return a
 * default value, so callers get null, false, 0 or an empty list instead of a crash. State is
 * shared through static fields, so call order matters. setScreenSize and setOrigin must run before
 * the icon and panel animations read them, and a forward animatePanel must run before its reverse
 * so that clickX and clickY hold the icon position. The five animator sets filled by the speed-up
 * animation are the ones cancelAnimations stops and isAnimationIdle checks.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;
import com.tencent.qlauncher.allapps.data.AllAppDataHelper;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.allapps.index.AppUsageRecord;
import com.tencent.qlauncher.allapps.index.ExtraItems;
import com.tencent.qlauncher.allapps.index.IndexedApp;
import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.ActionDispatcher;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.lite.touchtools.AppInfoItem;
import com.tencent.qlauncher.lite.touchtools.CutScreenActivity;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.service.TouchAccessibilityService;
import com.tencent.qlauncher.lite.touchtools.ui.TouchSwitchPanel;
import com.tencent.qlauncher.plugin.PluginManager;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.CleanMemoryToast;
import com.tencent.qlauncher.utils.CleanRunner;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.LauncherClickHelper;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.FloatViewSettingView;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.eventbus.ResourceUtil;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.tms.yiya.FlashlightManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TouchToolsHelper
{
    /**
     * Log tag built from the class name; nothing shown here writes with it.
     */
    private static final String LOG_TAG = TouchToolsHelper.class.getName();
    /**
     * Time in milliseconds of the last click that isDoubleClick did not count as a double click;
     * starts at 0, so the first click always counts as a single click.
     */
    private static long lastClickTime;
    /**
     * Panel size in pixels. animatePanel fills it once from dimension resources when the width is
     * still 0, and reuses it on later calls.
     */
    public static int panelWidth; // 面板的宽高
    public static int panelHeight;
    /**
     * Intent kept by setSourceIntent for other classes to read; no method shown here reads it.
     */
    public static Intent sourceIntent;
    /**
     * Offset from the screen centre to the origin point, computed by animateIconScale. It is
     * reused as the start or end translation of the icon animation.
     */
    private static float startTranslationX = 0f;
    private static float startTranslationY = 0f;
    /**
     * View last animated by animateIconScale. It is kept so a call with a null view still animates
     * the previous one.
     */
    private static View animView = null; // 缩放效果的view
    /**
     * Point set by setOrigin that the icon shrinks toward or grows from.
     */
    private static float originX = 0f;
    private static float originY = 0f;
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    public static int sortMode = 0;
    public static int pageIndex = 0;
    public static int itemCount = 0;
    /**
     * Single toast reused by showToast, so rapid messages replace its text instead of stacking new
     * toasts.
     */
    static Toast toast;
    /**
     * Base value from which showRamInfo subtracts the currently available memory in MB.
     */
    static float baseY = 0f;
    /**
     * Animator sets started by the speed-up animation. They stay referenced so cancelAnimations
     * can stop them and isAnimationIdle can poll them; cancelAnimations resets each one to null.
     */
    private static AnimatorSet shrinkAnimSet = null;
    private static AnimatorSet growAnimSet = null;
    private static AnimatorSet rotateAnimSet = null;
    private static AnimatorSet moveAnimSet = null;
    private static AnimatorSet pulseAnimSet = null;
    /**
     * Screen size in pixels set through setScreenSize. It stays 0 until then, so the panel and
     * icon animations need it to be set first.
     */
    private static int screenWidth = 0; // 屏幕宽度、高度
    private static int screenHeight = 0;
    /**
     * Panel state code, only stored and returned here; its meaning is up to the callers.
     */
    private static int panelState = 0; // 面板状态
    /**
     * Icon position plus 25 px, recorded by a forward animatePanel. The reverse animation shrinks
     * the panel back to this point.
     */
    public static float clickX = 0f; // 点击图标的坐标
    public static float clickY = 0f;
    /**
     * Handler on the main looper, so the toast hide task runs on the UI thread whatever thread
     * calls showToast.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Task posted by showToast 2000 ms after each show; it is removed and re-posted on every call.
     */
    private static Runnable hideToastTask = new CancelRunnable();

    public static int getPanelState()
    {
        return panelState;
    }

    public static void setPanelState(int state)
    {
        panelState = state;
    }

    /**
     * The one-key-lock package name goes through openOneKeyLock (without the dialog), since
     * launching it depends on whether its activity exists. Other packages start their launch
     * intent. Usage is recorded only when no exception was thrown before it, and always with type
     * 0 plus the first launcher activity of the package.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            if ("com.tencent.qlauncher.lite.onekeylock".equals(packageName)) {
                TouchToolsHelper.openOneKeyLock(context, false);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            }
            recordAppLaunch(context, packageName, getLauncherActivityName(context, packageName), null, 0);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the system UI's media projection permission activity resolves, the
     * device model contains neither of the first two listed model strings, a model containing the
     * third string runs API 22 or lower, and the API level is above 20 (so 21 or newer). For
     * example, a device with that third model string on API 23 returns false even though the
     * activity resolves.
     */
    public static boolean isMediaProjectionSupported(Context context) {
        boolean supported = false;
        Intent systemIntent = new Intent();
        systemIntent.setClassName("com.android.systemui", "com.android.systemui.media.MediaProjectionPermissionActivity");
        if (context.getPackageManager().resolveActivity(systemIntent, 0) != null) {
            String model = DeviceUtils.getDeviceModel();
            if(!model.contains("ZTEBA610T") && !model.contains("ZTEBA601") && (!model.contains("G9200") || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)){
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    supported = true;
                }
            }
        }
        return supported;
    }

    /**
     * Builds a usage record and passes it to the section index. Type 0 is matched by package and
     * activity class, and type 7 by URI. When a launcher shortcut matches, its id becomes the
     * record's rowId. Any other type sends a record with only default field values.
     */
    public static void recordAppLaunch(Context context, String packageName, String currentAppActivityName, String uri, int type) {
        AppUsageRecord appUsageRecord = new AppUsageRecord();
        LauncherManagerRefined launcherManager = LauncherApp.getInstance().getLauncherManager();
        if(type == 0) {
            AppShortcutInfo appShortcutInfo = launcherManager.findItemByUriAndName(packageName, currentAppActivityName);
            if (appShortcutInfo != null) {
                appUsageRecord.rowId = appShortcutInfo.id;
            }
            appUsageRecord.packageName = packageName;
            appUsageRecord.className = currentAppActivityName;
            appUsageRecord.lastUsed = System.currentTimeMillis();
            appUsageRecord.type = type;
            appUsageRecord.useCount = 1;
        } else if(type == 7) {
            AppShortcutInfo appShortcutInfo = launcherManager.findItemByUri(uri);
            if (appShortcutInfo != null) {
                appUsageRecord.rowId = appShortcutInfo.id;
            }
            appUsageRecord.uri = uri;
            appUsageRecord.lastUsed = System.currentTimeMillis();
            appUsageRecord.type = type;
            appUsageRecord.useCount = 1;
        }
        AppSectionIndex.getInstance(context).recordUsage(appUsageRecord);
    }

    /**
     * Queries MAIN/LAUNCHER activities restricted to the package and returns the first one's class
     * name. With no match, iterator.next() throws NoSuchElementException, which is caught, so the
     * result is null.
     */
    private static String getLauncherActivityName(Context context, String pkgName) {
        String name = null;
        try {
            final PackageManager pm = context.getPackageManager();
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setPackage(pkgName);
            it.addCategory(Intent.CATEGORY_LAUNCHER);

            final List<ResolveInfo> infos = pm.queryIntentActivities(it, 0);
            Iterator<ResolveInfo> iterator = infos.iterator();
            ResolveInfo info = iterator.next();
            if (info != null) {
                name = info.activityInfo.name;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return name;
    }

    /**
     * True only when the package manager returns a launch intent. Packages that are not installed
     * or have no launcher activity give false.
     */
    public static boolean isAppLaunchable(Context context, String packageName) {
        boolean result = false;
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if(intent != null) {
                result = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because callers may pass a non-activity context such as a
     * service. A failure to start, for example a missing component, is printed and ignored.
     */
    public static void startComponent(Context context, ComponentName componentName) {
        try {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            icon = appInfo.loadIcon(packageManager);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Scans at most 100 running services and compares each class name exactly with clsName. An
     * empty list or any exception gives false.
     */
    public static boolean isServiceRunning(Context context, String clsName){
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
            if (serviceList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(clsName)){
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    /**
     * Starts the home activity first, then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS with reason
     * "homekey", so open system dialogs and the notification shade close as they would on a real
     * Home press.
     */
    public static void goHome(Context context) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            i = new Intent();
            i.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            i.putExtra("reason", "homekey");
            context.sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drawable -> Bitmap */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. Drawables without one report -1, which
        // makes createBitmap throw, and the catch then returns null. Non-opaque drawables get
        // ARGB_8888 to keep transparency; opaque ones use the smaller RGB_565.
        Bitmap bitmap = null;
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Inflates a custom toast layout and places it above the panel. The Y offset is half the space
     * left around the panel, minus the status bar, minus 60 px. For example, a 1920 px screen, a
     * 600 px panel and a 72 px status bar give (1920 - 600) / 2 - 72 - 60 = 528. Empty text or a
     * null context shows nothing.
     */
    public static void showTouchToast(Context context, String msg) {
        try {
            if (!TextUtils.isEmpty(msg) && context != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.touch_toast_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.toast_text);
                textView.setText(msg);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();
                int panelHeight = context.getResources().getDimensionPixelSize(R.dimen.openpanel_height);
                int Ypos = (height - panelHeight) / 2 - getStatusBarHeight(context) - 60;
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Ypos);
                toast.setView(view);
                toast.setDuration(5000);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setViewBackground(ImageView view, Drawable background) {
        // Null views or drawables are ignored. Below API 16 the older setBackgroundDrawable is
        // used, because setBackground only exists from API 16.
        if (view != null && background != null) {
            try{
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable(background);
                } else {
                    view.setBackground(background);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a touch item key to its icon resource. An empty key gives -1, and an unknown key falls
     * back to the generic app icon, so callers can always pass the result to a resource lookup
     * unless the key was empty.
     */
    public static int getIconResource(String key) {
        int resId = -1;
        if(TextUtils.isEmpty(key)) {
            return resId;
        }
        if (key.equals("recent_app")) {
            resId = R.drawable.touch_recentapp_selector;
        } else if (key.equals("switch_pac")) {
            resId = R.drawable.touch_switchpac_selector;
        } else if (key.equals("usefull_app")) {
            resId = R.drawable.touch_useapp_selector;
        } else if (key.equals("sys_alarm")) {
            resId = R.drawable.touch_time_selector;
        } else if (key.equals("sys_cal")) {
            resId = R.drawable.touch_cal_selector;
        } else if (key.equals("sys_calendar")) {
            resId = R.drawable.touch_calendar_selector;
        } else if (key.equals("sys_camera")) {
            resId = R.drawable.touch_camera_selector;
        } else if (key.equals("sys_gohome")) {
            resId = R.drawable.touch_home_selector;
        } else if (key.equals("sys_call")) {
            resId = R.drawable.touch_phone_selector;
        } else if (key.equals("sys_contact")) {
            resId = R.drawable.touch_cantact_selector;
        } else if (key.equals("sys_pic")) {
            resId = R.drawable.touch_pic_selector;
        } else if (key.equals("sys_sms")) {
            resId = R.drawable.touch_message_selector;
        } else if (key.equals("sys_catscreen")) {
            resId = R.drawable.touch_catscreen_selector;
        } else if (key.equals("fastlink_flashlight")) {
            resId = R.drawable.touch_light;
        } else if (key.equals("fastlink_allapp")) {
            resId = R.drawable.touch_allapp_selector;
        } else if (key.equals("fastlink_offscreen")) {
            resId = R.drawable.touch_lock_selector;
        } else if (key.equals("fastlink_redassist")) {
            resId = R.drawable.touch_hongbao_selector;
        } else if (key.equals("fastlink_search")) {
            resId = R.drawable.touch_search_selector;
        } else if (key.equals("fastlink_speed")) {
            resId = R.drawable.touch_speed_selector;
        } else if (key.equals("fastlink_theme")) {
            resId = R.drawable.touch_theme_selector;
        } else if (key.equals("fastlink_yiya")) {
            resId = R.drawable.touch_yiya_selector;
        } else if (key.equals("fastlink_goback")) {
            resId = R.drawable.touch_item_back_selector;
        } else if (key.equals("switch_bluetooth")) {
            resId = R.drawable.touch_boolue;
        } else if (key.equals("switch_gprs")) {
            resId = R.drawable.touch_gprs;
        } else if (key.equals("switch_flymode")) {
            resId = R.drawable.touch_flymode;
        } else if (key.equals("switch_location")) {
            resId = R.drawable.touch_location;
        } else if (key.equals("switch_rotate")) {
            resId = R.drawable.touch_rotate;
        } else if (key.equals("switch_voice")) {
            resId = R.drawable.touch_voice;
        } else if (key.equals("switch_brightness")) {
            resId = R.drawable.touch_brightness_0;
        } else if (key.equals("switch_wifi")) {
            resId = R.drawable.touch_wifi;
        } else if (key.equals("item_add")) {
            resId = R.drawable.touch_add_icon;
        } else if (key.equals("item_back")) {
            resId = R.drawable.touch_switch_back_icon;
        } else if (key.equals("item_indicator1")) {
            resId = R.drawable.touch_indicator1;
        } else if (key.equals("item_indicator2")) {
            resId = R.drawable.touch_indicator2;
        } else {
            resId = R.drawable.touch_useapp;
        }
        return resId;
    }

    public static void setSourceIntent(Intent intent) {
        sourceIntent = intent;
    }

    /**
     * Runs the action for a fast-link key. Only the all-apps and theme actions leave
     * dispatchAction true and send dispatcher event 5; all other actions, including unknown keys
     * and the search key, which does nothing, skip it. A null context or an empty key does
     * nothing.
     */
    public static void onFastLinkClicked(Context context, String actionName) {
        try{
            if(!TextUtils.isEmpty(actionName) && context != null){
                boolean dispatchAction = true;
                if (actionName.equals("fastlink_allapp")) {
                    GuideRouter.routeGuide(context.getApplicationContext(), ResolveGuide.GUIDE_FROM_ALL_APP_FROM_TOUCH_ASSIST);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1194");
                } else if (actionName.equals("fastlink_flashlight")) {
                    toggleFlashlight(context);
                    dispatchAction = false;
                } else if (actionName.equals("fastlink_offscreen")) {
                    openOneKeyLock(context, false);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1197");
                    dispatchAction = false;
                } else if (actionName.equals("sys_catscreen")) {//不支持全局截屏
                    if(!isMediaProjectionSupported(context)) {
                        Toast.makeText(context, "暂不支持该功能", 1000).show();
                        dispatchAction = false;
                    } else{
                        // The screen capture helper is created once and kept in the float view
                        // service's static field, so CutScreenActivity can use the same instance
                        // on later captures.
                        if(FloatViewService.screenCapture == null) {
                            FloatViewService.screenCapture = new ScreenCapture();
                        }
                        Intent it = new Intent(context, CutScreenActivity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        dispatchAction = false;
                    }
                } else if (actionName.equals("fastlink_redassist")) {
                    openRedAssistant(context);
                    dispatchAction = false;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1193");
                } else if (actionName.equals("fastlink_search")) {
                    dispatchAction = false;
                } else if (actionName.equals("fastlink_speed")) {
                    startSpeedClean();
                    dispatchAction = false;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1195");
                } else if (actionName.equals("fastlink_theme")) {
                    GuideRouter.openThemeStore(context);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1198");
                } else if (actionName.equals("fastlink_yiya")) {
                    startYiyaPlugin(context);
                    dispatchAction = false;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1219");
                } else {
                    dispatchAction = false;
                }
                if (dispatchAction) {
                    ActionDispatcher.getInstance().dispatch(5);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 支持系统设置返回时通过辅助服务执行返回，否则打开设置界面。
     * @param context
     */
    public static void performGoBack(Context context){
    	// When the accessibility service can handle the back action, a start request with the
    	// action name and target service class is sent. Otherwise the settings page opens so the
    	// user can enable it. The statistic is logged either way.
    	if (context != null) {
            boolean isSupportSystemSettingBack = TouchAccessibilityService.hasSettingsActivity(context);
            if (true == isSupportSystemSettingBack) {
                Intent intent = new Intent(context, LauncherAccessibilityService.class);
                intent.putExtra("action_name", "action_goback");
                intent.putExtra("ACCESSBILITY_SERVICE", TouchAccessibilityService.class.getName());
                context.startService(intent);
            } else {
                TouchAccessibilityService.openSettings(context);
            }
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1251");
        }
    	
    }

    /**
     * Starts a memory clean whose progress and result go to the touch assistant's callback.
     */
    private static void startSpeedClean() {
        CleanRunner runner = new CleanRunner();
        TouchOptCallback callback = new TouchOptCallback();
        runner.executeWithCallback(callback);
    }

    /**
     * Shows the clean-memory toast with the value baseY minus the current available memory in MB.
     * For example, baseY 800 and 650 MB available pass 150.
     */
    public static void showRamInfo(Context context){
        float availableMemoryMb = DeviceUtils.getAvailableMemoryMb(context);
        CleanMemoryToast.create(context, 2, baseY - availableMemoryMb).show();
    }

    /**
     * Opens the red envelope assistant's main activity when its plugin is installed, and otherwise
     * opens the fallback guide page.
     */
    public static void openRedAssistant(Context context){
        try{
            if(context != null){
                if(isRedAssistantInstalled()) {
                    ComponentName componentName = new ComponentName("com.tencent.qlauncher.red.assistant", "com.tencent.qlauncher.red.assistant.ui.activity.RedAssistantMainActivity");
                    startComponent(context, componentName);
                } else{
                    launchFallbackPanel(context);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unsupported devices get a toast and nothing else. Otherwise the flashlight service is
     * started or stopped, depending on the flashlight manager's current state. The intent is
     * limited to this app's own package, so only its own service receives it. Errors while
     * starting or stopping are silently dropped.
     */
    public static void toggleFlashlight(Context context){
        try {
            if (!DeviceUtils.isFlashlightSupported(context)) {
                Toast.makeText(context, ResourceUtil.getString(context, "not_support_flashlight"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_333");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Intent intent = new Intent("com.tencent.qlauncher.flashlight.Action");
            intent.setPackage(AppConstants.packageName);
            if(FlashlightManager.getInstance().isOn()) {
                context.stopService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Apart from reading the state, this also shows the "not supported" toast on devices without a
     * flashlight, so callers polling it on such devices will show that toast.
     */
    public static boolean isFlashlightOn(Context context){
        boolean rt = false;
        try {
            if (DeviceUtils.isFlashlightSupported(context)) {
                rt = FlashlightManager.getInstance().isOn();
            } else {
                Toast.makeText(context, ResourceUtil.getString(context, "not_support_flashlight"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return rt;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void applyViewAlpha(Context context, ImageView view, int alpha, int id) {
        try {
            view.getBackground().setAlpha(alpha);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setImageAlpha(alpha);
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.mutate().setAlpha(alpha);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Animates between the small floating icon and the open panel. A forward call grows from the
     * icon's size at (iconX, iconY) to the panel size centred on screen. A reverse call swaps
     * start and end and shrinks back to the stored clickX/clickY. Example: on a 1080x1920 screen a
     * 900x1000 panel gets left (1080 - 900) / 2 = 90 and top (1920 - 1000) / 2 = 460. In
     * fullscreen mode the panel covers the whole screen at (0,0), and anyClickView is the view
     * that gets animated.
     */
    public static void animatePanel(boolean reverse, boolean autoDismiss, View anyClickView, View panelView, Animator.AnimatorListener animatorListener, float iconX, float iconY, boolean fullscreen) {
        int panelWidth, panelHeight, panelLeft, panelTop;
        if (fullscreen) {
            panelWidth = screenWidth;
            panelHeight = screenHeight;
            panelLeft = 0;
            panelTop = 0;
            panelView = anyClickView;
        } else {
        	// The local panelWidth/panelHeight hide the static fields, so the cache is accessed
        	// through the class name. It is filled once from resources and then reused.
        	if (TouchToolsHelper.panelWidth == 0) {
            	TouchToolsHelper.panelWidth = anyClickView.getContext().getResources().getDimensionPixelSize(R.dimen.openpanel_width);
            	TouchToolsHelper.panelHeight = anyClickView.getContext().getResources().getDimensionPixelSize(R.dimen.openpanel_height_other);
            }
        	
            panelWidth = TouchToolsHelper.panelWidth;
            panelHeight = TouchToolsHelper.panelHeight;
            panelLeft = (screenWidth - panelWidth) / 2;
            panelTop = (screenHeight - panelHeight) / 2;
        }

        // Both icon sizes come from the same width dimension, so the icon is treated as a square.
        int iconWidth = anyClickView.getContext().getResources().getDimensionPixelSize(R.dimen.touch_icon_sleep_width);
        int iconHeight = anyClickView.getContext().getResources().getDimensionPixelSize(R.dimen.touch_icon_sleep_width);

        if (!reverse) {
            // The icon position plus 25 px is saved before the forward run, because the reverse
            // run has no icon coordinates of its own and reads these fields.
            clickX = 25.0f + iconX;
            clickY = 25.0f + iconY;
            runPanelAnimation(anyClickView, panelView, iconWidth, iconHeight, panelWidth, panelHeight, panelLeft, panelTop, animatorListener, (int)iconX, (int)iconY, reverse, autoDismiss);
        } else {
            runPanelAnimation(anyClickView, panelView, panelWidth, panelHeight, iconWidth, iconHeight, (int) clickX, (int) clickY, animatorListener, panelLeft, panelTop, reverse, autoDismiss);
        }
    }

    /**
     * Exceptions from the scale animation are caught here, so a bad view state does not reach the
     * caller.
     */
    public static void animateIcon(boolean reverse, View anyClickView, Animator.AnimatorListener animatorListener) {
        try {
            animateIconScale(reverse, anyClickView, animatorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ValueAnimator counts from 1 to 100 and ViewAnimationUpdater turns each step into view
     * geometry between the given start and end values. Opening decelerates and closing
     * accelerates. The run takes 250 ms, or 150 ms when autoDismiss is set.
     */
    private static void runPanelAnimation(View anyClickView, View panelView, int startWidth, int startHeight, int panelWidth, int panelHeight, int panelLeft, int panelTop, Animator.AnimatorListener animatorListener, int iconLeft, int iconTop, boolean reverse, boolean autoDismiss) {
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addListener(animatorListener);
        if (!reverse) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new AccelerateInterpolator());
        }
        int duration = 250;
        if (autoDismiss) {
            duration = 150;
        }
        animator.addUpdateListener(new ViewAnimationUpdater(anyClickView, iconLeft, panelLeft, iconTop, panelTop ,startWidth, panelWidth, startHeight, panelHeight, reverse, panelView));
        animator.setDuration(duration).start();
    }

    public static void setOrigin(float x, float y) {
        originX = x;
        originY = y;
    }

    public static void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Scales, moves and fades the view between the screen centre and the origin point. The offset
     * is origin minus half the screen size. With origin (100, 300) on a 1080x1920 screen it is
     * (100 - 540, 300 - 960) = (-440, -660). Reverse grows from scale 0 at that offset to full
     * size at its resting place. Forward shrinks to 0 while moving to the offset and fading out.
     */
    private static void animateIconScale(boolean reverse, View anyClickView, Animator.AnimatorListener animatorListener) {
        if (anyClickView != null) {
            animView = anyClickView;
            int screenWidth = TouchToolsHelper.screenWidth;
            int screenHeight = TouchToolsHelper.screenHeight;
            try {
                // safeDivide rounds half the screen size to two decimals. A failure is caught, and
                // the translations from the previous run are then kept.
                startTranslationX = originX - (float)(TouchToolsHelper.safeDivide(screenWidth, 2, 2));
                startTranslationY = originY - (float)(TouchToolsHelper.safeDivide(screenHeight, 2, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        ObjectAnimator translationXAnim;
        ObjectAnimator translationYAnim;
        ObjectAnimator alphaAnim;
        AnimatorSet animSet = new AnimatorSet();
        if (reverse) {
            animSet.setInterpolator(new AccelerateInterpolator());
            scaleXAnim = ObjectAnimator.ofFloat(animView, "scaleX", 0.0f, 1.0f);
            scaleYAnim = ObjectAnimator.ofFloat(animView, "scaleY", 0.0f, 1.0f);
            translationXAnim = ObjectAnimator.ofFloat(animView, "translationX", startTranslationX, 0.0f);
            translationYAnim = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, 0.0f);
            alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", 0.0f, 1.0f);
        } else {
            animSet.setInterpolator(new DecelerateInterpolator());
            // The forward animators give only end values, so they start from the view's current
            // scale and translation. A view interrupted partway through still moves smoothly.
            scaleXAnim = ObjectAnimator.ofFloat(animView, "scaleX", 0.0f);
            scaleYAnim = ObjectAnimator.ofFloat(animView, "scaleY", 0.0f);
            translationXAnim = ObjectAnimator.ofFloat(animView, "translationX", startTranslationX);
            translationYAnim = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY);
            alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", 1.0f, 0.0f);
        }

        animSet.setDuration(200);
        animSet.playTogether(scaleXAnim, scaleYAnim, translationXAnim, translationYAnim, alphaAnim);
        if (animatorListener != null) {
            animSet.addListener(animatorListener);
        }
        // A hardware layer is set during the animation so that scale, translation and alpha
        // changes do not redraw the view each frame; BuildConstants.belowSdk11 guards setLayerType
        // on very old systems.
        if(!BuildConstants.belowSdk11 && animView != null) {
            animView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        animSet.start();
    }

    /**
     * The alpha argument is a mode rather than an alpha value: 1 dims type-1 items to half
     * opacity, and 2 restores them to full. In mode 2, type-2 items and the type-4 flashlight item
     * are refreshed through the switch panel so they show their current on/off state. Types 0 and
     * 7 are skipped. The view tag must be a TouchItemInfo whose own tag is the action name string;
     * any other tag throws, and the exception is caught.
     */
    public static void updateFastLinkAlpha(Context context, View view, int alpha) {
        if (view != null) {
            try {
                TouchItemInfo item = (TouchItemInfo) view.getTag();
                if (item.getType() == 0 || item.getType() == 7) {
                    return;
                }

                view.findViewById(R.id.open_panel_item_img);
                String actionName = (String) item.getTag();
                if (!TextUtils.isEmpty(actionName)) {
                    if (alpha == 1) {
                        if (item.getType() == 1) {
                            view.setAlpha(0.5f);
                        } else {
                            if (actionName.equals("fastlink_theme")) {
                            } else {
                            	if (actionName.equals("fastlink_redassist")) {
                            	}
                            }
                        }
                    } else if (alpha == 2) {
                        if (item.getType() == 1) {
                            view.setAlpha(1.0f);
                        } else {
                            if(actionName.equals("fastlink_theme")){
                            } else if(actionName.equals("fastlink_redassist")){
                            } else {
                                if (item.getType() == 2 || (item.getType() == 4 && item.getTag().equals("fastlink_flashlight"))) {
                                    TouchSwitchPanel.refreshItem(context, view);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to the nearest sp. For example, 50 px at
     * scaledDensity 3 is 16.67 + 0.5 = 17.17, which becomes 17.
     */
    public static int pxToSp(Context context, float pxVal){
    	int result = 0;
        try {
        	result = (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads the platform's internal status_bar_height resource id through reflection and converts
     * it to pixels. If the class or field cannot be reached, the result stays 0.
     */
    public static int getStatusBarHeight(Context context) {
    	int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object instance = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(instance).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Workspace items from the launcher data helper; the false argument is passed through
     * unchanged.
     */
    private static List getLauncherItems() {
        LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
        List items = dataHelper.getWorkspaceItems(false);
        return items;
    }

    /**
     * Keeps only shortcuts that have a title and are not hidden, wraps each with the first letter
     * of its pinyin title, and sorts them by IndexedApp's ordering. Extra items from the running
     * launcher are added to the workspace list first, so they are filtered and sorted the same
     * way. Every element must be an AppShortcutInfo, or the cast throws to the caller.
     */
    private static List getSortedAppItems() {
        List<IndexedApp> apps = new ArrayList<IndexedApp>();
        List items = getLauncherItems();
        if (items != null) {
            Launcher launcher = Launcher.getInstance();
            List<AppShortcutInfo> extraItems = null;
            if (launcher != null) {
                extraItems = ExtraItems.getExtraItems(launcher);
            }
            if (extraItems != null && !extraItems.isEmpty()) {
                items.addAll(extraItems);
            }
            Iterator iterator = items.iterator();
            while(iterator.hasNext()) {
                AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                if(item != null && item.title != null && item.title.length() != 0 && !isHiddenItem(item)){
                    // Each indexed shortcut has its new-install mark cleared here, which changes
                    // the shared item objects returned by the data helper.
                    item.isNewInstall = 0;
                    IndexedApp app = new IndexedApp();
                    app.initial = PinyinUtil.getFirstLetter(item.title.toString());
                    app.app = item;
                    apps.add(app);
                }
            }
            Collections.sort(apps);
        }
        return apps;
    }

    //获取最近使用的程序
    public static List getRecentApps() {
        // Walks the clicked-item summaries in the store's order and keeps the matching visible,
        // sorted app objects, stopping at 8. A clicked item with no visible match is skipped. If
        // an exception occurs partway, the items collected so far are returned.
        List<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
        AllAppDataHelper store = AppSectionIndex.getInstance(LauncherApp.getInstance()).getAppStore();
        try {
            List<AppShortcutInfo> clickItems = store.getClickedSummaries();
            List<IndexedApp> sortItems = getSortedAppItems();
            List<AppShortcutInfo> launchedItems = new ArrayList<AppShortcutInfo>();
            Iterator iterator = sortItems.iterator();
            while(iterator.hasNext()) {
                IndexedApp app = (IndexedApp) iterator.next();
                launchedItems.add(app.app);
            }
            Iterator clickIterator = clickItems.iterator();
            while(clickIterator.hasNext()) {
                AppShortcutInfo clickItem = (AppShortcutInfo) clickIterator.next();
                for(int i=0; i<launchedItems.size(); i++) {
                    AppShortcutInfo launchedItem = launchedItems.get(i);
                    // Type 0 items match on a non-empty package name and class name. Type 7 items
                    // match on the URI string alone. Other types never match.
                    if ((clickItem.itemType == 0 && !TextUtils.isEmpty(clickItem.packageName) && TextUtils.equals(clickItem.packageName, launchedItem.packageName) && !TextUtils.isEmpty(clickItem.className) && TextUtils.equals(clickItem.className, launchedItem.className))
                            || (clickItem.itemType == 7 && TextUtils.equals(clickItem.uriString, launchedItem.uriString))) {
                        items.add(launchedItem);
                        break;
                    }
                }
                if(items.size() == 8) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Adds an AppInfoItem for each item from getItemsOfType0 that is visible, has appType 1, has a
     * title and package, and has no folder item with the same title and package. The folder check
     * is a nested loop over all folder items, so its cost grows with items times folder items. The
     * pinyin table is loaded before the loop because getInitialLetter depends on it.
     */
    public static void addAppShortcuts(Context context, List list) {
        if (list != null && context != null) {
            try {
                LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
                List items = dataHelper.getItemsOfType0();
                PinyinUtil.loadPinyinTable(context);
                List folderItems = dataHelper.getItemsInFolders();
                for (int i = 0; i < items.size(); i++) {
                    AppShortcutInfo item = (AppShortcutInfo) items.get(i);
                    String title = item.title.toString();
                    String packageName = item.packageName;
                    long appId = item.getInstallTime();
                    int appType = item.appType;
                    boolean hasItem = false;
                    for(int j = 0; j < folderItems.size(); j++) {
                        AppShortcutInfo folderItem = (AppShortcutInfo) folderItems.get(j);
                        String folderItemTitle = folderItem.title.toString();
                        String folderItemPkgName = folderItem.packageName;
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(packageName) && folderItemTitle.equals(title) && folderItemPkgName.equals(packageName)) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!isHiddenItem(item) && !hasItem && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(packageName) && appType == 1) {
                        AppInfoItem appShortcut = new AppInfoItem();
                        appShortcut.setLabel(title);
                        appShortcut.setPackageName(packageName);
                        // Every item gets the same drawable resource as its icon, and the check
                        // below only adds items whose icon, package and label are present.
                        appShortcut.setIcon(context.getResources().getDrawable(R.drawable.touch_cantact));
                        appShortcut.setRank(0);
                        appShortcut.setUsageCount(0);
                        appShortcut.setPositionX(1);
                        appShortcut.setInitial(getInitialLetter(title));
                        appShortcut.setPositionY(0);
                        appShortcut.setAppId(appId);
                        if (appShortcut.getIcon() != null && !TextUtils.isEmpty(appShortcut.getPackageName()) && !TextUtils.isEmpty(appShortcut.getLabel())) {
                            list.add(appShortcut);
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An item is hidden when it is null, unavailable, being operated on or invisible, or when it
     * is one of the five built-in launcher entries identified by their qlauncher URIs.
     */
    private static boolean isHiddenItem(AppShortcutInfo item) {
        return item == null || item.isUnavailable || item.isOperating || !item.isVisible
                || "qlauncher://launcher_app_allApps".equals(item.uriString)
                || "qlauncher://launcher_app_cleanmemory".equals(item.uriString)
                || "qlauncher://launcher_app_flashlight".equals(item.uriString)
                || "qlauncher://launcher_app_clean_rubbish".equals(item.uriString)
                || "qlauncher://launcher_app_swap_wallpaper".equals(item.uriString);
    }

    //检查默认主题应用是否已经在文件夹中
    public static boolean hasThemeItem(String actionName){
    	// Returns true only for the theme action key, and only when some folder item carries the
    	// built-in theme URI. Any other key, or an exception, gives false.
    	boolean hasThemeItem = false;
        try {
            if (!TextUtils.isEmpty(actionName) && actionName.equals("fastlink_theme")) {
                List folderItems = LauncherDataHelper.getInstance().getItemsInFolders();
                for(int i=0; i<folderItems.size(); i++) {
                    AppShortcutInfo item = (AppShortcutInfo) folderItems.get(i);
                    String uriStr = item.uriString;
                    if (!TextUtils.isEmpty(uriStr) && "qlauncher://launcher_app_theme".equals(uriStr)) {
                        hasThemeItem = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasThemeItem;
    }

    /**
     * Returns a space when the pinyin lookup throws, so callers always receive a character.
     */
    public static char getInitialLetter(String title) {
        char initialLetter = ' ';
        try {
            initialLetter = PinyinUtil.getFirstLetter(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialLetter;
    }

    /**
     * The built-in search widget URI opens search directly. Any other shortcut goes through the
     * launcher's normal click handling with the clicked view.
     */
    public static void openItemAction(Context context, AppShortcutInfo shortcutInfo, View itemView) {
        try {
            if (TextUtils.equals("qlauncher://launcher_widget_search", shortcutInfo.uriString)) {
                LauncherSearchWidget.launchSearch(context, "from_allapp", "", 2);
            } else {
            	LauncherClickHelper clickHelper = new LauncherClickHelper();
                clickHelper.onItemClick(shortcutInfo, itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the "statusbar" binder from ServiceManager through reflection. Its interface descriptor
     * names the interface class. The first nested class of that interface supplies asInterface to
     * build a proxy, and toggleRecentApps is then called on the proxy. The listed reflection and
     * remote exceptions are printed; other exceptions reach the caller.
     */
    public static void toggleRecentTasks() {
        try {
            Class<?> forName = Class.forName("android.os.ServiceManager");
            IBinder service = (IBinder) forName.getMethod("getService", String.class).invoke(forName, "statusbar");
            forName = Class.forName(service.getInterfaceDescriptor());
            Class<?>[] classes = forName.getClasses();
            Method asInterface = classes[0].getMethod("asInterface", IBinder.class);
            Object statusBarObj = asInterface.invoke(null, service);

            Method toggleRecentApps = forName.getMethod("toggleRecentApps");
            toggleRecentApps.setAccessible(true);
            toggleRecentApps.invoke(statusBarObj);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A click counts as a double click when it lands 1–499 ms after the recorded click time. Only
     * a single click updates that time. For example, clicks at 1000, 1300 and 1600 ms give false,
     * true, false: the second one leaves the time at 1000, so the third is 600 ms after it.
     */
    public static boolean isDoubleClick(){
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;
        if (0 < diff && diff < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * The toast is created once, with the first context and duration passed in; later calls only
     * change its text. Removing the pending hide task before posting it again means it runs 2000
     * ms after the most recent message, not after the first.
     */
    public static void showToast(Context context, String msg, int time) {
        try {
            if (!TextUtils.isEmpty(msg) && context != null) {
                mainHandler.removeCallbacks(hideToastTask);
                if (toast == null) {
                    toast = Toast.makeText(context, msg, time);
                }
                toast.setText(msg);
                toast.show();
                mainHandler.postDelayed(hideToastTask, 2000);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 一键锁屏，未安装时提示安装插件
     */
    public static void openOneKeyLock(final Context context, boolean reportDai) {
        // When the lock activity resolves, the pending over-install flag is cleared and the
        // activity starts. Otherwise the lock package is copied from assets into a private "lock"
        // directory and installed, either straight away or through a confirmation dialog when
        // reportDai is true. The dialog uses the update title and button when the over-install
        // flag is set.
        try {
            ComponentName componentName = new ComponentName("com.tencent.qlauncher.lite.onekeylock", "com.tencent.qlauncher.lite.onekeylock.LockerActivity");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(componentName);
            List<ResolveInfo> resolveInfoList = PackageManagerUtils.queryActivities(context, intent, 0);
            if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                if (SettingsCloudManager.getInstance().miscHandler.hasKey("key_lock_over_install")
                        && SettingsCloudManager.getInstance().miscHandler.getBoolean("key_lock_over_install")) {
                    SettingsCloudManager.getInstance().miscHandler.putBoolean("key_lock_over_install", false);
                }
                LauncherApp.getInstance().startActivitySafely(intent);
            } else {
                File lockerApkDir = context.getDir("lock", Context.MODE_PRIVATE);
                // First removes write permission for everyone, then gives it back to the owner
                // only, so only this app can write into the directory.
                lockerApkDir.setWritable(false, false);
                lockerApkDir.setWritable(true, true);
                final File lockerApkFile = new File(lockerApkDir, "lock");
                // The asset is copied only when the file is missing, so an existing file is reused
                // as it is on later calls.
                if (!lockerApkFile.exists()) {
                    try {
                        lockerApkFile.createNewFile();
                        FileUtils.writeStreamToFile(FileUtils.openAssetStream(LauncherApp.getInstance(), "lock"), lockerApkFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Mode 604 gives the owner read and write and other users read access, so the
                // install step can read the file from this private directory.
                DeviceUtils.runShellCommand(new String[]{"chmod", "604", lockerApkFile.getAbsolutePath()});
                if (reportDai) {
                    final TitleMessageDialog dialog = new TitleMessageDialog(Launcher.getInstance(),
                            context.getString(R.string.one_key_lock), context.getString(R.string.one_key_lock_msg), true);
                    dialog.setRightButtonBlueText(1);
                    dialog.setRightButtonText(R.string.one_key_lock_activce);
                    if (SettingsCloudManager.getInstance().miscHandler.hasKey("key_lock_over_install")
                            && SettingsCloudManager.getInstance().miscHandler.getBoolean("key_lock_over_install")) {
                        dialog.setTitle(R.string.one_key_lock_update);
                        dialog.setRightButtonText(R.string.one_key_lock_btn_update);
                    }
                    // The dialog's positive button is handled by a listener that holds both the
                    // dialog and the package file.
                    dialog.setPositiveListener(new FileActionListener(dialog, lockerApkFile));
                    dialog.show();
                } else {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1113");
                    FileUtils.startInstallIntent(context, lockerApkFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 红包助手插件名称
     */
    private static final String redPluginPkgName = "com.tencent.qlauncher.red.assistant";

    /**
     * 判断红包助手插件是否已安装
     * @return
     */
    private static boolean isRedAssistantInstalled() {
        // The plugin install manager singleton is fetched before its static installed check. Any
        // exception during the check gives false.
        boolean isInstalled = false;
        try {
            PluginInstallManager.getInstance();
            isInstalled = PluginInstallManager.isInstalled(redPluginPkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 拉起一个兜底的界面
     *
     * @param context 调用startActivity 的context
     */
    private static void launchFallbackPanel(Context context){
    	// Opens guide index page 4 with an empty intent. Exceptions are printed and ignored.
    	try{
    		if (context != null) {
    			final Intent intent = new Intent();
    			GuideRouter.openIndex(context, 4, intent);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * 查找红包助手的图标，找不到时弹窗提示
     * @param context
     * @param packageName
     */
    public static AppShortcutInfo findOrPromptRedAssistant(Context context, String packageName){
        // Returns the first launcher item found for the package key. If there is none, it shows a
        // one-button tip dialog and returns null. If the first item is not an AppShortcutInfo, the
        // cast throws, the exception is caught, and null is returned without the dialog.
        AppShortcutInfo appShortcutInfo = null;
        try {
            if (context != null && !TextUtils.isEmpty(packageName)) {
                LauncherManagerRefined launcherManager = LauncherApp.getInstance().getLauncherManager();
                List<ItemInfo> items = launcherManager.findItemsByKey(packageName);
                if ((items != null) && !items.isEmpty()) {
                    ItemInfo info = items.get(0);
                    if (info != null) {
                        appShortcutInfo = (AppShortcutInfo) info;
                    }
                }
                if (appShortcutInfo != null) {
                	return appShortcutInfo;
                }
                Resources resources = context.getResources();
                String title = resources.getString(R.string.no_redassist_title);
                String message = resources.getString(R.string.no_redassist_content);
                String ok = resources.getString(R.string.no_redassist_ok);
                final TipDialog dlg = new TipDialog(context, title, message, true);
                dlg.setOneButtonText(ok);
                dlg.setPositiveListener(new DismissLauncherListener(dlg));
                dlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appShortcutInfo;
    }

    /**
     * 是否支持SM序列手机
     * @return
     */
    public static boolean isSmDevice() {
        // True when the device utilities report a touch device or a smart device, or when the
        // model name contains "sm" or "SM". Each check can only set the result to true, never back
        // to false.
        boolean ret = false;
        String devicesModel = DeviceUtils.getDeviceModel();
        if (DeviceUtils.isTouchDevice()) {
            ret = true;
        }
        if (DeviceUtils.isSmartDevice()) {
            ret = true;
        } else if (!TextUtils.isEmpty(devicesModel) && (devicesModel.contains("sm") || devicesModel.contains("SM"))) {
            ret = true;
        }
        return ret;
    }

    /**
     * 手机是否支持touch助手
     * @return
     */
    public static boolean isSupportedDevice() {
        // Supported only when the device passes the RAM check and runs API 21 (Lollipop) or newer.
        boolean supported = false;
        int currentAPI = Build.VERSION.SDK_INT;
        boolean hasEnoughMemory = DeviceUtils.hasRamSupport();
        if (hasEnoughMemory && currentAPI >= Build.VERSION_CODES.LOLLIPOP) {
            supported = true;
        }
        return supported;
    }

    
    /**
     * Installed means the package info lookup returned a value. A NameNotFoundException gives
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
    	boolean isInstalled = false;
    	try {
			PackageInfo packageInfo = PackageManagerUtils.getPackageInfo(context, packageName, 0);
			if(packageInfo != null) {
				isInstalled = true;
			}
		} catch (NameNotFoundException e) {
			
		}
    	return isInstalled;
    }

    /**
     * 相除后保留两位小数（四舍五入）
     * @param v1 被除数
     * @param v2 除数
     * @param scale 未使用
     * @return 相除后的结果
     */
    public static double safeDivide(double v1, double v2, int scale) {
        // The operands go through Double.toString so BigDecimal uses their shortest decimal form,
        // not the exact binary value. The quotient is then rounded half-up to two places. For
        // example, 1081/2 gives 540.50 and 1/3 gives 0.33. A zero divisor throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    /**
     * Starts the plugin through the plugin manager. A null context is ignored and failures are
     * printed.
     */
    private static void startYiyaPlugin(Context context){
    	if(context != null){
    		try{
    			PluginManager.get().startPlugin(context, "com.tencent.wehome.yiya");
    		} catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }

    /**
     * 拉起动画
     * @param view
     * @param animatorListener
     */
    public static void postAnimation(View view, Animator.AnimatorListener animatorListener) {
        // Posts to the main looper so the animation runnable runs on the UI thread even when the
        // caller is on another thread.
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new AnimatorListenerRunnable(view, animatorListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and releases each speed-up animator set that is still referenced. A set that is
     * null, because it was never started or was already cancelled, is skipped.
     */
    public static void cancelAnimations() {
        try{
            if(shrinkAnimSet != null) {
                shrinkAnimSet.cancel();
                shrinkAnimSet = null;
            }

            if(growAnimSet != null) {
                growAnimSet.cancel();
                growAnimSet = null;
            }
            
            if(rotateAnimSet != null) {
                rotateAnimSet.cancel();
                rotateAnimSet = null;
            }
            
            if(moveAnimSet != null) {
                moveAnimSet.cancel();
                moveAnimSet = null;
            }
            
            if(pulseAnimSet != null) {
                pulseAnimSet.cancel();
                pulseAnimSet = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Idle means none of the five sets exists and is running. If an exception occurs while
     * checking, sets not yet checked count as idle.
     */
    public static boolean isAnimationIdle() {
        boolean isShrinkIdle = true;
        boolean isGrowIdle = true;
        boolean isRotateIdle = true;
        boolean isMoveIdle = true;
        boolean isPulseIdle = true;
        try {
        	if(shrinkAnimSet != null && shrinkAnimSet.isRunning()) {
        		isShrinkIdle = false;
        	}
        	
            if(growAnimSet != null && growAnimSet.isRunning()) {
                isGrowIdle = false;
            }
            
            if(rotateAnimSet != null && rotateAnimSet.isRunning()) {
            	isRotateIdle = false;
            }
            
            if(moveAnimSet != null && moveAnimSet.isRunning()) {
            	isMoveIdle = false;
            }
            
            if(pulseAnimSet != null && pulseAnimSet.isRunning()) {
            	isPulseIdle = false;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
        return isShrinkIdle && isGrowIdle && isRotateIdle && isMoveIdle && isPulseIdle;
    }

    /**
     * Plays the speed-up effect on four child views, all timed from the moment this is called. whiteView
     * shrinks over 0–300 ms and grows back over 3300–3500 ms. blackView fades, tilts and drifts, then
     * leaves upward at 3000 ms. circleView spins 20 turns (7200 degrees) between 300 and 3200 ms. The
     * listener passed in is tied to bgView's final fade-out.
     */
    private static void startSpeedAnimation(View panelView, Animator.AnimatorListener listener) {
        try {
            View whiteView = panelView.findViewById(R.id.speed_white);
            View bgView = panelView.findViewById(R.id.speed_bg);
            View blackView = panelView.findViewById(R.id.speed_black);
            View circleView = panelView.findViewById(R.id.speed_circle);

            // Only whiteView starts visible. The other three are shown later by the listeners attached
            // below.
            whiteView.setVisibility(View.VISIBLE);
            // The other three views stay gone until the listeners below reveal them at their
            // stages.
            bgView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);

            ObjectAnimator scaleX1, scaleY1, scaleX, scaleY, scaleX3,
                alpha, alpha3, alpha4 = null;

            //收缩
            shrinkAnimSet = new AnimatorSet();
            scaleX1 = ObjectAnimator.ofFloat(whiteView, "scaleX", 1.0f, 0.0f);
            scaleY1 = ObjectAnimator.ofFloat(whiteView, "scaleY", 1.0f, 0.0f);
            shrinkAnimSet.setDuration(300); //300
            shrinkAnimSet.setInterpolator(new AccelerateInterpolator());
            shrinkAnimSet.playTogether(scaleX1, scaleY1);
            shrinkAnimSet.start();
            // When the shrink ends, ShowTwoViewsListener receives bgView and blackView, the two
            // views the later stages animate.
            shrinkAnimSet.addListener(new ShowTwoViewsListener(bgView, blackView));

            //弹开
            growAnimSet = new AnimatorSet();
            scaleX = ObjectAnimator.ofFloat(whiteView, "scaleX", 0.0f, 1.0f);
            scaleY = ObjectAnimator.ofFloat(whiteView, "scaleY", 0.0f, 1.0f);
            growAnimSet.setDuration(200); //200
            growAnimSet.setInterpolator(new DecelerateInterpolator());
            growAnimSet.setStartDelay(3300); //3300
            growAnimSet.playTogether(scaleX, scaleY);
            growAnimSet.start();
            // When whiteView grows back at 3300 ms, HidePanelViewsListener receives all four child
            // views and the panel.
            growAnimSet.addListener(new HidePanelViewsListener(whiteView, bgView, blackView, circleView, panelView));

            //放大缩小
            pulseAnimSet = new AnimatorSet();
            scaleX = ObjectAnimator.ofFloat(bgView, "scaleX", 0.0f, 1.1f, 1.0f);
            scaleY = ObjectAnimator.ofFloat(bgView, "scaleY", 0.0f, 1.1f, 1.0f);
            pulseAnimSet.setDuration(500);
            pulseAnimSet.setInterpolator(new OvershootInterpolator());
            pulseAnimSet.playTogether(scaleX, scaleY);
            pulseAnimSet.start();

            scaleX = ObjectAnimator.ofFloat(bgView, "scaleX", 1.0f, 1.1f);
            scaleY = ObjectAnimator.ofFloat(bgView, "scaleY", 1.0f, 1.1f);
            pulseAnimSet.setDuration(200);
            pulseAnimSet.setStartDelay(3000); //3000
            pulseAnimSet.setInterpolator(new DecelerateInterpolator());
            pulseAnimSet.playTogether(scaleX, scaleY);
            pulseAnimSet.start();

            scaleX = ObjectAnimator.ofFloat(bgView, "scaleX", 1.1f, 0.0f);
            scaleY = ObjectAnimator.ofFloat(bgView, "scaleY", 1.1f, 0.0f);
            alpha3 = ObjectAnimator.ofFloat(bgView, "alpha", 1.0f, 0.0f);
            pulseAnimSet.setDuration(300);
            pulseAnimSet.setStartDelay(3200); //3200
            pulseAnimSet.setInterpolator(new AccelerateInterpolator());
            pulseAnimSet.playTogether(scaleX, scaleY, alpha3);
            pulseAnimSet.start();
            // The caller's listener is attached to bgView's last alpha fade, so it fires when the
            // final fade-out of the background finishes.
            if (listener != null)
                alpha3.addListener(listener);

            //闪光移动
            moveAnimSet = new AnimatorSet();
            // blackView fades in during 0–300 ms, tilts 45 degrees during 300–500 ms, drops 15 px
            // during 500–1300 ms, drifts to 19 px during 1300–3000 ms, and then moves up to -140
            // px during 3000–3200 ms.
            alpha = ObjectAnimator.ofFloat(blackView, "alpha", 0.0f, 1.0f);
            alpha.setDuration(300);
            alpha.setInterpolator(new AccelerateInterpolator());

            scaleX1 = ObjectAnimator.ofFloat(blackView, "rotation", 0.0f, 45.0f);
            scaleX1.setDuration(200);
            scaleX1.setStartDelay(300); //300
            scaleX1.setInterpolator(new DecelerateInterpolator());
            // When the tilt starts or ends, ShowViewListener receives circleView.
            scaleX1.addListener(new ShowViewListener(circleView));

            alpha3 = ObjectAnimator.ofFloat(blackView, "translationY", 0.0f, 15.0f);
            alpha3.setDuration(800);
            alpha3.setStartDelay(500); //500
            alpha3.setInterpolator(new DecelerateInterpolator());

            alpha4 = ObjectAnimator.ofFloat(blackView, "translationY", 15.0f, 19.0f);
            alpha4.setDuration(1700);
            alpha4.setStartDelay(1300); //1300
            alpha4.setInterpolator(new AccelerateInterpolator());

            scaleX3 = ObjectAnimator.ofFloat(blackView, "translationY", 19.0f, -140f);
            scaleX3.setDuration(200);
            scaleX3.setStartDelay(3000); //3000
            scaleX3.setInterpolator(new AccelerateInterpolator());
            // When blackView moves up, MoveOutListener receives both blackView and circleView.
            scaleX3.addListener(new MoveOutListener(blackView, circleView));

            moveAnimSet.playTogether(alpha, scaleX1, alpha3, alpha4, scaleX3);
            moveAnimSet.start();

            //闪电旋转
            rotateAnimSet = new AnimatorSet();
            // circleView fades in during 300–1700 ms and fades out during 2800–3200 ms, while
            // spinning with acceleration.
            alpha = ObjectAnimator.ofFloat(circleView, "alpha", 0.0f, 1.0f);
            alpha.setDuration(1400);
            alpha.setStartDelay(300); //300
            alpha.setInterpolator(new AccelerateInterpolator());

            alpha3 = ObjectAnimator.ofFloat(circleView, "alpha", 1.0f, 0.0f);
            alpha3.setDuration(400);
            alpha3.setStartDelay(2800); //2800
            alpha3.setInterpolator(new AccelerateInterpolator());

            alpha4 = ObjectAnimator.ofFloat(circleView, "rotation", 0.0f, 7200.0f);
            alpha4.setDuration(2900); //2900
            alpha4.setStartDelay(300); //300
            alpha4.setInterpolator(new AccelerateInterpolator());

            rotateAnimSet.playTogether(alpha, alpha3, alpha4);
            rotateAnimSet.start();
            // When the rotation set finishes, CircleFadeListener receives circleView.
            rotateAnimSet.addListener(new CircleFadeListener(circleView));
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static void reportStatistic() {
    	Statistics.logAction("QLAUNCHER_WIFI_COUNT_1291");
    }

    /**
     * 判断设备是否支持全局悬浮窗
     * @return
     */
    public static boolean isFloatViewEnabled(){
        // Returns the device flag set by the device utilities; it is not computed here.
        return DeviceUtils.isFloatViewSupported;
    }

    /**
     * 用户双击/长按时，进行相应功能的操作
     */
    public static void onFloatViewTriggered(Context context, Boolean isDoubleClick){
    	// The action comes from the launcher setting for double click or long click, using that
    	// setting's default when unset. Ids 0–7 and 16 run their action and return; 0 does
    	// nothing. Ids 8–15 resolve a classified system app component and start it. Unknown ids,
    	// or categories with no component, show a "not supported" toast. A null isDoubleClick
    	// fails to unbox and the exception is caught.
    	try{
    		ComponentName componentName = null;
    		int id = -1;
    		if (isDoubleClick) {
    			id = SettingsCloudManager.getInstance().launcherHandler.getInt("key_open_floatview_doubleclick", FloatViewSettingView.DEFAULT_DOUBLE_CLICK);
    		} else {
    			id = SettingsCloudManager.getInstance().launcherHandler.getInt("key_open_floatview_longclick", FloatViewSettingView.DEFAULT_LONG_CLICK);
    		}
			switch (id) {
			case 0:
				return;
			case 1:
				FloatViewService.getInstance().onTriggered(isDoubleClick);
				return;
			case 2:
				toggleRecentTasks();
				return;
			case 3:
				toggleFlashlight(context);
				return;
			case 4:
                startSpeedClean();
                // Besides the clean, message 1007 is sent to the float view service's handler
                // after 3000 ms.
                FloatViewService.getInstance().handler.sendEmptyMessageDelayed(1007, 3000);
				return;
			case 5:
				openOneKeyLock(context, false);
				return;
			case 6:
				GuideRouter.routeGuide(context.getApplicationContext(), ResolveGuide.GUIDE_FROM_ALL_APP_FROM_TOUCH_ASSIST);
				return;
			case 7:
				performGoBack(context);
				return;
			case 8:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.CALCULATOR);
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_1200");
				break;
			case 9:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.CLOCK);
				break;
			case 10:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.CALENDAR);
				break;
			case 11:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.CAMERA);
				break;
			case 12:
				ComponentName galleryComponent = ClassifyManager.getInstance().getComponentByType(AppType.GALLERY);
				componentName = galleryComponent;
				// On the listed model, the gallery component named here replaces the classified
				// one, but only when it is an exported activity of a system app. Otherwise the
				// classified gallery is kept.
				if(DeviceUtils.getDeviceModel().contains("SM-N9108V")) {
					componentName = new ComponentName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.GalleryActivity");
					ActivityInfo ainfo = PackageUtils.getExportedActivityInfo(componentName);
					if(ainfo == null || !PackageUtils.isSystemApp(ainfo.applicationInfo.packageName)) {
						componentName = galleryComponent;
					}
				}
				break;
			case 13:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.PHONE);
				break;
			case 14:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.PEOPLE);
				break;
			case 15:
				componentName = ClassifyManager.getInstance().getComponentByType(AppType.MESSAGE);
				break;
			case 16:
				//不支持全局截屏
				if(!isMediaProjectionSupported(context)) {
					Toast.makeText(context, "暂不支持该功能", 1000).show();
					return;
				}

				// Same screenshot path as the fast-link action: create the capture helper once,
				// then open the cut-screen activity in a new task.
				if(FloatViewService.screenCapture == null) {
					FloatViewService.screenCapture = new ScreenCapture();
				}
				Intent it = new Intent(context, CutScreenActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				return;
			default:
				break;
			}
			if (componentName != null) {
				startComponent(context, componentName);
			} else {
                Toast.makeText(context, "暂时不支持该功能", 500).show();
			}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
}
