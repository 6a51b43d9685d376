/*
 * Holds the state that every settings page header shares: title, type, context and back view. The
 * header view is created lazily, once, through the subclass hook createHeaderView and then cached.
 * Subclasses set headerType in their constructors and assign backView inside createHeaderView. As
 * a result, getBackView returns null until getHeaderGroup has been called at least once.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** 设置界面每一页顶端统一标题栏的基类。
 * <p>
 * 标题类型：1 为主页标题，不显示返回按钮；2 为关于页面标题；3 为带返回按钮的标题；
 * 4 为带返回箭头和文字、底部带分割线的标题。
 * */
public abstract class BaseSettingHeaderView2 {

    /** 界面标题 */
    protected String title = "";
    /** 定义标题类型 */
    protected int headerType = 1;
    /** 定义一个返回键，该返回键主要用于触发返回上层页面消息 */
    protected View backView = null;
    /** 缓存创建好的标题视图 */
    private ViewGroup headerGroup = null;
    /** 屏幕上下文 */
    protected Context context;

    BaseSettingHeaderView2(Context context, String title) {
        this.title = title;
        this.context = context;
    }

    /** 创建标题视图，由继承类实现 */
    protected abstract ViewGroup createHeaderView();

    /** 标题视图的布局参数，由继承类实现 */
    public abstract ViewGroup.LayoutParams createLayoutParams();

    /** 返回标题视图，首次调用时创建 */
    public final ViewGroup getHeaderGroup() {
        if (this.headerGroup == null) {
            this.headerGroup = this.createHeaderView();
        }
        return this.headerGroup;
    }

    public final View getBackView() {
        return backView;
    }
    
    
}
