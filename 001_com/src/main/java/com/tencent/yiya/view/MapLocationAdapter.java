/*
 * Shows the owning YiyaMapLocationView's locations list, read afresh on each call, as two-line
 * rows of name over address, each row tagged with its name for the owner's click listener.
 */
package com.tencent.yiya.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The places of the location list (YiyaMapLocationView): each row is {name, address, uid}; a tap
 * goes to the view's listener with the row's name as the view's tag.
 */
final class MapLocationAdapter extends BaseAdapter {
    private final YiyaMapLocationView owner;

    MapLocationAdapter(YiyaMapLocationView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return owner.locations == null ? 0 : owner.locations.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Each entry must be a String array with at least two elements; only the first two are
        // read here.
        String[] place = (String[]) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(place[0]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(place[1]);
        // The name goes on the tag so the one shared click listener can tell which place was
        // tapped without knowing the row position.
        row.setTag(place[0]);
        row.setOnClickListener(owner.clickListener);
        return row;
    }
}
