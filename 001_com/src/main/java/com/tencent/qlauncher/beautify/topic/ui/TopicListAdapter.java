/*
 * Backs a list of topics. The fragment supplies the context, item size, image loader and click
 * listener. setItems followed by notifyDataSetChanged swaps in the data, and getView binds each
 * topic into a reused or new TopicListItemView row.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.beautify.view.TopicListItemView;

import java.util.List;

final class TopicListAdapter extends BaseAdapter {

    private List<TopicEntity> items;

    final TopicListFragment fragment;

    TopicListAdapter(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // A null list, as before setItems is first called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (items != null && !items.isEmpty()) {
            TopicEntity topic = items.get(position);
            // Reuses convertView when the list hands one back. The cast below needs every such
            // view to be a TopicListItemView.
            if (convertView == null) {
                view = new TopicListItemView(fragment.context2);
            } else {
                view = convertView;
            }

            TopicListItemView itemView = (TopicListItemView) view;
            itemView.setListener(fragment);
            itemView.setItem(topic);
            itemView.bind(fragment.itemWidth, fragment.itemHeight, topic, fragment.imageCache);
        }
        return view;
    }

    /**
     * Stores the list reference as given. The caller must still call notifyDataSetChanged for the
     * list to redraw.
     */
    public final void setItems(List<TopicEntity> items) {
        this.items = items;
    }

}
