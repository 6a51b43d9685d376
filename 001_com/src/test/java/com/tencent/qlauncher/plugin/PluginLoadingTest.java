package com.tencent.qlauncher.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qmasterplugin.core.proxy.PluginProxyActivity0;
import com.tencent.qmasterplugin.pm.PluginPackageManagerClient;
import com.tencent.qmasterplugin.pm.PluginPackageManagerService;
import com.tencent.qmasterplugin.util.PluginPaths;
import com.tencent.qmasterpluginsdk.PluginInstallManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A downloaded plugin package is installed by the plugin framework (signature, manifest,
 * install folder), loaded through its own class loader, and the loading screen opens its activity
 * through the host's proxy activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadingTest {
    static final String PLUGIN = "com.tencent.wehome.lock";

    /** The plugin's activity; its class reaches the plugin's loader through the parent loader. */
    public static class LockActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setId(android.R.id.text1);
            text.setText("一键锁屏");
            setContentView(text);
            setTitle("锁屏插件");
        }
    }

    private static void run(File dir, String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(String.join(" ", command), 0, process.waitFor());
    }

    /** The plugin package as its build makes it: the manifest compiled by aapt, signed with its key. */
    static File buildPlugin(boolean signed) throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PLUGIN
                        + "\" android:versionCode=\"3\"><application android:label=\"lock\"><activity android:name=\""
                        + LockActivity.class.getName() + "\" /></application></manifest>");
        run(dir, "aapt", "package", "-M", "AndroidManifest.xml", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", "plugin.apk");
        if (!signed) {
            return new File(dir, "plugin.apk");
        }
        run(dir, "keytool", "-genkeypair", "-keystore", "plugin.ks", "-storepass", "android", "-keypass", "android",
                "-alias", "plugin", "-keyalg", "RSA", "-dname", "CN=plugin", "-validity", "1000");
        run(dir, "jarsigner", "-keystore", "plugin.ks", "-storepass", "android", "plugin.apk", "plugin");
        return new File(dir, "plugin.apk");
    }

    /**
     * The loading screen for the plugin, downloaded to the plugin folder, as the launcher opens it
     * (PluginManager.startPlugin), with the framework's package service bound.
     */
    static ActivityController<PluginLoading> openLoadingScreen(Application app, File plugin) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The system hands LauncherApp's plugin client the framework's package service.
        IBinder binder = Robolectric.setupService(PluginPackageManagerService.class).onBind(new Intent());
        PluginPackageManagerClient.getInstance().onServiceConnected(
                new ComponentName(app, PluginPackageManagerService.class), binder);
        File cached = new File(PluginPaths.PLUGIN_CACHE_DIR + PLUGIN.hashCode());
        cached.getParentFile().mkdirs();
        Files.copy(plugin.toPath(), cached.toPath());

        PluginManager.get().startPlugin(app, PLUGIN);
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginLoading.class.getName(), loading.getComponent().getClassName());
        return Robolectric.buildActivity(PluginLoading.class, loading).setup();
    }

    @Test
    public void downloadedPluginIsInstalledLoadedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // the system starts only activities the host declares
        ActivityController<PluginLoading> controller = openLoadingScreen(app, buildPlugin(true));
        // the tip tells the progress the bar shows
        int progress = ((ProgressBar) controller.get().findViewById(com.tencent.qqlauncher.R.id.progress)).getProgress();
        assertEquals("正在加载" + progress + "%…",
                ((TextView) controller.get().findViewById(com.tencent.qqlauncher.R.id.tips)).getText().toString());
        Intent open = null;
        long end = System.currentTimeMillis() + 20000;
        // the ready plugin is opened on the framework's thread, which finishes the screen just after
        while ((open == null || !controller.get().isFinishing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (open == null) {
                open = shadowOf(app).getNextStartedActivity();
            }
            Thread.sleep(10);
        }

        assertNotNull(open);
        assertTrue(controller.get().isFinishing());
        assertTrue(PluginInstallManager.isInstalled(PLUGIN));
        // The plugin's activity is started as the host's proxy for its launch mode ...
        assertEquals(new ComponentName(app, PluginProxyActivity0.class), open.getComponent());
        assertEquals(PLUGIN, open.getStringExtra("PLUGIN_PACKAGE_NAME"));
        // ... and when the system creates the proxy (ActivityThread asks the process's instrumentation),
        // the plugin's activity comes in its place.
        Activity plugin = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()
                .newActivity(app.getClassLoader(), open.getComponent().getClassName(), open);
        assertTrue(plugin instanceof LockActivity);
        assertTrue(PluginPackageManagerClient.getInstance().getPluginPackageInfoByFlags(LockActivity.class.getName(), 0)
                .getPluginClassLoader() instanceof DexClassLoader);
        ActivityController.of(plugin, open).setup();
        assertEquals("锁屏插件", plugin.getTitle().toString());
        assertEquals("一键锁屏", ((TextView) plugin.findViewById(android.R.id.text1)).getText().toString());
    }
}
