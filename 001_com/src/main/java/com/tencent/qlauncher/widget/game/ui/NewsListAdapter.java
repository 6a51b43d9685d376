/*
 * Adapter for the widget's news list: it holds its own copy of the news items and shows each
 * item's message as one row, recycling row views through a holder stored as the view tag.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qlauncher.widget.game.data.NewsItem;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class NewsListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public NewsListAdapter(Context context, List items) {
        this.context = context;
        // Copying means later changes to the caller's list do not reach the adapter; getItems
        // returns this copy, not the caller's list.
        this.items = new ArrayList(items);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.launcher_widget_game_news_item, null);
            holder = new NewsViewHolder(this);
            // The root of the row layout is itself the TextView, so the inflated view is cast
            // directly.
            holder.title = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry the holder set on their first inflation.
            holder = (NewsViewHolder) convertView.getTag();
        }

        NewsItem newsItem = (NewsItem) items.get(position);
        holder.title.setText(newsItem.getMessage());

        return convertView;
    }

    public final List getItems() {
        return this.items;
    }
}
