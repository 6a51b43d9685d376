/*
 * Base for settings fragments laid out like the settings activities: setupContentView wraps the
 * content in a SettingPagedView with a blank page 0 and the content on page 1, stores it in
 * rootView and registers the fragment as page listener. Swiping to page 0 pops the host activity's
 * fragment back stack. When finishWhenEmpty is set and the stack is then empty, the activity
 * finishes too. Inside a ReservedStateHeightActivity the created view is moved down by the status
 * bar height.
 */
package com.tencent.settings.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qlauncher.home.ReservedStateHeightActivity;
import com.tencent.settings.PageChangeListener;
import com.tencent.settings.SettingPagedView;
import com.tencent.tms.qube.config.ScreenMetrics;

public abstract class BaseSettingFragment extends Fragment implements PageChangeListener{
    
    protected SettingPagedView pagedView;

    /** The view onCreateView returns: the paged view built around the content by setupContentView. */
    protected View rootView;
    
    private long lastActionTime = 0L;

    /**
     * Read only in onPageChanged; once true, an emptied back stack also finishes the host
     * activity.
     */
    private boolean finishWhenEmpty = false;
    
    protected final void enableFinishWhenEmpty(boolean enable){
        finishWhenEmpty = true;
    }
        
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        //为状态栏预留高度
        if(view == null || getActivity() == null)
            return;
        
        // The status bar height becomes the top margin when the view has FrameLayout params.
        // Otherwise, including when it has no params at all, it becomes top padding and the other
        // paddings are kept.
        if(getActivity() instanceof ReservedStateHeightActivity){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(lp != null && lp instanceof FrameLayout.LayoutParams){
                ((FrameLayout.LayoutParams)lp).topMargin = ScreenMetrics.getInstance(getActivity()).getStatusBarHeight();
            }else{
                view.setPadding(view.getPaddingLeft(), 
                        ScreenMetrics.getInstance(getActivity()).getStatusBarHeight(), 
                        view.getPaddingRight(), 
                        view.getPaddingBottom());
            }
        }
    }

    @Override
    public void onPageChanged(int pageIndex){
        // getActivity is null once the fragment is detached, so nothing is popped then. Exceptions
        // from the fragment manager are printed and swallowed, leaving the fragment in place.
        if(pageIndex == 0 && getActivity() != null){
            try{
                getActivity().getFragmentManager().popBackStackImmediate();
                if(finishWhenEmpty && getActivity().getFragmentManager().getBackStackEntryCount() <= 0)
                    getActivity().finish();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds the paged view around the fragment's content: page 0 is the placeholder that pops the
     * fragment when reached, page 1 the content.
     */
    protected final void setupContentView(View contentView) {
        rootView = createPagedView(contentView);
    }

    protected final SettingPagedView createPagedView(View bottomView){
        return attachPagedView(new SettingPagedView(getActivity()), bottomView);
    }
    
    /**
     * Same layout as the activity version: a blank full-size page 0, and an optional bottomView as
     * page 1 that is selected at once. The new view replaces pagedView.
     */
    private SettingPagedView attachPagedView(SettingPagedView pagedView, View bottomView) {
        this.pagedView = pagedView;
        this.pagedView.setPageChangeListener(this);

        View thumbView = new View(getActivity());
        this.pagedView.addView(thumbView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(bottomView != null) {
            pagedView.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pagedView.onPageSelected(1);
        }
        return pagedView;
    }
}
