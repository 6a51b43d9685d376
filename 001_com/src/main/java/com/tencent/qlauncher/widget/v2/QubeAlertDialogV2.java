/*
 * Builds a launcher alert dialog as a DialogFragment and lays out its parts in code instead of
 * XML. A bit flag chooses the parts: buildComponents appends the chosen views to a vertical
 * content layout, and that layout sits in a RelativeLayout root below a decoration image. The
 * static create method sets the shared sDialogFlag, runs the constructor that builds the root, and
 * then builds the parts. Chained setters then fill in texts, listeners, an adapter or custom
 * content, and each does nothing when its part was not built. show replaces any dialog already
 * under the fixed fragment tag, and onCreateDialog wraps the prepared root in the window that the
 * framework displays.
 */
package com.tencent.qlauncher.widget.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.eventbus.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于DialogFragment的对话框，按组件标志构建标题、消息、输入框、列表、自定义视图、复选框及按钮
 */
@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class QubeAlertDialogV2 extends DialogFragment {
    
    /**
     * Bits that can be combined with OR, for example TITLE|MESSAGE|BUTTON_OK = 1|4|128 = 133. A
     * bit's value does not set its place on screen, because buildComponents adds the parts in a
     * fixed order. The three button bits are read as a single choice by createButtonBar.
     */
    public static final int DIALOG_COMPONENT_TITLE = 1;
    public static final int DIALOG_COMPONENT_EDIT = 1 << 1;
    public static final int DIALOG_COMPONENT_MESSAGE = 1 << 2;
    public static final int DIALOG_COMPONENT_BUTTON_OK = 1 << 7;
    public static final int DIALOG_COMPONENT_LIST = 1 << 4;
    public static final int DIALOG_COMPONENT_CUSTOM_VIEW = 1 << 5;
    public static final int DIALOG_COMPONENT_BUTTON_CANCEL = 1 << 6;
    public static final int DIALOG_COMPONENT_CHECK_BOX = 1 << 3;
    public static final int DIALOG_COMPONENT_BUTTON_OK_IGNORE = 1 << 8;
    
    /**
     * The host activity. Every view and resource lookup uses it. It stays null only with the
     * no-argument constructor.
     */
    Context context = null;
    
    /**
     * The framework needs a public no-argument constructor to re-create a fragment. An instance
     * made here has no context and no views, so show() returns at once (isActivityFinishing is
     * true for a null context) and every setter does nothing.
     */
    public QubeAlertDialogV2() {
        themeResId = ResourceUtil.getStyleId(getActivity(), "QubeAlertDlgV2Style");
    }
    
    /*
     * 用于创建全屏对话框
     */
    protected QubeAlertDialogV2(Context context, int flag, boolean useDefaultTheme) {
        // Fails with IllegalArgumentException before any state is set. This path never calls
        // initResources, so the list divider sizes stay 0. The flag argument is not read.
        checkContext(context);
        this.context = context;
        resources = this.context.getResources();
        themeResId = R.style.dialog_fullscreen;
        // Must be set before initLayout and before any later buildComponents, because initLayout
        // then skips the content background and the decoration, and createCustomView drops its
        // margins and gravity.
        this.useFullscreen = true;
        LinearLayout.LayoutParams layoutParams = null;
        if (useFullscreen) {
            // Changes the host activity's window, not the dialog's: it removes dimming, lays it
            // out in the full screen and makes it fill the display.
            setupWindow();
            // This becomes contentLayoutParams, so getContentLayoutParams hands FILL_PARENT in
            // both directions to onCreateDialog instead of the fixed dialog width.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        }
        initLayout(layoutParams);
    }
    
    /**
     * Shared by all instances. create writes it, and it is read only while a root layout is being
     * built. Dialogs that are already built keep their decoration when a later create changes it.
     * It starts at -1.
     */
    static int sDialogFlag = -1;
    /**
     * 用于创建默认对话框
     * @param context 创建对话框的上下文
     */
    private QubeAlertDialogV2(Context context, boolean useDefaultTheme) {
        // The style id is looked up before checkContext runs, so a null context reaches getStyleId
        // first.
        themeResId = ResourceUtil.getStyleId(context, "QubeAlertDlgV2Style");
        checkContext(context);
        // Always true on this path, which is the one create uses. The default-theme branches in
        // the build methods are therefore the ones taken for dialogs made by create.
        this.useDefaultTheme = true;
        this.context = context;
        initResources();
        // Unlike initLayout, this leaves contentLayoutParams null, so the dialog later gets the
        // fixed width from the alertdialog_v2_width dimension.
        createLayout();
    }
    
    /** A default dialog whose parts are given afterwards with setDialogStyle (the pickers' dialogs). */
    protected QubeAlertDialogV2(Context context) {
        this(context, true);
    }

    /**
     * Also fills the two divider thicknesses that the list divider height adds together.
     */
    private void initResources() {
        resources = context.getResources();
        dividerUpLine = ResourceUtil.getDimensionSize(context, "alertdialog_v2_divider_upline");
        dividerDownLine = ResourceUtil.getDimensionSize(context, "alertdialog_v2_divider_downline");
    }
    
    /**
     * Builds the empty frame that buildComponents fills: contentLayout is pinned to the root's
     * bottom, and decorationImage is placed directly above it.
     */
    private void createLayout() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (useDefaultTheme) {
            contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(context, "launcher_default_dialog_content_bg"));
        } else {
            contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(context, "launcher_theme_dialog_content_bg"));
        }
        // The ABOVE rule for the decoration image points at this id, so the id has to be set
        // before that rule is added.
        contentLayout.setId(1010);
        
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootLayout.addView(contentLayout, contentLayoutParams);
        
        decorationImage = new ImageView(context);
        // useDefaultTheme is always true on this constructor path, so this branch is skipped here
        // and the ImageView is added with no image. The value 16 equals DIALOG_COMPONENT_LIST
        // alone.
        if (!useFullscreen && sDialogFlag != 16 && !useDefaultTheme) {
            decorationImage.setImageDrawable(ResourceUtil.getDrawableWithDefault(context, "launcher_theme_dialog_decoration_bg", 0, true));
            decorationImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative margin makes the image overlap the top of the content by 12 dp. At density
        // 2.0 that is -(int)(24.0) = -24 px, and at 1.5 it is -18 px.
        imageLayoutParams.bottomMargin = -1 * (int)(12 * ScreenMetrics.getInstance(context).getDensity());
        imageLayoutParams.addRule(RelativeLayout.ABOVE, contentLayout.getId());
        rootLayout.addView(decorationImage, imageLayoutParams);
    }
    

    /*
     * 当用户触碰对话框的外部对话框消失，点击back键，dismiss会被调用
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class runs first and then the caller's listener. Dialog.cancel() also leads to
        // a dismiss, so a registered dismiss listener runs after a cancel as well.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /*
     * 当用户触碰对话框的外部或者点击back键会被调用
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the cancel paths reach this. Programmatic dismiss() and dismissSilently() call
        // onDismiss but not onCancel.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
    
    

    
    /**
     * Treats a touch as inside when it falls within contentLayout's bounds grown by the window
     * touch slop on every side. Example: content at left 0, top 100, right 600, bottom 500 with
     * slop 16. A touch at y=90 is inside (90 ≥ 84), and a touch at y=80 is outside. The
     * coordinates are compared as given, with no translation between views.
     */
    final boolean isOutOfBounds(Context context, MotionEvent ev) {
        boolean isTouchOutside = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        
        ViewConfiguration config = ViewConfiguration.get(context);
        // If no ViewConfiguration is returned, the slop stays 0 and the exact bounds are used.
        int slop = 0;
        if (config != null) {
            slop = config.getScaledWindowTouchSlop();
        }
        
        if (contentLayout != null) {
            if (x < (contentLayout.getLeft() - slop) || y < (contentLayout.getTop() - slop)
                        || x > (contentLayout.getRight() + slop) || y > (contentLayout.getBottom() + slop)) {
                isTouchOutside = true;
            }
        } else {
            // With no content layout there is nothing to hit, so every touch counts as outside.
            isTouchOutside = true;
        }
        
        return isTouchOutside;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from this fragment, the host activity and the style chosen in the
        // constructor. The content is attached only when the stored context is a live
        // StateCachedFragmentActivity; otherwise the window has no content view.
        Dialog dialog = new DialogWindow(this, getActivity(), themeResId);
        if (context != null && context instanceof StateCachedFragmentActivity) {
            StateCachedFragmentActivity activity = (StateCachedFragmentActivity) context;
            if (!activity.isDestroying()) {
                ViewGroup contentView = new RelativeLayout(context);
                // A view can have only one parent, and addView throws if it already has one. When
                // the dialog is created again for the same fragment, the root is first removed
                // from the wrapper it was given last time.
                if (rootLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                }
                contentView.addView(rootLayout, getContentLayoutParams());
                dialog.setContentView(contentView);
            }
        }
        
        // This runs when the Dialog object is created, before the window is on screen, not when it
        // actually appears.
        if (showListener != null) {
            showListener.onShow(dialog);
        }
        
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        
        return dialog;
    }
    
    public static QubeAlertDialogV2 create(Context parent, int flag, boolean useFullscreen) {
        // The shared flag is assigned before the constructor because createLayout reads it. The
        // same value then selects the components.
        sDialogFlag = flag;
        QubeAlertDialogV2 dialog = new QubeAlertDialogV2(parent, true);
        dialog.buildComponents(sDialogFlag);
        return dialog;
    }

    public static QubeAlertDialogV2 create(Context parent, int flag) {
        return create(parent, flag, true);
    }

    public static QubeAlertDialogV2 newInstance(Context parent, int flag, boolean useFullscreen) {
        return create(parent, flag, useFullscreen);
    }
    
    /**
     * Field initializers such as these nulls run before each constructor body, even though they
     * come later in the source. They therefore never overwrite what the constructors assign, and
     * buttonClickListener already exists when the constructor path builds buttons.
     */
    private RelativeLayout rootLayout = null;
    
    private ImageView decorationImage = null;
    
    private LinearLayout contentLayout = null;
    /**
     * Set only through initLayout (the fullscreen path). When it is null, getContentLayoutParams
     * builds fixed-width parameters instead.
     */
    private LinearLayout.LayoutParams contentLayoutParams = null;
    private TextView titleView = null;
    private EditText editView = null;
    private TextView messageView = null;
    private CheckBox checkBox = null;
    private ListView listView = null;
    private ViewGroup customViewContainer = null;
    private ViewGroup buttonContainer = null;
    private View customView = null;
    boolean cancelOnTouchOutside = true;
    
    private DialogInterface.OnDismissListener dismissListener = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private DialogInterface.OnShowListener showListener = null;
    private DialogInterface.OnKeyListener keyListener = null;
    
    private Resources resources = null;
    /**
     * Passed to DialogWindow in onCreateDialog. The fullscreen constructor uses dialog_fullscreen,
     * and the other constructors look up QubeAlertDialogV2's style by name.
     */
    private int themeResId = 0;
    
    boolean isCancelable = true;
    
    /**
     * Thicknesses in pixels. Their sum is the list's divider height, for example 1 + 1 = 2 px.
     */
    int dividerUpLine = 0;
    int dividerDownLine = 0;
    private boolean useFullscreen = false;
    boolean useDefaultTheme = false;
    
    /**
     * Does the same as createLayout, except that it keeps the given parameters for onCreateDialog
     * and, in fullscreen mode, leaves the content without a background.
     */
    private void initLayout(LinearLayout.LayoutParams layoutParams) {
        this.contentLayoutParams = layoutParams;
        
        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (!useFullscreen) {
            if (useDefaultTheme) {
                contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(context, "launcher_default_dialog_content_bg"));
            } else {
                contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(context, "launcher_theme_dialog_content_bg"));
            }
        }
        contentLayout.setId(1010);
        
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootLayout.addView(contentLayout, contentLayoutParams);
        
        decorationImage = new ImageView(context);
        // The fullscreen constructor sets useFullscreen first, so on that path this branch is
        // never taken.
        if (!useFullscreen && sDialogFlag != 16 && !useDefaultTheme) {
            decorationImage.setImageDrawable(ResourceUtil.getDrawableWithDefault(context, "launcher_theme_dialog_decoration_bg", 0, true));
            decorationImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.bottomMargin = -1 * (int)(12 * ScreenMetrics.getInstance(context).getDensity());
        imageLayoutParams.addRule(RelativeLayout.ABOVE, contentLayout.getId());
        rootLayout.addView(decorationImage, imageLayoutParams);
    }
    
    /**
     * Only an Activity context has a window to change. Any other context, or a null window, leaves
     * things as they are.
     */
    private void setupWindow() {
        if (context != null && context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.dimAmount = 0.0f;
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            }
        }
    }
    
    /**
     * The states are tried in the order they were added, and the first match wins. A pressed
     * button shows the pressed image even when it is disabled. The empty state set matches
     * anything, so it has to come last.
     */
    private StateListDrawable createButtonBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = ResourceUtil.getDrawable(context, "launcher_default_dialog_button_bg_normal");
        Drawable pressed = ResourceUtil.getDrawable(context, "launcher_default_dialog_button_bg_pressed");
        Drawable disabled = ResourceUtil.getDrawable(context, "launcher_default_dialog_button_bg_disabled");
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        stateListDrawable.addState(new int[] {}, normal);
        return stateListDrawable;
    }
    
    /**
     * Theme-mode box image: the checked image when checked, otherwise the unchecked one. The
     * fallback name passed is the same as the main name.
     */
    private StateListDrawable createCheckBoxDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        
        Drawable normal = null;
        Drawable pressed = null;
        synchronized (this) {
            normal = ResourceUtil.getDrawableWithFallback(context, "launcher_dialog_v2_checkbox_btn_is_not_checked", "launcher_dialog_v2_checkbox_btn_is_not_checked", true);
            pressed = ResourceUtil.getDrawableWithFallback(context, "launcher_dialog_v2_checkbox_btn_checked", "launcher_dialog_v2_checkbox_btn_checked", true);
        }
        
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, pressed);
        stateListDrawable.addState(new int[] {}, normal);
        return stateListDrawable;
    }
    
    /**
     * In a ColorStateList spec, a 0 ends matching with success, so {0} works as the catch-all
     * normal color. Order gives pressed, then disabled, then normal.
     */
    private ColorStateList createButtonTextColors() {
        int normal = ResourceUtil.getColor(context, "launcher_default_dialog_button_color_text_normal");
        int pressed = ResourceUtil.getColor(context, "launcher_default_dialog_button_color_text_pressed");
        int disabled = ResourceUtil.getColor(context, "launcher_default_dialog_button_color_text_disabled");
        ColorStateList colorStateList = new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { -android.R.attr.state_enabled }, new int[] { 0 } },
                new int[] { pressed, disabled, normal });
        return colorStateList;
    }
    
    /*
     * 创建输入框背景
     */
    private StateListDrawable createEditBackground() {
        // The focused image shows while the field has focus, and the normal image otherwise. The
        // empty set is last because it matches everything.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = ResourceUtil.getDrawable(context, "launcher_default_dialog_edit_bg_normal");
        Drawable focused = ResourceUtil.getDrawable(context, "launcher_default_dialog_edit_bg_focused");
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, focused);
        stateListDrawable.addState(new int[] {}, normal);
        return stateListDrawable;
    }
    
    /**
     * Default-theme counterpart of createCheckBoxDrawable. It uses the launcher_default_dialog
     * checkbox images with no fallback.
     */
    private StateListDrawable createCheckBoxBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = ResourceUtil.getDrawable(context, "launcher_default_dialog_checkbox_btn_is_not_checked");
        Drawable pressed = ResourceUtil.getDrawable(context, "launcher_default_dialog_checkbox_btn_checked");
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, pressed);
        stateListDrawable.addState(new int[] {}, normal);
        
        return stateListDrawable;
    }
    
    /*
     * 用于显示对话框
     */
    public final void show() {
        // isActivityFinishing returns true for a missing or non-Activity context, so such a dialog
        // is never shown.
        if (!isActivityFinishing()) {
            showDialog(null);
        }
    }
    
    /**
     * Shows only for a StateCachedFragmentActivity that is not being destroyed. Any dialog under
     * the base tag is closed first without animation, so at most one is on screen under that tag.
     * The activity is checked again before each step because it can start being destroyed in
     * between.
     */
    private void showDialog(String tag) {
        if (context != null && context instanceof StateCachedFragmentActivity) {
            StateCachedFragmentActivity activity = (StateCachedFragmentActivity) context;
            if (!activity.isDestroying()) {
                FragmentManager fm = activity.getFragmentManager();
                if (fm != null) {
                    // Only the exact base tag is looked up. The cast assumes that any fragment
                    // under this tag is a QubeAlertDialogV2.
                    Fragment prev = fm.findFragmentByTag("qube_alert_dialog_v2");
                    if (prev != null && !activity.isDestroying()) {
                        ((QubeAlertDialogV2)prev).dismissSilently();
                    }
                }
                
                if (!activity.isDestroying()) {
                    // show() always passes null, so the tag is the bare base name, the same one
                    // the lookup above and dismissExisting search for.
                    super.show(fm, "qube_alert_dialog_v2" + (!TextUtils.isEmpty(tag) ? tag : ""));
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The cast requires the host to be a StateCachedFragmentActivity. While the host is
        // finishing or being destroyed, this does nothing and the dialog goes away with the
        // activity.
        if (getActivity() != null && !((StateCachedFragmentActivity)getActivity()).isDestroying() && !isActivityFinishing()) {
            super.dismiss();
        }
    }
    
    /**
     * Unlike dismiss(), this does not check isFinishing. It still needs an attached host that is
     * not being destroyed.
     */
    public final void dismissSilently() {
        if (getActivity() != null && !((StateCachedFragmentActivity)getActivity()).isDestroying()) {
            if (getDialog() != null) {
                // Setting the window animations to 0 removes the exit animation, so a replaced
                // dialog disappears at once instead of fading under the new one.
                getDialog().getWindow().setWindowAnimations(0);
            }
            super.dismiss();
        }
    }
    
    /**
     * Rejects both null and any other context type. The show, dismiss and onCreateDialog paths all
     * cast to StateCachedFragmentActivity.
     */
    private static void checkContext(Context context) {
        if (context == null || !(context instanceof StateCachedFragmentActivity)) {
            throw new IllegalArgumentException("context为null或者类型不为StateCachedFragmentActivity");
        }
    }

    /**
     * Closes without animation whatever dialog is registered under the base tag in the given
     * activity. Null or dying activities are ignored.
     */
    public static void dismissExisting(StateCachedFragmentActivity activity) {
        if (activity != null && !activity.isDestroying()) {
            FragmentManager fm = activity.getFragmentManager();
            if (fm != null) {
                Fragment prev = fm.findFragmentByTag("qube_alert_dialog_v2");
                if (prev != null && !activity.isDestroying()) {
                    ((QubeAlertDialogV2)prev).dismissSilently();
                }
            }
        }
    }
    
    public final void setDismissListener(DialogInterface.OnDismissListener listener ) {
        dismissListener = listener;
    }
    
    public final void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }
    
    /**
     * Each set bit appends a new view to contentLayout, in this order: message, edit, list, custom
     * area, checkbox, button bar. The title is inserted at index 0, so it is always first. Calling
     * this again appends a second set of views and replaces the field references, leaving the
     * earlier views on screen.
     */
    public final void buildComponents(int flag) {
        if (contentLayout != null) {
            if ((flag & DIALOG_COMPONENT_TITLE) == DIALOG_COMPONENT_TITLE) {
                titleView = createTitleView();
            }
            if ((flag & DIALOG_COMPONENT_MESSAGE) == DIALOG_COMPONENT_MESSAGE) {
                // The message drops its bottom margin when a custom area or a checkbox follows it.
                // Those parts bring their own top margin, so the gap is not doubled.
                messageView = createMessageView((flag & DIALOG_COMPONENT_CUSTOM_VIEW) == DIALOG_COMPONENT_CUSTOM_VIEW
                        || (flag & DIALOG_COMPONENT_CHECK_BOX) == DIALOG_COMPONENT_CHECK_BOX ? true : false);
            }
            if ((flag & DIALOG_COMPONENT_EDIT) == DIALOG_COMPONENT_EDIT) {
                editView = createEditText();
            }
            if ((flag & DIALOG_COMPONENT_LIST) == DIALOG_COMPONENT_LIST) {
                listView = createListView();
            }
            if ((flag & DIALOG_COMPONENT_CUSTOM_VIEW) == DIALOG_COMPONENT_CUSTOM_VIEW) {
                customViewContainer = createCustomView((flag & DIALOG_COMPONENT_CHECK_BOX) == DIALOG_COMPONENT_CHECK_BOX ? true : false);
            }
            if ((flag & DIALOG_COMPONENT_CHECK_BOX) == DIALOG_COMPONENT_CHECK_BOX) {
                checkBox = createCheckBox();
            }
            // Keeps only the three button bits, for example 133 & (128|64|256) = 128. Any
            // remaining value is positive, so a bar is built whenever one of the button bits is
            // set.
            int btnFlag = flag & (DIALOG_COMPONENT_BUTTON_OK | DIALOG_COMPONENT_BUTTON_CANCEL | DIALOG_COMPONENT_BUTTON_OK_IGNORE);
            if (btnFlag > 0) {
                buttonContainer = createButtonBar(btnFlag);
            }
        }
    }
    
    /**
     * The title sits in a fixed-height vertical container taken from alertdialog_v2_title_height.
     * The text view takes that whole height through weight, and long titles are cut to one line
     * ending in an ellipsis.
     */
    private TextView createTitleView() {
        DialogDividerView2 titleParent = new DialogDividerView2(this, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ResourceUtil.getDimensionSize(context, "alertdialog_v2_title_height"));
        
        titleParent.setOrientation(LinearLayout.VERTICAL);
        // Index 0 puts the title above every other part, whatever order the parts are built in.
        contentLayout.addView(titleParent, 0, params);
        
        TextView view = new TextView(context);
        // A height of 0 together with weight 1 gives the text view all of the container's height,
        // so the gravity centres it vertically.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        params.weight = 1.0f;
        params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
        params.rightMargin = params.leftMargin;
        view.setGravity(Gravity.CENTER);
        if (useDefaultTheme) {
            view.setTextColor(ResourceUtil.getColor(context, "launcher_default_dialog_color_message_text"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionSize(context, "launcher_theme_dialog_size_title_text"));
        } else {
            view.setTextColor(ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_color_title_text", "launcher_theme_dialog_color_title_text", true));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionSizeWithFallback(context, "launcher_theme_dialog_size_title_text", "launcher_theme_dialog_size_title_text"));
        }
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        titleParent.addView(view, params);
        return view;
    }
    
    /**
     * noBottomMargin is true when a custom area or a checkbox follows, as decided in
     * buildComponents.
     */
    private TextView createMessageView(boolean noBottomMargin) {
        TextView view = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_msg_top_margin");
        params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
        params.rightMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
        if (!noBottomMargin) {
            params.bottomMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_msg_bottom_margin");
        }
        
        if (useDefaultTheme) {
            view.setTextColor(ResourceUtil.getColor(context, "launcher_default_dialog_color_title_text"));
        } else {
            view.setTextColor(ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_color_title_text", "launcher_theme_dialog_color_message_text", true));
        }
        // COMPLEX_UNIT_PX makes the size be used as pixels, so the dimension value is not scaled
        // again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionSize(context, "launcher_theme_dialog_size_title_text"));
        // The movement method lets long text scroll inside the view instead of growing the dialog,
        // and the fading edge marks that more text is there.
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setVerticalFadingEdgeEnabled(true);
        contentLayout.addView(view, params);
        return view;
    }
    
    /**
     * The transparent cache hint and selector stop the list from painting its own background or
     * highlight over the dialog background. The LayoutParams passed to addView replace the ones
     * set on the view before it.
     */
    private ListView createListView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView view = new ListView(context);
        view.setCacheColorHint(Color.TRANSPARENT);
        view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setDivider(new DialogDividerDrawable(this));
        // The divider height is 0 + 0 on the fullscreen path, because only initResources fills
        // these sizes.
        view.setDividerHeight(dividerUpLine + dividerDownLine);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            view.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        
        contentLayout.addView(view, params);
        return view;
    }
    
    /**
     * The returned container receives content through setDialogContent, setContentLayout or
     * addCustomView. In fullscreen mode it keeps no margins and so fills the content.
     */
    private ViewGroup createCustomView(boolean noBottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout view = new LinearLayout(context);
        
        if (!useFullscreen) {
            params.gravity = Gravity.CENTER;
            params.topMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_custom_view_top_margin");
            if (!noBottomMargin) {
                params.bottomMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_custom_view_bottom_margin");
            }
            params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
            params.rightMargin = params.leftMargin;
        }
        
        contentLayout.addView(view, params);
        return view;
    }
    
    /**
     * The bar uses a taller height in default mode and a themed fallback height otherwise. It
     * holds buttons whose ids (1, 2, 3) match the positions that getButton and setButtons use.
     */
    private ViewGroup createButtonBar(int buttonFlag) {
        DialogDividerView view = new DialogDividerView(this, context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        
        
        LinearLayout.LayoutParams params = null;
        //美化和默认对话框的按钮高度做区分
        if (useDefaultTheme) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_parent_height"));
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ResourceUtil.getDimensionSizeWithFallback(context, "alertdialog_v2_btn_parent_height", "launcher_theme_dialog_btton_height"));
        }
        params.gravity = Gravity.CENTER;
        contentLayout.addView(view, params);
        
        List<Button> buttonList = new ArrayList<Button>();
        Button button = new Button(context);
        // Choices traced: CANCEL (64) gives one cancel-text button with id 3. OK (128) gives
        // cancel id 1 and ok id 3. OK_IGNORE (256) gives cancel id 1, "ignore" id 2 and ok id 3.
        if (buttonFlag == DIALOG_COMPONENT_BUTTON_CANCEL) {
            button.setId(3);
        } else {
            button.setId(1);
        }
        button.setText(android.R.string.cancel);
        buttonList.add(button);
        
        if (buttonFlag == DIALOG_COMPONENT_BUTTON_OK_IGNORE) {
            button = new Button(context);
            button.setText("ignore");
            button.setId(2);
            buttonList.add(button);
        }
        
        if (buttonFlag == DIALOG_COMPONENT_BUTTON_OK || buttonFlag == DIALOG_COMPONENT_BUTTON_OK_IGNORE) {
            button = new Button(context);
            button.setId(3);
            button.setText(android.R.string.ok);
            buttonList.add(button);
        }
        
        view.setPadding(ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding"), 0, ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding"), 0);
        final int buttonNum = buttonList.size();
        // Read once for the whole bar. In theme mode it chooses between the themed backgrounds and
        // none at all.
        boolean hasButtonBgShown = ResourceUtil.getBoolWithFallback(context, "launcher_theme_dialog_bool_button_bg_shown", "launcher_theme_dialog_bool_button_bg_shown");
        
        for (Button childButton : buttonList) {
            if (useDefaultTheme) {
                // Each button gets its own StateListDrawable. A drawable keeps its state and its
                // callback for one view, so sharing one would make the buttons press and redraw
                // together.
                childButton.setBackgroundDrawable(createButtonBackground());
            } else {
                if (hasButtonBgShown) {
                    childButton.setBackgroundDrawable(createThemeButtonBackground());
                } else {
                    childButton.setBackgroundDrawable(null);
                }
            }
            childButton.setGravity(Gravity.CENTER);
            if (useDefaultTheme) {
                childButton.setTextColor(createButtonTextColors());
            } else {
                // A background drawable replaces the view's padding with its own, so this padding
                // is set after the background to keep the top offset.
                childButton.setPadding(0, ResourceUtil.getDimensionSizeWithFallback(context, "launcher_theme_dialog_button_text_top_padding", "launcher_theme_dialog_button_text_top_padding"), 0, 0);
                childButton.setTextColor(createThemeButtonTextColors());
            }
            childButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_textsize"));
            // Every button starts with the shared listener. setButtonListeners can replace it for
            // each button.
            childButton.setOnClickListener(buttonClickListener);
            // The id chosen above decides the margins, and buttonNum decides how they are split.
            view.addView(childButton, createButtonLayoutParams(childButton.getId(), buttonNum));
        }
        return view;
    }
    
    private ColorStateList createThemeButtonTextColors() {
        synchronized (this) {
            int normal = ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_button_color_text_normal", "launcher_theme_dialog_button_color_text_normal", true);
            int pressed = ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_button_color_text_pressed", "launcher_theme_dialog_button_color_text_pressed", true);
            int disabled = ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_button_color_text_disabled", "launcher_theme_dialog_button_color_text_disabled", true);
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { -android.R.attr.state_enabled }, new int[] { 0 } },
                    new int[] { pressed, disabled, normal });
            return colorStateList;
        }
    }
    
    private StateListDrawable createThemeButtonBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = null;
        Drawable pressed = null;
        Drawable disabled = null;
        synchronized (this) {
            normal = ResourceUtil.getDrawableWithFallback(context, "launcher_theme_dialog_button_bg_normal", "launcher_theme_dialog_button_bg_normal", true);
            pressed = ResourceUtil.getDrawableWithFallback(context, "launcher_theme_dialog_button_bg_pressed", "launcher_theme_dialog_button_bg_pressed", true);
            disabled = ResourceUtil.getDrawableWithFallback(context, "launcher_theme_dialog_button_bg_disabled", "beautify_theme_dialog_button_bg_disabled", true);
        }
        
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        stateListDrawable.addState(new int[] {}, normal);
        return stateListDrawable;
    }
    
    private StateListDrawable createThemeEditBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = null;
        Drawable focused = null;
        synchronized (this) {
            normal = ResourceUtil.getDrawableWithFallback(context, "launcher_theme_dialog_edit_bg_normal", "launcher_theme_dialog_edit_bg_normal", true);
            focused = ResourceUtil.getDrawableWithFallback(context, "launcher_theme_dialog_edit_bg_focused", "launcher_theme_dialog_edit_bg_focused", true);
        }
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, focused);
        stateListDrawable.addState(new int[] {}, normal);
        return stateListDrawable;
    }
    
    /**
     * With M from the alertdialog_v2_btn_right_margin dimension and n buttons, each gap between
     * neighbours equals M. For example, M=30 and n=3 give id 1 a right margin of 20, id 2 left and
     * right margins of 10, and id 3 a left margin of 20, so each gap is 30. With n=1 the single
     * id-3 button gets a left margin of 0. All buttons share the width equally through FILL_PARENT
     * with weight 1.
     */
    private LinearLayout.LayoutParams createButtonLayoutParams(int which, int buttonNum) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_height"));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1.0f;
        switch (which) {
        case 1:
            // Multiplying before dividing limits the integer rounding. For example, 31*2/3 = 20,
            // while 31*(2/3) would be 0.
            params.rightMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_right_margin") * (buttonNum - 1) / buttonNum;
            break;
        case 2:
            params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_right_margin") / buttonNum;
            params.rightMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_right_margin") / buttonNum;
            break;
        case 3:
            params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_btn_right_margin") * (buttonNum - 1) / buttonNum;
            break;
        default:
            break;
        }
        return params;
    }
    
    /**
     * The text style is applied first and the padding after the background, because setting the
     * background drawable resets padding from the drawable.
     */
    private EditText createEditText() {
        EditText view = new EditText(context);
        if (useDefaultTheme) {
            view.setBackgroundDrawable(createEditBackground());
        } else {
            view.setBackgroundDrawable(createThemeEditBackground());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.topMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_edit_top_margin");
        params.bottomMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_edit_bottom_margin");
        params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
        params.rightMargin = params.leftMargin;
        view.setTextAppearance(context, ResourceUtil.getStyleId(context, "alertdialog_content_textStyle"));

        // Padding of 3 px on the left and right only. The field grows to at most three lines.
        view.setPadding(3, 0, 3, 0);
        view.setMaxLines(3);
        contentLayout.addView(view, params);
        return view;
    }
    
    /**
     * The bottom margin reuses the custom view's bottom margin dimension. That gap matches the one
     * createMessageView and createCustomView leave out when a checkbox follows them.
     */
    private CheckBox createCheckBox() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_checkbox_top_margin");
        params.bottomMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_custom_view_bottom_margin");
        params.leftMargin = ResourceUtil.getDimensionSize(context, "alertdialog_v2_padding");
        params.rightMargin = params.leftMargin;

        CheckBox view = new CheckBox(context);
        view.setCompoundDrawablePadding(ResourceUtil.getDimensionSize(context,
                "alertdialog_v2_checkbox_text_padding_left"));
        if (useDefaultTheme) {
            view.setButtonDrawable(createCheckBoxBackground());
            view.setTextColor(ResourceUtil.getColor(context, "launcher_default_dialog_color_message_text"));
        } else {
            view.setButtonDrawable(createCheckBoxDrawable());
            view.setTextColor(ResourceUtil.getColorWithFallback(context, "launcher_theme_dialog_color_message_text", "launcher_theme_dialog_color_message_text", true));
        }
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionSize(context, "alertdialog_v2_checkbox_text_size"));
        // A transparent background keeps the checkbox's default background from showing over the
        // dialog.
        view.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.addView(view, params);
        return view;
    }
    
    /**
     * This and the other text setters work only after buildComponents has made the view. Without a
     * title bit they do nothing and still return this for chaining.
     */
    public final QubeAlertDialogV2 setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
        return this;
    }

    public final QubeAlertDialogV2 setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * setTitleRes, setTitleText and setDialogTitle only forward to setTitle(int).
     */
    public final QubeAlertDialogV2 setTitleRes(int titleId) {
        return setTitle(titleId);
    }

    public final QubeAlertDialogV2 setTitleText(int titleId) {
        return setTitle(titleId);
    }

    public final QubeAlertDialogV2 setDialogTitle(int titleId) {
        return setTitle(titleId);
    }

    /** The parts the dialog has (the DIALOG_COMPONENT_* bits), as create's flag. */
    public final QubeAlertDialogV2 setDialogStyle(int flag) {
        // A dialog from create already has its parts, so calling this on it adds a second set
        // below them. It belongs to dialogs made with the one-argument constructor.
        buildComponents(flag);
        return this;
    }

    public final QubeAlertDialogV2 setDialogButtons(int positiveId, int... otherIds) {
        return setButtons(positiveId, otherIds);
    }

    /** Puts a view with its layout into the custom view area. */
    public final QubeAlertDialogV2 setDialogContent(View view, LinearLayout.LayoutParams params) {
        // Does nothing without a custom area. Otherwise the view is recorded, so getContentView
        // returns it.
        if (customViewContainer != null) {
            customView = view;
            customViewContainer.addView(view, params);
        }
        return this;
    }

    public final boolean isShowing() {
        // false before onCreateDialog has made the Dialog and after the fragment has released it.
        return getDialog() != null && getDialog().isShowing();
    }

    public final QubeAlertDialogV2 setMessage(int messageId) {
        if (messageView != null) {
            messageView.setText(messageId);
        }
        return this;
    }

    public final QubeAlertDialogV2 setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public final QubeAlertDialogV2 setMessageRes(int messageId) {
        return setMessage(messageId);
    }

    public final QubeAlertDialogV2 setMessageText(int messageId) {
        return setMessage(messageId);
    }

    public final QubeAlertDialogV2 setDialogMessage(int messageId) {
        return setMessage(messageId);
    }

    public final QubeAlertDialogV2 setDialogMessage(CharSequence message) {
        return setMessage(message);
    }

    /**
     * Does nothing unless the checkbox bit was set.
     */
    public final QubeAlertDialogV2 setCheckBoxText(int textId) {
        if (checkBox != null) {
            checkBox.setText(textId);
        }
        return this;
    }

    public final CheckBox getCheckBox() {
        return checkBox;
    }

    public final EditText getEditText() {
        return editView;
    }

    /**
     * The buttons of the bar by id: 3 is the positive (right, or the only) one, 1 and 2 the others
     * from the left.
     */
    private Button getButton(int id) {
        // Searches only the button bar, and returns null when there is no bar or no button with
        // that id.
        return buttonContainer != null ? (Button) buttonContainer.findViewById(id) : null;
    }

    /** Texts of the positive button and then of the others, from the left. */
    public final QubeAlertDialogV2 setButtons(int positiveId, int... otherIds) {
        // Traced with an OK bar (ids 1 and 3): setButtons(ok, cancel) sets id 3 and then id 1. A
        // second extra text would go to id 2, which is missing there, so it is ignored.
        setButtonText(3, positiveId);
        for (int i = 0; i < otherIds.length; i++) {
            setButtonText(i + 1, otherIds[i]);
        }
        return this;
    }

    private void setButtonText(int id, int textId) {
        Button button = getButton(id);
        if (button != null) {
            button.setText(textId);
        }
    }

    public final QubeAlertDialogV2 setButtonTexts(int positiveId, int... otherIds) {
        return setButtons(positiveId, otherIds);
    }

    public final QubeAlertDialogV2 setPositiveButton(int textId, int... otherIds) {
        return setButtons(textId, otherIds);
    }

    /**
     * With a CANCEL-only bar the single button has id 3, so this changes nothing.
     */
    public final QubeAlertDialogV2 setNegativeButton(int textId) {
        setButtonText(1, textId);
        return this;
    }

    /**
     * Click listeners of the positive button and then of the others, from the left. A button given
     * no listener (or null) keeps closing the dialog.
     */
    public final QubeAlertDialogV2 setButtonListeners(View.OnClickListener positive, View.OnClickListener... others) {
        setPositiveListener(positive);
        // A null array or a null entry leaves that button with its current listener. Extra entries
        // beyond the existing ids are skipped because getButton returns null for them.
        for (int i = 0; others != null && i < others.length; i++) {
            Button button = getButton(i + 1);
            if (button != null && others[i] != null) {
                button.setOnClickListener(others[i]);
            }
        }
        return this;
    }

    public final QubeAlertDialogV2 setClickListeners(View.OnClickListener positive, View.OnClickListener... others) {
        return setButtonListeners(positive, others);
    }

    public final QubeAlertDialogV2 setOnClickListeners(View.OnClickListener positive, View.OnClickListener... others) {
        return setButtonListeners(positive, others);
    }

    public final QubeAlertDialogV2 setButtonActions(View.OnClickListener positive, View.OnClickListener... others) {
        return setButtonListeners(positive, others);
    }

    public final QubeAlertDialogV2 setButtonClickListeners(View.OnClickListener positive) {
        return setButtonListeners(positive);
    }

    public final QubeAlertDialogV2 setPositiveButton(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public final QubeAlertDialogV2 setPositiveListener(View.OnClickListener listener) {
        Button button = getButton(3);
        // A null listener is ignored, so the positive button keeps its earlier listener.
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
        return this;
    }

    /** Inflates a layout into the custom view area; getContentView() returns it. */
    public final QubeAlertDialogV2 setContentLayout(int layoutId) {
        return setContentLayout(layoutId, false);
    }

    public final QubeAlertDialogV2 setContentLayout(int layoutId, boolean fillParent) {
        if (customViewContainer != null) {
            // With a null root the layout's own root LayoutParams are dropped. The code supplies
            // full width, and fillParent chooses between a full and a wrapped height.
            customView = View.inflate(context, layoutId, null);
            customViewContainer.addView(customView, fillParent
                    ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public final View getContentView() {
        return customView;
    }

    public final QubeAlertDialogV2 setMenu(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        return setListAdapter(adapter, listener);
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        setDismissListener(listener);
    }

    public final void showDialog() {
        show();
    }

    public final void dismissDialog() {
        dismiss();
    }

    public static void dismissAll(StateCachedFragmentActivity activity) {
        dismissExisting(activity);
    }
    
    /**
     * Unlike setDialogContent, this does not record the view, so getContentView does not return
     * it.
     */
    public final QubeAlertDialogV2 addCustomView(View customView) {
        if (customViewContainer != null) {
            customViewContainer.addView(customView);
        }
        
        return this;
    }
    
    public final QubeAlertDialogV2 setListAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            // A new divider drawable and height are set on every call, with the same sum as in
            // createListView.
            listView.setDivider(new DialogDividerDrawable(this));
            listView.setDividerHeight(dividerUpLine + dividerDownLine);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
        }
        return this;
    }
    
    /**
     * Any context that is not an Activity, null included, counts as finishing. show() therefore
     * refuses it.
     */
    private boolean isActivityFinishing() {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }
    
    /**
     * Uses the fullscreen parameters when they were stored, and otherwise new fixed-width ones.
     * The gravity is written into the stored object on every call.
     */
    private LinearLayout.LayoutParams getContentLayoutParams() {
        LinearLayout.LayoutParams params = contentLayoutParams;
        if (params == null) {
            params = new LinearLayout.LayoutParams(ResourceUtil.getDimensionSize(context, "alertdialog_v2_width"), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        return params;
    }
    
    /**
     * Built during field initialization, before any constructor body runs. createButtonBar
     * therefore always finds it set, even though it is declared last.
     */
    private final View.OnClickListener buttonClickListener = new DialogDismissClickListener(this);
}
