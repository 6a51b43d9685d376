/*
 * Draws each row of the engine popup list. ArrayAdapter inflates or recycles the row. Then the
 * CheckedTextView with the given id gets the engine's name and left icon, and is checked only at
 * the config's selectedIndex. Because selectedIndex lives in the shared config,
 * notifyDataSetChanged after a change moves the check mark.
 */
package com.tencent.tms.search.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

final class EngineAdapter extends ArrayAdapter {
    final SearchEngineConfig config;
    private List engines;
    private int textViewId;

    public EngineAdapter(SearchEngineConfig searchEngineConfig, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.config = searchEngineConfig;
        this.textViewId = textViewResourceId;
        this.engines = objects;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // super.getView fills the text from the item's toString; the next lines replace it with
        // the name resource.
        View rowView = super.getView(position, convertView, parent);
        if (rowView != null) {
            CheckedTextView checkedTextView = (CheckedTextView) rowView.findViewById(this.textViewId);
            checkedTextView.setText(((SearchEngine) this.engines.get(position)).nameRes);
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(((SearchEngine) this.engines.get(position)).iconRes, 0, 0, 0);
            if (position == this.config.selectedIndex) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
        }
        return rowView;
    }
}
