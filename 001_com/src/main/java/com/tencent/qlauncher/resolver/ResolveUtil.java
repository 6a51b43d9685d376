/*
 * Static helpers that decide whether this app is the default home by reading the default home
 * component, and that build the intent used to let the user change it. They also track the entry
 * point a set-default flow started from. setDefaultLauncherAuto stores the ResolveGuide name in
 * miscHandler and starts ResolverWindowManager. Later, checkResolver finds that name, checks the
 * default again, notifies the listener and reports success through handleDialogFrom, which then
 * clears the name. lastResolveTrace keeps a short text of the last branch taken or error caught.
 */
package com.tencent.qlauncher.resolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.resolver.config.RomConfigManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;

/**
 * Set-as-default-home helpers: which home is the default, the intent that lets the user choose
 * this launcher (the system chooser or the ROM's own settings page, see RomConfigManager), and
 * the guide entry point (ResolveGuide) the flow was started from, kept in the misc settings so
 * the success can be reported once this launcher has become the default.
 */
public final class ResolveUtil {
    /**
     * Key in the misc settings that holds the ResolveGuide enum name. An empty or null value means
     * no flow is pending.
     */
    private static final String KEY_DIALOG_FROM = "show_resolver_dialog_from_str";

    /** The app store's download service, bound for the store's own set-default support. */
    static IInterface downloadService;
    /**
     * A single listener, replaced by each setResolveListener call. checkResolver notifies it when
     * a flow ends with this launcher as the default.
     */
    static SetDefaultListener listener;
    /**
     * Diagnostic text, starting empty. makeResolverIntent, resetDefaultLauncher and
     * handleDialogFrom overwrite it.
     */
    private static String lastResolveTrace = "";

    /** Set once the second guide has been scheduled for a bound service. */
    boolean delayScheduled = false;
    /**
     * Bound to the main looper, so messages posted through it run on the UI thread.
     */
    final MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    public static void setResolveListener(SetDefaultListener l) {
        listener = l;
    }

    private static String ownPackage(Context context) {
        // Falls back to the application instance when context is null, so the result is this app's
        // package name either way.
        return (context != null ? context : LauncherApp.getInstance()).getPackageName();
    }

    /**
     * The default home's package, or null when none is set (the system then shows its chooser,
     * which resolves to the package "android").
     */
    private static String defaultHomePackage() {
        ComponentName component = HomeActivityUtil.getDefaultHomeComponent();
        if (component == null || "android".equals(component.getPackageName())) {
            return null;
        }
        return component.getPackageName();
    }

    /**
     * Whether the given package (this launcher's when null) is the default home.
     */
    public static boolean isDefaultLauncher(Context context, String packageName) {
        // Example: with packageName null or "", pkg becomes this app's package. If no default is
        // set, defaultHomePackage returns null and TextUtils.equals yields false.
        String pkg = TextUtils.isEmpty(packageName) ? ownPackage(context) : packageName;
        return TextUtils.equals(pkg, defaultHomePackage());
    }

    /**
     * Like isDefaultLauncher, but any of this launcher's editions counts.
     */
    public static boolean isDefaultLauncherLoose(Context context, String packageName) {
        // HomeActivityUtil is asked only when the exact package check fails.
        return isDefaultLauncher(context, packageName) || HomeActivityUtil.isOwnLauncherDefault();
    }

    /** Whether some home app is the default, so the system does not ask on a Home press. */
    public static boolean isHomeDefault(Context context) {
        return defaultHomePackage() != null;
    }

    /** Whether no home app is the default yet. */
    public static boolean isAndroidDefaultHome() {
        return defaultHomePackage() == null;
    }

    /**
     * Whether the intent (Home when null) resolves to one activity without asking the user.
     */
    public static boolean hasResolvedActivity(Context context, Intent intent) {
        if (intent == null) {
            // With no intent given, a plain Home intent is built, so the check asks whether Home
            // would open a single activity.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
        }
        ResolveInfo info = PackageManagerUtils.resolveActivity(context, intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits resolution to activities in the default category. A result in
        // package "android" is the chooser, meaning there are several candidates and no
        // preference.
        return info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName);
    }

    public static boolean isNubiaV4() {
        // Both the manufacturer and the ROM version from RomConfigManager must match, ignoring
        // case.
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER) && "V4".equalsIgnoreCase(RomConfigManager.getInstance().getRomVersion());
    }

    /**
     * Drops this launcher's own preferred-home entry when it is not the default, so the next Home
     * press asks again instead of going to a stale choice.
     */
    public static void resetDefaultLauncher(Context context) {
        // Does nothing for a null context or when this launcher already is the default, so a
        // chosen default is never cleared here.
        if (context == null || isDefaultLauncher(context, null)) {
            return;
        }
        try {
            // Any exception is recorded in lastResolveTrace instead of propagating to the caller.
            context.getPackageManager().clearPackagePreferredActivities(ownPackage(context));
        } catch (Exception e) {
            lastResolveTrace = "reset:" + e;
        }
    }

    /**
     * The intent that lets the user pick this launcher: the ROM's default-app page when the ROM
     * config names one, the current default home's details page (to clear its default) or the
     * app list when the config asks for those, and otherwise Home itself, which shows the system
     * chooser. Float tip extras of the config go along for ResolverWindowManager.
     */
    public static Intent makeResolverIntent(Context context, RomConfigManager config, boolean isAndroidDefault) {
        Intent intent;
        // Read once up front; only the details branch uses it.
        String defaultPkg = defaultHomePackage();
        // Branches are tried in order and the first match wins. A config naming both package and
        // class beats the details page, which beats the app list, which beats plain Home. A null
        // config always falls through to Home.
        if (config != null && config.isSetComponent() && !TextUtils.isEmpty(config.getPackageName())
                && !TextUtils.isEmpty(config.getClassName())) {
            intent = new Intent();
            intent.setComponent(new ComponentName(config.getPackageName(), config.getClassName()));
            lastResolveTrace = "component:" + config.getPackageName() + "/" + config.getClassName();
        } else if (config != null && config.isEnterDetail() && !isAndroidDefault && defaultPkg != null) {
            // The details branch needs isEnterDetail, isAndroidDefault false and a current default
            // other than the chooser. For example, with default home package p the intent data is
            // package:p.
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + defaultPkg));
            lastResolveTrace = "detail:" + defaultPkg;
        } else if (config != null && config.isEnterAppManage()) {
            intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            lastResolveTrace = "manage";
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            lastResolveTrace = "home:" + isAndroidDefault;
        }
        // The float tip extras are added whichever target was chosen above.
        if (config != null && config.isFloatEnable()) {
            intent.putExtra("key_float_tips_enable", true);
            intent.putExtra("key_float_tips_type", config.getFloatType());
            intent.putExtra("key_float_tips_location", config.getFloatLocation());
        }
        // NEW_TASK lets the intent be started from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getLastResolveTrace() {
        return lastResolveTrace;
    }

    /**
     * Starts the set-default flow from the given entry point (none when null), unless this
     * launcher already is the default.
     */
    public static void setDefaultLauncherAuto(ResolveGuide from) {
        Context context = LauncherApp.getInstance();
        // Returns early when this launcher already is the default, so no entry point is stored and
        // no click is logged.
        if (isDefaultLauncher(context, null)) {
            return;
        }
        if (from != null) {
            // The enum name is stored so that handleDialogFrom can turn it back into a guide with
            // valueOf.
            SettingsCloudManager.getInstance().miscHandler.putString(KEY_DIALOG_FROM, from.name());
            if (from.mClickKeyCode != null) {
                // Logs the same click action that reportClick would.
                Statistics.logAction(from.mClickKeyCode);
            }
        }
        ResolverWindowManager.start(context);
    }

    /**
     * Entry points that may set the default without asking (a rooted phone) do it silently; here
     * the user is asked, and only when showUi is set.
     */
    public static void setDefaultLauncher(ResolveGuide from, boolean showUi) {
        // With showUi false, nothing happens here.
        if (showUi) {
            setDefaultLauncherAuto(from);
        }
    }

    /**
     * The second guide, once the app store's service is bound: the chooser is opened.
     */
    final void showSecondGuideDialog(Context context) {
        ResolverWindowManager.start(context);
    }

    public static String getDialogFrom() {
        return SettingsCloudManager.getInstance().miscHandler.getString(KEY_DIALOG_FROM);
    }

    public static void clearDialogFrom() {
        SettingsCloudManager.getInstance().miscHandler.putString(KEY_DIALOG_FROM, null);
    }

    /**
     * Reports the success for the entry point the flow was started from, then forgets it.
     */
    public static void handleDialogFrom() {
        String from = getDialogFrom();
        if (!TextUtils.isEmpty(from)) {
            try {
                // valueOf throws IllegalArgumentException for a name that matches no constant. The
                // name is then recorded in the trace, and it is still cleared below.
                reportSuccess(ResolveGuide.valueOf(from));
            } catch (IllegalArgumentException e) {
                lastResolveTrace = "from:" + from;
            }
        }
        // Clearing runs whether or not a report was made, so each stored entry point is reported
        // at most once.
        clearDialogFrom();
    }

    public static void reportClick(ResolveGuide from) {
        // A guide without a click key code logs nothing.
        if (from != null && from.mClickKeyCode != null) {
            Statistics.logAction(from.mClickKeyCode);
        }
    }

    public static void reportSuccess(ResolveGuide from) {
        // A guide without a success key code logs nothing.
        if (from != null && from.mSuccessKeyCode != null) {
            Statistics.logAction(from.mSuccessKeyCode);
        }
    }

    /**
     * Back on the desktop after a Home press: the floating tips go, and a flow that ended with
     * this launcher as the default is reported.
     */
    public static void checkResolver() {
        // Popups are dismissed on every call, before and regardless of the default check.
        PopupManager.getInstance().dismissPopup();
        // Both conditions must hold: an entry point is pending and this launcher is now the
        // default. Otherwise the stored name stays for a later call.
        if (!TextUtils.isEmpty(getDialogFrom()) && isDefaultLauncher(LauncherApp.getInstance(), null)) {
            if (listener != null) {
                listener.notifySetDefaultSuccess();
            }
            handleDialogFrom();
        }
    }
}
