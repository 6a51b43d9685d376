/*
 * Hosts the lock-screen section as two pages, online at screen 0 and local at screen 1. Lifecycle
 * calls are forwarded to the two TabContentView children, and the menu TextView is restyled when
 * selected. initViews must run before selectSubTab, onRefresh or the getters return usable tabs,
 * since it is the only place the tab fields are set. selectSubTab hides the outgoing tab before
 * showing the incoming one.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 锁屏管理界面
 *
 */
public class LockContentView extends MenuContentView {

	/**
	 * 在线管理
	 */
    private TabContentView onlineTab;
    /**
     * 本地管理
     */
    private TabContentView localTab;
    /**
     * 菜单
     */
    private TextView tabView;
    
    public LockContentView(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0.
		this(context, attrs,0);
	}
    
    public LockContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final void initViews() {
		// Both ids must be in the inflated layout and both views must be TabContentView, or the
		// casts and initTabViews calls fail.
		onlineTab = ((TabContentView) this.findViewById(R.id.lock_online));
        localTab = ((TabContentView) this.findViewById(R.id.lock_local));
        onlineTab.initTabViews();
		localTab.initTabViews();
	}
	
	@Override
	public final void setTabView(TextView paramTextView) {
		this.tabView = paramTextView;
	}
	
	@Override
	public final void setSelectedStyle() {
		if (this.tabView != null) {
			this.tabView.setBackgroundResource(R.drawable.tm_menu_item_background_selected);
			this.tabView.setTextColor(this.getResources().getColor(R.color.tm_menu_textcolor_press));
			this.tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tm_lock_menu_selected, 0, 0);
		}
	}
	
	@Override
	public final void setUnselectedStyle() {
		if (this.tabView != null) {
			this.tabView.setBackgroundResource(R.drawable.tm_menu_item_background);
			this.tabView.setTextColor(this.getResources().getColorStateList(R.color.tm_menu_textcolor));
			this.tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tm_lock_menu, 0, 0);
		}
	}

	@Override
	public final void selectSubTab(int index) {
		// Index 1 selects the online page and 2 the local page. Any other value changes nothing.
		switch(index) {
		case 1:
			this.snapToScreen(0);
			localTab.onTabHide();
			onlineTab.onTabShow();
			break;
		case 2:
			this.snapToScreen(1);
			onlineTab.onTabHide();
			localTab.onTabShow();
			break;
		default:
		}
	}

	@Override
	public final void onDestroy() {
		// The null checks let onDestroy run even when initViews never ran.
		if(localTab != null) {
			localTab.onTabDestroy();
		}
		if(onlineTab != null) {
			onlineTab.onTabDestroy();
		}	
	}
	
	@Override
	public final TabContentView getLocalTab() {
		return localTab;
	}

	@Override
	public final TabContentView getOnlineTab() {
		return onlineTab;
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		// Only the visible tab is refreshed. Unlike onDestroy, there is no null check, so
		// initViews must have run.
		if (localTab.getVisibility() == View.VISIBLE) {
			localTab.refreshTab();
		}
		if (onlineTab.getVisibility() == View.VISIBLE) {
			onlineTab.refreshTab();
		}
	}
}
