/*
 * Gives each feature module running inside the launcher's one accessibility service a common base.
 * A module uses that service as its Context, receives lifecycle calls, commands and events from
 * the dispatcher, and calls back into the service for the active window's root node, global
 * actions and service-info updates. Events are filtered by the package names a module lists in
 * getAllowedPackages. Static helpers check whether the service is listed as enabled in secure
 * settings and open the accessibility settings screen, falling back to the general settings screen
 * and then to a toast.
 */
package com.tencent.qlauncher.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

public abstract class AccessibilityModule extends ContextWrapper {

    /**
     * The hosting service, also handed to super so the module's Context calls go to it; the
     * methods below check it for null before calling through it.
     */
    private final LauncherAccessibilityService service;
    private boolean legacyMode = false;

    public AccessibilityModule(LauncherAccessibilityService service) {
        super(service);
        this.service = service;
        // True when the app targets an SDK older than Eclair; only onCommand reads it.
        legacyMode = getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Called through the dispatcher from the service's onCreate, so it runs before onCreateModule,
     * which waits for onServiceConnected.
     */
    public void onConnected() {
    }

    public void onShutdown() {
    }

    public int onCommand(Intent intent, int flags, int startId) {
        // The dispatcher ignores this return value.
        return legacyMode ?
                0 :
                1;
    }

    /**
     * Called once the system has bound the service (onServiceConnected); the default does nothing.
     */
    protected void onCreateModule() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final AccessibilityNodeInfo getRootNode() {
        AccessibilityNodeInfo info;
        try {
            // Null is returned at or below Jelly Bean, with no service, or if the call throws, so
            // callers must always check for null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && service != null) {
                info = service.getRootInActiveWindow();
            } else {
                info = null;
            }
        } catch (Throwable e) {
            info = null;
        }
        return info;
    }


    /**
     * Forwards to the service, which merges this request into the current info rather than
     * replacing it.
     */
    public final void updateServiceInfo(AccessibilityServiceInfo asi) {
        if (service != null) {
            service.updateServiceInfo(asi);
        }
    }

    public abstract void onAccessibilityEvent(AccessibilityEvent event);

    /**
     * Returning null or an empty array means the dispatcher never passes this module any event.
     */
    public abstract String[] getAllowedPackages();

    /**
     * Exact, case-sensitive match: with {"a.b"}, "a.b" gives true and "A.B" gives false. A null or
     * empty name, a null list, or an exception from getAllowedPackages all give false.
     */
    public final boolean isPackageAllowed(String packageName) {
        boolean flag = false;
        try {
            String packageNames[] = getAllowedPackages();
            if (!TextUtils.isEmpty(packageName) && packageNames != null) {
                for (int i = 0; i < packageNames.length; i++) {
                    if (packageName.equals(packageNames[i])) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void performGlobalActionById(int id) {
        // Does nothing at or below Jelly Bean or without a service, and swallows any error, so
        // callers get no sign of failure.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && service != null) {
                service.performGlobalAction(id);
            }
        } catch (Throwable t) {
        }
    }

    private static void openSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context; CLEAR_TASK opens the screen in a
        // fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true only when a settings activity was launched; a null context returns false
     * without a toast.
     */
    public static boolean openAccessibilitySettingsOrToast(Context context) {
        boolean flag = false;
        if (context != null) {
            // Loaded once up front because both fallback branches may show it.
            String s = context.getResources().getString(R.string.touch_service_toast);
            if (hasAccessibilitySettings(context)) {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    flag = true;
                } catch (Exception e) {
                    // If the accessibility screen resolves but fails to start, general settings
                    // are tried next, and the toast is the last resort.
                    if (hasSettingsActivity(context)) {
                        openSettings(context);
                        flag = true;
                    } else {
                        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (hasSettingsActivity(context)) {
                openSettings(context);
                flag = true;
            } else {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
        return flag;
    }

    private static boolean hasSettingsActivity(Context context) {
        boolean flag;
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // resolveActivity returns null when no installed activity handles the intent.
        flag = context != null && context.getPackageManager() != null && context.getPackageManager().resolveActivity(intent, 0) != null;
        return flag;
    }

    /**
     * Returns false if the accessibility settings screen cannot be resolved, the secure setting is
     * missing, or anything throws.
     */
    public static boolean isServiceEnabled(Context context) {
        boolean flag = false;
        try {
            if (hasAccessibilitySettings(context)) {
                // The enabled list holds "package/class" entries, so this builds the same form for
                // this app's service.
                String langString = context.getPackageName() + "/" + LauncherAccessibilityService.class.getCanonicalName();
                TextUtils.SimpleStringSplitter simplestringsplitter = new TextUtils.SimpleStringSplitter(':');
                // The value is a colon-separated list, e.g. "p/A:p/B" is split into "p/A" and
                // "p/B".
                String s = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
                if (s != null) {
                    simplestringsplitter.setString(s);
                    do {
                        if (!simplestringsplitter.hasNext()) {
                            break;
                        }
                        // Case-insensitive, so an entry differing from ours only in letter case
                        // still counts as enabled.
                        if (simplestringsplitter.next().equalsIgnoreCase(langString)) {
                            flag = true;
                            break;
                        }
                    } while (true);
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private static boolean hasAccessibilitySettings(Context context) {
        boolean flag;
        Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Used as the gate for both opening the accessibility screen and reading the enabled list.
        flag = context.getPackageManager() != null && context.getPackageManager().resolveActivity(intent, 0) != null;
        return flag;
    }

    /**
     * Same threshold that getRootNode and performGlobalActionById apply before touching the
     * service.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
    }
}
