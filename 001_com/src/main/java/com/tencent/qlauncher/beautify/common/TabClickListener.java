/*
 * Click handler for one title tab; it holds the tab's index and the owning adapter, whose pager
 * and listener it reads.
 */
package com.tencent.qlauncher.beautify.common;

import android.view.View;

/**
 * 点击事件
 *
 *
 */
final class TabClickListener implements View.OnClickListener {
    final int position;
    final BeautifyTitleAdapter owner;

    TabClickListener(BeautifyTitleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The pager moves before the listener hears of it.
        owner.viewPager.setCurrentItem(position);
        if (owner.listener != null) {
            owner.listener.onTabSelected(position);
        }
    }
}
