/*
 * Builds the About page header: a launcher-style header bar showing the title, with a logo view
 * inflated from a layout resource added below it. The whole header is full width and as tall as
 * its content. The header type is 2, and the bar's back button is stored so the base class can
 * hand it out. The version text view is found inside the inflated logo, so callers fill in the
 * version only after getHeaderGroup has created the header.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;

/**
 * 关于页面标题
 * 
 */
public final class AboutHeaderView extends BaseSettingHeaderView2 {

    private View logoView = null;
    
    private TextView versionText;

    public AboutHeaderView(Context context, String title) {
        super(context, title);
        this.headerType = 2;
    }

    @Override
    protected final ViewGroup createHeaderView() {
        final LauncherHeaderView headerView = new LauncherHeaderView(context);
        headerView.setTitle(this.title);
        this.backView = headerView.getBackButton();
        final View logoView = LayoutInflater.from(context).inflate(R.layout.launcher_setting_about_header_logo_view, null);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.addView(logoView, layoutParams);
        
        versionText = (TextView) logoView.findViewById(R.id.tv_version);
        
        return headerView;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return the versionText
     */
    public final TextView getVersionText() {
        // Stays null until createHeaderView has run through getHeaderGroup.
        return versionText;
    }
}
