/*
 * Shows a two-tab list, one tab of now-showing movies and one of videos, sharing one ListView
 * whose adapter is swapped when the tab changes. bind stores the manager, listeners and both
 * responses, recycles the poster bitmaps from the previous bind, and opens the video tab when
 * NetworkManager.getNetworkType returns 1 and the movie tab otherwise. The movie tab asks the
 * manager for posters when none are held, and setMovieList later hands poster bitmaps to the
 * adapter. Clicking a list row expands one shared detail view under that row, moving it away from
 * any row it sat under before, and posts selectRunnable.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;
import TIRI.VideoData;
import TIRI.VideoRsp;
import TIRI.YiyaMovieRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.yiya.util.NovelScrollListener;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.NetworkManager;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class YiyaVidoMovieComposeView extends LinearLayout implements View.OnClickListener, OnScrollListener {

    private ViewGroup tabContainer;
    private TextView movieTab;
    private TextView videoTab;
    private TextView fromText;
    ListView listView;
    private MovieListAdapter2 movieAdapter;
    private VideoListAdapter2 videoAdapter;

    private View moreButton;

    private Drawable tabLineDrawable;

    private YiyaMovieDetailView movieDetailView;

    private YiyaVideoDetailView videoDetailView;
    private YiyaVideoIntroView videoIntroView;
    private VideoRsp videoRsp;
    YiyaManager manager;
    /**
     * Boxed flag, true while the movie adapter is in the list; tab clicks compare against it so a
     * click on the tab already showing does nothing.
     */
    Boolean showingMovies = true;

    /**
     * Movie infos from the last non-null movie response; a bind with a null movie response keeps
     * the previous list. Poster URLs are requested in this list's order.
     */
    private ArrayList nowMovieInfos;
    /**
     * Poster bitmaps shown by the movie adapter. Each non-null entry is cast to Bitmap and
     * recycled at the next bind, so a list handed to setMovieList is owned by this view from then
     * on.
     */
    private ArrayList pendingMovies = new ArrayList(10);
    Bitmap defaultIcon = null;
    NovelScrollListener listener;
    View.OnClickListener clickListener;

    /**
     * Built in a field initializer, which runs after the LinearLayout constructor returns, so
     * getContext already yields the constructor's context here.
     */
    final TextAppearanceSpan scoreSpan = new TextAppearanceSpan(getContext(),
            R.style.YiyaTextAppearanceMovieItemScore);
    /**
     * Position of the movie row whose detail is expanded, or -1 for none; selectedVideoPosition
     * plays the same role for the video list.
     */
    int selectedPosition = -1;
    int selectedVideoPosition = -1;

    private View videoDetailLayout;

    /**
     * One task object shared by both lists, posted after a row is expanded; it is handed this view
     * when created.
     */
    private Runnable selectRunnable = new ScrollToSelectionTask(this);

    public YiyaVidoMovieComposeView(Context context) {
        super(context);
    }

    public YiyaVidoMovieComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        // Adapters are created here, but both tab methods create them again if they are null.
        movieAdapter = new MovieListAdapter2(this);
        videoAdapter = new VideoListAdapter2(this);

        // Cast to YiyaSubListView but kept as a plain ListView; ListView shows the empty icon
        // whenever the current adapter has no rows.
        listView = (YiyaSubListView) findViewById(R.id.yiya_compose_list_view);
        listView.setEmptyView(findViewById(R.id.yiya_compose_empty_icon));

        movieTab = (TextView) findViewById(R.id.yiya_compose_movie_tab);
        movieTab.setOnClickListener(this);
        videoTab = (TextView) findViewById(R.id.yiya_compose_video_tab);
        videoTab.setOnClickListener(this);
        View tar = findViewById(R.id.yiya_compose_view_from);
        fromText = (TextView) tar.findViewById(R.id.yiya_info_from_text);

        moreButton = findViewById(R.id.yiya_video_more_button);
        moreButton.setOnClickListener(this);

        tabContainer = (ViewGroup) findViewById(R.id.yiya_compose_tab);
        tabLineDrawable = getResources().getDrawable(R.drawable.yiya_purple_tab_line_bg);
    }

    /**
     * Needs onFinishInflate to have run and a non-null yiyaManager, whose context supplies
     * resources and the network type. A repeated bind recycles the bitmaps held from the last bind
     * before anything reads them again.
     */
    public final void bind(YiyaMovieRsp movieRsp, VideoRsp videoResponse, YiyaManager yiyaManager,
            View.OnClickListener clickHandler, NovelScrollListener scrollListener) {
        manager = yiyaManager;
        listener = scrollListener;
        clickListener = clickHandler;

        if (movieRsp != null) {
            nowMovieInfos = movieRsp.getVcNowMovieInfo();

        }
        videoRsp = videoResponse;

        recycleBitmaps();
        Resources resources = manager.context.getResources();
        this.defaultIcon = BitmapCache.getInstance().getBitmap(
                resources, R.drawable.yiya_video_default_icon);

        // Network type 1 opens the video tab; any other type sets the movie selection to the first
        // row, which showMovieTab scrolls to if the list has rows.
        if (1 == NetworkManager.getNetworkType(manager.context)) {
            showVideoTab();
        } else {
            selectedPosition = 0;
            showMovieTab();
        }
    }

    /**
     * Null entries are skipped; clearing afterwards keeps recycled bitmaps from reaching the
     * adapter, and the empty list makes the next showMovieTab request posters again.
     */
    private void recycleBitmaps() {
        for (Object item : pendingMovies) {
            if (item != null) {
                Bitmap bitmap = (Bitmap) item;
                bitmap.recycle();
            }
        }
        pendingMovies.clear();
    }

    /**
     * Switches the list to the movie adapter. Detaching an expanded movie detail also resets
     * selectedPosition to -1, which then skips the setSelection step below.
     */
    private void showMovieTab() {
        showingMovies = true;
        TabLayoutUtils.selectTab(tabContainer, 2, tabLineDrawable);
        removeMovieDetail();
        // Posters are requested only while no bitmaps are held, so switching tabs back and forth
        // does not repeat the request.
        if (pendingMovies.size() == 0) {
            requestPosters();
        }
        moreButton.setVisibility(View.GONE);

        if (movieAdapter == null) {
            movieAdapter = new MovieListAdapter2(this);
        }
        // The adapter's highlight is cleared even when selectedPosition is kept for scrolling.
        movieAdapter.setSelectedPosition(-1);
        movieAdapter.setMovieInfos(nowMovieInfos);
        movieAdapter.setPosterBitmaps(pendingMovies);

        listView.setAdapter(movieAdapter);

        // The bounds check keeps setSelection away from -1 and from rows past the end, e.g.
        // position 0 on an empty movie list.
        if ((selectedPosition >= 0) && (selectedPosition < movieAdapter.getCount())) {
            listView.setSelection(selectedPosition);
        }
        fromText.setText(getResources().getString(R.string.yiya_movie_from_qq));

    }

    /**
     * Collects one poster URL per movie, in list order, and sends them in a single request with id
     * 2 through the manager; with no movie infos nothing is sent. Each MovieInfo must carry a
     * movie intro, since its poster URL is read without a null check.
     */
    private void requestPosters() {
        if (nowMovieInfos != null) {
            ArrayList poaterList = new ArrayList();
            for (Object item : nowMovieInfos) {
                MovieInfo info = (MovieInfo) item;
                poaterList.add(info.getStMovieIntro().getSPosterUrl());
            }
            manager.sendRequest(2, PosterPreloader.buildPosterRequest(poaterList,
                    manager.getSessionId(), 2));
        }
    }

    /**
     * Replaces the held poster list. The adapter gets it at once only while the movie tab is
     * showing and the list is not empty; otherwise the next showMovieTab passes it on.
     */
    public final void setMovieList(ArrayList movieList) {
        pendingMovies = movieList;
        if (this.showingMovies && this.pendingMovies.size() > 0) {
            movieAdapter.setPosterBitmaps(pendingMovies);
        }
    }

    /**
     * Toggles the single shared movie detail. If the detail is under some row it is removed there,
     * selectedPosition goes to -1 and that row's arrow text is reset; if the clicked row is a
     * different row, the detail is appended to it, its arrow text changes and selectedPosition
     * takes the clicked position. Clicking the expanded row again therefore only collapses it. The
     * adapter is told the final position either way.
     */
    private void selectMovie(int position, MovieInfo info, ViewGroup parent) {
        ViewGroup movieView = this.getMovieDetailView(info);
        ViewGroup movieParent = (ViewGroup) movieView.getParent();

        // The icon typeface comes from the chat manager and is applied to the arrow of the row
        // being collapsed.
        Typeface iconFont = manager.getChatManager().getTypeface(manager.context);

        if (movieParent != null) {
            selectedPosition = -1;
            movieParent.removeView(movieView);

            TextView arrow = (TextView) movieParent.findViewById(R.id.yiya_movie_arrow);
            arrow.setTypeface(iconFont);
            arrow.setText("S");
        }
        if ((parent != null) && (movieParent != parent)) {
            selectedPosition = position;
            parent.addView(movieView, parent.getChildCount());
            TextView arrowView = (TextView) parent.findViewById(R.id.yiya_movie_arrow);
            arrowView.setText("T");

            // Posted so the scroll runs on a later turn of the UI thread instead of inside this
            // click.
            post(selectRunnable);
        }
        movieAdapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Inflates the detail view once and rebinds it on every call, so one view serves whichever
     * movie row was clicked.
     */
    private ViewGroup getMovieDetailView(MovieInfo info) {
        if (movieDetailView == null) {
            movieDetailView = (YiyaMovieDetailView) View.inflate(getContext(),
                    R.layout.yiya_movie_detail_view, null);
        }
        movieDetailView.bind(info, showingMovies, manager, clickListener);
        return movieDetailView;
    }

    /**
     * Does nothing when the detail was never inflated or is not attached; otherwise detaches it
     * and clears the movie selection.
     */
    private void removeMovieDetail() {
        if ((movieDetailView == null) || (movieDetailView.getParent() == null)) {
            return;
        }
        ((ViewGroup) movieDetailView.getParent()).removeView(movieDetailView);
        selectedPosition = -1;
    }

    /**
     * Unlike showMovieTab, this leaves any expanded video detail attached and keeps
     * selectedVideoPosition.
     */
    private void showVideoTab() {
        showingMovies = false;
        TabLayoutUtils.selectTab(tabContainer, 1, tabLineDrawable);
        // The more button only shows when exactly 10 videos came back. It is hidden here
        // otherwise, and showMovieTab hides it too.
        if (videoRsp != null && videoRsp.vcVideoData.size() == 10) {
            moreButton.setTag(videoRsp.sMoreUrl);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        if (videoAdapter == null) {
            videoAdapter = new VideoListAdapter2(this);
        }
        videoAdapter.setVideoRsp(videoRsp);
        listView.setAdapter(videoAdapter);
        fromText.setText(getResources().getString(R.string.yiya_video_info_from));
    }

    /**
     * Inflates the video detail layout on first use and caches it with its two child views. While
     * the video response has no items it returns null and inflates nothing, and the row click is
     * then ignored; videoRsp must be non-null here.
     */
    private View getVideoDetailLayout() {
        if (videoDetailLayout != null) {
            return videoDetailLayout;
        }
        if (videoRsp.vcVideoData.size() > 0) {
            videoDetailLayout = View.inflate(getContext(), R.layout.yiya_video_detail_view, null);
            videoDetailView = (YiyaVideoDetailView) videoDetailLayout
                    .findViewById(R.id.yiya_video_detail_text);
            videoIntroView = (YiyaVideoIntroView) videoDetailLayout
                    .findViewById(R.id.yiya_video_detail_intro);
        }
        return videoDetailLayout;
    }

    /**
     * Fills the detail with three label/value pairs, index 0 the label and index 1 the value,
     * chosen by video type: type 2 shows director, actors capped at two, and source; types 3 and 5
     * show vj, source and subtypes; any other type shows director, source and subtypes.
     */
    private void bindVideoDetail(View view, VideoData videoData) {
        Resources res = getResources();
        String[] directorTag = new String[2];
        String[] actorTag = new String[2];
        String[] sourceTag = new String[2];
        switch (videoData.iType) {
            case 2:
                directorTag[0] = res.getString(R.string.yiya_movie_tag_director);
                actorTag[0] = res.getString(R.string.yiya_movie_tag_actor);
                sourceTag[0] = res.getString(R.string.yiya_video_source);
                directorTag[1] = joinItems(videoData.vcDirector, -1);
                actorTag[1] = joinItems(videoData.vcActor, 2);
                sourceTag[1] = videoData.sSrc;
                break;
            case 3:
            case 5:
                directorTag[0] = res.getString(R.string.yiya_video_vj);
                actorTag[0] = res.getString(R.string.yiya_video_source);
                sourceTag[0] = res.getString(R.string.yiya_video_type);

                directorTag[1] = joinItems(videoData.vcDirector, -1);
                actorTag[1] = videoData.sSrc;
                sourceTag[1] = joinItems(videoData.vcSubType, -1);
                break;
            default:
                directorTag[0] = res.getString(R.string.yiya_movie_tag_director);
                actorTag[0] = res.getString(R.string.yiya_video_source);
                sourceTag[0] = res.getString(R.string.yiya_video_type);

                directorTag[1] = joinItems(videoData.vcDirector, -1);
                actorTag[1] = videoData.sSrc;
                sourceTag[1] = joinItems(videoData.vcSubType, -1);
                break;
        }
        ArrayList details = new ArrayList(3);
        details.add(directorTag);
        details.add(actorTag);
        details.add(sourceTag);
        videoDetailView.setDetails(details);

        // The intro is clickable only when setData reports true; the VideoData tag is what onClick
        // reads to open the full intro.
        String title = res.getString(R.string.yiya_video_intro);
        if (videoIntroView.setData(title, videoData.sBrief)) {
            videoIntroView.setOnClickListener(this);
        } else {
            videoIntroView.setOnClickListener(null);
        }
        videoIntroView.setTag(videoData);
    }

    /**
     * Joins items with a full-width comma, taking the first max items, or all of them when max is
     * zero or less or not below the size. For example, [a, b, c] with max 2 gives a，b and with max
     * -1 gives a，b，c; an empty list gives the unknown-value string alone.
     */
    private String joinItems(ArrayList list, int max) {
        StringBuilder builder = new StringBuilder();
        int count = list.size();
        if (count == 0) {
            builder.append(getResources().getString(R.string.yiya_video_unknown));
        }
        int end = max;
        if ((max <= 0) || (max >= count)) {
            end = count;
        }
        for (int i = 0; i < end; ++i) {
            builder.append((String) list.get(i));
            if (i < end - 1) {
                builder.append('，');
            }
        }
        return builder.toString();
    }

    /**
     * Appends up to two items with the same separator, or the unknown-value string when the list
     * is empty. A failed append is logged and stops the loop.
     */
    @SuppressWarnings("unused")
    private void appendItems(Appendable appendable, ArrayList list, int limit) {
        int count = list.size();
        if (count == 0) {
            try {
                appendable.append(getResources().getString(R.string.yiya_video_unknown));
            } catch (Exception e) {
                QRomLog.d(getClass().getSimpleName(), e.getMessage());
            }
        }
        // at most two items are appended
        int end = count;
        if (2 < count) {
            end = 2;
        }
        for (int i = 0; i < end; ++i) {
            try {
                appendable.append((CharSequence) list.get(i));
                if (i < end - 1) {
                    appendable.append('，');
                }
            } catch (Exception e) {
                QRomLog.d(getClass().getSimpleName(), e.getMessage());
                break;
            }
        }
        return;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing at the moment
    }

    /**
     * Tells the scroll listener whether the list is flinging, true only in SCROLL_STATE_FLING;
     * with no listener bound nothing happens.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                listener.setFling(true);
            } else {
                listener.setFling(false);
            }
        }
    }

    /**
     * Routes clicks from the tabs, the more button, play buttons, the intro view and list rows.
     * The more and play buttons carry the URL to open as their tag.
     */
    @Override
    public void onClick(View v) {
        VideoData videoData;
        String str;
        switch (v.getId()) {
            case R.id.yiya_video_detail_intro:
                YiyaMovieIntroDetailFragment fragment = new YiyaMovieIntroDetailFragment();
                videoData = (VideoData) v.getTag();
                str = getResources().getString(R.string.yiya_video_intro);
                fragment
                        .setData(videoData.sVideoName, videoData.sBrief, str);
                manager.openFragment(fragment, true);
                break;
            case R.id.yiya_compose_movie_tab:
                // A click on the tab already showing does nothing.
                if (!showingMovies) {
                    showMovieTab();
                }
                break;
            case R.id.yiya_video_more_button:
                manager.openUrl((String) v.getTag());
                break;
            case R.id.yiya_compose_video_tab:
                if (showingMovies) {
                    showVideoTab();
                }
                break;
            case R.id.yiya_video_item_play_button:
                // Play clicks are reported to statistics before the URL opens.
                manager.getStatisticsManager().report(52);
                manager.openUrl((String) v.getTag());
                break;
            case R.id.yiya_movie_list_item_content:
                // Movie rows carry their MovieInfo as the plain tag and their position under
                // yiya_key_movie_list_position; the detail goes into the row's grandparent layout.
                MovieInfo info = (MovieInfo) v.getTag();
                Integer position = (Integer) v.getTag(R.id.yiya_key_movie_list_position);
                ViewGroup parent = (ViewGroup) v.getParent().getParent();
                // Row clicks are ignored unless the movie tab is showing.
                if (showingMovies) {
                    selectMovie(position, info, parent);
                }
                break;
            case R.id.yiya_video_list_item_content:
                View detailView = getVideoDetailLayout();
                if (detailView == null) {
                    return;
                }
                // Cleared first so it stays -1 when this click collapses a row.
                selectedVideoPosition = -1;
                parent = (ViewGroup) v.getParent();
                ViewGroup videoParent = (ViewGroup) detailView.getParent();
                if (videoParent == parent) { // click on the same one to collapse
                    parent.removeView(detailView);
                    setArrowText((TextView) parent.findViewById(R.id.yiya_video_arrow), "S");
                } else {
                    if (videoParent != null) {
                        videoParent.removeView(detailView); // remove old view
                        setArrowText((TextView) videoParent.findViewById(R.id.yiya_video_arrow), "S");
                    }
                    setArrowText((TextView) parent.findViewById(R.id.yiya_video_arrow), "T");
                    bindVideoDetail(detailView, (VideoData) v.getTag());
                    parent.addView(detailView); // add view to selected layout
                    // The position is read only on expand, from the same tag key the movie rows
                    // use.
                    selectedVideoPosition = (Integer) v.getTag(R.id.yiya_key_movie_list_position);
                    post(selectRunnable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The icon typeface is set before the text so the arrow text renders in that font.
     */
    private void setArrowText(TextView iconView, String text) {
        Typeface iconFont = manager.getChatManager().getTypeface(manager.context);
        iconView.setTypeface(iconFont);
        iconView.setText(text);
    }
}
