/*
 * A full-screen, non-cancelable startup wizard dialog that closes only after two separate signals,
 * onConfirmed and onFinished. Each signal sets its own flag under lock and calls dismissIfReady,
 * so whichever arrives second performs the dismiss, in either order. show and dismiss do nothing
 * while the host is finishing or is not an Activity. Before closing, dismiss may start a memory
 * clean on the launcher UI.
 */
package com.tencent.qlauncher.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.DeviceUtils;

/**
 * 启动引导界面对话框
 */
public class SplashWiczardDialog extends Dialog implements SplashListener {

    /**
     * Held while a flag is set and both flags are checked, so setting a flag and the dismiss
     * decision happen as one step.
     */
    private final Object lock = new Object();
    SplashScreen wizardController;

    private ViewGroup wizardView;
    private Context hostContext;
    private boolean confirmed;
    boolean finishRequested;

    public SplashWiczardDialog(Context context) {
        super(context, R.style.BrowserDialogTheme);

        hostContext = context;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view and window flags are applied before super.onCreate and setContentView.
        DeviceUtils.setupDecorView(getWindow().getDecorView());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NavigationBarManager.getInstance().applyBarFlags(getWindow(), 17);
        super.onCreate(savedInstanceState);

        // Inflated with the application context and no parent view.
        LayoutInflater inflater = LayoutInflater.from(LauncherApp.getInstance());
        wizardView = (ViewGroup) inflater.inflate(R.layout.launcher_splash_wizard_ui, null);
        setContentView(wizardView);

        wizardController = new SplashScreen();
        wizardController.attachTo(wizardView);

        // Posting to wizardView queues the runnable on the view's message queue, so it runs only
        // once the view is attached.
        wizardView.post(new SplashWiczardRunnable(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void show() {
        if (isHostFinishing()) {
            return;
        }
        // A second show while the dialog is already visible is ignored.
        if (isShowing()) {
            return;
        }

        super.show();
    }

    public final void onConfirmed() {
        synchronized (lock) {
            confirmed = true;
            dismissIfReady();
        }
    }

    @Override
    public void dismiss() {
        if (isHostFinishing()) {
            return;
        }
        if (!isShowing()) {
            return;
        }

        // The memory clean runs only when snapping to the second screen on first load is off, and
        // only if the launcher UI exists.
        if (!FeatureConfig.getInstance().isSnapToSecondScreenOnFirstLoad()) {
            LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
            if (ui != null) {
                ui.startCleanMemory(true);
            }
        }

        super.dismiss();
    }

    /**
     * Reads "open_floatview" with a default of true and writes the same value back, so after the
     * first call the key is stored explicitly. The float view is shown only when the value is
     * true.
     */
    public static void showFloatViewIfEnabled() {
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true)) {
            FloatViewService.show(Launcher.getInstance());
            SettingsCloudManager.getInstance().launcherHandler.putBoolean("open_floatview", true);
        } else {
            SettingsCloudManager.getInstance().launcherHandler.putBoolean("open_floatview", false);
        }
    }

    private boolean isHostFinishing() {
        // A context that is not an Activity counts as finishing, which makes both show and dismiss
        // do nothing.
        return hostContext instanceof Activity ? ((Activity) hostContext).isFinishing() : true;
    }

    @Override
    public final void onFinished() {
        synchronized (lock) {
            finishRequested = true;
            dismissIfReady();
        }
    }

    private boolean canDismiss() {
        return finishRequested && confirmed;
    }

    private void dismissIfReady() {
        if (canDismiss()) {
            dismiss();
        }
    }
}
