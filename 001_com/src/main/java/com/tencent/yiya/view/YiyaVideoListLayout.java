/*
 * Shows a video response as a fixed-height sub list with an optional more button, and one shared
 * detail panel that opens under whichever list item is tapped. bind must run first: it stores the
 * response, manager and scroll listener, sizes the list, wires listeners and sets an adapter that
 * is given this layout. onClick dispatches the more button, play button, list item and intro
 * clicks by view id; item clicks move the lazily built detail view between item containers and
 * fill it through bindDetail and joinNames. Scroll state is passed on to the listener as a fling
 * flag.
 */
package com.tencent.yiya.view;

import TIRI.VideoData;
import TIRI.VideoRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.NovelScrollListener;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class YiyaVideoListLayout extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

    YiyaSubListView subListView;
    VideoRsp videoRsp;
    NovelScrollListener listener;
    YiyaManager manager;
    /**
     * Stays -1 while no detail panel is open; set from the tapped item's position tag when one
     * opens.
     */
    int playingPosition = -1;

    public YiyaVideoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(VideoRsp videoRsp, YiyaManager manager, NovelScrollListener destListener) {
        this.videoRsp = videoRsp;
        listener = destListener;
        this.manager = manager;

        View view = findViewById(R.id.yiya_video_from);
        TabLayoutUtils.setFromLabel(view, 0, R.string.yiya_video_info_from);

        subListView = (YiyaSubListView) (findViewById(R.id.yiya_video_list_view));

        Resources res = getResources();
        int itemHeight = res.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        // The height is chosen by count, not matched to it: more than 3 items get 5 item heights
        // and 3 or fewer get 3, e.g. 4 items get 5 × itemHeight and 2 items get 3 × itemHeight.
        int itemCount = this.videoRsp.vcVideoData.size();
        int listheight = 0;
        if (itemCount > 3) {
            listheight = 5 * itemHeight;
        } else {
            listheight = 3 * itemHeight;
        }
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subListView.getLayoutParams();
        params.height = listheight;
        subListView.setLayoutParams(params);
        subListView.setOnScrollListener(this);
        subListView.setScrollListener(this.manager.getContentScrollView());
        VideoListAdapter adapter = new VideoListAdapter(this);
        // The more button appears only at exactly 10 items, carrying sMoreUrl as its tag for
        // onClick to open.
        if (itemCount == 10) {
            view = findViewById(R.id.yiya_video_more_button);
            view.setTag(this.videoRsp.sMoreUrl);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
        }
        subListView.setAdapter(adapter);
    }

    private View cachedDetailView;

    /**
     * One detail view is inflated on first use and reused for every item; it also caches the
     * detail and intro views that bindDetail writes to. Returns null while the response has no
     * videos, so callers must check.
     */
    private View getOrCreateDetailView() {
        if (cachedDetailView != null) {
            return cachedDetailView;
        }
        if (videoRsp.vcVideoData.size() > 0) {
            cachedDetailView = inflate(getContext(), R.layout.yiya_video_detail_view, null);
            detailTextView = (YiyaVideoDetailView) cachedDetailView.findViewById(R.id.yiya_video_detail_text);
            introView = (YiyaVideoIntroView) cachedDetailView.findViewById(R.id.yiya_video_detail_intro);
            return cachedDetailView;
        }
        else {
            return null;
        }
    }

    private YiyaVideoDetailView detailTextView;
    private YiyaVideoIntroView introView;

    @SuppressWarnings( "boxing" )
    private void bindDetail( View detailView, VideoData video) {
        final Resources res = getResources();

        // Each array holds a label in [0] and its value in [1]; the three pairs go to
        // detailTextView in this order.
        String[] director = new String[2];
        String[] actor = new String[2];
        String[] src = new String[2];
        switch (video.iType) {
            case 2:
                //电影
                director[0] = res.getString(R.string.yiya_movie_tag_director);
                actor[0] = res.getString(R.string.yiya_movie_tag_actor);
                src[0] = res.getString(R.string.yiya_video_source);
                director[1] = joinNames(video.vcDirector, -1);
                // Type 2 lists at most two actors, e.g. four actors give "A，B"; directors are
                // never capped.
                actor[1] = joinNames(video.vcActor, 2);
                src[1] = video.sSrc;
                break;
            case 3:
            case 5:
                //vj
                director[0] = res.getString(R.string.yiya_video_vj);
                actor[0] = res.getString(R.string.yiya_video_source);
                src[0] = res.getString(R.string.yiya_video_type);
                director[1] = joinNames(video.vcDirector, -1);
                actor[1] = video.sSrc;
                src[1] = joinNames(video.vcSubType, -1);
                break;
            default:
                director[0] = res.getString(R.string.yiya_movie_tag_director);
                actor[0] = res.getString(R.string.yiya_video_source);
                src[0] = res.getString(R.string.yiya_video_type);
                director[1] = joinNames(video.vcDirector, -1);
                actor[1] = video.sSrc;
                src[1] = joinNames(video.vcSubType, -1);
                break;
        }
        ArrayList<String[]> details = new ArrayList<String[]>(3);
        details.add(director);
        details.add(actor);
        details.add(src);
        detailTextView.setDetails(details);
        // setData reports whether the intro was shortened; only then does the intro view take
        // clicks, which open the full text. The video is stored as its tag for that handler.
        boolean moreInfo = introView.setData(res.getString(R.string.yiya_video_intro), video.sBrief);
        if (moreInfo) {
            introView.setOnClickListener(this);
        } else {
            introView.setOnClickListener(null);
        }
        introView.setTag(video);
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.yiya_video_more_button:
                manager.openUrl((String) view.getTag());
                break;
            // The play button's tag holds the URL; a statistics event is reported before opening
            // it.
            case R.id.yiya_video_item_play_button:
                manager.getStatisticsManager().report(52);
                manager.openUrl((String) view.getTag());
                break;
            case R.id.yiya_video_list_item_content:
                // Toggle: tapping the item that holds the panel removes it and sets its arrow to
                // "S"; tapping another detaches it from the old item (arrow "S"), sets the new
                // arrow to "T", rebinds the panel to the tapped item's VideoData tag and appends
                // it there. playingPosition is reset first so it stays -1 whenever the panel is
                // closed.
                View detailView = getOrCreateDetailView();
                if (detailView != null) {
                    playingPosition = -1;
                    ViewGroup parent = (ViewGroup) view.getParent();
                    ViewGroup oldParent = (ViewGroup) detailView.getParent();
                    if (oldParent == parent) {
                        parent.removeView(detailView);
                        setArrowText((TextView) parent.findViewById(R.id.yiya_video_arrow), "S");
                    } else {
                        if (oldParent != null) {
                            oldParent.removeView(detailView);
                            setArrowText((TextView) oldParent.findViewById(R.id.yiya_video_arrow), "S");
                        }
                        setArrowText((TextView) parent.findViewById(R.id.yiya_video_arrow), "T");
                        bindDetail(detailView, (VideoData) view.getTag());
                        parent.addView(detailView);
                        playingPosition = ((Integer) view.getTag(R.id.yiya_key_movie_list_position)).intValue();
                        // post queues the task to run after this click handler returns, once the
                        // panel has been added.
                        post(positionRunnable);
                    }
                }
                break;
            case R.id.yiya_video_detail_intro:
                YiyaMovieIntroDetailFragment fragment = new YiyaMovieIntroDetailFragment();
                VideoData data = (VideoData) view.getTag();
                String title = getResources().getString(R.string.yiya_video_intro);
                fragment.setData(data.sVideoName, data.sBrief, title);
                manager.openFragment(fragment, true);
                break;
        }
    }

    /**
     * The arrow is a single letter drawn in the chat manager's typeface, so the typeface is set
     * each time along with the text.
     */
    private void setArrowText( TextView tv, String str) {
        Typeface typeFace = manager.getChatManager().getTypeface(manager.context);
        tv.setTypeface(typeFace);
        tv.setText(str);
    }

    private Runnable positionRunnable = new ScrollToPositionTask(this);

    final TextAppearanceSpan subtitleSpan = new TextAppearanceSpan(getContext(),
                R.style.YiyaTextAppearanceCinemaItemSubtitle);

    /**
     * Like joinNames but writes into any Appendable: an empty list appends the unknown string, a
     * non-positive maxName appends no names, and any exception from append is logged and stops the
     * loop.
     */
    private void appendNames(Appendable sb, ArrayList<String> names, int maxName) {
        int max = names.size();
        if(max == 0) {
            try {
                sb.append(getResources().getString(R.string.yiya_video_unknown));
            } catch (Exception e) {
                QRomLog.d(getClass().getSimpleName(), e.getMessage());
            }
        }
        if (maxName < max) {
            max = maxName;
        }
        for (int i = 0; i < max; ++i) {
            try {
                sb.append(names.get(i));
                if (i < max - 1)
                    sb.append('，');
            } catch (Exception e) {
                QRomLog.d(getClass().getSimpleName(), e.getMessage());
                break;
            }
        }
    }

    /**
     * Joins names with a full-width comma. A maxName of zero or less, or at least the list size,
     * means all names; an empty list gives the unknown string alone.
     */
    private String joinNames(ArrayList<String> names, int maxName) {
        StringBuilder ret = new StringBuilder();
        final int max = names.size();
        if(max == 0) {
            ret.append(getResources().getString(R.string.yiya_video_unknown));
        }
        if (maxName <= 0 || maxName >= max)
            maxName = max;
        for (int i = 0; i < maxName; ++i) {
            ret.append(names.get(i));
            if (i < maxName - 1)
                ret.append('，');
        }
        return ret.toString();
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_FLING sets the flag; idle and touch scroll both clear it. Nothing is
        // forwarded when bind was given no listener.
        if (null != listener) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                listener.setFling(true);
            else
                listener.setFling(false);
        }
    }

}
