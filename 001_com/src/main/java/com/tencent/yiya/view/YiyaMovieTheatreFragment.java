/*
 * Shows the cinema list for one movie. setMovie stores the movie, typeface and click listener, and
 * onCreateView inflates the theatre view and binds it with those stored values, so setMovie has to
 * be called before the view is created.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qqlauncher.R;

public class YiyaMovieTheatreFragment extends YiyaBaseFragment
{
    private View.OnClickListener clickListener;
    private MovieInfo movieInfo;
    private Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        YiyaMovieTheatreView theatreView = (YiyaMovieTheatreView)inflater.inflate(R.layout.yiya_movie_theatre_view, container, false);
        int paddingLeft = theatreView.getPaddingLeft();
        int statusBarHeight = StatusBarHelper.getInstance().getStatusBarHeight();
        int paddingRight = theatreView.getPaddingRight();
        int paddingBottom = theatreView.getPaddingBottom();
        // Top padding is replaced by the status bar height so the content starts below the status
        // bar; the other three paddings keep their inflated values.
        theatreView.setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom);
        // Passing true shows the title row, whose icon then pops this fragment.
        theatreView.bind(this.movieInfo, this.typeface, this.clickListener, true);
        attachContentView(theatreView);
        // Returns the base class's rootView rather than theatreView; the theatre view reaches the
        // screen through attachContentView.
        return rootView;
    }

    public final void setMovie(MovieInfo movieInfo, Typeface typeface, View.OnClickListener clickListener)
    {
        this.typeface = typeface;
        this.movieInfo = movieInfo;
        this.clickListener = clickListener;
    }
}
