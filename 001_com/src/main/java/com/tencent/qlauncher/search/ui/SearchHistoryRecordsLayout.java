/*
 * Reads a top margin and a left padding from resources when constructed; inflation adds nothing
 * beyond the base LinearLayout.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;

public class SearchHistoryRecordsLayout extends LinearLayout {

    private int marginTop, paddingLeft;

    public SearchHistoryRecordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions(context);
    }

    /**
     * Both values are pixel sizes resolved from dimension resources.
     */
    private void loadDimensions(Context context) {
        Resources resources = context.getResources();
        marginTop = resources.getDimensionPixelSize(R.dimen.search_def_history_layout_margin_top);
        paddingLeft = resources.getDimensionPixelSize(R.dimen.search_history_paddingLeft);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
