/*
 * Builds the main settings page header: a launcher-style bar with the title and its back button
 * hidden, header type 1. The hidden button is still stored as the back view, so callers get a view
 * that is not visible. The header is full width and as tall as its content.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qlauncher.widget.v3.LauncherHeaderView;

/**
 * 
 * 对应设置页面的主页标题
 * 
 */
public final class PlainHeaderView extends BaseSettingHeaderView2 {

    public PlainHeaderView(Context context, String title) {
        super(context, title);
        this.headerType = 1;
    }

    @Override
    protected final ViewGroup createHeaderView() {
        final LauncherHeaderView headerView = new LauncherHeaderView(context);
        headerView.setTitle(this.title);
        headerView.setBackButtonVisible(false);
        this.backView = headerView.getBackButton();
        return headerView;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
