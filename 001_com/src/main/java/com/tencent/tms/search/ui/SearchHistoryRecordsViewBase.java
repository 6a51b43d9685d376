/*
 * A FrameLayout base for search history views: at construction it reads sizes, colours and
 * paddings from resources, and its click handler branches on the id of the tapped view. Text views
 * with the record-text id must carry a SearchHistoryItem as their tag.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qrom.tms.R;
import com.tencent.tms.search.model.SearchHistoryItem;

public class SearchHistoryRecordsViewBase extends FrameLayout implements View.OnClickListener {
    /**
     * Three colour resource ids for history tags.
     */
    private static final int[] tagColors = {R.color.history_tag_color_1, R.color.history_tag_color_2, R.color.history_tag_color_3};
    private int textSize;
    private Context appContext;
    private int paddingTop;
    private int paddingBottom;
    private int iconSize;
    private int textColor;

    public SearchHistoryRecordsViewBase(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        this.appContext = getContext();
        Resources resources = getResources();
        this.iconSize = resources.getDimensionPixelSize(R.dimen.history_icon_size);
        this.textColor = resources.getColor(R.color.history_text_color);
        this.textSize = resources.getDimensionPixelSize(R.dimen.history_text_size);
        this.paddingTop = resources.getDimensionPixelSize(R.dimen.history_padding_top);
        this.paddingBottom = resources.getDimensionPixelSize(R.dimen.history_padding_bottom);
    }

    /**
     * Throws ClassCastException if the tag is not a SearchHistoryItem. For actionType 1 or 2 the
     * text is null, and for any other type it is the TextView's text.
     */
    private static void readTagText(View view) {
        SearchHistoryItem data = (SearchHistoryItem) view.getTag();
        String text = (data.actionType == 1 || data.actionType == 2) ? null : ((TextView) view).getText().toString();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.history_record_action) {
            view.getTag();
        } else if (id == R.id.history_record_text) {
            readTagText(view);
        }
    }
}
