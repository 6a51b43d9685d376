/*
 * Click handler for a header's back view. On a click it calls the header listener's
 * backToPreviousPage, but only when a listener is set and the stored type is not 1, the main page
 * type.
 */
package com.tencent.settings.v2;

import android.view.View;

/**
 * 用于处理返回键点击事件
 * 
 */
final class BackButtonListener implements View.OnClickListener {

    final BaseSettingHeaderView headerView;
    final int headerType;
    
    BackButtonListener(BaseSettingHeaderView headerView, int headerType) {
        this.headerView = headerView;
        this.headerType = 4;
    }
    
    @Override
    public final void onClick(View v) {
        if (this.headerView.listener != null && this.headerType != 1) {
            this.headerView.listener.backToPreviousPage();
        }
    }

}
