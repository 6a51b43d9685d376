/*
 * Click handler for one online tab. It keeps the tab's page index and, on click, moves the
 * activity's viewPager (reached through the owning adapter) to that page.
 */
package com.tencent.qlauncher.beautify;

import android.view.View;

final class BeautifyOnlineTabClickListener implements View.OnClickListener {

    /** 所属的tab适配器 */
    final BeautifyOnlineTabAdapter owner;
    final int position;

    BeautifyOnlineTabClickListener(BeautifyOnlineTabAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * view被点击时响应
     * @param v view被点击的对象
     */
    @Override
    public void onClick(View v) {
        owner.activity.viewPager.setCurrentItem(position);
    }
}
