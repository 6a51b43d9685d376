package com.tencent.yiya.view;

import TIRI.MovieInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The now-showing movies of a YiyaVidoMovieComposeView's movie tab, in the movie list's rows. */
final class MovieListAdapter2 extends BaseAdapter {
    private final YiyaVidoMovieComposeView owner;
    private List movies = new ArrayList();
    private List posters = new ArrayList();
    private int selectedPosition = -1;

    MovieListAdapter2(YiyaVidoMovieComposeView owner) {
        this.owner = owner;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    void setMovieInfos(List movies) {
        this.movies = movies == null ? new ArrayList() : movies;
        notifyDataSetChanged();
    }

    void setPosterBitmaps(List posters) {
        this.posters = posters == null ? new ArrayList() : posters;
        notifyDataSetChanged();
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
        return MovieListAdapter.bindRow(convertView, parent, (MovieInfo) getItem(position), position, true,
                MovieListAdapter.poster(posters, position, owner.defaultIcon), owner, owner.clickListener,
                selectedPosition);
    }
}
