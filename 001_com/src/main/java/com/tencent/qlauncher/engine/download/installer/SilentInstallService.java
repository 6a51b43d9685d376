package com.tencent.qlauncher.engine.download.installer;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;

import java.util.List;

/**
 * Module of the launcher's accessibility service for the silent install: on the system
 * installer's screens it presses the install and done buttons for the user.
 */
public class SilentInstallService extends AccessibilityModule {
    private static final String[] INSTALLER_PACKAGES = {
        "com.android.packageinstaller",
        "com.google.android.packageinstaller",
    };
    private static final String[] BUTTON_TEXTS = {"安装", "下一步", "完成", "Install", "Next", "Done"};

    public SilentInstallService(LauncherAccessibilityService service) {
        super(service);
    }

    /** The installer can press buttons only while the accessibility service is turned on. */
    public static boolean isInstallerEnabled(Context context) {
        return isServiceEnabled(context);
    }

    @Override
    public String[] getAllowedPackages() {
        return INSTALLER_PACKAGES;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootNode();
        if (root == null) {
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
