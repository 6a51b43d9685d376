/*
 * Reads text size, text color, a right margin and two paddings from resources at construction. It
 * handles clicks on views with the search_history_openimage id.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.search.SearchRecordsCallback;
import com.tencent.qqlauncher.R;

public class SearchHistoryRecordsViewBase extends FrameLayout implements
        View.OnClickListener {

    /**
     * Pixel size from the suggestion_text1_size dimension.
     */
    private int textSize;
    /**
     * A resolved color value, unlike the entries of textColors.
     */
    private int textColor;
    private int rightMargin;
    private int paddingLeft, paddingTop;
    private Context appContext;
    private SearchRecordsCallback recordsCallback;

    public SearchHistoryRecordsViewBase(Context context) {
        super(context);
        initDimensions();
    }

    /**
     * Runs from the constructor, so every field is set before the view is used; appContext is
     * simply getContext().
     */
    private void initDimensions() {
        appContext = getContext();
        Resources resources = getResources();
        textSize = resources.getDimensionPixelSize(
                R.dimen.suggestion_text1_size);
        textColor = resources.getColor(R.color.search_listview_text);
        rightMargin = resources.getDimensionPixelSize(
                R.dimen.search_def_history_textview_margin_right);
        paddingLeft = resources.getDimensionPixelSize(
                R.dimen.search_def_history_records_text_padding_left);
        paddingTop = resources.getDimensionPixelSize(
                R.dimen.search_def_history_records_text_padding_top);
    }

    /**
     * Three color resource ids, not resolved colors; they must go through Resources.getColor
     * before use.
     */
    private static final int[] textColors = { R.color.search_history_records_text_red,
            R.color.search_history_records_text_green, R.color.search_history_records_text_blue };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.search_history_openimage:
                Object tag = v.getTag();
                break;
        }
    }
}
