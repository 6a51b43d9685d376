/*
 * Checks for and requests the permission to draw over other apps. hasOverlayPermission asks the
 * app-ops service through reflection. requestOverlayPermission opens a vendor permission screen
 * when the device matches a known ROM or manufacturer, and otherwise shows a long toast with
 * instructions. Both launch helpers add FLAG_ACTIVITY_NEW_TASK and start the activity only after
 * the package manager resolves the intent, so a missing screen does nothing instead of throwing.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import com.tencent.qlauncher.order.util.RomUtils;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qqlauncher.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PermissionUtils {
    /**
     * Opens whatever screen fits the device and then returns false in every case, so callers
     * cannot tell from the return value whether the permission was granted. A null context does
     * nothing.
     */
    public static boolean requestOverlayPermission(Context context) {
        if (context != null) {
            if (RomUtils.isMiui(context)) {
                // The vendor action screen opens only if the device has an activity that resolves
                // it.
                startActionIfResolvable(context, "miui.intent.action.APP_PERM_EDITOR");
            } else if (DeviceUtils.isHuawei(com.tencent.tms.device.DeviceUtils.getManufacturer())) {
                startComponentIfResolvable(context, "com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            } else {
                // The duration 1 is Toast.LENGTH_LONG.
                TouchToolsHelper.showToast(context, context.getResources().getString(R.string.setting_open_float_view_popupwin_tips), 1);
            }
        }
        // No branch changes this value.
        return false;
    }

    /**
     * Assumes permission is granted unless the reflective check runs and says otherwise. The check
     * only runs at API 19 and above, so any reflection failure also leaves the result true.
     */
    public static boolean hasOverlayPermission(Context context) {
        boolean hasPermission = true;
        // A null context or API level below 19 skips the check and leaves the result true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            Object systemService = context.getSystemService("appops");
            if (systemService != null) {
                // Looking up checkOp by reflection means that a missing method, a wrong signature
                // or a failed call only prints a stack trace and keeps the default true.
                Class clazz = systemService.getClass();
                Class[] argsClass = new Class[3];
                argsClass[0] = Integer.TYPE;
                argsClass[1] = Integer.TYPE;
                argsClass[2] = String.class;
                Method method = null;
                try {
                    method = clazz.getMethod("checkOp", argsClass);
                    if (method != null) {
                        try {
                            Object[] argsArray = new Object[3];
                            // 24 is the app op for drawing over other apps
                            argsArray[0] = Integer.valueOf(24);
                            // Outside a binder transaction this is the app's own uid.
                            argsArray[1] = Integer.valueOf(Binder.getCallingUid());
                            argsArray[2] = context.getPackageName();
                            // Only MODE_ALLOWED counts as allowed; any other mode returns false.
                            hasPermission = ((Integer) method.invoke(systemService, argsArray)).intValue() == AppOpsManager.MODE_ALLOWED;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        return hasPermission;
    }

    /**
     * Targets one explicit activity by package and class name. NEW_TASK is added because the
     * context need not be an activity.
     */
    private static void startComponentIfResolvable(Context context, String packageName, String activityClsName) {
        if (context != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(packageName, activityClsName));
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when the context and its package manager are non-null and some activity
     * matches the intent. The package manager is fetched twice, once for the null check and once
     * for the lookup.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        return context != null &&
                context.getPackageManager() != null &&
                context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Opens a screen by action alone, with this app's package name from AppConstants passed as the
     * "extra_pkgname" extra.
     */
    private static void startActionIfResolvable(Context context, String action) {
        if (context != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(action);
            intent.putExtra("extra_pkgname", AppConstants.PACKAGE_NAME);
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            }
        }
    }
}
