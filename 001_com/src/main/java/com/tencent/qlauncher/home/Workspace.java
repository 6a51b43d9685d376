/*
 * Hosts the home-screen pages, each a WorkspaceScreen wrapping a CellLayout, as one horizontally
 * paged view, and drives drag and drop, page transitions, wallpaper offsets and touch gestures
 * over them. A drag starts in beginDrag or startDragSession, which hand a rendered bitmap and
 * DragItem2 list to the DragController. The controller then calls onDragEnter, onDragOver,
 * acceptDrop, onDrop and onDragExit here. Those callbacks map the drag point into cell coordinates
 * of the hovered layout, then either form or fill a folder, or place views through placeItem and
 * persist them through moveItem. Drag callbacks share scratch state (tempCell, dragOffsetPoint,
 * currentLayout, targetLayout, dragState, pendingWidget), so they rely on running one at a time on
 * the UI thread. attachLauncher must run before any drag or drop, since nearly every path
 * dereferences launcherUI and dragController.
 */
package com.tencent.qlauncher.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.common.DelayedTask;
import com.tencent.qlauncher.common.LayoutGrid;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.drag.DragBounds;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.drag.DragScroller;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.drag.DropTarget;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.edit.EditHintController;
import com.tencent.qlauncher.edit.WorkSpaceEdit;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.folder.FolderAnimationState;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.slide.FolderRootLayout;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ExtraShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.widget.WidgetResizeFrame;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.PlaceholderBitmap;
import com.tencent.qlauncher.widget.LauncherAppWidgetHostView;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsModule;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qlauncher.compatibility.view.ViewCompatHelper;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import qrom.component.log.QRomLog;

/**
 * Pages are the direct children, indexed from 0. currentPage, inherited from PagedView, is the
 * page on display, while currentScreen is the default page that drops and auto-fill rules compare
 * against. The two can differ while scrolling or after a drop on another page.
 */
public class Workspace extends PagedView implements DragSource, DropTarget, DragController2, DragItem, DragScroller {

    /**
     * Set on the canvas before every page is drawn, so scaled or rotated page bitmaps get
     * anti-aliasing and bitmap filtering instead of jagged edges.
     */
    private DrawFilter drawFilter;
    /**
     * Copied in onAttachedToWindow and nulled on detach. updateWallpaperOffset and
     * applyWallpaperOffset do nothing while it is null, because setWallpaperOffsets needs a live
     * window token.
     */
    private IBinder windowToken;
    /**
     * Obtained lazily in trackVelocity for every intercepted event. It is recycled only on up or
     * cancel while touchMode is 0, so a scroll in progress keeps its samples.
     */
    private VelocityTracker velocityTracker;
    /**
     * View picked up by beginDrag. onDrop and dropItemOnScreen re-add this same view instead of
     * inflating a new one, and onDropCompleted clears it.
     */
    private View dragView;
    private DragController dragController;
    LauncherUI launcherUI;
    /**
     * Built on the first animated state change with a 300 ms duration, then reused. It is
     * cancelled before every new state change so two scale animations never overlap.
     */
    WorkspaceFloatAnimation screenAnimator;
    /**
     * Smooths the wallpaper offset. computeScroll sets its target each frame from the scroll
     * position, and onDraw, through updateWallpaperOffset, advances and applies it.
     */
    WorkspaceScrollProgress scrollAnimationHolder;
    /**
     * Runs once at the end of the next scroll (onScrollEnded), then is cleared. Assigning a second
     * runnable before that scroll ends replaces the first.
     */
    Runnable pendingRunnable;
    /**
     * View pushed off a full page during a hover to preview room for the dragged item, set by
     * prepareWidgetSlide. advancePendingWidget carries it on to another page after a drop, and
     * clearDropPreview puts it back if the drag leaves.
     */
    private View pendingWidget;
    /**
     * Layout pendingWidget was taken from; clearDropPreview re-adds the view here.
     */
    private CellLayout pendingWidgetLayout;
    /**
     * Down position from onInterceptTouchEvent. It is the origin for the vertical-glide angle test
     * and for the slope test in determineScrollingStart.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * scrollToPageAndReset saves these three and restorePageAfterDrop restores them, so a drop
     * animation can measure its target page at rest.
     */
    private float savedTranslationY;
    private float savedTranslationX;
    /**
     * Pointer spread at the last pointer-down or the widest spread since then; a pinch counts only
     * when the spread falls more than twice touchSlop below it.
     */
    private float pinchStartDistance;
    private int screenWidth;
    private int screenHeight;
    private int savedScrollX;
    /**
     * Pointer count as seen by onInterceptTouchEvent: 1 on down, plus one per extra pointer down,
     * minus one per pointer up, 0 on up or cancel. A value of 2 or more selects the pinch branch.
     */
    private int touchState;
    /**
     * True when the last item of the hovered page was pushed off to the right, false when the
     * first item was pushed off to the left. It decides the direction of advancePendingWidget and
     * where clearDropPreview reinserts the view.
     */
    private boolean pendingFromLeft;
    private WorkspaceNextPageTask nextPageTask = new WorkspaceNextPageTask(this);
    /**
     * Starts at -1 so the first prepareDrawChild sees a changed scroll and builds hardware layers
     * for the visible pages.
     */
    private int lastScrollX = -1;
    /**
     * While true the wallpaper offset is pinned to 0.5 instead of following the scroll.
     */
    private boolean wallpaperScrolling = false;
    /** Whether or not the next item should fill vacant positions */
    boolean autoFillVacant = true;
    /** Keeps track of the current cell an item is being dragged to */
    int[] tempCell = new int[2];
    /**
     * Last cell the drag hovered. setHoverCell resets dragState to 0 only when the pair changes,
     * so repeated onDragOver calls on one cell keep the hover state.
     */
    private int hoverCellX = -1;
    private int hoverCellY = -1;
    /**
     * Layout the drag point is over. setCurrentLayout runs drag enter and exit on it and may
     * rearrange the layout it leaves.
     */
    CellLayout currentLayout = null;
    /**
     * Layout drawn as drag-hovered (setTargetLayout). dispatchDraw paints an edge glow when this
     * is a neighbour page, and acceptDrop uses it as the drop layout while a desktop drag is
     * scrolling.
     */
    private CellLayout pendingDropLayout = null;
    /**
     * Drop layout fixed by acceptDrop and read by onDrop. It falls back to the current page's
     * layout when null.
     */
    private CellLayout targetLayout = null;
    /**
     * Scratch pair shared by sendWallpaperTap (screen coordinates) and clearDropPreview (cell
     * output of findNearestVacantCell).
     */
    final int[] screenLocation = new int[2];
    /**
     * Centre of the drag view. computeDragPosition fills it in drag-layer coordinates, then
     * mapDragToScreen or adjustForHotseat makes it local to the target layout.
     */
    float[] dragOffsetPoint = new float[2];
    /**
     * When true, updateHardwareLayers keeps page layers on even when no page is moving.
     */
    boolean hasOpenFolder = false;
    /**
     * Starts as the acceleration state; updateHardwareLayers compares against it and only acts on
     * a change.
     */
    boolean hardwareLayersEnabled = LauncherApp.isHardwareAccelerated(this);
    /**
     * Set by onFlingScreen while a drag scrolls the pages. While set, onDragOver returns at once,
     * acceptDrop uses pendingDropLayout, and onDrop will not form a new folder. onDragScrollEnd
     * and resetDragLayers clear it.
     */
    private boolean dragFromDesktop = false;
    private final LayoutGrid bitmapDrawer = new LayoutGrid();
    /**
     * Filled-outline image of the dragged view, from createDragBitmap. onDragOver passes it to
     * showDragOutline as the drop preview; onDropCompleted clears it.
     */
    Bitmap dragBitmap = null;
    private final int[] dragLocation = new int[2];
    /**
     * Scratch matrix shared by every transition drawer and by mapPointsFromScreen (as the
     * inverse). Its contents are valid only until the next of those calls.
     */
    private final Matrix cameraMatrix = new Matrix();
    private final Camera camera = new Camera();
    /**
     * Alpha from the last transition drawer. getChildStaticTransformation applies it only when a
     * page is drawn without hardware acceleration; the accelerated path sets the view alpha
     * directly.
     */
    private float screenAlpha = 1.0f;
    /**
     * Page scale: 1 in normal mode, 0.85 in overview and edit mode. It feeds applyScreenMatrix for
     * drawing, touch dispatch and dirty-rect mapping.
     */
    float screenScale = 1.0f;
    /**
     * Makes the next updateWallpaperOffset snap the smoother to its target and apply the offset
     * even when no animation step is due.
     */
    boolean wallpaperNeedsUpdate = false;
    /**
     * Adds 0.01 to the next applied offset only; updateWallpaperOffset clears it on every applied
     * frame.
     */
    boolean wallpaperOverscroll = false;
    /**
     * Runs OpenFolderCallback for the item under the drag; handleFolderHover schedules it with no
     * delay.
     */
    private final DelayedTask dragHoverRunner = new DelayedTask();
    /**
     * Runs a WorkspaceLayoutTask 300 ms after onDragOver settles on a cell. setHoverActive(true)
     * cancels it whenever the hover restarts.
     */
    final DelayedTask pendingDragTask = new DelayedTask();
    FolderAnimationState folderTransition = null;
    /**
     * Latched by acceptDrop when dragState is 1 and consumed (reset) by tryCreateFolder, so one
     * hover allows at most one folder creation. onDragEnter clears both latches.
     */
    private boolean hasIconDropTarget = false;
    /**
     * Latched by acceptDrop when dragState is 2 and consumed by tryAddToFolderView.
     */
    private boolean hasFolderDropTarget = false;
    /**
     * Folder view highlighted while hovered in state 2; clearDragState removes the highlight and
     * forgets it.
     */
    private LauncherFolderView openFolderView = null;
    /**
     * Hover state. 2 is entered by handleFolderHover over a folder that can take the items; 1 is
     * the state acceptDrop treats as over a folder-forming item. onDragOver schedules the layout
     * task only in 0 or 3. setDragState defines what each transition cancels.
     */
    private int dragState = 0;
    /**
     * Cell the last layout task was scheduled for, or -1. onDragOver compares it with tempCell so
     * the task is not rescheduled for the same cell; setHoverActive resets it.
     */
    int dragHoverX = -1;
    int dragHoverY = -1;
    /**
     * Set when onFlingScreen appended an empty page past the last one during a drag;
     * removeSpareScreen drops it again if it stayed empty.
     */
    private boolean spareScreenAdded = false;
    /**
     * Configured transition; 7 means a fresh random transition (0 to 6) on every scroll start.
     */
    private int screenAnimType = 0;
    /**
     * Transition actually drawn by prepareDrawChild; any value outside 0 to 6 draws the default.
     */
    private int transitionType = 0;
    /**
     * 0 normal, 1 overview (pages scaled with a trailing edit page), 2 edit (pages scaled).
     */
    private int screenState = 0;
    /**
     * Mirror of the last requestDisallowInterceptTouchEvent value; the custom dispatchTouchEvent
     * reads it and clears it on up or cancel.
     */
    private boolean disallowIntercept = false;
    /**
     * Page receiving the current touch stream, found on down by dispatchTouchEvent.
     */
    private View touchTargetView = null;
    private RectF tempRectF = new RectF();
    private Canvas tempCanvas = new Canvas();
    private boolean wallpaperFixed = false;
    /**
     * Page shown at the previous scroll end, -1 before the first; a change triggers
     * reportWindBell.
     */
    private int lastFocusedScreen = -1;
    /**
     * One matrix per page index, created on first use by getScreenMatrix and rebuilt by
     * applyScreenMatrix before each use.
     */
    private SparseArray screenMatrices = null;
    /**
     * Page that took the last down event; invalidateChildInParent maps dirty rects through its
     * matrix, or through the current page's while it is -1.
     */
    private int touchedScreen = -1;
    MessageHandler handler = new WorkspaceHandler(this, Looper.getMainLooper());
    /**
     * Two-finger tap state for isTapGesture and handleGesture: whether the second finger lifted,
     * when it lifted, how many taps so far and when the last tap ended.
     */
    private boolean pointerUp = false;
    private long lastTapTime = 0L;
    private int tapCount = 0;
    private long lastTapTimestamp = 0L;
    /**
     * Set when three pointers touch; the final up of that gesture clears it and aborts any pending
     * tap message.
     */
    private boolean twoFingerGesture = false;
    /**
     * Factor 0.5 makes the curve linear, so the cube transition scale falls evenly with scroll
     * progress.
     */
    DecelerateInterpolator rotateInterpolator = new DecelerateInterpolator(0.5f);
    /**
     * Factor 0.9 gives progress to the power 1.8, so a page fading in under the cube transition
     * stays faint until it is nearly in place.
     */
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9f);
    /**
     * resolverChecked makes the stored show-once flag load only once; resolverShownOnce then gates
     * the first-start guide in switchToPage.
     */
    boolean resolverChecked = false;
    boolean resolverShownOnce = false;
    ResolveGuide resolverSource = null;
    /**
     * When false, a pinch-in on the pages is intercepted by onInterceptTouchEvent instead of
     * reaching the children.
     */
    boolean allowHomeGesture = true;
    private final WallpaperManager wallpaperManager;
    /**
     * Multiplied over the stacked drag image in createStackedDragBitmap to tint it.
     */
    private final int dragMultiplyColor;
    /**
     * Default page. It is set from switchToPage and setCurrentScreenAnimated, and auto-fill is
     * skipped on this page in every drop, hover and restore path.
     */
    int currentScreen;

    /**
     * The styled attributes are obtained and recycled without being read; every setting comes from
     * resources and the settings store instead.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.wallpaperManager = WallpaperManager.getInstance(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Workspace,
                defStyle,
                0);
        dragMultiplyColor = context.getResources().getColor(R.color.drag_view_multiply_color);
        a.recycle();
        // Must be read before initWorkspaceState, which copies it into currentPage as the first
        // page shown.
        currentScreen = LauncherManagerRefined.getDefaultScreen();
        setHapticFeedbackEnabled(false);
        initWorkspaceState();
        // Screen animation type comes from the settings store and falls back to the build default.
        screenAnimType = SettingsCloudManager.getInstance().launcherHandler.getInt("screen_anim_type",
                BuildInfo.getScreenAnimationType());
        SettingsModule launcherHandler = SettingsCloudManager.getInstance().launcherHandler;
        // getInstance is called first so the static FeatureConfig queries here and in
        // isScrollIndicatorEnabled read an initialised config.
        FeatureConfig.getInstance();
        autoFillVacant = launcherHandler.getBoolean("disable_vacant", FeatureConfig.isAutoArrangeDefaultOn());
        circularScreens = SettingsCloudManager.getInstance().launcherHandler.getBoolean("desktop_circle", false);
        // With a configured type of 7, prepareDrawChild draws the default transition until the
        // first scroll start picks a random one.
        transitionType = screenAnimType;
        // Without this the framework never calls getChildStaticTransformation, and software-drawn
        // pages would ignore screenAlpha.
        setStaticTransformationsEnabled(true);
        screenMatrices = new SparseArray<>();
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Seeds the first page, the 600 ms snap duration, the wallpaper smoother and the screen size.
     * It also loads the show-once resolver flag, guarded so the read happens once.
     */
    private void initWorkspaceState() {
        currentPage = currentScreen;
        setWillNotDraw(false);
        scrollDuration = 600;
        scrollAnimationHolder = new WorkspaceScrollProgress(this);
        screenWidth = ScreenMetrics.getInstance(getContext()).getWidth();
        screenHeight = ScreenMetrics.getInstance(getContext()).getRealHeight();
        // Anti-aliasing and bitmap filtering are added to every page draw through drawChild;
        // nothing is cleared.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        if (!resolverChecked) {
            resolverChecked = true;
            resolverShownOnce = SettingsCloudManager.getInstance().miscHandler.getBoolean(
                    "launcher_resolver_show_once", false);
        }
    }

    /**
     * Rebuilds the page list from scratch with count normal pages; the stored screen count is left
     * alone here.
     */
    public final void addScreens(Context context, int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addScreenAt(context, false, i);
        }
    }

    /**
     * The 45-page cap applies only to edit pages; normal pages are always appended. An edit page
     * is left out of the stored count: with 5 pages, adding an edit page stores 5, adding a normal
     * page stores 6.
     */
    public final void addScreen(Context context, boolean edit) {
        int count = getChildCount();
        if (!edit || count < 45) {
            addScreenAt(context, edit, count);
            LauncherManagerRefined.setScreenCount(context, edit ? count : count + 1);
        }
    }

    /**
     * A missing index is ignored. After removal, a currentPage at or after the index stays put if
     * still in range, else steps back one; in overview the trailing edit page is not a valid page,
     * hence the count minus one.
     */
    private void removeScreen(int index) {
        if (getChildAt(index) != null) {
            removeViewAt(index);
            if (currentPage >= index) {
                if (currentPage < (isOverviewMode() ? getChildCount() - 1 : getChildCount())) {
                    setPage(currentPage);
                } else {
                    setPage(currentPage - 1);
                }
            }
            // Keeps the default page on the same content: removing page 1 while currentScreen is 3
            // makes it 2. When both are 0 the -1 is rejected by range, so it stays 0.
            if (currentScreen >= index) {
                setCurrentScreenAnimated(currentScreen - 1, false);
            }
            if (screenChangeListener != null) {
                screenChangeListener.onScreenCountChanged(currentPage, getChildCount());
            }
            LauncherManagerRefined.setScreenCount(getContext(), getChildCount());

            // In overview the last page must remain an edit placeholder; when removal left a
            // normal page last, a new placeholder is appended, capped at 45.
            if (isOverviewMode()) {
                int count = getChildCount();
                WorkspaceScreen cellScreen = (WorkspaceScreen) getChildAt(count - 1);
                if (count < 45 && !cellScreen.isEditMode()) {
                    addScreen(getContext(), true);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1536");
                }
            }
        }
    }

    /**
     * Only non-default, non-edit, empty pages go, and the pages after it are renumbered in
     * storage.
     */
    public final void removeScreenIfEmpty(int index) {
        if (index != currentScreen) {
            WorkspaceScreen screen = (WorkspaceScreen) getChildAt(index);
            if (screen != null && !screen.isEditMode() && screen.getCellLayout().isLayoutEmpty()) {
                removeScreen(index);
                updateItemPositions(index);
            }
        }
    }

    /**
     * Removing a page shifts every later page down one index, so each page item (container -100)
     * from index on gets its new screen number and the whole list is written in one batch.
     */
    private void updateItemPositions(int index) {
        Workspace workspace = launcherUI.getWorkspace();
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        for (int i = index; i < workspace.getChildCount(); i++) {
            CellLayout layout = workspace.getLayoutAt(i);
            for (int j = 0; layout != null && j < layout.getChildCount(); j++) {
                View child = layout.getChildAt(j);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag != null && tag instanceof ItemInfo && ((ItemInfo) tag).containerId == -100L) {
                        ((ItemInfo) tag).screen = i;
                        list.add((ItemInfo) tag);
                    }
                }
            }
        }
        LauncherApp.getInstance().getLauncherManager().updateItemListNow(list);
    }

    /**
     * Removes the last page only when it is the edit placeholder, whether or not it holds items.
     */
    private void removeLastScreenIfEmpty() {
        int i = getChildCount() - 1;
        View v = getChildAt(i);
        if (v instanceof WorkspaceScreen && ((WorkspaceScreen) v).isEditMode()) {
            removeScreen(i);
        }
    }

    /**
     * Inflated without a parent, so addView supplies layout params. Each new page gets the shared
     * long-click listener.
     */
    @SuppressLint("InflateParams")
    private void addScreenAt(Context context, boolean edit, int index) {
        WorkspaceScreen screen = (WorkspaceScreen) LayoutInflater.from(context)
                .inflate(R.layout.launcher_workspace_screen, null);
        screen.setEditMode(edit);
        screen.setOnLongClickListener(longClickListener);
        addView(screen, index);
        if (screenChangeListener != null) {
            screenChangeListener.onScreenCountChanged(currentPage, getChildCount());
        }
    }

    /**
     * Forces layers on to build every page's layer while attached, then hands back to
     * updateHardwareLayers, which turns them off again unless a folder is open or a page is
     * moving.
     */
    public final void refreshScreens() {
        updateHardwareLayers(true);
        if (getWindowToken() != null) {
            int count = getChildCount();
            for (int screen = 0; screen < count; screen++) {
                ((WorkspaceScreen) getChildAt(screen)).buildHardwareLayer();
            }
        }
        updateHardwareLayers(false);
    }

    /**
     * Out-of-range indexes are ignored; unlike setCurrentScreenAnimated, nothing is persisted or
     * shown.
     */
    public final void setCurrentScreen(int index) {
        if (index >= 0 && index < getChildCount()) {
            currentScreen = index;
        }
    }

    /**
     * Persists the new default page. "animated" only moves the view: setPage jumps to the page
     * without a snap animation.
     */
    public final void setCurrentScreenAnimated(int index, boolean animated) {
        if (index >= 0 && index < getChildCount()) {
            currentScreen = index;
            LauncherManagerRefined.setDefaultScreen(index);
            if (animated) {
                setPage(currentScreen);
            }
        }
    }

    public final int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public final void onDragStart(DragController2 source, List list) {
        // Layers are reconciled, off unless a folder is open or a page is moving, so a drag begins
        // with the normal layer state.
        updateHardwareLayers(false);
    }

    @Override
    public final void onDragEnd() {
        updateHardwareLayers(false);
        // The launcher is told to finish binding once the drag is over.
        launcherUI.finishBinding();
    }

    /**
     * Every page insertion, including addScreenAt, passes here, so each page is clickable and, if
     * accelerated, has its layer built.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        configureScreen(child);
    }

    private static void configureScreen(View child) {
        if (child instanceof WorkspaceScreen) {
            WorkspaceScreen cellScreen = (WorkspaceScreen) child;
            cellScreen.setClickable(true);
            if (LauncherApp.isHardwareAccelerated(cellScreen)) {
                cellScreen.buildHardwareLayer();
            }
        }
    }

    /**
     * Non-zero touchMode means PagedView is tracking a touch, so updateCurrentScreenHover will not
     * snap.
     */
    final boolean hasPendingTouch() {
        return touchMode != 0;
    }

    public final void addItemAt(View child, long container, int screen, int cellX, int cellY,
            int cellHSpan, int cellVSpan) {
        placeItem(child, container, screen, cellX, cellY, cellHSpan, cellVSpan, false);
    }

    /**
     * Places a view at a cell. A null child, or one that already has a parent, returns silently,
     * so callers must detach a view before re-placing it. Container -101 targets the hotseat with
     * titles hidden; any other container targets page screen, with titles shown.
     */
    final void placeItem(View child, long container, int screen, int cellX, int cellY,
            int cellHSpan, int cellVSpan, boolean changeSpan) {
        if (child == null || child.getParent() != null) {
            return;
        }
        CellLayout layout = null;
        if (container == -101L) {
            // insertItem runs before the layout is fetched so the hotseat can open a slot at the
            // requested cell.
            launcherUI.getHotseat().insertItem(cellX, cellY);
            layout = launcherUI.getHotseat().getCellLayout();
            child.setOnKeyListener(null);
            if (child instanceof LauncherItemView) {
                ((LauncherItemView) child).setTitleVisible(View.GONE);
            }
        } else {
            if (child instanceof LauncherItemView) {
                ((LauncherItemView) child).setTitleVisible(View.VISIBLE);
            }
            // An index with no page falls back to the pending page, or else the current page, so a
            // stale screen index still lands on a visible page.
            WorkspaceScreen workspaceSceen = (WorkspaceScreen) getChildAt(screen);
            if (workspaceSceen == null) {
                workspaceSceen = (WorkspaceScreen) getChildAt(pendingScreen == -1 ? currentPage
                        : pendingScreen);
            }
            // In overview, dropping onto the trailing edit placeholder turns it into a real page
            // and appends a new placeholder, so there is always one to drop onto.
            if (isOverviewMode() && workspaceSceen.isEditMode()) {
                workspaceSceen.setEditMode(false);
                addScreen(getContext(), true);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1536");
            }
            if (workspaceSceen != null) {
                layout = workspaceSceen.getCellLayout();
            }
        }
        CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) child.getLayoutParams();
        // Existing params are reused and overwritten so the view keeps any other fields it had;
        // tmpCellX and tmpCellY start equal to the committed cell.
        if (layoutParams == null) {
            layoutParams = new CellLayout.LayoutParams(cellX, cellY, cellHSpan, cellVSpan);
        } else {
            layoutParams.cellX = cellX;
            layoutParams.cellY = cellY;
            layoutParams.cellHSpan = cellHSpan;
            layoutParams.cellVSpan = cellVSpan;
        }
        layoutParams.tmpCellX = cellX;
        layoutParams.tmpCellY = cellY;
        // Spans count as missing only when both are negative; a single negative span still marks
        // hasSpan.
        if (cellHSpan < 0 && cellVSpan < 0) {
            layoutParams.hasSpan = false;
        } else {
            layoutParams.hasSpan = true;
        }
        // The view id is packed from container, page, cell and span, so it changes whenever the
        // item moves.
        int viewId = LauncherManagerRefined.packCoordinates(container, screen, cellX, cellY,
                cellHSpan, cellVSpan);
        // Views of type Folder are added without the insert flag and get no long-click listener or
        // haptics.
        boolean insert = !(child instanceof Folder);
        // changeSpan chooses index 0 instead of the end; the pushing loop in advancePendingWidget
        // uses it so the moved item enters first. A refused add throws, naming the item and the
        // grid size.
        if (layout != null && !layout.addViewToCellLayout(child, changeSpan ? 0 : -1,
                viewId, layoutParams, insert)) {
            ItemInfo info = (ItemInfo) child.getTag();
            String msg = info != null ? info.toString() : null;
            throw new IllegalArgumentException(
                    "Failed to add to item at (" + msg
                            + ") to CellLayout"
                            + layout.getCountX()
                            + "," + layout.getCountY());
        }
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(longClickListener);
        }
        // Any DragItem child is registered as a drop target on the drag controller;
        // refreshDropTargets removes them again.
        if (child instanceof DragItem) {
            dragController.addDropTarget((DragItem) child);
        }
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Euclidean distance between the first two pointers, or 0 with one pointer; pointers at (0,0)
     * and (30,40) give 50.
     */
    private static float getPinchDistance(MotionEvent event) {
        float distance = 0.0f;
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(dx * dx + dy * dy);
        }
        return distance;
    }

    /**
     * True only on the down of a third or later pointer; it starts a three-finger gesture that
     * cancels tap counting.
     */
    private static boolean isThreePointerDown(MotionEvent event) {
        return event.getPointerCount() > 2
                && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN;
    }

    /**
     * True on the final up of a gesture that had three pointers.
     */
    private boolean isTwoFingerSwipe(MotionEvent event) {
        return twoFingerGesture && event.getPointerCount() == 1
                && event.getAction() == MotionEvent.ACTION_UP;
    }

    /**
     * Detects a two-finger tap: the second finger lifts (the time is noted), then the last finger
     * lifts within 100 ms. Any later second-finger down clears the lift mark.
     */
    private boolean isTapGesture(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                pointerUp = false;
            }
            if (action == MotionEvent.ACTION_POINTER_UP) {
                pointerUp = true;
                lastTapTime = System.currentTimeMillis();
            }
        }
        if (pointerUp && event.getPointerCount() == 1
                && event.getAction() == MotionEvent.ACTION_UP) {
            pointerUp = false;
            if (System.currentTimeMillis() - lastTapTime < 100) {
                lastTapTime = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Counts two-finger taps. A second tap within 500 ms of the previous one posts message 28
     * after 250 ms unless already posted; a third quick tap removes it. With taps at 0 ms and 300
     * ms the message is due at 550 ms, and a tap at 450 ms cancels it. A slow tap restarts the
     * count at 1.
     */
    private void handleGesture(MotionEvent ev) {
        if (isThreePointerDown(ev)) {
            tapCount = 0;
            lastTapTimestamp = 0;
            twoFingerGesture = true;
            handler.removeMessage(28);
        } else if (isTwoFingerSwipe(ev)) {
            tapCount = 0;
            lastTapTimestamp = 0;
            twoFingerGesture = false;
            handler.removeMessage(28);
        } else if (isTapGesture(ev)) {
            tapCount++;
            if (tapCount != 1) {
                if (System.currentTimeMillis() - lastTapTimestamp < 500) {
                    if (tapCount == 2) {
                        if (!handler.hasMessage(28)) {
                            handler.sendMessageDelayed(28, 250);
                        }
                    } else {
                        handler.removeMessage(28);
                    }
                } else {
                    // timeout, new tap
                    tapCount = 1;
                }
            }
            lastTapTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a folder is open nothing is intercepted, so the folder gets the whole touch stream
        // and no gesture is tracked.
        if (launcherUI != null && launcherUI.isFolderOpen()) {
            return false;
        }

        trackVelocity(ev);
        handleGesture(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchState = 1;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                // A release while PagedView is not tracking a touch (touchMode 0) counts as a tap
                // on the wallpaper, unless the page's layout consumed it; only then is the tracker
                // recycled.
                if (touchMode == 0) {
                    CellLayout layout = getLayoutAt(currentPage);
                    if (layout != null && !layout.isTouchConsumed() && wallpaperManager != null) {
                        sendWallpaperTap(ev);
                    }
                    releaseVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more pointers, a widening spread raises the baseline, so only a
                // pinch-in from the widest spread counts. It is taken over only when
                // allowHomeGesture is false and the desktop menu is not shown.
                if (touchState >= 2) {
                    final float distance = getPinchDistance(ev);
                    if (distance > pinchStartDistance + 1.0f) {
                        pinchStartDistance = distance;
                    } else if (distance < pinchStartDistance - touchSlop * 2) {
                        LauncherUI ui = launcherUI;
                        if (!allowHomeGesture && !ui.isDesktopMenuShown()) {
                            cancelPageLongPress();
                            return true;
                        }
                    }
                    break;
                } else if (touchState == 1) {
                    final float dx = ev.getX() - touchDownX;
                    final float dy = ev.getY() - touchDownY;
                    // With dx and dy both 0 the ratio is NaN and the angle tests fail, so a
                    // motionless move is never a glide.
                    double angle = Math.toDegrees(Math.asin(Math.abs(dx)
                            / Math.sqrt(dx * dx + dy * dy)));
                    VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (angle >= 0.0 && angle <= 23.0 && (Math.abs(dx) >= 100.0F
                            || Math.abs(dy) >= 100.0F) && Math.abs(velocity) >= 200) {
                        // A glide that starts on a widget is left to the widget, so vertical
                        // scrolling inside it still works.
                        CellLayout layout = getLayoutAt(currentPage);
                        if (layout != null && layout.isPointOnWidget((int) ev.getRawX(),
                                (int) ev.getRawY())) {
                            return false;
                        }
                        LauncherUI lanucherUi = LauncherApp.getInstance()
                                .getLauncherUI();
                        if (lanucherUi == null) {
                            return true;
                        }
                        // Negative dy is upward. The upward action is skipped while a folder is
                        // open; the downward one always runs.
                        if (dy < 0.0F) {
                            if (!launcherUI.isFolderOpen()) {
                                lanucherUi.onUpGlide();
                            }
                        } else if (dy > 0.0F) {
                            launcherUI.onDownGlide();
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spread at each new pointer becomes the pinch baseline.
                pinchStartDistance = getPinchDistance(ev);
                touchState++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchState--;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Decides from the slope of the drag whether horizontal paging may start. Any move beyond
     * touchSlop cancels the page long press. A purely vertical move (dx exactly 0) neither starts
     * scrolling nor cancels the long press.
     */
    @Override
    protected final void determineScrollingStart(MotionEvent event) {
        float absDx = Math.abs(event.getX() - touchDownX);
        float absDy = Math.abs(event.getY() - touchDownY);
        if (Float.compare(absDx, 0.0f) != 0) {
            float slope = (float) Math.atan(absDy / absDx);
            if (absDx > touchSlop || absDy > touchSlop) {
                cancelPageLongPress();
            }
            // steeper than 60 degrees: no horizontal scrolling
            if (slope > 1.0471976f) {
                return;
            }
            // between 30 and 60 degrees: scrolling needs a larger slop
            if (slope > 0.5235988f) {
                super.startScrollingWithSlop(event,
                        (float) Math.sqrt((slope - 0.5235988f) / 0.5235988f) * 4.0f + 1.0f);
            } else {
                super.determineScrollingStart(event);
            }
        }
    }

    /**
     * Besides the super call, resumes the animated easter-egg views and marks the page scroll as
     * busy.
     */
    @Override
    protected final void onScrollStarted() {
        super.onScrollStarted();
        EasterEggManager2.getInstance().resumeAllViews();
        launcherUI.setPageScrollIdle(false);

        // A configured type of 7 draws a different random transition, 0 to 6, for every scroll.
        if (screenAnimType == 7) {
            transitionType = new Random().nextInt(7);
        }

        // Accelerated pages get their layers refreshed; software pages get drawing caches for the
        // visible range instead.
        if (LauncherApp.isHardwareAccelerated(this)) {
            updateHardwareLayers(false);
        } else {
            getVisibleRange(childRange);
            buildCacheRange(childRange[0], childRange[1]);
        }
    }

    /**
     * Software caches stay while the pages are scaled (overview or edit), since they are drawn
     * transformed.
     */
    @Override
    protected final void onScrollEnded() {
        super.onScrollEnded();
        launcherUI.setPageScrollIdle(true);
        if (LauncherApp.isHardwareAccelerated(this)) {
            updateHardwareLayers(false);
        } else {
            if (!isInTransition()) {
                destroyScreenCaches();
            }
        }
        // The pending action is cleared after it runs, so it fires once.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        EasterEggManager2.getInstance().pauseAllViews();
        OptGameWidgetManager.getInstance().refreshIfStale();
        // The bell is reported only when the scroll settled on a page other than the last one
        // settled on; the first scroll end just records the page.
        if (lastFocusedScreen != -1 && lastFocusedScreen != currentPage) {
            LauncherUI.reportWindBell(currentPage, true);
        }
        lastFocusedScreen = currentPage;
    }

    /**
     * Returns the wallpaper position from 0 to 1 across the scrollable pages and sets wallpaper
     * steps of 1/(pages - 1). With 5 pages 1080 px wide, scrollX 2160 gives 2160/4320 = 0.5.
     * Overview leaves out the trailing edit page, so 6 views there give the same range. One page,
     * or no scrollable range, gives 0.5.
     */
    private float computeWallpaperOffset() {
        if (wallpaperManager != null) {
            float wallWofs;
            if (getChildCount() > 1) {
                wallWofs = 1.0f / (getChildCount() - 1);
            } else {
                wallWofs = 1.0f;
            }
            wallpaperManager.setWallpaperOffsetSteps(wallWofs, 1.0f);
        }
        if (getChildCount() > 0) {
            final int pageScrollableRange;
            if (isOverviewMode()) {
                pageScrollableRange = (getChildCount() - 2) * getWidth();
            } else {
                pageScrollableRange = (getChildCount() - 1) * getWidth();
            }
            // Clamp the scroll position into our scrollable range.
            final float clampedX = Math.max(0, Math.min(getScrollX(), pageScrollableRange));
            final float wallpaperProgress;
            if (pageScrollableRange > 0) {
                wallpaperProgress = clampedX / pageScrollableRange;
            } else {
                wallpaperProgress = 0.5f;
            }
            return wallpaperProgress;
        }
        return 0.5f;
    }

    /**
     * Advances the wallpaper smoother and applies it. A pending forced update snaps to the target
     * and always applies; otherwise it applies only while the smoother is still moving. Wallpaper
     * scrolling pins the value to 0.5 and a fixed wallpaper to 0.
     */
    private void updateWallpaperOffset() {
        final boolean animating;
        if (wallpaperNeedsUpdate) {
            animating = true;
            scrollAnimationHolder.snapToTarget();
            wallpaperNeedsUpdate = false;
        } else {
            animating = scrollAnimationHolder.update();
        }
        if (animating && windowToken != null) {
            float newX;
            if (wallpaperScrolling) {
                newX = 0.5f;
            } else if (wallpaperFixed) {
                newX = 0.0f;
            } else {
                if (wallpaperOverscroll) {
                    newX = scrollAnimationHolder.getCurrentX() + 0.01f;
                } else {
                    newX = scrollAnimationHolder.getCurrentX();
                }
            }
            wallpaperOverscroll = false;
            float newY = scrollAnimationHolder.getCurrentY();
            // The applied X is written back as the target, so a pinned or nudged value stays put
            // until computeScroll sets a new target.
            scrollAnimationHolder.setTargetX(newX);
            applyWallpaperOffset(newX, newY);
        }
    }

    public final float getScrollProgress() {
        return scrollAnimationHolder.getCurrentX();
    }

    @Override
    protected final void notifyPageSwitched() {
        super.notifyPageSwitched();
    }

    @Override
    public final void snapToPage(int page) {
        super.snapToPage(page);
    }

    /**
     * The target is set before super so the wallpaper follows the scroll on the same frame. Pinned
     * or fixed modes keep their own target.
     */
    @Override
    public void computeScroll() {
        if (wallpaperManager != null && !wallpaperScrolling && !wallpaperFixed) {
            scrollAnimationHolder.setTargetX(computeWallpaperOffset());
        }
        super.computeScroll();
    }

    /**
     * Re-snaps the current page only when no snap animation is running and no touch is being
     * tracked.
     */
    public final void updateCurrentScreenHover() {
        if (!animating && !hasPendingTouch()) {
            snapToPage(currentPage);
        }
    }

    /**
     * Software-drawn pages take their alpha from screenAlpha through this transformation.
     * Accelerated pages return false, because the drawers set View.setAlpha on them directly.
     */
    @Override
    protected boolean getChildStaticTransformation(View child,
            Transformation t) {
        if (!LauncherApp.isHardwareAccelerated(child)) {
            t.setAlpha(screenAlpha);
            return true;
        }
        return false;
    }

    /**
     * Called per page before it is drawn. A changed scroll position re-picks which pages have
     * hardware layers. The overview or edit scale matrix is applied first, then the chosen
     * transition adds its own transform.
     */
    @Override
    protected final void prepareDrawChild(Canvas canvas, int child, int screenDirection) {
        super.prepareDrawChild(canvas, child, screenDirection);
        if (getScrollX() != lastScrollX) {
            lastScrollX = getScrollX();
            if (LauncherApp.isHardwareAccelerated(this)) {
                buildScreenCaches();
            }
        }

        float scale = screenScale;
        applyScreenMatrix(child, scale);
        canvas.concat(getScreenMatrix(child));
        switch (transitionType) {
            case 0:
                drawDefaultScreen(canvas, child, screenDirection);
                break;
            case 1:
                drawCubeScreen(canvas, child, screenDirection);
                break;
            case 2:
                drawFlipScreen(canvas, child, screenDirection);
                break;
            case 3:
                drawFadeScreen(canvas, child, screenDirection);
                break;
            case 4:
                drawRotateScreen(canvas, child, screenDirection);
                break;
            case 5:
                drawPivotScreen(canvas, child, screenDirection);
                break;
            case 6:
                drawSpinScreen(canvas, child, screenDirection);
                break;
            default:
                drawDefaultScreen(canvas, child, screenDirection);
                break;
        }
    }

    /**
     * Plain slide: full alpha, and the page shifted by one width per screenDirection step.
     * setAlpha is only called when the alpha actually differs, to avoid redundant invalidation.
     */
    private void drawDefaultScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            screenAlpha = 1.0f;
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            canvas.translate(getWidth() * screenDirection, 0.0f);
        }
    }

    /**
     * Alpha falls with distance from the viewport. progress = (scrollX - (child + direction) *
     * width) / width, clamped to [-1, 1]. Width 1080, page 2, direction 0 and scrollX 2430 give
     * 0.25 and alpha 0.75. A page a full width away would have alpha 0 and is reset to 1.
     */
    private void drawFadeScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            float scrollProgress = getScrollX()
                    - (child + screenDirection)
                            * getWidth();
            scrollProgress /= getWidth() * 1.0f;
            scrollProgress = Math.max(Math.min(scrollProgress, 1.0f), -1.0f);
            screenAlpha = 1.0f - Math.abs(scrollProgress);
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            canvas.translate(getWidth() * screenDirection, 0.0f);
        }
    }

    /**
     * Only the page coming in from the right (negative progress) is transformed: it fades in by
     * the accelerate curve and grows from 0.74 to full size. Its translation cancels the scroll so
     * it stays in place while growing. At progress -0.5 alpha is 0.5^1.8, about 0.29, and scale is
     * 1 - 0.5 * 0.26 = 0.87.
     */
    private void drawCubeScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            int scrollOffset = getScrollX() - (child + screenDirection) * getWidth();
            float scrollProgress = Math.max(Math.min(scrollOffset / (getWidth() * 1.0f), 1.0f), -1.0f);
            float translateX = getWidth() * screenDirection;
            screenAlpha = scrollProgress < 0.0f ? accelerateInterpolator.getInterpolation(1.0f
                    - Math.abs(scrollProgress)) : 1.0f;
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
                scrollOffset = 0;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            float pivotX = (child + 0.5f) * getWidth();
            float pivotY = getHeight() / 2.0f;
            float scale = 1.0f;
            if (scrollOffset < 0) {
                float f = rotateInterpolator.getInterpolation(Math.abs(Math.min(scrollProgress, 0.0f)));
                scale = 1.0f - f + f * 0.74f;
                translateX = Math.min(0.0f, scrollProgress) * getWidth() + translateX;
            }

            Camera camera = this.camera;
            Matrix matrix = this.cameraMatrix;
            camera.save();
            camera.rotateY(0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            // setScale replaces the camera matrix outright, so the zero camera rotation has no
            // effect; scaling is about the page centre.
            matrix.setScale(Math.abs(scale), Math.abs(scale));
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(translateX + pivotX, pivotY);
            canvas.concat(matrix);
        }
    }

    /**
     * 2D rotation of up to 30 degrees about the page's bottom centre, with alpha falling as in the
     * fade. Progress 0.5 gives -15 degrees and alpha 0.5. At a full width away the rotation resets
     * to 0.
     */
    private void drawRotateScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            final float scrollProgress = (getScrollX() - (child + screenDirection)
                    * getWidth())
                    / (getWidth() * 1.0f);
            float progress = Math.max(Math.min(scrollProgress, 1.0f), -1.0f);
            float rotationY = -30.0f * progress;
            if (Math.abs(rotationY) >= 29.99999999) {
                rotationY = 0.0f;
            }
            screenAlpha = 1.0f - Math.abs(progress);
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }

            Camera camera = this.camera;
            Matrix matrix = this.cameraMatrix;

            camera.save();
            camera.rotateY(0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            // setRotate discards the camera matrix, so this is a flat rotation, not a 3D one.
            matrix.setRotate(rotationY, (child + 0.5f) * getWidth(), getHeight());
            matrix.postTranslate(getWidth() * screenDirection, 0.0f);
            canvas.concat(matrix);
        }
    }

    /**
     * 3D turn about a vertical edge, up to 90 degrees, with fading alpha. A page scrolled past to
     * the left hinges on its right edge, otherwise on its left edge, giving a door-like flip.
     */
    private void drawFlipScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            final float scrollProgress = getScrollX()
                    - (child + screenDirection)
                            * getWidth();
            float progress = scrollProgress / (getWidth() * 1.0f);
            progress = Math.max(Math.min(progress, 1.0f), -1.0f);
            float rotationY = -90.0f * progress;
            if (Math.abs(rotationY) >= 89.99999999) {
                rotationY = 0.0f;
            }
            screenAlpha = 1.0f - Math.abs(progress);
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            float pivotX;
            if (scrollProgress >= 0.0f) {
                pivotX = (child + 1) * getWidth();
            } else {
                pivotX = child * getWidth();
            }
            float pivotY = getHeight() / 2.0f;

            Camera camera = this.camera;
            Matrix matrix = this.cameraMatrix;

            camera.save();
            camera.rotateY(rotationY);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX + getWidth() * screenDirection, pivotY);

            canvas.concat(matrix);
        }
    }

    /**
     * 3D turn of up to 45 degrees about the page's left edge. The scroll offset is added back as
     * translation, so the page stays horizontally fixed and only turns and fades.
     */
    private void drawPivotScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            final float scrollProgress = getScrollX()
                    - (child + screenDirection)
                            * getWidth();
            float progress = scrollProgress / (getWidth() * 1.0f);
            progress = Math.max(Math.min(progress, 1.0f), -1.0f);
            float rotationY = -45.0f * progress;
            float translateX = scrollProgress;
            if (Math.abs(rotationY) >= 44.99999999) {
                rotationY = 0.0f;
                translateX = 0.0f;
            }
            screenAlpha = 1.0f - Math.abs(progress);
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            float pivotX = child * getWidth();
            float pivotY = getHeight() / 2.0f;

            Camera camera = this.camera;
            Matrix matrix = this.cameraMatrix;

            camera.save();
            camera.rotateY(rotationY);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(translateX + pivotX + getWidth() * screenDirection, pivotY);

            canvas.concat(matrix);
        }
    }

    /**
     * Like the pivot transition but about the page's vertical centre line and up to 90 degrees, so
     * the page spins in place while fading.
     */
    private void drawSpinScreen(Canvas canvas, int child, int screenDirection) {
        View v = getChildAt(child);
        if (v != null) {
            final float scrollProgress = getScrollX()
                    - (child + screenDirection)
                            * getWidth();
            float progress = scrollProgress / (getWidth() * 1.0f);
            progress = Math.max(Math.min(progress, 1.0f), -1.0f);
            float rotationY = -90.0f * progress;
            float translateX = scrollProgress;
            if (Math.abs(rotationY) >= 89.99999999) {
                rotationY = 0.0f;
                translateX = 0.0f;
            }
            screenAlpha = 1.0f - Math.abs(progress);
            if (Math.abs(screenAlpha) <= 0.00000001) {
                screenAlpha = 1.0f;
            }
            if (LauncherApp.isHardwareAccelerated(v) && Math.abs(v.getAlpha()
                    - Math.abs(screenAlpha)) > 0.00000001) {
                v.setAlpha(screenAlpha);
            }
            float pivotX = (child + 0.5f) * getWidth();
            float pivotY = getHeight() / 2.0f;

            Camera camera = this.camera;
            Matrix matrix = this.cameraMatrix;

            camera.save();
            camera.rotateY(rotationY);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(translateX + pivotX + getWidth() * screenDirection, pivotY);

            canvas.concat(matrix);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowToken = getWindowToken();
        // Runs computeScroll once so the wallpaper target is set as soon as a token exists. The
        // token reaches the drag controller here if attachLauncher already ran, and in
        // attachLauncher otherwise.
        computeScroll();
        if (dragController != null) {
            dragController.setWindowToken(windowToken);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        windowToken = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout pass forces the next draw to snap the wallpaper to the current page when
        // wallpaper hover is on and the page index is valid.
        if (wallpaperHoverEnabled && currentPage >= 0 && currentPage < getChildCount()) {
            wallpaperNeedsUpdate = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * In overview or edit mode, pages are drawn through a scale matrix, so a child's dirty rect is
     * mapped through it to repaint the scaled area. The matrix of the touched page is used, or of
     * the current page when none is touched; coordinates are rounded to the nearest pixel.
     */
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if ((isOverviewMode() || isEditMode()) && getWidth() != 0) {
            dirty.offset(location[0], location[1]);
            tempRectF.set(dirty);
            applyScreenMatrix(location[0] / getWidth(), screenScale);
            if (touchedScreen == -1) {
                getScreenMatrix(currentPage).mapRect(tempRectF);
            } else {
                getScreenMatrix(touchedScreen).mapRect(tempRectF);
            }
            tempRectF.offset(-location[0], -location[1]);
            dirty.set((int) (tempRectF.left + 0.5f), (int) (tempRectF.top + 0.5f),
                    (int) (tempRectF.right + 0.5f), (int) (tempRectF.bottom + 0.5f));
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wallpaper offset is advanced once per frame, before drawing.
        if (wallpaperManager != null) {
            updateWallpaperOffset();
        }

        super.onDraw(canvas);
    }

    /**
     * The indicator shows only when the feature and the base class allow it, the pages are at full
     * scale, and the launcher's own indicator is hidden.
     */
    @Override
    public final boolean isScrollIndicatorEnabled() {
        FeatureConfig.getInstance();
        return FeatureConfig.isIndicatorEnabled()
                && launcherUI != null
                && super.isScrollIndicatorEnabled()
                && screenScale == 1.0
                && !launcherUI.isIndicatorVisible();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        super.dispatchDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();

        // Vertical inset that centres the first page's height inside the padded area; the hover
        // glow is drawn over that band only.
        final int leftPadding = (height - getChildAt(0).getHeight() - getPaddingTop()
                - getPaddingBottom()) / 2;
        final int top = getPaddingTop() + leftPadding;
        final int bottom = leftPadding + getPaddingBottom();
        CellLayout left = getLayoutAt(currentPage - 1);
        CellLayout right = getLayoutAt(currentPage + 1);
        // A drag hovering the previous or next page draws a glow on that edge of the viewport,
        // left taking precedence over right.
        if (left != null && left.isDragHovered()) {
            Drawable d = getResources().getDrawable(R.drawable.launcher_page_hover_left_holo);
            d.setBounds(getScrollX(), top, getScrollX() + d.getIntrinsicWidth(),
                    height - bottom);
            d.draw(canvas);
        } else if (right != null && right.isDragHovered()) {
            Drawable d = getResources().getDrawable(R.drawable.launcher_page_hover_right_holo);
            d.setBounds(getScrollX() + width - d.getIntrinsicWidth(), top,
                    width + getScrollX(), height - bottom);
            d.draw(canvas);
        }
    }

    /**
     * While a folder root exists, focus and focusables come only from it, so key navigation cannot
     * leave an open folder for the pages.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        FolderRootLayout folderRootLayout = launcherUI.getFolderRootLayout();
        if (folderRootLayout != null) {
            return folderRootLayout.requestFocus(direction, previouslyFocusedRect);
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    @Override
    public int getDescendantFocusability() {
        return super.getDescendantFocusability();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        FolderRootLayout folderRootLayout = launcherUI.getFolderRootLayout();
        if (folderRootLayout != null) {
            folderRootLayout.addFocusables(views, direction);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * Fills range with the first and last page touching the viewport. At scale 1 it walks page
     * widths: width 1080 and scrollX 1500 give [1, 2], and scrollX 2160 gives [2, 2]. When scaled
     * it takes the page nearest the centre plus one on each side, clamped to valid indexes. No
     * pages gives [-1, -1].
     */
    @Override
    protected final void getVisibleRange(int[] range) {
        int count = getChildCount();
        int left = -1;
        int right;
        if (count > 0) {
            final int scrollX = getScrollX();
            if (screenScale == 1.0) {
                final int pageWidth = getWidth();
                int offsetX = 0;
                while (offsetX <= scrollX && left < count - 1) {
                    left++;
                    offsetX += pageWidth;
                }
                right = left;
                while (offsetX < scrollX + pageWidth && right < count) {
                    right++;
                    offsetX += pageWidth;
                }
            } else {
                int offset = (int) (0.5f * getWidth());
                int pageIndex = (getScrollX() + offset) / getWidth();
                left = Math.max(0, pageIndex - 1);
                right = Math.min(getChildCount() - 1, pageIndex + 1);
            }
        } else {
            left = -1;
            right = -1;
        }
        range[0] = left;
        range[1] = right;
    }

    /**
     * Accepts the bounds in either order and clamps them to valid page indexes before turning
     * drawing caches on.
     */
    private void buildCacheRange(int leftRange, int rightRange) {
        setChildrenDrawnWithCacheEnabled(true);
        if (leftRange > rightRange) {
            int temp = leftRange;
            leftRange = rightRange;
            rightRange = temp;
        }

        int childCount = getChildCount();
        leftRange = Math.max(leftRange, 0);
        rightRange = Math.min(rightRange, childCount - 1);
        for (int i = leftRange; i <= rightRange; i++) {
            final WorkspaceScreen layout = (WorkspaceScreen) getChildAt(i);
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
        }
    }

    /**
     * Turns drawing caches off for every page, not only the ones built by buildCacheRange.
     */
    private void destroyScreenCaches() {
        setChildrenDrawnWithCacheEnabled(false);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final WorkspaceScreen layout = (WorkspaceScreen) getChildAt(i);
            layout.setDrawingCacheEnabled(false);
            layout.destroyDrawingCache();
        }
    }

    /**
     * Layers are wanted while forced (ignorePageScroll), while a folder is open, or while a page
     * moves. Work is done only when that changes: turning on builds layers for the visible pages,
     * turning off disables them for every page.
     */
    private void updateHardwareLayers(boolean ignorePageScroll) {
        if (!LauncherApp.isHardwareAccelerated(this)) {
            return;
        }
        boolean enableHardwareLayers = ignorePageScroll || hasOpenFolder
                || isPageMoving();
        if (enableHardwareLayers != hardwareLayersEnabled) {
            hardwareLayersEnabled = enableHardwareLayers;
            if (hardwareLayersEnabled) {
                buildScreenCaches();
            } else {
                for (int i = 0; i < getPageCount(); i++) {
                    final WorkspaceScreen cellScreen = (WorkspaceScreen) getChildAt(i);
                    cellScreen.disableHardwareLayer();
                }
            }
        }
    }

    /**
     * Gives layers to the visible pages and takes them from all others. A single visible page is
     * widened to two: the next one, or the previous one on the last page. With 5 pages, [4, 4]
     * becomes [3, 4].
     */
    private void buildScreenCaches() {
        if (!hardwareLayersEnabled) {
            return;
        }
        final int childCount = getChildCount();
        getVisibleRange(childRange);
        final int left = childRange[0];
        final int right = childRange[1];
        int start = left;
        int end = right;
        if (left == right) {
            if (right < childCount - 1) {
                end = right + 1;
            } else if (left > 0) {
                start = left - 1;
            }
        }
        for (int i = 0; i < childCount; i++) {
            final WorkspaceScreen cellScreen = (WorkspaceScreen) getChildAt(i);
            if (i < start || i > end) {
                cellScreen.disableHardwareLayer();
            } else {
                cellScreen.enableHardwareLayer();
            }
        }
    }

    /**
     * Sends the touch position in screen coordinates to the wallpaper: an up becomes a tap
     * command, any other action a drop command.
     */
    private void sendWallpaperTap(MotionEvent ev) {
        if (wallpaperManager != null) {
            final int[] p = this.screenLocation;
            getLocationOnScreen(p);
            final int index = ev.getActionIndex();
            p[0] += (int) ev.getX(index);
            p[1] += (int) ev.getY(index);
            wallpaperManager.sendWallpaperCommand(getWindowToken(),
                    (ev.getAction() == MotionEvent.ACTION_UP ? WallpaperManager.COMMAND_TAP
                            : WallpaperManager.COMMAND_DROP), p[0], p[1], 0, null);
        }
    }

    /**
     * Only renders the outline preview bitmap; it does not begin a drag session.
     */
    public final void startDrag(View view) {
        dragBitmap = createDragBitmap(view);
    }

    public final void clearDragBitmap() {
        if (dragBitmap != null) {
            dragBitmap = null;
        }
    }

    public final void endDragPreview() {
        launcherUI.getDragLayer().hideDragPreview();
    }

    /**
     * Renders a view for a drag image with its title hidden, then restores the title. For a stack,
     * the canvas is scaled to 0.85 and up to two extra icons are drawn first, back to front, each
     * step shifted by half the freed width. A 200 px view is shifted 15 px per step.
     */
    private static void drawDragView(View view, List<ItemKeyPair> items, Canvas canvas) {
        canvas.save();
        if (items != null && !items.isEmpty() && view instanceof LauncherItemView) {
            LauncherItemView itemView = (LauncherItemView) view;
            canvas.scale(0.85f, 0.85f);
            float translation = (view.getWidth() * (1 - 0.85f)) / 2;
            int itemCounts = Math.min(2, items.size());
            for (int i = itemCounts - 1; i >= 0; i--) {
                ItemKeyPair pair = items.get(i);
                if (pair == null || pair.key == null) {
                    continue;
                }

                pair.key.drawIcon(canvas, itemView.getIconRect(), itemView.getIconScale(), false);
                canvas.translate(translation, translation);
            }
        }
        if (view instanceof LauncherItemView)
            ((LauncherItemView) view).setTitleVisible(View.GONE);
        view.draw(canvas);
        if (view instanceof LauncherItemView)
            ((LauncherItemView) view).setTitleVisible(View.VISIBLE);
        canvas.restore();
    }

    /**
     * Renders the stacked drag image, adds the themed outline and a multiply tint. The canvas is
     * then rebound to a placeholder so the shared tempCanvas no longer draws into the returned
     * bitmap. A failed allocation returns null.
     */
    public final Bitmap createStackedDragBitmap(View view, List<ItemKeyPair> items) {
        int outerLineColor = ThemeManager.getInstance().getTheme(getContext())
                .getColor("launcher_theme_icon_color_outer_line",
                        R.color.launcher_theme_icon_color_outer_line, true);
        Bitmap bitmap = BitmapLoader.getInstance().createBlankBitmap(view.getWidth(), view.getHeight(),
                null);

        if (bitmap != null) {
            tempCanvas.setBitmap(bitmap);
            drawDragView(view, items, tempCanvas);
            bitmapDrawer.drawOutline(bitmap, tempCanvas, outerLineColor);
            tempCanvas.drawColor(dragMultiplyColor, PorterDuff.Mode.MULTIPLY);
            tempCanvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
        }
        return bitmap;
    }

    /**
     * Renders the filled-outline image used as the drop preview in onDragOver; it carries no tint
     * and never shows extra items.
     */
    private Bitmap createDragBitmap(View view) {
        int outerLineColor = ThemeManager.getInstance().getTheme(getContext())
                .getColor("launcher_theme_icon_color_outer_line",
                        R.color.launcher_theme_icon_color_outer_line, true);

        Bitmap bitmap = BitmapLoader.getInstance().createBlankBitmap(view.getWidth(), view.getHeight(),
                null);

        if (bitmap != null) {
            tempCanvas.setBitmap(bitmap);
            drawDragView(view, null, tempCanvas);
            bitmapDrawer.drawOutlineFilled(bitmap, tempCanvas, outerLineColor, outerLineColor);
            tempCanvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
        }
        return bitmap;
    }

    /**
     * Starts dragging v and any extra items in srcs, only in touch mode. The first DragItem2 is
     * always v's own item with no folder. Extra items bring their source collection, and their
     * views are removed from their layouts. With no extras, only the outline preview is rendered
     * here and startDragSession makes the drag image itself.
     */
    public final void beginDrag(View v, List<ItemKeyPair> srcs) {
        Bitmap dragBitmap = null;
        if (v.isInTouchMode()) {
            dragView = v;
            final CellLayout parent = (CellLayout) v.getParent();
            if (launcherUI.isHotseatView(parent)) {
                launcherUI.getHotseat().beginDrag();
            }
            List<DragItem2> items = new ArrayList<DragItem2>();
            items.add(new DragItem2((ItemInfo) v.getTag(), null));
            if (srcs != null && !srcs.isEmpty()) {
                dragBitmap = createStackedDragBitmap(v, srcs);
                for (ItemKeyPair key : srcs) {
                    if (key == null || key.key == null) {
                        continue;
                    }
                    items.add(new DragItem2(key.key, key.value));
                    View child = launcherUI.getWorkspace().findItemView(key.key);
                    if (child == null) {
                        continue;
                    }
                    ViewCompatHelper.resetViewState(child);
                    ViewParent childParent = child.getParent();
                    if (childParent instanceof CellLayout) {
                        ((CellLayout) childParent).removeView(child);
                    }
                }
            } else {
                this.dragBitmap = createDragBitmap(v);
            }
            // The session starts before v is removed, so the drag layer can read v's on-screen
            // position and size.
            startDragSession(v, dragBitmap, items, this, true);
            parent.removeView(v);
        }
    }

    /**
     * Hands a prepared drag to the controller. Items of type 13 report their showing message and
     * are marked moved; other app shortcuts are marked operated. The drag image is rendered here
     * when none was passed.
     */
    public final void startDragSession(View v, Bitmap dragBitmap,
            List<DragItem2> items, DragController2 source, boolean animate) {
        ViewCompatHelper.resetViewState(v);
        EasterEggManager2.getInstance().removeAllViews();

        Object tag = v.getTag();
        if (tag != null && tag instanceof AppShortcutInfo) {
            AppShortcutInfo appInfo = (AppShortcutInfo) tag;
            if (appInfo.itemType == 13) {
                OptMsgGroup group = appInfo.getOptMsgGroup();
                if (group != null) {
                    OptMsgHelper.report(group.getCurShowingMsg(),
                            "QLAUNCHER_WIFI_RECORD_1038");
                    OptItemManager.getInstance().markGroupMoved(group);
                }
            } else {
                appInfo.setOperated(true);
            }
        }

        final Bitmap dragImage;
        if (dragBitmap == null) {
            dragImage = createStackedDragBitmap(v, null);
        } else {
            dragImage = dragBitmap;
        }
        // Position of v in the drag layer; the returned scale is passed on so the drag image
        // matches v's displayed size.
        final float scale = this.launcherUI.getDragLayer().getViewLocation(v, dragLocation);
        final int dragLayerX = dragLocation[0];
        final int dragLayerY = dragLocation[1];
        int touchOffsetX = 0;
        int touchOffsetY = 0;
        if (v instanceof LauncherItemView) {
            LauncherItemView itemView = (LauncherItemView) v;
            itemView.setPressed(false);
            // For item views the touch offset becomes the icon offset. Dragged app shortcuts are
            // hidden, and each distinct source collection is told once to lay out again without
            // them.
            if (!items.isEmpty()) {
                touchOffsetX = itemView.getIconOffsetX();
                touchOffsetY = itemView.getIconOffsetY();
                List<ItemCollection> folders = new ArrayList<ItemCollection>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == null || !(items.get(i).info instanceof AppShortcutInfo)) {
                        continue;
                    }

                    ((AppShortcutInfo) items.get(i).info).isHidden = true;
                    if (items.get(i).folder != null && !folders.contains(items.get(i).folder)) {
                        folders.add(items.get(i).folder);
                    }
                }
                if (!folders.isEmpty()) {
                    for (ItemCollection folder : folders) {
                        folder.notifyLayoutChanged();
                    }
                }
            }
        } else {
            // an edit-bar tool's view holds its view holder, not an item
            ItemInfo itemInfo = tag instanceof ItemInfo ? (ItemInfo) tag : null;
            if (itemInfo != null) {
                QRomLog.d("Workspace", "tester beginDragShared cellX = " + itemInfo.cellX
                        + ", cellY =" + itemInfo.cellY);
            }
        }
        this.dragController.startDrag(dragImage, dragLayerX, dragLayerY, source, items,
                scale, touchOffsetX, touchOffsetY, animate);
        // A new drag has not appended a spare page yet; onFlingScreen sets this again if it does.
        spareScreenAdded = false;
    }

    public final View getDragView() {
        return dragView;
    }

    /**
     * Decides whether the drop can land. The layout comes from the scroll-time target during a
     * desktop drag, else from the hovered layout, and the hover state is latched for onDrop. A
     * folder merge is always accepted. A single item needs a drop cell, several items need as many
     * vacant cells. With no items, the drop is accepted.
     */
    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        if (dragFromDesktop && isPageMoving()) {
            this.targetLayout = pendingDropLayout;
        } else {
            this.targetLayout = currentLayout;
        }

        if (dragState == 1) {
            hasIconDropTarget = true;
        } else if (dragState == 2) {
            hasFolderDropTarget = true;
        }
        CellLayout targetLayout = this.targetLayout;
        if (targetLayout == null) {
            return false;
        }

        dragOffsetPoint = computeDragPosition(dragObject.x, dragObject.y, dragObject.offsetX,
                dragObject.offsetY, dragObject.bounds, dragOffsetPoint);
        if (launcherUI.isHotseatView(targetLayout)) {
            adjustForHotseat(launcherUI.getHotseat(), dragOffsetPoint);
        } else {
            mapDragToScreen(targetLayout, dragOffsetPoint);
        }

        List<DragItem2> dragItems = dragObject.items;
        if (dragItems != null && !dragItems.isEmpty()) {
            List<ItemInfo> items = new ArrayList<ItemInfo>();
            for (int i = 0; i < dragItems.size(); i++) {
                if (dragItems.get(i) == null || dragItems.get(i).info == null) {
                    continue;
                }
                items.add(dragItems.get(i).info);
            }
            // Only the first item's type and span are checked; extra items are assumed to fit one
            // cell each.
            final ItemInfo info = items.get(0);
            if (info instanceof ExtraShortcutInfo) {
                return false;
            }
            final int itemSpanX = info.spanX;
            final int itemSpanY = info.spanY;

            tempCell = computeCellPosition((int) dragOffsetPoint[0], (int) dragOffsetPoint[1],
                    itemSpanX, itemSpanY, targetLayout, tempCell);

            if (tryDropOnItem(items, targetLayout, tempCell, true, dragObject.bounds)) {
                // 所释放的位置有可放置文件夹的Item，或者有可放置文件夹的文件夹
                return true;
            }
            if (isDropOnFolder(items, targetLayout, tempCell, dragObject.bounds)) {
                return true;
            }

            // Search mode 3 is passed to findDropCell. Auto-fill is used only off the default
            // page, and a miss shows the out-of-space toast.
            if (dragItems.size() == 1) {
                final int[] cellOccupied = new int[2];
                final boolean onCurrentScreen = indexOfLayout(targetLayout) == this.currentScreen;
                tempCell = targetLayout.findDropCell((int) dragOffsetPoint[0],
                        (int) dragOffsetPoint[1], itemSpanX, itemSpanY, info, tempCell,
                        cellOccupied, 3, autoFillVacant && !onCurrentScreen);

                final boolean result = tempCell[0] >= 0 && tempCell[1] >= 0;
                if (!result) {
                    launcherUI.showOutOfSpaceToast();
                    return false;
                }
            } else if (dragItems.size() > targetLayout.getVacantCellCount()) {
                launcherUI.showOutOfSpaceToast();
                return false;
            }
        }
        return true;
    }

    /**
     * True when dropping the items onto the item at cell would form a new folder. The hotseat, an
     * empty cell, the dragged view itself, or an unlatched target (when ignoreState) give false,
     * as does any dragged item equal to the target. Every item must be folder-compatible, and the
     * target must be a removable app shortcut covered enough by the drag bounds.
     */
    private boolean tryDropOnItem(List<ItemInfo> info, CellLayout layout, int[] cell,
            boolean ignoreState, DragBounds bounds) {
        if (launcherUI.isHotseatView(layout)) {
            return false;
        }

        final View child = layout.getChildAtCell(cell[0], cell[1]);

        if (child == null || child == dragView) {
            return false;
        }

        if (ignoreState && !hasIconDropTarget) {
            return false;
        }

        boolean isRemovable = child.getTag() instanceof AppShortcutInfo
                && ((AppShortcutInfo) child.getTag()).isRemovable;

        boolean result = true;
        for (ItemInfo item : info) {
            if (child.getTag() != item) {
                // The non-short-circuit & still visits every item, so the loop can detect the
                // target among them.
                result = isFolderCompatible(item) & result;
            } else {
                return false;
            }
        }

        return isRemovable && result
                && isOverlapEnough(child, bounds);
    }

    /**
     * Only removable app shortcuts of types 0, 1, 2, 3, 7 or 13 may go into a folder; null is
     * never compatible.
     */
    private static boolean isFolderCompatible(ItemInfo info) {
        return info == null ? false
                : (info instanceof AppShortcutInfo
                        && ((AppShortcutInfo) info).isRemovable
                        && (info.itemType == 0 || info.itemType == 1
                                || info.itemType == 2
                                || info.itemType == 3
                                || info.itemType == 7 || info.itemType == 13));
    }

    /**
     * True when the drag bounds cover at least 1/1.8, about 55.6%, of the child's area, both
     * measured in drag-layer coordinates. A 100x100 child overlapped 80x70 gives 5600 * 1.8 =
     * 10080 ≥ 10000, true; 70x70 gives 8820, false.
     */
    private boolean isOverlapEnough(View child, DragBounds bounds) {
        boolean result = false;
        if (child != null && bounds != null) {
            DragLayer layer = launcherUI.getDragLayer();
            Rect childRect = new Rect();
            Rect boundsRect = new Rect();
            layer.getViewRect(child, childRect);
            layer.getBoundsRect(bounds, boundsRect);

            int overlapWidth = Math.min(childRect.right, boundsRect.right)
                    - Math.max(childRect.left, boundsRect.left);
            int overlapHeight = Math.min(childRect.bottom, boundsRect.bottom)
                    - Math.max(childRect.top, boundsRect.top);
            float overlapArea = Math.max(0, overlapWidth) * Math.max(0, overlapHeight) * 1.8f;

            if (overlapArea >= childRect.width() * childRect.height()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True when the cell holds a folder view that accepts all the items and the drag bounds cover
     * it enough.
     */
    private boolean isDropOnFolder(List<ItemInfo> info, CellLayout layout, int[] cell,
            DragBounds bounds) {
        final View child = layout.getChildAtCell(cell[0], cell[1]);
        boolean result = false;
        if (child instanceof LauncherFolderView) {
            result = ((LauncherFolderView) child).canMergeApps(info)
                    && isOverlapEnough(child, bounds);
        }

        return result;
    }

    /**
     * Replaces the item at cell with a new folder holding it and the dragged items. The latched
     * icon target is consumed as soon as a child is found, so a failed check below still blocks a
     * second try. Dragged items must all be app shortcuts.
     */
    private boolean tryCreateFolder(List<ItemInfo> infos, long container, CellLayout layout,
            int[] cell, DragBounds bounds) {
        if (launcherUI.isHotseatView(layout)) {
            return false;
        }

        if (infos.isEmpty()) {
            return false;
        }

        ItemInfo avatar = infos.get(0);
        final View child = layout.getChildAtCell(cell[0], cell[1]);
        if (child == null || !hasIconDropTarget) {
            return false;
        }

        hasIconDropTarget = false;
        final int screen = indexOfLayout(layout);

        boolean isRemovable = child.getTag() instanceof AppShortcutInfo;
        boolean result = true;
        for (ItemInfo item : infos) {
            result = (item instanceof AppShortcutInfo) & result;
        }

        if (isRemovable && result && isOverlapEnough(child, bounds)) {
            AppShortcutInfo parent = (AppShortcutInfo) avatar;
            AppShortcutInfo childInfo = (AppShortcutInfo) child.getTag();
            LauncherDataHelper helper = LauncherDataHelper.getInstance();
            // The source collection is looked up before the move so the log can name where the
            // first item came from.
            ItemCollection fromFolder = parent.containerId > 0 ? helper
                    .getFolder(parent.containerId) : null;
            if (parent.containerId == -103L) {
                LauncherApp.getInstance().getLauncherManager().storeItem(parent);
            }

            // The target's on-screen rect and scale are captured before it is removed, so the new
            // folder can animate from where the icon was.
            Rect screenRect = new Rect();
            float scale = launcherUI.getDragLayer().getViewRect(child, screenRect);

            layout.removeView(child);
            final ItemCollection folder = launcherUI.createNamedFolderInfo(
                    pickFolderName(childInfo.tags, parent.tags), container,
                    screen, cell[0], cell[1], firstNonEmpty(childInfo.tags, parent.tags));

            logPlacement(1, folder, childInfo);
            logItemMoveToFolder(1, parent, folder, fromFolder);

            // Inside the new folder the target takes position (0,0) and the first dragged item
            // (1,0). The target is added before the rest so it stays first.
            childInfo.screen = 0;
            childInfo.cellX = 0;
            childInfo.cellY = 0;
            parent.screen = 0;
            parent.cellX = 1;
            parent.cellY = 0;

            folder.addItem(childInfo);
            folder.addItems(infos);

            LauncherFolderView folderView = launcherUI.addFolderView(layout, folder,
                    container, screen, cell[0], cell[1], true);
            // The drag bounds object is also the view animated into the folder; with no bounds the
            // folder is just unhighlighted.
            if (bounds != null) {
                folderView.animateFromView(childInfo, child, (View) bounds, screenRect, scale);
            } else {
                folderView.setHighlighted(false);
            }

            Statistics.logAction("QLAUNCHER_WIFI_COUNT_81");
            return true;
        }
        return false;
    }

    /**
     * The name comes from the first non-empty tag, parsed to a type number and looked up in the
     * folder message store; with both tags empty, the default folder name is used.
     */
    private String pickFolderName(String tag1, String tag2) {
        String result;
        if (!TextUtils.isEmpty(tag1)) {
            int type = FolderOptMsgStore.parseIntOrDefault(tag1);
            result = FolderOptMsgStore.getInstance(getContext()).getFolderName(type);
        } else if (!TextUtils.isEmpty(tag2)) {
            int type = FolderOptMsgStore.parseIntOrDefault(tag2);
            result = FolderOptMsgStore.getInstance(getContext()).getFolderName(type);
        } else {
            result = getContext().getResources().getString(R.string.folder_name);
        }
        return result;
    }

    /**
     * Returns the target's tag if set, else the dragged item's, else an empty string; the new
     * folder carries it as its tag.
     */
    private static String firstNonEmpty(String tag1, String tag2) {
        String result;
        if (!TextUtils.isEmpty(tag1)) {
            result = tag1;
        } else if (!TextUtils.isEmpty(tag2)) {
            result = tag2;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Adds the items to the folder view at cell. The latched folder target is consumed even when
     * the checks below fail. Source collections are recorded before adding, since adding may
     * change each item's container, and a per-id cache looks each one up only once.
     */
    private boolean tryAddToFolderView(CellLayout layout, int[] cell, List<ItemInfo> item,
            DragBounds bounds) {
        final View child = layout.getChildAtCell(cell[0], cell[1]);
        if (!hasFolderDropTarget) {
            return false;
        }

        hasFolderDropTarget = false;
        if (child instanceof LauncherFolderView) {
            LauncherFolderView folderView = (LauncherFolderView) child;
            if (folderView.canMergeApps(item) && isOverlapEnough(folderView, bounds)) {
                ItemCollection childInfo = (ItemCollection) folderView.getTag();
                // A single item from container -103 is stored as a new record rather than moved,
                // as the existing note says.
                if (item.size() == 1) {
                    for (ItemInfo draggedItem : item) {
                        if (draggedItem.containerId == -103L) {
                            // 推荐应用不需删除
                            LauncherApp.getInstance().getLauncherManager().storeItem(draggedItem);
                        }
                    }
                }
                final boolean isInHotSeat = folderView.getFolderData().containerId == -101L;
                final int size = item.size();
                LauncherDataHelper helper = LauncherDataHelper.getInstance();
                ItemCollection[] fromFolders = new ItemCollection[size];
                SparseArray<ItemCollection> foldersCache = new SparseArray<ItemCollection>();
                for (int i = 0; i < size; i++) {
                    ItemCollection data = null;
                    ItemInfo draggedItem = item.get(i);
                    if (draggedItem.containerId > 0) {
                        data = foldersCache.get((int) draggedItem.containerId);
                        if (data == null) {
                            data = helper.getFolder(draggedItem.containerId);
                            foldersCache.put((int) draggedItem.containerId, data);
                        }
                    }
                    fromFolders[i] = data;
                }

                folderView.setHighlighted(true);
                folderView.addItems(item);

                // The open animation starts from the drag bounds; the flag is false for folders in
                // the hotseat.
                folderView.animateOpen((View) bounds, !isInHotSeat);

                for (int i = 0; i < size; i++) {
                    logItemMoveToFolder(1, item.get(i), childInfo,
                            fromFolders[i]);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Completes a drop. The drag-view centre is mapped into the drop layout. Drags from other
     * sources go to handleExternalDrop. Own drags first try to form or fill a folder, then place
     * the items on cells and persist them, and finally animate the drag image onto the new views.
     * Empty pages are pruned at the end.
     */
    @Override
    public final void onDrop(DragObject dragObject) {
        if (dragObject == null || dragObject.bounds == null) {
            return;
        }
        // Pending drag data is flushed first so the placement below sees current item records.
        if (launcherUI != null) {
            launcherUI.flushDragData();
        }
        dragOffsetPoint = computeDragPosition(dragObject.x, dragObject.y, dragObject.offsetX,
                dragObject.offsetY, dragObject.bounds, dragOffsetPoint);

        CellLayout layout = targetLayout;
        if (layout == null) {
            layout = getCurrentLayout();
        }

        if (launcherUI.isHotseatView(layout)) {
            adjustForHotseat(launcherUI.getHotseat(), dragOffsetPoint);
        } else {
            mapDragToScreen(layout, dragOffsetPoint);
        }

        if (dragObject.source != this) {
            int[] touchXY = new int[] { (int) dragOffsetPoint[0], (int) dragOffsetPoint[1] };
            handleExternalDrop(touchXY, layout, dragObject);
            return;
        }

        List<DragItem2> dragItems = dragObject.items;
        if (dragItems == null || dragItems.isEmpty()) {
            return;
        }
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        List<ItemCollection> folders = new ArrayList<ItemCollection>();
        final ItemInfo aInfo = dragItems.get(0).info;
        // Dragged items leave their source collections now; those collections are checked for
        // emptiness only after the drop lands.
        for (int i = 0; i < dragItems.size(); i++) {
            if (dragItems.get(i) == null || dragItems.get(i).info == null) {
                continue;
            }
            items.add(dragItems.get(i).info);
            if (dragItems.get(i).folder == null) {
                continue;
            }
            if (!folders.contains(dragItems.get(i).folder)) {
                folders.add(dragItems.get(i).folder);
            }
            if (dragItems.get(i).info instanceof AppShortcutInfo) {
                dragItems.get(i).folder.removeItem((AppShortcutInfo) dragItems.get(i).info);
            }
        }

        final boolean inHotSeat = launcherUI.isHotseatView(layout);
        long containerY = inHotSeat ? -101L : -100L;
        // A negative x in tempCell means the last cell lookup failed, so the first item's old page
        // is used instead of the drop layout's page.
        int screenY = tempCell[0] < 0 ? aInfo.screen : indexOfLayout(layout);
        final int spanX = aInfo.spanX;
        final int spanY = aInfo.spanY;

        tempCell = computeCellPosition((int) dragOffsetPoint[0], (int) dragOffsetPoint[1],
                spanX, spanY, layout, tempCell);
        // A new folder is not formed while the pages were scrolled by the drag; filling an
        // existing folder is still allowed.
        if (!dragFromDesktop && tryCreateFolder(items, containerY, layout, tempCell,
                dragObject.bounds)
                || tryAddToFolderView(layout, tempCell, items, dragObject.bounds)) {
            for (ItemCollection folder : folders) {
                launcherUI.checkFolderEmpty(folder);
            }
            removeEmptyScreens();
            return;
        }

        final int pendingScreen;
        // A drop on another page snaps there, and that page is kept for the drop animation below.
        if (currentPage != screenY && !inHotSeat) {
            snapToPage(screenY);
            pendingScreen = screenY;
        } else {
            pendingScreen = -1;
        }

        for (ItemCollection folder : folders) {
            launcherUI.checkFolderEmpty(folder);
        }

        final boolean onCurrentScreen = indexOfLayout(layout) == this.currentScreen;

        // A single item is searched in mode 1. If no cell is free it goes back to its original
        // container, page and cell.
        if (items.size() == 1) {
            final int[] cellOccupied = new int[2];
            // 原本位置重叠，重新找一个放置位置
            tempCell = layout.findDropCell((int) dragOffsetPoint[0], (int) dragOffsetPoint[1],
                    aInfo.spanX, aInfo.spanY, aInfo, tempCell, cellOccupied,
                    1, autoFillVacant && !onCurrentScreen);

            View view;
            if (this.dragView != null) {
                view = this.dragView;
            } else {
                view = launcherUI.createItemView(aInfo, layout);
            }
            int cellX = tempCell[0];
            int cellY = tempCell[1];
            if (tempCell[0] < 0 || tempCell[1] < 0) {
                containerY = aInfo.containerId;
                screenY = aInfo.screen;
                cellX = aInfo.cellX;
                cellY = aInfo.cellY;
            }

            addItemAt(view, containerY, screenY, cellX, cellY,
                    aInfo.spanX, aInfo.spanY);
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                    .getLayoutParams();

            // The cell is committed before the move is stored, so moveItem records the cell the
            // layout actually used.
            layout.commitChildPosition(view);
            LauncherApp.getInstance().getLauncherManager()
                    .moveItem(aInfo, containerY, screenY, lp.cellX,
                            lp.cellY);

            // For an animated drop, the view is scrolled so the target page sits at rest, the
            // animation takes the final view position, and then the scroll is put back.
            if (dragObject.bounds.isAnimating()) {
                scrollToPageAndReset(pendingScreen);
                int hintOffsetX = 0;
                int hintOffsetY = 0;
                if (!(aInfo instanceof AppWidgetItemInfo2)
                        && !(aInfo instanceof UriItemInfo)) {
                    // Non-widget items centre the drop animation in their cell area: (cell width *
                    // span - image width) / 2, e.g. (160 - 120) / 2 = 20 px.
                    hintOffsetX = (layout.cellWidth * aInfo.spanX - dragObject.bounds
                            .getRect().width()) / 2;
                    hintOffsetY = (layout.cellHeight * aInfo.spanY - dragObject.bounds
                            .getRect().height()) / 2;
                }
                launcherUI.getDragLayer().animateDropToView(dragObject.bounds, view,
                        null, hintOffsetX, hintOffsetY);
                restorePageAfterDrop(pendingScreen);
            }
            // A view pushed aside during the hover now finds its final place, except for hotseat
            // drops.
            if (pendingWidget != null && !inHotSeat) {
                advancePendingWidget();
            }

            // A resizable widget dropped on a page gets a resize frame, posted so it attaches
            // after the drop layout pass. Hotseat drops and SDKs below 14 skip it.
            if (containerY != -101L
                    && view instanceof LauncherAppWidgetHostView
                    && !BuildConstants.belowSdk14) {
                final LauncherAppWidgetHostView widget = (LauncherAppWidgetHostView) view;
                final AppWidgetProviderInfo pInfo = widget.getAppWidgetInfo();
                if (pInfo != null && pInfo.resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
                    final WidgetResizeFrame op = new WidgetResizeFrame(getContext(), aInfo, widget,
                            layout, launcherUI.getDragLayer());
                    post(new WidgetResizeRunnable(this, op));
                }
            }
        } else {
            // Several items go one after another from tempCell. Off the default page, or when they
            // would not fit from there, advanceCell steps by the first item's span; otherwise
            // nextCell steps in order.
            List<LauncherItemView> views = new ArrayList<LauncherItemView>(items.size());
            boolean fitInScreen = layout.canFitItems(tempCell, items.size());
            for (ItemInfo info : items) {
                View view = launcherUI.createItemView(info, layout);
                if (autoFillVacant && !onCurrentScreen || !fitInScreen) {
                    layout.advanceCell(tempCell, spanX, spanY);
                    placeItem(view, containerY, screenY, tempCell[0],
                            tempCell[1], info.spanX, info.spanY, false);
                } else {
                    layout.nextCell(tempCell);
                    placeItem(view, containerY, screenY, tempCell[0],
                            tempCell[1], info.spanX, info.spanY, false);
                }
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                        .getLayoutParams();

                layout.commitChildPosition(view);
                LauncherApp.getInstance().getLauncherManager()
                        .moveItem(info, containerY, screenY, lp.cellX, lp.cellY);
                views.add((LauncherItemView) view);
            }

            if (dragObject.bounds.isAnimating() && aInfo.containerId != -101L) {
                scrollToPageAndReset(pendingScreen);
                launcherUI.getDragLayer().animateDropToViews(dragObject.bounds,
                        views, 300, null);
                restorePageAfterDrop(pendingScreen);
            }
        }
        removeEmptyScreens();
    }

    /**
     * Jumps the scroll to page and clears its horizontal offset and Y rotation, after saving them
     * for restorePageAfterDrop. A negative page or an SDK below 11 does nothing.
     */
    private void scrollToPageAndReset(int page) {
        if (!BuildConstants.belowSdk11 && page >= 0) {
            savedScrollX = getScrollX();
            final View destinationPage = getChildAt(page);
            savedTranslationX = destinationPage.getTranslationX();
            savedTranslationY = destinationPage.getTranslationY();
            scrollTo(getWidth() * page, 0);
            destinationPage.setTranslationX(0.0f);
            destinationPage.setRotationY(0.0f);
        }
    }

    /**
     * Undoes scrollToPageAndReset for the same page, writing back the saved scroll and page
     * properties.
     */
    private void restorePageAfterDrop(int page) {
        if (!BuildConstants.belowSdk11 && page >= 0) {
            final View destinationPage = getChildAt(page);
            scrollTo(savedScrollX, 0);
            destinationPage.setTranslationX(savedTranslationX);
            destinationPage.setRotationY(savedTranslationY);
        }
    }

    /**
     * Each drag entry clears both drop latches and the chosen drop layout, then hovers the pending
     * or current page.
     */
    @Override
    public final void onDragEnter(DragObject dragObject) {
        hasIconDropTarget = false;
        hasFolderDropTarget = false;
        targetLayout = null;
        CellLayout layout = getCurrentLayout();
        setCurrentLayout(layout);
        setTargetLayout(layout);
    }

    /**
     * Ends the hotseat drag, clears the scroll-time target and desktop-drag flag, leaves any
     * hovered layout, and puts back any view pushed aside for the preview.
     */
    @Override
    public final void onDragExit(DragObject dragObject) {
        launcherUI.getHotseat().endDrag();
        resetDragLayers();
        setCurrentLayout((CellLayout) null);
        setTargetLayout((CellLayout) null);
        clearDropPreview();
    }

    /**
     * Leaving a layout clears its outline, and off the default page with auto-fill on, it
     * rearranges items to close the gap. Every call then cancels pending hover tasks and resets
     * the hover cell, which drops dragState back to 0 if the cell changed.
     */
    private void setCurrentLayout(CellLayout layout) {
        if (this.currentLayout != null) {
            this.currentLayout.clearDragOutline();
            boolean onCurrentScreen = indexOfLayout(this.currentLayout) == this.currentScreen;
            if (autoFillVacant && !onCurrentScreen) {
                this.currentLayout.arrangeItems(true, false);
            }
            this.currentLayout.onDragExit();
        }
        this.currentLayout = layout;
        if (this.currentLayout != null) {
            this.currentLayout.onDragEnter();
        }

        setHoverActive(true);
        updateDragState();
        setHoverCell(-1, -1);
    }

    /**
     * Moves the hovered mark from the old layout to the new one and redraws, so dispatchDraw can
     * paint or clear the edge glow.
     */
    private void setTargetLayout(CellLayout layout) {
        if (this.pendingDropLayout != null) {
            this.pendingDropLayout.setDragHovered(false);
        }
        this.pendingDropLayout = layout;
        if (this.pendingDropLayout != null) {
            this.pendingDropLayout.setDragHovered(true);
        }
        invalidate();
    }

    /**
     * A cell change also drops dragState to 0, ending any folder hover from the previous cell.
     */
    private void setHoverCell(int cellX, int cellY) {
        if (cellX != hoverCellX || cellY != hoverCellY) {
            hoverCellX = cellX;
            hoverCellY = cellY;
            setDragState(0);
        }
    }

    /**
     * Switching to 0 clears the folder highlight, clears the hover cell and cancels hover tasks. 2
     * keeps the highlight but cancels tasks. 1 clears the highlight only. 3 clears the highlight
     * and cancels tasks. Setting the current state again does nothing.
     */
    final void setDragState(int dragState) {
        if (dragState == this.dragState) {
            return;
        }
        if (dragState == 0) {
            clearDragState();
            setHoverActive(false);
            updateDragState();
        } else if (dragState == 2) {
            setHoverActive(true);
            updateDragState();
        } else if (dragState == 1) {
            clearDragState();
            setHoverActive(true);
        } else if (dragState == 3) {
            clearDragState();
            updateDragState();
        }
        this.dragState = dragState;
    }

    /**
     * Despite the name, this only cancels the running folder transition and the pending hover
     * runner.
     */
    private void updateDragState() {
        if (folderTransition != null) {
            folderTransition.cancel();
        }
        dragHoverRunner.cancel();
    }

    public final void clearDragState() {
        if (openFolderView != null) {
            openFolderView.setHighlighted(false);
            openFolderView = null;
        }
    }

    /**
     * true also cancels the scheduled layout task; both paths forget the cell it was scheduled
     * for.
     */
    private void setHoverActive(boolean isActive) {
        if (isActive) {
            pendingDragTask.cancel();
        }
        dragHoverX = -1;
        dragHoverY = -1;
    }

    /**
     * Converts a drag-layer point into the local coordinates of a layout inside a page: add the
     * scroll, undo the overview scale, then subtract the page's offset. With scrollX 2160 and page
     * 2 at left 2160, an x of 540 stays 540. Layouts outside a page are left untouched.
     */
    private void mapDragToScreen(View dragPos, float[] xyMap) {
        if (dragPos != null && dragPos.getParent() instanceof WorkspaceScreen) {
            WorkspaceScreen parent = (WorkspaceScreen) dragPos.getParent();
            xyMap[0] += (float) getScrollX();
            xyMap[1] += (float) getScrollY();
            mapPointsFromScreen(xyMap, indexOfChild(parent));
            xyMap[0] -= (float) parent.getLeft();
            xyMap[1] -= (float) parent.getTop();
        }
    }

    /**
     * Hotseat points need only the hotseat's and its grid's offsets removed, since the hotseat is
     * neither scrolled nor scaled.
     */
    private static void adjustForHotseat(Hotseat hotseat, float[] xyMap) {
        xyMap[0] = xyMap[0] - hotseat.getLeft() - hotseat.getCellLayout().getLeft();
        xyMap[1] = xyMap[1] - hotseat.getTop() - hotseat.getCellLayout().getTop();
    }

    /**
     * Centre of the drag view in drag-layer pixels: touch point plus the configured drag-view
     * offset, minus the touch offset, plus half the bounds. A touch at 300, offset 0, touch offset
     * 40 and width 120 gives 320. A null array is allocated.
     */
    private float[] computeDragPosition(int dragX, int dragY, int touchOffsetX, int touchOffsetY,
            DragBounds bounds, float[] dragViewCenterPos) {
        if (dragViewCenterPos == null) {
            dragViewCenterPos = new float[2];
        }

        dragX = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetX) + dragX;
        dragY = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY) + dragY;
        dragViewCenterPos[0] = dragX - touchOffsetX + bounds.getRect().width() / 2;
        dragViewCenterPos[1] = dragY - touchOffsetY + bounds.getRect().height() / 2;
        return dragViewCenterPos;
    }

    /**
     * True only for exactly one widget or URI item; such a drag never targets the hotseat.
     */
    private static boolean isWidgetOnly(List<ItemInfo> items) {
        if (items.isEmpty() || items.size() != 1) {
            return false;
        }
        final ItemInfo info = items.get(0);
        return (info instanceof AppWidgetItemInfo2) || (info instanceof AppWidgetItemInfo)
                || (info instanceof UriItemInfo);
    }

    /**
     * Tracks the drag over the pages. It chooses the layout under the point (hotseat first, unless
     * the drag is a lone widget), switches layouts when that changes, and maps the point to a
     * cell. It handles folder hover, then either draws the outline or schedules the layout task.
     * Nothing happens while the pages are being scrolled by the drag.
     */
    @Override
    public final void onDragOver(DragObject dragObject) {
        if (dragFromDesktop) {
            return;
        }
        CellLayout layout = null;
        Rect rHit = new Rect();

        List<DragItem2> dragItems = dragObject.items;
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        if (dragItems != null && !dragItems.isEmpty()) {
            for (int i = 0; i < dragItems.size(); i++) {
                if (dragItems.get(i) == null || dragItems.get(i).info == null) {
                    continue;
                }
                items.add(dragItems.get(i).info);
            }
        }

        dragOffsetPoint = computeDragPosition(dragObject.x, dragObject.y, dragObject.offsetX, dragObject.offsetY, dragObject.bounds,
                dragOffsetPoint);

        if (launcherUI.getHotseat() != null && !isWidgetOnly(items)) {
            launcherUI.getHotseat().getHitRect(rHit);

            if (rHit.contains(dragObject.x, dragObject.y)) {
                layout = launcherUI.getHotseat().getCellLayout();
            }
        }

        if (layout == null) {
            layout = getCurrentLayout();
        }

        // When the point crosses to another layout, the old preview is torn down first, the
        // hotseat's or the page's; a hotseat then begins its own preview at the point.
        if (layout != this.currentLayout) {
            // 目前位置有变，上一个页面不能再继续显示拖动提示框了
            if (launcherUI.isHotseatView(this.currentLayout)) {
                launcherUI.getHotseat().endDrag();
            } else {
                clearDropPreview();
            }
            setCurrentLayout(layout);
            setTargetLayout(layout);
            if (launcherUI.isHotseatView(this.currentLayout)) {
                launcherUI.getHotseat().beginDragAt(dragOffsetPoint);
            }
        }

        if (this.currentLayout != null) {
            if (launcherUI.isHotseatView(this.currentLayout)) {
                adjustForHotseat(launcherUI.getHotseat(), dragOffsetPoint);
            } else {
                mapDragToScreen(this.currentLayout, dragOffsetPoint);
            }

            if (!items.isEmpty()) {
                ItemInfo info = items.get(0);
                if (info != null) {
                    tempCell = computeCellPosition((int) dragOffsetPoint[0], (int) dragOffsetPoint[1],
                            info.spanX, info.spanY, this.currentLayout, tempCell);
                    setHoverCell(tempCell[0], tempCell[1]);
                    final View child = currentLayout.getChildAtCell(tempCell[0], tempCell[1]);
                    handleFolderHover(items, currentLayout, tempCell, child,
                            dragObject.bounds);

                    // A multi-item drag shows only folder hover feedback, no outline or reflow.
                    if (items.size() > 1) {
                        return;
                    }

                    final boolean nearBound = this.currentLayout.isNearBound(
                            (int) dragOffsetPoint[0],
                            (int) dragOffsetPoint[1], info.spanX, info.spanY, tempCell);
                    final boolean onCurrentScreen = indexOfLayout(this.currentLayout) == this.currentScreen;
                    tempCell = this.currentLayout.findHoverCell((int) dragOffsetPoint[0],
                            (int) dragOffsetPoint[1], info.spanX, info.spanY, tempCell, info);

                    int hintOffsetX = 0;
                    int hintOffsetY = 0;
                    if (!(info instanceof AppWidgetItemInfo2) && !(info instanceof UriItemInfo)) {
                        hintOffsetX = (this.currentLayout.cellWidth * info.spanX - dragObject.bounds
                                .getRect().width()) / 2;
                        hintOffsetY = (this.currentLayout.cellHeight * info.spanY - dragObject.bounds
                                .getRect().height()) / 2;
                    }

                    // An outline is drawn directly only away from the edge with auto-fill off on a
                    // non-default page. Otherwise a layout task runs 300 ms after the drag settles
                    // on a new cell, and only in state 0 or 3.
                    if (!nearBound && !autoFillVacant && !onCurrentScreen) {
                        currentLayout.showDragOutline(info, dragBitmap, tempCell[0], tempCell[1], info.spanX,
                                info.spanY, hintOffsetX, hintOffsetY);
                    } else if ((dragState == 0 || dragState == 3)
                            && !pendingDragTask.isActive()
                            && (dragHoverX != tempCell[0] || dragHoverY != tempCell[1])) {
                        final WorkspaceLayoutTask task = new WorkspaceLayoutTask(this, dragOffsetPoint,
                                info.spanX, info.spanY, info, hintOffsetX, hintOffsetY);
                        pendingDragTask.setTag(info);
                        pendingDragTask.setListener(task);
                        pendingDragTask.schedule(300L);
                    }

                    // During folder hover (1 or 2), or after the direct outline branch, the
                    // outline is cleared, so an outline shown there lasts only until this call
                    // returns.
                    if ((dragState == 1 || dragState == 2
                            || !nearBound && !autoFillVacant && !onCurrentScreen)
                            && this.currentLayout != null) {
                        currentLayout.clearDragOutline();
                    }
                }
            }
        }
    }

    /**
     * Drives hover feedback at a cell. Over an item that would form a folder, in state 0, the
     * open-folder callback runs at once. Over a folder that accepts the items, that folder is
     * highlighted, the hint is hidden and state 2 is set. Leaving either target returns to state
     * 0.
     */
    private void handleFolderHover(List<ItemInfo> info, CellLayout layout, int[] cellXY,
            View child, DragBounds bounds) {

        boolean isOverChild = tryDropOnItem(info, layout, cellXY, false, bounds);

        if (dragState == 0 && isOverChild && !dragHoverRunner.isActive()) {
            final LauncherItemView itemView;
            if (child instanceof LauncherItemView) {
                itemView = (LauncherItemView) child;
            } else {
                itemView = null;
            }
            dragHoverRunner.setListener(new OpenFolderCallback(this, layout, itemView, cellXY[0],
                    cellXY[1]));
            dragHoverRunner.schedule(0L);
        } else {
            final boolean isOverFolderView = isDropOnFolder(info, layout, cellXY, bounds);
            if (isOverFolderView && dragState == 0) {
                openFolderView = (LauncherFolderView) child;
                openFolderView.addToCellLayout();

                layout.hideDragHint();
                setDragState(2);
            } else {
                if (dragState == 2 && !isOverFolderView) {
                    setDragState(0);
                }
                if (dragState == 1 && !isOverChild) {
                    setDragState(0);
                }
            }
        }
    }

    /**
     * The drop area is the whole screen, from the metrics captured at start-up.
     */
    @Override
    public final void extendHitRect(Rect rect) {
        rect.set(0, 0, screenWidth, screenHeight);
    }

    /**
     * Handles drops from other sources, such as folders or the edit bar. The items leave their
     * source collections, then a new folder is formed or an existing one filled, or they are
     * placed on cells. Items from container -103 are stored as new records; others are moved and
     * logged. A single item with no free cell is handed back to its source as a failed drop.
     */
    private void handleExternalDrop(int[] cellXY, CellLayout layout, DragObject mDragObject) {
        if (mDragObject == null) {
            return;
        }
        final long containerY = launcherUI.isHotseatView(layout) ? -101L : -100L;
        final int screenY = indexOfLayout(layout);
        if (!launcherUI.isHotseatView(layout) && screenY != currentPage) {
            snapToPage(screenY);
        }
        if (mDragObject.source instanceof Folder) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_91");
        }
        List<DragItem2> dragItems = mDragObject.items;
        if (dragItems == null || dragItems.isEmpty()) {
            return;
        }
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        List<ItemCollection> folders = new ArrayList<ItemCollection>();
        final ItemInfo info = dragItems.get(0).info;
        for (int i = 0; i < dragItems.size(); i++) {
            if (dragItems.get(i) == null || dragItems.get(i).info == null) {
                continue;
            }
            items.add(dragItems.get(i).info);
            if (dragItems.get(i).folder == null) {
                continue;
            }
            if (!folders.contains(dragItems.get(i).folder)) {
                folders.add(dragItems.get(i).folder);
            }
            if (dragItems.get(i).info instanceof AppShortcutInfo) {
                dragItems.get(i).folder.removeItem((AppShortcutInfo) dragItems.get(i).info);
            }
        }

        tempCell = computeCellPosition(cellXY[0], cellXY[1], info.spanX, info.spanY, layout,
                tempCell);

        if (!tryCreateFolder(items, containerY, layout, tempCell, mDragObject.bounds)
                && !tryAddToFolderView(layout, tempCell, items, mDragObject.bounds)) {
            final long sourceContainer = info.containerId;
            if (containerY != -101L) {
                for (ItemCollection folder : folders) {
                    launcherUI.checkFolderEmpty(folder);
                }
            }
            final boolean onCurrentScreen = indexOfLayout(layout) == this.currentScreen;
            if (items.size() == 1) {
                // 原本位置重叠，重新找一个放置位置
                tempCell = layout.findDropCell((int) dragOffsetPoint[0], (int) dragOffsetPoint[1], info.spanX,
                        info.spanY, info, tempCell, null, 2, autoFillVacant && !onCurrentScreen);

                if (tempCell[0] < 0 || tempCell[1] < 0) {
                    mDragObject.source.onDropCompleted(this, mDragObject, false, false);
                    launcherUI.getEditModeController().onSelectionChanged(mDragObject, false);
                    return;
                }
                View view = launcherUI.createItemView(info, layout);
                placeItem(view, containerY, screenY, tempCell[0], tempCell[1],
                        info.spanX, info.spanY, false);
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                        .getLayoutParams();
                layout.commitChildPosition(view);
                if (sourceContainer == -103L) {
                    info.containerId = containerY;
                    info.screen = screenY;
                    // 需更新一下位置信息
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    LauncherApp.getInstance().getLauncherManager().storeItem(info);
                    if (info instanceof ItemCollection) {
                        // 重新监听动态Icon
                        FolderRefreshManager.getInstance()
                                .register((ItemCollection) info);
                    }
                } else {
                    LauncherApp.getInstance().getLauncherManager()
                            .moveItem(info, containerY, screenY, lp.cellX, lp.cellY);
                    logPlacement(2, ((Folder) mDragObject.source).getFolderInfo(), info);
                }

                // The edit bar is not animated onto the new view; other sources are when bounds
                // exist.
                if (mDragObject != null && mDragObject.bounds != null
                        && !(mDragObject.source instanceof WorkSpaceEdit)) {
                    int hintOffsetX = 0;
                    int hintOffsetY = 0;
                    if (!(info instanceof AppWidgetItemInfo2)
                            && !(info instanceof UriItemInfo)) {
                        hintOffsetX = (layout.cellWidth * info.spanX - mDragObject.bounds
                                .getRect().width()) / 2;
                        hintOffsetY = (layout.cellHeight * info.spanY - mDragObject.bounds
                                .getRect().height()) / 2;
                    }
                    launcherUI.getDragLayer().animateDropToView(mDragObject.bounds,
                            view, null, hintOffsetX, hintOffsetY);
                }

                if (containerY == -101L) {
                    for (ItemCollection folder : folders) {
                        launcherUI.checkFolderEmpty(folder);
                    }
                }
            } else {
                List<LauncherItemView> views = new ArrayList<LauncherItemView>(items.size());

                boolean fitInScreen = layout.canFitItems(tempCell, items.size());
                for (int i = 0; i < items.size(); i++) {
                    ItemInfo item = items.get(i);
                    View view = launcherUI.createItemView(item, layout);
                    if (autoFillVacant && !onCurrentScreen || !fitInScreen) {
                        layout.advanceCell(tempCell, item.spanX, item.spanY);
                    } else {
                        layout.nextCell(tempCell);
                    }
                    placeItem(view, containerY, screenY, tempCell[0], tempCell[1], item.spanX,
                            item.spanY, false);
                    final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
                            .getLayoutParams();

                    layout.commitChildPosition(view);
                    LauncherApp.getInstance().getLauncherManager()
                            .moveItem(item, containerY, screenY, lp.cellX, lp.cellY);
                    views.add((LauncherItemView) view);
                    logPlacement(2, dragItems.get(i).folder, item);
                }

                if (mDragObject != null && mDragObject.bounds != null) {
                    launcherUI.getDragLayer().animateDropToViews(mDragObject.bounds,
                            views, 300, null);
                }
            }

            if (pendingWidget != null) {
                advancePendingWidget();
            }
            removeEmptyScreens();
            finishDrop(mDragObject);
        } else {
            // After a folder merge, a source collection is checked for emptiness only when it is
            // not the folder that just received the items.
            View view = layout.getChildAtCell(tempCell[0], tempCell[1]);
            for (ItemCollection folder : folders) {
                if (!folder.equals(view.getTag())) {
                    launcherUI.checkFolderEmpty(folder);
                }
            }
            removeEmptyScreens();
            finishDrop(mDragObject);
        }
    }

    /**
     * Follow-up for items added from the edit bar: logs statistics, starts a background push load
     * for web app id 14053, and shows the add-folder hint once for type 4 before setting its flag.
     */
    public final void finishDrop(DragObject mDragObject) {
        List<DragItem2> dragItems = mDragObject.items;
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        if (dragItems != null && !dragItems.isEmpty()) {
            for (int i = 0; i < dragItems.size(); i++) {
                if (dragItems.get(i) == null || dragItems.get(i).info == null) {
                    continue;
                }
                items.add(dragItems.get(i).info);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        ItemInfo itemInfo = items.get(0);
        if (mDragObject.source instanceof WorkSpaceEdit) {
            reportEditItemStat(itemInfo, mDragObject.source);
            if (itemInfo.itemType == 7) {
                if ("14053".equals(((AppShortcutInfo) itemInfo).webappId)) {
                    LauncherApp.getInstance().getLauncherPushManager().loadPushInBackground();
                }
            } else if (itemInfo.itemType == 4
                    && !SettingsCloudManager.getInstance().launcherHandler.getBooleanOrFalse("has_add_folder")) {
                Toast.makeText(getContext().getApplicationContext(),
                        R.string.add_folder_tips, Toast.LENGTH_SHORT).show();
                SettingsCloudManager.getInstance().launcherHandler.setBooleanSilently("has_add_folder", true);
            }
            launcherUI.onEditItemAdded();
        }
    }

    /**
     * Maps a few built-in launcher URIs to their own statistics keys. The memory cleaner logs an
     * event with its icon type instead; other types log nothing.
     */
    private static void reportEditItemStat(ItemInfo dragInfo, DragController2 source) {
        if (source instanceof WorkSpaceEdit) {
            String fileName = null;
            switch (dragInfo.itemType) {
                case 7: {
                    final String uri = ((AppShortcutInfo) dragInfo).uriString;
                    if ("qlauncher://launcher_app_flashlight".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_255";
                    } else if ("qlauncher://launcher_app_lockscreen".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_257";
                    } else if ("qlauncher://launcher_app_cleanmemory".equals(uri)) {
                        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1518",
                                String.valueOf(LauncherMemoryViewBase.getIconType()));
                    } else if ("qlauncher://launcher_app_swap_wallpaper".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_373";
                    } else if ("qlauncher://launcher_app_theme".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_624";
                    } else if ("qlauncher://launcher_app_allApps".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_774";
                    } else if ("qlauncher://launcher_app_clean_rubbish".equals(uri)) {
                        fileName = "QLAUNCHER_WIFI_COUNT_1118";
                    }
                    break;
                }
                default:
                    break;
            }
            if (fileName != null)
                Statistics.logAction(fileName);
        }
    }

    /**
     * The pending page while a snap is pending, else the page shown.
     */
    private CellLayout getCurrentLayout() {
        return getLayoutAt(pendingScreen == -1 ? currentPage : pendingScreen);
    }

    /**
     * Searches from the last screen backwards for the last screen that has items (or the first
     * screen) and checks whether it has room for (spanX, spanY).
     *
     * @return that screen, the screen after it when it has no room (cellXY is then reset to 0),
     *         or -1.
     */
    public final int findScreenForItem(int[] cellXY, int spanX, int spanY) {
        final int count = getChildCount();
        CellLayout layout;
        for (int screen = count - 1; screen >= 0; screen--) {

            layout = getLayoutAt(screen);
            if (layout == null || (layout.isLayoutEmpty() && screen != 0)) {
                continue;
            }

            // The search runs from the last page back; the first page is checked even when empty,
            // so a fully empty workspace still returns 0.
            final boolean vacant = layout.findLastVacantCell(cellXY, spanX, spanY);
            if (!vacant) {
                // The found page is full, so the next index is returned; it may equal the page
                // count, in which case the caller must add that page.
                screen++;
                cellXY[0] = 0;
                cellXY[1] = 0;
            }
            return screen;
        }
        return -1;
    }

    /**
     * Finds the first screen after the current one with room for (spanX, spanY).
     */
    public final int findScreenAfterCurrent(int[] cellXY, int spanX, int spanY) {
        return findScreenFrom(cellXY, currentScreen + 1, spanX, spanY);
    }

    /**
     * Returns the first page from startIndex with room, the cell left in cellXY. When none has
     * room, or startIndex is past the end, it returns the page count with the cell reset to (0,0),
     * meaning a new page is needed.
     */
    public final int findScreenFrom(int[] cellXY, int startIndex, int spanX, int spanY) {
        int foundIndex = -1;
        int index = startIndex;
        final int count = getChildCount();
        CellLayout layout;
        for (; index < count; index++) {
            layout = getLayoutAt(index);
            if (layout == null) {
                continue;
            }
            boolean vacant = layout.findFirstVacantCell(cellXY, spanX, spanY);
            if (vacant) {
                foundIndex = index;
                break;
            }
        }

        if (foundIndex == -1) {
            cellXY[0] = 0;
            cellXY[1] = 0;
            return count;
        }

        return foundIndex;
    }

    /**
     * Converts a local point to the cell under it for an item of the given span, writing into and
     * returning cellXY.
     */
    static int[] computeCellPosition(int touchX, int touchY, int xOffset,
            int yOffset, CellLayout cellLayout, int[] cellXY) {
        return cellLayout.pointToCell(touchX, touchY, xOffset, yOffset, cellXY);
    }

    /**
     * Must run before any drag or drop. The window token reaches the controller here when already
     * attached, and in onAttachedToWindow otherwise.
     */
    final void attachLauncher(LauncherUI launcher, DragController dragController) {
        this.launcherUI = launcher;
        this.dragController = dragController;
        if (this.windowToken != null) {
            this.dragController.setWindowToken(windowToken);
        }
        updateHardwareLayers(false);
    }

    /**
     * A failed or cancelled drop restores the dragged items; success ends the hotseat drag and
     * reports selection statistics. Both paths forget the drag view and preview.
     */
    @Override
    public final void onDropCompleted(View successfulTarget, DragObject dragObject, boolean success,
            boolean isExternal) {
        if (success) {
            launcherUI.getHotseat().endDrag();
            EditHintController.reportSelectionStats(dragObject);
        } else {
            dropItemOnScreen(dragObject);
        }
        dragBitmap = null;
        dragView = null;
    }

    /**
     * Removes the item's view from its layout. The hotseat closes the gap at once; a non-default
     * page with auto-fill is compacted in a posted pass, after the removal settles.
     */
    public final void removeItemView(ItemInfo info) {
        View view = findItemView(info);
        CellLayout layoutForItem = launcherUI.getCellLayoutById(info.containerId, info.screen);
        if (view != null && layoutForItem != null) {
            layoutForItem.removeView(view);

            if (info.containerId == -101L) {
                launcherUI.getHotseat().relayout(false, -1);
            }

            boolean onCurrentScreen = indexOfLayout(layoutForItem) == this.currentScreen;
            if (autoFillVacant && !onCurrentScreen) {
                post(new LayoutRefreshRunnable(this,
                        layoutForItem));
            }
        }
    }

    /**
     * Puts items back where they were after a failed drop. Items whose source collection no longer
     * exists are skipped. A hotseat item reopens its slot first. Off the default page with
     * auto-fill, a single item takes the nearest vacant cell to its old one.
     */
    public final void dropItemOnScreen(DragObject mDragObject) {
        List<DragItem2> dragItems = mDragObject.items;
        if (dragItems == null || dragItems.isEmpty()) {
            return;
        }
        ItemInfo itemInfo = dragItems.get(0).info;
        if (itemInfo == null) {
            return;
        }
        if (dragItems.size() == 1) {
            if (itemInfo.containerId > 0
                    && LauncherDataHelper.getInstance().getItem(itemInfo.containerId) == null) {
                return;
            }
            CellLayout layout;
            if (itemInfo.containerId == -101L) {
                launcherUI.getHotseat().relayout(true, itemInfo.cellX);
                layout = launcherUI.getHotseat().getCellLayout();
            } else {
                layout = getLayoutAt(itemInfo.screen);
            }
            final boolean onCurrentScreen = indexOfLayout(layout) == this.currentScreen;

            // The original drag view is reused with its data refreshed; a new view is made only
            // when there is none.
            View view;
            if (dragView != null) {
                if (dragView instanceof LauncherItemView) {
                    ((LauncherItemView) dragView).setData(itemInfo);
                }
                view = dragView;
            } else {
                view = launcherUI.createItemView(itemInfo, layout);
            }
            int cellX = itemInfo.cellX;
            int cellY = itemInfo.cellY;
            if (autoFillVacant && !onCurrentScreen && layout != null) {
                tempCell = layout.findNearestVacantCell(itemInfo.cellX, itemInfo.cellY, itemInfo.spanX,
                        itemInfo.spanY, tempCell, 1);
                if (tempCell[0] != -1 && tempCell[1] != -1) {
                    cellX = tempCell[0];
                    cellY = tempCell[1];
                }
            }
            addItemAt(view, itemInfo.containerId, itemInfo.screen, cellX, cellY, itemInfo.spanX,
                    itemInfo.spanY);
        } else {
            // Several items are restored one by one. Default items are just taken out of their
            // collection and not shown again. With auto-fill off the default page, each steps on
            // from the current tempCell.
            for (DragItem2 item : dragItems) {
                if (item == null || item.info == null) {
                    continue;
                }
                final ItemInfo info = item.info;
                if (info.containerId > 0
                        && LauncherDataHelper.getInstance().getItem(info.containerId) == null) {
                    continue;
                }
                if (info.isDefault) {
                    if (item.folder != null) {
                        item.folder.removeItem((AppShortcutInfo) info);
                    }
                    continue;
                }
                CellLayout layout;
                if (info.containerId == -101L) {
                    launcherUI.getHotseat().relayout(true, info.cellX);
                    layout = launcherUI.getHotseat().getCellLayout();
                } else {
                    layout = getLayoutAt(info.screen);
                }

                final boolean onCurrentScreen = indexOfLayout(layout) == this.currentScreen;
                View view = launcherUI.createItemView(info, layout);
                if (autoFillVacant && !onCurrentScreen && layout != null) {
                    layout.advanceCell(tempCell, info.spanX, info.spanY);
                    addItemAt(view, info.containerId, info.screen, tempCell[0], tempCell[1],
                            info.spanX, info.spanY);
                } else {
                    addItemAt(view, info.containerId, info.screen, info.cellX, info.cellY,
                            info.spanX, info.spanY);
                }
            }
        }
    }

    public final boolean isAutoFillVacant() {
        return this.autoFillVacant;
    }

    public final void setAutoFillVacant(boolean autoFill) {
        this.autoFillVacant = autoFill;
    }

    /**
     * Arranges every page but the default one; the default page keeps its layout.
     */
    public final void setAllScreensShown(boolean modeEdit) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i != this.currentScreen) {
                getLayoutAt(i).arrangeItems(false, modeEdit);
            }
        }
    }

    /**
     * Pages are visited from the end so removing one does not shift pages not yet visited. The
     * count is taken before removal to spot when the last page, being the default, was removed;
     * the default then moves one page back.
     */
    public final void removeEmptyScreens() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            WorkspaceScreen screen = (WorkspaceScreen) getChildAt(i);
            if (screen != null && !screen.isEditMode() && screen.getCellLayout().isLayoutEmpty()) {
                final int count = getChildCount() - 1;
                removeScreen(i);
                updateItemPositions(i);
                if (i == currentScreen && currentScreen == count && count > 0) {
                    currentScreen = count - 1;
                    setCurrentScreenAnimated(currentScreen, false);
                }
            }
        }
    }

    /**
     * 更新某一个Page上所有Item的位置到数据库
     */
    public final void refreshItemsOnScreen(CellLayout screen) {
        // Persists each child's stored cell for this layout; hotseat children are saved with
        // container -101 and screen -1.
        final int count = screen.getChildCount();
        int screenId = indexOfLayout(screen);
        long container = -100L;
        if (launcherUI.isHotseatView(screen)) {
            screenId = -1;
            container = -101L;
        }
        for (int i = 0; i < count; i++) {
            ItemInfo item = (ItemInfo) screen.getChildAt(i).getTag();
            if (item != null) {
                LauncherApp.getInstance().getLauncherManager()
                        .moveItem(item, container, screenId, item.cellX, item.cellY);
            }
        }
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * After entering or leaving edit state, any open folder root is refreshed so it matches the
     * new state.
     */
    @Override
    public final void onEnterEditMode() {
        super.enterEditState();
        FolderRootLayout root = launcherUI.getFolderRootLayout();
        if (null != root) {
            root.refreshFolder();
        }
    }

    @Override
    public final void onExitEditMode() {
        super.exitEditState();
        FolderRootLayout root = launcherUI.getFolderRootLayout();
        if (null != root) {
            root.refreshFolder();
        }
    }

    /**
     * Removes the spare page only if it is still empty. If it is on display, the page before it is
     * shown first; the page count is then reported and stored.
     */
    public final void removeSpareScreen() {
        if (spareScreenAdded) {
            spareScreenAdded = false;
            CellLayout last = getLayoutAt(getChildCount() - 1);
            if (last != null && last.isLayoutEmpty()) {
                int screenCount = pendingScreen == -1 ? currentPage : pendingScreen;
                if (screenCount == getChildCount() - 1) {
                    setPage(screenCount - 1);
                }
                removeViewAt(getChildCount() - 1);
                if (screenChangeListener != null) {
                    screenChangeListener.onScreenCountChanged(currentPage, getChildCount());
                }
                LauncherManagerRefined.setScreenCount(getContext(), getChildCount());
            }
        }
    }

    /**
     * Called when a drag nears a page edge. A point over the hotseat is refused. Direction 0 moves
     * one page back, any other value one page forward, and moving past the last page appends one
     * spare page outside overview. A target page is marked only once measured. Moving back from
     * page 0 returns false.
     */
    @Override
    public final boolean onFlingScreen(int fromX, int fromY, int flingDirection) {
        if (launcherUI.getHotseat() != null) {
            Rect rHit = new Rect();
            launcherUI.getHotseat().getHitRect(rHit);
            if (rHit.contains(fromX, fromY)) {
                return false;
            }
        }

        boolean result = true;
        if (flingDirection != 0 || currentPage != 0) {
            dragFromDesktop = true;
            setCurrentLayout(null); // 重置目标
            clearDropPreview(); // 前面的预览全部清除掉
            int nextScreen = currentPage;
            if (flingDirection == 0) {
                nextScreen--;
            } else {
                nextScreen++;
                if (!spareScreenAdded && currentPage == getChildCount() - 1 && !isOverviewMode()) {
                    addScreen(getContext(), false);
                    spareScreenAdded = true;
                }
            }
            if (nextScreen >= 0 && nextScreen < getChildCount()) {
                CellLayout layout = getLayoutAt(nextScreen);
                if (layout.getMeasuredWidth() != 0) {
                    setTargetLayout(layout);
                }
                invalidate();
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * After a drag scroll, re-targets the page now shown and clears the preview; true only if a
     * drag scroll was active.
     */
    @Override
    public final boolean onDragScrollEnd() {
        boolean result = false;
        if (dragFromDesktop) {
            invalidate();

            CellLayout layout = getCurrentLayout();
            setCurrentLayout(layout);
            clearDropPreview();
            setTargetLayout(layout);

            result = true;
            dragFromDesktop = false;
        }
        return result;
    }

    /**
     * Clears the scroll-time target and ends drag-scroll mode.
     */
    private void resetDragLayers() {
        setTargetLayout(null);
        dragFromDesktop = false;
    }

    /**
     * One entry per page, in page order, with the hotseat grid last when there is a hotseat; an
     * entry is null for a child that is not a page.
     */
    public final ArrayList getAllLayouts() {
        CellLayout layout;
        ArrayList<CellLayout> list = new ArrayList<CellLayout>();
        final int count = getChildCount();
        for (int screen = 0; screen < count; screen++) {
            layout = getLayoutAt(screen);
            list.add(layout);
        }
        if (launcherUI.getHotseat() != null) {
            list.add(launcherUI.getHotseat().getCellLayout());
        }
        return list;
    }

    /**
     * Looks up the view whose tag is this exact info object, on its page (-100) or in the hotseat
     * (-101); other containers and out-of-range pages give null.
     */
    public final View findItemView(ItemInfo info) {
        if (info != null) {
            CellLayout layout = null;
            if (info.containerId == -100L) {
                layout = info.screen < getChildCount() ? getLayoutAt(info.screen) : null;
            } else if (info.containerId == -101L) {
                layout = launcherUI.getHotseat().getCellLayout();
            }
            if (layout != null) {
                final int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (v != null && v.getTag() == info) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unregisters every DragItem view on all pages and the hotseat from the drag controller.
     */
    final void refreshDropTargets() {
        List<CellLayout> layouts = getAllLayouts();
        for (CellLayout cellLayout : layouts) {
            final int count = cellLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = cellLayout.getChildAt(i);
                if (v instanceof DragItem) {
                    dragController.removeDropTarget((DragItem) v);
                }
            }
        }
    }

    /**
     * Shows the default page, snapping or jumping, and gives it focus; an invalid index does
     * nothing.
     */
    final void focusCurrentScreen(boolean animated) {
        if (currentScreen >= 0 && currentScreen < getChildCount()) {
            if (animated) {
                snapToPage(currentScreen);
            } else {
                setPage(currentScreen);
            }
            getChildAt(currentScreen).requestFocus();
        }
    }

    @Override
    public final void getLocationInDragLayer(int[] xy) {
        launcherUI.getDragLayer().getViewLocation(this, xy);
    }

    public final void setTransitionType(int type) {
        screenAnimType = type;
        transitionType = type;
    }

    /**
     * Pinning sets the target to 0, forces an update, and posts message 27 after 500 ms, replacing
     * any pending one. Turning it off only clears the flag.
     */
    public final void setWallpaperScrolling(boolean wallpaperScrolling) {
        this.wallpaperScrolling = wallpaperScrolling;
        if (this.wallpaperScrolling) {
            scrollAnimationHolder.setTargetX(0.0f);
            wallpaperNeedsUpdate = true;
            invalidate();
            handler.removeMessage(27);
            handler.sendMessageDelayed(27, 500L);
        }
    }

    /**
     * Any exception from the wallpaper service is ignored so a failing offset update cannot break
     * drawing.
     */
    private void applyWallpaperOffset(float wofsX, float wofsY) {
        if (windowToken != null && wallpaperManager != null) {
            try {
                wallpaperManager.setWallpaperOffsets(windowToken, wofsX, wofsY);
                DeviceUtils.notifyWallpaperOffsets(wallpaperManager);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public final CellLayout getLayoutAt(int index) {
        final View v = getChildAt(index);
        if (v instanceof WorkspaceScreen) {
            return ((WorkspaceScreen) v).getCellLayout();
        }
        return null;
    }

    /**
     * Index of the page holding the layout, or -1 for null or a layout outside a page such as the
     * hotseat.
     */
    public final int indexOfLayout(CellLayout layout) {
        if (layout != null) {
            if (layout.getParent() instanceof WorkspaceScreen) {
                return indexOfChild((WorkspaceScreen) layout.getParent());
            }
        }
        return -1;
    }

    /**
     * Replaces normal dispatch because pages may be scaled. On down, each visible page is
     * hit-tested through its page matrix, and the first that handles the event becomes the target.
     * Later events go to that page until up or cancel. If the workspace intercepts mid-stream, the
     * page gets a cancel and the workspace takes the rest.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int maskedAction = action & MotionEvent.ACTION_MASK;
        if (maskedAction == MotionEvent.ACTION_DOWN) {
            touchTargetView = null;
            if (disallowIntercept || !onInterceptTouchEvent(ev)) {
                ev.setAction(action);
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View v = getChildAt(i);
                    applyScreenMatrix(i, screenScale);
                    if (isViewVisibleOrAnimating(v) && isTouchOnScreen(ev, i, v)
                            && dispatchToScreen(ev, i, v)) {
                        touchedScreen = i;
                        touchTargetView = v;
                        return true;
                    }
                }
            }
        }

        final boolean isUpOrCancel = maskedAction == MotionEvent.ACTION_UP
                || maskedAction == MotionEvent.ACTION_CANCEL;

        if (isUpOrCancel) {
            disallowIntercept = false;
        }

        boolean handled = true;
        final View target = touchTargetView;
        if (target == null) {
            handled = onTouchEvent(ev);
        } else if (!disallowIntercept && onInterceptTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            dispatchToScreen(ev, touchedScreen, target);
            touchTargetView = null;
        } else {
            if (isUpOrCancel) {
                touchTargetView = null;
            }
            handled = dispatchToScreen(ev, touchedScreen, target);
        }
        return handled;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.setDrawFilter(drawFilter);
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * Synchronized. Moves to state 0 (normal), 1 (overview) or 2 (edit). Overview appends an edit
     * placeholder; normal removes it and drops software caches. Both scaled states target 0.85.
     * The scale animates from its current value over 300 ms with message 26 sent, or is set at
     * once.
     */
    private synchronized void animateToScreenState(int screenState, boolean apply) {
        final float currentScale = screenScale;
        float targetScale = 1.0f;

        if (launcherUI != null && launcherUI.isDesktopMenuShown()) {
            launcherUI.hideDesktopMenu();
        }

        switch (screenState) {
            case 0:
                this.screenState = 0;
                if (!LauncherApp.isHardwareAccelerated(this)) {
                    destroyScreenCaches();
                }
                removeLastScreenIfEmpty();
                break;
            case 1:
                this.screenState = 1;
                addScreen(getContext(), true);
                targetScale = 0.85f;
                break;
            case 2:
                this.screenState = 2;
                targetScale = 0.85f;
                break;
            default:
                this.screenState = 0;
                break;
        }

        if (screenAnimator != null) {
            screenAnimator.cancel();
        }
        handler.removeMessage(26);
        if (apply) {
            if (screenAnimator == null) {
                screenAnimator = new WorkspaceFloatAnimation();
                screenAnimator.setDuration(300L);
            }
            screenAnimator.setRange(currentScale, targetScale);
            screenAnimator.start();
            handler.sendMessage(26);
        } else {
            screenScale = targetScale;
            invalidate();
        }
    }

    public final void setScreenState(int state, boolean animate) {
        animateToScreenState(state, animate);
    }

    public final boolean isOverviewMode() {
        return screenState == 1;
    }

    public final boolean isEditMode() {
        return screenState == 2;
    }

    public final boolean isNormalMode() {
        return screenState == 0;
    }

    public final boolean isInTransition() {
        return isOverviewMode() || isEditMode();
    }

    public final float getScreenScale() {
        return screenScale;
    }

    public final void mapPointsToScreen(float[] points, int page) {
        if (isOverviewMode()) {
            applyScreenMatrix(page, 0.85f);
            getScreenMatrix(page).mapPoints(points);
        }
    }

    /**
     * Inverts the overview page matrix into the shared cameraMatrix, so the result is valid only
     * until the next transition draw.
     */
    private void mapPointsFromScreen(float[] points, int page) {
        if (isOverviewMode()) {
            final Matrix inverseMatrix = cameraMatrix;
            applyScreenMatrix(page, 0.85f);
            getScreenMatrix(page).invert(inverseMatrix);
            inverseMatrix.mapPoints(points);
        }
    }

    /**
     * Scales a page about its centre and shifts it by half the lost width times its distance from
     * the viewport. It also shifts it up by a quarter of the lost height. At 0.85 and height 1920,
     * y moves -72; a page one width right of the viewport moves x by -1080 * 0.15 * 0.5 = -81,
     * closer to centre.
     */
    private void applyScreenMatrix(int page, float scale) {
        float scrollX = (getScrollX() - getWidth() * page) * (1.0f - scale) * 0.5f;
        float scrollY = getHeight() * (scale - 1.0f) / 4.0f;
        float pivotX = (page + 0.5f) * getWidth();
        float pivotY = getHeight() / 2.0f;

        Matrix matrix = getScreenMatrix(page);
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(scrollX + pivotX, scrollY + pivotY);
    }

    private static boolean isViewVisibleOrAnimating(View child) {
        return child.getVisibility() == View.VISIBLE || child.getAnimation() != null;
    }

    /**
     * Moves the event into the page's own unscaled coordinates before dispatch: the offset inside
     * the mapped rect, times original size over mapped size. At 0.85 a touch 459 px inside a 918
     * px mapped width lands at 540 of 1080. The event's location stays changed afterwards.
     */
    private boolean dispatchToScreen(MotionEvent ev, int screen, View child) {
        float x = ev.getX() + getScrollX();
        float y = ev.getY() + getScrollY();

        tempRectF.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        float previousWidth = tempRectF.right - tempRectF.left;
        float previousHeight = tempRectF.bottom - tempRectF.top;

        getScreenMatrix(screen).mapRect(tempRectF);
        float currentWidth = tempRectF.right - tempRectF.left;
        float currentHeight = tempRectF.bottom - tempRectF.top;

        float newX = (x - tempRectF.left) * previousWidth / currentWidth;
        float newY = (y - tempRectF.top) * previousHeight / currentHeight;

        ev.setLocation(newX, newY);
        return child.dispatchTouchEvent(ev);
    }

    /**
     * Hit test in scrolled coordinates against the page's rect after its matrix; applyScreenMatrix
     * must have run for that page first.
     */
    private boolean isTouchOnScreen(MotionEvent ev, int screen, View child) {
        float x = ev.getX() + getScrollX();
        float y = ev.getY() + getScrollY();

        tempRectF.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        getScreenMatrix(screen).mapRect(tempRectF);
        return tempRectF.contains(x, y);
    }

    /**
     * Only an index of 0 or below moves on, to index + 1, when that page exists; every other index
     * goes to page 0. With 3 pages, 0 gives 1 and 2 gives 0.
     */
    public final void scrollToNextScreen(int nextIndex) {
        setPage(nextIndex <= 0 && nextIndex + 1 < getChildCount() ? nextIndex + 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();

        // Folder layout learns the padded size before children measure, so folders open with the
        // workspace's current size.
        FolderLayoutHelper.getInstance().setSize(width - horizontalPadding, height - verticalPadding);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setResolverSource(ResolveGuide source) {
        resolverSource = source;
    }

    /**
     * After the base class settles on a page, it becomes the default page. On the first run ever
     * the resolver guide is shown once and the flag is stored. Later, a pending theme or wallpaper
     * guide shows only once more than 15 s have passed since its stored time. An absent time
     * defaults to now and gives 0 s. The edit controller learns the page, and an open folder
     * closes in overview.
     */
    @Override
    public final int switchToPage(int minWidthSpec, int maxWidthSpec) {
        int ret = super.switchToPage(minWidthSpec, maxWidthSpec);
        // The current screen (where drops and new items go) is the page now shown.
        currentScreen = ret;
        boolean themeOrWallpaperChanged = false;
        if (Launcher.getInstance() != null
                && (Launcher.getInstance().showThemeResolverForce
                        || Launcher.getInstance().showWallpaperResolverForce)) {
            long lastResolveAt = SettingsCloudManager.getInstance().miscHandler.getLong(
                    "key_resolver_apply_theme_wallpaper",
                    System.currentTimeMillis());

            themeOrWallpaperChanged = System.currentTimeMillis() - lastResolveAt > 15000L;
        }
        if (!resolverShownOnce) {
            SettingsCloudManager.getInstance().miscHandler.setBoolean("launcher_resolver_show_once", true);
            resolverShownOnce = true;
            LauncherUI.isResolverAvailable(resolverSource != null ? resolverSource
                    : ResolveGuide.GUIDE_FROM_FIRST_START);
        } else if (themeOrWallpaperChanged && Launcher.getInstance() != null) {
            if (Launcher.getInstance().showThemeResolverForce) {
                LauncherUI.isResolverAvailable(ResolveGuide.GUIDE_FROM_APPLY_THEME);
                Launcher.getInstance().resetResolverForce();
            } else if (Launcher.getInstance().showWallpaperResolverForce) {
                LauncherUI.isResolverAvailable(
                        ResolveGuide.GUIDE_FROM_SET_WALLPAPER_FINISHED);
                Launcher.getInstance().resetResolverForce();
            }
        }
        launcherUI.getEditModeController().onScreenSelected(ret);

        if (launcherUI != null && launcherUI.isFolderOpen() && isOverviewMode()) {
            launcherUI.closeFolder(false);
        }
        return ret;
    }

    /**
     * Logs "<package or title>:<source>:[folder title:]screen,x,y"; the package is used for app
     * shortcuts of type 0. Example: "pkg:2:Tools:1,3,0".
     */
    private static void logPlacement(int source, ItemCollection folder, ItemInfo child) {
        StringBuilder builder = new StringBuilder();
        String title = child.title == null ? "" : child.title.toString();
        builder.append(child instanceof AppShortcutInfo
                && child.itemType == 0 ? ((AppShortcutInfo) child).packageName
                : title);
        builder.append(":");
        builder.append(source);
        builder.append(":");
        if (folder != null) {
            builder.append(folder.innerTitle);
            builder.append(":");
        }
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_711",
                builder.append(child.screen).append(",").append(child.cellX).append(",")
                        .append(child.cellY).toString());
    }

    /**
     * Logs "<package or title>:1:[target title:]" followed by the source folder's title, or the
     * item's screen,x,y when it came from no folder.
     */
    private static void logItemMoveToFolder(int source, ItemInfo parent, ItemCollection child,
            ItemCollection folder) {
        StringBuilder builder = new StringBuilder();
        String title = parent.title == null ? "" : parent.title.toString();
        builder.append(parent instanceof AppShortcutInfo
                && parent.itemType == 0 ? ((AppShortcutInfo) parent).packageName
                : title);
        builder.append(":");
        builder.append(1);
        builder.append(":");
        if (child != null) {
            builder.append(child.innerTitle);
            builder.append(":");
        }
        if (folder != null) {
            builder.append(folder.innerTitle);
        } else {
            builder.append(parent.screen);
            builder.append(",");
            builder.append(parent.cellX);
            builder.append(",");
            builder.append(parent.cellY);
        }
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_711", builder.toString());
    }

    public static void logFolderAction(int source, ItemCollection folder) {
        StringBuilder builder = new StringBuilder();
        if (folder != null) {
            builder.append(folder.innerTitle);
            builder.append(":");
        }
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_711",
                builder.append(4).append(":").append(folder.screen).append(",").append(folder.cellX)
                        .append(",").append(folder.cellY).toString());
    }

    /** Set while the items of a load are being bound to the pages. */
    boolean bindingInProgress;
    /** Set when the grid changed while items were bound; the pages are arranged again after. */
    private boolean relayoutPending;

    public final int getLastScreen() {
        return getChildCount() - 1;
    }

    public final boolean isRelayoutPending() {
        return relayoutPending;
    }

    /** Puts the items of every page back on their cells. */
    public final void relayoutScreens(boolean classifyPreview) {
        relayoutPending = false;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getLayoutAt(i);
            if (layout != null) {
                layout.arrangeItems(false, classifyPreview);
                layout.refresh(true, false);
            }
        }
    }

    /** Empties every page (the pages stay). */
    public final void clearScreens() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getLayoutAt(i);
            if (layout != null) {
                layout.removeAllViews();
            }
        }
    }

    /** Redraws the icons of every page. */
    public final void refreshIcons() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getLayoutAt(i);
            if (layout != null) {
                layout.refresh(false, false);
            }
        }
    }

    public final void onItemsChanged() {
        refreshIcons();
    }

    /** The folder's view on the page changed. */
    public final void notifyItemChanged(int screen, ItemCollection folder) {
        View v = findItemView(folder);
        if (v != null) {
            v.invalidate();
        }
    }

    public final void refreshScreen(int screen) {
        CellLayout layout = getLayoutAt(screen);
        if (layout != null) {
            refreshItemsOnScreen(layout);
        }
    }

    /**
     * Back to a resting page after an interrupted gesture. The screen state stays: the caller
     * leaves edit mode or the classify preview itself.
     */
    public final void resetState() {
        // A moving page is left alone; only a page at rest is snapped to currentPage.
        if (!isPageMoving()) {
            setPage(currentPage);
        }
    }

    /** Whether the classification preview shows on the pages. */
    public final boolean isClassifyPreviewMode() {
        return launcherUI != null && launcherUI.isClassifyPreviewShown();
    }

    /** Items may be picked up only from resting pages in normal mode. */
    public final boolean allowLongClick() {
        return !isPageMoving() && !isOverviewMode();
    }

    public final boolean isSearchBarAllowed() {
        return isNormalMode() && !isClassifyPreviewMode();
    }

    public final boolean isFolderOpen() {
        return launcherUI != null && launcherUI.isFolderOpen();
    }

    public final boolean isEditingDisabled() {
        return launcherUI != null && launcherUI.editingDisabled;
    }

    /** Scrolling or changing mode: no pop-ups now. */
    public final boolean isBusy() {
        return isPageMoving() || isInTransition();
    }

    public final boolean isAnimating() {
        return animating;
    }

    /**
     * Not ready with no pages or while binding is in progress.
     */
    public final boolean isReady() {
        return getChildCount() > 0 && !bindingInProgress;
    }

    public final boolean isScreenEmpty(int screen) {
        CellLayout layout = getLayoutAt(screen);
        return layout != null && layout.isLayoutEmpty();
    }

    public final boolean isHardwareLayer() {
        return LauncherApp.isHardwareAccelerated(this);
    }

    /** The page added at the end while items are dragged past the last page, or -1. */
    public final int getExtendScreen() {
        return spareScreenAdded ? getChildCount() - 1 : -1;
    }

    public final void scrollToScreenDuration(int screen, int duration) {
        snapToPage(screen, duration);
    }

    public final void snapToScreen(int screen, boolean animate) {
        if (animate) {
            snapToPage(screen);
        } else {
            setPage(screen);
        }
    }

    /**
     * Pinning the wallpaper at 0 forces an immediate update; turning it off only clears the flag.
     */
    public final void setWallpaperFixed(boolean wallpaperFixed) {
        this.wallpaperFixed = wallpaperFixed;
        if (this.wallpaperFixed) {
            scrollAnimationHolder.setTargetX(0.0f);
            wallpaperNeedsUpdate = true;
            invalidate();
        }
    }

    /**
     * Puts a view that was pushed aside back into its layout. A view taken from the end returns at
     * the end and slides in from the right; one taken from the front returns at index 0 and slides
     * in from the left. Both references are then cleared.
     */
    final void clearDropPreview() {
        if (pendingWidget != null && pendingWidgetLayout != null) {
            final ItemInfo info = (ItemInfo) pendingWidget.getTag();
            if (pendingFromLeft) {
                pendingWidgetLayout.findNearestVacantCell(pendingWidgetLayout.getCountX() - 1,
                        pendingWidgetLayout.getCountY() - 1, info.spanX, info.spanY, screenLocation, 0);
                pendingWidgetLayout.addViewToCellLayout(pendingWidget, -1, pendingWidget.getId(),
                        (CellLayout.LayoutParams) pendingWidget.getLayoutParams(), true);
                animateCellBack(pendingWidget, pendingWidgetLayout,
                        pendingWidget.getMeasuredWidth(), 0, 150);
                pendingWidget = null;
                pendingWidgetLayout = null;
            } else {
                pendingWidgetLayout.findNearestVacantCell(0, 0, info.spanX, info.spanY,
                        screenLocation, 0);
                pendingWidgetLayout.addViewToCellLayout(pendingWidget, 0, pendingWidget.getId(),
                        (CellLayout.LayoutParams) pendingWidget.getLayoutParams(), true);
                animateCellBack(pendingWidget, pendingWidgetLayout,
                        -pendingWidget.getMeasuredWidth(), 0, 150);
                pendingWidget = null;
                pendingWidgetLayout = null;
            }
        }
    }

    /**
     * Slides v from xstart back to 0 over 150 ms; vertical translation stays 0.
     */
    private static void animateCellBack(final View v, CellLayout layout,
            int xstart, int ystart, int duration) {
        final AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(v, "translationX", new float[] {
                xstart, 0.0f
        });
        ObjectAnimator animY = ObjectAnimator.ofFloat(v, "translationY", new float[] {
                0.0f, 0.0f
        });
        animSet.setDuration(150L);
        animSet.playTogether(animX, animY);
        animSet.start();
    }

    /**
     * A snapshot image of v is placed in the page at v's position and slid xstart px sideways over
     * 150 ms. The listener removes the image and hands it the bitmap when the animation ends. v
     * itself is already out of its layout.
     */
    private void animateCellOut(final View v, CellLayout layout, int xstart,
            int ystart, int duration) {
        Bitmap child = BitmapLoader.getInstance().createBlankBitmap(v.getWidth(), v.getHeight(), null);
        if (child != null) {
            tempCanvas.setBitmap(child);
            drawDragView(v, null, tempCanvas);
            tempCanvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
        }

        ImageView p = new ImageView(getContext());
        p.setImageBitmap(child);
        WorkspaceScreen parent = (WorkspaceScreen) layout.getParent();
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        flp.width = v.getMeasuredWidth();
        flp.height = v.getMeasuredHeight();
        flp.leftMargin = v.getLeft() + layout.getLeft();
        flp.topMargin = v.getTop() + layout.getTop();
        parent.addView(p, flp);
        final AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(p, "translationX", new float[] {
                0.0f, xstart
        });
        ObjectAnimator animY = ObjectAnimator.ofFloat(p, "translationY", new float[] {
                0.0f, 0.0f
        });
        animSet.setDuration(150L);
        animSet.playTogether(animX, animY);
        animSet.addListener(new RemoveViewAnimatorListener(this, parent, p, child));
        animSet.start();
    }

    /**
     * After a drop, settles the pushed-aside view by chaining: on each page in turn it takes a
     * free cell if one exists, or else displaces that page's first or last item, which becomes the
     * next view to carry. An empty pushed collection is just dropped.
     */
    private void advancePendingWidget() {
        if (pendingWidget == null) {
            return;
        }

        final ItemInfo pendingWidgetInfo = (ItemInfo) pendingWidget.getTag();
        if (pendingWidgetInfo instanceof ItemCollection
                && ((ItemCollection) pendingWidgetInfo).items.size() <= 0) {
            pendingWidget = null;
            pendingWidgetLayout = null;
            return;
        }
        int[] occupied = new int[2];
        int screen = currentPage;

        // Equivalent to: the first item was pushed off and the shown page is more than one past
        // the default page. The chain then walks pages back toward the default page, otherwise
        // forward.
        if (!pendingFromLeft && (pendingFromLeft || screen > currentScreen + 1)) {
            // move the pushed item back towards the current screen on the left
            int[] pos = new int[2];
            while (pendingWidget != null && screen > currentScreen) {
                final View v = pendingWidget;
                final ItemInfo info = (ItemInfo) v.getTag();
                screen--;
                final CellLayout cellLayout = getLayoutAt(screen);
                if (cellLayout == null) {
                    break;
                }
                // A full page gives up its first item to carry further back, so the current view
                // takes its place; a page with no such item is skipped.
                if (!cellLayout.hasVacantCell(pos, info.spanX, info.spanY)) {
                    View firstItem = cellLayout.getFirstItemView(info.spanX, info.spanY);
                    if (firstItem == null) {
                        continue;
                    }
                    pendingWidget = firstItem;
                    cellLayout.removeView(pendingWidget);
                } else {
                    pendingWidget = null;
                }

                // The view goes after the page's last item. If the last vacancy is not strictly
                // after that item in row order, a cell is searched near the item's centre.
                View at = cellLayout.getLastItemView(info.spanX, info.spanY);
                if (at == null) {
                    if (!cellLayout.findLastVacantCell(tempCell, info.spanX, info.spanY)) {
                        continue;
                    }
                } else {
                    boolean overlap;
                    if (cellLayout.findLastVacantCell(tempCell, info.spanX, info.spanY)) {
                        ItemInfo overlapInfo = (ItemInfo) at.getTag();
                        if (overlapInfo.cellY < tempCell[1]) {
                            overlap = false;
                        } else if (overlapInfo.cellY == tempCell[1] && overlapInfo.cellX < tempCell[0]) {
                            overlap = false;
                        } else {
                            overlap = true;
                        }
                    } else {
                        overlap = true;
                    }
                    if (overlap) {
                        tempCell = cellLayout.findDropCell(at.getRight() - at.getWidth() / 2,
                                at.getBottom() - at.getHeight() / 2, info.spanX, info.spanY, info,
                                tempCell, occupied, 1, autoFillVacant);
                        if (tempCell[0] < 0 || tempCell[1] < 0) {
                            continue;
                        }
                    }
                }

                placeItem(v, -100L, screen, tempCell[0], tempCell[1],
                        info.spanX, info.spanY, false);
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                cellLayout.commitChildPosition(v);
                LauncherApp.getInstance().getLauncherManager()
                        .moveItem(info, -100L, screen, lp.cellX, lp.cellY);
            }
        } else {
            // push the item on to the following screens
            int[] pos = new int[2];
            // Walking forward, a page is appended once past the end, so the chain can always find
            // room.
            while (pendingWidget != null && screen < getChildCount()) {
                final View v = pendingWidget;
                final ItemInfo info = (ItemInfo) v.getTag();
                screen++;
                if (screen >= getChildCount()) {
                    addScreen(getContext(), false);
                }
                final CellLayout cellLayout = getLayoutAt(screen);
                if (cellLayout == null) {
                    break;
                }
                // A full page gives up its last item to carry further on.
                if (!cellLayout.hasVacantCell(pos, info.spanX, info.spanY)) {
                    View lastItem = cellLayout.getLastItemView(info.spanX, info.spanY);
                    if (lastItem == null) {
                        continue;
                    }
                    pendingWidget = lastItem;
                    cellLayout.removeView(pendingWidget);
                } else {
                    pendingWidget = null;
                }

                // The view goes before the page's first item; if the first vacancy is not strictly
                // before it in row order, a cell is searched near the item's centre. placeItem is
                // told to insert it first.
                View at = cellLayout.getFirstItemView(info.spanX, info.spanY);
                if (at == null) {
                    if (!cellLayout.findFirstVacantCell(tempCell, info.spanX, info.spanY)) {
                        continue;
                    }
                } else {
                    boolean overlap;
                    if (cellLayout.findFirstVacantCell(tempCell, info.spanX, info.spanY)) {
                        ItemInfo overlapInfo = (ItemInfo) at.getTag();
                        if (overlapInfo.cellY > tempCell[1]) {
                            overlap = false;
                        } else if (overlapInfo.cellY == tempCell[1] && overlapInfo.cellX > tempCell[0]) {
                            overlap = false;
                        } else {
                            overlap = true;
                        }
                    } else {
                        overlap = true;
                    }
                    if (overlap) {
                        tempCell = cellLayout.findDropCell(at.getLeft() + at.getWidth() / 2,
                                at.getTop() + at.getHeight() / 2, info.spanX, info.spanY, info,
                                tempCell, occupied, 1, autoFillVacant);
                        if (tempCell[0] < 0 || tempCell[1] < 0) {
                            continue;
                        }
                    }
                }

                placeItem(v, -100L, screen, tempCell[0], tempCell[1],
                        info.spanX, info.spanY, true);
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                cellLayout.commitChildPosition(v);
                LauncherApp.getInstance().getLauncherManager()
                        .moveItem(info, -100L, screen, lp.cellX, lp.cellY);
            }
        }
        pendingWidget = null;
        pendingWidgetLayout = null;
    }

    /**
     * When the hovered screen is full, moves its first or last item aside (towards the side
     * that has room) to preview a place for the dragged item.
     */
    boolean prepareWidgetSlide(ItemInfo dragInfo) {
        final int targetIndex = indexOfLayout(currentLayout);
        if (launcherUI.isHotseatView(currentLayout)
                || !(dragInfo instanceof AppShortcutInfo || dragInfo instanceof ItemCollection)
                || (dragInfo.containerId <= 0L && (dragView == null || dragView.getParent() == currentLayout))) {
            return pendingWidget != null;
        }

        final int[] pos = new int[2];
        // A page with a free 1x1 cell pushes nothing, and any earlier pushed view is kept.
        if (!currentLayout.hasVacantCell(pos, 1, 1)) {
            if (dragInfo.screen == currentScreen || dragInfo.containerId == -101L
                    || dragInfo.containerId > 0L) {
                // find next vacancy of 1x1
                boolean vacantFound = false;
                for (int i = currentScreen + 1; i < getChildCount(); i++) {
                    if (!getLayoutAt(i).hasVacantCell(pos, 1, 1)) {
                        continue;
                    }
                    // A vacancy before the hovered page pushes its first item left; a vacancy
                    // after pushes its last item right. A vacancy on the hovered page itself
                    // pushes nothing but still ends the search.
                    if (i < targetIndex) {
                        pendingFromLeft = false;
                        pendingWidget = currentLayout.getFirstItemView(1, 1);
                        if (pendingWidget != null) {
                            pendingWidgetLayout = currentLayout;
                            pendingWidgetLayout.removeView(pendingWidget);
                            animateCellOut(pendingWidget, pendingWidgetLayout,
                                    -pendingWidget.getMeasuredWidth(), 0, 150);
                        }
                    } else if (i > targetIndex) {
                        pendingFromLeft = true;
                        pendingWidget = currentLayout.getLastItemView(1, 1);
                        if (pendingWidget != null) {
                            pendingWidgetLayout = currentLayout;
                            pendingWidgetLayout.removeView(pendingWidget);
                            animateCellOut(pendingWidget, pendingWidgetLayout,
                                    pendingWidget.getMeasuredWidth(), 0, 150);
                        }
                    }
                    vacantFound = true;
                    break;
                }
                // With no vacancy anywhere after the default page, the last item is pushed right,
                // and the forward chain will append a page.
                if (!vacantFound) {
                    pendingFromLeft = true;
                    pendingWidget = currentLayout.getLastItemView(1, 1);
                    if (pendingWidget != null) {
                        pendingWidgetLayout = currentLayout;
                        pendingWidgetLayout.removeView(pendingWidget);
                        animateCellOut(pendingWidget, pendingWidgetLayout,
                                pendingWidget.getMeasuredWidth(), 0, 150);
                    }
                }
            } else if (dragInfo.screen < targetIndex) {
                pendingFromLeft = false;
                pendingWidget = currentLayout.getFirstItemView(1, 1);
                if (pendingWidget != null) {
                    pendingWidgetLayout = currentLayout;
                    pendingWidgetLayout.removeView(pendingWidget);
                    animateCellOut(pendingWidget, pendingWidgetLayout,
                            -pendingWidget.getMeasuredWidth(), 0, 150);
                }
            } else {
                pendingFromLeft = true;
                pendingWidget = currentLayout.getLastItemView(1, 1);
                if (pendingWidget != null) {
                    pendingWidgetLayout = currentLayout;
                    pendingWidgetLayout.removeView(pendingWidget);
                    animateCellOut(pendingWidget, pendingWidgetLayout,
                            pendingWidget.getMeasuredWidth(), 0, 150);
                }
            }
        }
        return pendingWidget != null;
    }

    /**
     * The matrix for page is created on first use and kept for later calls; callers rebuild its
     * contents with applyScreenMatrix.
     */
    private Matrix getScreenMatrix(int page) {
        if (screenMatrices == null) {
            screenMatrices = new SparseArray<>();
        }
        Matrix matrix = (Matrix) screenMatrices.get(page);
        if (matrix == null) {
            matrix = new Matrix();
            screenMatrices.put(page, matrix);
        }
        return matrix;
    }
}
