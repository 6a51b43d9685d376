/*
 * Shows a full-screen help overlay for the launcher's desktop, app drawer, edit mode or screen
 * manager, chosen by mode, with help pages supplied by a HelperAdapter through a ViewFlow. Each
 * draw rebuilds an off-screen translucent black bitmap, clears a circle or rectangle over the item
 * the current page explains, and then draws the pages above it. The cleared shapes use positions
 * that locateTargets measures from the adapter's views. Which page explains which item depends on
 * how many help items are still pending, read from HomeSettings boolean keys that default to true;
 * dismissHelp writes false for the pages that markPagesShown recorded as reached. Callers set the
 * launcher, adapter and mode, then call refresh to attach the adapter and show the overlay.
 */
package com.tencent.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.launcher.DragLayer;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.ViewFlow;
import com.tencent.launcher.TouchInterceptor;
import com.tencent.launcher.HelperCallback;
import com.tencent.launcher.ScaleEvent;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.qqlauncher.R;

/**
 * As a HelperCallback it hands itself out through getHelperView and takes scale gestures through
 * onScaleBegin and onPinchIn, which lets a pinch on the last desktop page leave the help.
 */
public class DesktopHelper extends RelativeLayout implements HelperCallback {
    private ViewFlow viewFlow;
    private TextView exitRightView;
    private TextView exitLeftView;
    private Launcher launcher;
    /**
     * Package-visible so the static helpers can read it. Every place that needs a target view
     * casts it to HelperAdapter, so any other BaseAdapter subclass would throw ClassCastException
     * there.
     */
    BaseAdapter adapter;
    /**
     * Position of the visible page in the ViewFlow, compared against page positions by the hint,
     * mask, menu and touch logic. This class never writes it after initialising it to 0, so it has
     * to be kept in step from outside.
     */
    public int currentIndex = 0;
    /**
     * Set cumulatively by markPagesShown, so reaching page two also marks page one. dismissHelp
     * checks thirdGuideShown first, then secondGuideShown, then firstGuideShown to choose which
     * keys to clear.
     */
    public boolean firstGuideShown = false;
    public boolean secondGuideShown = false;
    public boolean thirdGuideShown = false;
    // 0: desktop, 1: drawer, 2: edit mode, 3: screen manager
    int mode;

    /**
     * Screen coordinates of the circle centres cleared in the mask. A value of -1 means
     * locateTargets has not measured that view yet.
     */
    public float searchItemX = -1;
    public float searchItemY = -1;
    public float orderItemX = -1;
    public float orderItemY = -1;
    /**
     * Computed with integer division before widening to float. On a 720 by 1280 screen this gives
     * 720 / 2 - 1 = 359 and 1280 / 3 - 36 = 390, and locateTargets replaces both once the
     * default-screen view is measured.
     */
    public float defaultScreenX = DisplayConfig.screenWidth / 2 - 1;
    public float defaultScreenY = DisplayConfig.screenHeight / 3 - 36;
    public float specialEffectX = -1;
    public float specialEffectY = -1;
    public float secondItemX = -1;
    public float secondItemY = -1;
    /**
     * One radius shared by the search, order, second-item and special-effect holes. The last
     * measurement made by locateTargets wins.
     */
    public float circleRadius = 0f;
    /**
     * Kept apart from circleRadius because the screen-manager hole is sized from a different view.
     */
    public float defaultScreenRadius = -1;
    private Context context;
    /**
     * Used only by resetMask, with CLEAR mode, to wipe the mask bitmap before the dark overlay is
     * painted again.
     */
    private Paint clearPaint = new Paint();
    /**
     * Draws into maskBitmap. dispatchDraw copies that bitmap onto the real canvas, so every
     * punched hole persists until the next resetMask.
     */
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    /**
     * Filled with translucent black in the constructor and painted over the whole mask on every
     * reset.
     */
    private Paint overlayPaint;
    /**
     * Reused for each hole. Its transfer mode is set just before a shape is drawn and set back to
     * null right after.
     */
    private Paint maskPaint;
    private TouchInterceptor touchInterceptor;

    /**
     * Static fields, so they are evaluated once when the class initialises, from whatever
     * DisplayConfig holds at that moment. At 720 by 1280 the rectangle spans x 245 to 474, and y
     * from 25 (the fixed top used by isInDrawerArea and dispatchDraw) to 421.
     */
    public final static float drawerLeft = DisplayConfig.screenWidth / 3 + 5;
    public final static float drawerRight = DisplayConfig.screenWidth * 2 / 3 - 6;
    public final static float drawerBottom = DisplayConfig.screenHeight / 3 - 5;
    /**
     * Static, so it is shared across instances. onInterceptTouchEvent sets it on a touch in the
     * drawer rectangle, and this class never sets it back to false.
     */
    public static boolean drawerTouched = false;
    /**
     * Set to true by locateTargets once the matching position has been measured.
     */
    boolean ch3Ready = false;
    boolean searchReady = false;
    boolean orderReady = false;
    boolean defaultScreenReady = false;
    boolean specialEffectReady = false;
    private DragLayer dragLayer;
    /**
     * Multiplying the natural log of a pinch scale by this gives how many 1.25x steps the scale
     * spans; onPinchIn rounds that to an integer.
     */
    private static final double inverseLogScale = 1d / Math.log(1.25);

    public final void setDragLayer(DragLayer dragLayer2) {
        this.dragLayer = dragLayer2;
    }

    /**
     * Shows one indicator dot per page, for up to three pages, and lights only the dot at index.
     */
    static void updateIndicators(DesktopHelper helper, int index) {
        ImageView firstIndicator = (ImageView) helper.findViewById(R.id.deskptop_helper_indicator_1);
        ImageView secondIndicator = (ImageView) helper.findViewById(R.id.deskptop_helper_indicator_2);
        ImageView thirdIndicator = (ImageView) helper.findViewById(R.id.deskptop_helper_indicator_3);
        // A page count of 0 or more than 3 leaves the dots' visibility as it was.
        if (helper.adapter.getCount() > 0) {
            switch (helper.adapter.getCount()) {
                case 1:
                    firstIndicator.setVisibility(View.GONE);
                    secondIndicator.setVisibility(View.GONE);
                    thirdIndicator.setVisibility(View.GONE);
                    break;
                case 2:
                    firstIndicator.setVisibility(View.VISIBLE);
                    secondIndicator.setVisibility(View.VISIBLE);
                    thirdIndicator.setVisibility(View.GONE);
                    break;
                case 3:
                    firstIndicator.setVisibility(View.VISIBLE);
                    secondIndicator.setVisibility(View.VISIBLE);
                    thirdIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Every visible dot is turned off first, so exactly one is lit afterwards when index is 0
        // to 2. Any other index leaves them all off.
        if (firstIndicator.getVisibility() == View.VISIBLE) {
            firstIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_off));
        }
        if (secondIndicator.getVisibility() == View.VISIBLE) {
            secondIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_off));
        }
        if (thirdIndicator.getVisibility() == View.VISIBLE) {
            thirdIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_off));
        }
        // The chosen dot's image is set even when the dot is GONE, which has no visible effect.
        switch (index) {
            case 0:
                firstIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_on));
                break;
            case 1:
                secondIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_on));
                break;
            case 2:
                thirdIndicator.setImageDrawable(helper.getResources().getDrawable(R.drawable.guid_on));
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the current mode still has an item to cut out of the mask. Mode 1 counts if
     * either the search or the order item is pending, mode 3 always counts, and unknown modes
     * never do.
     */
    static boolean hasMaskTarget(DesktopHelper helper) {
        boolean result = false;
        switch (helper.mode) {
            case 0:
                if (HomeSettings.getInstance().getBoolean("desktop_help_ch3", true)) {
                    result = true;
                }
                break;
            case 1: {
                boolean search = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                boolean order = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                if (!search && !order) {
                    break;
                }
                result = true;
                break;
            }
            case 2:
                if (HomeSettings.getInstance().getBoolean("edit_model_help_special_effect", true)) {
                    result = true;
                }
                break;
            case 3:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Hides the pointer hint on the current page's target, using the same page-to-item mapping as
     * showTargetHints.
     */
    static void hideTargetHints(DesktopHelper helper) {
        if (helper.adapter != null) {
            HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
            switch (helper.mode) {
                // The desktop has a single target, so its hint is hidden whatever page is showing.
                case 0:
                    helperAdapter.hideSecondItemHint();
                    break;
                case 1: {
                    boolean search = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                    boolean order = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                    // In the drawer the uninstall page comes first when it is still present. With
                    // 2 pages, a lone pending search or order item therefore sits at index 1. If
                    // both are pending, the uninstall page is gone, so search is at 0 and order at
                    // 1. With 3 pages, search is at 1 and order at 2.
                    switch (helperAdapter.getCount()) {
                        case 2:
                            if (search && !order && helper.currentIndex == 1) {
                                helperAdapter.hideSearchHint();
                                break;
                            }
                            if (!search && order && helper.currentIndex == 1) {
                                helperAdapter.hideOrderHint();
                                break;
                            }
                            if (search && order) {
                                if (helper.currentIndex == 0) {
                                    helperAdapter.hideSearchHint();
                                }
                                if (helper.currentIndex == 1) {
                                    helperAdapter.hideOrderHint();
                                }
                            }
                            break;
                        // All three drawer items are pending here, so index 0, the uninstall page,
                        // has no hint to hide.
                        case 3:
                            if (helper.currentIndex == 1) {
                                helperAdapter.hideSearchHint();
                            }
                            if (helper.currentIndex == 2) {
                                helperAdapter.hideOrderHint();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 2:
                    helperAdapter.hideSpecialEffectHint();
                    break;
                // The screen manager uses only two hints, default screen at index 0 and screen
                // position at index 1. With a single page, no hint is touched.
                case 3:
                    if (helperAdapter.getCount() == 2) {
                        if (helper.currentIndex == 0) {
                            helperAdapter.hideDefaultScreenHint();
                        }
                        if (helper.currentIndex == 1) {
                            helperAdapter.hideScreenPositionHint();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Records the on-screen centre and radius of the item each help page highlights.
    static void locateTargets(DesktopHelper helper) {
        // Each case measures only when its HomeSettings key is still pending and the adapter
        // supplies a view. Otherwise the earlier values stay as they were: -1, or the field
        // defaults for the default screen.
        switch (helper.mode) {
            case 0:
                if (HomeSettings.getInstance().getBoolean("desktop_help_ch3", true)) {
                    HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
                    if (helperAdapter != null) {
                        View view = helperAdapter.getSecondItemView();
                        if (view != null) {
                            String debugText = "mSecondItem : " + view.getScrollX() + " " + view.getScrollY();
                            int[] location = new int[2];
                            // Fills location with the view's top-left corner in screen
                            // coordinates, which matches the full-screen mask bitmap.
                            view.getLocationOnScreen(location);
                            // Top padding of the decor view's first child. Half of it is added to
                            // the vertical position here, but the screen-manager case subtracts a
                            // third of it instead.
                            float paddingTop = ((ViewGroup) Launcher.getLauncher().getWindow().getDecorView())
                                    .getChildAt(0).getPaddingTop();
                            // The horizontal centre is the left edge plus half the height, using
                            // integer halving. For a view at (100, 200) with height 61, 61 / 2 =
                            // 30 gives x = 130.5. With a padding of 50, y = 25 + 200 + 1.8 =
                            // 226.8, and the radius is 30 - 1 = 29.
                            helper.secondItemX = location[0] + view.getHeight() / 2 + 0.5F;
                            helper.secondItemY = paddingTop / 2.0F + location[1] + 1.8F;
                            // Fixed pixel nudges, applied in this order, for a device model
                            // string, for DisplayConfig.needsExtraOffset, and for 720 or 800 by
                            // 1280 screens. These can add up to 11 pixels.
                            if ("M9".equalsIgnoreCase(DisplayConfig.deviceModel)) {
                                helper.secondItemY += 5.0F;
                            }
                            if (DisplayConfig.needsExtraOffset()) {
                                helper.secondItemY += 3.0F;
                            }
                            if (DisplayConfig.screenHeight == 1280
                                    && (DisplayConfig.screenWidth == 720 || DisplayConfig.screenWidth == 800)) {
                                helper.secondItemY += 3.0F;
                            }
                            helper.circleRadius = view.getHeight() / 2 - 1.0F;
                            helper.ch3Ready = true;
                        }
                    }
                }
                break;
            case 1: {
                boolean search = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                boolean order = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                // The search and order blocks both run when both items are pending. The order
                // block comes second, so circleRadius ends up sized from the order view, and that
                // radius is also used for the search hole.
                if (search) {
                    HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
                    if (helperAdapter != null) {
                        View view = helperAdapter.getSearchView();
                        if (view != null) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            float paddingTop = ((ViewGroup) Launcher.getLauncher().getWindow().getDecorView())
                                    .getChildAt(0).getPaddingTop();
                            // The search position uses only the device-model nudge, not the
                            // extra-offset or 1280-height corrections that the order and
                            // second-item positions get.
                            helper.searchItemX = location[0] + view.getHeight() / 2 + 0.5F;
                            helper.searchItemY = paddingTop / 2.0F + location[1] + 1.8F;
                            if ("M9".equalsIgnoreCase(DisplayConfig.deviceModel)) {
                                helper.searchItemY += 5.0F;
                            }
                            helper.circleRadius = view.getHeight() / 2 - 1.0F;
                            helper.searchReady = true;
                        }
                    }
                }
                if (order) {
                    HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
                    if (helperAdapter != null) {
                        View view = helperAdapter.getOrderView();
                        if (view != null) {
                            String debugText = "mSecondItem : " + view.getScrollX() + " " + view.getScrollY();
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            float paddingTop = ((ViewGroup) Launcher.getLauncher().getWindow().getDecorView())
                                    .getChildAt(0).getPaddingTop();
                            helper.orderItemX = location[0] + view.getHeight() / 2 + 0.5F;
                            helper.orderItemY = paddingTop / 2.0F + location[1] + 1.8F;
                            if ("M9".equalsIgnoreCase(DisplayConfig.deviceModel)) {
                                helper.orderItemY += 5.0F;
                            }
                            if (DisplayConfig.needsExtraOffset()) {
                                helper.orderItemY += 3.0F;
                            }
                            if (DisplayConfig.screenHeight == 1280
                                    && (DisplayConfig.screenWidth == 720 || DisplayConfig.screenWidth == 800)) {
                                helper.orderItemY += 3.0F;
                            }
                            helper.circleRadius = view.getHeight() / 2 - 1.0F;
                            helper.orderReady = true;
                        }
                    }
                }
                break;
            }
            case 2:
                if (HomeSettings.getInstance().getBoolean("edit_model_help_special_effect", true)) {
                    HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
                    if (helperAdapter != null) {
                        View view = helperAdapter.getSpecialEffectView();
                        if (view != null) {
                            String debugText = "mSecondItem : " + view.getScrollX() + " " + view.getScrollY();
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            // Unlike the other cases, the vertical centre here is the top edge
                            // plus half the view height, with no decor padding added.
                            helper.specialEffectX = location[0] + view.getHeight() / 2 + 0.5F;
                            helper.specialEffectY = location[1] + view.getHeight() / 2 + 0.5F;
                            if ("M9".equalsIgnoreCase(DisplayConfig.deviceModel)) {
                                helper.specialEffectY += 5.0F;
                            }
                            helper.circleRadius = view.getHeight() / 2 - 1.0F;
                            helper.specialEffectReady = true;
                        }
                    }
                }
                break;
            case 3:
                if (HomeSettings.getInstance().getBoolean("screen_managerment_set_default_screen", true)) {
                    HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
                    if (helperAdapter != null) {
                        View view = helperAdapter.getDefaultScreenView();
                        if (view != null) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            float paddingTop = ((ViewGroup) Launcher.getLauncher().getWindow().getDecorView())
                                    .getChildAt(0).getPaddingTop();
                            // Only this case writes defaultScreenRadius and the default-screen
                            // coordinates. A third of the decor padding is subtracted from the top
                            // edge rather than half of it being added.
                            helper.defaultScreenX = location[0] + view.getHeight() / 2 + 0.5F;
                            helper.defaultScreenY = location[1] - paddingTop / 3.0F + 1.8F;
                            if ("M9".equalsIgnoreCase(DisplayConfig.deviceModel)) {
                                helper.defaultScreenY += 5.0F;
                            }
                            if (DisplayConfig.screenHeight == 1280
                                    && (DisplayConfig.screenWidth == 720 || DisplayConfig.screenWidth == 800)) {
                                helper.defaultScreenY += 3.0F;
                            }
                            helper.defaultScreenRadius = view.getHeight() / 2 - 1.0F;
                            helper.defaultScreenReady = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pointer hint on the current page's target. The branches match hideTargetHints case
     * for case, so one can undo the other.
     */
    static void showTargetHints(DesktopHelper helper) {
        if (helper.adapter != null) {
            HelperAdapter helperAdapter = (HelperAdapter) helper.adapter;
            switch (helper.mode) {
                case 0:
                    helperAdapter.showSecondItemHint();
                    break;
                case 1: {
                    boolean search = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                    boolean order = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                    switch (helperAdapter.getCount()) {
                        case 2:
                            if (search && !order && helper.currentIndex == 1) {
                                helperAdapter.showSearchHint();
                                break;
                            }
                            if (!search && order && helper.currentIndex == 1) {
                                helperAdapter.showOrderHint();
                                break;
                            }
                            if (search && order) {
                                if (helper.currentIndex == 0) {
                                    helperAdapter.showSearchHint();
                                }
                                if (helper.currentIndex == 1) {
                                    helperAdapter.showOrderHint();
                                }
                            }
                            break;
                        case 3:
                            if (helper.currentIndex == 1) {
                                helperAdapter.showSearchHint();
                            }
                            if (helper.currentIndex == 2) {
                                helperAdapter.showOrderHint();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 2:
                    helperAdapter.showSpecialEffectHint();
                    break;
                case 3:
                    if (helperAdapter.getCount() == 2) {
                        if (helper.currentIndex == 0) {
                            helperAdapter.showDefaultScreenHint();
                        }
                        if (helper.currentIndex == 1) {
                            helperAdapter.showScreenPositionHint();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the mask once, at full screen size, and fills it with the dark overlay before
     * anything has been measured.
     */
    public DesktopHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.maskPaint = new Paint();

        this.maskCanvas = new Canvas();

        // The interceptor is consulted first on every intercepted touch in onInterceptTouchEvent.
        this.touchInterceptor = new TouchInterceptor(this);
        // The colour is black with alpha 0xcc, so content under the overlay stays partly visible
        // except where a hole is punched.
        if (this.overlayPaint == null) {
            this.overlayPaint = new Paint();
            this.overlayPaint.setColor(0xcc000000);
        }
        // ARGB_4444 keeps the full-screen bitmap small. If allocation throws OutOfMemoryError,
        // maskBitmap stays null and dispatchDraw skips drawing it.
        try {
            this.maskBitmap = Bitmap.createBitmap(DisplayConfig.screenWidth, DisplayConfig.screenHeight,
                    Bitmap.Config.ARGB_4444);
            this.maskCanvas.setBitmap(this.maskBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // 一定要先设好Bitmap 否则是不会绘制的
        this.maskCanvas.drawRect(0, 0, DisplayConfig.screenWidth, DisplayConfig.screenHeight, this.overlayPaint);

    }

    /**
     * The layout must contain the ViewFlow and both exit views with these ids, since their
     * listeners are attached without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewFlow = (ViewFlow) findViewById(R.id.desktop_helper_viewflow);
        exitRightView = (TextView) findViewById(R.id.desktop_helper_exit_right);
        exitLeftView = (TextView) findViewById(R.id.desktop_helper_exit_left);
        // Four page-switch listeners and two exit click listeners are attached, each holding a
        // reference back to this helper.
        viewFlow.addListener(new FirstPageSwitchListener(this));
        viewFlow.addListener(new SecondPageSwitchListener(this));
        viewFlow.addListener(new ThirdPageSwitchListener(this));
        viewFlow.addListener(new FourthPageSwitchListener(this));
        exitRightView.setOnClickListener(new ExitRightClickListener(this));
        exitLeftView.setOnClickListener(new ExitLeftClickListener(this));
    }


    /**
     * Chooses which exit button, left or right, is visible for page index. Only the drawer (when
     * search is pending) and edit mode (when special effect is pending and multi-select is off)
     * are handled; other modes keep the current buttons.
     */
    public final void onPageChanged(int index) {
        boolean drawer = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
        boolean desktop = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
        boolean edit = HomeSettings.getInstance().getBoolean("edit_model_help_special_effect", true);
        int count = 0;

        switch (mode) {
            case 1:
                if (drawer == true) {
                    count = adapter.getCount();
                    // With 2 drawer pages and order pending, page 0 shows the left exit and page 1
                    // the right one. Without order pending, the sides swap. With 3 pages, only
                    // index 1 gets the left exit.
                    switch (count) {
                        case 1:
                            if (desktop == false) {
                                showLeftExit();
                            } else {
                                showRightExit();
                            }
                            break;
                        case 2:
                            if (desktop == true) {
                                if (index == 0) {
                                    showLeftExit();
                                } else {
                                    showRightExit();
                                }
                            } else if (index != 0) {
                                showLeftExit();
                            } else {
                                showRightExit();
                            }
                            break;
                        case 3:
                            if (index == 1) {
                                showLeftExit();
                            } else {
                                showRightExit();
                            }
                            break;
                    }
                }
                break;
            case 2:
                // In edit mode a single page always gets the left exit. With 2 or 3 pages, the
                // first page gets the left exit and every later page the right one.
                if (edit == true && launcher.isInMutiselMode() == false) {
                    count = adapter.getCount();
                    switch (count) {
                        case 1:
                            showLeftExit();
                            break;
                        case 2:
                        case 3:
                            if (index == 0) {
                                showLeftExit();
                            } else {
                                showRightExit();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Moves only between VISIBLE and INVISIBLE, so an exit view that is GONE stays GONE. Null
     * views are skipped.
     */
    private void showLeftExit() {
        if (exitLeftView != null) {
            if (exitLeftView.getVisibility() == View.INVISIBLE) {
                exitLeftView.setVisibility(View.VISIBLE);
            }
        }
        if (exitRightView != null) {
            if (exitRightView.getVisibility() == View.VISIBLE) {
                exitRightView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Mirror of showLeftExit that hides the left exit and reveals the right one, under the same
     * VISIBLE and INVISIBLE rule.
     */
    private void showRightExit() {
        if (exitLeftView != null) {
            if (exitLeftView.getVisibility() == View.VISIBLE) {
                exitLeftView.setVisibility(View.INVISIBLE);
            }
        }
        if (exitRightView != null) {
            if (exitRightView.getVisibility() == View.INVISIBLE) {
                exitRightView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the launcher's imitated menu so it appears only alongside the page that
     * refers to it. The desktop case depends on desktop_help_ch3 and the drawer case on
     * desktop_help_order.
     */
    public final void updateImitatedMenu(int index) {
        boolean desktopHelp = HomeSettings.getInstance().getBoolean("desktop_help_ch3", true);
        boolean drawerHelp = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
        switch (mode) {
            case 0:
                if (desktopHelp == true) {
                    switch (adapter.getCount()) {
                        case 1:
                            launcher.showDesktopImitatedMenu(0);
                            break;
                        case 2:
                        case 3:
                            // On the desktop the menu goes with the first page. With 2 or 3 pages
                            // it is shown at index 0 and hidden on later pages.
                            if (index == 0) {
                                launcher.showDesktopImitatedMenu(0);
                            } else {
                                launcher.HidDesktopImitatedMenu();
                            }
                            break;
                    }
                }
                break;
            case 1:
                if (drawerHelp == true) {
                    switch (adapter.getCount()) {
                        case 1:
                            launcher.showDesktopImitatedMenu(1);
                            break;
                        case 2:
                        case 3:
                            // In the drawer the menu goes with the last page. With 3 pages it
                            // shows only at index 2 and is hidden at 0 and 1.
                            if (index == adapter.getCount() - 1) {
                                launcher.showDesktopImitatedMenu(1);
                            } else {
                                launcher.HidDesktopImitatedMenu();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Records the furthest page reached. Each page count sets every flag up to index, so with 3
     * pages index 1 sets the first and second flags. An index outside the page range changes
     * nothing, and a single page always marks the first flag.
     */
    public final void markPagesShown(int index) {
        switch (adapter.getCount()) {
            case 1:
                this.firstGuideShown = true;
                break;
            case 2:
                if (index == 0) {
                    this.firstGuideShown = true;
                } else if (index == 1) {
                    this.firstGuideShown = true;
                    this.secondGuideShown = true;
                }
                break;
            case 3:
                if (index == 0) {
                    this.firstGuideShown = true;
                } else if (index == 1) {
                    this.firstGuideShown = true;
                    this.secondGuideShown = true;
                } else if (index == 2) {
                    this.firstGuideShown = true;
                    this.secondGuideShown = true;
                    this.thirdGuideShown = true;
                }
                break;
        }
    }

    /**
     * Leaves the help system, hides the overlay and clears the HomeSettings keys of the pages the
     * user reached, so those pages are not offered again.
     */
    public final void dismissHelp() {
		Launcher.mIsInHelpSystem = false;
        // These pending flags are read before any key is cleared below, so they describe which
        // items the pages covered when the help opened. Unknown modes treat all three as pending.
        boolean firstItem = false;
        boolean second = false;
        boolean third = false;
        switch (this.mode) {
            case 0:
                firstItem = HomeSettings.getInstance().getBoolean("desktop_help_ch3", true);
                second = HomeSettings.getInstance().getBoolean("desktop_help_ch1", true);
                third = HomeSettings.getInstance().getBoolean("desktop_help_ch2", true);
                break;
            case 1:
                firstItem = HomeSettings.getInstance().getBoolean("drawer_help_uninstall", true);
                second = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                third = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                break;
            case 2:
                firstItem = HomeSettings.getInstance().getBoolean("edit_model_help_special_effect", true);
                second = HomeSettings.getInstance().getBoolean("edit_model_help_icon_edit", true);
                third = HomeSettings.getInstance().getBoolean("edit_model_help_resize_widget", true);
                break;
            case 3:
                firstItem = HomeSettings.getInstance().getBoolean("screen_managerment_set_default_screen", true);
                second = HomeSettings.getInstance().getBoolean("screen_managerment_set_screen_position", true);
                third = false;
                break;
            default:
                firstItem = true;
                second = true;
                third = true;
                break;
        }

        // Uses INVISIBLE, unlike hide, which uses GONE.
        if (this.getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
        // The imitated menu exists only for the desktop and drawer modes, so it is removed only in
        // those two.
        if (launcher != null) {
            if (mode == 0 || mode == 1) {
                launcher.removeImitatedMenu();
            }
            launcher.hidDesktopHelpEntry();
        }

        // Reaching the third page clears all three keys of the mode. The screen manager has no
        // third item, so it has no case here.
        if (thirdGuideShown == true) {
            switch (mode) {
                case 0:
                    HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
                    HomeSettings.getInstance().putBoolean("desktop_help_ch2", false);
                    HomeSettings.getInstance().putBoolean("desktop_help_ch3", false);
                    break;
                case 1:
                    HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);
                    HomeSettings.getInstance().putBoolean("drawer_help_search", false);
                    HomeSettings.getInstance().putBoolean("desktop_help_order", false);
                    break;
                case 2:
                    HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
                    HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
                    HomeSettings.getInstance().putBoolean("edit_model_help_resize_widget", false);
                    break;
            }
        } else if (secondGuideShown == true) {
            // With a single page, this branch clears the key of the mode's third item.
            switch (adapter.getCount()) {
                case 1:
                    switch (mode) {
                        case 0:
                            HomeSettings.getInstance().putBoolean("desktop_help_ch2", false);
                            break;
                        case 1:
                            HomeSettings.getInstance().putBoolean("desktop_help_order", false);
                            break;
                        case 2:
                            HomeSettings.getInstance().putBoolean("edit_model_help_resize_widget", false);
                            break;
                    }
                    break;
                case 2:
                    if (firstItem == true && second == true) {
                        switch (mode) {
                            case 0:
                                HomeSettings.getInstance().putBoolean("desktop_help_ch3", false);
                                HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
                                break;
                            case 1:
                                HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);
                                HomeSettings.getInstance().putBoolean("drawer_help_search", false);
                                break;
                            case 2:
                                HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
                                HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
                                break;
                            case 3:
                                HomeSettings.getInstance().putBoolean("screen_managerment_set_default_screen", false);
                                HomeSettings.getInstance().putBoolean("screen_managerment_set_screen_position", false);
                                break;
                        }
                        break;
                    } else if (firstItem == true && third == true) {
                        switch (mode) {
                            case 0:
                                HomeSettings.getInstance().putBoolean("desktop_help_ch3", false);
                                HomeSettings.getInstance().putBoolean("desktop_help_ch2", false);
                                break;
                            case 1:
                                HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);
                                HomeSettings.getInstance().putBoolean("desktop_help_order", false);
                                break;
                            case 2:
                                HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
                                HomeSettings.getInstance().putBoolean("edit_model_help_resize_widget", false);
                                break;
                        }
                        break;
                    } else if (second == true && third == true) {
                        switch (mode) {
                            case 0:
                                HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
                                HomeSettings.getInstance().putBoolean("desktop_help_ch2", false);
                                break;
                            case 1:
                                HomeSettings.getInstance().putBoolean("drawer_help_search", false);
                                HomeSettings.getInstance().putBoolean("desktop_help_order", false);
                                break;
                            case 2:
                                // 图标编辑 缩放
                                HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
                                HomeSettings.getInstance().putBoolean("edit_model_help_resize_widget", false);
                                break;
                        }
                        break;
                    }
                    break;
                // With 3 pages only the first two have been reached, so the first two keys are
                // cleared and the third stays pending. In the drawer and edit modes, the right
                // exit is also shown.
                case 3:
                    switch (mode) {
                        case 0:
                            HomeSettings.getInstance().putBoolean("desktop_help_ch3", false);
                            HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
                            break;
                        case 1:
                            HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);
                            HomeSettings.getInstance().putBoolean("drawer_help_search", false);
                            showRightExit();
                            break;
                        case 2:
                            HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
                            HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
                            showRightExit();
                            break;
                    }
                    break;
            }
        } else if (firstGuideShown == true) {
            if (firstItem == true && launcher.isInMutiselMode() == false) {
                switch (mode) {
                    case 0:
                        HomeSettings.getInstance().putBoolean("desktop_help_ch3", false);
                        break;
                    case 1:
                        HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);
                        break;
                    case 2:
                        HomeSettings.getInstance().putBoolean("edit_model_help_special_effect", false);
                        showRightExit();
                        break;
                    case 3:
                        HomeSettings.getInstance().putBoolean("screen_managerment_set_default_screen", false);
                        break;
                	}
            } else if (second == true && launcher.isInMutiselMode() == false) {
                switch (mode) {
                    case 0:
                        HomeSettings.getInstance().putBoolean("desktop_help_ch1", false);
                        break;
                    case 1:
                        HomeSettings.getInstance().putBoolean("drawer_help_search", false);
                        showRightExit();
                        break;
                    case 2:
                        HomeSettings.getInstance().putBoolean("edit_model_help_icon_edit", false);
                        break;
                    case 3:
                        HomeSettings.getInstance().putBoolean("screen_managerment_set_screen_position", false);
                        break;
                }
            } else if (third == true) {
                switch (mode) {
                    case 0:
                        HomeSettings.getInstance().putBoolean("desktop_help_ch2", false);
                        break;
                    case 1:
                        HomeSettings.getInstance().putBoolean("desktop_help_order", false);
                        break;
                    case 2:
                        HomeSettings.getInstance().putBoolean("edit_model_help_resize_widget", false);
                        break;
                }
            }
        }
    }

    /**
     * Takes over touches on the drawer rectangle while the screen-position page is showing, so
     * that this view's onTouchEvent receives the rest of the gesture. All other touches go through
     * RelativeLayout's normal handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When the interceptor reports that it handled the event, returning false keeps this
        // layout from claiming the gesture.
        if (touchInterceptor.handleTouchEvent(e)) {
            return false;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (mode == 3) {
            boolean second = HomeSettings.getInstance().getBoolean("screen_managerment_set_screen_position", true);
            if (second == true) {
                // The screen-position page is index 1 when two pages exist, or the only page when
                // the default-screen item is done.
                switch (adapter.getCount()) {
                    case 2:
                        if (currentIndex == 1) {
                            if (isInDrawerArea(x, y)) {
                                drawerTouched = true;
                                return true;
                            }
                        }
                        break;
                    case 1:
                        if (isInDrawerArea(x, y)) {
                            drawerTouched = true;
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    /**
     * Hit test against the same rectangle that dispatchDraw clears for the screen-position page.
     * At 720 by 1280, the point (300, 100) is inside and (100, 100) is not.
     */
    private boolean isInDrawerArea(int x, int y) {
        if (mode != 3)
            return false;
        return x >= drawerLeft && x <= drawerRight && y >= 25 && y <= drawerBottom;
    }

    public final void setLauncher(Launcher l) {
        this.launcher = l;
    }

    @Override
    public final Object getHelperView() {
        return this;
    }

    @Override
    public final void onScaleBegin(ScaleEvent event) {
        event.start();
    }

    /**
     * Leaves the help and opens the thumbnail manager when the user pinches in on the last desktop
     * page while desktop_help_ch2 is pending. It returns true only in that case.
     */
    @Override
    public final boolean onPinchIn(ScaleEvent event) {
        // Math.round sends values of -0.5 and above to 0, so the scale must fall below 1.25^-0.5,
        // about 0.894, to count. A scale of 0.8 gives ln 0.8 / ln 1.25 = -1, which counts, while
        // 0.9 rounds to 0 and does not.
        int logVal = (int) Math.round(Math.log(event.getScale()) * inverseLogScale);
        boolean sec = HomeSettings.getInstance().getBoolean("desktop_help_ch2", true);
        if (mode == 0) {
            if (sec == true && adapter.getCount() > 0 && currentIndex == adapter.getCount() - 1
                    && logVal < 0) {
                launcher.showThumbnailManager();
                invalidate();
                dismissHelp();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onGestureEnd() {

    }

    /**
     * Only stores the adapter. Drawing, page changes and touch handling call adapter.getCount()
     * without a null check, so an adapter has to be set before the overlay is drawn or used.
     */
    public final void setAdapter(BaseAdapter baseAdapter) {
        this.adapter = baseAdapter;
    }

    public final void setMode(int mode2) {
        this.mode = mode2;
    }

    /**
     * Attaches the stored adapter to the ViewFlow, moves this view to the front of the drag layer
     * so it covers the launcher, and makes it visible.
     */
    public final void refresh() {
        if (adapter != null) {
            viewFlow.setAdapter(adapter);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (this.dragLayer != null) {
            this.dragLayer.bringChildToFront(this);
        }
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether any help item of the mode is still pending. The screen manager checks only
     * two keys, and an unknown mode always reports true.
     */
    public static boolean hasAnyHelp(int mode) {
        boolean first = false;
        boolean second = false;
        boolean third = false;

        switch (mode) {
            case 0:
                first = HomeSettings.getInstance().getBoolean("desktop_help_ch1", true);
                second = HomeSettings.getInstance().getBoolean("desktop_help_ch2", true);
                third = HomeSettings.getInstance().getBoolean("desktop_help_ch3", true);
                break;
            case 1:
                first = HomeSettings.getInstance().getBoolean("drawer_help_uninstall", true);
                second = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                third = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                break;
            case 2:
                first = HomeSettings.getInstance().getBoolean("edit_model_help_special_effect", true);
                second = HomeSettings.getInstance().getBoolean("edit_model_help_icon_edit", true);
                third = HomeSettings.getInstance().getBoolean("edit_model_help_resize_widget", true);
                break;
            case 3:
                first = HomeSettings.getInstance().getBoolean("screen_managerment_set_default_screen", true);
                second = HomeSettings.getInstance().getBoolean("screen_managerment_set_screen_position", true);
                break;
            default:
                first = true;
                break;
        }
        boolean result = first || second || third;
        return result;
    }

    /**
     * Hides the overlay with GONE and writes no HomeSettings keys, so the same help can be shown
     * again later.
     */
    public final void hide() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the mask to full dark and, if the search view is visible, clears a circle at the
     * measured search position. If the view is missing or not visible, the whole screen stays
     * dimmed.
     */
    private void maskSearchItem() {
        this.resetMask();
        HelperAdapter helperAdapter = (HelperAdapter) adapter;
        if (helperAdapter != null) {
            View targetView = helperAdapter.getSearchView();
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                // DST_IN keeps the destination scaled by the source alpha. With alpha 0, the
                // pixels under the circle become fully transparent, which makes the hole.
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskPaint.setAlpha(0x00);
                this.maskCanvas.drawCircle(searchItemX, searchItemY, circleRadius, this.maskPaint);
                this.maskPaint.setXfermode(null);
            }
        }
    }

    /**
     * CLEAR empties the bitmap first, so holes from an earlier page do not survive, and then the
     * translucent overlay is painted over the whole screen again.
     */
    private void resetMask() {
        // Also drops any transfer mode left on maskPaint, before a mask method sets DST_IN again.
        this.maskPaint.reset();
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.maskCanvas.drawRect(0, 0, DisplayConfig.screenWidth, DisplayConfig.screenHeight, this.clearPaint);
        this.maskCanvas.drawRect(0, 0, DisplayConfig.screenWidth, DisplayConfig.screenHeight, this.overlayPaint);
    }

    /**
     * Same as maskSearchItem, but for the order view at orderItemX and orderItemY, using the
     * shared circleRadius.
     */
    private void maskOrderItem() {
        this.resetMask();
        HelperAdapter helperAdapter = (HelperAdapter) adapter;
        if (helperAdapter != null) {
            View targetView = helperAdapter.getOrderView();
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskPaint.setAlpha(0x00);
                this.maskCanvas.drawCircle(orderItemX, orderItemY, circleRadius, this.maskPaint);
                this.maskPaint.setXfermode(null);
            }
        }
    }

    /**
     * Uses the screen-manager radius, defaultScreenRadius, instead of the shared circleRadius.
     */
    private void maskDefaultScreen() {
        this.resetMask();
        HelperAdapter helperAdapter = (HelperAdapter) adapter;
        if (helperAdapter != null) {
            View targetView = helperAdapter.getDefaultScreenView();
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskPaint.setAlpha(0x00);
                this.maskCanvas.drawCircle(defaultScreenX, defaultScreenY, defaultScreenRadius,
                        this.maskPaint);
                this.maskPaint.setXfermode(null);
            }
        }

    }

    /**
     * Same as maskSearchItem, but for the edit-mode special-effect view at its own centre, using
     * the shared circleRadius.
     */
    private void maskSpecialEffect() {
        this.resetMask();
        HelperAdapter helperAdapter = (HelperAdapter) adapter;
        if (helperAdapter != null) {
            View targetView = helperAdapter.getSpecialEffectView();
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskPaint.setAlpha(0x00);
                this.maskCanvas.drawCircle(specialEffectX, specialEffectY, circleRadius,
                        this.maskPaint);
                this.maskPaint.setXfermode(null);
            }
        }
    }

    /**
     * Same as maskSearchItem, but for the desktop's second item view.
     */
    private void maskSecondItem() {
        this.resetMask();
        HelperAdapter helperAdapter = (HelperAdapter) adapter;
        if (helperAdapter != null) {
            View targetView = helperAdapter.getSecondItemView();
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskPaint.setAlpha(0x00);
                this.maskCanvas.drawCircle(secondItemX, secondItemY, circleRadius, this.maskPaint);
                this.maskPaint.setXfermode(null);
            }
        }
    }

    /**
     * Rebuilds the mask for the current mode and page, copies it onto the canvas, then draws the
     * children. Drawing the children last keeps the help pages and exit buttons above the dimming.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        switch (mode) {
            case 0:
// 给第二个圆形的项目做模板
                boolean ch3Help = HomeSettings.getInstance().getBoolean("desktop_help_ch3", true);
                // Only the first desktop page gets the hole, and only while ch3 is pending. A page
                // count outside 1 to 3 leaves the bitmap as it was last drawn.
                switch (adapter.getCount()) {
                    case 1:
                        if (ch3Help == true) {
                            maskSecondItem();
                        } else {
                            this.resetMask();
                        }
                        break;
                    case 2:
                    case 3:
                        if (ch3Help == true) {
                            if (currentIndex == 0) {
                                maskSecondItem();
                            } else {
                                resetMask();
                            }
                        } else {
                            this.resetMask();
                        }
                        break;
                }// switch page count
                break;

            case 2:
                boolean iconModifyRemove = HomeSettings.getInstance().getBoolean("edit_model_help_special_effect",
                        true);
                // Edit mode follows the desktop pattern: the hole appears only on page 0, or on
                // the single page, while the special-effect key is pending.
                switch (adapter.getCount()) {
                    case 1:
                        if (iconModifyRemove == true) {
                            maskSpecialEffect();
                        } else {
                            resetMask();
                        }
                        break;
                    case 2:
                    case 3:
                        if (iconModifyRemove == true) {
                            if (currentIndex == 0) {
                                maskSpecialEffect();
                            } else {
                                resetMask();
                            }
                        } else
                            resetMask();
                        break;
                }// swtich page count
                break;


            case 1:
                boolean search = HomeSettings.getInstance().getBoolean("drawer_help_search", true);
                boolean anyOrder = HomeSettings.getInstance().getBoolean("desktop_help_order", true);
                // The page mapping matches hideTargetHints. For example, with 3 pages, index 0 is
                // the uninstall page and gets a fully dark mask, index 1 gets the search hole and
                // index 2 the order hole.
                switch (adapter.getCount()) {
                    case 1:// 同时只显示一个帮助项时
                        if (search == true) {
                            maskSearchItem();
                        } else if (anyOrder == true) {
                            maskOrderItem();
                        } else
                            resetMask();
                        break;
                    case 2: // mask 搜索和应用陈列的顺序
                        // If neither item is pending with 2 pages, no branch runs and the previous
                        // mask is kept.
                        if (search == true && anyOrder == true) {
                            if (currentIndex == 0) {
                                maskSearchItem();
                            } else
                                maskOrderItem();
                        } else if (search == true && anyOrder != true) {
                            if (currentIndex == 1) {
                                maskSearchItem();
                            } else
                                resetMask();
                        } else if (search != true && anyOrder == true) {
                            if (currentIndex == 1) {
                                maskOrderItem();
                            } else
                                resetMask();
                        }
                        break;
                    case 3:
                        if (currentIndex == 1) {
                            maskSearchItem();
                        } else if (currentIndex == 2) {
                            maskOrderItem();
                        } else
                            resetMask();
                        break;
                }// switch page count
                break;

            // The default-screen page gets a circle. The screen-position page gets the drawer
            // rectangle, which is drawn in the shared block below because it is not a circle.
            case 3:
                boolean defaultScreen = HomeSettings.getInstance().getBoolean("screen_managerment_set_default_screen",
                        true);
                boolean screenPosition = HomeSettings.getInstance().getBoolean(
                        "screen_managerment_set_screen_position", true);
                boolean maskScreenPosition = false;
                switch (adapter.getCount()) {
                    case 1:
                        if (defaultScreen == true) {
                            maskDefaultScreen();
                        } else if (screenPosition == true) {
                            maskScreenPosition = true;
                        }
                        break;
                    case 2:
                        if (currentIndex == 0) {
                            maskDefaultScreen();
                        } else {
                            maskScreenPosition = true;
                        }
                        break;
                    default:
                        break;
                }
                // Clears the same rectangle that isInDrawerArea accepts touches in, but only while
                // the screen-position view is visible.
                if (maskScreenPosition) {
                    resetMask();
                    HelperAdapter helperAdapter = (HelperAdapter) adapter;
                    if (helperAdapter != null) {
                        View targetView = helperAdapter.getScreenPositionView();
                        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                            this.maskPaint.setXfermode(new PorterDuffXfermode(
                                    PorterDuff.Mode.DST_IN));
                            this.maskPaint.setAlpha(0x00);
                            this.maskCanvas.drawRect(drawerLeft, 25, drawerRight, drawerBottom,
                                    this.maskPaint);
                            this.maskPaint.setXfermode(null);
                        }
                    }
                }
                break;
        }
        // Skipped when the bitmap could not be allocated, in which case the pages are drawn
        // without dimming.
        if (this.maskBitmap != null) {
            canvas.drawBitmap(this.maskBitmap, 0, 0, null);
        }
        // Called after the mask so the children appear above the dimmed layer.
        super.dispatchDraw(canvas);
    }

}
