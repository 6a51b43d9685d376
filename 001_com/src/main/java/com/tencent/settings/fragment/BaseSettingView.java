/*
 * Base for one settings page: a RelativeLayout with a title header on top and the subclass's
 * content in a ScrollView below it. Subclasses supply getItemKey, createContentView and
 * onContentViewAttached, then call initLayout. initLayout builds the header from the key, inflates
 * the content and hands the content back. While attached to a window the page listens to
 * SettingsCloudManager for setting changes. On detach it also dismisses any open QubeAlertDialogV2
 * of its host activity. Closing the screen goes through the LayoutChangeListener given to
 * setSettingsListener.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LayoutChangeListener;
import com.tencent.settings.SettingsChangeListener;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.BaseSettingHeaderView2;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.TitleHeaderView;

public abstract class BaseSettingView extends RelativeLayout implements SettingsChangeListener {
    
    /**
     * Set only through the three-argument constructor; the shorter constructors pass false.
     */
    protected boolean compactMode = false;
    
    protected LayoutChangeListener settingsListener;
    
    /**
     * Time in ms of the last isRapidRepeat call; zero means it has never been called.
     */
    private long lastTriggerTime = 0L;
    
    protected BaseSettingHeaderView2 headerItem;
    
    protected View contentView;
    
    public BaseSettingView(Context context) {
        this(context, null);
    }
    
    public BaseSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }
    
    public BaseSettingView(Context context, AttributeSet attrs, boolean compact) {
        super(context, attrs);
        
        this.compactMode = compact;
    }
    
    protected final void initLayout(Context context) {
        setBackgroundResource(R.color.setting_layout_bg_new);
        
        headerItem = createItem(getItemKey());
        
        if(headerItem != null) {
            ViewGroup headerView = headerItem.getHeaderGroup();
            // The header group gets id 1 so the scroll container can be laid out BELOW it in this
            // RelativeLayout.
            headerView.setId(1);
            addView(headerView, headerItem.createLayoutParams());
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = this.createContentView(inflater);
        if(contentView != null) {
            // The container layout is cast to ScrollView, so its root must be a ScrollView; it
            // fills the space under the header.
            ScrollView scrollView = (ScrollView)inflater.inflate(R.layout.launcher_setting_container_view, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, headerItem.getHeaderGroup().getId());
            addView(scrollView, layoutParams);
            scrollView.addView(contentView, layoutParams);
            
            // Called only after the content is inside the scroll container, so subclasses can look
            // up its child views here.
            onContentViewAttached(contentView);
        }
    }
    
    /**
     * The default header is a TitleHeaderView for the key. Its back button, when there is one,
     * gets an ItemClickListener bound to this page. Subclasses may override this to supply another
     * header.
     */
    protected BaseSettingHeaderView2 createItem(String key) {
        BaseSettingHeaderView2 headerItem = new TitleHeaderView(getContext(), key);
        if(headerItem.getHeaderGroup() != null) {
            View backButton = headerItem.getBackView();
            if(backButton != null) {
                backButton.setOnClickListener(new ItemClickListener(this));
            }
        }
        return headerItem;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Paired with removeListener in onDetachedFromWindow, so only pages attached to a window
        // receive onSettingsChange.
        SettingsCloudManager.getInstance().addListener(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // The context is cast to StateCachedFragmentActivity, so this view must be created with
        // such an activity as its context.
        QubeAlertDialogV2.dismissExisting((StateCachedFragmentActivity)this.getContext());
                
        SettingsCloudManager.getInstance().removeListener(this);
    }
    
    public final void setSettingsListener(LayoutChangeListener settingsListener) {
        this.settingsListener = settingsListener;
    }
    
    protected abstract String getItemKey();
    
    protected abstract View createContentView(LayoutInflater inflater);
    
    protected abstract void onContentViewAttached(View view);
    
    /**
     * Returns null when no view has the id or when the view found is not a SettingAreaItemViewV2.
     */
    protected final SettingAreaItemViewV2 findAreaItem(int viewId) {
        ViewGroup areaItem = (ViewGroup)findViewById(viewId);
        return areaItem instanceof SettingAreaItemViewV2 ? (SettingAreaItemViewV2)areaItem: null;
    }
    
    protected final SettingAreaItemViewV2 findAreaItemByTag(Object tag) {
        ViewGroup areaItem = (ViewGroup)findViewWithTag(tag);
        return areaItem instanceof SettingAreaItemViewV2 ? (SettingAreaItemViewV2)areaItem: null;
    }
    
    /**
     * Reports whether the previous call was less than 500 ms ago, then records the current time,
     * so every call counts as a trigger. For example, calls at t=1000 and t=1300 ms make the
     * second return true. A third call at t=2000 returns false, since 700 ms have passed. The very
     * first call returns false.
     */
    protected final boolean isRapidRepeat() {
        boolean isRapid = wasRecentlyTriggered();
        lastTriggerTime = System.currentTimeMillis();
        return isRapid;
    }
    
    private boolean wasRecentlyTriggered() {
        return lastTriggerTime != 0L && System.currentTimeMillis() - lastTriggerTime < 500L;
    }
    
    public void onAfterLoad() {
        
    }
    
    @Override
    public void onSettingsChange(String key, String oldValue, String value) {
    }
    
    public static void reset() {
    }
    
    /** Closes the settings screen this page is shown in. */
    protected final void finishSettingView() {
        // Does nothing until setSettingsListener has been called; passes false to finishActivity.
        if (settingsListener != null) {
            settingsListener.finishActivity(false);
        }
    }

    public final View getContentView() {
        return contentView;
    }

}
