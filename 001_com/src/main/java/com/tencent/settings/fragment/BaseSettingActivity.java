/*
 * Base for settings activities that show their content in a SettingPagedView whose first page is a
 * blank placeholder. Swiping back to that page finishes the activity. A back press pops the
 * fragment back stack and finishes with an exit animation once the stack is empty. Subclasses
 * build the view with createPagedView, createEmptyPagedView or wrapContentView. Each of these goes
 * through attachPagedView, which stores the view in pagedView and registers this activity as its
 * page listener.
 */
package com.tencent.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.settings.PageChangeListener;
import com.tencent.settings.SettingPagedView;
import com.tencent.tms.eventbus.DecorViewHelper;
import com.tencent.tms.eventbus.ResourceUtil;

public abstract class BaseSettingActivity extends StateCachedFragmentActivity implements PageChangeListener{
    
    /**
     * Holds the view from the latest attachPagedView call; a later create or wrap call replaces
     * it.
     */
    public SettingPagedView pagedView;
    
    //退出settingActivity的动画id
    private int exitAnimResId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DecorViewHelper.hideNavigationBar(getWindow().getDecorView());
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    protected final SettingPagedView createPagedView(int bottomLayoutResId) {
        return this.inflatePagedView(new SettingPagedView(this), bottomLayoutResId);
    }
    
    protected final SettingPagedView createEmptyPagedView(View thumbView) {
        // Gives a paged view holding only the blank placeholder page, so no content page is added
        // or selected.
        return this.attachPagedView(new SettingPagedView(this), null);
    }
    
    protected final SettingPagedView inflatePagedView(SettingPagedView pagedView, int bottomLayoutResId) {
        View bottomView;
        // A resource id of zero or below means no layout, so only the placeholder page is added.
        // Otherwise the layout is inflated without a parent and becomes page 1.
        if(bottomLayoutResId > 0) {
            bottomView = this.getLayoutInflater().inflate(bottomLayoutResId, null);
        }
        else {
            bottomView = null;
        }
        return this.attachPagedView(pagedView, bottomView);
    }
    
    /** The content as the page after the blank one, as inflatePagedView does with a layout. */
    protected final SettingPagedView wrapContentView(View content) {
        return this.attachPagedView(new SettingPagedView(this), content);
    }

    /**
     * Page 0 is a blank View filling the parent. A non-null bottomView becomes page 1 and is
     * selected at once, so the content shows first. With a null bottomView the paged view has a
     * single page.
     */
    private SettingPagedView attachPagedView(SettingPagedView pagedView, View bottomView) {
        this.pagedView = pagedView;
        this.pagedView.setPageChangeListener(this);
        
        View thumbView = new View(this);
        this.pagedView.addView(thumbView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(bottomView != null) {
            pagedView.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pagedView.onPageSelected(1);
        }
        return pagedView;
    }
    
    @Override
    public void onBackPressed() {
        // The pop runs first so the count checked next reflects it; popping the last entry leaves
        // zero and finishes the activity. Any exception from the fragment manager also finishes
        // the activity instead of leaving the back press unhandled.
        try {
            getFragmentManager().popBackStackImmediate();
            if(getFragmentManager().getBackStackEntryCount() <= 0) {
                finishWithAnimation();
            }
        }
        catch(Exception e) {
            finishWithAnimation();
        }
    }
    
    @Override
    public void onPageChanged(int index) {
        // Reaching page 0, the blank placeholder, closes the activity without the custom exit
        // animation that finishWithAnimation uses.
        if(index == 0) {
            finish();
        }
    }
    
    public void finishWithAnimation() {
        finish();
        // Called after finish so the transition applies to this activity closing; an enter
        // animation of 0 means none.
        overridePendingTransition(0, getExitAnimation());
    }
    
    private int getExitAnimation() {
        // The animation id is looked up by name on first use and then cached; a result of zero or
        // below is looked up again on the next call.
        if(exitAnimResId <= 0) {
            exitAnimResId = ResourceUtil.getAnimId(this, "launcher_settings_activity_exit");
        }
        return exitAnimResId;
    }
}
