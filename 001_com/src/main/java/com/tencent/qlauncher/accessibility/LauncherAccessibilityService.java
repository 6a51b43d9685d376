/*
 * Hosts the launcher's accessibility modules in one Android accessibility service. onCreate builds
 * a dispatcher holding two modules, and each later callback (connection, start commands, events,
 * interrupt, destroy) is forwarded to it. Modules widen the service's configuration through
 * updateServiceInfo, which ORs event types, flags and feedback types into the current info and
 * unions the package lists. So one module's request can add to what another asked for but cannot
 * narrow it.
 */
package com.tencent.qlauncher.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.qlauncher.engine.download.installer.SilentInstallService;
import com.tencent.qlauncher.lite.touchtools.service.TouchAccessibilityService;

import java.util.ArrayList;

public class LauncherAccessibilityService extends AccessibilityService {

    /**
     * Created in onCreate; every other callback uses it, so none may run before onCreate.
     */
    private ModuleDispatcher dispatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration order is the order in which the dispatcher calls the modules.
        dispatcher = new ModuleDispatcher(this);
        dispatcher.addModule(new SilentInstallService(this));
        dispatcher.addModule(new TouchAccessibilityService(this));

        // Runs after both addModule calls so each registered module receives onConnected.
        dispatcher.notifyConnected();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Lets each module finish setting up once the system has bound the service.
        dispatcher.notifyCreated();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dispatcher.dispatchCommand(intent, flags, startId);
        // The modules' onCommand results are dropped; the framework's default return is used.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        dispatcher.onAccessibilityEvent(event);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        dispatcher.dispatchStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // Modules are told before super.onDestroy so they can still use the service while shutting
        // down.
        dispatcher.notifyShutdown();
        super.onDestroy();
    }

    /**
     * Merges a module's request into the current service info and applies it; any exception is
     * swallowed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void updateServiceInfo(AccessibilityServiceInfo asi) {
        try {
            AccessibilityServiceInfo currentInfo = currentServiceInfo();
            // A fresh info gets a 10 ms notification timeout so it is usable as a base.
            if (currentInfo == null) {
                currentInfo = new AccessibilityServiceInfo();
                currentInfo.notificationTimeout = 10;
            }

            // A null request is treated as an empty one, so the call just reapplies the current
            // info.
            if (asi == null) {
                asi = new AccessibilityServiceInfo();
                asi.notificationTimeout = 10;
            }

            // OR only adds bits, so types enabled by earlier requests stay enabled.
            currentInfo.eventTypes = currentInfo.eventTypes | asi.eventTypes;
            // Flags are merged only above Jelly Bean; below it they keep the current value.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                currentInfo.flags = currentInfo.flags | asi.flags;
            }
            // If either side is null the result is null, meaning events from all packages.
            currentInfo.packageNames = mergePackageNames(currentInfo.packageNames, asi.packageNames);
            currentInfo.feedbackType = currentInfo.feedbackType | asi.feedbackType;
            // Forced to 10 ms on every call, whatever either side asked for.
            currentInfo.notificationTimeout = 10;
            setServiceInfo(currentInfo);
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final AccessibilityServiceInfo currentServiceInfo() {
        AccessibilityServiceInfo a = null;
        try {
            // At or below Jelly Bean a blank info is returned, so earlier merges are not read back
            // there.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                a = getServiceInfo();
            } else {
                a = new AccessibilityServiceInfo();
            }
        } catch (Throwable t) {
        }
        // Guarantees a non-null result even if getServiceInfo returned null or threw.
        if (a == null) {
            a = new AccessibilityServiceInfo();
        }
        return a;
    }

    /**
     * Ordered union with a's entries first. For example, {x,y} and {y,z} give {x,y,z}. A null array
     * means all packages, so the result is then null.
     */
    private static String[] mergePackageNames(String[] a, String[] b) {
        if (a == null || b == null) {
            return null;
        }
        ArrayList<String> aList = toArrayList(a);
        ArrayList<String> bList = toArrayList(b);
        ArrayList<String> resultList = appendMissing(aList, bList);
        return toStringArray(resultList);
    }

    /**
     * Mutates and returns aList; b's entries keep their order, and a repeat inside b is added only
     * once.
     */
    private static ArrayList appendMissing(ArrayList aList, ArrayList bList) {
        for (int i = 0; i < bList.size(); i++) {
            String b = (String) bList.get(i);
            if (!aList.contains(b)) {
                aList.add(b);
            }
        }

        return aList;
    }

    /**
     * Builds a new list, so mergePackageNames never changes the arrays it is given; null gives an
     * empty list.
     */
    private static ArrayList toArrayList(String[] a) {
        ArrayList<String> aList = new ArrayList<String>();
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                aList.add(a[i]);
            }
        }
        return aList;
    }

    /**
     * Copies the list into a new array of the same length and order.
     */
    private static String[] toStringArray(ArrayList<String> aList) {
        String[] result = new String[aList.size()];
        for (int i = 0; i < aList.size(); i++) {
            result[i] = aList.get(i);
        }
        return result;
    }

    @Override
    public void onInterrupt() {
        dispatcher.notifyInterrupt();
    }
}
