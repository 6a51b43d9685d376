/*
 * A RelativeLayout used as a toolbar holding a history-cleared listener, a dialog and a click
 * listener built for it; it measures with the parent's width as a limit and no limit on height.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tms.search.view.CustomDialog;

public class SearchToolbarView extends RelativeLayout {
    Context context;
    HistoryClearedListener toolbarListener;
    CustomDialog dialog = null;

    View.OnClickListener clickListener = new ToolbarClickListener(
            SearchToolbarView.this);

    public SearchToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchToolbarView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is capped at the given size with AT_MOST, while height is passed as UNSPECIFIED so
        // the children decide it whatever the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

    }

}
