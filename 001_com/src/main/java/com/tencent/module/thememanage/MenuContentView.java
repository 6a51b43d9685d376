/*
 * Base class for a theme-manager menu page built on WorkSpaceView screens. Subclasses supply
 * styling, sub-tab switching, their tabs and teardown. Because needsInitListener is called during
 * this constructor, an override runs before subclass fields are initialised and should return a
 * constant.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.module.appcenter.WorkSpaceView;

public abstract class MenuContentView extends WorkSpaceView {
	
	/**
	 * 页面构建方法，true需要换页初始化
	 * @param context
	 * @param attrs
	 */
	public MenuContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MenuContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(needsInitListener()) {
			// A MenuContentInitListener is installed as the screen listener unless a subclass
			// returns false.
			this.setScreenListener(new MenuContentInitListener(this));
		}
	}

	/**
	 * Does nothing by default. Subclasses that override it call super first.
	 */
	public void onRefresh() {
	}
	
	public abstract void selectSubTab(int i);
	
	/**
	 * 具体页面构建方法
	 */
	public abstract void initViews();
	
	/**
	 * 获取菜单指示器
	 * @param view
	 */
	public abstract void setTabView(TextView view);

	/**
	 * 页面被选中后的样式
	 */
	public abstract void setSelectedStyle();

	/**
	 * 页面未选中时候的样式
	 */
	public abstract void setUnselectedStyle();

	/**
	 * 页面销毁
	 */
	public abstract void onDestroy();

	/**
	 * 返回本地tab管理页面
	 * @return
	 */
	public abstract TabContentView getLocalTab();
	
	/**
	 * 返回在线tab管理页面
	 * @return
	 */
	public abstract TabContentView getOnlineTab();
	
	/**
	 * 是否需要初始化监听器
	 * @return
	 */
	public boolean needsInitListener() {
		return true;
	}
}
