/*
 * A LinearLayout for search history records; its constructor reads the item and row spacing from
 * dimension resources, and inflation only calls the superclass.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qrom.tms.R;

public class SearchHistoryRecordsLayout extends LinearLayout {
    /**
     * Both spacings are pixel sizes read once at construction, so they follow the device density.
     */
    private int itemSpacing;
    private int rowSpacing;
    private Context context = null;

    public SearchHistoryRecordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    private void initResources(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        this.itemSpacing = resources.getDimensionPixelSize(R.dimen.history_item_spacing);
        this.rowSpacing = resources.getDimensionPixelSize(R.dimen.history_row_spacing);
    }

    @Override // android.widget.LinearLayout, android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
