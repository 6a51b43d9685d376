package com.tencent.qlauncher.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.widget.v2.TouchPolicy;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaAlarmDialog;

/**
 * The HOME activity: the desktop (built and driven by LauncherUI) and, over it, a stack of
 * fragments (voice assistant, weather, settings screens).
 */
public class Launcher extends Activity implements Handler.Callback, TouchPolicy {
    public static final String LAUNCHER_LOAD_COMPLETED_ACTION = AppConstants.ACTION_PREFIX + ".action.LAUNCHER_LOAD_COMPLETED";
    public static final String LAUNCHER_ON_RESUME_ACTION = AppConstants.ACTION_PREFIX + ".action.LAUNCHER_ON_RESUME";
    public static final String ACTION_HD_ICON_DOWNLOAD_COMPLETED = AppConstants.ACTION_PREFIX + ".action.HD_ICON_DOWNLOAD_COMPLETED";
    public static final String ACTION_ALL_HD_ICON_DOWNLOAD_FINISHED = AppConstants.ACTION_PREFIX + ".action.ALL_HD_ICON_DOWNLOAD_FINISHED";
    public static final String ACTION_CHECK_SETTING_PUSH_ICON = AppConstants.ACTION_PREFIX + ".action.CHECK_SETTING_PUSH_ICON";
    public static final String ACTION_MARKET_UPDATE_PUSH_MSG = AppConstants.ACTION_PREFIX + ".action.MARKET_UPDATE_PUSH_MSG";

    public static Launcher sInstance;

    /** Runs the start-up steps posted by the init and post-load runnables. */
    MessageHandler launcherHandler;

    public boolean mIsStop;

    /** Set when a Home press brings this launcher to the front; read by the Home key receiver. */
    private boolean enterLauncher;

    private boolean waitingForResult;

    private FrameLayout fragmentContainer;

    public static Launcher getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        launcherHandler = new MessageHandler(Looper.getMainLooper(), this);
        fragmentContainer = new FrameLayout(this);
        fragmentContainer.setId(R.id.launcher_fragment_container);
        setContentView(fragmentContainer);
        showYiyaAlarm(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent(LAUNCHER_ON_RESUME_ACTION).setPackage(getPackageName()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())) {
            enterLauncher = true;
        }
        showYiyaAlarm(intent);
    }

    /** The voice assistant's alarm receiver brings the launcher up with a due alarm's "label" and "time". */
    private void showYiyaAlarm(Intent intent) {
        if (intent != null && intent.hasExtra("label")) {
            YiyaAlarmDialog dialog = new YiyaAlarmDialog(this);
            dialog.setAlarmText(intent.getStringExtra("label"), intent.getStringExtra("time"));
            dialog.show();
        }
    }

    /** Whether the desktop is still loading its items. */
    public final boolean getWorkspaceLoading() {
        return !UiLifecycleState.isLoaded();
    }

    public final boolean getEnterLauncher() {
        return enterLauncher;
    }

    public final void resetEnterLauncher() {
        enterLauncher = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** The desktop's item views show pressed once the desktop has loaded its items. */
    @Override
    public boolean allowItemTouch() {
        return !getWorkspaceLoading();
    }

    // ---- fragments shown over the desktop ----

    public final void addFragment(Fragment fragment) {
        addFragment(fragment, 0, 0, 0, 0);
    }

    public final void addFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(R.id.launcher_fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public final void replaceFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.replace(R.id.launcher_fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public final void popFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    public final boolean isShowingFragment() {
        return getFragmentManager().getBackStackEntryCount() > 0;
    }

    public final void removeAllFragments() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onBackPressed() {
        if (isShowingFragment()) {
            popFragment();
        }
        // The desktop itself stays: HOME has nothing to go back to.
    }

    // ---- starting other apps ----

    public final boolean startActivitySafely(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public final void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            waitingForResult = true;
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            waitingForResult = false;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Request codes of the edit bar's pickers. */
    public static final int REQUEST_PICK_APPWIDGET = 9;
    public static final int REQUEST_PICK_SHORTCUT = 7;

    /** Opens the system widget picker (WidgetPickerActivity); the pick comes back to onActivityResult. */
    public final void startAddAppWidget() {
        startActivityForResultSafely(new Intent().setClassName(this,
                "com.tencent.qlauncher.home.WidgetPickerActivity"), REQUEST_PICK_APPWIDGET);
    }

    /** Opens the shortcut picker (ShortcutPickerActivity); the pick comes back to onActivityResult. */
    public final void startAddShortcut() {
        startActivityForResultSafely(new Intent().setClassName(this,
                "com.tencent.qlauncher.home.ShortcutPickerActivity"), REQUEST_PICK_SHORTCUT);
    }

    public final boolean isWaitingForResult() {
        return waitingForResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingForResult = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---- the desktop; typed once LauncherUI and its views are built ----

    public final <T> T getLauncherUI() {
        return LauncherApp.getInstance().getLauncherUI();
    }
}
