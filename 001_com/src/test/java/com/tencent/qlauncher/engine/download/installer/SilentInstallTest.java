package com.tencent.qlauncher.engine.download.installer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silent install: the accessibility service confirms the installer's screens of an app the
 * launcher sent there, and leaves another app's install prompt to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SilentInstallTest.ShadowNodeSearch.class)
public class SilentInstallTest {

    /** The system's search of a window by text, which Robolectric lacks: the nodes whose text holds it. */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowNodeSearch extends ShadowAccessibilityNodeInfo {
        @RealObject
        private AccessibilityNodeInfo node;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<AccessibilityNodeInfo>();
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo child = node.getChild(i);
                if (child.getText() != null && child.getText().toString().contains(text)) {
                    found.add(child);
                }
                found.addAll(child.findAccessibilityNodeInfosByText(text));
            }
            return found;
        }
    }

    @Test
    public void onlyTheInstallTheLauncherStartedIsConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "weather.apk");
        new FileOutputStream(apk).close();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.weather";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "天气";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        LauncherAccessibilityService service = Robolectric.setupService(LauncherAccessibilityService.class);

        // a finished download of the launcher goes to the installer
        SilentInstallUtil.startSilentInstall(info.packageName, apk.getPath(), 1, null);
        // another app opens the installer for its own package
        AccessibilityNodeInfo other = showInstaller(service, "别的应用");
        AccessibilityNodeInfo weather = showInstaller(service, "天气");

        assertEquals(Collections.emptyList(), shadowOf(other).getPerformedActions());
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(weather).getPerformedActions());
    }

    /** The installer's screen for the app of the label comes up; its install button is returned. */
    private static AccessibilityNodeInfo showInstaller(LauncherAccessibilityService service, String label) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo name = AccessibilityNodeInfo.obtain();
        name.setText(label);
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText("安装");
        button.setClassName("android.widget.Button");
        button.setEnabled(true);
        button.setClickable(true);
        shadowOf(root).addChild(name);
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.packageinstaller");
        service.onAccessibilityEvent(event);
        return button;
    }
}
