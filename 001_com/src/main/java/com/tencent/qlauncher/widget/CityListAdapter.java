/*
 * Adapts a list of City objects into row views for WeatherSettingFragment, inflating rows through
 * the fragment's layoutInflater. The mode fixed at construction picks both the row layout and the
 * text: mode 0 gives grid items showing toSimpleString, any other mode gives list items showing
 * toDetailedString. Rows are recycled through an ItemViewHolder stored as the view tag, and
 * setCities swaps the backing list and triggers a redraw.
 */
package com.tencent.qlauncher.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.List;

final class CityListAdapter extends BaseAdapter {
    final WeatherSettingFragment fragment;

    /**
     * Null until setCities is first called; getCount treats null as an empty list.
     */
    private List cities;
    /**
     * Zero selects the grid layout and short text; any other value selects the list layout and
     * detailed text.
     */
    private int viewMode;

    CityListAdapter(WeatherSettingFragment fragment, int mode) {
        this.fragment = fragment;

        this.viewMode = mode;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        City city = (City) getItem(position);

        ItemViewHolder holder = null;

        // A fresh row is inflated and its TextView looked up once, then cached in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {

            holder = new ItemViewHolder();
            if (viewMode == 0) {
                convertView = fragment.layoutInflater.inflate(R.layout.launcher_weather_grid_item, parent, false);
            } else {
                convertView = fragment.layoutInflater.inflate(R.layout.launcher_weather_list_item, parent, false);
            }

            holder.textView = (TextView) convertView.findViewById(R.id.weather_item_text);

            convertView.setTag(holder);

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The text is rebound on every call, because a recycled row still shows whichever city it
        // held last.
        if (viewMode == 0) {
            holder.textView.setText(city.toSimpleString());
        } else {
            holder.textView.setText(city.toDetailedString());
        }

        return convertView;
    }

    /** 
     * Replaces the shown cities and refreshes the list.
     */
    public void setCities(List list) {
        this.cities = list;
        notifyDataSetChanged();
    }
}
