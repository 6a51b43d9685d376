/*
 * Builds a header with a title and a back button, header type 3. It finds the title text view and
 * the back image inside a new launcher header view by their ids instead of calling its setters.
 * Both ids must exist in that view's layout: the title lookup is used without a null check, and a
 * missing back id leaves the back view null.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;

/**
 * 带标题文字和返回按钮的页面标题
 * 
 */
public final class TitleHeaderView extends BaseSettingHeaderView2 {

    public TitleHeaderView(Context context, String title) {
        super(context, title);
        this.headerType = 3;
    }

    @Override
    public final ViewGroup createHeaderView() {
        final LauncherHeaderView headerView = new LauncherHeaderView(context);
        TextView mTitleText = (TextView) headerView.findViewById(R.id.tv_title);
        mTitleText.setText(this.title);
        this.backView = headerView.findViewById(R.id.iv_back);
        return headerView;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
