/*
 * Reuses MovieListAdapter's rows for a YiyaVidoMovieComposeView by overriding every
 * owner-dependent hook, and always treats the tab as now showing.
 */
package com.tencent.yiya.view;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/** The now-showing movies of a YiyaVidoMovieComposeView's movie tab, in the movie list's rows. */
final class MovieListAdapter2 extends MovieListAdapter {
    private final YiyaVidoMovieComposeView owner;

    MovieListAdapter2(YiyaVidoMovieComposeView owner) {
        // The parent's owner is null here, so every parent method that reads it must stay
        // overridden in this class.
        super(null);
        this.owner = owner;
    }

    void setSelectedPosition(int position) {
        setExpandedPosition(position);
    }

    void setMovieInfos(List movies) {
        setMovies(movies);
    }

    void setPosterBitmaps(List posters) {
        setPosters(posters);
    }

    @Override
    boolean nowShowing() {
        return true;
    }

    @Override
    Bitmap defaultPoster() {
        return owner.defaultIcon;
    }

    @Override
    View.OnClickListener itemListener() {
        return owner;
    }

    @Override
    View.OnClickListener showTimeListener() {
        return owner.clickListener;
    }
}
