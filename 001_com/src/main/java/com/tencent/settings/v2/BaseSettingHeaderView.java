/*
 * Builds the common frame for a settings screen. setupHeader adds a header group taken from a
 * BackArrowHeaderView and, below it, an inflated container whose setting_container LinearLayout
 * subclasses fill with rows. While attached to a window, the view is registered with the
 * SettingsCloudManager singleton. On detach it is unregistered, and
 * QubeAlertDialogV2.dismissExisting is called for the hosting activity. isRapidClick gives
 * subclasses a 500 ms guard against repeated clicks.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperSettingAreaItemViewV2;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsChangeListener;
import com.tencent.settings.SettingsCallback2;
import com.tencent.settings.SettingsCloudManager;

public class BaseSettingHeaderView extends RelativeLayout implements SettingsChangeListener {

	protected BaseSettingHeaderView2 headerItem;

	protected View containerView;
	protected LinearLayout settingContainer;

    protected SettingsCallback2 listener;

    protected boolean inited = false;

    private BaseSettingHeaderView(Context context, AttributeSet attrs, boolean b) {
        super(context, attrs);
        inited = false;
    }

    public BaseSettingHeaderView(Context context) {
        this(context, null, false);
    }

    public BaseSettingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SettingsCloudManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The cast requires the view's context to be a StateCachedFragmentActivity; any other
        // context throws ClassCastException here.
        QubeAlertDialogV2.dismissExisting((StateCachedFragmentActivity) getContext());

        SettingsCloudManager.getInstance().removeListener(this);
    }

    /**
     * Subclasses must call this before using containerView or settingContainer. If getHeaderGroup
     * returns null, nothing is added and both fields stay null.
     */
    protected final void setupHeader(int titleId, int backId) {
        Context context = getContext();

        setBackgroundResource(R.color.setting_layout_bg);

        String str = context.getString(R.string.setting_repeat_play_wallpaper_time_title);

        int id = 4;
        headerItem = new BackArrowHeaderView(context, str);

        final ViewGroup g = headerItem.getHeaderGroup();

        if (g != null) {

        	final View v = headerItem.getBackView();

            if(v != null) {
            	v.setOnClickListener(new BackButtonListener(this, id));
            }

            // The id has to be set before it is used in the BELOW rule for the container, or the
            // container would not be placed under the header.
            g.setId(1);
            addView(g, headerItem.createLayoutParams());

            // settings area layout
            LayoutInflater lif = LayoutInflater.from(context);
            // The view is inflated without a parent, so it carries no layout params of its own;
            // the MATCH_PARENT params built next are the ones that apply.
            containerView = lif.inflate(R.layout.launcher_wallpaper_setting_container_view, null);
            RelativeLayout.LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, g.getId());
            addView(containerView, lp);

            // settings area list container
            settingContainer = (LinearLayout) containerView.findViewById(R.id.setting_container);
        }
    }

    @Override
    public void onSettingsChange(String key, String oldConfig, String currentConfig) {

    }

    public final void setListener(SettingsCallback2 listener) {
        this.listener = listener;
    }

    /**
     * findViewWithTag searches this view and its descendants. When no view carries the tag, view
     * is null, instanceof fails and null is returned.
     */
    protected final WallpaperSettingAreaItemViewV2 findItemByTag(Object tag) {
        ViewGroup view = (ViewGroup) findViewWithTag(tag);
        if (view instanceof WallpaperSettingAreaItemViewV2) {
            return (WallpaperSettingAreaItemViewV2) view;
        }

        return null;
    }

    private long lastClickTime = 0;

    /**
     * The result is taken before the timestamp is updated, so every call restarts the window, even
     * a call that counts as rapid. Example: calls at 1000, 1300 and 1700 ms return false (no
     * earlier click), then true (300 < 500), then true (400 < 500, measured from 1300).
     */
    protected final boolean isRapidClick() {
        boolean isRapid = isWithinClickWindow();
        lastClickTime = System.currentTimeMillis();
        return isRapid;
    }

    private boolean isWithinClickWindow() {
        // A lastClickTime of 0 means no click has been seen yet, so the first call is never rapid.
        return lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime < 500);
    }
}
