package com.tencent.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.tencent.help.DesktopHelper;
import com.tencent.launcher.badge.message.AppIdentifiers;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.edit.MutiSelectItem;
import com.tencent.launcher.edit.ScreenZone;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.component.SwitcherWidget;
import com.tencent.module.component.TaskWidget;
import com.tencent.module.effect.PageAnimator;
import com.tencent.module.effect.PageAnimatorFactory;
import com.tencent.module.effect.PageSnapListener;
import com.tencent.module.qqwidget.QQWidgetInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mobi.intuitit.android.widget.WidgetSpace;

public class Workspace extends WidgetSpace implements DefaultThemeIconReceiver,
        BottomSpaceClickListener2, DefaultIconHandler, HelperCallback, WorkspaceCallbacks, PageSnapListener
{
    /**
     * Multiplying the natural log of a pinch scale by this gives the number of 1.25 steps. For
     * example, scale 0.8 gives ln 0.8 = -0.223, and dividing by ln 1.25 = 0.223 gives -1, which
     * onScale rounds to -1 and treats as a zoom out.
     */
    private static final double zoomLogScale = 1.0 / Math.log(1.25);
    /**
     * Five density pixels taken off the board height that drawChild computes for each screen in
     * the editor.
     */
    private static final int dragPadding = (int) (5.0f * DisplayConfig.density);
    /**
     * Eight density pixels added on every side of the delete button's touch rectangle so it is
     * easier to hit.
     */
    private static final int deleteButtonOffset = (int) (8.0f * DisplayConfig.density);
    private static final float scrollDecayFactor = (float) (0.016 / Math.log(0.75));

    /**
     * Touch position at ACTION_DOWN; onTouchEvent overwrites touchDownX on every move, so there it
     * holds the x of the previous event and each move scrolls by the difference.
     */
    private float                         touchDownX;
    private float                         touchDownY;
    private View.OnLongClickListener      longClickListener;
    /**
     * Set by setLauncher; the touch, draw and drop paths dereference it, mostly without a null
     * check.
     */
    Launcher                              launcher;
    /**
     * Used by startDrag and startDragCell to begin a drag with this workspace as the source.
     */
    private DragController                dragController;
    /**
     * True from ACTION_DOWN until the finger moves past the slop, lifts, goes down on the delete
     * button, or a pinch ends.
     */
    private boolean                       longPressPending;
    /**
     * When true, both onInterceptTouchEvent and onTouchEvent take every event and do nothing with
     * it.
     */
    private boolean                       touchLocked;
    /**
     * True between beginDrag and endDrag; while it is set, clearMultiSelectOnSnap keeps the multi
     * selection when the screen changes.
     */
    private boolean                       dragMode;
    /**
     * Indicator strip; its children are kept in step with the screens through addIndicator,
     * removeIndicator and addEdgeIndicators.
     */
    QNavigation                           navigation;
    /**
     * Loaded on first use; each snap sets its duration to the snap's own duration.
     */
    private Animation                     indicatorAnimation;
    /**
     * Chosen by setAnimationStyle; scrollTo, onMeasure and the touch handlers call it, so the
     * style must be set first.
     */
    private PageAnimator                  screenAnimator;
    private boolean                       wallpaperOffsetEnabled;
    /**
     * In the editor, makes drawChild scale screens by scaleFactor, draw the board inside an alpha
     * layer and hide the delete buttons.
     */
    private boolean                       previewMode;
    private Paint                         borderPaint;
    private Path                          roundRectPath;
    private Drawable                      editBoardBackground;
    private Drawable                      addBoardBackground;
    private Drawable                      deleteIcon;
    /**
     * Touch rectangle of the delete button, filled once by drawChild while it is empty and then
     * hit tested by both touch handlers.
     */
    private Rect                          deleteZoneRect;
    private int                           deleteIconWidth;
    private int                           deleteIconHeight;
    private Animation                     dropDownAnimation;
    /**
     * Style 0 selects an elastic scroller and style 8 a linear one; style 8 also caps snap
     * durations at 400 ms instead of 600 ms.
     */
    private int                           animationStyle;
    /**
     * When set, scrollTo and computeScroll wrap the scroll position between the last and the first
     * screen.
     */
    private boolean                       scrollCyclic;
    /**
     * Must be supplied by setPageIndicatorText before any drag or navigation callback, which all
     * read its visibility.
     */
    private TextView                      pageIndicatorText;
    /**
     * True while the finger moves along the navigation strip; it forces dispatchDraw off the
     * single-screen fast path.
     */
    private boolean                       moveInNavigation;
    private CellInfo                      previousDragInfo;
    private String                        pendingName;
    private ItemInfo                      pendingItem;
    /**
     * Height of the status bar when it is shown, else 0; drop positions and the vertical centering
     * of the wallpaper subtract it.
     */
    private int                           topInset;
    /**
     * Item of the drag in progress, set in onDragEnter and read by createFolderFromDrop.
     */
    private ItemInfo                      dragItemInfo;
    /**
     * Last view given to animateDrop, reported for the current screen by
     * getAnimatingViewForLayout.
     */
    private View                          animatingView;
    private boolean                       drawingCacheEnabled;
    private boolean                       scrollEndFlag;
    private boolean                       hideFolderTitle;
    /**
     * Set by snapToScreenCycle so that computeScroll vibrates only once when the scroll crosses
     * the wrap edge.
     */
    private boolean                       wrapAroundPending;
    /**
     * AddScreen children at index 0 and at the last index while the editor is open; null once
     * removeAddScreens has run.
     */
    View                                  leftAddScreen;
    View                                  rightAddScreen;
    private boolean                       addScreenPending;
    private Drawable                      wallpaperDrawable;
    private int                           wallpaperWidth;
    private int                           wallpaperHeight;
    /**
     * Share of the scroll position applied to the wallpaper, computed in onMeasure so the
     * wallpaper ends together with the last screen.
     */
    private float                         wallpaperScale;
    private boolean                       wallpaperChanged;
    private boolean                       wallpaperSet;
    protected float                       lastScrollTime;
    protected float                       lastScrollX;
    /**
     * Scroll x as passed to scrollTo before any wrap; flingToScreen and snapWithDuration measure
     * and start their scrolls from it.
     */
    protected int                         requestedScrollX;
    /**
     * Obtained on the first touch event and recycled after a scrolling ACTION_UP.
     */
    private VelocityTracker               velocityTracker;
    /**
     * Cell being dragged from this workspace; screen is the child index it came from. startDrag
     * and startDragCell set it and onDropCompleted clears it.
     */
    private CellInfo                      dragInfo;
    private boolean                       firstLayout      = true;
    private int                           lastScreen       = -1;
    /**
     * Target of the snap in progress, or -1 when none is pending; computeScroll copies it into
     * currentScreen when the scroller finishes.
     */
    private int                           nextScreen       = -1;
    /**
     * Result of the last estimateDropCell, passed back in as the array to reuse.
     */
    private int[]                         dropCell         = null;
    /**
     * 0 while at rest, 1 while the finger scrolls the screens horizontally.
     */
    private int                           touchState       = 0;
    /**
     * Vacant-cell map of the target layout, built on demand by acceptDrop or estimateDropCell and
     * dropped whenever the screen or its items change.
     */
    private CellInfo                      dropHighlight    = null;
    private int[]                         tmpLocation      = new int[2];
    private int[]                         tmpCoords        = new int[2];
    /**
     * When it is a valid child index, getTargetCellLayout returns that screen whatever the scroll
     * state; -1 switches this off.
     */
    private int                           forcedScreen     = -1;
    private boolean                       dropDisabled     = false;
    /**
     * Gates scrollLeft and scrollRight; disableTouch clears it.
     */
    private boolean                       scrollEnabled    = true;
    private int                           defaultSnapDuration = 450;
    private int                           cacheScreenOffset = 0;
    private boolean                       droppedOnDelete  = false;
    /**
     * Out value of findDropTarget; when dropFlags[0] is above 0, onDragOver treats the cell as a
     * folder target instead of a reorder slot.
     */
    private int[]                         dropFlags        = new int[1];
    /**
     * Screen under the last drag-over, or -1 after onDragExit; when it changes, the hints on the
     * old screen are cleared.
     */
    private int                           lastDropScreen   = -1;
    /**
     * Cell found by the previous onDragOver; the same value again means the finger rests on that
     * cell.
     */
    private int                           lastDropCell     = -1;
    /**
     * Index of the dragged child in its layout, or -1 when the drag came from another source;
     * findDropTarget and the reorder checks compare against it.
     */
    private int                           dragCellIndex    = -1;
    /**
     * String form of the last wallpaper drawable seen by updateWallpaper; an unchanged value makes
     * it schedule a delayed refresh.
     */
    private String                        lastWallpaperKey = "";
    /**
     * Bottom offset of the target layout, read once on first use; -1 means not read yet.
     */
    private int                           cachedCellHeight = -1;
    /**
     * Despite its name, holds the top offset of the target layout, read once on first use; -1
     * means not read yet.
     */
    private int                           cachedCellWidth  = -1;
    // Scale of the screens while the workspace editor is shown
    private float                         dragScale        = 0.95f;
    private int                           scrollPagesAhead = 3;
    /**
     * Index 0 holds the normal delete icon and index 1 the pressed one; both are loaded in
     * addEditScreens.
     */
    private Drawable[]                    deleteIcons      = new Drawable[2];
    /**
     * True when ACTION_DOWN landed on the delete button of an empty screen; the screen is deleted
     * on ACTION_UP only if this is still true and the finger is still inside.
     */
    private boolean                       overDeleteZone   = false;
    // Padding of the board drawn behind each screen in the workspace editor
    private int[]                         dragPaddings     = {
        (int) (4.0f * DisplayConfig.density),
        (int) (4.0f * DisplayConfig.density),
        (int) (4.0f * DisplayConfig.density),
        (int) (17.0f * DisplayConfig.density)
    };
    private final int                     flingDelay       = 25;
    /**
     * Cleared by onEnterEditMode; computeScroll then, once that snap ends, sets it again and snaps
     * one screen forward.
     */
    private boolean                       editSnapDone     = true;
    public boolean                        widgetResizing   = false;
    public boolean                        longPressHandled = false;
    public boolean                        selectedIsQQWidget = false;
    public float                          touchX           = 0.0f;
    public float                          touchY           = 0.0f;
    private ArrayList                     pendingViews     = new ArrayList();
    Handler                               handler          = new WorkspaceHandler(this);
    private boolean                       addScreenHighlighted = false;
    /**
     * False while the drop-down animation should play on the current screen in drawChild; any move
     * during interception sets it back to true.
     */
    private boolean                       needsLayoutAnimation = true;
    /**
     * True when the editor holds 11 children and the add screens are hidden; flings, edge scrolls
     * and snaps then stop at index 1 and at the last index minus one.
     */
    private boolean                       screensWrapping  = false;
    /**
     * Alpha of the layer that drawChild draws each board into while in preview mode.
     */
    private int                           wallpaperAlpha   = 255;
    /**
     * Progress between full size and editor size used by drawChild in preview mode;
     * scaleAccelerates chooses which end a factor of 0 stands for.
     */
    private float                         scaleFactor      = 1f;
    private boolean                       scaleAccelerates = true;
    private boolean                       alphaLayerActive = false;
    private Transformation                childTransformation = new Transformation();
    private BroadcastReceiver             wallpaperReceiver = new WallpaperReceiver(this);
    private final WallpaperManager        wallpaperManager;
    private AppIdentifiers                iconCache;
    /**
     * Index of the home screen among the children; it moves up by one while the add screens are
     * present.
     */
    int                                   homeScreen;
    private float                         scrollDuration;
    private float                         scrollFriction;
    private Interpolator                  scrollInterpolator;
    private Scroller                      scroller;
    public Paint                          debugPaint;
    private DrawFilter                    drawFilter;
    /**
     * Index of the child shown; while editing, index 0 is the left add screen.
     */
    int                                   currentScreen;
    private int                           touchSlopValue;
    private int                           maxFlingVelocity;
    private TouchInterceptor              touchInterceptor;
    private PageAnimatorFactory           transitionManager;
    private boolean                       hapticEnabled;
    /**
     * Grid size read from HomeChecker; a child that spans the whole grid is taken as an open
     * folder.
     */
    private int                           cellCountX;
    private int                           cellCountY;

    /**
     * In the editor, finds the view of the widget whose id is launcher.resizeWidgetID and opens
     * the QQ widget editor or the app widget editor depending on selectedIsQQWidget.
     */
    static void editResizingWidget(Workspace workspace) {
        if (WorkspaceEditor.isEditing()) {
            workspace.launcher.bOnLongClick = false;
            long resizeWidgetID = workspace.launcher.resizeWidgetID;
            View view = workspace.findResizingWidgetView();
            if (view != null) {
                if (workspace.selectedIsQQWidget) {
                    workspace.launcher.editQQWidget(view);
                } else {
                    workspace.launcher.editWidget(view);
                }
            }
        }
    }

    /**
     * Sets the first screen after the left add screen without scrolling there.
     */
    static int resetCurrentScreen(Workspace workspace) {
        workspace.currentScreen = 1;
        return 1;
    }

    static void refreshScreens(Workspace workspace) {
        // Calls refreshScreen on every screen, add screens included.
        int count = workspace.getChildCount();
        for (int i = 0; i < count; i++) {
            ((CellLayout) workspace.getChildAt(i)).refreshScreen();
        }
    }

    /**
     * Reads the home screen from the first styled attribute, default 1, and builds the scroller,
     * drop-down animation and draw filter; the animator, launcher and navigation are supplied
     * later by their setters.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        wallpaperManager = WallpaperManager.getInstance(context);
        iconCache = AppIdentifiers.getInstance();

        TypedArray a;
        a = context.obtainStyledAttributes(
                attrs, R.styleable.Workspace, defStyle, 0);
        homeScreen = a.getInt(0, 1);
        a.recycle();

        scrollDuration = 2500;
        scrollFriction = 0.4f;
        scrollInterpolator = new ScrollInterpolator();
        // This scroller is replaced by setAnimationStyle with one that matches the chosen style.
        scroller = new Scroller(getContext(), scrollInterpolator);

        debugPaint = null;

        initDropDownAnimation();

        // Clears no paint flags and adds anti-aliasing and bitmap filtering; drawChild applies it
        // to the current screen in the editor.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);

        currentScreen = homeScreen;
        Launcher.setScreen(currentScreen);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Touch slop comes from HomeConfig; the system configuration supplies only the maximum
        // fling velocity.
        touchSlopValue = HomeConfig.getTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        touchInterceptor = new TouchInterceptor(this);

        transitionManager = PageAnimatorFactory.getInstance(this);
        PageAnimatorFactory.attach(this);
        hapticEnabled = HomeChecker.isHapticEnabled();
        cellCountX = HomeChecker.getCellCountX();
        cellCountY = HomeChecker.getCellCountY();
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each addView overload rejects a child that is not a CellLayout with
     * IllegalArgumentException, so every child can be cast to CellLayout elsewhere.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspac/e can only have CellLayout children.");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams layoutparams) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout and FixedScreen children.");
        }
        super.addView(child, layoutparams);
    }

    final void setWallpaperOffsetEnabled(boolean wallpaperOffsetEnabled) {
        this.wallpaperOffsetEnabled = wallpaperOffsetEnabled;
    }

    /**
     * Returns at most one folder per screen: the first child that is a Folder and spans the whole
     * grid.
     */
    final ArrayList getOpenFolders() {
        int n = getChildCount();
        ArrayList arrayList = new ArrayList(n);
        for (int ii = 0; ii < n; ++ii) {
            CellLayout layout = (CellLayout) getChildAt(ii);
            int jj = layout.getChildCount();
            for (int ij = 0; ij < jj; ++ij) {
                View cell = layout.getChildAt(ij);
                CellLayout.LayoutParams layoutParameters = (CellLayout.LayoutParams) cell.getLayoutParams();
                // an open folder spans the whole screen
                if (layoutParameters.spanX == cellCountX && layoutParameters.spanY == cellCountY
                        && cell instanceof Folder) {
                    arrayList.add((Folder) cell);
                    break;
                }
            }
        }
        return arrayList;
    }

    final boolean isDefaultScreen() {
        return currentScreen == homeScreen;
    }

    public final int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * While a snap runs this is the screen it heads to; a null scroller, as before construction
     * finishes, falls back to currentScreen.
     */
    public final int getTargetScreen() {
        int nextScreen;
        if (scroller == null) {
            nextScreen = this.currentScreen;
        } else if (scroller.isFinished()) {
            nextScreen = this.currentScreen;
        } else {
            nextScreen = this.nextScreen;
        }
        return nextScreen;
    }

    public final int getRealCurrentScreen() {
        // Outside the editor the index is returned as it is; while editing, child 3 gives 2 and
        // child 0, the left add screen, gives 0.
        int editScreen = currentScreen;
        // the editor puts an extra screen in front of the real ones
        return WorkspaceEditor.isEditing() && --editScreen < 0 ? 0 : editScreen;
    }

    public final void updateCellCounts() {
        // Only schedules layout of each screen; the new counts are read from HomeChecker
        // afterwards.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).requestLayout();
        }
        cellCountX = HomeChecker.getCellCountX();
        cellCountY = HomeChecker.getCellCountY();
    }

    public final int getCellCountY() {
        return cellCountY;
    }

    public final int getCellCountX() {
        return cellCountX;
    }

    /**
     * Jumps without animation. The index is clamped to the children, and in the editor Launcher
     * gets an index kept off the add screens: with 6 children, 0 is reported as 1, 5 as 4 and 3 as
     * 3.
     */
    public final void setCurrentScreen(int currentscreen) {
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }

        currentScreen = Math.max(0, Math.min(currentscreen, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        if (WorkspaceEditor.isEditing()) {
            int position = currentScreen;
            if (position <= 0) {
                position = 1;
            } else if (position >= getChildCount() - 1) {
                position--;
            }
            Launcher.setScreen(position);
        }
        // navigation must already be set, as this dereferences it.
        navigation.setCurrentIndicator(currentScreen);
    }

    final void addInCurrentScreen(View child, int cellX, int cellY, int spanX, int spanY) {
        insertInScreen(child, currentScreen, cellX, cellY, spanX, spanY, false);
    }

    final void insertInCurrentScreen(View child, int cellX, int cellY, int spanX, int spanY, boolean insert) {
        insertInScreen(child, currentScreen, cellX, cellY, spanX, spanY, insert);
    }

    final void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY) {
        insertInScreen(child, screen, cellX, cellY, spanX, spanY, false);
    }

    /**
     * Adds nothing when the screen index is out of range or the origin cell lies outside the grid;
     * insert puts the child at index 0 of the layout instead of the end.
     */
    final void insertInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY, boolean insert) {
        if (screen >= 0 && screen < getChildCount() && cellX < cellCountX && cellY < cellCountY) {
            // Clip spans that reach outside the grid
            boolean isFixed;
            // With 4 columns, cellX 3 and spanX 2 give spanX 1, and the item is marked for saving
            // below.
            if (cellX + spanX > cellCountX) {
                spanX = cellCountX - cellX;
                isFixed = true;
            } else {
                isFixed = false;
            }
            if (cellY + spanY > cellCountY) {
                spanY = cellCountY - cellY;
                isFixed = true;
            }

            // The stored item must get the clipped size too
            if (isFixed) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof ItemInfo) {
                    ItemInfo tmpInfo = (ItemInfo) tag;
                    tmpInfo.spanX = spanX;
                    tmpInfo.spanY = spanY;
                    // The clipped size is written to the item's tag at once and persisted on the
                    // worker handler.
                    BaseApp.getWorkerHandler().post(new ItemSizeUpdater(this, tmpInfo));
                }
            }

            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }

            final CellLayout group = (CellLayout) getChildAt(screen);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
            } else {
                lp.cellX = cellX;
                lp.cellY = cellY;
                lp.spanX = spanX;
                lp.spanY = spanY;
            }
            group.addView(child, insert ? 0 : -1, lp);
            // Folders are skipped; every other child gets the workspace's long click listener.
            if (!(child instanceof Folder)) {
                child.setOnLongClickListener(longClickListener);
            }
        }
    }

    final void addWidget(View child, Widget info, boolean insert) {
        insertInScreen(child, info.screen, info.cellX, info.cellY, info.spanX, info.spanY, insert);
    }

    public final void addFakeWidget(FakeWidgetView child, FakeWidgetInfo info, boolean insert) {
        insertInScreen(child, info.screen, info.cellX, info.cellY, info.spanX, info.spanY, insert);
    }

    /**
     * Uses the view state of the current screen; returns null when there is no child at
     * currentScreen.
     */
    final CellInfo findVacantCells(boolean[] occupied) {
        CellLayout group = (CellLayout) getChildAt(currentScreen);
        return group != null ? group.findAllVacantCells(occupied, null) : null;
    }

    /**
     * Builds the occupied grid from the model, not from the views, for the screen a running snap
     * heads to or else the current one.
     */
    final CellInfo findVacantCellsOnTargetScreen() {
        int screen;
        if (scroller.isFinished()) {
            screen = this.currentScreen;
        } else {
            screen = nextScreen;
        }
        CellLayout group = (CellLayout) getChildAt(screen);
        CellInfo cellInfo;
        if (group != null) {
            int countX = group.getCountX();
            int countY = group.getCountY();
            boolean[][] occupied = new boolean[countX][countY];
            Launcher.getModel().findOccupiedCells(occupied, countX, countY, screen);
            cellInfo = group.findVacantCellsIn(occupied, countX, countY);
        } else {
            cellInfo = null;
        }
        return cellInfo;
    }

    /**
     * On an add screen in the editor every cell counts as vacant; otherwise, while editing, the
     * index is lowered by one and that lowered index picks both the child and the model screen.
     */
    final int getVacantCellCount() {
        int screen;
        if (scroller.isFinished()) {
            screen = this.currentScreen;
        } else {
            screen = nextScreen;
        }
        if (WorkspaceEditor.isEditing()) {
            CellLayout layout = getTargetCellLayout();
            if (layout != null && layout instanceof AddScreen) {
                return layout.getCountX() * layout.getCountY();
            }
            if (screen > 0) {
                screen--;
            }
        }
        return countVacantCells((CellLayout) getChildAt(screen), screen);
    }

    /**
     * Same rules as getVacantCellCount for a given index; the add-screen test still looks at the
     * target layout, not at the given screen.
     */
    public final int getVacantCellCountOnScreen(int screen) {
        if (WorkspaceEditor.isEditing()) {
            CellLayout layout = getTargetCellLayout();
            if (layout != null && layout instanceof AddScreen) {
                int countX = layout.getCountX();
                return layout.getCountY() * countX;
            }
            if (screen > 0) {
                screen--;
            }
        }
        return countVacantCells((CellLayout) getChildAt(screen), screen);
    }

    /**
     * Counts cells the model does not mark occupied; a 4 by 4 grid with 5 occupied cells gives 11,
     * and a null layout gives 0.
     */
    private int countVacantCells(CellLayout group, int screen) {
        int vacant = 0;
        if (group != null) {
            int countX = group.getCountX();
            int countY = group.getCountY();
            boolean[][] occupied = new boolean[countX][countY];
            Launcher.getModel().findOccupiedCells(occupied, countX, countY, screen);
            for (int x = 0; x < countX; x++) {
                for (int y = 0; y < countY; y++) {
                    if (!occupied[x][y]) {
                        vacant++;
                    }
                }
            }
        }
        return vacant;
    }

    public final void clearVacantCache() {
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
    }

    /**
     * Kept so that items added later by insertInScreen and the drop paths get the same listener,
     * and set on every screen now.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(listener);
        }
    }

    /**
     * Steps are one over the gaps between screens, and the offset is the viewport centre over
     * totalWidth. With 5 screens of 480 px and totalWidth 2400, scroll x 960 gives (960 + 240) /
     * 2400 = 0.5.
     */
    private void updateWallpaperOffset(int totalWidth) {
        wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1), 0.0f);
        wallpaperManager.setWallpaperOffsets(getWindowToken(),
                (float) (getScrollX() + getWidth() / 2) / totalWidth, 0.0f);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            // Same condition as isCycleScroll; with 5 screens of 480 px, the total is 2400 and
            // half a screen is 240, so x 2200 (above 2160) is shown as -200, and x -300 as 2100.
            if (!WorkspaceEditor.isEditing() && scrollCyclic && getChildCount() != 1) {
                // wrap around between the last and the first screen
                int width = getWidth();
                int halfWidth = width / 2;
                int totalWidth = width * getChildCount();
                if (currX > totalWidth - halfWidth) {
                    currX -= totalWidth;
                    if (hapticEnabled && wrapAroundPending) {
                        wrapAroundPending = false;
                        BaseApp.vibrate(25L);
                    }
                } else if (currX < -halfWidth) {
                    currX += totalWidth;
                    if (hapticEnabled && wrapAroundPending) {
                        wrapAroundPending = false;
                        BaseApp.vibrate(25L);
                    }
                }
            }
            // Keeps the system wallpaper in step on each scroll frame, measured against the right
            // edge of the last screen.
            if (wallpaperOffsetEnabled && DisplayConfig.useSystemWallpaper) {
                updateWallpaperOffset(getChildAt(getChildCount() - 1).getRight());
            }
            // When the position has not moved, an invalidate still keeps frames coming until the
            // scroller ends.
            if (getScrollX() == currX) {
                postInvalidate();
            } else {
                scrollTo(currX, scroller.getCurrY());
            }
        } else if (nextScreen != -1) {
            currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            if (WorkspaceEditor.isEditing()) {
                int position = currentScreen;
                if (position <= 0) {
                    position = 1;
                } else if (position >= getChildCount() - 1) {
                    position--;
                }
                Launcher.setScreen(position);
            }
            nextScreen = -1;
            syncNavigation();
            if (WorkspaceEditor.isEditing()) {
                // The first snap started by onEnterEditMode went back one screen; now that it is
                // over, the animator is reset and the view snaps forward one screen again.
                if (!editSnapDone) {
                    editSnapDone = true;
                    screenAnimator.reset();
                    snapToScreen(currentScreen + 1);
                }
                Launcher.getLauncher().setMutimodeFailState(false);
            }
        }
    }

    /**
     * Turns off the effect help flag and hides the help entry when help entry 2 is not active or
     * enough time has passed since first_install_time; a missing time reads as 0, so that test
     * passes. It then starts the two-step snap that computeScroll finishes.
     */
    public final void onEnterEditMode() {
        HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
        if (!DesktopHelper.isHelpEntryActive(2)
                || System.currentTimeMillis() - HomeSettings.getInstance().getLong("first_install_time", 0L) > 172800000L) {
            Launcher launcherw = Launcher.getLauncher();
            if (launcherw != null) {
                launcherw.hidDesktopHelpEntry();
            }
        }
        editSnapDone = false;
        screenAnimator.reset();
        snapToScreen(currentScreen - 1);
    }

    public final void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Nothing is drawn while the drawer or the thumbnail manager is shown, except the custom
     * wallpaper. The fast path draws only the current screen, plus both neighbours in the editor
     * because scaled screens leave them visible; otherwise the animator draws the snap to an
     * adjacent or a distant screen.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!DisplayConfig.useSystemWallpaper) {
            Drawable wallpaper = this.wallpaperDrawable;
            if (!launcher.isDrawerOpen() && !launcher.mThumbnailManagerShowed) {
                // The wallpaper drawable is translated horizontally by getWallpaperOffsetX and
                // centered vertically: a view 800 high with inset 50 and a wallpaper 700 high
                // gives (800 - 50 - 700) / 2 = 25.
                if (!WorkspaceEditor.isEditing() && wallpaper != null) {
                    canvas.save();
                    canvas.translate(getWallpaperOffsetX(), (getBottom() - getTop() - topInset - wallpaperHeight) / 2);
                    wallpaper.setBounds(0, (getBottom() - getTop() - topInset - wallpaperHeight) / 2,
                            wallpaper.getIntrinsicWidth(),
                            getHeight() - (getBottom() - getTop() - topInset - wallpaperHeight) / 2);
                    wallpaper.draw(canvas);
                    canvas.restore();
                }
                // Fast only when no touch scroll, no pending snap and no navigation drag is in
                // progress.
                boolean fastDraw = touchState != 1 && nextScreen == -1 && !moveInNavigation;
                long drawingTime = getDrawingTime();
                boolean editing = WorkspaceEditor.isEditing();
                if (fastDraw) {
                    if (screenAnimator.isRunning()) {
                        screenAnimator.drawRunning(canvas, drawingTime);
                    } else {
                        int screen = currentScreen;
                        if (editing) {
                            if (screen > 0) {
                                drawChild(canvas, getChildAt(screen - 1), drawingTime);
                            }
                            if (screen < getChildCount() - 1) {
                                drawChild(canvas, getChildAt(screen + 1), drawingTime);
                            }
                        }
                        drawChild(canvas, getChildAt(screen), getDrawingTime());
                    }
                } else if (nextScreen >= 0 && nextScreen < getChildCount()
                        && Math.abs(currentScreen - nextScreen) == 1) {
                    if (editing) {
                        screenAnimator.drawEditMode(canvas, drawingTime);
                    } else if (getChildCount() == 1) {
                        drawChild(canvas, getChildAt(currentScreen), drawingTime);
                    } else {
                        screenAnimator.drawAdjacent(canvas, drawingTime);
                    }
                } else if (editing) {
                    screenAnimator.drawEditMode(canvas, drawingTime);
                } else if (getChildCount() == 1) {
                    drawChild(canvas, getChildAt(currentScreen), drawingTime);
                } else {
                    screenAnimator.drawDistant(canvas, drawingTime);
                }
            } else if (!WorkspaceEditor.isEditing() && wallpaper != null) {
                canvas.save();
                canvas.translate(getWallpaperOffsetX(), (getBottom() - getTop() - topInset - wallpaperHeight) / 2);
                wallpaper.setBounds(0, (getBottom() - getTop() - topInset - wallpaperHeight) / 2,
                        wallpaper.getIntrinsicWidth(),
                        getHeight() - (getBottom() - getTop() - topInset - wallpaperHeight) / 2);
                wallpaper.draw(canvas);
                canvas.restore();
            }
        } else if (!launcher.isDrawerOpen() && !launcher.mThumbnailManagerShowed) {
            boolean fastDraw;
            if (touchState != 1 && nextScreen == -1 && !moveInNavigation) {
                fastDraw = true;
            } else {
                fastDraw = false;
            }
            long drawingTime = getDrawingTime();
            boolean editing = WorkspaceEditor.isEditing();
            String message = "\t: fastDraw is " + fastDraw + ", mTouchState is " + touchState
                    + ", isMoveInNavigation is " + moveInNavigation;
            if (fastDraw) {
                if (screenAnimator.isRunning()) {
                    screenAnimator.drawRunning(canvas, drawingTime);
                } else {
                    int screen = currentScreen;
                    if (editing) {
                        if (screen > 0) {
                            drawChild(canvas, getChildAt(screen - 1), drawingTime);
                        }
                        if (screen < getChildCount() - 1) {
                            drawChild(canvas, getChildAt(screen + 1), drawingTime);
                        }
                    }
                    drawChild(canvas, getChildAt(screen), drawingTime);
                }
            } else {
                int next = this.nextScreen;
                String screenMessage = "wk, nextScreen is " + next + ", getScreenCount is " + getChildCount()
                        + ", , Math.abs(mCurrentScreen - nextScreen) is " + Math.abs(currentScreen - next);
                if (next >= 0 && next < getChildCount() && Math.abs(currentScreen - next) == 1) {
                    if (editing) {
                        screenAnimator.drawEditMode(canvas, drawingTime);
                    } else if (getChildCount() == 1) {
                        drawChild(canvas, getChildAt(currentScreen), drawingTime);
                    } else {
                        screenAnimator.drawAdjacent(canvas, drawingTime);
                    }
                } else if (editing) {
                    screenAnimator.drawEditMode(canvas, drawingTime);
                } else if (getChildCount() == 1) {
                    drawChild(canvas, getChildAt(currentScreen), drawingTime);
                } else {
                    screenAnimator.drawDistant(canvas, drawingTime);
                }
            }
        } else {
            String message = "\t: mLauncher.isDrawerOpen() is,  mThumbnailManagerShowed is " + launcher.isDrawerOpen()
                    + ", " + launcher.mThumbnailManagerShowed;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // A new wallpaper drawable from updateWallpaper has its size read here, once per change.
        if (!DisplayConfig.useSystemWallpaper && wallpaperChanged) {
            wallpaperChanged = false;
            Drawable wallpaper = this.wallpaperDrawable;
            this.wallpaperWidth = wallpaper.getIntrinsicWidth();
            wallpaperHeight = wallpaper.getIntrinsicHeight();
            this.wallpaperDrawable = wallpaper;
        }
        if (!DisplayConfig.useSystemWallpaper) {
            int wallpaperWidth = this.wallpaperWidth;
            // With 3 screens of 480 px and a wallpaper 960 wide, the scale is (1440 - 960) / (2 *
            // 480) = 0.5, so the wallpaper moves half as fast and its right edge meets the last
            // screen; a wallpaper no wider than the view gets 1. getWallpaperOffsetX ignores the
            // scale when there is a single child.
            wallpaperScale = wallpaperWidth > width
                    ? (count * width - wallpaperWidth) / ((float) (count - 1) * width) : 1.0f;
        }
        // One-time setup: sizes the transition factory and animator, falling back to the display
        // size when the measured size is 0, then scrolls to currentScreen and syncs the indicator
        // and wallpaper offset.
        if (firstLayout) {
            if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
                transitionManager.setSize(getMeasuredWidth(), getMeasuredHeight());
                screenAnimator.setWidth(getMeasuredWidth());
                screenAnimator.setHeight(getMeasuredHeight());
            } else {
                transitionManager.setSize(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
                screenAnimator.setWidth(DisplayConfig.screenWidth);
                screenAnimator.setHeight(DisplayConfig.screenHeight);
            }
            String message = "onMeasure width, height is " + getMeasuredWidth() + ", " + getMeasuredHeight();
            scrollTo(currentScreen * width, 0);
            syncNavigation();
            updateWallpaperOffset((getChildCount() - 1) * width);
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean notEditMode = !WorkspaceEditor.isEditing() && !WorkspaceEditor.isEntering()
                && !WorkspaceEditor.isExiting();
        int childCount = getChildCount();
        int childLeft = 0;

        View add1 = null; // second AddScreen found
        View add2 = null; // first AddScreen found
        int pos1 = 0;
        int pos2 = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Outside the editor the add screens are not wanted
            if (notEditMode && child instanceof AddScreen) {
                if (add2 == null) {
                    pos2 = i;
                    add2 = child;
                } else {
                    pos1 = i;
                    add1 = child;
                }
            }

            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        if (add2 != null) {
            removeViewInLayout(add2);
            navigation.removeIndicator(pos2);
        }
        if (add1 != null) {
            removeViewInLayout(add1);
            navigation.removeIndicator(pos1);
        }
    }

    /**
     * When a child asks to show a rectangle on a screen that is not current, or while a snap runs,
     * the workspace snaps to that child's index unless it is locked, and reports the request as
     * handled.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        if (launcher.isDrawerOpen()) {
            return false;
        }
        int screen = indexOfChild(child);
        if (screen != currentScreen || !scroller.isFinished()) {
            if (!launcher.isWorkspaceLocked()) {
                snapToScreen(screen);
            }
            return true;
        }
        return false;
    }

    /**
     * Focus goes to the open folder if there is one, else to the screen a snap heads to, else to
     * the current one; the method always returns false.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        boolean closed = launcher.isDrawerClose();
        if (closed) {
            Folder openFolder = launcher.getOpenFolder();
            if (openFolder != null) {
                return openFolder.requestFocus(direction, previouslyFocusedRect);
            } else {
                int focusableScreen;
                if (nextScreen != -1) {
                    focusableScreen = nextScreen;
                } else {
                    focusableScreen = currentScreen;
                }
                if (getChildAt(focusableScreen) != null) {
                    getChildAt(focusableScreen).requestFocus(direction, previouslyFocusedRect);
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        boolean opened = launcher.isDrawerOpen();
        if (opened) {
            return super.dispatchUnhandledMove(focused, direction);
        } else {
            if (direction == View.FOCUS_LEFT) {
                if (currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                    return true;
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                    return true;
                }
            }
            return super.dispatchUnhandledMove(focused, direction);
        }
    }

    /**
     * Offers the focusables of the current screen and of the neighbour in the search direction, so
     * focus can cross to the next screen; an open folder offers only its own.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        boolean closed = launcher.isDrawerClose();
        if (closed) {
            Folder openFolder = launcher.getOpenFolder();
            if (openFolder == null) {
                if (getChildAt(currentScreen) != null) {
                    getChildAt(currentScreen).addFocusables(views, direction);
                }
                if (direction == View.FOCUS_LEFT) {
                    if (currentScreen > 0) {
                        getChildAt(currentScreen - 1).addFocusables(views, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if (currentScreen < getChildCount() - 1) {
                        getChildAt(currentScreen + 1).addFocusables(views, direction);
                    }
                }
            } else {
                openFolder.addFocusables(views, direction);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method only decides whether we want to intercept the motion. If we return true,
         * onTouchEvent will be called and we do the actual scrolling there.
         */
        if (touchLocked || !launcher.isDrawerClose()) {
            // Taking every event here makes onTouchEvent receive them, and onTouchEvent then
            // ignores them under the same test.
            return true;
        }
        // When the interceptor claims the gesture, the children keep it and the workspace never
        // intercepts.
        if (touchInterceptor.intercept(ev)) {
            return false;
        }

        final int action = ev.getAction();
        // Once a horizontal scroll has started, moves go to onTouchEvent without being examined
        // again.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        // Kept for startDrag and for the widget hit test on ACTION_UP in the editor.
        touchX = x;
        touchY = y;

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            PageAnimator animator = screenAnimator;
            touchDownX = x;
            touchDownY = y;
            longPressPending = true;

            if (WorkspaceEditor.isEditing()) {
                // The delete button is drawn only on empty screens, so a press counts only when
                // the target screen has no items.
                if (deleteZoneRect.contains((int) x, (int) y) && getTargetCellLayout().getChildCount() <= 0) {
                    overDeleteZone = true;
                    setDeleteIconPressed(true);
                    longPressPending = false; // a long press on the delete button has no effect
                } else {
                    overDeleteZone = false;
                    setDeleteIconPressed(false);
                }
            }

            // If we are already scrolling, the user is trying to steal the touch
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (WorkspaceEditor.isEditing()) {
                // A tap that is not a long press, not during a resize and not while entering the
                // editor opens the editor of the widget under the finger on a non-add screen.
                if (!launcher.bOnLongClick
                        && !widgetResizing
                        && Launcher.getLauncher().isAllowResizeWidget()
                        && !WorkspaceEditor.isEntering()) {
                    CellLayout cell = (CellLayout) getChildAt(currentScreen);
                    if (cell != null && !(cell instanceof AddScreen)) {
                        int count = cell.getChildCount();
                        // Cell size comes from the workspace size: 480 px wide with no padding and
                        // 4 columns gives 120 px, so a widget at cellX 1 with spanX 2 covers x
                        // between 120 and 360; the vertical range is shifted down by 20 density
                        // pixels.
                        int cellWidth = (getWidth() - cell.getLeftPadding() - cell.getRightPadding())
                                / cell.getCountX();
                        int cellHeight = (getHeight() - cell.getTopPadding() - cell.getBottomPadding())
                                / cell.getCountY();
                        int px = (int) touchX;
                        int py = (int) touchY;
                        for (int i = 0; i < count; i++) {
                            View v = cell.getChildAt(i);
                            Object obj = v.getTag();
                            if (obj instanceof LauncherAppWidgetInfo) {
                                int left = ((LauncherAppWidgetInfo) obj).cellX * cellWidth;
                                int top = ((LauncherAppWidgetInfo) obj).cellY * cellHeight;
                                int mTop = (int) (20.0f * DisplayConfig.density) + top;
                                int mWidth = ((LauncherAppWidgetInfo) obj).spanX * cellWidth;
                                int mHeight = ((LauncherAppWidgetInfo) obj).spanY * cellHeight;
                                if (px > left && px < left + mWidth
                                        && py > mTop && py < mTop + mHeight) {
                                    launcher.editWidget(v);
                                }
                            } else if (obj instanceof Widget) {
                                int left = ((Widget) obj).cellX * cellWidth;
                                int top = ((Widget) obj).cellY * cellHeight;
                                int mTop = (int) (20.0f * DisplayConfig.density) + top;
                                int mWidth = ((Widget) obj).spanX * cellWidth;
                                int mHeight = ((Widget) obj).spanY * cellHeight;
                                if (px > left && px < left + mWidth
                                        && py > mTop && py < mTop + mHeight) {
                                    launcher.editQQWidget(v);
                                }
                            }
                        }
                    }
                }
                // Check if the touch event hits the delete button
                if (overDeleteZone && deleteZoneRect.contains((int) x, (int) y)) {
                    String str = "x:" + x + ",y:" + y;
                    setDeleteIconPressed(false);
                    deleteScreen();
                    overDeleteZone = false;
                }
                // In the editor, the wallpaper tap and the resets below are skipped.
                break;
            }
            // Send the tap to the wallpaper
            if (touchState != 1 && !((CellLayout) getChildAt(currentScreen)).consumesTap()) {
                getLocationOnScreen(tmpLocation);
                wallpaperManager.sendWallpaperCommand(getWindowToken(), "android.wallpaper.tap",
                        tmpLocation[0] + (int) ev.getX(), tmpLocation[1] + (int) ev.getY(), 0, null);
            }
            scrollEndFlag = true;
            touchState = 0;
            longPressPending = false;
            break;

        case MotionEvent.ACTION_MOVE: {
            needsLayoutAnimation = true;
            final int xDiff = (int) Math.abs(x - touchDownX);
            final int yDiff = (int) Math.abs(y - touchDownY);

            final int touchSlop = touchSlopValue;
            boolean xMoved = xDiff > touchSlop;
            boolean yMoved = yDiff > touchSlop;

            // Movement within the touch slop keeps the gesture a possible tap or long press; only
            // the pressed state of the delete button is updated.
            if (!xMoved && !yMoved) {
                if (WorkspaceEditor.isEditing() && !deleteZoneRect.contains((int) x, (int) y)) {
                    overDeleteZone = false;
                    setDeleteIconPressed(false);
                }
                break;
            }

            if (WorkspaceEditor.isEditing()) {
                overDeleteZone = false;
                setDeleteIconPressed(false);
            }

            // Starting the scroll resets touchDownX to the current x, so the first scroll step in
            // onTouchEvent counts from where the slop was crossed and the screen does not jump.
            if (xMoved) {
                touchState = 1;
                screenAnimator.reset();
                touchDownX = x;
                lastScrollX = getScrollX();
                lastScrollTime = System.nanoTime() / 1.0E9f;
                enableChildrenCache();
            }

            // Any move past the slop, vertical as well, cancels the long press on the current
            // screen.
            if (longPressPending) {
                // Try canceling the long press.
                longPressPending = false;
                View current = getChildAt(currentScreen);
                if (current != null) {
                    current.cancelLongPress();
                }
            }
            break;
        }
        default:
            break;
        }

        // Only intercept the motion while dragging
        return touchState != 0;
    }

    /**
     * Swaps the current icon between the normal and the pressed drawable, and invalidates in
     * either case.
     */
    private void setDeleteIconPressed(boolean pressed) {
        if (pressed && deleteIcon != deleteIcons[1]) {
            deleteIcon = deleteIcons[1];
        }
        if (!pressed && deleteIcon != deleteIcons[0]) {
            deleteIcon = deleteIcons[0];
        }
        postInvalidate();
    }

    /**
     * Deletes the current screen while editing. lastScreenIndex is the last real screen, as the
     * two add screens sit at the ends.
     */
    private void deleteScreen() {
        int screen = 0;
        int screenIndex = currentScreen;
        int homeScreen = this.homeScreen;
        int lastScreenIndex = getChildCount() - 2; // two add screens
        View v = getChildAt(screenIndex);
        // Three children (add, real, add) give 1, so the last real screen can never be deleted.
        if (lastScreenIndex <= 1) {
            BaseApp.showToast(R.string.notify_deletescreen_failed);
        } else {
            // Deleting a screen before home moves home down by one; deleting the home screen
            // itself is refused.
            if (screenIndex < homeScreen) {
                int newHome = homeScreen - 1;
                this.homeScreen = newHome < 0 ? 0 : newHome;
            } else if (screenIndex == homeScreen) {
                // the home screen can not be deleted
                BaseApp.showToast(R.string.notify_delete_homescreen_failed);
                return;
            }
            navigation.removeIndicator(screenIndex);
            // The offset is updated against the right edge of the last real screen before the view
            // is removed.
            updateWallpaperOffset(getChildAt(lastScreenIndex).getRight());
            removeView(v);
            // Below 11 children a screen can be added again, so the add screens and their
            // indicators are shown.
            if (getChildCount() < 11) {
                screensWrapping = false;
                if (leftAddScreen != null && leftAddScreen.getVisibility() != View.VISIBLE) {
                    leftAddScreen.setVisibility(View.VISIBLE);
                }
                if (rightAddScreen != null && rightAddScreen.getVisibility() != View.VISIBLE) {
                    rightAddScreen.setVisibility(View.VISIBLE);
                }
                navigation.showIndicator(0);
                navigation.showIndicator(navigation.getChildCount() - 1);
            }
            int screenCount = getChildCount();
            for (; screen < screenCount; screen++) {
                ((CellLayout) getChildAt(screen)).refreshScreen();
            }
            post(new ScreenRemovedTask(this));
            LauncherModel model = Launcher.getModel();
            if (model != null) {
                // Model screens from the deleted index on move down by one.
                model.shiftScreens(screenIndex, -1);
            }
            ThumbnailWorkspace secWks = launcher.isFirstManager() ? null : launcher.getThumbnailWorkspace();
            // Child index of home minus one is the home screen's model index, which the worker
            // task receives.
            int finalHomeScreen = this.homeScreen - 1;
            BaseApp.getWorkerHandler().post(new DeleteScreenTask(this, secWks, v, lastScreenIndex, finalHomeScreen));
        }
    }

    private void refreshAllCells() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((CellLayout) getChildAt(i)).refreshScreen();
        }
    }

    public static int getBaseScreenCount() {
        return 34;
    }

    /**
     * Finds the view of launcher.resizeWidgetID on the current screen. The model lists are
     * searched in the order widgets, QQ widgets, app widgets, the first two setting qFlag; views
     * are then matched by cell position and span, not by id.
     */
    public final View findResizingWidgetView() {
        getChildCount();
        CellLayout cell = (CellLayout) getChildAt(currentScreen);
        int childcount = cell.getChildCount();
        String message = "current screen is" + currentScreen + ",childcout is" + childcount;

        ArrayList widgets = Launcher.getModel().getWidgets();
        ArrayList qqWidgets = Launcher.getModel().getQQWidgets();
        ArrayList appWidgets = Launcher.getModel().getAppWidgets();
        ItemInfo v = null;
        boolean qFlag = false;
        for (int i = 0; i < widgets.size(); i++) {
            if (((ItemInfo) widgets.get(i)).id == launcher.resizeWidgetID) {
                v = (ItemInfo) widgets.get(i);
                qFlag = true;
                break;
            }
        }
        if (v == null) {
            for (int i = 0; i < qqWidgets.size(); i++) {
                if (((QQWidgetInfo) qqWidgets.get(i)).id == launcher.resizeWidgetID) {
                    v = (ItemInfo) qqWidgets.get(i);
                    qFlag = true;
                    break;
                }
            }
        }
        if (v == null) {
            for (int i = 0; i < appWidgets.size(); i++) {
                if (((LauncherAppWidgetInfo) appWidgets.get(i)).id == launcher.resizeWidgetID) {
                    v = (ItemInfo) appWidgets.get(i);
                    break;
                }
            }
        }
        if (v == null) {
            return null;
        }
        View c;
        if (qFlag) {
            for (int i = 0; i < childcount; i++) {
                c = cell.getChildAt(i);
                // The scan stops with null at the first child that is null or has no tag.
                if (c == null) {
                    return null;
                }
                Object o = c.getTag();
                if (o == null) {
                    return null;
                }
                if (o instanceof Widget && v.cellX == ((Widget) o).cellX && v.cellY == ((Widget) o).cellY
                        && v.spanX == ((Widget) o).spanX && v.spanY == ((Widget) o).spanY) {
                    return c;
                }
            }
        } else {
            for (int i = 0; i < childcount; i++) {
                c = cell.getChildAt(i);
                if (c == null) {
                    return null;
                }
                Object o = c.getTag();
                if (o == null) {
                    return null;
                }
                if (o instanceof LauncherAppWidgetInfo && v.cellX == ((LauncherAppWidgetInfo) o).cellX
                        && v.cellY == ((LauncherAppWidgetInfo) o).cellY
                        && v.spanX == ((LauncherAppWidgetInfo) o).spanX
                        && v.spanY == ((LauncherAppWidgetInfo) o).spanY) {
                    return c;
                }
            }
        }
        return null;
    }

    public final void closeWidgetResize() {
        launcher.closeWidgetResize();
    }

    /**
     * Switches every screen to drawing its children from cache and prepares it for scrolling;
     * clearChildrenCache turns the drawing cache off again.
     */
    private void enableChildrenCache() {
        final int count = getChildCount();
        final int offset = cacheScreenOffset;
        final int screen = currentScreen;

        for (int i = 0; i < count; i++) {
            final CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(true);
            layout.prepareScroll();
        }
        drawingCacheEnabled = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    final void clearChildrenCache() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ((CellLayout) getChildAt(i)).setChildrenDrawingCacheEnabled(false);
        }
    }

    public final boolean isScrolling() {
        return !scroller.isFinished();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In the workspace editor the screens are drawn scaled around the center,
        // so the touch position is mapped back into the unscaled coordinates.
        if (WorkspaceEditor.isEditing()) {
            float scale = this.dragScale;
            float x = ev.getX();
            int centerX = getWidth() / 2;
            // With width 480, scale 0.95 and x 100, x becomes (100 - 240) / 0.95 + 0.5 + 240 =
            // 93.1; y 500 becomes 526.8.
            ev.setLocation((x - centerX) / scale + 0.5f + centerX, (ev.getY() - 0) / scale + 0.5f + 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike onInterceptTouchEvent, this also accepts a launcher that is not set.
        if (touchLocked || launcher != null && !launcher.isDrawerClose()) {
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float xPos = ev.getX();
        final float yPos = ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A touch during a snap aborts the scroller; computeScroll then commits its target.
            if (!scroller.isFinished()) {
                scrollEndFlag = false;
                scroller.abortAnimation();
            } else {
                scrollEndFlag = true;
            }
            touchDownX = xPos;
            break;
        case MotionEvent.ACTION_UP:
            // The animator sees the x of every up and move.
            screenAnimator.onTouchUp((int) xPos, 0);
            if (touchState == 1) {
                if (WorkspaceEditor.isEditing()) {
                    setDeleteIconPressed(false);
                    overDeleteZone = false;
                }
                final VelocityTracker tracker = this.velocityTracker;
                // Velocity is in pixels per second, limited to the system maximum; a negative
                // value means the finger moved left, toward the next screen.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int velocityX = (int) tracker.getXVelocity();
                int screenIndex = currentScreen;

                // Flings must pass 200 px per second; under cyclic scrolling, flinging left from
                // the last screen wraps to the first and right from the first wraps to the last.
                if (velocityX < -200
                        && (!WorkspaceEditor.isEditing() && scrollCyclic && getChildCount() != 1)
                        && screenIndex >= getChildCount() - 1) {
                    // fling to the left on the last screen wraps to the first one
                    snapToScreenCycle(0);
                } else if (velocityX > 200
                        && (!WorkspaceEditor.isEditing() && scrollCyclic && getChildCount() != 1)
                        && screenIndex <= 0) {
                    // fling to the right on the first screen wraps to the last one
                    snapToScreenCycle(getChildCount() - 1);
                } else if (velocityX > 200
                        && (screensWrapping && screenIndex > 1 || !screensWrapping && screenIndex > 0)) {
                    flingToScreen(screenIndex - 1, velocityX);
                } else if (velocityX < -200
                        && (screensWrapping && screenIndex < getChildCount() - 2
                                || !screensWrapping && screenIndex < getChildCount() - 1)) {
                    screenIndex = screenIndex + 1;
                    flingToScreen(screenIndex, velocityX);
                } else {
                    // A slow release goes to whichever screen covers the viewport centre.
                    snapToDestination();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            } else if (WorkspaceEditor.isEditing() && overDeleteZone
                    && deleteZoneRect.contains((int) xPos, (int) yPos)) {
                String str = "x:" + xPos + ",y:" + yPos;
                setDeleteIconPressed(false);
                deleteScreen();
                overDeleteZone = false;
            }

            touchState = 0;
            scrollEndFlag = true;
            break;
        case MotionEvent.ACTION_MOVE:
            screenAnimator.onTouchMove((int) xPos, 0);

            if (touchState == 1) {
                if (WorkspaceEditor.isEditing()) {
                    overDeleteZone = false;
                    setDeleteIconPressed(false);
                }
                if (launcher != null) {
                    launcher.setMutimodeFailState(false);
                }
                // Positive when the finger moved left, which scrolls the view to the right.
                final int deltaX = (int) (touchDownX - xPos);
                final int halfWidth = getWidth() / 2;
                int screenLeft;
                // While screensWrapping, the position checked against the edges below is moved one
                // screen width away from 0.
                if (screensWrapping) {
                    if (getScrollX() >= 0) {
                        screenLeft = getScrollX() + getWidth();
                    } else {
                        screenLeft = getScrollX() - getWidth();
                    }
                } else {
                    screenLeft = getScrollX();
                }

                touchDownX = xPos;

                // Only allow scrolling to go halfWidth beyond the leftmost and rightmost child
                if (getChildCount() == 1) {
                    scrollBy(deltaX / 2, 0);
                } else if (deltaX < 0) {
                    if (screenLeft < 0 && !isCycleScroll()) {
                        scrollBy(Math.max(-halfWidth - screenLeft, deltaX / 2), 0);
                    } else {
                        scrollBy(Math.max(-halfWidth - screenLeft, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    // Room left before the last screen's right edge; the view may go up to half a
                    // width past it, at half speed once it is beyond the last screen.
                    final int availableToScroll = getChildAt(getChildCount() - 1).getRight()
                            - screenLeft - getWidth();
                    if (screenLeft > (getChildCount() - 1) * getWidth() && !isCycleScroll()) {
                        scrollBy(Math.min(availableToScroll + halfWidth, deltaX / 2), 0);
                    } else {
                        scrollBy(Math.min(availableToScroll + halfWidth, deltaX), 0);
                    }
                }

                if (wallpaperOffsetEnabled && DisplayConfig.useSystemWallpaper) {
                    updateWallpaperOffset(getChildAt(getChildCount() - 1).getRight());
                }
                break;
            }
            if (WorkspaceEditor.isEditing() && !deleteZoneRect.contains((int) xPos, (int) yPos)) {
                overDeleteZone = false;
                setDeleteIconPressed(false);
            }
            break;
        // A cancelled scroll settles on the nearest screen.
        case MotionEvent.ACTION_CANCEL:
            if (WorkspaceEditor.isEditing()) {
                setDeleteIconPressed(false);
                overDeleteZone = false;
            }
            if (touchState == 1) {
                snapToDestination();
            }
            touchState = 0;
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Snaps to a screen after a fling, the duration depends on the velocity.
     */
    private void flingToScreen(int whichScreen, int velocity) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        // Measured from requestedScrollX, the unwrapped position.
        final int delta = getWidth() * whichScreen - requestedScrollX;
        if (whichScreen != currentScreen) {
            clearMultiSelectOnSnap();
        }

        if (Math.abs(velocity) < 250) {
            snapWithDuration(whichScreen, delta, 400);
        } else {
            // For width 480 and delta 480: ratio 1, sin(0.5 * 0.4712) = 0.233, influence 296; at
            // 3000 px per second that gives round(98.7) * 4 = 396 ms, and at 1000 px per second,
            // taken as 2200, round(134.5) * 4 = 540 ms.
            final int distance = getMeasuredWidth() / 2;
            float distanceRatio = Math.min(1f, Math.abs(delta) * 1.0f / (distance * 2));
            float distanceInfluence = (float) distance
                    * (float) Math.sin((float) ((distanceRatio - 0.5f) * 0.4712389167638204)) + distance;
            snapWithDuration(whichScreen, delta,
                    Math.round(Math.abs(distanceInfluence / Math.max(2200, Math.abs(velocity))) * 1000.0f) * 4);
        }
    }

    /**
     * Snaps to a screen with the given duration.
     */
    private void snapWithDuration(int checkedScreen, int delta, int mduration) {
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        enableChildrenCache();

        checkedScreen = Math.max(0, Math.min(checkedScreen, getChildCount() - 1));
        boolean endScroll = checkedScreen != currentScreen;
        nextScreen = checkedScreen;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && endScroll && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        if (indicatorAnimation == null) {
            indicatorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.indicator_zoom_in);
        }
        indicatorAnimation.setDuration(mduration);
        navigation.moveIndicator(nextScreen);

        if (endScroll && launcher != null) {
            launcher.updateCurrentScrenIndicator();
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(requestedScrollX, 0, delta, 0, mduration);
        invalidate();
    }

    /**
     * Picks the screen that covers the viewport centre: with width 480, x 700 gives 940 / 480 = 1
     * and x 730 gives 2.
     */
    @Override
    public final void snapToDestination() {
        final int width = getWidth();
        int whichScreen = (getScrollX() + width / 2) / width;
        // While screensWrapping, index 0 and the last index are the hidden add screens, so the
        // snap moves one screen inward.
        if (screensWrapping) {
            if (whichScreen <= 0) {
                whichScreen++;
                snapToScreen(whichScreen);
            } else if (whichScreen >= getChildCount() - 1) {
                snapToScreen(whichScreen - 1);
            } else {
                snapToScreen(whichScreen);
            }
        } else {
            // A velocity of 0 means the fixed 400 ms duration.
            flingToScreen(whichScreen, 0);
        }
    }

    @Override
    public void invalidate() {
        if (WorkspaceEditor.isEditing()) {
            CellLayout layout = getTargetCellLayout();
            if (layout == null) {
                super.invalidate();
            } else {
                int bottomOffset = layout.getBottomOffset();
                int height = getHeight();
                int bottom = scroller != null && wallpaperDrawable == null && !transitionManager.needsFullRedraw()
                        ? getHeight() - bottomOffset : height;
                super.invalidate(getScrollX(), 0, getScrollX() + getWidth(), bottom);
            }
        } else if (scroller != null && wallpaperDrawable == null && !transitionManager.needsFullRedraw()) {
            // only the cell area needs to be redrawn
            CellLayout layout = getTargetCellLayout();
            if (layout == null) {
                super.invalidate();
            } else {
                int top = layout.getDirtyTop();
                int bottomOffset = layout.getBottomOffset();
                super.invalidate(getScrollX(), top, getScrollX() + getWidth(), getHeight() - bottomOffset);
            }
        } else {
            super.invalidate();
        }
    }

    /**
     * Stores the unwrapped x first, then, under cyclic scrolling, wraps it: with 5 screens of 480
     * px, x -240 becomes 2160 and x 2160 becomes -240, with a vibration each time.
     */
    @Override
    public void scrollTo(int x, int y) {
        requestedScrollX = x;
        if (scrollCyclic) {
            final int width = getWidth();
            final int sums = getChildCount();
            if (x <= -width / 2) {
                x = width * sums + x;
                if (hapticEnabled) {
                    BaseApp.vibrate(25L);
                }
            } else if (x >= width * sums - width / 2) {
                x -= width * sums;
                if (hapticEnabled) {
                    BaseApp.vibrate(25L);
                }
            }
        }
        lastScrollX = x;

        screenAnimator.onScroll(x, y);

        super.scrollTo(x, y);

        lastScrollTime = System.nanoTime() / 1.0E09f;
    }

    /**
     * Snaps across the edge between the last and the first screen.
     */
    private void snapToScreenCycle(int checkedScreen) {
        if (checkedScreen > 0 && checkedScreen < getChildCount() - 1) {
            snapToScreen(checkedScreen);
            return;
        }
        wrapAroundPending = true;
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        enableChildrenCache();

        checkedScreen = Math.max(0, Math.min(checkedScreen, getChildCount() - 1));
        final boolean changingScreens = checkedScreen != currentScreen;

        String message = "wk snapToScreenCycle, mNextScreen is " + nextScreen
                + ", new is " + checkedScreen;

        if (changingScreens) {
            clearMultiSelectOnSnap();
        }

        nextScreen = checkedScreen;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        int delta;
        final int width = getWidth();
        final int halfWidth = width / 2;
        final int totalWidth = getChildCount() * width;
        final int scrollX = getScrollX();
        // Going to screen 0 from right of the last screen scrolls on to the total width, which
        // computeScroll wraps to 0: with 5 screens of 480 px, x 2000 gives delta 400.
        if (checkedScreen <= 0) {
            if (scrollX > totalWidth - width && scrollX < totalWidth - halfWidth) {
                delta = totalWidth - halfWidth - scrollX + halfWidth;
            } else {
                delta = -scrollX;
            }
        } else {
            // Going to the last screen from slightly left of 0 scrolls on to -width, which
            // computeScroll wraps: x -100 gives delta -380, ending at -480, shown as 1920.
            if (scrollX > -halfWidth && scrollX < 0) {
                delta = -halfWidth - scrollX - halfWidth;
            } else {
                delta = totalWidth - width - scrollX;
            }
        }
        // A snap that changes screens costs 1 ms plus twice the distance; one that stays costs at
        // least 200 ms; both are capped at 400 or 600 ms.
        int duration = (changingScreens ? 1 : 200) + Math.abs(delta * 2);
        if (animationStyle == 8) {
            duration = duration > 400 ? 400 : duration;
        } else {
            duration = duration > 600 ? 600 : duration;
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);

        if (indicatorAnimation == null) {
            indicatorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.indicator_zoom_in);
        }
        indicatorAnimation.setDuration(duration);
        navigation.moveIndicator(nextScreen);

        invalidate();
        if (changingScreens && launcher != null) {
            launcher.updateCurrentScrenIndicator();
        }
    }

    @Override
    public final void snapToScreen(int checkedScreen) {
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        enableChildrenCache();

        checkedScreen = Math.max(0, Math.min(checkedScreen, getChildCount() - 1));
        boolean endScroll = checkedScreen != currentScreen;

        String message = "wk snapToScreen, mNextScreen is " + nextScreen
                + ", new is " + checkedScreen;

        if (endScroll) {
            clearMultiSelectOnSnap();
        }

        nextScreen = checkedScreen;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && endScroll && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }
        int delta = checkedScreen * getWidth() - getScrollX();
        // One full screen of 480 px gives 1 + 624 ms, capped to 600, or to 400 for style 8;
        // settling back 100 px on the same screen gives 200 + 130 = 330 ms.
        int duration = (endScroll ? 1 : 200) + Math.abs((int) (delta * 1.3));
        if (animationStyle == 8) {
            duration = duration > 400 ? 400 : duration;
        } else {
            duration = duration > 600 ? 600 : duration;
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        if (indicatorAnimation == null) {
            indicatorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.indicator_zoom_in);
        }
        indicatorAnimation.setDuration(duration);
        navigation.moveIndicator(nextScreen);

        invalidate();
        if (endScroll && launcher != null) {
            launcher.updateCurrentScrenIndicator();
        }
    }

    /**
     * Drops the multi selection when the editor changes the screen outside of a drag.
     */
    private void clearMultiSelectOnSnap() {
        if (WorkspaceEditor.isEditing() && !dragMode && Launcher.getLauncher() != null
                && Launcher.getLauncher().isInMutiselMode()
                && !Launcher.getLauncher().isMutimodeFail()) {
            Launcher.getLauncher().clearMutiselectContainer(false);
        }
    }

    /**
     * Fills dragInfo from the CellInfo tag of the item's parent layout. Outside the editor, and
     * inside it for item types 0, 1, 2, 3 and 5, no drag starts here; the other types open the
     * resize frame, start the drag and record the screen the drag began on.
     */
    final void startDrag(View view) {
        if (view != null) {
            ItemInfo baseInfo = (ItemInfo) view.getTag();

            if (!(view instanceof CellLayout)) {
                if (view.getParent() == null) {
                    return;
                }
                dragInfo = (CellInfo) ((View) view.getParent()).getTag();
                dragInfo.cell = view;
                dragInfo.cellX = baseInfo.cellX;
                dragInfo.cellY = baseInfo.cellY;
                dragInfo.spanX = baseInfo.spanX;
                dragInfo.spanY = baseInfo.spanY;
            }
            dragInfo.screen = currentScreen;

            final CellLayout current = (CellLayout) getChildAt(currentScreen);
            final float touchX = this.touchX;
            final float touchY = this.touchY;

            if (WorkspaceEditor.isEditing()) {
                if (widgetResizing) {
                    launcher.closeWidgetResize();
                }
                switch (baseInfo.itemType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    break;
                default:
                    // widgets are dragged and resized in the editor
                    launcher.bOnLongClick = true;
                    dragCellIndex = current.getCellIndex(view);
                    if (!widgetResizing) {
                        launcher.setWidgetResize(baseInfo, view);
                    }
                    dragController.startDrag(view, this, view.getTag(), 0);
                    if (launcher != null && WorkspaceEditor.isEditing()) {
                        launcher.setOrignalScreenIndex(getTargetScreen());
                        launcher.addScreenZone();
                        if (launcher.getWorkSpaceWditor() != null) {
                            launcher.getWorkSpaceWditor().invalidate();
                        }
                    }
                    break;
                }
            }
            invalidate();
        }
    }

    /**
     * Starts a drag only in touch mode or for a Search view. Outside the editor every type is
     * dragged; in the editor types other than 0, 1, 2, 3 and 5 also open the resize frame.
     */
    final void startDragCell(CellInfo cellInfo) {
        View child = cellInfo.cell;
        if (child.isInTouchMode() || child instanceof Search) {
            dragInfo = cellInfo;
            dragInfo.screen = currentScreen;

            final CellLayout current = (CellLayout) getChildAt(currentScreen);
            final float touchX = this.touchX;
            final float touchY = this.touchY;
            ItemInfo itemInfo = (ItemInfo) child.getTag();

            if (WorkspaceEditor.isEditing()) {
                if (widgetResizing) {
                    launcher.closeWidgetResizeWhenLongClick();
                }
                switch (itemInfo.itemType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    dragCellIndex = current.getCellIndex(child);
                    dragController.startDrag(child, this, child.getTag(), 0);
                    break;
                default:
                    launcher.bOnLongClick = true;
                    dragCellIndex = current.getCellIndex(child);
                    if (!widgetResizing) {
                        launcher.setWidgetResize(itemInfo, child);
                    }
                    dragController.startDrag(child, this, child.getTag(), 0);
                    break;
                }
            } else {
                dragCellIndex = current.getCellIndex(child);
                dragController.startDrag(child, this, child.getTag(), 0);
            }
            invalidate();
        }
    }

    /**
     * Lets every screen prepare its drag-over state before any drag callback arrives.
     */
    final void beginDrag() {
        dragMode = true;
        for (int i = 0; i < getChildCount(); ++i) {
            ((CellLayout) getChildAt(i)).prepareDragOver();
        }
    }

    /**
     * Resets the drag flags, hides the page label and the reorder hint of the target screen, then
     * posts ExitEditTask to the worker handler.
     */
    final void endDrag() {
        dragMode = false;
        if (moveInNavigation) {
            moveInNavigation = false;
        }
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
        getTargetCellLayout().clearReorderHint();
        BaseApp.getWorkerHandler().post(new ExitEditTask(this));
    }

    /**
     * Only the current screen index is saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Workspace$SavedState state = new Workspace$SavedState(super.onSaveInstanceState());
        state.currentScreen = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Workspace$SavedState savedState = (Workspace$SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // -1 means no index was saved.
        if (savedState.currentScreen != -1) {
            currentScreen = savedState.currentScreen;
            Launcher.setScreen(currentScreen);
        }
    }

    /**
     * In the editor only the inset is reset; outside it every screen is updated and the inset
     * becomes the given height unless fullscreen.
     */
    final void setFullscreen(boolean fullscreen, int height) {
        if (WorkspaceEditor.isEditing()) {
            topInset = 0;
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                ((CellLayout) getChildAt(i)).setFullscreen(fullscreen, height);
            }
            // the status bar height is kept as extra top space when it is shown
            topInset = fullscreen ? 0 : height;
            requestLayout();
        }
    }

    /**
     * Goes through the external drop path with no source; estimateDropCell may pick the nearest
     * vacant cell if the requested one is taken.
     */
    final void addApplicationShortcut(ApplicationInfo source, CellInfo cellInfo, boolean insertAtFirst) {
        CellLayout layout = (CellLayout) getChildAt(cellInfo.screen);
        int[] cellXY = new int[2];
        layout.cellToPoint(cellInfo.cellX, cellInfo.cellY, cellXY);
        onDropExternal(null, cellXY[0], cellXY[1], source, layout, insertAtFirst);
    }

    /**
     * Returns true on every path, so a drop on the workspace is always consumed even when placing
     * fails.
     */
    @Override
    public final boolean onDrop(BottomSpaceClickListener2 source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        boolean screenAdded;
        // forcedScreen at the last index stands for the right add screen.
        if (WorkspaceEditor.isEditing()
                && (isOnAddScreen() || forcedScreen != -1 && forcedScreen == getChildCount() - 1)) {
            // dropping on an add screen creates a new screen first
            if (!addScreen()) {
                BaseApp.showToast(R.string.add_fail);
                return true;
            }
            resetAddScreenImages();
            screenAdded = true;
        } else {
            screenAdded = false;
        }
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
        // addScreen puts the new screen at the index the drop aimed at, so the target layout found
        // here is that new screen.
        final CellLayout cellLayout = getTargetCellLayout();
        int screen = indexOfChild(cellLayout);
        ItemInfo info = (ItemInfo) dragInfo;

        // The layout first gets a chance to take the drop on a child cell; when it does, a new
        // folder is reported and the multi selection is cleared.
        if (cellLayout.handleDropOnChild(
                cellLayout.findDropTarget(x, y, xOffset, yOffset, dragCellIndex, dropFlags), info,
                this.dragInfo == null ? null : this.dragInfo.cell, source, x - xOffset, y - yOffset,
                dragController.isDragging())) {
            launcher.notifyCreateNewFolder(false);
            Launcher.getLauncher().setMutimodeFailState(false);
            Launcher.getLauncher().clearMutiselectContainer(false);
            Launcher.getLauncher().tellChangeDropState(true);
        } else if (source != this) {
            onDropExternal(source, x - xOffset, y - yOffset, dragInfo, cellLayout, false);
        } else {
            HashMap mutiItemsMap;
            if (Launcher.getLauncher() != null) {
                mutiItemsMap = Launcher.getLauncher().getMutiItems();
            } else {
                mutiItemsMap = null;
            }
            boolean handle;
            // Moves every selected item. vacantCount is taken once before the loop, and an item is
            // placed only when the screen has room for the whole selection or the item is already
            // on it.
            if (mutiItemsMap != null && !mutiItemsMap.isEmpty() && WorkspaceEditor.isEditing()
                    && launcher.mutiNum() > 1) {
                if (mutiItemsMap == null || mutiItemsMap.isEmpty() || !WorkspaceEditor.isEditing()) {
                    handle = true;
                } else {
                    int vacantCount = getVacantCellCountOnScreen(screen);
                    if (mutiItemsMap == null) {
                        handle = true;
                    } else {
                        boolean keepPosition = false;
                        handle = true;
                        for (Object id : mutiItemsMap.keySet()) {
                            MutiSelectItem item = (MutiSelectItem) mutiItemsMap.get(id);
                            this.dragInfo = item.cellInfo;
                            if (this.dragInfo != null && this.dragInfo.cell != null) {
                                View view1 = this.dragInfo.cell;
                                // The first item found already on the target screen, with no move
                                // made on that layout, switches keepPosition on, and every later
                                // item then keeps its own cell.
                                if (screen == this.dragInfo.screen && !keepPosition
                                        && !Launcher.getLauncher().isHasMakeMove(cellLayout)) {
                                    keepPosition = true;
                                }
                                if (dropHighlight != null) {
                                    dropHighlight.clearVacantCells();
                                    dropHighlight = null;
                                }
                                if (!keepPosition) {
                                    dropCell = estimateDropCell(x - xOffset, y - yOffset,
                                            this.dragInfo.spanX, this.dragInfo.spanY, view1, cellLayout, dropCell);
                                } else {
                                    dropCell = new int[]{this.dragInfo.cellX, this.dragInfo.cellY};
                                }
                                if (dropCell != null && !dropDisabled
                                        && (vacantCount >= launcher.mutiNum() || screen == this.dragInfo.screen)) {
                                    // Items from another screen, or dropped on a just-added
                                    // screen, are moved to this layout.
                                    if (screen != this.dragInfo.screen || screenAdded) {
                                        ((ViewGroup) view1.getParent()).removeView(view1);
                                        cellLayout.addView(view1);
                                    }
                                    cellLayout.onDropChild(view1, dropCell);
                                    int[] cellXY = tmpLocation;
                                    cellLayout.cellToPoint(dropCell[0], dropCell[1], cellXY);
                                    if (!HomeConfig.lowPerformance) {
                                        animateDrop(view1, x - xOffset, y - yOffset - topInset, cellXY[0], cellXY[1]);
                                    } else if (view1 != null) {
                                        view1.setVisibility(View.VISIBLE);
                                    }
                                    if (item.appInfo != null) {
                                        item.appInfo.dragState = 0;
                                    }
                                    launcher.setMutimodeFailState(false);
                                    ItemInfo info2 = (ItemInfo) view1.getTag();
                                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view1.getLayoutParams();
                                    if (info2 != null && lp != null) {
                                        info2.container = -100L;
                                        // Child index minus one is the model screen while the add
                                        // screens are present, clamped to 0.
                                        info2.screen = screen - 1 < 0 ? 0 : screen - 1;
                                        info2.cellX = lp.cellX;
                                        info2.cellY = lp.cellY;
                                    }
                                    BaseApp.getWorkerHandler().post(new MultiItemMoveTask(this, view1, screen));
                                    continue;
                                }
                                // A failed item is made visible again and reported to the source;
                                // the drop as a whole is then marked as not handled.
                                launcher.setMutimodeFailState(true);
                                if (item.appInfo != null) {
                                    item.appInfo.dragState = 0;
                                }
                                if (this.dragInfo.cell.getVisibility() != View.VISIBLE) {
                                    this.dragInfo.cell.setVisibility(View.VISIBLE);
                                }
                                source.onDropCompleted(this, false);
                                handle = false;
                            }
                        }
                        Launcher.getLauncher().tellChangeDropState(true);
                    }
                }
            } else if (this.dragInfo == null) {
                handle = true;
            } else {
                // Single move: the nearest vacant area to the dragged view's top-left corner is
                // chosen; with none found, or drops disabled, the source is told the drop failed.
                View v = this.dragInfo.cell;
                dropCell = estimateDropCell(x - xOffset, y - yOffset, this.dragInfo.spanX,
                        this.dragInfo.spanY, v, cellLayout, dropCell);
                if (dropCell == null || dropDisabled) {
                    source.onDropCompleted(this, false);
                    return true;
                }
                if (screen != this.dragInfo.screen || screenAdded) {
                    ((ViewGroup) v.getParent()).removeView(v);
                    cellLayout.addView(v);
                }
                if (dropHighlight != null) {
                    dropHighlight.clearVacantCells();
                    dropHighlight = null;
                }
                cellLayout.onDropChild(v, dropCell);
                int[] cellXY = tmpLocation;
                cellLayout.cellToPoint(dropCell[0], dropCell[1], cellXY);
                if (!HomeConfig.lowPerformance) {
                    animateDrop(v, x - xOffset, y - yOffset - topInset, cellXY[0], cellXY[1]);
                } else if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
                ItemInfo itemInfo = (ItemInfo) v.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                // Model coordinates are updated here only in the editor; FolderItemTask is posted
                // either way.
                if (itemInfo != null && lp != null && WorkspaceEditor.isEditing()) {
                    itemInfo.container = -100L;
                    itemInfo.screen = screen - 1 < 0 ? 0 : screen - 1;
                    itemInfo.cellX = lp.cellX;
                    itemInfo.cellY = lp.cellY;
                }
                BaseApp.getWorkerHandler().post(new FolderItemTask(this, v, screen));
                handle = true;
                Launcher.getLauncher().tellChangeDropState(true);
            }

            if (handle) {
                launcher.setMutimodeFailState(false);
            } else if (launcher.getOrignalScreenIndex() >= 0) {
                BaseApp.showToast(R.string.edit_mode_place_fail);
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    ((CellLayout) getChildAt(i)).setChildrenDrawingCacheEnabled(false);
                }
                setCurrentScreen(launcher.getOrignalScreenIndex());
            }
            Launcher.getLauncher().clearMutiselectContainer();
        }

        return true;
    }

    @Override
    public final void onDragEnter(BottomSpaceClickListener2 source, int lastTouchX,
            int lastTouchY, int xOffset, int yOffset, Object dragInfo) {
        int screen;

        if (scroller.isFinished()) {
            screen = currentScreen;
        } else {
            screen = nextScreen;
        }

        if (lastDropScreen == -1 || lastDropScreen != screen) {
            lastDropScreen = screen;
            lastDropCell = -1;
            getTargetCellLayout().prepareDragOver();
        }

        // A drag from another source has no child index on these screens.
        if (source != this) {
            dragCellIndex = -1;
        }
        getTargetCellLayout().resetReorder();
        dragItemInfo = (ItemInfo) dragInfo;
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
        onDragOver(source, lastTouchX, lastTouchY, xOffset, yOffset, dragInfo);
    }

    @Override
    public final void onDragOver(BottomSpaceClickListener2 source, int lastTouchX, int lastTouchY,
            int xOffset, int yOffset, Object dragInfo) {
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
        boolean finishedScrolling = scroller.isFinished();
        int screen;
        if (finishedScrolling) {
            screen = currentScreen;
        } else {
            screen = nextScreen;
        }
        final CellLayout currentScreenLayout = (CellLayout) getChildAt(screen);

        final ItemInfo item = (ItemInfo) dragInfo;

        // onDragEnter runs first and sets lastDropScreen to a real index, which the lookup here
        // needs.
        if (lastDropScreen != screen) {
            currentScreenLayout.prepareDragOver();
            CellLayout l = (CellLayout) getChildAt(lastDropScreen);
            l.clearReorderHint();
            l.clearFolderHint();
            l.finishDragOver();
            lastDropScreen = screen;
        }

        CellLayout ml = (CellLayout) getChildAt(screen);
        int cell = ml.findDropTarget(lastTouchX, lastTouchY, xOffset, yOffset, dragCellIndex, dropFlags);

        // Once scrolling has stopped on an add screen, its image shows as pressed, the left one
        // for screen 0 and the right one otherwise; leaving an add screen resets both.
        if (ml != null && WorkspaceEditor.isEditing() && !addScreenHighlighted && finishedScrolling
                && ml instanceof AddScreen) {
            addScreenHighlighted = true;
            if (screen == 0 && leftAddScreen != null) {
                ((ImageView) leftAddScreen.findViewById(R.id.add_screen))
                        .setImageResource(R.drawable.edit_add_screen_pressed);
            } else if (rightAddScreen != null) {
                ((ImageView) rightAddScreen.findViewById(R.id.add_screen))
                        .setImageResource(R.drawable.edit_add_screen_pressed);
            }
        } else if (ml != null && WorkspaceEditor.isEditing() && finishedScrolling
                && addScreenHighlighted && !(ml instanceof AddScreen)) {
            resetAddScreenImages();
        }

        if (cell != -1) {
            // Resting on the same cell: reorder into it, or, when the flags mark it as a folder
            // target and the item is type 0, highlight a folder there.
            if (cell == lastDropCell) {
                if (cell >= 0) {
                    if (dropFlags[0] <= 0) {
                        ml.clearReorderHint();
                        if (launcher == null || !launcher.isMutiModeForbiTranslate()) {
                            ml.reorderTo(cell);
                        }
                    } else if (item.itemType == 0) {
                        ml.clearFolderHint();
                        // no folder is created while moving a multi selection
                        if (launcher == null || !launcher.isMutiModeFobiCreateFolder(cell, ml)) {
                            ml.highlightFolderTarget(cell);
                        }
                    }
                }
            } else {
                // Moving to a new cell first clears the hints left on the previous one.
                if (lastDropCell >= 0) {
                    ml.clearFolderHint();
                    ml.clearReorderHint();
                    ml.resetReorder();
                }
                boolean rs;
                if (cell >= 0) {
                    if (dropFlags[0] <= 0) {
                        if (launcher == null || !launcher.isMutiModeForbiTranslate()) {
                            rs = ml.reorderTo(cell);
                        } else {
                            rs = false;
                        }
                    } else if ((item.itemType == 0 || item.itemType == 1)
                            && (launcher == null || !launcher.isMutiModeFobiCreateFolder(cell, ml))) {
                        rs = ml.highlightFolderTarget(cell);
                    } else {
                        rs = false;
                    }
                } else {
                    rs = false;
                }
                // With nothing started here while reordering, an empty cell under the finger that
                // is not the dragged one restores the original order.
                if (!rs && ml.isReordering()) {
                    int childIndex = ml.findChildIndexAt(lastTouchX, lastTouchY, xOffset, yOffset);
                    // check if there is a child in dest position
                    if (childIndex != dragCellIndex && ml.getChildAtCell(childIndex) == null) {
                        ((CellLayout) getChildAt(lastDropScreen)).restoreReorder();
                    }
                }
            }
        } else {
            if (lastDropCell >= 0) {
                ml.clearFolderHint();
                ml.clearReorderHint();
                ml.resetReorder();
            }
            if (ml.isReordering()) {
                int childIndex = ml.findChildIndexAt(lastTouchX, lastTouchY, xOffset, yOffset);
                if (childIndex != dragCellIndex && ml.getChildAtCell(childIndex) == null) {
                    ((CellLayout) getChildAt(lastDropScreen)).restoreReorder();
                }
            }
        }
        lastDropCell = cell;
    }

    /**
     * Slides the view from where it was dropped to its cell in 180 ms: dropped at (200, 300) with
     * the cell at (160, 240), it starts 40 and 60 px off. It is brought to front to pass over its
     * neighbours and made visible, as the dragged view may be hidden.
     */
    private void animateDrop(View view, int mLastX, int mLastY, int x, int y) {
        if (view != null) {
            animatingView = view;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    mLastX - x, 0.0f, mLastY - y, 0.0f);
            translateAnimation.setDuration(180L);
            translateAnimation.setZAdjustment(Animation.ZORDER_TOP);
            view.bringToFront();
            view.startAnimation(translateAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    final int getDragCellIndex() {
        return dragCellIndex;
    }

    final void setDragCellIndex(int index) {
        dragCellIndex = index;
    }

    /**
     * Built once; on low-end or performance level 0 it lasts 800 ms, and a device profile then
     * overrides this with 600 ms, as it is applied second.
     */
    private void initDropDownAnimation() {
        if (dropDownAnimation == null) {
            dropDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down);
            if (DisplayConfig.performanceLevel == 0 || DisplayConfig.lowEndDevice) {
                dropDownAnimation.setInterpolator(new DecelerateInterpolator(0.8f));
                dropDownAnimation.setDuration(800L);
            }
            if (DisplayConfig.deviceProfile != null) {
                dropDownAnimation.setDuration(600L);
                dropDownAnimation.setInterpolator(new DecelerateInterpolator(0.9f));
            }
            dropDownAnimation.setAnimationListener(new DropDownListener(this));
        }
    }

    final void skipDropAnimation() {
        // A true flag makes drawChild skip the drop-down animation.
        needsLayoutAnimation = true;
    }

    /**
     * A new intent or low performance skips the animation and uses up the new-intent flag.
     */
    final void startDropAnimation() {
        if (!Launcher.getLauncher().isNewIntent() && !HomeConfig.lowPerformance) {
            initDropDownAnimation();
            needsLayoutAnimation = false;
            // the animation starts with the next drawn frame
            dropDownAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        } else {
            Launcher.getLauncher().setIsNewIntent(false);
            needsLayoutAnimation = true;
        }
    }

    private void resetAddScreenImages() {
        if (leftAddScreen != null) {
            ((ImageView) leftAddScreen.findViewById(R.id.add_screen))
                    .setImageResource(R.drawable.add_edit_screen);
        }
        if (rightAddScreen != null) {
            ((ImageView) rightAddScreen.findViewById(R.id.add_screen))
                    .setImageResource(R.drawable.add_edit_screen);
        }
        addScreenHighlighted = false;
    }

    @Override
    public final void onDragExit(BottomSpaceClickListener2 source, Object dragInfo, boolean success) {
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
        lastDropScreen = -1;
        final CellLayout receiver = getTargetCellLayout();
        if (success) {
            receiver.clearFolderHint();
            receiver.clearReorderHint();
            if (receiver.isReordering()) {
                receiver.restoreReorder();
            }
        }
        resetAddScreenImages();
    }

    /**
     * Places items dragged in from other sources. In the editor with more than one item selected,
     * each one gets a new shortcut view; otherwise one view is built from the item type.
     */
    private void onDropExternal(BottomSpaceClickListener2 source, int lastTouchX, int lastTouchY, Object dragInfo,
            CellLayout layout, boolean insertAtFirst) {
        if (launcher != null) {
            boolean shouldSetDrop;
            if (WorkspaceEditor.isEditing() && launcher.isInMutiselMode() && launcher.mutiNum() > 1) {
                if (launcher.isInMutiselMode() && launcher.mutiNum() > 1) {
                    ItemInfo locInfo = (ItemInfo) dragInfo;
                    int screen;
                    if (layout != null) {
                        screen = indexOfChild(layout);
                    } else {
                        screen = 0;
                    }
                    HashMap mutiItemsMap = launcher.getMutiItems();
                    Iterator iter = mutiItemsMap.keySet().iterator();

                    launcher.removeFolderFakeFolder();
                    if (dropHighlight != null) {
                        dropHighlight.clearVacantCells();
                        dropHighlight = null;
                    }
                    // pageId holds the vacant cell count, taken once; every item is placed only
                    // while it covers the whole selection.
                    int pageId = getVacantCellCountOnScreen(screen);
                    shouldSetDrop = true;

                    while (iter.hasNext()) {
                        MutiSelectItem item = (MutiSelectItem) mutiItemsMap.get(iter.next());
                        this.dragInfo = item.cellInfo;
                        if (item.appInfo != null) {
                            locInfo = item.appInfo;
                        }
                        if (dropHighlight != null) {
                            dropHighlight.clearVacantCells();
                            dropHighlight = null;
                        }
                        View view = launcher.createShortcut(R.layout.application, layout,
                                (ApplicationInfo) locInfo, Launcher.sIconBackgroundDrawable);

                        dropCell = estimateDropCell(lastTouchX, lastTouchY, 1, 1, view, layout, dropCell);

                        if (dropCell != null && !dropDisabled && pageId >= launcher.mutiNum()) {
                            layout.addView(view, insertAtFirst ? 0 : -1);
                            view.setOnLongClickListener(longClickListener);
                            layout.onDropChild(view, dropCell);
                            int[] cellXY = tmpLocation;
                            layout.cellToPoint(dropCell[0], dropCell[1], cellXY);
                            if (!HomeConfig.lowPerformance) {
                                animateDrop(view, lastTouchX, lastTouchY - topInset, cellXY[0], cellXY[1]);
                            } else if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();

                            final LauncherModel model = Launcher.getModel();
                            // An item from a user folder is removed from that folder's list and
                            // view before the shortcut is saved.
                            if (source != null && source instanceof UserFolder) {
                                ((UserFolder) source).removeItem(item.appInfo);
                                ((UserFolder) source).removeItemView(item.cellInfo.cell, true);
                            }
                            model.addDesktopItem(locInfo);
                            // The model screen is the child index minus one, clamped to 0.
                            ShortcutAddedTask r = new ShortcutAddedTask(launcher, locInfo,
                                    screen - 1 < 0 ? 0 : screen - 1, lp.cellX, lp.cellY);
                            BaseApp.getWorkerHandler().post(r);
                            continue;
                        }
                        if (launcher != null) {
                            launcher.setMutimodeFailState(true);
                        }
                        // A failed item is restored, removed from its source folder and reported
                        // as failed.
                        if (source != null) {
                            if (item.appInfo != null) {
                                item.appInfo.dragState = 0;
                            }
                            if (this.dragInfo.cell.getVisibility() != View.VISIBLE) {
                                this.dragInfo.cell.setVisibility(View.VISIBLE);
                            }
                            if (source instanceof UserFolder) {
                                ((UserFolder) source).removeItem(item.appInfo);
                            }
                            source.onDropCompleted(this, false);
                            shouldSetDrop = false;
                            continue;
                        }
                        shouldSetDrop = false;
                    }
                } else {
                    shouldSetDrop = true;
                }
            } else {
                ItemInfo itemInfo = (ItemInfo) dragInfo;
                int screen;
                if (layout != null) {
                    screen = indexOfChild(layout);
                } else {
                    screen = 0;
                }
                final AppIdentifiers iconCache = this.iconCache;
                View view;
                boolean bFolderAdded;
                switch (itemInfo.itemType) {
                    case 0:
                    case 1:
                        // items that are not on the desktop yet are copied
                        if (source instanceof AllAppsListView || itemInfo.container == -1L
                                || itemInfo.container == -300L
                                || source instanceof UserFolder && ((UserFolder) source).folderInfo.container == -300L) {
                            itemInfo = new ApplicationInfo((ApplicationInfo) itemInfo);
                            ApplicationInfo appInfo = (ApplicationInfo) itemInfo;
                            itemInfo.id = -1L;
                            itemInfo.container = -1L;
                            appInfo.customIcon = false;
                            appInfo.intent.setAction(Intent.ACTION_MAIN);
                        }
                        view = launcher.createShortcut(R.layout.application, layout,
                                (ApplicationInfo) itemInfo, Launcher.sIconBackgroundDrawable);
                        bFolderAdded = false;
                        break;
                    case 2: {
                        // A folder whose container is neither -1 nor -300 gets an icon for the
                        // same info; otherwise a copy of the folder and of each of its apps is
                        // placed.
                        if (itemInfo.container != -1L && itemInfo.container != -300L) {
                            view = FolderIcon.fromXml(launcher, layout, (UserFolderInfo) itemInfo);
                            if (hideFolderTitle) {
                                ((TextView) view).setText("");
                            }
                            ((UserFolderInfo) itemInfo).folderIcon = (FolderIcon) view;
                            if (AppIdentifiers.hasMessages((UserFolderInfo) itemInfo)) {
                                ((UserFolderInfo) itemInfo).folderIcon
                                        .setMessageCount(AppIdentifiers.getMessageCount((UserFolderInfo) itemInfo));
                            }
                            bFolderAdded = false;
                            break;
                        }
                        // a copy of the folder is placed on the desktop
                        UserFolderInfo folder = new UserFolderInfo((UserFolderInfo) itemInfo);
                        for (ApplicationInfo info2 : (ArrayList<ApplicationInfo>) ((UserFolderInfo) itemInfo).items) {
                            ApplicationInfo newApp = new ApplicationInfo(info2);
                            newApp.intent.setAction(Intent.ACTION_MAIN);
                            folder.items.add(newApp);
                        }
                        view = FolderIcon.fromXml(launcher, layout, folder);
                        if (hideFolderTitle) {
                            ((TextView) view).setText("");
                        }
                        folder.drawerView = null;
                        folder.folderIcon = (FolderIcon) view;
                        if (AppIdentifiers.hasMessages(folder)) {
                            folder.folderIcon.setMessageCount(AppIdentifiers.getMessageCount(folder));
                        }
                        folder.container = -1L;
                        bFolderAdded = true;
                        itemInfo = folder;
                        break;
                    }
                    case 3:
                        view = LiveFolderIcon.fromXml(launcher, layout, (LiveFolderInfo) itemInfo);
                        bFolderAdded = false;
                        break;
                    default:
                        throw new IllegalStateException("Unknown item type: " + itemInfo.itemType);
                }

                // Each placement asks for the nearest vacant single cell to the drop point.
                dropCell = estimateDropCell(lastTouchX, lastTouchY, 1, 1, view, layout, dropCell);
                if (dropCell == null || dropDisabled) {
                    if (source != null) {
                        source.onDropCompleted(this, false);
                    }
                    return;
                }
                layout.addView(view, insertAtFirst ? 0 : -1);
                view.setOnLongClickListener(longClickListener);
                layout.onDropChild(view, dropCell);
                int[] cellXY = tmpLocation;
                layout.cellToPoint(dropCell[0], dropCell[1], cellXY);
                if (!HomeConfig.lowPerformance) {
                    animateDrop(view, lastTouchX, lastTouchY - topInset, cellXY[0], cellXY[1]);
                } else if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
                Launcher.getModel().addDesktopItem(itemInfo);
                // While editing, the child index is lowered by one to give the model screen.
                if (WorkspaceEditor.isEditing()) {
                    screen--;
                }
                if (bFolderAdded) {
                    FolderCreatedTask r = new FolderCreatedTask(launcher, (UserFolderInfo) itemInfo,
                            screen, lp.cellX, lp.cellY);
                    BaseApp.getWorkerHandler().post(r);
                    shouldSetDrop = true;
                } else {
                    ShortcutAddedTask r = new ShortcutAddedTask(launcher, itemInfo, screen, lp.cellX, lp.cellY);
                    BaseApp.getWorkerHandler().post(r);
                    shouldSetDrop = true;
                }
            }
            if (shouldSetDrop) {
                launcher.setMutimodeFailState(false);
            } else {
                BaseApp.showToast(R.string.edit_mode_place_fail);
                setCurrentScreen(launcher.getOrignalScreenIndex());
                launcher.reOpenLastFolder();
            }
            launcher.clearMutiselectContainer();
        }
    }

    @Override
    public final void onNavigationMove(int screen, float progress) {
        final int width = getWidth();
        if (!moveInNavigation) {
            moveInNavigation = true;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        // The last screen cannot go further, so progress is dropped.
        if (screen >= getChildCount() - 1) {
            screen = getChildCount() - 1;
            progress = 0.0f;
        }
        scrollTo((int) (width * progress) + screen * width, 0);
        if (!(progress <= 0.5f) && screen < getChildCount() - 1) {
            screen++;
        }
        screen++;
        showPageIndicator(screen);
    }

    @Override
    public final void onNavigationSnap(int targetScreen) {
        if (scroller.isFinished()) {
            Folder folder = launcher.getOpenFolder();
            if (folder != null) {
                launcher.shadeViewsReserve((UserFolder) folder);
                touchLocked = false;
            }
            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }
            enableChildrenCache();

            targetScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
            boolean endScroll = targetScreen != currentScreen;

            String message = "wk snapOnNavigation, mNextScreen is " + nextScreen
                    + ", new is " + targetScreen;

            nextScreen = targetScreen;

            View focusedChild = getFocusedChild();
            if (focusedChild != null && endScroll && focusedChild == getChildAt(currentScreen)) {
                focusedChild.clearFocus();
            }

            final int delta = targetScreen * getWidth() - getScrollX();
            int duration = Math.abs(delta) * 2;
            scroller.startScroll(getScrollX(), 0, delta, 0, duration > 300 ? 300 : duration);

            if (indicatorAnimation == null) {
                indicatorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.indicator_zoom_in);
            }
            indicatorAnimation.setDuration(duration > 300 ? 300L : duration);
            BaseApp.vibrate(25L);
            navigation.moveIndicator(nextScreen);

            // nextScreen plus one is the one-based label.
            showPageIndicator(nextScreen + 1);

            invalidate();
        }
    }

    public final void setPageIndicatorText(TextView indicator) {
        pageIndicatorText = indicator;
    }

    @Override
    public final void onNavigationEnd() {
        if (moveInNavigation) {
            moveInNavigation = false;
        }
        if (pageIndicatorText.getVisibility() != View.GONE) {
            pageIndicatorText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page number above the matching navigation indicator.
     */
    private void showPageIndicator(int label) {
        if (pageIndicatorText.getVisibility() != View.VISIBLE) {
            pageIndicatorText.setVisibility(View.VISIBLE);
        }
        pageIndicatorText.setText("" + label);
        pageIndicatorText.requestLayout();

        // The label is placed centered over the matching indicator with its bottom at the
        // indicator's bottom: an indicator at x 100 and 20 wide with a text 30 wide gives a left
        // margin of 10 + 100 - 15 = 95.
        int screen = label - 1;
        screen = screen < 0 ? 0 : screen;
        View mmIndicator = navigation.getChildAt(screen);
        if (mmIndicator != null) {
            int[] pos = new int[2];
            mmIndicator.getLocationInWindow(pos);
            int height = pageIndicatorText.getHeight();
            int width = pageIndicatorText.getWidth();
            int full_height = mmIndicator.getHeight();
            int full_width = mmIndicator.getWidth();
            // The top padding of the decor's first child is taken off the window position.
            int statusBarPadding = getContext() instanceof Activity
                    ? ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).getChildAt(0).getPaddingTop()
                    : 0;
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) pageIndicatorText.getLayoutParams();
            layout.leftMargin = full_width / 2 + pos[0] - width / 2;
            layout.topMargin = pos[1] + full_height - height - statusBarPadding;
            pageIndicatorText.setLayoutParams(layout);
        }
    }

    public final void setForcedScreen(int screen) {
        forcedScreen = screen;
    }

    public final void setDropDisabled(boolean dropDisabled) {
        this.dropDisabled = dropDisabled;
    }

    /**
     * Returns null before the scroller exists; a valid forcedScreen wins, then the screen a snap
     * heads to, then the current one.
     */
    private CellLayout getTargetCellLayout() {
        CellLayout layout = null;
        if (scroller == null) {
            return layout;
        }
        if (forcedScreen >= 0 && forcedScreen < getChildCount()) {
            layout = (CellLayout) getChildAt(forcedScreen);
            return layout;
        }
        int screen = scroller.isFinished() ? currentScreen : nextScreen;
        layout = (CellLayout) getChildAt(screen);
        return layout;
    }

    @Override
    public final boolean acceptDrop(BottomSpaceClickListener2 view, Object dragInfo) {
        if (launcher != null && launcher.isDrawerOpen()) {
            return false;
        } else if (launcher != null && launcher.isInMutiselMode()) {
            return true;
        }
        final CellLayout currentScreenLayout = getTargetCellLayout();
        final CellInfo currentScreen4Dragging = this.dragInfo;

        final int spanX = currentScreen4Dragging == null ? 1 : currentScreen4Dragging.spanX;
        final int spanY = currentScreen4Dragging == null ? 1 : currentScreen4Dragging.spanY;

        if (dropHighlight == null) {
            dropHighlight = currentScreenLayout.findAllVacantCells(null,
                    currentScreen4Dragging == null ? null : currentScreen4Dragging.cell);
        }
        return dropHighlight.findCellForSpan(tmpCoords, spanX, spanY, false)
                || currentScreenLayout.acceptsDrop();
    }

    /**
     * The vacancy map is built once per target and cached in dropHighlight; recycle is reused for
     * the result.
     */
    private int[] estimateDropCell(int pixelX, int pixelY, int spanX, int spanY, View ignoreView,
            CellLayout layout, int[] recycle) {
        if (dropHighlight == null) {
            dropHighlight = layout.findAllVacantCells(null, ignoreView);
        }
        return layout.findNearestVacantArea(pixelX, pixelY, spanX, spanY, dropHighlight, recycle);
    }

    /**
     * Returns the dragged cell only for the layout it came from.
     */
    final View getDragViewForLayout(CellLayout layout) {
        CellInfo cellInfo = dragInfo;
        return cellInfo != null && layout != null && cellInfo.screen == indexOfChild(layout) ? cellInfo.cell : null;
    }

    /**
     * Returns the view last animated by animateDrop only for the current screen's layout.
     */
    final View getAnimatingViewForLayout(CellLayout layout) {
        return layout != null && currentScreen == indexOfChild(layout) ? animatingView : null;
    }

    final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        ae();
    }

    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public final void setPendingItem(String pendingName, ItemInfo pendingItem) {
        this.pendingName = pendingName;
        this.pendingItem = pendingItem;
    }

    @Override
    public final void onDropCompleted(View target, boolean success) {
        final AppIdentifiers iconCache = this.iconCache;
        previousDragInfo = dragInfo;
        droppedOnDelete = false;
        if (dropHighlight != null) {
            dropHighlight.clearVacantCells();
            dropHighlight = null;
        }
        if (success) {
            if (target != this && !(target instanceof ScreenZone) && dragInfo != null
                    && !(target instanceof QNavigation)) {
                if (target instanceof DeleteZone) {
                    droppedOnDelete = true;
                    if (!((DeleteZone) target).deleteEnabled) {
                        return;
                    }
                }
                if (target instanceof DockBar && !((DockBar) target).acceptDrop) {
                    dragInfo = null;
                    return;
                }
                View cell = dragInfo.cell;
                CellLayout layout = (CellLayout) getChildAt(dragInfo.screen);
                layout.removeView(cell);
                Object tag = cell.getTag();
                Launcher.getModel().removeDesktopItem((ItemInfo) tag);
                if (cell instanceof TaskWidget) {
                    ((TaskWidget) cell).release();
                }
                // the item replaced in the dock bar takes the freed cell
                if (target instanceof DockBar) {
                    DockBar dockBar = (DockBar) target;
                    ItemInfo replaced = dockBar.pendingItem;
                    if (replaced == null) {
                        return;
                    }
                    View view;
                    switch (replaced.itemType) {
                        case 0:
                        case 1:
                            if (replaced.container == -1L) {
                                replaced = new ApplicationInfo((ApplicationInfo) replaced);
                            }
                            view = launcher.createShortcut(R.layout.application, layout,
                                    (ApplicationInfo) replaced, Launcher.sIconBackgroundDrawable);
                            break;
                        case 2: {
                            FolderIcon folderIcon = FolderIcon.fromXml(launcher, layout, (UserFolderInfo) replaced);
                            view = folderIcon;
                            folderIcon.setMessageCount(AppIdentifiers.getMessageCount((UserFolderInfo) replaced));
                            break;
                        }
                        case 3:
                            view = LiveFolderIcon.fromXml(launcher, layout, (LiveFolderInfo) replaced);
                            break;
                        default:
                            throw new IllegalStateException("Unknown item type: " + replaced.itemType);
                    }
                    layout.addView(view);
                    view.setOnLongClickListener(longClickListener);
                    dropCell = new int[2];
                    dropCell[0] = dragInfo.cellX;
                    dropCell[1] = dragInfo.cellY;
                    layout.onDropChild(view, dropCell);
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
                    Launcher.getModel().addDesktopItem(replaced);
                    LauncherModel.addOrMoveItemInDatabase(launcher, replaced, -100L, dragInfo.screen,
                            lp.cellX, lp.cellY);
                    dockBar.pendingItem = null;
                }
            }
        } else if (dragInfo != null && dragInfo.cell != null) {
            CellLayout layout = (CellLayout) getChildAt(dragInfo.screen);
            layout.onDropAborted(dragInfo.cell);
            layout.requestLayout();
        }
        dragInfo = null;
    }

    /**
     * Edge scrolling during a drag moves only while idle, and never onto a hidden add screen.
     */
    @Override
    public final void scrollLeft() {
        if (scrollEnabled) {
            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }
            if (nextScreen == -1 && currentScreen > 0 && scroller.isFinished()
                    && (!screensWrapping || currentScreen > 1)) {
                snapToScreen(currentScreen - 1);
            }
        }
    }

    @Override
    public final void scrollRight() {
        if (scrollEnabled) {
            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }
            if (nextScreen == -1 && currentScreen < getChildCount() - 1 && scroller.isFinished()
                    && (!screensWrapping || currentScreen < getChildCount() - 2)) {
                snapToScreen(currentScreen + 1);
            }
        }
    }

    /**
     * Returns the screen whose layout is the view's direct parent, or -1.
     */
    public final int getScreenForView(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (parent == getChildAt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final Search findSearchWidget() {
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        int count = layout.getChildCount();
        Search search;
        for (int i = 0; i < count; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Search) {
                search = (Search) child;
                return search;
            }
        }
        search = null;
        return search;
    }

    /**
     * Compares by identity, and only folders spanning the whole grid are candidates.
     */
    public final Folder getFolderForTag(Object tag) {
        int screenCount = getChildCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                View child = layout.getChildAt(j);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                if (lp.spanX == cellCountX && lp.spanY == cellCountY && child instanceof Folder) {
                    Folder folder = (Folder) child;
                    if (folder.getInfo() == tag) {
                        return folder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child on any screen whose tag is the same object.
     */
    public final View getViewForTag(Object tag) {
        int screenCount = getChildCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                View child = layout.getChildAt(j);
                if (child.getTag() == tag) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Writes back the cells of items whose layout params are out of date, with database updates on
     * the calling thread.
     */
    final void saveCurrentScreenPositions() {
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        for (int i = 0; i < layout.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
            if (!lp.isUpToDate()) {
                ItemInfo info = (ItemInfo) layout.getChildAt(i).getTag();
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                LauncherModel.updateItemInDatabase(getContext(), info);
            }
        }
    }

    public final void unlockTouch() {
        touchLocked = false;
    }

    public final void lockTouch() {
        touchLocked = true;
    }

    public final boolean isLongPressPending() {
        return longPressPending;
    }

    public final void clearLongPressPending() {
        longPressPending = false;
    }

    /**
     * Removes shortcuts whose component belongs to the package, from the model, the database and
     * the screens; views are collected first and removed after the scan so indices stay valid.
     * Folders keep their icon and lose only the matching apps.
     */
    final void removeItemsForPackage(String packageName) {
        ArrayList childrenToRemove = new ArrayList();
        LauncherModel model = Launcher.getModel();
        int screenCount = getChildCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int count = layout.getChildCount();
            childrenToRemove.clear();
            for (int j = 0; j < count; j++) {
                View view = layout.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof ApplicationInfo) {
                    ApplicationInfo info = (ApplicationInfo) tag;
                    Intent intent = info.intent;
                    if (intent != null) {
                        ComponentName name = intent.getComponent();
                        if (name != null && packageName.equals(name.getPackageName())) {
                            model.removeDesktopItem(info);
                            LauncherModel.deleteItemFromDatabase(launcher, info);
                            childrenToRemove.add(view);
                        }
                    }
                } else if (tag instanceof UserFolderInfo) {
                    ArrayList contents = ((UserFolderInfo) tag).items;
                    ArrayList toRemove = new ArrayList(1);
                    int contentsCount = contents.size();
                    boolean removedFromFolder = false;
                    for (int k = 0; k < contentsCount; k++) {
                        ApplicationInfo appInfo = (ApplicationInfo) contents.get(k);
                        ComponentName name = appInfo.intent.getComponent();
                        if (name != null && packageName.equals(name.getPackageName())) {
                            toRemove.add(appInfo);
                            LauncherModel.deleteItemFromDatabase(launcher, appInfo);
                            removedFromFolder = true;
                        }
                    }
                    contents.removeAll(toRemove);
                    if (removedFromFolder) {
                        Folder openFolder = launcher.getOpenFolder();
                        if (openFolder != null) {
                            openFolder.refresh();
                        }
                        if (view instanceof FolderIcon) {
                            ((FolderIcon) view).refreshIcon();
                        }
                    }
                }
            }
            int removeCount = childrenToRemove.size();
            for (int j = 0; j < removeCount; j++) {
                layout.removeViewInLayout((View) childrenToRemove.get(j));
            }
            if (removeCount > 0) {
                layout.requestLayout();
                layout.invalidate();
            }
        }
    }

    static void onPackagesChanged() {}

    /**
     * For main shortcuts of types 0 and 1 in the package, copies title and icon from the matching
     * entry in the all-apps list when the class name matches, then updates the view and the
     * database.
     */
    final void updateItemsForPackage(String packageName) {
        int screenCount = getChildCount();
        getContext();
        LauncherModel.getDefaultIcon();
        LauncherModel model = Launcher.getModel();
        List matches = LauncherModel.findActivitiesForPackage(Launcher.getLauncher().getPackageManager(), packageName);
        AllAppsList allApps = model.getAllAppsList();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                View view = layout.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof ApplicationInfo) {
                    ApplicationInfo info = (ApplicationInfo) tag;
                    Intent intent = info.intent;
                    ComponentName name = intent.getComponent();
                    if ((info.itemType == 0 || info.itemType == 1)
                            && Intent.ACTION_MAIN.equals(intent.getAction())
                            && name != null && packageName.equals(name.getPackageName())) {
                        for (int k = 0; k < matches.size(); k++) {
                            ResolveInfo resolveInfo = (ResolveInfo) matches.get(k);
                            Launcher.getModel();
                            ApplicationInfo updated = LauncherModel.findApplicationInfo(allApps,
                                    resolveInfo.activityInfo.applicationInfo.packageName,
                                    resolveInfo.activityInfo.name);
                            if (updated != null && name.getClassName().equals(resolveInfo.activityInfo.name)) {
                                info.title = updated.title;
                                info.icon = updated.icon;
                                info.customIcon = true;
                                info.filtered = true;
                                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
                                ((TextView) view).setText(updated.title);
                                view.destroyDrawingCache();
                                LauncherModel.updateItemInDatabase(getContext(), info);
                                ((ViewGroup) view.getParent()).postInvalidate();
                                String message = "  --> workspace updateDesktopItemsForPackage, title is " + info.title;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the icons of main shortcuts in the package, using the default icon when none loads;
     * a new icon gets the icon background and the old one drops its callback.
     */
    final void updateIconsForPackage(String packageName) {
        int screenCount = getChildCount();
        Context context = getContext();
        Drawable defaultIcon = LauncherModel.getDefaultIcon();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                View view = layout.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof ApplicationInfo) {
                    ApplicationInfo info = (ApplicationInfo) tag;
                    Intent intent = info.intent;
                    if (intent != null) {
                        ComponentName name = intent.getComponent();
                        if ((info.itemType == 0 || info.itemType == 1)
                                && Intent.ACTION_MAIN.equals(intent.getAction())
                                && name != null && packageName.equals(name.getPackageName())) {
                            Drawable icon = Launcher.getModel().loadIcon(launcher.getPackageManager(), info);
                            if (icon == null) {
                                info.icon = defaultIcon;
                            } else if (icon != info.icon) {
                                info.icon.setCallback(null);
                                info.icon = IconUtilities.createIconWithBackground(context, icon,
                                        Launcher.sIconBackgroundDrawable, info);
                            }
                            info.customIcon = true;
                            info.filtered = true;
                            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
                        }
                    }
                } else if (tag instanceof UserFolderInfo) {
                    UserFolderInfo folderInfo = (UserFolderInfo) tag;
                    for (ApplicationInfo appInfo : (ArrayList<ApplicationInfo>) folderInfo.items) {
                        String appPackage = IconUtilities.getPackageName(appInfo);
                        boolean changed;
                        if (appPackage != null && appPackage.equals(packageName)) {
                            Drawable icon = Launcher.getModel().loadIcon(launcher.getPackageManager(), appInfo);
                            if (icon == null) {
                                appInfo.icon = defaultIcon;
                            } else if (icon != appInfo.icon) {
                                appInfo.icon.setCallback(null);
                                appInfo.icon = IconUtilities.createIcon(context, icon, (ItemInfo) appInfo);
                            }
                            changed = true;
                        } else {
                            changed = false;
                        }
                        // A folder icon is refreshed once per matching app; the folderInfo icon is
                        // refreshed only when the view itself is not a FolderIcon.
                        if (changed) {
                            if (view instanceof FolderIcon) {
                                ((FolderIcon) view).refreshIcon();
                                continue;
                            }
                            if (folderInfo.folderIcon != null) {
                                folderInfo.folderIcon.refreshIcon();
                            }
                        }
                    }
                }
            }
        }
    }

    final void moveToDefaultScreen() {
        snapToScreen(homeScreen);
        getChildAt(homeScreen).requestFocus();
    }

    /**
     * Replaces the scroller, so a scroll in progress on the old one is dropped; also selects the
     * animator that drawing and scrolling use.
     */
    public final void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        if (animationStyle == 0) {
            scroller = new Scroller(getContext(), new ElasticInterpolator(2.0f));
        } else if (animationStyle == 8) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
        } else {
            scroller = new Scroller(getContext(), scrollInterpolator);
        }
        screenAnimator = transitionManager.getAnimator(animationStyle);
    }

    /**
     * Loads the editor drawables once, then adds one AddScreen at each end. Home and the current
     * screen move up by one: with 3 real screens and current 1, there are then 5 children and
     * current is 2.
     */
    public final void addEditScreens() {
        if (editBoardBackground == null) {
            editBoardBackground = getResources().getDrawable(R.drawable.screen_edit_board_bg);
        }
        if (addBoardBackground == null) {
            addBoardBackground = getResources().getDrawable(R.drawable.screen_edit_add_board_bg);
        }
        if (deleteIcon == null) {
            Drawable normal = getResources().getDrawable(R.drawable.kill_icon);
            normal.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
            deleteIcons[0] = normal;
            Drawable pressed = getResources().getDrawable(R.drawable.kill_icon_pressed);
            pressed.setBounds(0, 0, pressed.getIntrinsicWidth(), pressed.getIntrinsicHeight());
            deleteZoneRect = new Rect();
            deleteIconWidth = pressed.getIntrinsicWidth();
            deleteIconHeight = pressed.getIntrinsicHeight();
            deleteIcons[1] = pressed;
            deleteIcon = deleteIcons[0];
        }
        if (borderPaint == null) {
            Paint paint = new Paint();
            paint.setColor(-1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(100);
            paint.setStrokeWidth(2.0f);
            // White dashed stroke at alpha 100 for the outline of the add screens.
            paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f, 5.0f}, 2.0f));
            borderPaint = paint;
        }
        if (roundRectPath == null) {
            roundRectPath = new Path();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        AddScreenClickListener listener = new AddScreenClickListener(this, inflater);
        AddScreen left = (AddScreen) inflater.inflate(R.layout.workspace_add_screen, null);
        left.setAddClickListener(listener);
        leftAddScreen = left;
        addView(left, 0);
        AddScreen right = (AddScreen) inflater.inflate(R.layout.workspace_add_screen, null);
        right.setAddClickListener(listener);
        rightAddScreen = right;
        addView(right);
        homeScreen++;
        navigation.addEdgeIndicators(2);
        scroller.forceFinished(true);
        updateAddScreenVisibility();
        setCurrentScreen(currentScreen + 1);
        refreshAllCells();
    }

    final void updateAddScreenVisibility() {
        // 11 children are 9 real screens plus the two add screens; at that count, the add screens
        // stay as children but are hidden.
        if (getChildCount() >= 11 && leftAddScreen != null && rightAddScreen != null) {
            // no more screens can be added
            screensWrapping = true;
            leftAddScreen.setVisibility(View.INVISIBLE);
            rightAddScreen.setVisibility(View.INVISIBLE);
            navigation.hideIndicator(0);
            navigation.hideIndicator(navigation.getChildCount() - 1);
        } else {
            screensWrapping = false;
        }
    }

    /**
     * Index 0 and the last index are the add screens; only meaningful while editing.
     */
    public final boolean isOnAddScreen() {
        final int screen;
        if (scroller.isFinished()) {
            screen = currentScreen;
        } else {
            screen = nextScreen;
        }
        return screen <= 0 || screen >= getChildCount() - 1;
    }

    /**
     * Inserts an empty screen next to the add screen being aimed at: on the left it goes in at
     * index 1, and home and current move; on the right it goes in just before the right add
     * screen. Any other position returns false and changes nothing.
     */
    public final boolean addScreen() {
        boolean added;
        if (!WorkspaceEditor.isEditing()) {
            added = false;
        } else if (getChildCount() >= 11) {
            BaseApp.showToast(R.string.notify_addscreen_failed);
            added = false;
        } else {
            final boolean finishedScrolling = scroller.isFinished();

            int addPos;
            if (forcedScreen != -1 && forcedScreen == getChildCount() - 1) {
                addPos = forcedScreen;
            } else if (scroller.isFinished()) {
                addPos = currentScreen;
            } else {
                addPos = nextScreen;
            }

            boolean isleft;
            int index;
            if (addPos <= 0) {
                homeScreen++;
                currentScreen = 1;
                isleft = true;
                index = 1;
            } else {
                if (addPos < getChildCount() - 1) {
                    return false;
                }
                index = getChildCount() - 1;
                isleft = false;
            }

            final CellLayout newScreen = (CellLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.workspace_screen, null);

            if (newScreen != null) {
                newScreen.setFullscreen(true, launcher.getStatusBarHeight());
                newScreen.setOnLongClickListener(launcher);
                addView(newScreen, index);

                navigation.addIndicator();
                updateAddScreenVisibility();

                // During a running snap, a left insert turns the scroll toward the new current
                // screen.
                if (!finishedScrolling && isleft) {
                    nextScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
                    currentScreen = nextScreen;
                    scroller.startScroll(getScrollX(), 0, currentScreen * getWidth() - getScrollX(), 0);
                    navigation.setCurrentIndicator(currentScreen);
                } else {
                    setCurrentScreen(currentScreen);
                }
                int screens = getChildCount();
                for (int i = 0; i < screens; i++) {
                    ((CellLayout) getChildAt(i)).refreshScreen();
                }

                // Only an insert on the left shifts the model's screens.
                if (addPos <= 0) {
                    LauncherModel model = Launcher.getModel();
                    if (model != null) {
                        model.shiftScreens(addPos, 1);
                    }
                }
                // The worker task gets the count of real screens, an offset of 0 for left and -1
                // for right, and the home screen's model index.
                final int n = getChildCount() - 2;
                final int offset = index == 1 ? 0 : -1;
                final int x = homeScreen - 1;
                final ThumbnailWorkspace secWks = launcher.isFirstManager() ? null : launcher.getThumbnailWorkspace();
                BaseApp.getWorkerHandler().post(new AddScreenTask(this, secWks, newScreen, offset, n, x, addPos));
                added = true;
            } else {
                added = false;
            }
        }
        return added;
    }

    /**
     * Undoes addEditScreens: removes both add screens and their indicators, jumps one screen back
     * and lowers home by one.
     */
    public final void removeAddScreens() {
        addScreenPending = false;
        if (leftAddScreen != null) {
            if (leftAddScreen.getParent() == this) {
                removeView(leftAddScreen);
            }
            leftAddScreen = null;
            navigation.removeIndicator(0);
        }
        if (rightAddScreen != null) {
            if (rightAddScreen.getParent() == this) {
                removeView(rightAddScreen);
            }
            rightAddScreen = null;
            navigation.removeIndicator(navigation.getChildCount() - 1);
        }
        navigation.resetIndicators();
        scroller.forceFinished(true);
        setCurrentScreen(currentScreen - 1);
        homeScreen--;
        screensWrapping = false;
    }

    final void checkLiveWallpaper() {
        // A live wallpaper is drawn by the system, so the drawable is dropped and the window
        // background switched.
        if (wallpaperManager.getWallpaperInfo() != null) {
            wallpaperSet = true;
            wallpaperDrawable = null;
            wallpaperChanged = false;
            launcher.setWindowBackground(true);
        }
    }

    /**
     * Loads a static wallpaper into wallpaperDrawable and flags it for onMeasure. If the
     * drawable's string is unchanged, a refresh is retried after 200 ms unless forced;
     * WallpaperRefreshTask2 is posted in every case.
     */
    final void updateWallpaper(boolean force) {
        if (wallpaperManager.getWallpaperInfo() != null) {
            wallpaperSet = true;
            wallpaperDrawable = null;
            wallpaperChanged = false;
            launcher.setWindowBackground(true);
        } else if (wallpaperManager.getWallpaperInfo() == null || wallpaperDrawable == null) {
            wallpaperSet = false;
            Drawable d = wallpaperManager.getDrawable();
            if (d != null && d instanceof Drawable) {
                wallpaperDrawable = d;
            }
            wallpaperChanged = true;
            launcher.setWindowBackground(false);
            String key = "" + wallpaperDrawable;
            if (key.equals(lastWallpaperKey)) {
                lastWallpaperKey = key;
                if (!force) {
                    postDelayed(new WallpaperRefreshTask(this), 200L);
                }
            } else {
                lastWallpaperKey = key;
            }
        }
        post(new WallpaperRefreshTask2(this));
    }

    final void setTopInset(int topInset) {
        this.topInset = topInset;
    }

    /**
     * Scales the scroll by wallpaperScale and keeps the wallpaper's right edge from moving inside
     * the view. With scale 0.5 and width 480, x 960 gives 480. Overscrolling left, or a single
     * screen, moves it with the content; overscrolling right pins its right edge: x 1000 gives 480
     * + 1000 - 960 = 520.
     */
    public final int getWallpaperOffsetX() {
        final int scrollOffset = getScrollX();
        float scrollOffsetX = scrollOffset * wallpaperScale;
        if (wallpaperWidth + scrollOffsetX < getRight() - getLeft()) {
            scrollOffsetX = getRight() - getLeft() - wallpaperWidth;
        }
        if (getChildCount() <= 1) {
            scrollOffsetX = scrollOffset;
        } else if (scrollOffset < 0) {
            scrollOffsetX = scrollOffset;
        } else if (scrollOffset > (getChildCount() - 1) * getWidth()) {
            scrollOffsetX = getWidth() + scrollOffset - wallpaperWidth;
        }
        return (int) (wallpaperOffsetEnabled ? scrollOffsetX : scrollOffset);
    }

    public final int getWallpaperOffsetY() {
        return (getBottom() - getTop() - topInset - wallpaperHeight) / 2;
    }

    public final Drawable getWallpaperDrawable() {
        return wallpaperDrawable;
    }

    /**
     * Links the strip back to this workspace and shows the current screen on it.
     */
    public final void setNavigation(QNavigation navigation) {
        this.navigation = navigation;
        this.navigation.setWorkspace(this);
        syncNavigation();
    }

    /**
     * Skips the update when the strip has fewer indicators than the index needs.
     */
    private void syncNavigation() {
        int position = currentScreen;
        if (navigation != null && navigation.getChildCount() > position) {
            navigation.setCurrentIndicator(position);
        }
    }

    /**
     * Clamps only from above and also sets the current screen, without scrolling.
     */
    public final void setDefaultScreen(int screen) {
        homeScreen = screen >= getChildCount() ? getChildCount() - 1 : screen;
        currentScreen = homeScreen;
    }

    public final int getDefaultScreen() {
        return homeScreen;
    }

    @Override
    public final Object getScaleTarget() {
        return this;
    }

    @Override
    public final void onScaleBegin(ScaleEvent event) {
        event.consume();
    }

    @Override
    public final void onScaleEnd() {
        longPressPending = false;
    }

    /**
     * Rounding below 0 needs a scale under about 0.894; such a pinch opens the thumbnail manager,
     * and smaller pinches and zooming in return false.
     */
    @Override
    public final boolean onScale(ScaleEvent event) {
        boolean zoomout;
        // the scale is measured in steps of 1.25
        if ((int) Math.round(Math.log(event.getScale()) * zoomLogScale) < 0) {
            launcher.showThumbnailManager();
            invalidate();
            zoomout = true;
        } else {
            zoomout = false;
        }
        return zoomout;
    }

    public final void stopScroll() {
        scroller.forceFinished(true);
    }

    public final void setWallpaperAlpha(int wallpaperAlpha) {
        this.wallpaperAlpha = wallpaperAlpha;
    }

    public final void setScaleProgress(float scale, boolean accelerate) {
        scaleFactor = scale;
        scaleAccelerates = accelerate;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == null || child.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (WorkspaceEditor.isEditing()) {
            // The draw filter is applied to the current screen only while nothing moves.
            boolean zoom = touchState != 1 && nextScreen == -1 && !moveInNavigation;
            int width = getWidth();
            int height = getHeight();

            if (cachedCellHeight < 0 && getChildCount() > 0) {
                cachedCellHeight = getTargetCellLayout().getBottomOffset();
            }

            int delta = height - cachedCellHeight;

            if (cachedCellWidth < 0 && getChildCount() > 0) {
                cachedCellWidth = getTargetCellLayout().getTopOffset();
            }

            // Board height: with height 800, bottom offset 100, top offset 50 and padding 7 it is
            // 643.
            int childHeight = delta - cachedCellWidth - dragPadding;

            final float scale = dragScale;
            final int[] padding = dragPaddings;

            // empty screens get a delete button
            boolean showDelete = !previewMode && ((CellLayout) child).getChildCount() == 0;
            int complexW = showDelete ? deleteIconWidth : 0;
            int complexH = showDelete ? deleteIconHeight : 0;

            boolean special = child == leftAddScreen || child == rightAddScreen;
            Drawable background = special ? addBoardBackground : editBoardBackground;

            final float newLeft = child.getLeft();
            final int newVisualTop = child.getTop();

            if (cachedCellWidth < 0 && getChildCount() > 0) {
                cachedCellWidth = getTargetCellLayout().getTopOffset();
            }

            final float newTopWidthPadding = newVisualTop + cachedCellWidth;

            canvas.save();
            if (previewMode) {
                float finalScaler;
                // In preview mode, with scale 0.95, the accelerating form gives 1 at factor 0 and
                // 0.95 at factor 1, and the other form gives 0.95 at factor 0 and 1 at factor 1.
                if (scaleAccelerates) {
                    finalScaler = 1f + (scale - 1f) * scaleFactor;
                } else {
                    finalScaler = (1f - scale) * scaleFactor + scale;
                }
                canvas.scale(finalScaler, finalScaler, width / 2 + newLeft, newTopWidthPadding);
            } else {
                canvas.scale(scale, scale, width / 2 + newLeft, newTopWidthPadding);
            }

            Rect drawRect = null;

            // The background and path are shared by all screens and get their bounds once, in
            // child-local x; the canvas is then moved to the child's left.
            if (background != null) {
                if (background.getBounds().isEmpty()) {
                    if (special) {
                        background.setBounds(0, (int) newTopWidthPadding,
                                width, (int) (childHeight + newTopWidthPadding));
                    } else {
                        background.setBounds(
                                -padding[0],
                                (int) (newTopWidthPadding - padding[1]),
                                padding[2] + width,
                                (int) (padding[3] + (childHeight + newTopWidthPadding)));
                    }
                }
                drawRect = background.getBounds();
            }

            canvas.translate(newLeft, 0.0f);
            if (special) {
                Path p = roundRectPath;
                if (p != null && p.isEmpty()) {
                    p.addRoundRect(new RectF(0.0f, newTopWidthPadding, width, childHeight + newTopWidthPadding),
                            10.0f, 10.0f, Path.Direction.CW);
                }
            }

            if (previewMode) {
                if (drawRect != null) {
                    canvas.saveLayerAlpha(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom,
                            wallpaperAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                }
                if (background != null) {
                    background.draw(canvas);
                }
                if (special) {
                    canvas.drawPath(roundRectPath, borderPaint);
                }
                canvas.restore();
            } else {
                if (background != null) {
                    background.draw(canvas);
                }
                if (special) {
                    canvas.drawPath(roundRectPath, borderPaint);
                }
            }

            if (zoom && indexOfChild(child) == currentScreen) {
                canvas.setDrawFilter(drawFilter);
            }
            // The child draws at its own left, so the translation to the board is undone around
            // it.
            canvas.save();
            canvas.translate(-newLeft, 0.0f);
            super.drawChild(canvas, child, drawingTime);
            canvas.restore();

            if (showDelete) {
                // The touch rectangle is computed once: the icon at the board's top-right,
                // enlarged by deleteButtonOffset and scaled around (width / 2, 0). With width 480
                // and an icon 40 wide, 440 to 480 becomes 428 to 492, then 419 to 479.
                if (deleteZoneRect.isEmpty()) {
                    Rect rect = deleteZoneRect;
                    rect.set(width - complexW, (int) newTopWidthPadding, width,
                            (int) newTopWidthPadding + complexH);
                    deleteIcons[0].setBounds(rect);
                    deleteIcons[1].setBounds(rect);

                    // enlarge the touch area and map it to the scaled screen
                    rect.left -= deleteButtonOffset;
                    rect.top -= deleteButtonOffset;
                    rect.right += deleteButtonOffset;
                    rect.bottom += deleteButtonOffset;

                    int halfWidth = width / 2;
                    rect.offset(-halfWidth, 0);
                    if (scale != 1f) {
                        rect.left = (int) (rect.left * scale + 0.5f);
                        rect.top = (int) (rect.top * scale + 0.5f);
                        rect.right = (int) (rect.right * scale + 0.5f);
                        rect.bottom = (int) (rect.bottom * scale + 0.5f);
                    }
                    rect.offset(halfWidth, 0);
                }
                Drawable icon = this.deleteIcon;
                canvas.save();
                // Only the current screen shows the pressed state; the others always use the
                // normal icon.
                if (child == getChildAt(currentScreen)) {
                    icon.draw(canvas);
                } else {
                    deleteIcons[0].draw(canvas);
                }
                canvas.restore();
            }

            canvas.restore();

            return true;
        }

        // While the drop-down transformation runs, the current screen is drawn into an alpha layer
        // and invalidated again for the next frame.
        if (!needsLayoutAnimation && indexOfChild(child) == currentScreen
                && dropDownAnimation.getTransformation(drawingTime, childTransformation)) {
            alphaLayerActive = true;
            String alpha = "" + (int) (childTransformation.getAlpha() * 255.0f);
            canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                    (int) (childTransformation.getAlpha() * 255.0f),
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        }

        new StringBuilder().append("wk drawChild, drawingTime is ").append(drawingTime).append(", child is ")
                .append(child).toString();

        boolean more = super.drawChild(canvas, child, drawingTime);

        if (alphaLayerActive) {
            alphaLayerActive = false;
            canvas.restore();
            invalidate();
        }
        return more;
    }

    public final void clearWallpaperDrawable() {
        wallpaperDrawable = null;
    }

    public final void setScrollCyclic(boolean repeat) {
        scrollCyclic = repeat;
    }

    public final void setHapticEnabled(boolean enable) {
        hapticEnabled = enable;
    }

    /**
     * These snap listener drawing callbacks do nothing here.
     */
    @Override
    public final void onDrawScreen(Canvas canvas, int screen, long when, boolean add) {}

    @Override
    public final void onDrawScreenAlpha(Canvas canvas, int screen, long when, int alpha) {}

    @Override
    public final void onDrawScreenOffset(Canvas canvas, int screen, long when, int x, int y) {}

    @Override
    public final void onDrawScreenArea(Canvas canvas, int screen, long when, int x, int y, int width) {}

    /**
     * Cyclic scrolling applies only outside the editor and with more than one screen.
     */
    @Override
    public final boolean isCycleScroll() {
        return !WorkspaceEditor.isEditing() && scrollCyclic && getChildCount() != 1;
    }

    /**
     * Read from the target layout on first use and not refreshed afterwards.
     */
    public final int getCellBottomOffset() {
        if (cachedCellHeight < 0 && getChildCount() > 0) {
            cachedCellHeight = getTargetCellLayout().getBottomOffset();
        }
        return cachedCellHeight;
    }

    public final int getCellTopOffset() {
        if (cachedCellWidth < 0 && getChildCount() > 0) {
            cachedCellWidth = getTargetCellLayout().getTopOffset();
        }
        return cachedCellWidth;
    }

    /**
     * Creates a folder from the dragged application and the one it was dropped on.
     */
    public final void createFolderFromDrop(View view) {
        ItemInfo baseInfo = dragItemInfo;
        if (baseInfo instanceof ApplicationInfo) {
            final AppIdentifiers iconCache = this.iconCache;
            ApplicationInfo acceptorInfo = (ApplicationInfo) baseInfo;
            final ApplicationInfo locationInfo = (ApplicationInfo) view.getTag();
            final CellLayout layout = getTargetCellLayout();
            if (dragInfo != null && dragInfo.cell != null) {
                final View dragged = dragInfo.cell;
                ((CellLayout) getChildAt(dragInfo.screen)).removeView(dragged);
                Launcher.getModel().removeDesktopItem((ItemInfo) dragged.getTag());
            }
            layout.removeView(view);

            if (view != null && locationInfo != null) {
                Launcher.getModel().removeDesktopItem(locationInfo);
            }
            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            final UserFolderInfo folderInfo = new UserFolderInfo();
            folderInfo.title = getContext().getResources().getString(R.string.folder_name);
            final int cellX = lp.cellX;
            final int cellY = lp.cellY;
            final Launcher launcher = this.launcher;
            int screen = currentScreen;
            LauncherModel.addItemToDatabase(launcher, folderInfo, -100L,
                    WorkspaceEditor.isEditing() && --screen < 0 ? 0 : screen, cellX, cellY, false);
            BaseApp.getWorkerHandler().post(new FolderCreateTask(this, locationInfo, folderInfo, acceptorInfo));
            this.launcher.addDesktopItem(folderInfo);
            this.launcher.addFolder(folderInfo);
            // The target app is added before the dragged one; message counts of both are summed
            // onto the icon.
            folderInfo.add(locationInfo);
            folderInfo.add(acceptorInfo);

            final FolderIcon newFolder = FolderIcon.fromXml(this.launcher, layout, folderInfo);

            if (hideFolderTitle) {
                newFolder.setText("");
            }

            newFolder.setOnLongClickListener(this.launcher);

            if (AppIdentifiers.hasAppMessages(acceptorInfo) || AppIdentifiers.hasAppMessages(locationInfo)) {
                newFolder.setMessageCount(AppIdentifiers.getAppMessageCount(acceptorInfo)
                        + AppIdentifiers.getAppMessageCount(locationInfo));
            }
            layout.addView(newFolder);
            layout.onDropChild(newFolder, new int[] {lp.cellX, lp.cellY});

            // Turns off the folder help flag and hides the help entry under the same test as
            // onEnterEditMode.
            HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
            if (!DesktopHelper.isHelpEntryActive(0) || System.currentTimeMillis()
                    - HomeSettings.getInstance().getLong("first_install_time", 0L) > 172800000L) {
                Launcher launcherw = Launcher.getLauncher();
                if (launcherw != null) {
                    launcherw.hidDesktopHelpEntry();
                }
            }
        }
    }

    /**
     * Creates a folder from all selected items dropped on the given view.
     */
    public final void createFolderFromMultiDrop(View itemView, BottomSpaceClickListener2 source) {
        if (itemView != null) {
            HashMap mutiItemsMap = Launcher.getLauncher().getMutiItems();
            final AppIdentifiers iconCache = this.iconCache;
            final CellLayout layout = getTargetCellLayout();
            Iterator iter = mutiItemsMap.keySet().iterator();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) itemView.getLayoutParams();
            if (launcher != null) {
                launcher.notifyCreateNewFolder(true);
            }
            final ApplicationInfo app = (ApplicationInfo) itemView.getTag();
            if (!app.keepInPlace) {
                layout.removeView(itemView);
                Launcher.getModel().removeDesktopItem(app);
                if (app != null && mutiItemsMap != null && launcher.isTargetTheSame(app)) {
                    BaseApp.getWorkerHandler().post(new FolderRemoveTask(this, app));
                }
            }
            int messageTotal = 0;
            UserFolderInfo folderInfo = null;
            while (iter.hasNext()) {
                MutiSelectItem item = (MutiSelectItem) mutiItemsMap.get(iter.next());
                if (item != null) {
                    CellInfo mutiSelectInfo = item.cellInfo;
                    final ApplicationInfo info = item.appInfo;
                    if (mutiSelectInfo != null && info != null) {
                        if (mutiSelectInfo != null && mutiSelectInfo.cell != null) {
                            final View view1 = mutiSelectInfo.cell;
                            ((CellLayout) getChildAt(mutiSelectInfo.screen)).removeView(view1);
                            Launcher.getModel().removeDesktopItem(info);
                        }
                        if (dropHighlight != null) {
                            dropHighlight.clearVacantCells();
                            dropHighlight = null;
                        }

                        if (folderInfo == null) { // the folder is created only once
                            folderInfo = new UserFolderInfo();
                            folderInfo.title = getContext().getResources().getString(R.string.folder_name);
                            final int cellX = lp.cellX;
                            final int cellY = lp.cellY;
                            final Launcher launcher = this.launcher;
                            int screen = currentScreen;
                            if (WorkspaceEditor.isEditing() && --screen < 0) {
                                screen = 0;
                            }
                            LauncherModel.addItemToDatabase(launcher, folderInfo, -100L, screen, cellX, cellY, false);
                            this.launcher.addDesktopItem(folderInfo);
                            this.launcher.addFolder(folderInfo);
                        }
                        if (source != null && source instanceof UserFolder) {
                            ((UserFolder) source).removeItem(info);
                            ((UserFolder) source).removeItemView(mutiSelectInfo.cell, true);
                        }
                        if (folderInfo.contains(info)) {
                            BaseApp.getWorkerHandler().post(new FolderItemSkipTask(this, info));
                            continue;
                        }
                        folderInfo.add(info);
                        BaseApp.getWorkerHandler().post(new FolderItemTask2(this, info, folderInfo));
                        messageTotal = AppIdentifiers.hasAppMessages(info)
                                ? AppIdentifiers.getAppMessageCount(info) + messageTotal : messageTotal;
                    }
                }
            }
            // The target app, if it was removed, is added last unless the folder already holds it.
            if (!app.keepInPlace && !folderInfo.contains(app)) {
                BaseApp.getWorkerHandler().post(new FolderItemTask3(this, app, folderInfo));
                if (AppIdentifiers.hasAppMessages(app)) {
                    messageTotal = AppIdentifiers.getAppMessageCount(app) + messageTotal;
                }
                folderInfo.add(app);
            }
            final FolderIcon newFolder = FolderIcon.fromXml(launcher, layout, folderInfo);
            if (hideFolderTitle) {
                newFolder.setText("");
            }
            if (messageTotal != 0) {
                newFolder.setMessageCount(messageTotal);
            }
            newFolder.setOnLongClickListener(launcher);
            layout.addView(newFolder);
            layout.onDropChild(newFolder, new int[] {lp.cellX, lp.cellY});
            if (dropHighlight != null) {
                dropHighlight.clearVacantCells();
                dropHighlight = null;
            }
        }
    }

    public final void enableTouch() {
        touchLocked = false;
        scrollEnabled = true;
    }

    /**
     * Also stops edge scrolling through scrollLeft and scrollRight.
     */
    public final void disableTouch() {
        touchLocked = true;
        scrollEnabled = false;
    }

    public final void clearCurrentDrawingCache() {
        final ViewGroup layout = getTargetCellLayout();
        final int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = layout.getChildAt(i);
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        }
    }

    public final boolean isCurrentScreenBusy() {
        return ((CellLayout) getChildAt(currentScreen)).isBusy();
    }

    @Override
    public final boolean canAcceptItem(int action, Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        return item.spanX <= 1 && item.spanY <= 1;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Collects the views tagged with applications or folders; each one is cast to TextView.
     */
    public final ArrayList getIconViews() {
        ArrayList list = new ArrayList();
        int screenCount = getChildCount();
        for (int i = 0; i < screenCount; ++i) {
            CellLayout ml = (CellLayout) getChildAt(i);
            int childCount = ml.getChildCount();
            for (int i2 = 0; i2 < childCount; ++i2) {
                View child = ml.getChildAt(i2);
                Object info = child.getTag();
                if (info instanceof ApplicationInfo || info instanceof FolderInfo) {
                    list.add((TextView) child);
                }
            }
        }
        return list;
    }

    public final void setHideFolderTitle(boolean enable) {
        hideFolderTitle = enable;
    }

    public final void setIconTextColor(int color) {
        int screenCount = getChildCount();
        for (int i5 = 0; i5 < screenCount; ++i5) {
            CellLayout ml = (CellLayout) getChildAt(i5);
            int childCount = ml.getChildCount();
            for (int i2 = 0; i2 < childCount; ++i2) {
                View child = ml.getChildAt(i2);
                Object info = child.getTag();
                if (info instanceof ApplicationInfo || info instanceof UserFolderInfo) {
                    ((BubbleTextView) child).setTextColor(color);
                }
            }
        }
    }

    /**
     * The size is divided by density before setTextSize, which takes scaled units: 18 px at
     * density 1.5 gives 12.
     */
    public final void setIconTextSize(float f) {
        final int n = getChildCount();
        for (int i = 0; i < n; ++i) {
            CellLayout ml = (CellLayout) getChildAt(i);
            int childCount = ml.getChildCount();
            for (int i2 = 0; i2 < childCount; ++i2) {
                View child = ml.getChildAt(i2);
                Object info = child.getTag();
                if (info instanceof ApplicationInfo || info instanceof UserFolderInfo) {
                    ((BubbleTextView) child).setTextSize(f / DisplayConfig.density);
                }
            }
        }
    }

    /**
     * Refreshes switcher widgets placed directly on a screen or as the first child of a
     * QQWidgetHost.
     */
    public final void refreshSwitcherWidgets() {
        final int screenCount = getChildCount();
        for (int i = 0; i < screenCount; ++i) {
            CellLayout ml = (CellLayout) getChildAt(i);
            int childCount = ml.getChildCount();
            for (int i2 = 0; i2 < childCount; ++i2) {
                View child = ml.getChildAt(i2);
                if (child instanceof SwitcherWidget) {
                    ((SwitcherWidget) child).refresh();
                } else if (child instanceof QQWidgetHost
                        && ((QQWidgetHost) child).getChildAt(0) instanceof SwitcherWidget) {
                    ((SwitcherWidget) ((QQWidgetHost) child).getChildAt(0)).refresh();
                }
            }
        }
    }

    public final List getSwitcherWidgets() {
        int screenCount = getChildCount();
        List list = new ArrayList();
        for (int i = 0; i < screenCount; ++i) {
            CellLayout ml = (CellLayout) getChildAt(i);
            int childCount = ml.getChildCount();
            for (int i2 = 0; i2 < childCount; ++i2) {
                View child = ml.getChildAt(i2);
                if (child instanceof SwitcherWidget) {
                    list.add((SwitcherWidget) child);
                } else if (child instanceof QQWidgetHost
                        && ((QQWidgetHost) child).getChildAt(0) instanceof SwitcherWidget) {
                    list.add((SwitcherWidget) ((QQWidgetHost) child).getChildAt(0));
                }
            }
        }
        return list;
    }
}
