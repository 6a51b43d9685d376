/*
 * Shows four switcher items in one row of the widget layout and keeps a matching list of the
 * SwitcherView instances. Both onFinishInflate and refreshItems take the first four entries of
 * HomeChecker.getSwitcherIds and build each through createItem, which creates the view,
 * initialises it, wraps it in an inflated container and records it. refreshItems empties the row
 * and the list first, so the list always matches the visible row. The lookups search that list.
 */
package com.tencent.module.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.launcher.home.HomeChecker;
import com.tencent.module.switcher.ResourceTagged;
import com.tencent.module.switcher.SwitcherItemFactory;
import com.tencent.module.switcher.SwitcherView;
import com.tencent.qqlauncher.R;
import com.tencent.widget.WidgetFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The class provides the function of Switcher widget.
 * 
 */

public class SwitcherWidget extends WidgetFrame {

    private static OnClickListener moreClickListener = new SwitcherMoreClickListener();
    private Context context;
    private List switcherViews;  //栏内的SwitcherView
    /**
     * Shared by every item and by each item's container; weight 1 splits the row width evenly.
     */
    private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    {
        itemParams.weight = 1;
    }

    public SwitcherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        switcherViews = new ArrayList();
    }

    @Override
    protected void onFinishInflate() {
        getContext();
        int[] ids = HomeChecker.getSwitcherIds();
        LinearLayout row1 = (LinearLayout) findViewById(R.id.row1);
        // Assumes the stored id array has at least four entries.
        for(int i = 0; i < 4; i ++){
            row1.addView(createItem(ids[i]), itemParams);
        }
        findViewById(R.id.btn_more).setOnClickListener(moreClickListener);
        findViewById(R.id.btn_more).setFocusable(true);
        super.onFinishInflate();
    }
    
    /**
     * 重新刷新按钮组
     */
    public final void refreshItems(){
        LinearLayout row1 = (LinearLayout) findViewById(R.id.row1);
        row1.removeAllViews();
        switcherViews.clear();
        getContext();
        int[] ids = HomeChecker.getSwitcherIds();
        for(int i = 0; i < 4; i ++){
            row1.addView(createItem(ids[i]), itemParams);
        }
    }
    
    /**
     * Registers the SwitcherView in switcherViews, but returns its container, which is what goes
     * into the row.
     */
    private View createItem(int type){
        SwitcherView switcherView= SwitcherItemFactory.create(context, type);
        switcherView.initView();
        LinearLayout container = (LinearLayout) inflate(context,
                R.layout.switcher_frame_item, null);
        container.addView(switcherView, itemParams);
        switcherViews.add(switcherView);
        return container;
    }

    @Override
    public void addFocusables(ArrayList views, int direction) {
        super.addFocusables(views, direction);
    }
    
    /**
     * Returns the first item whose switcher id is 10, or null when none of the current items has
     * it.
     */
    public final SwitcherView findDefaultSwitcher(){
        SwitcherView ret = null;
        for(Iterator itr = switcherViews.iterator(); itr.hasNext();){
            SwitcherView sv = (SwitcherView) itr.next();
            ResourceTagged res = sv.getSwitcherTag();
            if(10 == res.getSwitcherId()){
                ret = sv;
                break;
            }
        }
        return ret;
    }
    
    /**
     * A linear scan of the current items; true as soon as one has the given switcher id.
     */
    public final boolean containsSwitcherId(int switcherId){
        boolean ret = false;
        for(Iterator i = switcherViews.iterator(); i.hasNext(); ){
            SwitcherView view = (SwitcherView) i.next();
            if(switcherId == view.getSwitcherTag().getSwitcherId()){
                ret = true;
                break;
            }
        }
        return ret;
    }
}
