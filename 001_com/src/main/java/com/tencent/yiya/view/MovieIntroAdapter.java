/*
 * Adapts a fixed list of MovieIntro objects into YiyaMovieSchedulingItem rows for a cinema's page.
 */
package com.tencent.yiya.view;

import TIRI.MovieIntro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The movies a cinema shows, on a YiyaCinemaTheatreFragment: a YiyaMovieSchedulingItem each. */
final class MovieIntroAdapter extends BaseAdapter {
    private final YiyaCinemaTheatreFragment fragment;
    private final List movies;

    MovieIntroAdapter(YiyaCinemaTheatreFragment fragment, List movies) {
        this.fragment = fragment;
        // A null list becomes an empty one, so getCount and getItem need no null checks; a given
        // list is kept by reference, so edits to it show after notifyDataSetChanged.
        this.movies = movies == null ? new ArrayList() : movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is built in code, not inflated from a layout.
        YiyaMovieSchedulingItem item = convertView != null ? (YiyaMovieSchedulingItem) convertView
                : new YiyaMovieSchedulingItem(parent.getContext());
        item.setMovie((MovieIntro) getItem(position));
        // requestLayout after setMovie makes a reused row measure again for the new movie's
        // content.
        item.requestLayout();
        return item;
    }
}
