package com.tencent.tms.search.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * ArrayAdapter over the engine list that adds the icon and a check mark for the selected engine.
 */
final class EngineAdapter extends ArrayAdapter {
    final SearchEngineConfig config;
    private List engines;
    private int textViewId;

    public EngineAdapter(SearchEngineConfig searchEngineConfig, Context context, int i, int i2, List list) {
        super(context, i, i2, list);
        this.config = searchEngineConfig;
        this.textViewId = i2;
        this.engines = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The parent inflates or recycles the row; text and icon come from resource ids, not the
        // item's toString.
        View view2 = super.getView(i, view, viewGroup);
        if (view2 != null) {
            CheckedTextView checkedTextView = (CheckedTextView) view2.findViewById(this.textViewId);
            checkedTextView.setText(((SearchEngine) this.engines.get(i)).nameRes);
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(((SearchEngine) this.engines.get(i)).iconRes, 0, 0, 0);
            // Both branches set the state, because a recycled row may still carry the old check
            // mark.
            if (i == this.config.selectedIndex) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
        }
        return view2;
    }
}
