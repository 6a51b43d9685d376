package com.tencent.qlauncher.engine.download.installer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;
import com.tencent.tms.PackageManagerUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Module of the launcher's accessibility service for the silent install: on the system
 * installer's screens of an app whose APK the launcher itself handed over, it presses the install
 * and done buttons for the user.
 */
public class SilentInstallService extends AccessibilityModule {
    private static final String[] INSTALLER_PACKAGES = {
        "com.android.packageinstaller",
        "com.google.android.packageinstaller",
    };
    private static final String[] BUTTON_TEXTS = {"安装", "下一步", "完成", "Install", "Next", "Done"};
    /** Labels of the apps whose APKs the launcher handed to the installer (the installer shows them). */
    private static final Set<String> REQUESTED_LABELS = new CopyOnWriteArraySet<String>();

    public SilentInstallService(LauncherAccessibilityService service) {
        super(service);
    }

    /** The installer can press buttons only while the accessibility service is turned on. */
    public static boolean isInstallerEnabled(Context context) {
        return isServiceEnabled(context);
    }

    /** Notes the app of the APK the launcher hands to the installer, whose screens may be confirmed. */
    public static void addRequestedInstall(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = PackageManagerUtils.getArchivePackageInfo(context, apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            // the label is read from the APK itself, which is not installed yet
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            String label = String.valueOf(info.applicationInfo.loadLabel(pm));
            if (!TextUtils.isEmpty(label)) {
                REQUESTED_LABELS.add(label);
            }
        }
    }

    /** Whether the installer's screen shows an app the launcher asked to install. */
    private static boolean showsRequestedApp(AccessibilityNodeInfo root) {
        for (String label : REQUESTED_LABELS) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(label);
            if (nodes != null && !nodes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getAllowedPackages() {
        return INSTALLER_PACKAGES;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootNode();
        // another app's install prompt is left to the user
        if (root == null || !showsRequestedApp(root)) {
            return;
        }
        for (String text : BUTTON_TEXTS) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            if (nodes == null) {
                continue;
            }
            for (AccessibilityNodeInfo node : nodes) {
                if (node.isEnabled() && node.isClickable() && "android.widget.Button".equals(String.valueOf(node.getClassName()))) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    return;
                }
            }
        }
    }
}
