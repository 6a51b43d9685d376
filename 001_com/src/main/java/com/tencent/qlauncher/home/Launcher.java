/*
 * onCreate sets the order of the whole start. It connects the remote process and reads the launch
 * state, whose firstLaunch and overInstall flags pick the load path. It then builds and attaches
 * the LauncherUI singleton and starts the loads. Results from other activities come back to
 * onActivityResult: settings results go to onSettingsResult, and the pickers' results are queued
 * on LauncherUI as actions. Fragments stack in one container on the back stack, and the back key
 * pops them. sInstance and the settings listener are set in onCreate and undone in onDestroy.
 */
package com.tencent.qlauncher.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.LauncherLoadingDialog;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.feature.ConfirmCallback;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.folder.FolderCallback;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.preference.classify.ClassifyController;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.theme.apply.ThemeIntents;
import com.tencent.qlauncher.utils.LauncherClickHelper;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qlauncher.widget.v2.TouchPolicy;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsChangeListener;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingValues;
import com.tencent.tms.launcher.spread.SpreadListener;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaAlarmDialog;

/**
 * The HOME activity: the desktop (built and driven by LauncherUI) and, over it, a stack of
 * fragments (voice assistant, weather, settings screens).
 */
public class Launcher extends StateCachedFragmentActivity implements Handler.Callback, TouchPolicy, FolderCallback,
        SettingsChangeListener {
    public static final String LAUNCHER_LOAD_COMPLETED_ACTION = AppConstants.ACTION_PREFIX + ".action.LAUNCHER_LOAD_COMPLETED";
    public static final String LAUNCHER_ON_RESUME_ACTION = AppConstants.ACTION_PREFIX + ".action.LAUNCHER_ON_RESUME";
    public static final String ACTION_HD_ICON_DOWNLOAD_COMPLETED = AppConstants.ACTION_PREFIX + ".action.HD_ICON_DOWNLOAD_COMPLETED";
    public static final String ACTION_ALL_HD_ICON_DOWNLOAD_FINISHED = AppConstants.ACTION_PREFIX + ".action.ALL_HD_ICON_DOWNLOAD_FINISHED";
    public static final String ACTION_CHECK_SETTING_PUSH_ICON = AppConstants.ACTION_PREFIX + ".action.CHECK_SETTING_PUSH_ICON";
    public static final String ACTION_MARKET_UPDATE_PUSH_MSG = AppConstants.ACTION_PREFIX + ".action.MARKET_UPDATE_PUSH_MSG";

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so a
     * newer Launcher created before an older one is destroyed keeps its value.
     */
    public static Launcher sInstance;

    /** The desktop controller and the desktop data, set in onCreate. */
    LauncherUI launcherUI;
    LauncherManagerRefined launcherManager;
    ClassifyController classifyPreviewManager;

    /** The first start after install, and the first start after an update over an older version. */
    boolean firstLaunch;
    boolean overInstall;
    /** Set by firstLaunch or overInstall until the post-load restore check has run. */
    private boolean needLoadSystemLoad;

    boolean mSplashShowing;

    /** The resolver guide asked for when the user comes back to the desktop. */
    public ResolveGuide backToLauncherShowResolverType;
    public boolean ignoreBasicResolver;
    public boolean showThemeResolverForce;
    public boolean showWallpaperResolverForce;
    Dialog resolverSecondDialog;

    private LauncherLoadingDialog loadingDialog;
    private SpreadListener launcherCallback;
    private LauncherReceiver userActionReceiver;
    /** Set while a clean-memory animation runs over the desktop: the items take no touches then. */
    private boolean dragLayerTouched;

    /** Runs the start-up steps posted by the init and post-load runnables. */
    MessageHandler launcherHandler;

    /**
     * True between onStop and the next onStart.
     */
    public boolean mIsStop;

    /** Set when a Home press brings this launcher to the front; read by the Home key receiver. */
    private boolean enterLauncher;

    /**
     * True from startActivityForResultSafely until onActivityResult runs or the start throws.
     */
    private boolean waitingForResult;

    private FrameLayout fragmentContainer;

    public static Launcher getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // The desktop's requests go through the remote (network) process, connected first: the
        // first layout sends its classify request once, and a send while unconnected is dropped.
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        // Bound to the main looper, so everything posted here runs on the UI thread.
        launcherHandler = new MessageHandler(Looper.getMainLooper(), this);
        // Must come before the loads below, which branch on firstLaunch and overInstall. It also
        // writes the stored flags, so a second read in the same start would see firstLaunch as
        // false.
        readLaunchState();
        setContentView(R.layout.launcher);
        fragmentContainer = (FrameLayout) findViewById(R.id.launcher_fragment_container);
        // The window's transitions depend on the maker, looked up off the main thread (beside the
        // desktop's serial tasks, so they are set at the start).
        new WindowAnimationTask(this, getWindow()).executeParallel(new Void[0]);

        launcherManager = LauncherApp.getInstance().getLauncherManager();
        // A desktop still held for an earlier Launcher that was never destroyed is let go first:
        // LauncherUI outlives the activity only between onCreate and onDestroy.
        LauncherUI previous = LauncherUI.peekInstance();
        // Only a desktop still attached to a different Launcher is destroyed; the same activity's
        // desktop is kept.
        if (previous != null && previous.isAttached() && previous.getLauncher() != this) {
            previous.destroy();
        }
        launcherUI = LauncherUI.getInstance();
        launcherUI.initView(this);
        launcherUI.attachLauncher(this);
        // The posted runnable runs only after onCreate returns, that is, after the loads below
        // have been started.
        launcherHandler.post(new LauncherInitRunnable(this));
        // Removed again in onDestroy; until the workspace exists, onSettingsChange ignores every
        // change.
        SettingsCloudManager.getInstance().addListener(this);
        // The three paths: a first start calls loadWorkspace and startFirstLoadAsync. A later
        // start of the same version calls startDeferredRefresh(false), loadWorkspace and
        // startAppScan. A start after a version change calls beginLaunch and then startAppScan,
        // since overInstall implies not firstLaunch.
        if (overInstall) {
            launcherUI.beginLaunch();
        } else {
            if (!firstLaunch) {
                // A start after the first: the stored desktop and the theme are loaded first (same
                // boot thread), and the workspace load binds them.
                launcherManager.startDeferredRefresh(false);
            }
            launcherUI.loadWorkspace(false, false);
        }
        if (firstLaunch) {
            showSplash();
            // The first layout places the installed apps; until it ends, the desktop ignores
            // package broadcasts.
            launcherManager.startFirstLoadAsync();
        } else {
            // After the stored desktop is loaded (same boot thread), the installed apps it lacks
            // are added and the removed ones dropped.
            launcherManager.startAppScan();
        }
        // Also run from onNewIntent, so an alarm is shown whether the activity is created or
        // brought back.
        showYiyaAlarm(getIntent());
    }

    /** The first start's splash over the desktop: it goes once its animation has ended and network use is confirmed. */
    private void showSplash() {
        // final because the anonymous ConfirmCallback below uses it; the splash and its dismiss
        // listener both get this activity.
        final SplashWiczardDialog splash = new SplashWiczardDialog(this);
        splash.setOnDismissListener(new SplashDismissListener(this));
        mSplashShowing = true;
        splash.show();
        FeatureConfig.getInstance().confirmNetworkUse(this, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                splash.onConfirmed();
            }

            @Override
            public void onCancel() {
                // The dialog's other button is "退出".
                finish();
            }
        });
    }

    /** Reads whether this is the first start, or the first after an update, and records this start. */
    private void readLaunchState() {
        SettingsCloudManager settings = SettingsCloudManager.getInstance();
        // A missing key reads as true, so a fresh install counts as a first start.
        firstLaunch = settings.miscHandler.getBoolean("is_launcher_first_launch", true);
        int versionCode = 0;
        try {
            // If the lookup fails the version stays 0, and that 0 is both compared and stored.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        int lastVersionCode = settings.miscHandler.getInt("launcher_last_version_code");
        // A first start is never an over-install. Example: stored 41 and installed 42 give
        // overInstall true, and the next start with both at 42 gives false.
        overInstall = !firstLaunch && lastVersionCode != versionCode;
        needLoadSystemLoad = firstLaunch || overInstall;
        if (firstLaunch) {
            // Written at once, before any load, so the next start is not treated as first even if
            // this one stops early.
            settings.miscHandler.setBoolean("is_launcher_first_launch", false);
            settings.miscHandler.setLong("first_launch_time", System.currentTimeMillis());
        }
        // Always stored, so overInstall holds for only one start after an update.
        settings.miscHandler.setInt("launcher_last_version_code", versionCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (launcherUI != null) {
            // LauncherUI's resume (the desktop takes touches and menus again)
            launcherUI.refreshOptBubbleAll();
        }
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent(LAUNCHER_ON_RESUME_ACTION).setPackage(getPackageName()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an ACTION_MAIN intent marks enterLauncher; it stays set until resetEnterLauncher.
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())) {
            enterLauncher = true;
            // The Home key: the drawer or a folder open over the desktop closes.
            if (launcherUI != null) {
                launcherUI.handleHomeKey();
            }
        }
        // A launcher entry asked for by its uri (GuideRouter.route), e.g. the all-apps drawer.
        if (intent != null) {
            LauncherClickHelper.openLauncherEntry(intent.getDataString());
        }
        showYiyaAlarm(intent);
        // Theme and alarm checks run for every new intent, Home presses included.
        applyTheme(intent);
    }

    /** A theme's apply request (ThemeIntents.applyTheme) brings the launcher up with the theme's id. */
    private void applyTheme(Intent intent) {
        int themeId = ThemeIntents.getThemeId(intent);
        // A negative id means the intent carries no theme, so no refresh starts.
        if (themeId >= 0) {
            launcherManager.startScreenRefresh(themeId, true);
        }
    }

    /** The voice assistant's alarm receiver brings the launcher up with a due alarm's "label" and "time". */
    private void showYiyaAlarm(Intent intent) {
        // The "label" extra alone decides whether the dialog shows; a missing "time" is passed on
        // as null.
        if (intent != null && intent.hasExtra("label")) {
            YiyaAlarmDialog dialog = new YiyaAlarmDialog(this);
            dialog.setAlarmText(intent.getStringExtra("label"), intent.getStringExtra("time"));
            dialog.show();
        }
    }

    /** Whether the desktop is still loading its items. */
    public final boolean getWorkspaceLoading() {
        // Reads UiLifecycleState's global state, not a flag of this activity.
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
    protected void onPause() {
        super.onPause();
        if (launcherUI != null) {
            launcherUI.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener goes first, so no settings change reaches a desktop being destroyed.
        SettingsCloudManager.getInstance().removeListener(this);
        if (launcherUI != null) {
            launcherUI.destroy();
        }
        // Nulled after unregistering, so it is never unregistered twice and
        // registerUserActionReceiver can register again.
        if (userActionReceiver != null) {
            unregisterReceiver(userActionReceiver);
            userActionReceiver = null;
        }
        // Dismissed so no dialog window outlives the activity.
        hideLoadingDialog();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /** The settings screen's changes that the desktop shows at once: the screen effect, auto-arrange. */
    @Override
    public void onSettingsChange(String module, String name, String value) {
        Workspace workspace = launcherUI != null ? launcherUI.getWorkspace() : null;
        if (workspace == null) {
            return;
        }
        // Matching is by name only. Example: "screen_anim_type" with "3" calls
        // setTransitionType(3), and text that cannot be parsed goes through parseInt with 0 as its
        // fallback.
        if ("screen_anim_type".equals(name)) {
            workspace.setTransitionType(SettingValues.parseInt(value, 0));
        } else if ("disable_vacant".equals(name)) {
            workspace.setAutoFillVacant(SettingValues.parseBoolean(value, true));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the handler's own handleMessage.
        return false;
    }

    // ---- fragments shown over the desktop ----

    public final void addFragment(Fragment fragment) {
        // Animation ids of 0 mean the transaction uses no custom animations.
        addFragment(fragment, 0, 0, 0, 0);
    }

    public final void addFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(R.id.launcher_fragment_container, fragment);
        // On the back stack, so onBackPressed and popFragment can remove the fragment again.
        ft.addToBackStack(null);
        // Does not throw when committed after the state has been saved, but then the change can be
        // lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public final void replaceFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        // Removes whatever fragments the container holds before adding this one.
        ft.replace(R.id.launcher_fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public final void popFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Pops now, not on a later pass of the main loop, so isShowingFragment is up to date
            // on return.
            fm.popBackStackImmediate();
        }
    }

    public final boolean isShowingFragment() {
        return getFragmentManager().getBackStackEntryCount() > 0;
    }

    public final void removeAllFragments() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // A null name with INCLUSIVE pops every entry, so no fragment is left over the
            // desktop.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment shown, nothing happens: super is not called, so the activity is never
        // finished by back.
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
        // Changes the caller's intent itself; only ActivityNotFoundException and SecurityException
        // are caught, and any other exception reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Starts an item's intent; tag is the item it belongs to, showToast tells a failure to the user. */
    public final boolean startActivitySafely(Intent intent, Object tag, boolean showToast) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            if (showToast) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    public final boolean startActivitySafely(Intent intent, Object tag) {
        return startActivitySafely(intent, tag, true);
    }

    public final void startApplicationUninstallActivity(AppShortcutInfo info) {
        // Without a package name nothing starts; otherwise the system uninstall screen opens for
        // package:<name>, with a toast if it cannot start.
        if (info != null && info.packageName != null) {
            startActivitySafely(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", info.packageName, null)),
                    info, true);
        }
    }

    /**
     * What a settings page hands back (SettingsActivity.notifyLauncherResult): a new desktop grid,
     * the private folder to open, or an arrangement of the desktop.
     */
    private void onSettingsResult(Intent data) {
        // A result without the key reads as -1 and falls to the default branch.
        switch (data.getIntExtra(SettingsActivity.SETTING_ITEM_KEY, -1)) {
            case SettingsActivity.SETTING_ITEM_KEY_DESKTOP_LAYOUT_TYPE:
                // Each count falls back to the current value. Example: a result carrying only the
                // workspace X count 5 relayouts with 5 and the current workspace Y and dock
                // counts.
                launcherManager.relayoutWorkspace(
                        data.getIntExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_X_COUNT, LauncherManagerRefined.getWorkspaceXCount()),
                        data.getIntExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_Y_COUNT, LauncherManagerRefined.getWorkspaceYCount()),
                        data.getIntExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_X_COUNT, LauncherManagerRefined.getDockbarXCount()),
                        data.getIntExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_Y_COUNT, LauncherManagerRefined.getDockbarYCount()));
                break;
            case SettingsActivity.SETTING_ITEM_KEY_PRIVATE_FOLDER:
                launcherUI.openPrivateFolder(false);
                break;
            case SettingsActivity.SETTING_ITEM_KEY_CLASSIFY_NEWADD:
            case SettingsActivity.SETTING_ITEM_KEY_CLASSIFY_ALL:
            case SettingsActivity.SETTING_ITEM_KEY_SYSTEM_LAUNCHER_RESTORE:
                // The arrange page's items: the classify of that mode, then its preview.
                launcherUI.getClassifyController().startClassify(
                        data.getIntExtra(SettingsActivity.SETTING_ITEM_KEY, -1));
                break;
            default:
                break;
        }
    }

    /** The menu key opens the desktop menu, or closes it when it shows. */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // The menu key is always consumed once the desktop exists; other keys and earlier presses
        // go to super.
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU && launcherUI != null) {
            if (launcherUI.isDesktopMenuShown()) {
                launcherUI.closeDesktopMenu();
            } else {
                launcherUI.openDesktopMenu();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Opens a page of the launcher's settings (the main page for null). */
    public final void openSetting(String pageId) {
        Intent intent = new Intent(this, SettingsActivity.class);
        if (pageId != null) {
            // Without a page id, the settings open on their main page.
            intent.putExtra("key_setting_page_id", pageId);
        }
        startActivityForResultSafely(intent, REQUEST_SETTINGS);
    }

    public final void showDesktopSettings() {
        openSetting(null);
    }

    public final void openSystemSettings() {
        // The system settings get the same toast as any other launch on failure.
        startActivitySafely(new Intent(Settings.ACTION_SETTINGS), null, true);
    }

    public final void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            // Set before the start, so it is already true if the result arrives quickly, and
            // cleared again below if the start throws.
            waitingForResult = true;
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            waitingForResult = false;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Request codes of the edit bar's pickers. */
    public static final int REQUEST_PICK_APPWIDGET = 9;
    /** Request code of the launcher\'s settings; onSettingsResult applies what they hand back. */
    static final int REQUEST_SETTINGS = 12;
    /**
     * onActivityResult maps 7 to action 3 and 9 to action 4; other request codes, such as
     * LauncherUI's 1 and 2, pass through as their own action numbers.
     */
    public static final int REQUEST_PICK_SHORTCUT = 7;

    /**
     * Opens the system widget picker (WidgetPickerActivity) with a widget id of the desktop's host,
     * which the picked widget is bound to; the pick comes back to onActivityResult.
     */
    public final void startAddAppWidget() {
        // The widget id is allocated before the picker opens, and the picker gets it as
        // EXTRA_APPWIDGET_ID.
        startActivityForResultSafely(new Intent().setClassName(this,
                "com.tencent.qlauncher.home.WidgetPickerActivity").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                launcherUI.getAppWidgetHost().allocateAppWidgetId()), REQUEST_PICK_APPWIDGET);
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
        // Cleared first, for every request code and result.
        waitingForResult = false;
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result is handled here and never queued on LauncherUI; it needs RESULT_OK and
        // data.
        if (requestCode == REQUEST_SETTINGS) {
            if (resultCode == RESULT_OK && data != null) {
                onSettingsResult(data);
            }
            return;
        }
        // Cancelled picks, and results with no data or no desktop, queue nothing.
        if (resultCode == RESULT_OK && data != null && launcherUI != null) {
            // LauncherUI's actions: 3 a picked shortcut, 4 a picked widget, 1 and 2 its own requests.
            int action = requestCode == REQUEST_PICK_SHORTCUT ? 3
                    : requestCode == REQUEST_PICK_APPWIDGET ? 4 : requestCode;
            launcherUI.queueAction(action, data);
        }
    }

    // ---- the desktop ----

    public final LauncherUI getLauncherUI() {
        return launcherUI;
    }

    public final DragLayer getDragLayer() {
        return launcherUI.getDragLayer();
    }

    public final Workspace getWorkspace() {
        return launcherUI.getWorkspace();
    }

    public final DragController getDragController() {
        return launcherUI.getDragController();
    }

    public final boolean isOverInstall() {
        return overInstall;
    }

    public final boolean isFirstOrOverride() {
        // True on a first start or after an update until resetNeedLoadSystemLoad clears it.
        return needLoadSystemLoad;
    }

    public final void resetNeedLoadSystemLoad() {
        needLoadSystemLoad = false;
    }

    public final void resetResolverForce() {
        showThemeResolverForce = false;
        showWallpaperResolverForce = false;
    }

    public final void showLoadingDialog(String message) {
        // Nothing shows once the activity is finishing; otherwise one dialog is reused and only
        // its message changes.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LauncherLoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public final void hideLoadingDialog() {
        if (loadingDialog != null) {
            // The instance is kept, so the next show reuses it.
            loadingDialog.dismiss();
        }
    }

    /** Ends the loading dialog for good; the next showLoadingDialog makes a new one. */
    public final void closeLoadingDialog() {
        hideLoadingDialog();
        loadingDialog = null;
    }

    /** The spread page (left of the desktop) takes the touches it asks for. */
    public final void setLauncherCallback(SpreadListener callback) {
        launcherCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE are offered to the spread callback. When it takes one, that event
        // never reaches the desktop's views, while UP and CANCEL always go on to super.
        if (launcherCallback != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && launcherCallback.onTouchDown(ev)) {
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE && launcherCallback.onTouchMove(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void setDragLayerTouched(boolean touched) {
        dragLayerTouched = touched;
    }

    /** The desktop's item views show pressed once the desktop has loaded, and not while memory is cleaned. */
    @Override
    public final boolean allowItemTouch() {
        // Both must hold. Example: after loading, with no clean running, this is true; during the
        // load or while a clean runs, it is false.
        return !getWorkspaceLoading() && !dragLayerTouched;
    }

    /** Network changes refresh the classification, the HD icons and the folder recommendations. */
    final void registerUserActionReceiver() {
        // Registered at most once; onDestroy unregisters it and sets the field back to null.
        if (userActionReceiver == null) {
            userActionReceiver = new LauncherReceiver();
            registerReceiver(userActionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** A theme still being applied after ThemeApplier's time limit is taken as done. */
    final void startThemeTimeout() {
        // Runs 16 s after the call on the main thread and clears the applying flag whatever the
        // theme's state is by then.
        launcherHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeApplier.getInstance().setApplying(false);
            }
        }, 16000L);
    }

    final void showWeatherSettingDialog(boolean show) {
        // False does nothing; nothing is closed.
        if (show) {
            WeatherWidgetManager.getInstance().showSettings();
        }
    }

    /** FolderRefreshManager's signal: the folders' pending updates are due. */
    @Override
    public final void triggerFolderPolicy() {
        // Pending folders are flushed only while the manager reports its update flag; otherwise
        // the signal is ignored.
        if (launcherManager != null && launcherManager.hasFolderUpdatesFlag()) {
            launcherManager.flushPendingFolders();
        }
    }
}
