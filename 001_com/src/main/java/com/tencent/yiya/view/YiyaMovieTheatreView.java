/*
 * Lists the cinemas that show one movie, with an optional title row whose icon closes the screen.
 * onFinishInflate builds a CinemaListAdapter on this view, wires it into the list and sets an
 * empty-state view. bind then stores the typeface, click listener and cinema list in the
 * package-visible fields and notifies the adapter that its data changed.
 */
package com.tencent.yiya.view;

import TIRI.CinemaInfo;
import TIRI.MovieInfo;
import TIRI.MovieIntro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class YiyaMovieTheatreView extends LinearLayout
        implements View.OnClickListener
{
    private BaseAdapter adapter;
    View.OnClickListener clickListener;
    ArrayList<CinemaInfo> cinemas;
    private ListView listView;
    private ImageView titleIcon;
    private TextView titleView;
    Typeface typeface;

    public YiyaMovieTheatreView(Context context)
    {
        super(context);
    }

    public YiyaMovieTheatreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YiyaMovieTheatreView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.adapter = new CinemaListAdapter(this);
        this.titleIcon = ((ImageView)findViewById(R.id.yiya_movietheatre_title_icon));
        this.titleView = ((TextView)findViewById(R.id.yiya_movietheatre_title));
        this.listView = ((ListView)findViewById(R.id.yiya_movietheatre_listview));
        this.listView.setAdapter(this.adapter);
        View emptyView = findViewById(R.id.yiya_movietheatre_empty_icon);
        // The list shows this icon instead of rows whenever the adapter reports no items.
        this.listView.setEmptyView(emptyView);
    }

    public final void bind(MovieInfo movieInfo, Typeface typeface, View.OnClickListener onClickListener, boolean showTitle)
    {
        this.typeface = typeface;
        this.clickListener = onClickListener;
        // A null movie leaves the previous cinema list and title as they were; only the typeface
        // and listener are replaced.
        if (movieInfo != null)
        {
            this.cinemas = movieInfo.getVcCinemaInfo();
            this.adapter.notifyDataSetChanged();
        }
        if (showTitle)
        {
            // The title icon gets this click handler only when showTitle is true.
            this.titleIcon.setOnClickListener(this);
            if (movieInfo != null)
            {
                MovieIntro movieIntro = movieInfo.stMovieIntro;
                this.titleView.setText(movieIntro.sMovieName);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Casts the context to Launcher, so the view must live in that activity; popping the
            // fragment closes this screen.
            case R.id.yiya_movietheatre_title_icon:
                ((Launcher)getContext()).popFragment();
                break;
            default:
                break;
        }
    }
}
