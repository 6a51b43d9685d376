/*
 * Feeds a list with one YiyaMovieTheatreItem row per CinemaInfo in the owning
 * YiyaMovieTheatreView's cinemas list. It reads that list on every call and keeps no copy, so the
 * owner must call notifyDataSetChanged after changing it.
 */
package com.tencent.yiya.view;

import TIRI.CinemaInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlauncher.R;

/** The cinemas a YiyaMovieTheatreView lists for its movie: a YiyaMovieTheatreItem each. */
final class CinemaListAdapter extends BaseAdapter {
    private final YiyaMovieTheatreView owner;

    CinemaListAdapter(YiyaMovieTheatreView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem on it.
        return owner.cinemas == null ? 0 : owner.cinemas.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.cinemas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflated again; the cast assumes the layout's root
        // is a YiyaMovieTheatreItem.
        YiyaMovieTheatreItem item = (YiyaMovieTheatreItem) (convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.yiya_movie_theatre_item, null));
        item.bind((CinemaInfo) getItem(position), owner.typeface, owner.clickListener);
        return item;
    }
}
