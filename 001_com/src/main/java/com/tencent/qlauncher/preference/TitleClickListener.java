/*
 * Click listener for the customize page's title that pops the activity's fragment back stack. It
 * does nothing once the page is detached and getActivity returns null.
 */
package com.tencent.qlauncher.preference;

import android.view.View;

/**
 * The title of the quick switch customize page goes back to the desktop.
 */
final class TitleClickListener implements View.OnClickListener {
    final DesktopQuickSwitchCustom page;

    TitleClickListener(DesktopQuickSwitchCustom page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (page.getActivity() != null) {
            page.getActivity().getFragmentManager().popBackStack();
        }
    }
}
