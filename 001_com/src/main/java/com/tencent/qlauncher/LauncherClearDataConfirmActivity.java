/*
 * Shows a protection screen whose tip text, button behaviour and back-key handling depend on the
 * reason in the KEY_FROM extra: repeated crashes, over-install, or no storage space. For the crash
 * and no-space reasons it first drops this package's preferred-activity settings if it is the
 * default home app. Package-visible helpers restart the launcher, open app management, return to
 * the home screen or delete the data directory. Two of them kill the process right after starting
 * the next activity.
 */
package com.tencent.qlauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qlauncher.backup.TestActivity;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;

import java.io.File;

public class LauncherClearDataConfirmActivity extends Activity {

    /**
     * Values of the KEY_FROM extra. An intent without the extra is treated as FROM_CRASH.
     */
    public static final int FROM_CRASH = 0;
    public static final int FROM_OVER_INSTALL = 1;
    public static final int FROM_NO_SPACE = 2;

    public static final String KEY_FROM = "key_from";

    public static final String TAG_CRASH = "crash";
    public static final String TAG_CLEAR = "clear";

    Button clearButton;
    TextView tipsView;

    /**
     * Set once in onCreate and read again by onKeyDown.
     */
    private int from = FROM_CRASH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launcher_crash_protect_view);
        clearButton = (Button) findViewById(R.id.crash_btn_clear);
        tipsView = (TextView) findViewById(R.id.crash_tips_view);

        from = getIntent().getIntExtra(KEY_FROM, FROM_CRASH);

        // A KEY_FROM value outside the three constants leaves the default tip text and no button
        // listener.
        if (from == FROM_CRASH) {
            showCrashProtectTips();
        } else if (from == FROM_OVER_INSTALL) {
            showClearProtectTips();
        } else if (from == FROM_NO_SPACE) {
            showNoSpaceTips();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed for every reason, so for FROM_OVER_INSTALL pressing back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back键：崩溃时回到HOME，空间不足时打开应用管理
            if (from == FROM_CRASH) {
                returnHomeAndEnableTest();
            } else if (from == FROM_NO_SPACE) {
                openAppSettings();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showClearProtectTips() {
        tipsView.setText(R.string.launcher_clear_protect_tips);
        clearButton.setOnClickListener(new ClearDataClickListener(this));
    }

    private void showCrashProtectTips() {
        tipsView.setText(R.string.launcher_crash_protect_tips);
        clearDefaultLauncher();
        clearButton.setOnClickListener(new CrashProtectClickListener(this));
    }

    private void showNoSpaceTips() {
        tipsView.setText(R.string.no_space_left_tips);
        clearDefaultLauncher();
        clearButton.setOnClickListener(new NoSpaceClickListener(this));
    }

    /**
     * The process is killed only when startActivity succeeds. If it throws, the exception is
     * printed and the process stays alive.
     */
    final void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openAppSettings, the process is killed even when starting the launcher fails.
     */
    final void restartLauncher() {
        // 重启Launcher
        Intent intent = new Intent(LauncherClearDataConfirmActivity.this, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Does not kill the process. DONT_KILL_APP keeps the app running while TestActivity is
     * enabled.
     */
    final void returnHomeAndEnableTest() {
        // 如果当前的默认启动器是自己，则取消默认
        clearDefaultLauncher();

        // 回到桌面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getPackageManager().setComponentEnabledSetting(
                new ComponentName(LauncherApp.getInstance(), TestActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * A null default home component means nothing is cleared. clearPackagePreferredActivities
     * removes every preferred-activity setting of this package, not only the home one.
     */
    private void clearDefaultLauncher() {
        ComponentName pn = HomeActivityUtil.getDefaultHomeComponent();
        if (pn != null) {
            if (getPackageName().equals(pn.getPackageName())) {
                getPackageManager().clearPackagePreferredActivities(getPackageName());
            }
        }
    }

    /**
     * Removes everything under StorageUtils.getDataDirectory(), including the directory itself.
     */
    final void clearDataDirectory() {
        File fDir = new File(StorageUtils.getDataDirectory());
        deleteRecursively(fDir);
    }

    /**
     * Deletes depth-first, children before their directory, because a non-empty directory cannot
     * be deleted. list() returns null for a plain file or an unreadable directory, and then fDir
     * is deleted directly. A SecurityException at one level is caught there, so the parent's loop
     * goes on.
     */
    private void deleteRecursively(File fDir) {
        try {
            String[] fn_list = fDir.list();
            if (fn_list != null) {
                for (int i = 0; i < fn_list.length; i++) {
                    File child = new File(fDir, fn_list[i]);
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        deleteFile(child);
                    }
                }
                deleteFile(fDir);
            } else {
                deleteFile(fDir);
            }
        } catch (SecurityException e) {
            // do't do anything
        }
    }

    /**
     * The boolean from delete() is ignored, so failures are silent.
     */
    private static void deleteFile(File f) {
        f.delete();
    }
}
