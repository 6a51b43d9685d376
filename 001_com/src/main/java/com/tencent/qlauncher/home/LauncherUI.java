package com.tencent.qlauncher.home;

import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.StatusBarManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.AppWidgetHelper;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.account.AccountCenter;
import com.tencent.qlauncher.allapps.ui.AllAppContentView;
import com.tencent.qlauncher.animation.WindowAnimations;
import com.tencent.qlauncher.animation.sequence.AnimationSequence;
import com.tencent.qlauncher.animation.sequence.AnimationWrapper;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperController;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperSwapScheduler;
import com.tencent.qlauncher.behavior.BehaviorRecordManager;
import com.tencent.qlauncher.clean.CleanRubbishIconView;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.common.LauncherFullScreenDialog;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.easteregg.EggViewFactory;
import com.tencent.qlauncher.edit.EditHintController;
import com.tencent.qlauncher.edit.WorkSpaceEdit;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.feature.MtkFeature;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.folder.SixNumberPasswordView;
import com.tencent.qlauncher.folder.ToastUtil;
import com.tencent.qlauncher.folder.slide.FolderRootLayout;
import com.tencent.qlauncher.gaussblur.WallpaperBlurHelper;
import com.tencent.qlauncher.hdicons.HDIconManager;
import com.tencent.qlauncher.home.config.WidgetBlacklist;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.lite.touchtools.ui.TouchToolsManager;
import com.tencent.qlauncher.optbubble.BubbleEntry;
import com.tencent.qlauncher.optbubble.BubbleProvider;
import com.tencent.qlauncher.optbubble.OptBubbleManager;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qlauncher.preference.BaseDesktopMenu;
import com.tencent.qlauncher.preference.InlineDesktopMenu;
import com.tencent.qlauncher.preference.classify.ClassifyCallback;
import com.tencent.qlauncher.preference.classify.ClassifyController;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.question.QuestionFeedActivity;
import com.tencent.qlauncher.question.QuestionUserInfo;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.resolver.view.ResolverGuideDialog;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.thirdpartycoop.provider.ExternalProviders;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.LauncherClickHelper;
import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qlauncher.utils.TimeUtils;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qlauncher.widget.LauncherWidgetHost;
import com.tencent.qlauncher.widget.dialog.InputDialog;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.v2.HbCustomTextView;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qlauncher.widget.v2.LauncherItemViewFactory;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qlauncher.widget.v2.LauncherSwapWallpaperView;
import com.tencent.qlauncher.widget.v2.LauncherViewListener;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.GestureActions;
import com.tencent.settings.LauncherGestureHelper;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.LauncherGestureView;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.engine.statistics.impl.LauncherExtraMsgHandler;
import com.tencent.tms.launcher.spread.SpreadMainView;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.log.QRomLog;

public class LauncherUI implements
        View.OnClickListener, View.OnLongClickListener, EggViewFactory,
        HomeViewCallback, BubbleProvider, ClassifyCallback, GestureActions {
    private static LauncherUI instance;

    private static final ArrayList pendingActions = new ArrayList<>();

    private long loadStartTime;

    Context context;

    private View rootView;

    private LinearLayout classifyPreviewMenu;

    private RelativeLayout mainFrame;

    private AllAppContentView allAppsView;

    private WallpaperController wallpaperController;

    private DragController dragController;

    private DragObject pendingDragData;

    EasterEggManager2 easterEggController;

    private WorkSpaceEdit workspaceEdit;

    private EditHintController editModeController;

    ToastUtil toastUtil;

    FolderRootLayout folderRootLayout;

    DragLayer dragLayer;

    private HomeIndicator homeIndicator;

    private Hotseat hotseat;

    Launcher launcher;

    private LauncherHeaderBar headerBar;

    private LauncherMainLayout launcherMainLayout;

    LauncherManagerRefined launcherManager;

    Workspace workspace;

    private SettingsContentObserver contentObserver;

    OptBubbleManager optBubbleController;

    InlineDesktopMenu desktopMenu;

    ClassifyController classifyController;

    private ExceptionReporter exceptionReporter;

    ResolverGuideDialog resolverGuideDialog;

    LauncherClickHelper itemClickHandler;

    LauncherSearchWidget searchWidget;

    InputDialog spareDialog;

    TitleMessageDialog deletePasswordDialog;

    TipDialog privateTipsDialog;

    private LauncherWidgetHost appWidgetHost;

    private HbCustomTextView hongbaoBubble;

    private LauncherFolderView assistantFolderView;

    QubeAlertDialogV2 screenLockDialog;

    private LauncherGestureHelper clickStatistics;

    private SpreadMainView spreadView;

    String passwordInput;

    private List selectedItems;

    int searchBarHeight;

    private long rebindStartTime;

    private boolean multiSelectLocked;

    int hdIconCount;

    private boolean desktopMenuShown;

    private boolean spreadInitialized;

    private boolean spreadAttached;

    private boolean yiyaPluginEnabled;

    private boolean allAppsClosing;

    int pendingResolverAction = -1;

    boolean classifyFromOther = false;

    Handler mainHandler = null;

    private final int[] tempCell = new int[2];

    private boolean interactionIdle = true;

    private boolean loading = true;

    private boolean pendingWorkspaceRefresh = false;

    private boolean receiversRegistered = false;

    private boolean initialized = false;

    Map clickCounts = new HashMap<>();

    boolean loadCompleted = false;

    boolean contentChanged = false;

    private boolean touchEnabled = true;

    private final Runnable refreshRunnable = new WorkspaceRefreshRunnable(this);

    private final BroadcastReceiver hdIconReceiver = new HdIconReceiver(this);

    boolean launched = false;

    private boolean classifyPending = false;

    int menuState = -1;

    private View.OnClickListener menuClickListener = new PreviewClickListener(this);

    boolean dragInProgress = false;

    boolean editingDisabled = false;

    Runnable pendingTaskRunnable = new PendingTaskRunnable(this);

    private LauncherViewListener memoryAnimatorListener = new MemoryViewClickListener(this);

    int lastClassifyIndex = -1;

    int lastFolderPage = -1;

    Runnable refreshListener = new RefreshListenerRunnable(this);

    boolean passwordChecking = false;

    private int[] tempPosition = new int[2];

    private BroadcastReceiver unreadReceiver = new UnreadChangedReceiver(this);

    private boolean workspaceHidden = false;

    private WallpaperSwapScheduler refreshState = new WallpaperSwapScheduler();

    private LauncherUI() {
    }

    public final void applyWallpaperData(boolean changed, byte[] data) {
        if (wallpaperController != null) {
            wallpaperController.onSwapResponse(changed, data);
        }
    }

    public final boolean isDesktopMenuShown() {
        return desktopMenuShown;
    }

    public final void setPendingResolverAction(int action) {
        this.pendingResolverAction = action;
    }

    public final boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public final void setDragEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public static LauncherUI getInstance() {
        if (instance == null) {
            synchronized (LauncherUI.class) {
                if (instance == null) {
                    instance = new LauncherUI();
                }
            }
        }
        return instance;
    }

    public static LauncherUI peekInstance() {
        return instance;
    }

    private void initManagers() {
        launcherManager = LauncherApp.getInstance().getLauncherManager();
        launcherManager.setLauncherCallbacks(this);

        classifyController = new ClassifyController(this, launcherManager);
        classifyController.setCallback(this);

        appWidgetHost = new LauncherWidgetHost(LauncherApp.getInstance(), 1024);
        appWidgetHost.startListening();
        dragController = new DragController(this);
        mainHandler = new Handler(Looper.getMainLooper());

        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen()) {
            spreadInitialized = false;
        }

        registerReceivers();

        clickStatistics = new LauncherGestureHelper(this);

        exceptionReporter = new ExceptionReporter(context);
        exceptionReporter.start();
    }

    public final void showSpreadView() {
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && spreadView == null) {
            int shortWidth = Math.min(ScreenMetrics.getInstance(context).getWidth(),
                    ScreenMetrics.getInstance(context).getHeight());
            FrameLayout.LayoutParams spreadlp = new FrameLayout.LayoutParams(shortWidth,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            spreadlp.leftMargin = -shortWidth;
            spreadlp.gravity = Gravity.LEFT;

            if (dragLayer != null) {
                spreadView = dragLayer.createSpreadView(context);
            }
            spreadView.setId(R.id.tag_spread_view_id);
            attachSpreadToLauncher();

            NavigationViewsManager manager = NavigationViewsManager.getInstance();
            manager.addView(dragLayer, spreadView, 0, spreadlp, manager.getCallback());
        }
    }

    public final boolean isSpreadShown() {
        FeatureConfig.getInstance();
        return FeatureConfig.isSpreadOpen() && spreadView != null
                && spreadView.hasWindowFocus() && spreadView.isShown()
                && spreadView.getVisibility() == View.VISIBLE;
    }

    public final void setSpreadVisible(boolean visible) {
        if (spreadView != null) {
            if (!visible) {
                spreadView.setVisibility(View.INVISIBLE);
            } else {
                spreadView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void attachSpreadToLauncher() {
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && !spreadAttached && isAttached() && spreadView != null) {
            FeatureConfig.getInstance();
            if (FeatureConfig.isSpreadOpen()) {
                if (dragLayer != null) {
                    dragLayer.attachSpread(launcher, createSpreadCallback());
                }
                launcher.setLauncherCallback(spreadView.getTouchHandler());
                spreadAttached = true;
            }
        }
    }

    public final void removeSpreadView() {
        if (dragLayer != null && spreadView != null) {
            spreadAttached = false;
            dragLayer.detachSpread();
            dragLayer.removeView(spreadView);
            spreadView = null;
        }
    }

    public final boolean shouldDispatchTouch(MotionEvent ev) {
        boolean dispatch = true;
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && !isSpreadLayoutOpen() && ev != null
                && ev.getAction() == MotionEvent.ACTION_MOVE) {
            int y = (int) ev.getY();
            if (hotseat != null && dragLayer != null && y > dragLayer.getHeight() - hotseat.getHeight()) {
                dispatch = false;
            }
            if (searchWidget != null && searchWidget.getVisibility() == View.VISIBLE
                    && y > searchWidget.getPaddingTop()
                    && y < searchBarHeight + searchWidget.getPaddingTop()) {
                dispatch = false;
            }
        }
        return dispatch;
    }

    public final synchronized void initView(Context context) {
        if (!initialized) {
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.launcher_main, null);
            try {
                View dl = rootView.findViewById(R.id.drag_layer);
                if (dl instanceof DragLayer) {
                    dragLayer = (DragLayer) dl;
                }
            } catch (Exception e) {
            }

            initManagers();
            DragController dragController = this.dragController;

            workspace = (Workspace) rootView.findViewById(R.id.workspace);
            homeIndicator = (HomeIndicator) rootView.findViewById(R.id.paged_view_indictor);

            homeIndicator.setDragController(this);
            workspace.setIndicator(homeIndicator);

            mainFrame = (RelativeLayout) rootView.findViewById(R.id.main_frame);
            if (dragLayer != null) {
                dragLayer.setup(this, dragController);
            }

            workspace.setHapticFeedbackEnabled(false);
            workspace.setOnLongClickListener(this);
            workspace.attachLauncher(this, dragController);
            dragController.addDropTarget(workspace);
            dragController.addDropTarget(homeIndicator);

            dragController.setMoveTarget(dragLayer);
            dragController.setScrollView(workspace);
            dragController.addDragListener(workspace);
            dragController.addDragListener(homeIndicator);

            if (dragLayer != null) {
                hotseat = (Hotseat) dragLayer.findViewById(R.id.hotseat);
            }

            if (dragLayer != null) {
                searchWidget = (LauncherSearchWidget) dragLayer.findViewById(R.id.header_search_widget);
            }

            searchWidget.setMode(1);
            searchWidget.setVisibility(View.GONE);
            searchWidget.setup(this, dragController);
            searchWidget.setPaddingListener(new WorkspacePaddingListener(this));

            updateSearchBarPadding();
            itemClickHandler = new LauncherClickHelper();

            initialized = true;
        }
    }

    public final LauncherMainLayout getMainLayout() {
        return launcherMainLayout;
    }

    public final synchronized void attachLauncher(Launcher launcher) {
        if (!isAttached()) {
            this.launcher = launcher;
            launcherMainLayout = (LauncherMainLayout) launcher.findViewById(R.id.launcher_container_layout);
            launcherMainLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            attachSpreadToLauncher();

            int workspaceMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.hotseat_bar_height);
            NavigationViewsManager manager = NavigationViewsManager.getInstance();

            manager.applyModeWithState(workspace, workspaceMarginBottom);
            if (hotseat.getTag(R.id.tag_view_height) == null) {
                hotseat.setTag(R.id.tag_view_height, Integer.valueOf(workspaceMarginBottom));
            }
            manager.registerView(hotseat);

            manager.registerView(homeIndicator);
        }
    }

    public final synchronized boolean isAttached() {
        return launcher != null;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final Launcher getLauncher() {
        return launcher;
    }

    public final Context getContext() {
        return context;
    }

    public final DragLayer getDragLayer() {
        return dragLayer;
    }

    public final ClassifyController getClassifyController() {
        return classifyController;
    }

    public final synchronized void beginLaunch() {
        if (!launched) {
            launched = true;
            classifyPending = true;
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_223");
            launcherManager.startOverInstallLoad(false, false, 1);
        }
    }

    public final boolean isClassifyPending() {
        return launched && classifyPending;
    }

    public final void loadWorkspace(boolean forceReload, boolean refresh) {
        boolean requestClassify = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_other_app_request_classification");
        boolean independentTheme = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_independent_theme_load");
        if (launched && !requestClassify && !independentTheme) {
            if (isAttached()) {
                closeLoadingDialogs();
            }
        } else {
            launched = true;
            classifyPending = false;
            if (forceReload) {
                launcherManager.reloadAll();
            } else if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished")) {
                launcherManager.reloadAll();
            } else if (loadCompleted && requestClassify) {
                SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_classify_spread_icons", false);
                startClassifyRequest();
            } else if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_start_from_yyb_change_phone")) {
                SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_start_from_yyb_change_phone", false);
                launcherManager.restoreRomLayout(false);
            } else {
                launcherManager.startOverInstallLoad(refresh, independentTheme, 0);
            }
        }
    }

    private void updateSearchBarPadding() {
        int topMargin = ScreenMetrics.getInstance(launcher).getStatusBarHeight();
        searchBarHeight = context.getResources().getDimensionPixelSize(R.dimen.search_bar_height);
        searchWidget.setPadding(
                searchWidget.getPaddingLeft(),
                searchWidget.getPaddingTop() + topMargin,
                searchWidget.getPaddingRight(),
                searchWidget.getPaddingBottom());

        int workspaceTop = searchWidget.getVisibility() != View.GONE ? topMargin + searchBarHeight : topMargin;

        workspace.setPadding(
                workspace.getPaddingLeft(),
                workspaceTop,
                workspace.getPaddingRight(),
                workspace.getPaddingBottom());
    }

    @SuppressLint("InflateParams")
    private void showEditBar() {
        workspaceEdit = (WorkSpaceEdit) LayoutInflater.from(context).inflate(
                R.layout.launcher_edit, null);
        int hotseatHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.workspace_edit_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, hotseatHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        NavigationViewsManager manager = NavigationViewsManager.getInstance();

        manager.addView(mainFrame, workspaceEdit, lp,
                hotseatHeight, manager.getCallback());

        if (dragController != null) {
            dragController.addDropTarget(workspaceEdit);
        }
    }

    public final void hideEditBar() {
        if (workspaceEdit != null) {
            if (dragController != null) {
                dragController.removeDropTarget(workspaceEdit);
            }

            ViewParent parent = workspaceEdit.getParent();
            if (parent instanceof ViewGroup) {
                NavigationViewsManager manager = NavigationViewsManager.getInstance();
                NavigationViewsManager.removeView((ViewGroup) parent, workspaceEdit,
                        manager.getCallback());
            }
            workspaceEdit = null;
        }
    }

    private void showClassifyPreview() {
        if (classifyPreviewMenu == null) {
            if (dragLayer != null) {
                ((ViewStub) dragLayer.findViewById(R.id.launcher_classifi_preview)).inflate();
                classifyPreviewMenu = (LinearLayout) dragLayer.findViewById(R.id.workspace_classifi_preview_menu);
                classifyPreviewMenu.setVisibility(View.VISIBLE);
            }
        } else {
            classifyPreviewMenu.setVisibility(View.VISIBLE);
        }

        int hotseatHeight = context.getResources().getDimensionPixelSize(
                R.dimen.workspace_edit_height);
        if (classifyPreviewMenu.getTag(R.id.tag_view_height) == null) {
            classifyPreviewMenu.setTag(R.id.tag_view_height, Integer.valueOf(hotseatHeight));
        }

        NavigationViewsManager.getInstance().registerView(classifyPreviewMenu);
        if (dragLayer != null) {
            int color = ThemeResourceCache.getInstance(launcher).getThemeIntCached(
                    "launcher_theme_icon_color_text",
                    R.color.launcher_theme_icon_color_text, true);
            Button previewOk = (Button) dragLayer.findViewById(R.id.preview_ok);
            Button previewCancel = (Button) dragLayer.findViewById(R.id.preview_cancel);
            previewOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimension(
                            R.dimen.alertdialog_v2_btn_textsize));
            previewOk.setText(android.R.string.ok);
            previewOk.setTextColor(color);
            previewCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(
                            R.dimen.alertdialog_v2_btn_textsize));
            previewCancel.setText(android.R.string.cancel);
            previewCancel.setTextColor(color);
            previewOk.setOnClickListener(menuClickListener);
            previewCancel.setOnClickListener(menuClickListener);
        }

        menuState = -1;
    }

    /** The classify preview's items are bound: it ends like the desktop's own binding. */
    @Override
    public final void onClassifyComplete() {
        onLoadFinished();
    }

    public final void onClassifyEnter() {
        menuState = 1;
        int[] ret = classifyController.getStateSnapshot();
        if (ret != null) {
            LauncherManagerRefined.saveWorkspaceCounts(ret[2], ret[3],
                    LauncherManagerRefined.getDockbarXCount(), LauncherManagerRefined.getDockbarYCount());
        }
        exitEditMode(false);
        if (classifyFromOther) {
            classifyFromOther = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isBusy() && !loading && !editingDisabled && !isDesktopMenuShown()
                && !workspace.isClassifyPreviewMode() && v.getParent() instanceof View
                && (isHotseatView((View) v.getParent()) || workspace.allowLongClick())
                && dragController != null && !dragController.isDragging()) {
            if (v instanceof WorkspaceScreen) {
                clickStatistics.dispatch("key_long_click");
                LauncherGestureHelper.reportLongClick();
            } else if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop")) {
                Toast.makeText(launcher, R.string.deskTop_lock_tips,
                        Toast.LENGTH_SHORT).show();
            } else {
                getEditModeController();
                EditHintController.refreshHintState();

                if (selectedItems != null && !selectedItems.isEmpty()) {
                    List collections = new ArrayList<>();
                    for (ItemKeyPair pair : (List<ItemKeyPair>) selectedItems) {
                        if (pair != null && pair.key != null) {
                            if (pair.value != null && !collections.contains(pair.value)) {
                                collections.add(pair.value);
                            }
                            if (!isMultiSelectLocked()) {
                                updateSelectionBadge(pair, null);
                            }
                        }
                    }
                    if (!collections.isEmpty() && !isMultiSelectLocked()) {
                        for (ItemCollection collection : (List<ItemCollection>) collections) {
                            View folderView = workspace.findItemView(collection);
                            if (folderView instanceof LauncherFolderView) {
                                ((LauncherFolderView) folderView).setHasSelectedIcon(collection.hasSelectedItem());
                            }
                        }
                    }
                }
                if ((v instanceof LauncherIconView)
                        && (!(v.getTag() instanceof AppShortcutInfo)
                        || !((AppShortcutInfo) v.getTag()).unableRemove)) {
                    workspace.beginDrag(v, (List<ItemKeyPair>) filterSelection(v, selectedItems));
                } else {
                    workspace.beginDrag(v, null);
                }
            }

            workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return true;
    }

    public final List getSelectedItems() {
        return selectedItems;
    }

    public final boolean hasSelectedItems() {
        return selectedItems != null && !selectedItems.isEmpty();
    }

    public final void updateSelectionBadge(ItemKeyPair pair, String index) {
        if (pair != null && pair.key != null) {
            pair.key.setSelectionIndex(index);

            View view = null;
            if (pair.value == null) {
                view = workspace.findItemView(pair.key);
            } else if (folderRootLayout != null) {
                view = folderRootLayout.findViewForItem(pair.key);
                if (view == null && pair.value instanceof ItemCollection) {
                    pair.value.notifyItemUpdated(pair.key);
                }
            }
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public final void clearSelection() {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            List collections = new ArrayList<>();
            for (ItemKeyPair pair : (List<ItemKeyPair>) selectedItems) {
                if (pair != null && pair.key != null) {
                    if (pair.value != null && !collections.contains(pair.value)) {
                        collections.add(pair.value);
                    }
                    updateSelectionBadge(pair, null);
                }
            }
            if (!collections.isEmpty()) {
                for (ItemCollection collection : (List<ItemCollection>) collections) {
                    View folderView = workspace.findItemView(collection);
                    if (folderView instanceof LauncherFolderView) {
                        ((LauncherFolderView) folderView).setHasSelectedIcon(collection.hasSelectedItem());
                    }
                }
            }
            selectedItems.clear();
        }
    }

    public final void exitEditMode(boolean animate) {
        if (classifyPreviewMenu != null) {
            classifyPreviewMenu.setVisibility(View.GONE);
        }

        homeIndicator.animateShow(false);
        hotseat.animateIn(false);
        workspace.setScreenState(0, false);
        if (searchWidget != null) {
            searchWidget.show(true);
        }
        refreshHotseatState();
        refreshOptBubble();
        EditHintController.setIndicatorMargin(false);
    }

    private void enterEditMode(boolean animate) {
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && dragLayer != null && dragLayer.isSpreadOpen()) {
            dragLayer.closeSpread();
        }

        workspace.setScreenState(2, true);
        homeIndicator.animateHide(false);
        hotseat.clearAnimation();
        hotseat.setVisibility(View.INVISIBLE);

        showClassifyPreview();

        LauncherSearchWidget widget = LauncherApp.getInstance().getLauncherUI().getSearchWidget();
        if (widget != null) {
            widget.hideWidget(true);
        }

        if (easterEggController != null) {
            easterEggController.removeAllViews();
        }
        if (optBubbleController != null) {
            optBubbleController.clearBubble();
        }

        reportWindBell(-1, false);
        EditHintController.setIndicatorMargin(true);
    }

    public final void setEditingMode(boolean animate, int type) {
        if (dragInProgress) {
            return;
        }

        if (classifyPreviewMenu != null) {
            classifyPreviewMenu.setVisibility(View.GONE);
        }
        clearSelection();

        if (!workspace.isEditMode()) {
            showEditBar();
            homeIndicator.animateHide(animate);
            hotseat.animateOut(animate);
            workspace.setScreenState(1, animate);
            if (workspaceEdit != null) {
                workspaceEdit.showEditSpace(animate);
            }
            if (type != 3 && type != 4 && searchWidget != null) {
                searchWidget.hideWidget(true);
            }

            if (easterEggController != null) {
                easterEggController.removeAllViews();
            }
            if (optBubbleController != null) {
                optBubbleController.clearBubble();
            }
            reportWindBell(-1, false);
            getEditModeController().updateHintForEditMode();
            EditHintController.setIndicatorMargin(true);
        } else {
            homeIndicator.animateShow(animate);
            if (workspaceEdit != null) {
                workspaceEdit.hideEditSpace(animate);
            }
            hotseat.animateIn(animate);
            workspace.setScreenState(0, animate);

            if (isFolderOpen()) {
                closeFolder(false);
            }

            if (searchWidget != null) {
                searchWidget.show(true);
            }

            refreshHotseatState();
            refreshOptBubble();
            reportWindBell(-1, true);
            getEditModeController().onEditEnd();
            EditHintController.setIndicatorMargin(false);
        }
    }

    private void showDesktopMenu(boolean animate) {
        if (!dragLayer.isAnimating() && !interactionIdle
                && !isFolderOpen() && !workspace.isEditMode() && !workspace.isClassifyPreviewMode()
                && !dragInProgress && !isAllAppsShown()
                && !dragLayer.isSpreadOpen() && !isResolverGuideShowing()
                && !GuidePopupOptManager.getInstance().isCurrentPopupShown()) {
            workspace.requestDisallowInterceptTouchEvent(true);
            desktopMenuShown = true;
            if (desktopMenu == null) {
                desktopMenu = (InlineDesktopMenu) View.inflate(context, R.layout.launcher_desktop_menu_view, null);
                desktopMenu.setup(this);
                desktopMenu.setBlurBackground(captureBlurAt(false, desktopMenu.getBlurScale()));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                NavigationViewsManager manager = NavigationViewsManager.getInstance();
                manager.addView(dragLayer, desktopMenu, desktopMenu.findViewById(R.id.desktop_menu), lp,
                        manager.getCallback());
            }
            showDesktopMenuAnimated();
        }
    }

    public final void showDesktopMenuAnimated() {
        if (desktopMenu != null && !workspace.isEditMode() && !(desktopMenu.getProgress() >= 1.0F)) {
            float distance = (1.0F - desktopMenu.getProgress()) * BaseDesktopMenu.getMenuHeight();
            desktopMenu.setProgress(1.0F);

            AnimationSequence seq = new AnimationSequence();
            AnimationWrapper anim = AnimationSequence.createViewTranslation(desktopMenu.findViewById(R.id.desktop_menu), 0.0F,
                    0.0F, distance, 0.0F);
            // overshoot grows when the menu has less distance left to travel
            float currentV = (float) Math.sqrt(BaseDesktopMenu.getMenuHeight() / distance);
            anim.setInterpolator(new OvershootInterpolator(currentV));
            anim.setDuration(200L);
            seq.withAnimation(anim);
            seq.addListener(new HardwareAccelRunnable(this));
            seq.start();
        }
    }

    void hideDesktopMenu() {
        desktopMenuShown = false;
        if (desktopMenu != null) {
            workspace.requestDisallowInterceptTouchEvent(false);
            if (desktopMenu.getProgress() <= 0.0F) {
                if (dragLayer != null) {
                    dragLayer.post(new RemoveViewRunnable(this));
                }
            } else {
                AnimationSequence seq = new AnimationSequence();
                AnimationWrapper anim = AnimationSequence.createViewTranslation(desktopMenu.findViewById(R.id.desktop_menu),
                        0.0F, 0.0F,
                        (1.0F - desktopMenu.getProgress()) * BaseDesktopMenu.getMenuHeight(),
                        BaseDesktopMenu.getMenuHeight());
                anim.setDuration(200L);
                anim.setInterpolator(new AccelerateInterpolator());
                seq.withAnimation(anim);
                seq.addListener(new ViewRemovalCallback(this));
                seq.start();
            }
        }
    }

    public final void openQuestionFeed() {
        Intent intent = new Intent(context, QuestionFeedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        QuestionUserInfo userInfo = new QuestionUserInfo();
        userInfo.cloneUserInfo(true);

        intent.putExtra("question_extra", userInfo);

        WindowAnimations.startActivityWithDefaultAnimation(launcher, intent);
    }

    public static boolean isSimpleMode() {
        return false;
    }

    private void expandStatusBar() {
        if (isAttached()) {
            if (ScreenMetrics.isFullscreen(getLauncher())) {
                return;
            }
        }
        try {
            StatusBarManager sbm = (StatusBarManager) context.getSystemService("statusbar");
            if (sbm != null) {
                sbm.expandNotificationsPanel();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        handleItemClick(v, (ItemCollection) null);
    }

    public final void handleItemClick(View v, ItemCollection srcCollection) {
        int clickCount = 0;
        dismissHongbaoBubble();

        if (v.getWindowToken() == null || loading) {
            return;
        }

        if (workspace.isEditMode() || workspace.isClassifyPreviewMode()) {
            ViewParent parent = v.getParent();
            if (parent instanceof CellLayout) {
                final int page = workspace.indexOfLayout((CellLayout) parent);
                if (page != -1 && page != workspace.getCurrentPage()) {
                    return;
                }
            }
        }
        Object tag = v.getTag();

        if ((tag instanceof AppWidgetItemInfo2) || (tag instanceof UriItemInfo)) {
            if (workspace.isEditMode()) {
                Toast.makeText(context, R.string.click_edit_widget_tips,
                        Toast.LENGTH_SHORT).show();
            } else if (workspace.isClassifyPreviewMode()) {
                Toast.makeText(context,
                        R.string.click_classify_preview_widget_tips,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (!(v instanceof LauncherFolderView) && workspace.isClassifyPreviewMode()) {
            return;
        }

        if (tag instanceof AppShortcutInfo) {
            final AppShortcutInfo appShortcutInfo = (AppShortcutInfo) tag;
            if (workspace.isEditMode()) {
                if (appShortcutInfo.isInstallingOrOperating() || appShortcutInfo.unableRemove) {
                    Toast.makeText(
                            context,
                            R.string.click_edit_recommendedapp_tips,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (v instanceof LauncherIconView) {
                    ItemKeyPair keyPair = new ItemKeyPair(appShortcutInfo,
                            srcCollection);
                    if (selectedItems == null) {
                        selectedItems = new ArrayList<>();
                    }
                    if (appShortcutInfo.isSelected()) {
                        updateSelectionBadge(keyPair, null);
                        if (selectedItems.contains(keyPair)) {
                            selectedItems.remove(keyPair);
                        }
                        if (!selectedItems.isEmpty()) {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                ItemKeyPair remainingPair = (ItemKeyPair) selectedItems.get(i);
                                if (remainingPair.key != null) {
                                    updateSelectionBadge(remainingPair,
                                            String.valueOf(selectedItems.indexOf(remainingPair) + 1));
                                }
                            }
                        }
                    } else {
                        if (!selectedItems.contains(keyPair)) {
                            selectedItems.add(keyPair);
                        }
                        updateSelectionBadge(keyPair,
                                String.valueOf(selectedItems.indexOf(keyPair) + 1));
                    }
                    getEditModeController().onEditStateChanged(1, false);

                    if (srcCollection != null) {
                        View folderView = workspace.findItemView(srcCollection);
                        if (folderView instanceof LauncherFolderView) {
                            ((LauncherFolderView) folderView).setHasSelectedIcon(srcCollection.hasSelectedItem());
                        }
                    }
                }
            } else {
                itemClickHandler.onClick(appShortcutInfo, v);
            }
        } else if (tag instanceof ItemCollection && v instanceof LauncherFolderView) {
            final LauncherFolderView folderView = (LauncherFolderView) v;
            final ItemCollection collectionInfo = folderView.getFolderInfo();
            if (!isFolderOpen() && FeatureSwitch.isEnabled()) {
                String folderName = collectionInfo.title != null ? collectionInfo.title.toString() : "";
                if (!"".equals(folderName)) {
                    Integer count = (Integer) clickCounts.get(folderName);
                    if (count != null) {
                        clickCount = count;
                    }
                    clickCount++;
                    clickCounts.put(folderName, clickCount);
                }
                openFolder(folderView, (AnimatorListenerAdapter) null);
            }
        }
    }

    public final void refreshHongbaoBubble() {
        if (workspace == null) {
            return;
        }
        List infos = LauncherApp.getInstance().getLauncherManager().findItemsByPackage(
                "com.tencent.qlauncher.red.assistant");
        if (infos == null || infos.isEmpty()) {
            return;
        }
        final ItemInfo itemInfo = (ItemInfo) infos.get(0);
        if (itemInfo != null) {
            WorkspaceScreen page = (WorkspaceScreen) workspace.getChildAt(itemInfo.screen);
            LauncherItemView icon = (LauncherItemView) workspace.findItemView(itemInfo);
            if (page != null && icon != null) {
                if (hongbaoBubble == null) {
                    hongbaoBubble = new HbCustomTextView(context, page, icon);
                }

                hongbaoBubble.setBubbleText(
                        LauncherApp.getInstance().getResources().getString(R.string.hongbao_bubble_text));
                hongbaoBubble.showBubble();
            }
        }
    }

    public final void dismissHongbaoBubble() {
        if (hongbaoBubble != null && hongbaoBubble.isShown()) {
            hongbaoBubble.dismissBubble();
            hongbaoBubble = null;
        }
    }

    public final void openBeautifyShell(Bundle args) {
        Intent intent = new Intent(context, BeautifyShellActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WindowAnimations.startActivityWithDefaultAnimation(launcher, intent);
    }

    public final boolean isBusy() {
        return loading || (isAttached() && getLauncher().isWaitingForResult());
    }

    public final boolean isLoadCompleted() {
        return loadCompleted;
    }

    public final boolean isHotseatView(View view) {
        return hotseat != null && view != null
                && view instanceof CellLayout && view == hotseat.getCellLayout();
    }

    public final CellLayout getCellLayoutById(long container, int screen) {
        if (container == -101L) {
            return hotseat != null ? hotseat.getCellLayout() : null;
        }
        return workspace.getLayoutAt(screen);
    }

    public final LauncherWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public final DragController getDragController() {
        return dragController;
    }

    public final Hotseat getHotseat() {
        return hotseat;
    }

    public final Workspace getWorkspace() {
        return workspace;
    }

    public final void hideLoadingState() {
        if (!isAttached()) {
            throw new IllegalStateException("LauncherUI had not attach to Launcher");
        }
    }

    public final void checkAttached() {
        if (workspace.isEditMode() && workspaceEdit != null) {
            workspaceEdit.refreshMenu();
        }
    }

    @Override
    public final void onClassifyStart(int reason) {
        loading = true;
        loadCompleted = false;
        UiLifecycleState.setLoaded(false);
        LocalBroadcast.getInstance(context).sendBroadcast(
                new Intent(Launcher.LAUNCHER_LOAD_COMPLETED_ACTION));

        showLoadingForClassify(reason);
    }

    @Override
    public final void setLoading(boolean refresh) {
        loading = true;
        loadCompleted = false;
        UiLifecycleState.setLoaded(false);
        LocalBroadcast.getInstance(context).sendBroadcast(
                new Intent(Launcher.LAUNCHER_LOAD_COMPLETED_ACTION));

        loadStartTime = System.currentTimeMillis();
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_start")) {
            SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_start", true);
        } else {
            SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_end", true);
        }

        resetWorkspace();
        launcherManager.setCurrentScreen(LauncherManagerRefined.getDefaultScreen());
    }

    @Override
    public final void setCurrentScreen(int classifyType, boolean reorder) {
        loading = false;
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_other_app_request_classification")) {
            startClassifyRequest();
        } else {
            onClassifyReady(classifyType, reorder);
        }
    }

    private void showLoadingForClassify(int classifyType) {
        if (!isAttached()) {
            QRomLog.e("LauncherUI", "LauncherUI had not attach to Launcher!");
        } else if (launcher != null) {
            int resId = classifyType == 11
                    ? R.string.launcher_loading_system_launcher_layout
                    : R.string.launcher_loading_Classification;
            launcher.showLoadingDialog(launcher.getResources().getString(resId));
        }
    }

    @Override
    public final void clearAll() {
        rebindStartTime = System.currentTimeMillis();
        int classifyType;
        if (workspace.isEditMode()) {
            setEditingMode(false, 0);
            classifyType = 0;
        } else if (workspace.isClassifyPreviewMode()) {
            workspace.postDelayed(new ClickMessageRefreshRunnable(this), 200L);
            classifyType = 1;
        } else {
            classifyType = 0;
        }

        assistantFolderView = null;
        folderRootLayout = null;
        workspace.clearScreens();
        if (homeIndicator != null) {
            homeIndicator.initIndicator(context);
        }

        if (easterEggController != null) {
            easterEggController.removeAllViews();
        }

        workspace.removeAllViews();
        FolderRefreshManager.getInstance().clear();
        workspace.addScreens(context, LauncherManagerRefined.getScreenCount());

        int currentScreen = LauncherManagerRefined.getDefaultScreen();
        workspace.setPage(currentScreen);

        if (classifyType != 0) {
            workspace.setCurrentPage(currentScreen);
        } else {
            workspace.setCurrentPage(launcherManager.getCurrentScreen());
        }

        hotseat.refreshLayout();

        if (workspaceHidden) {
            workspaceHidden = false;
            hotseat.setVisibility(View.VISIBLE);
            if (isAttached()) {
                ScreenMetrics.disableFullscreen(launcher);
            }
            homeIndicator.clearAnimation();
            homeIndicator.setVisibility(View.VISIBLE);
        }

        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen()) {
            FeatureConfig.getInstance();
            if (!FeatureConfig.isSpreadOpen() && dragLayer != null && spreadView != null) {
                dragLayer.detachSpread();
                dragLayer.removeView(spreadView);
                spreadView = null;
                spreadInitialized = false;
                setYiyaPluginEnabled(false);
            }
        }

        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_searchbar_visible", true)) {
            searchWidget.setSearchEnabled(true);
            searchWidget.show(true);
        }
        searchWidget.refresh();
    }

    @Override
    public final void onClassifyTypeChanged(int classifyType) {
        workspace.clearScreens();
        workspace.removeAllViews();
        int[] ret = classifyController.getStateSnapshot();
        int page;

        if (ret != null) {
            int screenCount = ret[1];
            page = ret[0];
            LauncherManagerRefined.saveWorkspaceCounts(ret[4], ret[5],
                    LauncherManagerRefined.getDockbarXCount(), LauncherManagerRefined.getDockbarYCount());
            workspace.addScreens(context, screenCount);
        } else {
            page = workspace.getLastScreen();
            workspace.addScreens(context, LauncherManagerRefined.getScreenCount());
        }

        if (classifyType == 11) {
            LauncherManagerRefined.setDefaultScreen(workspace.getLastScreen());
            workspace.setCurrentPage(ret != null ? ret[1] - 1 : workspace.getLastScreen());
        } else {
            workspace.setCurrentScreen(page);
            workspace.setPage(page);
        }

        enterEditMode(false);
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("already_in_classify_preview", true);
    }

    @Override
    public final void onLoadFinished() {
        if (workspace.isRelayoutPending()) {
            workspace.relayoutScreens(isClassifyPreview());
        }
        int currentScreen = LauncherManagerRefined.getDefaultScreen();
        workspace.setPage(currentScreen);
        loading = false;
        workspace.bindingInProgress = false;
        workspace.invalidate();
    }

    @Override
    public final void addItemsAt(List items, int start, int end) {
        for (; start < end; start++) {
            addItemToLayout((ItemInfo) items.get(start), false);
        }
        if (end >= items.size()) {
            boolean hasHotseatItem = false;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                if (((ItemInfo) iterator.next()).containerId == -101L) {
                    hasHotseatItem = true;
                    break;
                }
            }

            if (hasHotseatItem) {
                hotseat.relayout(false, -1);
            }
        }
    }

    @Override
    public final void moveItems(List items, int start, int end) {
        for (; start < end; start++) {
            ItemInfo info = (ItemInfo) items.get(start);
            if (!workspace.isClassifyPreviewMode() || info.containerId != -101L) {
                addItemToLayout(info, false);
            }
        }
    }

    @Override
    public final void setScrollable(boolean bindFinished) {
        loading = false;
        loadCompleted = true;

        if (!classifyFromOther) {
            closeLoadingDialogs();
        }
        lastClassifyIndex = -1;
        lastFolderPage = -1;
        workspace.bindingInProgress = false;

        boolean firstLoadEnd = SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_end");
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("is_auto_clean_end") || firstLoadEnd) {
            doPostLoadWork();
            startPostLoadThread();
        }

        if (!firstLoadEnd) {
            SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_end", true);
        }
    }

    private void addItemToLayout(ItemInfo item, boolean insertPadding) {
        CellLayout layout;
        if (item.containerId == -101L) {
            layout = hotseat.getCellLayout();
        } else if (item.containerId == -100L) {
            int newScreensRequired = item.screen - workspace.getChildCount() + 1;
            if (newScreensRequired > 0) {
                for (int i = 0; i < newScreensRequired; i++) {
                    workspace.addScreen(context, false);
                }
            }

            layout = workspace.getLayoutAt(item.screen);
            if (layout == null) {
                return;
            }
        } else {
            layout = null;
        }

        if (item instanceof ItemCollection) {
            FolderRefreshManager.getInstance().register((ItemCollection) item);
        }

        if (item.itemType == 8) {
            assistantFolderView = (LauncherFolderView) LauncherItemViewFactory.create(item, context, 101);
            assistantFolderView.setOnClickListener(this);
        } else {
            if ((item.containerId == -100L || item.containerId == -101L) && layout != null
                    && (layout.getChildAtCell(item.cellX, item.cellY) != null
                    || !layout.isRegionVacant(item.cellX, item.cellY, item.spanX, item.spanY))) {
                int newScreen = getWorkspace().findScreenForItem(tempPosition, item.spanX, item.spanY);
                if (newScreen >= 0) {
                    item.containerId = -100L;
                    item.screen = newScreen;
                    item.cellX = tempPosition[0];
                    item.cellY = tempPosition[1];

                    if (item.id > 0L) {
                        LauncherApp.getInstance().getLauncherManager().postItemUpdate(item);
                    }

                    int newScreensRequired = item.screen - workspace.getChildCount() + 1;
                    if (newScreensRequired > 0) {
                        for (int i = 0; i < newScreensRequired; i++) {
                            workspace.addScreen(context, false);
                        }
                    }

                    layout = workspace.getLayoutAt(item.screen);
                }
            }

            View view = createItemView(item, layout);
            if (view != null) {
                workspace.placeItem(view, item.containerId, item.screen,
                        item.cellX, item.cellY, item.spanX,
                        item.spanY, false);
            }
        }
    }

    public final View createItemView(ItemInfo itemInfo, ViewGroup root) {
        View view = null;
        switch (itemInfo.itemType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
            case 10:
            case 12:
            case 13:
                if (itemInfo instanceof AppShortcutInfo) {
                    view = createIconView((AppShortcutInfo) itemInfo, true);
                }
                break;
            case 4:
            case 9:
                if (itemInfo instanceof ItemCollection) {
                    view = LauncherItemViewFactory.create(itemInfo, context, 101);
                    view.setOnClickListener(this);
                }
                break;
            case 5:
                if (itemInfo instanceof AppWidgetItemInfo2) {
                    int appWidgetId = ((AppWidgetItemInfo2) itemInfo).appWidgetId;
                    AppWidgetProviderInfo appWidgetInfo = AppWidgetHelper.getWidgetProviderInfo(context, appWidgetId);
                    try {
                        view = getAppWidgetHost().createView(context, appWidgetId, appWidgetInfo);
                        if (view instanceof AppWidgetHostView) {
                            ((AppWidgetHostView) view).setAppWidget(appWidgetId, appWidgetInfo);
                            view.setTag(itemInfo);
                            view.setOnClickListener(this);
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
            case 6:
                if (itemInfo instanceof UriItemInfo) {
                    view = LauncherWidgetView.inflate(context, root, (UriItemInfo) itemInfo);
                    if (view != null) {
                        view.setTag(itemInfo);
                        view.setOnClickListener(this);
                    }
                }
                break;
            default:
                UserStatAction.reportException(new IllegalStateException("Unknown item type: " + itemInfo.itemType),
                        new LauncherExtraMsgHandler().getExtraMessage(launcher), null);
                break;
        }
        return view;
    }

    @Override
    public final void addItemsAnimated(List items, boolean reorder) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (dragController != null) {
            dragController.cancelDrag();
        }

        int itemCount = items.size();

        List folders = new ArrayList<>();
        List apps = new ArrayList<>();
        for (ItemPair pair : (List<ItemPair>) items) {
            if (pair.primaryGroup != null) {
                if (pair.secondary == null) {
                    folders.add(pair.primaryGroup);
                } else {
                    pair.primaryGroup.addItem(pair.secondary);
                }
            } else if (pair.secondary != null) {
                apps.add(pair.secondary);
            }
        }

        addItemsAt(folders, 0, folders.size());
        addItemsAt(apps, 0, apps.size());
        int lastPage = -1;
        for (int i = 0; i < itemCount; i++) {
            ItemPair pair = (ItemPair) items.get(i);
            if (pair.primaryGroup != null && pair.primaryGroup.containerId == -100L) {
                lastPage = Math.max(lastPage, pair.primaryGroup.screen);
            } else if (pair.secondary != null && pair.secondary.containerId == -100L) {
                lastPage = Math.max(lastPage, pair.secondary.screen);
            }
        }

        if (reorder && lastPage >= 0 && isAttached() && !dragLayer.isSpreadOpen()) {
            if (!interactionIdle && !isDesktopMenuShown()
                    && !isFolderOpen() && !getLauncher().isShowingFragment()) {
                workspace.snapToPage(lastPage);
            } else {
                workspace.setCurrentPage(lastPage);
            }
        }
    }

    @Override
    public final void addItems(List items) {
        if (items != null && !items.isEmpty()) {
            if (dragController != null) {
                dragController.endDrag(true);
            }
            List folderGroups = new ArrayList<>(8);
            for (ItemPair pair : (List<ItemPair>) items) {
                ItemInfo item = pair.primary;
                // drop the pending drag result if it refers to a removed item
                if (pendingDragData != null) {
                    List dragItems = pendingDragData.items;
                    if (dragItems != null && !dragItems.isEmpty()) {
                        for (Iterator it = dragItems.iterator(); it.hasNext();) {
                            DragItem2 dragItem = (DragItem2) it.next();
                            if (dragItem != null && item.equals(dragItem.info)) {
                                pendingDragData = null;
                                break;
                            }
                        }
                    }
                }

                if (pair.primaryGroup != null) {
                    pair.primaryGroup.removeItem((AppShortcutInfo) item);
                    if (!folderGroups.contains(pair.primaryGroup)) {
                        folderGroups.add(pair.primaryGroup);
                    }
                } else {
                    workspace.removeItemView(item);
                }

                if (selectedItems != null && !selectedItems.isEmpty()) {
                    for (Iterator it = selectedItems.iterator(); it.hasNext();) {
                        ItemKeyPair keyPair = (ItemKeyPair) it.next();
                        if (keyPair != null && item.equals(keyPair.key)) {
                            selectedItems.remove(keyPair);
                            break;
                        }
                    }
                }

                if (item instanceof AppShortcutInfo && item.id > 0L
                        && LauncherDataHelper.getInstance().getItem(item.id) == null) {
                    LauncherApp.getInstance().getThemeIconManager().recycleIcon((AppShortcutInfo) item);
                }
            }

            for (ItemCollection collection : (List<ItemCollection>) folderGroups) {
                checkFolderEmpty(collection);

                final View folderView = workspace.findItemView(collection);
                if (folderView instanceof LauncherFolderView) {
                    ((LauncherFolderView) folderView).setHasSelectedIcon(collection.hasSelectedItem());
                }
            }

            if (selectedItems != null && !selectedItems.isEmpty()) {
                for (ItemKeyPair pair : (List<ItemKeyPair>) selectedItems) {
                    if (pair.key != null) {
                        updateSelectionBadge(pair, String.valueOf(selectedItems.indexOf(pair) + 1));
                    }
                }
            }

            workspace.refreshIcons();
        }
    }

    @Override
    public final void removeItems(List items) {
        if (items != null && !items.isEmpty()) {
            for (ItemPair pair : (List<ItemPair>) items) {
                if (pair.primary instanceof AppShortcutInfo) {
                    final AppShortcutInfo info = (AppShortcutInfo) pair.primary;
                    info.setIcon(LauncherApp.getInstance()
                            .getThemeIconManager().getIcon(info));
                }

                if (pair.primaryGroup != null) {
                    if (pair.secondary != null) {
                        pair.primaryGroup.replaceItem(
                                (AppShortcutInfo) pair.primary,
                                (AppShortcutInfo) pair.secondary);
                    } else {
                        pair.primaryGroup.notifyItemUpdated(
                                (AppShortcutInfo) pair.primary);
                    }
                } else if (pair.primary instanceof AppShortcutInfo) {
                    final View icon = workspace.findItemView(pair.primary);
                    if (icon != null && icon instanceof LauncherItemView) {
                        final AppShortcutInfo info = (pair.secondary != null)
                                ? (AppShortcutInfo) pair.secondary
                                : (AppShortcutInfo) pair.primary;
                        ((LauncherItemView) icon).setData(info);
                    }
                }
            }
        }
    }

    @Override
    public final void updateItemsByPackage(List items, String hdIconPackage) {
        refreshItems(items);
    }

    @Override
    public final void refreshItems(List items) {
        for (ItemPair pair : (List<ItemPair>) items) {
            if (pair.primaryGroup != null) {
                pair.primaryGroup.notifyItemUpdated((AppShortcutInfo) pair.primary);
                continue;
            }
            if (pair.primary != null && pair.primary instanceof AppShortcutInfo) {
                View view = workspace.findItemView(pair.primary);
                if (view != null && view instanceof LauncherItemView) {
                    ((LauncherItemView) view).setData((AppShortcutInfo) pair.primary);
                }
            }
        }
    }

    @Override
    public final void setInteractive(boolean reorder, boolean forceRefresh) {
        Launcher.getInstance().hideLoadingDialog();
        HDIconManager.getInstance().update();
        LayoutOptManager.getInstance(context).checkUpdate();
    }

    private void onClassifyReady(int classifyType, boolean reorder) {
        closeLoadingDialogs();

        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_end")) {
            Statistics.logValue("QLAUNCHER_WIFI_STATE_FIRST_LOAD_TIME", String.valueOf(System.currentTimeMillis() - loadStartTime));
        } else if (classifyType == 0 && !reorder) {
            Statistics.countElapsed(System.currentTimeMillis() - loadStartTime);
        }
    }

    private void checkAlwaysFinishActivities() {
        boolean always = false;
        try {
            always = Settings.System.getInt(
                    context.getContentResolver(),
                    "always_finish_activities", 0) != 0;
        } catch (Exception e) {
        }

        if (always && isAttached()) {
            String title = launcher.getResources().getString(R.string.application_name);
            String msg = launcher.getResources().getString(
                    R.string.do_not_keep_activities_alert_message);
            TitleMessageDialog dialog = new TitleMessageDialog(
                    launcher, title, msg, false);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setPositiveButton(android.R.string.ok);
            dialog.setButtonListener(new ResolveDialogHolder(this, dialog));
            dialog.show();
        }
    }

    public final void resetWorkspace() {
        if (isAttached()) {
            getLauncher().removeAllFragments();
        }
        getWorkspace().resetState();
        closeFolder(false);
        if (workspace.isEditMode()) {
            setEditingMode(false, 0);
        }
        if (dragController != null) {
            dragController.cancelDrag();
        }
    }

    public final void openPrivateFolder(boolean fromNotify) {
        if (assistantFolderView != null) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_218");
            openFolder(assistantFolderView, (AnimatorListenerAdapter) null);
            if (!SettingsCloudManager.getInstance().launcherHandler
                    .getBoolean("private_folder_quick_open_tips_dialog_ever_showed", false)) {
                showPrivateFolderTips();
            }
        }
    }

    private void showPrivateFolderTips() {
        hideLoadingState();

        Context ctx = Launcher.getInstance();
        SettingsCloudManager.getInstance().launcherHandler.setBoolean(
                "private_folder_quick_open_tips_dialog_ever_showed", true);

        String title = ctx.getString(R.string.info);
        String suggestion = ctx.getString(R.string.private_folder_quick_open_tips);
        TipDialog dialog = new TipDialog(ctx, title, suggestion, true);
        privateTipsDialog = dialog;
        dialog.setButtonTextColor(launcher.getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonListener(new TipDialogDismissCallback(dialog));
        dialog.setOnDismissListener(new TipsDismissListener(this));
        dialog.setButtonText(android.R.string.ok);
        dialog.show();
    }

    public final void addToAssistantFolder(AppShortcutInfo info) {
        if (assistantFolderView != null) {
            assistantFolderView.addItem(info);
        }
    }

    @Override
    public final void deleteItems(List apps) {
        if (assistantFolderView != null) {
            List hongbaoApps = new ArrayList<>(apps.size());
            hongbaoApps.addAll(apps);
            assistantFolderView.addItems((List<ItemInfo>) hongbaoApps);
            BehaviorRecordManager.getInstance().recordItems(hongbaoApps, -1);
        }
    }

    @Override
    public final void updateItems(List iconNames, boolean openFolder) {
        if (iconNames != null && !iconNames.isEmpty()) {
            final List apps = new ArrayList<>(iconNames.size());
            apps.addAll(iconNames);

            ItemCollection wxFolder = findFolderByType(9);
            int page;
            if (wxFolder != null) {
                wxFolder.addItems(apps);
                launcherManager.addFolderItems(wxFolder, iconNames);
                page = wxFolder.screen;
            } else {
                page = getWorkspace().findScreenForItem(tempPosition, 1, 1);
                if (page >= 0) {
                    final int newScreensRequired = page - workspace.getChildCount() + 1;
                    if (newScreensRequired > 0) {
                        for (int i = 0; i < newScreensRequired; i++) {
                            workspace.addScreen(context, false);
                        }
                    }

                    ItemCollection newFolder = createFolderInfo(
                            context.getResources().getString(R.string.edit_add_wxgroup), -100L,
                            page, tempPosition[0], tempPosition[1]);
                    newFolder.itemType = 9;
                    newFolder.addItems(apps);
                    addFolderView(workspace.getLayoutAt(page), newFolder, newFolder.containerId, page,
                            tempPosition[0], tempPosition[1], true);
                } else {
                    page = -1;
                }
            }

            if (isAttached() && page >= 0 && !dragLayer.isSpreadOpen()) {
                if (!interactionIdle && !isDesktopMenuShown()
                        && !isFolderOpen() && !getLauncher().isShowingFragment()) {
                    workspace.snapToPage(page);
                } else {
                    workspace.setCurrentPage(page);
                }
            }

            checkAttached();
        }
    }

    public final void checkFolderEmpty(ItemCollection srcCollection) {
        if (srcCollection != null && srcCollection.items.size() <= 0 && !srcCollection.isDockFolder()
                && !srcCollection.isSmartFolder() && !srcCollection.isPrivateFolder()) {
            if (folderRootLayout != null && folderRootLayout.isOpened()
                    && folderRootLayout.getCurrentItemInfo() == srcCollection) {
                closeFolder(false);
            }

            if (srcCollection.items.size() == 0) {
                workspace.removeItemView(srcCollection);
                LauncherApp.getInstance().getLauncherManager().deleteItem(srcCollection);
                FolderRefreshManager.getInstance().unregister(srcCollection);
                workspace.notifyItemChanged(4, srcCollection);
            } else {
                ItemInfo lastAppInFolder = (ItemInfo) srcCollection.items.get(0);

                final View folderIcon = workspace.findItemView(srcCollection);
                if (folderIcon != null) {
                    final CellLayout cellLayout = (CellLayout) folderIcon.getParent();

                    if (cellLayout != null) {
                        cellLayout.removeView(folderIcon);
                        LauncherApp.getInstance().getLauncherManager().deleteItem(srcCollection);
                        srcCollection.removeItem((AppShortcutInfo) lastAppInFolder);
                        FolderRefreshManager.getInstance().unregister(srcCollection);
                        LauncherApp.getInstance().getLauncherManager().moveItem(
                                lastAppInFolder,
                                srcCollection.containerId,
                                srcCollection.screen,
                                srcCollection.cellX,
                                srcCollection.cellY);
                        final View itemView = createIconView((AppShortcutInfo) lastAppInFolder, true);
                        workspace.addItemAt(itemView,
                                srcCollection.containerId,
                                srcCollection.screen,
                                srcCollection.cellX,
                                srcCollection.cellY, 1, 1);
                        cellLayout.markOccupied(itemView);
                    }
                }
            }
        }
    }

    private void showAllAppsStatistics() {
        if (LauncherApp.getInstance().getLauncherUI() == null
                && exceptionReporter != null) {
            boolean wasReleased = UiLifecycleState.isUiReleased();
            StringBuffer sb = new StringBuffer()
                    .append("before launcherUI " + (wasReleased ? " = " : " != ") + "null")
                    .append(", now launcherUI = null and mLauncher = " + launcher);

            exceptionReporter.reportError("LauncherUI",
                    "initFolderRootLayout", 0, sb.toString(), "");
        }

        if (folderRootLayout == null) {
            folderRootLayout = (FolderRootLayout) LayoutInflater.from(context)
                    .inflate(R.layout.folder_root_layout, null);
            folderRootLayout.setLauncher(this);
        }
    }

    public final synchronized void openFolder(LauncherFolderView folderView, AnimatorListenerAdapter animListener) {
        showAllAppsStatistics();
        if (folderRootLayout == null) {
            return;
        }

        if (!folderRootLayout.isOpened()) {
            final ItemCollection collection = folderView.getFolderInfo();
            folderRootLayout.setAnimatorListener(animListener);
            folderRootLayout.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (workspace.isInTransition()) {
                Map folderSnapshot = null;
                if (workspace.isClassifyPreviewMode()) {
                    folderSnapshot = classifyController.getMatchingItems(collection);
                } else if (workspace.isEditMode()) {
                    folderSnapshot = launcherManager.getFolderMap();
                }

                if (folderSnapshot == null || folderSnapshot.isEmpty()) {
                    return;
                }

                folderRootLayout.bindItems(folderSnapshot, folderView, collection);
                folderRootLayout.setInWorkspace(true);
                ((WorkspaceScreen) workspace.getChildAt(workspace.getCurrentPage())).addView(folderRootLayout, lp);
            } else {
                Map folderSnapshot = launcherManager.getFolderMap();
                if (folderSnapshot == null || folderSnapshot.isEmpty()) {
                    return;
                }

                folderRootLayout.bindItems(folderSnapshot, folderView, collection);
                folderRootLayout.setInWorkspace(false);
                if (dragLayer != null) {
                    int index = dragLayer.indexOfChild(headerBar);
                    NavigationViewsManager manager = NavigationViewsManager.getInstance();
                    manager.addView(dragLayer, folderRootLayout, index, lp, manager.getCallback());
                    reportWindBell(-1, false);
                }
            }

            BackgroundWorker.start(context, "work_flush_theme_bitmap", 5000);
        }
    }

    private void openFolderById(long folderId, AnimatorListenerAdapter animListener) {
        LauncherFolderView folderView = null;
        int pageCount = workspace.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            CellLayout itemLayout = workspace.getLayoutAt(i);
            for (int j = 0; j < itemLayout.getChildCount(); j++) {
                View itemView = itemLayout.getChildAt(j);
                if (itemView instanceof LauncherFolderView
                        && folderId == ((LauncherFolderView) itemView).getFolderInfo().id) {
                    folderView = (LauncherFolderView) itemView;
                    break;
                }
            }
            if (folderView != null) {
                break;
            }
        }

        if (folderView != null) {
            final int currentPageIndex = workspace.getCurrentPage();
            final int destinationPageIndex = folderView.getFolderInfo().screen;
            if (currentPageIndex != destinationPageIndex
                    && destinationPageIndex >= 0 && !dragLayer.isSpreadOpen()) {
                if (!launcher.isShowingFragment() && !isDesktopMenuShown()
                        && !isFolderOpen() && !interactionIdle) {
                    workspace.snapToPage(destinationPageIndex);
                } else {
                    workspace.setCurrentPage(destinationPageIndex);
                }
            }

            mainHandler.postDelayed(new FolderAnimationRunnable(this, folderView, animListener), 500L);
        }
    }

    public final FolderRootLayout getFolderRootLayout() {
        return folderRootLayout != null && folderRootLayout.isOpened() ? folderRootLayout : null;
    }

    /** Set once the launcher finished its first start (PostLoadRunnable). */
    boolean launcherReady;

    /** Gives touch back after the memory-clean animation (MemoryViewClickListener). */
    final Runnable loadCompleteTask = new CleanAnimationEndRunnable(this);

    private boolean indicatorVisible;

    private boolean pageScrollIdle = true;

    public final boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    /** Whether the pages rest (no scroll runs). */
    final void setPageScrollIdle(boolean idle) {
        pageScrollIdle = idle;
    }

    final boolean isPageScrollIdle() {
        return pageScrollIdle;
    }

    /** While the memory-clean view animates, items may not be picked up. */
    public final void setEditingDisabled(boolean disabled) {
        editingDisabled = disabled;
    }

    /** Leaves the classification preview, back to the layout before it. */
    final void launchMiniLauncher() {
        getClassifyController().cancelClassify();
    }

    /** Starts the connection to the remote (network) process once the desktop is up. */
    final void initRemoteLoaders() {
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
    }

    /** A drag ended: a page added for it and left empty goes again. */
    final void finishBinding() {
        if (workspace != null) {
            workspace.removeSpareScreen();
        }
    }

    /** The page indicator may change after a delayed workspace update. */
    final void onDeferredUpdate() {
        if (homeIndicator != null) {
            homeIndicator.invalidate();
        }
    }

    /** An item was dropped in edit mode: the page thumbnails follow. */
    final void onEditItemAdded() {
        updateEditState();
    }

    /** The edit-mode page thumbnails show the pages as they are now. */
    public final void updateEditState() {
        if (workspaceEdit != null) {
            workspaceEdit.refreshMenu();
        }
    }

    /** Redraws the folder that holds the item (its preview shows the folder's first items). */
    public final void refreshFolderItem(AppShortcutInfo item) {
        if (item != null && item.containerId > 0 && workspace != null) {
            ItemCollection folder = launcherManager != null ? launcherManager.getFolderById(item.containerId) : null;
            View v = folder != null ? workspace.findItemView(folder) : null;
            if (v != null) {
                v.invalidate();
            }
        }
    }

    /**
     * A drop the delete target holds back (uninstall screen, folder delete dialog): the dragged
     * items go back in place when the desktop resumes (flushDragData), unless removed first.
     */
    public final void refreshFolderItem(DragObject dragObject) {
        setPendingDragObject(dragObject);
    }

    /** Forgets a pending resolver step; with dismiss, the resolver guide goes too. */
    public final void clearResolverState(boolean dismiss) {
        pendingResolverAction = -1;
        if (dismiss && resolverGuideDialog != null) {
            dismissResolverGuide(-1);
        }
    }

    /** Whether the classification preview menu (apply or cancel) shows. */
    final boolean isClassifyPreviewShown() {
        return classifyPreviewMenu != null && classifyPreviewMenu.getVisibility() == View.VISIBLE;
    }

    public final boolean isFolderOpen() {
        return folderRootLayout != null && folderRootLayout.isOpened();
    }

    public final void closeFolder(boolean anim) {
        closeFolderAnimated(false, anim);
    }

    public final synchronized void closeFolderAnimated(boolean immediately, boolean anim) {
        if (folderRootLayout != null
                && (immediately && folderRootLayout.isVisibleState() || folderRootLayout.isOpened())) {
            final ItemCollection collection = folderRootLayout.getCurrentItemInfo();
            if (collection != null && !collection.isDockFolder()) {
                workspace.setCurrentPage(collection.screen);
            }
            folderRootLayout.closeFolder(anim);

            refreshOptBubble();
        }
    }

    public final ItemCollection createFolderInfo(String title, long container, int screen,
            int cellX, int cellY) {
        return createNamedFolderInfo(title, -100L, screen, cellX, cellY, "");
    }

    public final ItemCollection createNamedFolderInfo(String title, long container, int screen,
            int cellX, int cellY, String name) {
        ItemCollection collectionItem = new ItemCollection();
        collectionItem.title = title;
        if (TextUtils.isEmpty(collectionItem.title)) {
            collectionItem.title = context.getText(R.string.folder_name);
        } else {
            collectionItem.innerTitle = name;
        }
        collectionItem.containerId = container;
        collectionItem.screen = screen;
        collectionItem.cellX = cellX;
        collectionItem.cellY = cellY;
        return collectionItem;
    }

    public final LauncherFolderView addFolderView(CellLayout layout, ItemCollection folder, long container,
            int screen, int cellX, int cellY, boolean insertPadding) {
        FolderRefreshManager.getInstance().register(folder);
        launcherManager.addItemCallback(folder);

        LauncherFolderView view = (LauncherFolderView)
                LauncherItemViewFactory.create(folder, context, 101);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        workspace.placeItem(view, container, screen,
                cellX, cellY, 1, 1, isBusy());
        layout.markOccupied(view);
        return view;
    }

    private boolean handlePendingAction(IntentHolder holder) {
        boolean doRebind = false;
        if (workspace != null && workspace.isEditMode()) {
            getEditModeController().onEditStateChanged(1, false);
        }
        switch (holder.requestCode) {
            case 1:
                addAppFromIntent(holder.intent);
                doRebind = true;
                break;
            case 2:
                addWidgetById(holder.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
                doRebind = true;
                break;
            case 3:
                startWidgetConfig(holder.intent);
                break;
            case 4:
                addWidgetFromIntent(holder.intent);
                break;
            default:
                break;
        }
        return doRebind;
    }

    /** Drops the results still queued for the desktop (a drag starts instead). */
    public final void cancelPendingActions() {
        pendingActions.clear();
    }

    public final void queueAction(int resultCode, Intent intent) {
        IntentHolder holder = new IntentHolder();
        holder.requestCode = resultCode;
        holder.intent = intent;
        if (isBusy()) {
            pendingActions.add(holder);
        } else {
            handlePendingAction(holder);
        }
    }

    private void addWidgetFromIntent(Intent intent) {
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidget = AppWidgetHelper.getWidgetProviderInfo(context, widgetId);
        if (appWidget != null) {
            if (WidgetBlacklist.blockedPackages.contains(appWidget.provider.getPackageName())) {
                Toast.makeText(context, context.getString(R.string.add_widget_error), Toast.LENGTH_SHORT)
                        .show();
            } else {
                configureWidget(widgetId, new AppWidgetItemInfo(appWidget, null, null));
            }
        }
    }

    private void configureWidget(int appWidgetId, AppWidgetItemInfo widgetInfo) {
        AppWidgetProviderInfo appWidget = AppWidgetHelper.getWidgetProviderInfo(context, appWidgetId);
        if (appWidget != null && appWidget.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidget.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            if (widgetInfo.extraText != null
                    && !TextUtils.isEmpty(widgetInfo.extraText)
                    && widgetInfo.extraParcelable instanceof android.content.ClipData) {
                intent.putExtra(
                        "com.android.launcher.extra.widget.CONFIGURATION_DATA_MIME_TYPE",
                        widgetInfo.extraText);
                String mimeType = widgetInfo.extraText;
                android.content.ClipData clipData = (android.content.ClipData) widgetInfo.extraParcelable;
                android.content.ClipDescription description = clipData.getDescription();
                for (int j = 0; j < description.getMimeTypeCount(); j++) {
                    if (description.getMimeType(j).equals(mimeType)) {
                        android.content.ClipData.Item eachItem = clipData.getItemAt(j);
                        CharSequence eachTxt = eachItem.getText();
                        Uri eachUri = eachItem.getUri();
                        Intent eachInt = eachItem.getIntent();
                        if (eachUri != null) {
                            intent.putExtra("com.android.launcher.extra.widget.CONFIGURATION_DATA", eachUri);
                        } else if (eachInt != null) {
                            intent.putExtra("com.android.launcher.extra.widget.CONFIGURATION_DATA", eachInt);
                        } else if (eachTxt != null) {
                            intent.putExtra("com.android.launcher.extra.widget.CONFIGURATION_DATA", eachTxt);
                        }
                        break;
                    }
                }
            }

            if (isAttached()) {
                getLauncher().startActivityForResultSafely(intent, 2);
            }
        } else {
            addWidgetById(appWidgetId);
        }
    }

    private void startWidgetConfig(Intent intent) {
        if (isAttached()) {
            getLauncher().startActivityForResultSafely(intent, 1);
        }
    }

    public final boolean isPrivateFolderFlag() {
        return editingDisabled;
    }

    public final void setClassifyPreviewPending(boolean disabled) {
        this.editingDisabled = disabled;
    }

    public final View createIconView(AppShortcutInfo applicationInfo, boolean flushTheme) {
        LauncherItemView view;
        if ("qlauncher://launcher_app_cleanmemory".equals(applicationInfo.uri)) {
            view = LauncherItemViewFactory.create(applicationInfo, context, 104);
            ((LauncherMemoryViewBase) view).setAnimatorListener(memoryAnimatorListener);
        } else if ("qlauncher://launcher_app_swap_wallpaper".equals(applicationInfo.uri)) {
            view = LauncherItemViewFactory.create(applicationInfo, context, 105);
        } else if ("qlauncher://launcher_opt_msg".equals(applicationInfo.uri)) {
            view = LauncherItemViewFactory.create(applicationInfo, context, 106);
        } else if ("qlauncher://launcher_app_clean_rubbish".equals(applicationInfo.uri)) {
            view = LauncherItemViewFactory.create(applicationInfo, context, 107);
        } else {
            AppType appType = applicationInfo.getThemeIconInfo();
            if (appType == AppType.CLOCK) {
                view = LauncherItemViewFactory.create(applicationInfo, context, 102);
            } else if (appType == AppType.CALENDAR) {
                view = LauncherItemViewFactory.create(applicationInfo, context, 103);
            } else {
                view = LauncherItemViewFactory.create(applicationInfo, context, 100);
            }
        }

        view.setTitleColor(flushTheme);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        if (view.isTitleTextOutlineNeeded() && !flushTheme) {
            view.setTitleStrokeColor();
        }

        return view;
    }

    public final void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        ArrayList layouts = workspace.getAllLayouts();
        if (!layouts.isEmpty()) {
            for (CellLayout layout : (ArrayList<CellLayout>) layouts) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = layout.getChildAt(i);
                    if (v instanceof LauncherIconView) {
                        int currentScreen = workspace.getCurrentPage();
                        int tagScreen = ((ItemInfo) v.getTag()).screen;
                        LauncherIconView iconView = (LauncherIconView) v;
                        boolean flagDisplay = visible & (currentScreen == tagScreen || layout.getScreenType() == 2);
                        iconView.setIsActive(!workspace.isClassifyPreviewMode() & flagDisplay);
                    }
                }
            }
        }
    }

    private void addAppFromIntent(Intent intent) {
        int screen = workspace.getCurrentPage();
        int[] emptyCell = tempCell;
        CellLayout layout = getCellLayoutById(-100L, screen);
        if (layout == null) {
            return;
        }

        AppShortcutInfo appShortcutInfo = launcherManager.parseShortcutIntent(intent);
        if (appShortcutInfo == null) {
            return;
        }

        View shortcut = createIconView(appShortcutInfo, true);
        if (!layout.findCellForSpan(emptyCell, 1, 1)) {
            showOutOfSpaceToast();
        } else {
            appShortcutInfo.containerId = -100L;
            appShortcutInfo.screen = screen;
            appShortcutInfo.cellX = emptyCell[0];
            appShortcutInfo.cellY = emptyCell[1];

            LauncherApp.getInstance().getThemeIconManager().getIcon(appShortcutInfo);
            launcherManager.storeItem(appShortcutInfo);
            workspace.placeItem(shortcut, -100L, screen,
                    emptyCell[0], emptyCell[1], 1, 1, isBusy());
        }
    }

    public final void showOutOfSpaceToast() {
        Toast.makeText(context, context.getString(R.string.out_of_space),
                Toast.LENGTH_SHORT).show();
    }

    public final LayoutMargins getWidgetPadding(ComponentName componentName) {
        LayoutMargins padding = new LayoutMargins(this);
        ApplicationInfo appInfo;
        try {
            appInfo = PackageManagerUtils.getApplicationInfo(context, componentName.getPackageName(), 0);
        } catch (Exception e) {
            return padding;
        }
        if (appInfo.targetSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Resources res = context.getResources();
            padding.marginLeft = res.getDimensionPixelSize(R.dimen.default_app_widget_padding_left);
            padding.marginRight = res.getDimensionPixelSize(R.dimen.default_app_widget_padding_right);
            padding.marginTop = res.getDimensionPixelSize(R.dimen.default_app_widget_padding_top);
            padding.marginBottom = res.getDimensionPixelSize(R.dimen.default_app_widget_padding_bottom);
        }

        return padding;
    }

    private static int[] computeSpan(ComponentName provider, int minWidth, int minHeight,
            int[] touchTargetPadding) {
        return CellLayout.rectToCell(minWidth, minHeight, null);
    }

    private static int[] computeSpanForWidget(AppWidgetProviderInfo info, int[] touchTargetPadding) {
        return computeSpan(info.provider, info.minWidth, info.minHeight, null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int[] computeResizeSpan(AppWidgetProviderInfo info, int[] touchTargetPadding) {
        return computeSpan(info.provider, info.minResizeWidth, info.minResizeHeight, null);
    }

    private void addWidgetById(int appWidgetId) {
        AppWidgetProviderInfo appWidget = AppWidgetHelper.getWidgetProviderInfo(context, appWidgetId);
        if (appWidget != null) {
            final int screen = workspace.getCurrentPage();
            CellLayout layout = getCellLayoutById(-100L, screen);
            if (layout == null) {
                return;
            }
            int[] spans = computeSpanForWidget(appWidget, null);

            int[] cellXY = tempCell;

            boolean foundCellSpan = layout.findCellForSpan(cellXY, spans[0], spans[1]);
            AppWidgetItemInfo2 launcherInfo = new AppWidgetItemInfo2(appWidgetId);
            launcherInfo.packageName = appWidget.provider.getPackageName();
            launcherInfo.className = appWidget.provider.getClassName();
            launcherInfo.bindComponentFromPackage();
            launcherInfo.spanX = spans[0];
            launcherInfo.spanY = spans[1];
            launcherInfo.containerId = -100L;
            launcherInfo.screen = screen;
            launcherInfo.cellX = cellXY[0];
            launcherInfo.cellY = cellXY[1];

            if (!foundCellSpan) {
                findSpaceForItem(launcherInfo, layout, cellXY);
                launcherInfo.cellX = cellXY[0];
                launcherInfo.cellY = cellXY[1];
            }

            int newScreenId = launcherInfo.screen = workspace.getCurrentPage();
            launcherManager.storeItem(launcherInfo);

            View view = createItemView(launcherInfo, workspace.getLayoutAt(newScreenId));
            workspace.placeItem(view, -100L, workspace.getCurrentPage(),
                    cellXY[0], cellXY[1], launcherInfo.spanX, launcherInfo.spanY, false);

            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1348");
        }
    }

    public final void addItemToWorkspace(ItemInfo info) {
        CellLayout layout = getCellLayoutById(-100L, workspace.getCurrentPage());
        if (layout == null) {
            return;
        }
        int[] cellXY = tempCell;
        if (!layout.findCellForSpan(cellXY, info.spanX, info.spanY)) {
            findSpaceForItem(info, layout, cellXY);
        }

        if (info instanceof ItemCollection) {
            FolderRefreshManager.getInstance().register((ItemCollection) info);
        }
        View view = createItemView(info, layout);
        workspace.placeItem(view, -100L, workspace.getCurrentPage(),
                cellXY[0], cellXY[1], info.spanX, info.spanY, false);

        info.containerId = -100L;
        info.screen = workspace.getCurrentPage();
        info.cellX = cellXY[0];
        info.cellY = cellXY[1];

        LauncherApp.getInstance().getLauncherManager().storeItem(info);
        checkAttached();
    }

    private void findSpaceForItem(ItemInfo info, CellLayout layout, int[] cellXY) {
        final int pageCount = workspace.getPageCount();
        int screen = workspace.getCurrentPage();

        while (true) {
            if (screen >= pageCount) {
                screen = -1;
                break;
            }
            if (getCellLayoutById(-100L, screen).findCellForSpan(cellXY, info.spanX, info.spanY)) {
                break;
            }
            screen++;
        }

        // no page has room: append a new one
        if (screen == -1) {
            workspace.addScreen(launcher, false);
            screen = workspace.getChildCount() - 1;
            getCellLayoutById(-100L, screen).findCellForSpan(cellXY, info.spanX, info.spanY);
        }
        workspace.snapToPage(screen);
    }

    public final boolean hasWidget(String uri) {
        final int pageCount = workspace.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            CellLayout layout = workspace.getLayoutAt(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View item = layout.getChildAt(j);
                if (item != null
                        && item.getTag() instanceof UriItemInfo
                        && TextUtils.equals(((UriItemInfo) item.getTag()).uri, uri)) {
                    return true;
                }
            }
        }

        return false;
    }

    private ItemCollection findFolderByType(int folderType) {
        ArrayList cellLayouts = workspace.getAllLayouts();
        if (cellLayouts.isEmpty()) {
            return null;
        }

        for (int i = 0; i < cellLayouts.size(); i++) {
            CellLayout cellLayout = (CellLayout) cellLayouts.get(i);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View candidate = cellLayout.getChildAt(j);
                if (candidate != null
                        && (candidate.getTag() instanceof ItemCollection)) {
                    ItemCollection folderInfo = (ItemCollection) candidate.getTag();
                    if (folderInfo.itemType == 9) {
                        return folderInfo;
                    }
                }
            }
        }
        return null;
    }

    public final boolean hasItemFolderOfType(int folderType) {
        return findFolderByType(9) != null;
    }

    public final boolean hasItemWithKey(String key) {
        return findItemByKey(key) != null;
    }

    private AppShortcutInfo findItemByKey(String key) {
        if (assistantFolderView != null) {
            ItemCollection folderInfo = assistantFolderView.getFolderInfo();
            for (int i = 0; i < folderInfo.items.size(); i++) {
                AppShortcutInfo childInfo = (AppShortcutInfo) folderInfo.items.get(i);
                if (TextUtils.equals(childInfo.uri, key)) {
                    return childInfo;
                }
            }
        }

        ArrayList cellLayouts = workspace.getAllLayouts();
        if (cellLayouts.isEmpty()) {
            return null;
        }

        for (CellLayout cellLayout : (ArrayList<CellLayout>) cellLayouts) {
            int childCount = cellLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object tag = cellLayout.getChildAt(i).getTag();
                if (tag instanceof AppShortcutInfo) {
                    AppShortcutInfo info = (AppShortcutInfo) tag;
                    if (TextUtils.equals(info.uri, key)) {
                        return info;
                    }
                } else if (tag instanceof ItemCollection) {
                    ItemCollection folderInfo = (ItemCollection) tag;
                    for (int j = 0; j < folderInfo.items.size(); j++) {
                        AppShortcutInfo childInfo = (AppShortcutInfo) folderInfo.items.get(j);
                        if (TextUtils.equals(childInfo.uri, key)) {
                            return childInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final void refreshOptBubbleAll() {
        interactionIdle = false;
        if (hdIconCount > 0) {
            Toast.makeText(context, context.getString(
                    R.string.update_hdIcon_count, Integer.valueOf(hdIconCount)),
                    Toast.LENGTH_SHORT).show();
            hdIconCount = 0;
        }

        flushDragData();
        if (!loading) {
            workspace.post(refreshRunnable);
        }

        checkAttached();
        if (!ThemeApplier.getInstance().isApplying()) {
            refreshExternalProviders();
        }

        refreshState.onResume();
        refreshHotseatState();
        refreshOptBubble();
        reportWindBell(-1, true);
        dismissPopupGuide();

        TouchToolsManager.getInstance().refresh();
        OptGameWidgetManager.getInstance().refreshIfStale();
    }

    public final void onPause() {
        interactionIdle = true;
        refreshState.onPause();
        if (dragController != null) {
            dragController.cancelDrag();
        }
    }

    public final void handleHomeKey() {
        if (!GuideRouter.isGuideShowing()) {
            if (allAppsView != null && !allAppsClosing && !allAppsView.isClosable()) {
                return;
            }
            hideAllApps(false);
        }
        ResolveUtil.checkResolver();
    }

    /** A new unread message count: shown like the clicked-message count (ClickMessageRefreshRunnable). */
    final void updateUnreadMessages(int count) {
        if (launcherManager != null && lastClassifyIndex != count) {
            lastClassifyIndex = count;
            launcherManager.placeInLastSlot(String.valueOf(count));
        }
    }

    /** A new missed-call count, shown like the clicked-call count. */
    final void updateUnreadCalls(int count) {
        if (launcherManager != null && lastFolderPage != count) {
            lastFolderPage = count;
            launcherManager.placeInFirstSlot(String.valueOf(count));
        }
    }

    public final boolean isInteractionIdle() {
        return interactionIdle;
    }

    public final void destroy() {
        if (LauncherApp.getInstance().getLauncherUI() == null) {
            UiLifecycleState.setUiReleased(true);
        }

        if (instance != null) {
            instance = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (launcherManager != null) {
            if (itemClickHandler != null) {
                itemClickHandler.release();
            }
            LauncherManagerRefined.removeRefreshListener(refreshListener);
            launcherManager.release();
        }

        if (headerBar != null) {
            WallpaperListenerRegistry.getInstance().unregister(
                    headerBar.getWallpaperChangeManangerKey());
        }

        if (getEditModeController() != null) {
            WallpaperListenerRegistry.getInstance().unregister(
                    getEditModeController().getWallpaperChangeManangerKey());
        }

        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException ex) {
        }

        unregisterReceivers();
        appWidgetHost = null;

        if (workspace.getParent() != null) {
            ((ViewGroup) workspace.getParent()).removeAllViews();
        }
        workspace.removeCallbacks(refreshRunnable);
        workspace.removeAllViews();
        dragController = null;

        if (easterEggController != null) {
            easterEggController.removeListener(0, 0);
            easterEggController.removeListener(2, 0);
        }
    }

    public static boolean isResolverAvailable(ResolveGuide guide) {
        return false;
    }

    public final void dismissResolverGuide(int action) {
        if (resolverGuideDialog != null) {
            Animation anim = AnimationUtils.loadAnimation(launcher,
                    R.anim.v2_alertdialog_dismiss);
            View contentView = resolverGuideDialog
                    .findViewById(R.id.resolver_dialog_layout);
            anim.setFillAfter(true);
            anim.setAnimationListener(new ResolverDismissListener(this, action));
            contentView.startAnimation(anim);
        }
    }

    public final boolean isResolverGuideShowing() {
        return resolverGuideDialog != null;
    }

    @Override
    public final void refreshWallpaperState() {
        refreshState.checkSwap(context, interactionIdle);
    }

    final void handleMenuAction(int action) {
        switch (action) {
            case R.string.menu_default_launcher_settings:
                if (dragLayer != null) {
                    dragLayer.postDelayed(new ResolveGuideRunnable(this), 300L);
                }
                break;
            case R.string.menu_launcher_edit:
                openEditMode();
                break;
            case R.string.menu_launcher_settings:
                if (isAttached()) {
                    launcher.showDesktopSettings();
                }
                break;
            case R.string.menu_login: {
                Intent accountLogin = new Intent(context, AccountCenter.class);
                if (isAttached()) {
                    accountLogin.putExtra("account_start_flag", 0);
                    launcher.startActivitySafely(accountLogin, null, true);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1173");
                }
                break;
            }
            case R.string.menu_set_theme_wallpaper: {
                Intent intent = new Intent(context, BeautifyShellActivity.class);
                if (isAttached()) {
                    launcher.startActivitySafely(intent, null, true);
                }
                break;
            }
            case R.string.menu_system_settings:
                if (isAttached()) {
                    launcher.openSystemSettings();
                }
                break;
            default:
                break;
        }
        pendingResolverAction = -1;
    }

    public final boolean isLoading() {
        return loading;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Launcher.ACTION_HD_ICON_DOWNLOAD_COMPLETED);
        filter.addAction(Launcher.ACTION_CHECK_SETTING_PUSH_ICON);
        filter.addAction(Launcher.ACTION_ALL_HD_ICON_DOWNLOAD_FINISHED);
        context.registerReceiver(hdIconReceiver, filter);

        MtkFeature.getInstance();
        if (MtkFeature.isUnreadSupported()) {
            context.registerReceiver(unreadReceiver, new IntentFilter("com.mediatek.action.UNREAD_CHANGED"));
        }
        receiversRegistered = true;
        registerObservers();

        IntentFilter cleanFilter = new IntentFilter();
        cleanFilter.addAction("com.tencent.qlauncher.lite.action.CLEAN_ANIMATION_END");
        LocalBroadcast.getInstance(getContext()).registerReceiver(hdIconReceiver, cleanFilter);
    }

    private void unregisterReceivers() {
        try {
            if (receiversRegistered) {
                context.unregisterReceiver(hdIconReceiver);
                LocalBroadcast.getInstance(getContext()).unregisterReceiver(hdIconReceiver);
                MtkFeature.getInstance();
                if (MtkFeature.isUnreadSupported()) {
                    context.unregisterReceiver(unreadReceiver);
                }
                receiversRegistered = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        unregisterObservers();
    }

    private void registerObservers() {
        contentObserver = new SettingsContentObserver(this, new Handler(Looper.getMainLooper()));
        try {
            context.getContentResolver().registerContentObserver(
                    CallLog.Calls.CONTENT_URI, true, contentObserver);
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://mms-sms/conversations"), true,
                    contentObserver);
        } catch (Exception e) {
            contentObserver = null;
        }
    }

    private void unregisterObservers() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    final void refreshExternalProviders() {
        if (loadCompleted) {
            LauncherManagerRefined.removeRefreshListener(refreshListener);
            LauncherManagerRefined.addRefreshListener(refreshListener);
            // The partner stores' providers (ExternalProviders) and the push packages publish
            // counts for the desktop's shortcuts; they are read again now.
            launcherManager.updatePushShortcutsAll();
        }
    }

    public final void setYiyaPluginEnabled(boolean enabled) {
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && this.yiyaPluginEnabled != enabled) {
            this.yiyaPluginEnabled = enabled;
            homeIndicator.invalidate();
        }
    }

    public final boolean isYiyaPluginEnabled() {
        return yiyaPluginEnabled;
    }

    /** The assistant shows its screens as fragments over the desktop (YiyaManager.openFragment). */
    public final void closeYiya() {
        if (isAttached()) {
            getLauncher().removeAllFragments();
        }
    }

    /** Back to the desktop's screens: all apps and an open folder close. */
    public final void showWorkspace() {
        hideAllApps(true);
    }

    public final RelativeLayout getMainFrame() {
        return mainFrame;
    }

    public final void setPendingDragObject(DragObject dragObject) {
        this.pendingDragData = dragObject;
    }

    public final void flushDragData() {
        applyDragObject(pendingDragData);
        pendingDragData = null;
    }

    public final void applyDragObject(DragObject dragObject) {
        if (dragObject != null) {
            List dragItems = dragObject.items;
            if (dragItems != null && !dragItems.isEmpty()) {
                for (DragItem2 dragItem : (List<DragItem2>) dragItems) {
                    if (dragItem != null && dragItem.info != null) {
                        if (dragObject.source instanceof Folder
                                && dragItem.info instanceof AppShortcutInfo) {
                            ((Folder) dragObject.source).getFolderInfo().addItem(dragItem.info);
                            continue;
                        }
                        if (dragObject.source instanceof Workspace) {
                            workspace.dropItemOnScreen(dragObject);
                            break;
                        }
                    }
                }
                checkAttached();
            }
        }
    }

    public final void showPrivateFolderLock() {
        hideLoadingState();
        dismissScreenLockDialog();

        if (toastUtil == null) {
            toastUtil = new ToastUtil(context);
        }
        LauncherFullScreenDialog dialog = LauncherFullScreenDialog.create(getLauncher(),
                R.style.dialog_fullscreen, 32, true);

        View screenLockView = LayoutInflater.from(context).inflate(
                R.layout.launcher_screen_lock_sixnumberpassword_dialog, null);
        RelativeLayout screenlockContainer = (RelativeLayout) screenLockView
                .findViewById(R.id.screen_lock_container);
        RelativeLayout sixPasswordContainer = (RelativeLayout) screenLockView
                .findViewById(R.id.screen_sixpassord_container);
        screenlockContainer.setVisibility(View.VISIBLE);
        sixPasswordContainer.setVisibility(View.GONE);
        passwordChecking = false;
        LauncherHeaderView privateHeaderView = (LauncherHeaderView) screenLockView
                .findViewById(R.id.screenlock_tab_text_container);
        privateHeaderView.setTitle(R.string.private_folder_name);
        privateHeaderView.getBackView().setOnClickListener(new DialogCloseClickListener(this, dialog));
        LauncherHeaderView sixPrivateHeaderView = (LauncherHeaderView) screenLockView
                .findViewById(R.id.screenlock_tab_text_container_sixpassword);
        sixPrivateHeaderView.setTitle(R.string.private_folder_name);
        sixPrivateHeaderView.getBackView().setOnClickListener(new DialogDismissClickListener(this, dialog));
        final StringBuilder sb = new StringBuilder();
        TextView txtView = (TextView) screenLockView
                .findViewById(R.id.screenlock_info_text);
        TextView txtViewSixPassword = (TextView) screenLockView
                .findViewById(R.id.screenlock_info_text_sixpassword);
        txtView.setText(context.getString(R.string.input_private_password));
        txtViewSixPassword.setText(context.getString(R.string.input_sixauthnumber_password));
        final SixNumberPasswordView sixNumberPasswordView = (SixNumberPasswordView) screenLockView
                .findViewById(R.id.numberpasswordView);
        final LockPatternView patternLockView = (LockPatternView) screenLockView
                .findViewById(R.id.screenLock_view);
        Button confirmBtn = (Button) screenLockView.findViewById(R.id.sixpasswordconfirm);
        sixNumberPasswordView.setOnEnterListener(new PasswordSetCallback(this, sixNumberPasswordView, sb, dialog));
        patternLockView.clearPattern();
        passwordInput = null;
        confirmBtn.setOnClickListener(new PasswordSetClickListener(this, sixNumberPasswordView, sb, dialog));
        patternLockView.setOnPatternListener(new PatternSetupCallback(this, txtView, patternLockView, sb,
                sixPasswordContainer, screenlockContainer, sixNumberPasswordView));
        dialog.addCustomView(screenLockView);
        dialog.setOnDismissListener(new PasswordDialogDismissListener(this));
        dialog.showDialog();
        screenLockDialog = dialog;
    }

    public final void dismissScreenLockDialog() {
        if (screenLockDialog != null) {
            screenLockDialog.dismissDialog();
        }
    }

    public final void showDeletePasswordDialog() {
        dismissDeletePasswordDialog();

        String title = context.getString(R.string.set_password_tips);
        String msg = context.getString(R.string.delete_private_password_confirm);
        TitleMessageDialog dialog = new TitleMessageDialog(launcher, title, msg, true);
        dialog.setNegativeButton(android.R.string.cancel);
        dialog.setPositiveButton(android.R.string.ok);
        dialog.setPositiveTextColor(context.getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setButtonListener(new DeletePasswordCallback(this, dialog));
        dialog.setOnDismissListener(new ClearDialogDismissListener(this));
        dialog.show();
        deletePasswordDialog = dialog;
    }

    public final void dismissDeletePasswordDialog() {
        if (deletePasswordDialog != null) {
            deletePasswordDialog.dismiss();
        }
    }

    public final void dismissPrivateTipsDialog() {
        if (privateTipsDialog != null) {
            privateTipsDialog.dismiss();
        }
    }

    public final void releaseFolder(ItemCollection item) {
        LauncherManagerRefined launcherManager = LauncherApp.getInstance().getLauncherManager();
        final boolean recommendFolder = item.itemType == 8;
        if (!recommendFolder) {
            workspace.removeItemView(item);
            launcherManager.deleteItem(item);
            FolderRefreshManager.getInstance().unregister(item);
            workspace.notifyItemChanged(4, item);
        }

        List children = new ArrayList<>(item.items);
        List pairs = new ArrayList<>(1);
        if (!children.isEmpty()) {
            for (AppShortcutInfo child : (List<AppShortcutInfo>) children) {
                int targetPage = item.screen;
                if (recommendFolder) {
                    targetPage = workspace.getLastScreen() + 1;
                }

                int index = getWorkspace().findScreenFrom(tempPosition, targetPage,
                        child.spanX, child.spanY);
                if (index >= 0) {
                    child.containerId = -100L;
                    child.screen = index;
                    child.cellX = tempPosition[0];
                    child.cellY = tempPosition[1];
                    child.released = true;
                }

                pairs.add(new ItemPair(null, child, null));
                addItemsAnimated(pairs, false);
                pairs.clear();

                item.removeItem(child);

                BehaviorRecordManager.getInstance().recordItem(child, 0);
            }

            launcherManager.addItemsBatch(children);

            workspace.refreshScreen(item.screen);
        }
        Toast.makeText(context, R.string.completed_release_folder,
                Toast.LENGTH_SHORT).show();
    }

    public final boolean isClassifyPreview() {
        return workspace != null && workspace.isClassifyPreviewMode();
    }

    public final void requestWorkspaceRefresh(boolean refreshFlag) {
        pendingWorkspaceRefresh = true;
    }

    private void setFolderPageIndex(int index) {
        if (lastFolderPage != index) {
            lastFolderPage = index;
            SettingsCloudManager.getInstance().launcherHandler.putString("key_last_folder_page_index", String.valueOf(index));
        }
    }

    private void setClassifyIndex(int index) {
        if (lastClassifyIndex != index) {
            lastClassifyIndex = index;
            SettingsCloudManager.getInstance().launcherHandler.putString("key_last_classify_index", String.valueOf(index));
        }
    }

    public final void onUpGlide() {
        clickStatistics.dispatch("key_upglide");
    }

    public final void onDownGlide() {
        clickStatistics.dispatch("key_downglide");
    }

    public final void onDoubleClick() {
        clickStatistics.dispatch("key_double_click");
    }

    public final void onTripleClick() {
        clickStatistics.dispatch("key_triple_click");
    }

    @Override
    public final void expandNotifications() {
        if (!workspaceHidden && !workspace.isInTransition()) {
            expandStatusBar();
        }
    }

    @Override
    public final void openSearch() {
        LauncherSearchWidget.startSearch(Launcher.getInstance(), "from_gesture", null, -1);
    }

    @Override
    public final void openBeautify() {
        openBeautifyShell((Bundle) null);
    }

    @Override
    public final void openAllApps() {
        showAllApps();
    }

    public final boolean isWorkspaceHidden() {
        return workspaceHidden;
    }

    @Override
    public final void openPrivateFolderByGesture() {
        if (!workspaceHidden && !workspace.isInTransition()) {
            if (TextUtils.isEmpty(SettingsCloudManager.getInstance().launcherHandler
                    .getString("private_folder_password", ""))) {
                openPrivateFolder(false);
            } else if (isAttached()) {
                getLauncher().openSetting("key_settingprivate_folder");
            }
        }
    }

    @Override
    public final void openDesktopMenu() {
        showDesktopMenu(true);
    }

    public final void closeDesktopMenu() {
        hideDesktopMenu();
    }

    @SuppressLint("InflateParams")
    public final void showAllApps() {
        if (allAppsView == null) {
            allAppsView = (AllAppContentView) LayoutInflater.from(launcher).inflate(
                    R.layout.launcher_all_apps_content_view, null);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ViewGroup.MarginLayoutParams layoutParams = relativeParams;
            relativeParams.topMargin = ScreenMetrics.getInstance(launcher).getStatusBarHeight();

            FeatureConfig.getInstance();
            if (FeatureConfig.isSpreadOpen() && dragLayer != null && dragLayer.isSpreadOpen()) {
                dragLayer.allAppsShowing = true;
                setSpreadVisible(false);
                int nWidth = Math.min(ScreenMetrics.getInstance(context).getWidth(),
                        ScreenMetrics.getInstance(context).getHeight());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nWidth,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams = lp;
                lp.leftMargin = -nWidth;
                lp.gravity = Gravity.LEFT;
            }

            NavigationViewsManager manager = NavigationViewsManager.getInstance();
            manager.addView(dragLayer, allAppsView, layoutParams, manager.getCallback());

            allAppsView.setBlurBackground(captureWallpaperBlurWithFade(0x96000000));

            allAppsView.setPageListener(new AllAppsPageListener(this));

            setContainerVisibility(View.INVISIBLE);
            reportWindBell(-1, false);
        }

        mainHandler.post(new ClearWindowFlagRunnable(this));
    }

    public final void refreshAllApps() {
        if (allAppsView != null && !allAppsClosing) {
            allAppsView.refresh();
        }
    }

    public final void hideAllApps(boolean isEventEnd) {
        if (isFolderOpen()) {
            closeFolder(false);
        }
        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && isSpreadLayoutOpen()) {
            setSpreadVisible(true);
        }
        if (allAppsView != null && !allAppsClosing) {
            allAppsClosing = true;

            NavigationViewsManager manager = NavigationViewsManager.getInstance();
            NavigationViewsManager.removeView(dragLayer, allAppsView, manager.getCallback());
            allAppsView = null;
            allAppsClosing = false;
            if (dragLayer != null) {
                dragLayer.allAppsShowing = false;
            }
            if (isEventEnd) {
                WindowAnimations.animateDragLayerOut();
            }
            setContainerVisibility(View.VISIBLE);
            reportWindBell(-1, true);
        }
    }

    public final void hideAllAppsAndResetResolver(boolean isEventEnd) {
        hideAllApps(true);
        if (launcher != null) {
            ResolveGuide guide = launcher.backToLauncherShowResolverType;
            if (guide != null
                    && (guide == ResolveGuide.GUIDE_FROM_ALL_APP_FROM_SHORTCUT
                    || guide == ResolveGuide.GUIDE_FROM_ALL_APP_FROM_TOUCH_ASSIST
                    || guide == ResolveGuide.GUIDE_FROM_PUSH_CLICK)) {
                launcher.backToLauncherShowResolverType = null;
                launcher.ignoreBasicResolver = false;
            }
        }
    }

    public final void locateApp(AppShortcutInfo appShortcutInfo) {
        if (appShortcutInfo != null) {
            if (folderRootLayout != null) {
                closeFolder(false);
            }
            FeatureConfig.getInstance();
            if (FeatureConfig.isSpreadOpen() && isSpreadLayoutOpen()) {
                getDragLayer().scrollSpreadTo(0);
                getWorkspace().setScrollEnabled(true);
            }

            if (appShortcutInfo.containerId == -101L) {
                if (hotseat != null) {
                    View v = hotseat.getCellLayout().getChildAtCell(
                            appShortcutInfo.cellX,
                            appShortcutInfo.cellY);
                    if (v != null) {
                        WindowAnimations.playScaleBounce(v, 100L);
                    }
                }
            } else if (appShortcutInfo.containerId == -100L) {
                if (workspace != null) {
                    WorkspaceScreen page = (WorkspaceScreen) workspace.getChildAt(appShortcutInfo.screen);
                    if (page != null) {
                        View v = page.getCellLayout().getChildAtCell(
                                appShortcutInfo.cellX,
                                appShortcutInfo.cellY);
                        if (v != null) {
                            if (workspace.getCurrentPage() != appShortcutInfo.screen) {
                                workspace.snapToPage(appShortcutInfo.screen);
                            }
                            WindowAnimations.playScaleBounce(v, 300L);
                        }
                    }
                }
            } else if (appShortcutInfo.containerId > 0L) {
                FolderAnimationListener callback = new FolderAnimationListener(this, appShortcutInfo);
                openFolderById(appShortcutInfo.containerId, callback);
            }
        }
    }

    public final Bitmap captureWallpaperBlur(boolean circle) {
        return captureBlur(true, 1.0F, 0);
    }

    public final Bitmap captureWallpaperBlurWithFade(int fadeColor) {
        return captureBlur(true, 1.0F, fadeColor);
    }

    private Bitmap captureBlurAt(boolean circle, float scaleIn) {
        return captureBlur(false, scaleIn, 0);
    }

    private Bitmap captureBlur(boolean circle, float scaleIn, int fadeColor) {
        return new WallpaperBlurHelper(circle, LauncherApp.getInstance())
                .createBlurredBitmap(launcher, LauncherManagerRefined.getScreenCount(), workspace.getScrollProgress(), 0.0F,
                        scaleIn, fadeColor);
    }

    public final boolean isAllAppsShown() {
        return allAppsView != null && allAppsView.getVisibility() == View.VISIBLE;
    }

    public final boolean shouldInterceptTouch(MotionEvent ev) {
        boolean result;
        if (isAllAppsShown()) {
            allAppsView.onInterceptTouchEvent(ev);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public final LauncherSearchWidget getSearchWidget() {
        return searchWidget;
    }

    public final boolean isDragInProgress() {
        return dragInProgress;
    }

    public final View getIconView(AppShortcutInfo info) {
        if (info.isInFolder()) {
            if (folderRootLayout != null) {
                return folderRootLayout.findViewForItem(info);
            }
        } else if (workspace != null) {
            return workspace.findItemView(info);
        }
        return null;
    }

    public final void startCleanMemory(boolean memoryList) {
        AppShortcutInfo info = launcherManager.findItemByUri("qlauncher://launcher_app_cleanmemory");
        if (info != null) {
            View view = getIconView(info);
            if (view != null) {
                int cleanType = memoryList ? 1 : 0;
                if (view instanceof LauncherMemoryViewBase) {
                    ((LauncherMemoryViewBase) view).startCleanMemory(memoryList, cleanType);
                }
            }
        }
    }

    public final void cleanMemory() {
        AppShortcutInfo info = launcherManager.findItemByUri("qlauncher://launcher_app_cleanmemory");
        if (info != null) {
            View view = getIconView(info);
            if (view != null && view instanceof LauncherMemoryViewBase) {
                Statistics.logRecord("QLAUNCHER_WIFI_RECORD_1515",
                        String.valueOf(LauncherMemoryViewBase.getIconType()));
                ((LauncherMemoryViewBase) view).startCleanMemory(false, 0);
            }
        }
    }

    public final boolean swapWallpaper(boolean clickToSwap) {
        LauncherSwapWallpaperView swapWallpaperView = null;
        if (clickToSwap) {
            AppShortcutInfo info = launcherManager.findItemByUri("qlauncher://launcher_app_swap_wallpaper");
            if (info == null) {
                return false;
            }
            View view = getIconView(info);
            if (view == null || !(view instanceof LauncherSwapWallpaperView)) {
                return false;
            }
            swapWallpaperView = (LauncherSwapWallpaperView) view;
        }

        boolean swapped;
        if (wallpaperController == null) {
            swapped = false;
        } else if (!wallpaperController.swapAllowed) {
            if (FeatureSwitch.isEnabled()) {
                Toast.makeText(LauncherApp.getInstance(),
                        R.string.beautify_swap_wallpaper_now_doing, Toast.LENGTH_SHORT).show();
            }
            swapped = false;
        } else {
            if (swapWallpaperView != null) {
                swapWallpaperView.startSwapWallpaperAnimation();
            }
            wallpaperController.startSwap();
            swapped = true;
        }
        return swapped;
    }

    public final void cleanRubbish() {
        AppShortcutInfo info = launcherManager.findItemByUri("qlauncher://launcher_app_clean_rubbish");
        if (info != null) {
            View view = getIconView(info);
            if (view != null && view instanceof CleanRubbishIconView) {
                ((CleanRubbishIconView) view).startOptimize(false);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1119");
            }
        }
    }

    private void closeLoadingDialogs() {
        if (isAttached()) {
            launcher.closeLoadingDialog();
            launcher.hideLoadingDialog();
        }
    }

    public final void dismissDialogs() {
        if (spareDialog != null) {
            spareDialog.dismiss();
        }
        if (deletePasswordDialog != null) {
            deletePasswordDialog.dismiss();
        }
        if (privateTipsDialog != null) {
            privateTipsDialog.dismiss();
        }
    }

    public final boolean isSpreadLayoutOpen() {
        FeatureConfig.getInstance();
        return FeatureConfig.isSpreadOpen() && dragLayer != null ? dragLayer.isSpreadOpen() : false;
    }

    private static Handler.Callback createSpreadCallback() {
        Handler.Callback callback = null;
        try {
            callback = (Handler.Callback) Class.forName(
                    "qrom.component.config.SpreadHandleMessage").newInstance();
        } catch (Exception e) {
        }
        return callback;
    }

    public final boolean hasNormalApps() {
        if (assistantFolderView != null) {
            ItemCollection hbFolder = assistantFolderView.getFolderInfo();
            for (int i = 0; i < hbFolder.items.size(); i++) {
                AppShortcutInfo child = (AppShortcutInfo) hbFolder.items.get(i);
                if (child.itemType == 0 && !child.isHidden && child.pendingState == -1 && !child.isUnavailable) {
                    return true;
                }
            }
        }

        ArrayList cellLayouts = workspace.getAllLayouts();
        if (!cellLayouts.isEmpty()) {
            for (CellLayout cellLayout : (ArrayList<CellLayout>) cellLayouts) {
                int childCount = cellLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Object tag = cellLayout.getChildAt(i).getTag();
                    if (tag instanceof AppShortcutInfo) {
                        AppShortcutInfo info = (AppShortcutInfo) tag;
                        if (info.itemType == 0 && !info.isHidden && info.pendingState == -1 && !info.isUnavailable) {
                            return true;
                        }
                    } else if (tag instanceof ItemCollection) {
                        ItemCollection folderInfo = (ItemCollection) tag;
                        for (int j = 0; j < folderInfo.items.size(); j++) {
                            AppShortcutInfo item = (AppShortcutInfo) folderInfo.items.get(j);
                            if (item.itemType == 0 && !item.isHidden && item.pendingState == -1 && !item.isUnavailable) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int[] findEmptyCell(int spanX, int spanY) {
        int[] result = null;
        if (workspace != null) {
            int[] cell = new int[2];
            int pos = workspace.findScreenAfterCurrent(cell, spanX, spanY);
            if (pos >= 0) {
                result = new int[] {
                        pos, cell[0], cell[1]
                };
            }
        }
        return result;
    }

    @Override
    public final int[] findFreeSpace(int spanX, int spanY) {
        int[] result = null;
        if (workspace != null) {
            int[] cell = new int[2];
            int pos = workspace.findScreenForItem(cell, spanX, spanY);
            if (pos >= 0) {
                result = new int[] {
                        pos, cell[0], cell[1]
                };
            }
        }
        return result;
    }

    public final void refreshHotseatState() {
        if (loadCompleted && easterEggController != null) {
            easterEggController.refreshContainers(new int[] {
                    0, 2
            });
        }
    }

    @Override
    public final void onEggAvailable(int container, int state) {
        QRomLog.i("LauncherUI", "Checked Easter Egg Available for container: " + container);
        mainHandler.post(new ScreenLoadRunnable(this, container));
    }

    @Override
    public final View findEggView(int container, String componentName, String className,
            String key) {
        WorkspaceScreen screen = (WorkspaceScreen) workspace.getChildAt(0);
        int childCount = screen.getCellLayout().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View icon = screen.getCellLayout().getChildAt(i);
            ItemInfo info = (ItemInfo) icon.getTag();
            if (info != null && info instanceof AppShortcutInfo) {
                AppShortcutInfo appInfo = (AppShortcutInfo) info;
                if (container == 0 && appInfo.itemType == 0 && !TextUtils.isEmpty(componentName)) {
                    if (!TextUtils.isEmpty(className)) {
                        if (TextUtils.equals(appInfo.packageName, componentName)
                                && TextUtils.equals(appInfo.className, className)) {
                            return icon;
                        }
                    } else if (TextUtils.equals(appInfo.packageName, componentName)) {
                        return icon;
                    }
                } else if (container == 7 && appInfo.itemType == 7
                        && !TextUtils.isEmpty(key) && TextUtils.equals(appInfo.uri, key)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private void setContainerVisibility(int visibility) {
        if (mainFrame != null) {
            mainFrame.setVisibility(visibility);
        }

        if (searchWidget != null) {
            if (visibility == View.VISIBLE) {
                if (workspace.isSearchBarAllowed()) {
                    searchWidget.show(true);
                }
            } else {
                searchWidget.hideWidget(true);
            }
        }
    }

    public final synchronized void stopWallpaperSwap() {
        refreshState.setEnabled(false);
    }

    @Override
    public final void saveItems(List items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (dragController != null) {
            dragController.cancelDrag();
        }

        List folderGroups = new ArrayList<>(8);
        for (ItemPair pair : (List<ItemPair>) items) {
            if (pair.primaryGroup != null) {
                if (pair.primary != null && pair.secondaryGroup != null) {
                    pair.primaryGroup.removeItem((AppShortcutInfo) pair.primary);
                    if (!folderGroups.contains(pair.primaryGroup)) {
                        folderGroups.add(pair.primaryGroup);
                    }
                    pair.secondaryGroup.addItem(pair.primary);
                }
                continue;
            }
            if (pair.primary != null && pair.secondaryGroup != null) {
                workspace.removeItemView(pair.primary);
                pair.secondaryGroup.addItem(pair.primary);

                if (selectedItems != null && !selectedItems.isEmpty()) {
                    for (ItemKeyPair keyPair : (List<ItemKeyPair>) selectedItems) {
                        if (keyPair != null && pair.primary.equals(keyPair.key)) {
                            selectedItems.remove(keyPair);
                            break;
                        }
                    }
                }
            }
        }

        for (ItemCollection folderInfo : (List<ItemCollection>) folderGroups) {
            checkFolderEmpty(folderInfo);

            final View folderView = workspace.findItemView(folderInfo);
            if (folderView instanceof LauncherFolderView) {
                ((LauncherFolderView) folderView).setHasSelectedIcon(folderInfo.hasSelectedItem());
            }
        }
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (ItemKeyPair pair : (List<ItemKeyPair>) selectedItems) {
                if (pair.key != null) {
                    updateSelectionBadge(pair, String.valueOf(selectedItems.indexOf(pair) + 1));
                }
            }
        }
    }

    final void doPostLoadWork() {
        if (headerBar == null && dragLayer != null) {
            headerBar = (LauncherHeaderBar) LayoutInflater
                    .from(context).inflate(R.layout.launcher_header_bar, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            headerBar.setup(this, dragController);
            dragLayer.addView(headerBar, lp);
            headerBar.setFocusable(false);
            headerBar.setVisibility(View.GONE);
        }

        for (int i = 0; i < pendingActions.size(); i++) {
            handlePendingAction((IntentHolder) pendingActions.get(i));
        }
        pendingActions.clear();

        if (workspace.isRelayoutPending()) {
            workspace.relayoutScreens(isClassifyPreview());
        } else if (pendingWorkspaceRefresh) {
            pendingWorkspaceRefresh = false;
            workspace.relayoutScreens(false);
        }

        workspace.refreshIcons();
        GuideRouter.checkGuide();
        checkAlwaysFinishActivities();

        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("already_in_classify_preview")) {
            if (menuState == 1) {
                getClassifyController().applyClassify();
            } else {
                getClassifyController().cancelClassify();
            }
            SettingsCloudManager.getInstance().launcherHandler.setBoolean("already_in_classify_preview", false);
        }

        showAllAppsStatistics();

        if (wallpaperController == null) {
            wallpaperController = new WallpaperController();
        }

        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_end")) {
            FeatureConfig.getInstance();
            if (FeatureConfig.isSnapToSecondScreenOnFirstLoad()) {
                int index = LauncherManagerRefined.getDefaultScreen();
                if (index + 1 < workspace.getChildCount()) {
                    index++;
                    workspace.setCurrentPage(index);
                }
            }
        }

        FeatureConfig.getInstance();
        if (FeatureConfig.isSpreadOpen() && !spreadInitialized) {
            FeatureConfig.getInstance();
            if (FeatureConfig.isSpreadOpen()) {
                showSpreadView();
                setYiyaPluginEnabled(SettingsCloudManager.getInstance().yiyaHandler
                        .getBoolean("yiya_plugin",
                                CustomizedConfig.getBoolean(LauncherApp.getInstance(),
                                        "customized_bool_module_yiya_enabled", true)));
                spreadInitialized = true;
            }
        }

        if (SettingsCloudManager.getInstance().launcherHandler.getInt("is_new_launcher_first_show_toast", 0) == 1) {
            Toast.makeText(launcher, R.string.toast_tencent_launcher_upgrade, Toast.LENGTH_LONG).show();
            SettingsCloudManager.getInstance().launcherHandler.putInt("is_new_launcher_first_show_toast", 0);
        }

        refreshWallpaperState();
        UiLifecycleState.setLoaded(true);

        getEditModeController().addHintView(dragLayer);

        QRomLog.i("BOOT", "LauncherUI doPostLoadWork() Finish");
    }

    final void startPostLoadThread() {
        new Thread(new PostLoadRunnable(this), "DoPostLoadWorkThread").start();
    }

    final void refreshOptBubble() {
        if (isLoadCompleted() && optBubbleController != null) {
            optBubbleController.refreshAt(1);
        }
    }

    public static void reportWindBell(int animId, boolean show) {
        WindBellManager.getInstance().onWorkspaceChanged(animId, show);
    }

    @Override
    public final BubbleEntry findBubbleEntry(int container, String itemName, String customId) {
        BubbleEntry entry = null;
        if (!TextUtils.isEmpty(itemName)) {
            ItemInfo itemInfo;
            if (container == 0) {
                if (!TextUtils.isEmpty(customId)) {
                    itemInfo = launcherManager.findItemByUriAndName(itemName, customId);
                } else {
                    List itemInfos = launcherManager.findItemsForPackage(itemName);
                    itemInfo = itemInfos != null && itemInfos.size() > 0 ? (ItemInfo) itemInfos.get(0) : null;
                }
            } else if (container == 7) {
                itemInfo = launcherManager.findItemByUri(itemName);
            } else {
                itemInfo = null;
            }

            if (itemInfo != null && itemInfo.containerId < 0L) {
                entry = new BubbleEntry();
                entry.position = 1;
                entry.showAbove = true;
                if (itemInfo.cellX == 0) {
                    entry.position = 0;
                }

                if (itemInfo.containerId == -101L) {
                    entry.anchorView = dragLayer;
                    if (hotseat != null) {
                        View cell = hotseat.getCellLayout().getChildAtCell(itemInfo.cellX, itemInfo.cellY);
                        if (cell instanceof LauncherItemView) {
                            entry.itemView = (LauncherItemView) cell;
                        }
                    }
                    if (LauncherManagerRefined.getDockbarXCount() == itemInfo.cellX + 1) {
                        entry.position = 2;
                    }
                }

                if (itemInfo.containerId == -100L) {
                    if (workspace != null) {
                        entry.anchorView = (WorkspaceScreen) workspace.getChildAt(itemInfo.screen);
                        View itemView = workspace.findItemView(itemInfo);
                        if (itemView instanceof LauncherItemView) {
                            entry.itemView = (LauncherItemView) itemView;
                        }
                        if (itemInfo.cellY == 0) {
                            entry.showAbove = false;
                        }
                    }
                    if (LauncherManagerRefined.getWorkspaceXCount() == itemInfo.cellX + 1) {
                        entry.position = 2;
                    }
                }
            }
        }
        return entry;
    }

    public final void startClassifyRequest() {
        classifyFromOther = true;
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_other_app_request_classification", false);
        classifyController.startClassify(6);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1417");
    }

    public final void returnToAppStore() {
        if (classifyFromOther) {
            classifyFromOther = false;
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1419");
            Intent intent = new Intent("com.tencent.assistant.action.miniLauncher");
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startActivitySafely(intent, null, true);
        }
    }

    public static void startPopupGuide() {
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_end")) {
            GuidePopupOptManager.getInstance().scheduleGuidePopup(0);
        }
    }

    public static void stopPopupGuide() {
        GuidePopupOptManager.getInstance().dismissCurrentPopup();
    }

    public static boolean isPopupGuideShown() {
        return GuidePopupOptManager.getInstance().isCurrentPopupShown();
    }

    public static void runBootTasks() {
        if (!ThemeApplier.getInstance().isApplying()) {
            LauncherApp.getInstance().getLauncherPushManager().loadPushInBackground();
        }
        if (OneKeyLockManager.getInstance().getEnabled()) {
            OneKeyLockManager.getInstance();
            OneKeyLockManager.openOneKeyLock();
            OneKeyLockManager.getInstance().setEnabled(false);
        }
        FeatureConfig.getInstance();
        if (FeatureConfig.isGameWidgetShown()) {
            GameWidgetManager.getInstance().refreshWidgetInfo();
        }
    }

    public final void showPopupGuideIfNeeded() {
        if (isLoadCompleted()) {
            GuidePopupOptManager.getInstance().scheduleGuidePopup(0);
        }
    }

    private void dismissPopupGuide() {
        if (isLoadCompleted()) {
            GuidePopupOptManager.getInstance().scheduleGuidePopup(-2);
        }
    }

    public final void openEditMode() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1532");
        mainHandler.post(new RefreshRunnable(this));
        mainHandler.postDelayed(new GuidePopupRunnable(this), 200L);
    }

    public final HomeIndicator getHomeIndicator() {
        return homeIndicator;
    }

    public static void showMemoryWhiteListDialog(Context context, Bundle bundle) {
        LauncherMemoryViewBase.showMemoryWhiteListDialogAndShowResolver(context, bundle);
    }

    private static boolean isFirstBootToday() {
        String bootTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        boolean firstBootToday;
        if (!bootTime.equals(DialogPrefs.getString(LauncherApp.getInstance(), "key_last_boot_time"))) {
            DialogPrefs.putString(LauncherApp.getInstance(), "key_last_boot_time", bootTime);
            firstBootToday = true;
        } else {
            firstBootToday = false;
        }
        return firstBootToday;
    }

    final void checkLaunchSource() {
        if (launcher == null || launcher.isOverInstall()) {
            return;
        }

        if (isFirstBootToday()) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_765");
        } else if (ResolveUtil.isDefaultLauncher(LauncherApp.getInstance(), null)) {
            if (DialogPrefs.getBoolean(LauncherApp.getInstance(), "key_launch_from_backup")) {
                DialogPrefs.putBoolean(LauncherApp.getInstance(), "key_launch_from_backup",
                        Boolean.valueOf(false));
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_745");
            } else if (DialogPrefs.getBoolean(LauncherApp.getInstance(), "key_launch_from_switch_stack")) {
                DialogPrefs.putBoolean(LauncherApp.getInstance(), "key_launch_from_switch_stack",
                        Boolean.valueOf(false));
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1408");
            } else {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_223");
                if (DeviceUtils.isRooted()) {
                    String[] safeNames = new String[] {
                            "com.cleanmaster.mguard_cn", "com.oasisfeng.greenify"
                    };
                    for (int i = 0; i < 2; i++) {
                        if (PackageManagerUtils.isPackageInstalled(context, safeNames[i])) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1442");
                            return;
                        }
                    }
                }
            }
        } else {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1407");
        }
    }

    public static List filterSelection(View targetView, List selectedItems) {
        List items = new ArrayList<>();
        if (selectedItems != null && targetView.getTag() != null
                && targetView.getTag() instanceof AppShortcutInfo) {
            AppShortcutInfo appInfo = (AppShortcutInfo) targetView.getTag();
            for (ItemKeyPair pair : (List<ItemKeyPair>) selectedItems) {
                if (!appInfo.equals(pair.key)) {
                    items.add(pair);
                }
            }
        }
        return items;
    }

    public final void setMultiSelectLocked(boolean multiSelectLocked) {
        this.multiSelectLocked = multiSelectLocked;
    }

    public final boolean isMultiSelectLocked() {
        return multiSelectLocked;
    }

    public final EditHintController getEditModeController() {
        if (editModeController == null) {
            editModeController = new EditHintController();
        }
        return editModeController;
    }
}
