/*
 * Adapter over the owner's videoRsp.vcVideoData, read on every call. Its rows are built by
 * VideoListAdapter2.bindRow, with the owner as click listener.
 */
package com.tencent.yiya.view;

import TIRI.VideoData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The videos a YiyaVideoListLayout lists, in the video rows of VideoListAdapter2. */
final class VideoListAdapter extends BaseAdapter {
    private final YiyaVideoListLayout owner;

    VideoListAdapter(YiyaVideoListLayout owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.videoRsp.vcVideoData.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.videoRsp.vcVideoData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The owner's playingPosition marks the expanded row; every other row loses any extra
        // child views and shows the collapsed arrow.
        return VideoListAdapter2.bindRow(convertView, parent, (VideoData) getItem(position), position, owner,
                owner.playingPosition);
    }
}
