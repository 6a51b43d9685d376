/*
 * Shows movies in two tabs, now showing and coming soon, through one ListView and one adapter. The
 * adapter is re-pointed at the selected tab's movie and poster lists. setData stores the manager,
 * listener and both movie lists, recycles any held posters and opens the first tab. A tab with no
 * posters asks the manager for them, and the bitmaps come back through setPosterList tagged 0 or
 * 1. Tapping a row moves a single shared detail view into that row's container or removes it, and
 * the expanded row per tab is remembered. Posters are recycled again when the view leaves the
 * window.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;
import TIRI.MovieIntro;
import TIRI.YiyaMovieRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.util.TabLayoutUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * <p/>
 * 独立的电影列表View
 * <p/>
 * 
 */
public class YiyaMovieListView extends LinearLayout implements View.OnClickListener {
    private ViewGroup tabContainer;
    private Drawable tabLine;
    private TextView nowTab;
    private TextView willTab;
    /**
     * Tells which tab is shown, and so which movie list, poster list and expanded index clicks
     * use.
     */
    Boolean isNowTab = true;

    ListView movieList;

    /**
     * Raw lists of MovieInfo from the response; they stay null until setData receives a non-null
     * response.
     */
    private ArrayList nowMovies;
    private ArrayList willMovies;
    YiyaManager manager;
    /**
     * Index of the row whose detail is open in each tab, or -1 when none; handed back to
     * showNowTab or showWillTab when switching tabs.
     */
    int expandedNowPosition = -1;
    int expandedWillPosition = -1;

    private MovieListAdapter adapter;
    private YiyaMovieDetailView detailView;

    /**
     * Poster bitmaps per tab. This view recycles whatever lists it holds, including lists handed
     * in through setPosterList.
     */
    private ArrayList nowBitmaps = new ArrayList(10);
    private ArrayList willBitmaps = new ArrayList(10);
    View.OnClickListener clickListener;
    Bitmap defaultIcon = null;

    public YiyaMovieListView(Context context) {
        super(context);
    }


    public YiyaMovieListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setData(YiyaMovieRsp movieData,
            YiyaManager manager, View.OnClickListener clickListener, int expandPosition) {
        this.manager = manager;
        this.clickListener = clickListener;

        if (movieData != null) {
            nowMovies = movieData.getVcNowMovieInfo();
            willMovies = movieData.getVcWillMovieInfo();
        }

        // Old posters belong to the previous data, so they are freed before any new ones are
        // requested.
        recycleBitmaps();
        Resources res = this.manager.context.getResources();
        defaultIcon = BitmapCache.getInstance().getBitmap(res, R.drawable.yiya_video_default_icon);

        showNowTab(expandPosition);
    }

    private void showNowTab(int expandPosition) {
        isNowTab = true;
        // Tab index 1 is now showing and 2 is coming soon.
        TabLayoutUtils.selectTab(tabContainer, 1, tabLine);

        // Collapsing first keeps the detail view from staying attached to a row of the other tab.
        removeDetailView();

        adapter.setExpandedPosition(-1);
        adapter.setMovies(nowMovies);
        adapter.setPosters(nowBitmaps);

        // An empty poster list is the signal that none have arrived, so a request is sent only
        // then.
        if (nowBitmaps.size() == 0) {
            requestPosters(true);
        }

        movieList.setAdapter(adapter);

        // Out-of-range positions, including -1, leave the list where it is. Example: with 4
        // movies, position 3 jumps to the last row and 4 is ignored.
        if (expandPosition >= 0 && expandPosition < adapter.getCount())
            movieList.setSelection(expandPosition);
    }

    /**
     * Collects one poster URL per movie of the chosen tab, in list order, and sends them in one
     * request. The request is tagged 0 for now showing or 1 for coming soon, the same tag
     * setPosterList later receives. Nothing is sent for an empty tab.
     */
    private void requestPosters(boolean isNowTab) {
        ArrayList<String> urls = new ArrayList<String>();
        MovieIntro movie = null;
        int type = 0;

        if (isNowTab) {
            for (MovieInfo info : (ArrayList<MovieInfo>) nowMovies) {
                movie = info.getStMovieIntro();
                urls.add(movie.getSPosterUrl());
            }

            type = 0;
        } else {
            for (MovieInfo info : (ArrayList<MovieInfo>) willMovies) {
                movie = info.getStMovieIntro();
                urls.add(movie.getSPosterUrl());
            }

            type = 1;
        }

        if (urls.size() > 0) {
            manager.sendRequest(2, PosterPreloader.buildPosterRequest(urls, manager.getSessionId(), type));
        }
    }

    private void showWillTab(int expandPosition) {
        isNowTab = false;
        TabLayoutUtils.selectTab(tabContainer, 2, tabLine);
        removeDetailView();
        adapter.setExpandedPosition(-1);
        adapter.setMovies(willMovies);
        adapter.setPosters(willBitmaps);

        if (willBitmaps.size() == 0) {
            requestPosters(false);
        }

        movieList.setAdapter(adapter);

        if (expandPosition >= 0 && expandPosition < adapter.getCount())
            movieList.setSelection(expandPosition);
    }

    /**
     * Recycles each non-null bitmap, then empties both lists, so the empty check in the tab
     * methods triggers a new request.
     */
    private void recycleBitmaps() {
        for (Bitmap posterBitmap : ((ArrayList<Bitmap>) nowBitmaps)) {
            if (posterBitmap != null) {
                posterBitmap.recycle();
            }
        }

        for (Bitmap posterBitmap : ((ArrayList<Bitmap>) willBitmaps)) {
            if (posterBitmap != null) {
                posterBitmap.recycle();
            }
        }

        nowBitmaps.clear();
        willBitmaps.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is created here, so setData must not run before inflation finishes.
        adapter = new MovieListAdapter(this);
        movieList = (YiyaSubListView) findViewById(R.id.yiya_movielist_list_view);
        movieList.setEmptyView(findViewById(R.id.yiya_movielist_empty_icon));

        nowTab = (TextView) findViewById(R.id.yiya_movielist_now_tab);
        nowTab.setOnClickListener(this);
        willTab = (TextView) findViewById(R.id.yiya_movielist_will_tab);
        willTab.setOnClickListener(this);
        tabContainer = (ViewGroup) findViewById(R.id.yiya_movie_tab);

        tabLine = getResources().getDrawable(R.drawable.yiya_purple_tab_line_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.yiya_movie_list_item_content: {
            //电影列表选项点击
            MovieInfo info = (MovieInfo) view.getTag();
            Integer position = (Integer) view.getTag(R.id.yiya_key_movie_list_position);
            ViewGroup p = (ViewGroup) view.getParent().getParent();

            if (isNowTab) {
                toggleNowItem(position.intValue(), info, p);
            } else {
                toggleWillItem(position.intValue(), info, p);
            }
            break;
        }

        case R.id.yiya_movielist_now_tab: {
            //影院正在上映按钮
            if (!isNowTab) {
                showNowTab(expandedNowPosition);
            }

            break;
        }

        case R.id.yiya_movielist_will_tab: {
            //影院即将上映按钮
            if (isNowTab) {
                showWillTab(expandedWillPosition);
            }

            break;
        }

        default:
            QRomLog.e("YiyaMovieListView", "onClick : not handled case");
            break;
        }
    }

    /**
     * Toggles the shared detail view. Its old parent is read before removal, so tapping the row
     * that already holds it only collapses it and sets the index to -1. Tapping another row moves
     * the view there, records that position and posts a scroll. Example: with the detail under row
     * 2, tapping row 5 removes it from 2, adds it to 5 and sets the index to 5.
     */
    private void toggleNowItem(int position, MovieInfo info, ViewGroup p) {
        ViewGroup detailView = obtainDetailView(info);
        ViewGroup parent = (ViewGroup) detailView.getParent();

        if (parent != null) {
            expandedNowPosition = -1;
            parent.removeView(detailView);

            TextView arrow = (TextView) parent.findViewById(R.id.yiya_movie_arrow);
            setArrowText(arrow, "S");
        }

        if (p != null && parent != p) {
            expandedNowPosition = position;
            // Added as the last child so it sits below the row's own content.
            p.addView(detailView, p.getChildCount());

            TextView arrow = (TextView) p.findViewById(R.id.yiya_movie_arrow);
            setArrowText(arrow, "T");

            // Posted so the scroll runs after the new child has been laid out.
            post(scrollTask);
        }

        adapter.setExpandedPosition(expandedNowPosition);
    }

    /**
     * Same toggle as toggleNowItem, but tracking expandedWillPosition.
     */
    private void toggleWillItem(int position, MovieInfo info, ViewGroup p) {
        ViewGroup detailView = obtainDetailView(info);
        ViewGroup parent = (ViewGroup) detailView.getParent();

        if (parent != null) {
            expandedWillPosition = -1;
            parent.removeView(detailView);

            TextView arrow = (TextView) parent.findViewById(R.id.yiya_movie_arrow);
            setArrowText(arrow, "S");
        }

        if (p != null && parent != p) {// add new one
            expandedWillPosition = position;
            p.addView(detailView, p.getChildCount());

            TextView arrow = (TextView) p.findViewById(R.id.yiya_movie_arrow);
            setArrowText(arrow, "T");

            post(this.scrollTask);
        }

        adapter.setExpandedPosition(expandedWillPosition);
    }

    private void setArrowText(TextView arrowText, String text) {
        // Arrow glyphs come from the icon typeface, so the font is set together with the text.
        Typeface iconFont = FileHelper.getIconTypeface(manager.context);
        arrowText.setTypeface(iconFont);
        arrowText.setText(text);
    }

    private void removeDetailView() {
        if (detailView != null && detailView.getParent() != null) {
            ViewGroup p = (ViewGroup) detailView.getParent();
            p.removeView(detailView);
            expandedNowPosition = -1;
        }
    }

    // Scroll List to final position.
    private Runnable scrollTask = new DeferredScrollTask(this);

    /**
     * One detail view is inflated lazily and reused; each call rebinds it to the given movie and
     * the current tab.
     */
    private ViewGroup obtainDetailView(MovieInfo info) {
        if (detailView == null) {
            detailView = (YiyaMovieDetailView) View.inflate(this.getContext(), R.layout.yiya_movie_detail_view, null);
        }

        detailView.bind(info, isNowTab, this.manager, this.clickListener);
        return detailView;
    }

    /**
     * Type 0 stores the list for now showing and any other value for coming soon. The list object
     * itself is kept and later recycled by this view. The adapter is updated only when the list
     * belongs to the visible tab and is non-empty.
     */
    public final void setPosterList(ArrayList posterList, int type) {
        if (type == 0) {
            nowBitmaps = posterList;
        } else {
            willBitmaps = posterList;
        }

        if (isNowTab) {
            if (nowBitmaps.size() > 0) {
                adapter.setPosters(nowBitmaps);
            }
        } else {
            if (willBitmaps.size() > 0) {
                adapter.setPosters(willBitmaps);
            }
        }
    }

}
