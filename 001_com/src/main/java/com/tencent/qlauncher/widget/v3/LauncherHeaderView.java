/*
 * Title bar built from an inflated layout that holds a title, a back button and a slot for one
 * right-side view. Each constructor inflates the layout into this vertical LinearLayout and caches
 * the child views. When the view is hosted by an Activity on KitKat or later, it also makes the
 * navigation bar translucent and pads the top by the status bar height. Callers then set the
 * title, show or hide the back button, and may add a right-aligned text action through
 * createRightTextView.
 */
package com.tencent.qlauncher.widget.v3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.utils.BarStyle;
import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

/**
 * 顶部包含有标题 和 返回按钮的组合View
 *
 */
public class LauncherHeaderView
        extends LinearLayout {
    private ImageView backButton;

    private TextView titleView;
    private View rightView;

    /**
     * Container inside the inflated layout that receives the right-side view.
     */
    private RelativeLayout headerLayout;

    @SuppressLint("NewApi")
    public LauncherHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public LauncherHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public LauncherHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LauncherHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        // header样式
        inflate(context, R.layout.launcher_setting_header_view, this);
        setBackgroundResource(R.drawable.launcher_header_bg);
        setOrientation(VERTICAL);

        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        // header标题
        titleView = ((TextView) findViewById(R.id.tv_title));

        // header 返回按钮
        backButton = ((ImageView) findViewById(R.id.iv_back));

        // Runs once per instance from the constructor. The status bar height is added to any top
        // padding already present, so a second call would stack the padding.
        applyStatusBarPadding();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void applyStatusBarPadding() {
        Context context = getContext();
        // A non-Activity context has no window to style, so the padding is skipped as well.
        if (context instanceof Activity) {
            NavigationBarManager mgr = NavigationBarManager.getInstance();
            if (NavigationBarManager.isAtLeastKitKat()) {
                Window window = ((Activity) context).getWindow();

                // Translucent navigation bar
                BarStyle barStyle = new BarStyle();
                barStyle.translucentNavigation = true;
                barStyle.navigationBarColor = Color.parseColor("#000000");
                mgr.applyBarStyle(window, barStyle);

                int statusBarHeight = ScreenMetrics.getInstance(context).getStatusBarHeight();
                // Adds the status bar height to the existing top padding. For example, 10 px of
                // padding plus a 24 px status bar gives 34 px.
                setPadding(getPaddingLeft(), statusBarHeight + getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
            }
        }
    }

    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public final void setTitle(int resId) {
        titleView.setText(resId);
    }

    public final void setBackButtonVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so a hidden back button leaves no gap in the
            // header.
            backButton.setVisibility(View.GONE);
        }
    }

    public final View getBackView() {
        return getBackButton();
    }

    public final View getBackButton() {
        return backButton;
    }

    /**
     * Static, so callers can compare a clicked view's id with the back button without holding an
     * instance.
     */
    public static int getBackButtonId() {
        return R.id.iv_back;
    }

    /**
     * Builds a transparent TextView with its color taken from a selector and its size in raw
     * pixels from a dimension, then installs it through setRightView. Only one right view may
     * exist, so a second call throws.
     */
    public final TextView createRightTextView(int strId) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextColor(getResources().getColorStateList(R.drawable.launcher_header_right_text_color_selector));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                R.dimen.launcher_header_right_text_size));
        tv.setText(strId);
        setRightView(tv);
        return tv;
    }

    private void setRightView(View rightView) {
        // The right view is set once and no shown code clears it, so it is never silently
        // replaced.
        if (this.rightView != null) {
            throw new IllegalArgumentException("right view is exist, please remove it first .");
        }
        this.rightView = rightView;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centered vertically within headerLayout, with the same
        // horizontal padding on both sides.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        int padding = getResources().getDimensionPixelSize(R.dimen.launcher_header_padding_h);

        this.rightView.setPadding(padding, 0, padding, 0);

        headerLayout.addView(this.rightView, lp);
    }
}
