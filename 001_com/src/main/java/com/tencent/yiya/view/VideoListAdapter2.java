/*
 * Adapter holding the videos of a VideoRsp, plus the row binder shared by both video lists.
 * setVideoRsp swaps the list and refreshes. getView passes the owner's selectedVideoPosition to
 * bindRow, which decides whether a row keeps the children after its first two and which arrow
 * glyph it shows. Clicks on a row's content go to the given listener, with the video and position
 * stored as tags.
 */
package com.tencent.yiya.view;

import TIRI.VideoData;
import TIRI.VideoRsp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

/** The videos of a YiyaVidoMovieComposeView's video tab: name and source, with the expand arrow. */
final class VideoListAdapter2 extends BaseAdapter {
    private final YiyaVidoMovieComposeView owner;
    private List videos = new ArrayList();

    VideoListAdapter2(YiyaVidoMovieComposeView owner) {
        this.owner = owner;
    }

    void setVideoRsp(VideoRsp rsp) {
        // A null response or a null vcVideoData becomes an empty list, so getCount and getItem
        // never meet null.
        videos = rsp == null || rsp.vcVideoData == null ? new ArrayList() : rsp.vcVideoData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(convertView, parent, (VideoData) getItem(position), position, owner,
                owner.selectedVideoPosition);
    }

    /**
     * A row of the video lists (layout yiya_video_list_item): its content tagged with the video and
     * its position for listener. It has no play button: a VideoData carries no play address.
     */
    static View bindRow(View convertView, ViewGroup parent, VideoData video, int position,
            View.OnClickListener listener, int expandedPosition) {
        ViewGroup row = (ViewGroup) (convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.yiya_video_list_item, null));
        // Only the children after the first two are removed: a recycled row with 4 children, bound
        // at a collapsed position, drops the views at 2 and 3 and keeps 0 and 1.
        if (position != expandedPosition && row.getChildCount() > 2) {
            // a reused row drops the detail view opened under the video it showed before
            row.removeViews(2, row.getChildCount() - 2);
        }
        TextView content = (TextView) row.findViewById(R.id.yiya_video_list_item_content);
        String source = parent.getResources().getString(R.string.yiya_video_source);
        // The content shows the video name on one line and, on the next, the source label followed
        // by sSrc.
        content.setText(video.sVideoName + "\n" + source + video.sSrc);
        content.setTag(video);
        content.setTag(R.id.yiya_key_movie_list_position, Integer.valueOf(position));
        content.setOnClickListener(listener);
        TextView arrow = (TextView) row.findViewById(R.id.yiya_video_arrow);
        arrow.setTypeface(FileHelper.getIconTypeface(parent.getContext()));
        arrow.setText(position == expandedPosition ? "T" : "S");
        return row;
    }
}
