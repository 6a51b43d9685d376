/*
 * Renders the movie rows of a YiyaMovieListView, showing per tab either the show-time button or
 * the release date, and marking at most one expanded row. Movies and posters are parallel lists
 * set separately, each replacing the old one and refreshing the list. The owner-dependent pieces
 * (tab, default poster, listeners) go through overridable methods, so MovieListAdapter2 can reuse
 * getView with another owner.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies of the tab a YiyaMovieListView shows: a YiyaMovieListItem each with its poster, the
 * expand arrow, and the show-time button (now showing) or the release date (coming soon).
 */
class MovieListAdapter extends BaseAdapter {
    private final YiyaMovieListView owner;
    private List movies = new ArrayList();
    /**
     * Matched to movies by index and may be shorter than movies while posters are still loading.
     */
    private List posters = new ArrayList();
    /**
     * -1 means no row is expanded; setExpandedPosition does not refresh the list, so callers must
     * call notifyDataSetChanged for the change to show.
     */
    private int expandedPosition = -1;

    MovieListAdapter(YiyaMovieListView owner) {
        this.owner = owner;
    }

    void setExpandedPosition(int position) {
        expandedPosition = position;
    }

    void setMovies(List movies) {
        // Null becomes an empty list so getCount never sees null; a given list is kept by
        // reference.
        this.movies = movies == null ? new ArrayList() : movies;
        notifyDataSetChanged();
    }

    void setPosters(List posters) {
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

    boolean nowShowing() {
        return owner.isNowTab;
    }

    Bitmap defaultPoster() {
        return owner.defaultIcon;
    }

    /** Takes a tap on a movie (it expands the movie's detail). */
    View.OnClickListener itemListener() {
        return owner;
    }

    /** Takes a tap on a movie's show-time button (it lists the cinemas). */
    View.OnClickListener showTimeListener() {
        return owner.clickListener;
    }

    /**
     * A row (layout yiya_movie_list_item): the item tagged with its movie and position, the
     * show-time button tagged with the movie; the poster is the default one while it hasn't come.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieInfo info = (MovieInfo) getItem(position);
        boolean nowShowing = nowShowing();
        // A missing or null poster entry falls back to defaultPoster below; with 3 posters loaded,
        // row 5 gets the default.
        Bitmap poster = position < posters.size() ? (Bitmap) posters.get(position) : null;
        ViewGroup row = (ViewGroup) (convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.yiya_movie_list_item, null));
        // The expanded row keeps its extra children, so its detail stays in place when the list
        // redraws.
        if (position != expandedPosition && row.getChildCount() > 1) {
            // a reused row drops the detail view opened under the movie it showed before
            row.removeViews(1, row.getChildCount() - 1);
        }
        YiyaMovieListItem item = (YiyaMovieListItem) row.findViewById(R.id.yiya_movie_list_item_content);
        item.bind(info, nowShowing, poster != null ? poster : defaultPoster());
        // The item carries both the movie and, under a separate key, its position, so the item
        // listener knows which row was tapped.
        item.setTag(info);
        item.setTag(R.id.yiya_key_movie_list_position, Integer.valueOf(position));
        item.setOnClickListener(itemListener());

        TextView date = (TextView) row.findViewById(R.id.yiya_movie_list_item_date);
        date.setText(info.getStMovieIntro().getSShowTime());
        date.setVisibility(nowShowing ? View.GONE : View.VISIBLE);
        // Only coming-soon rows give the item the date view; now-showing rows pass null.
        item.setDateView(nowShowing ? null : date);

        View showTime = row.findViewById(R.id.yiya_movie_show_time);
        showTime.setVisibility(nowShowing ? View.VISIBLE : View.GONE);
        // Tagging the button with its movie lets one shared listener tell which movie's button was
        // pressed.
        showTime.setTag(info);
        showTime.setOnClickListener(showTimeListener());

        TextView arrow = (TextView) row.findViewById(R.id.yiya_movie_arrow);
        arrow.setTypeface(FileHelper.getIconTypeface(parent.getContext()));
        // The arrow is a glyph in the icon typeface; the expanded row gets a different glyph from
        // the other rows.
        arrow.setText(position == expandedPosition ? "T" : "S");
        return row;
    }
}
