/*
 * Handles scene 26 responses whose command is 68. The payload is decoded into a VideoRsp, the
 * spoken tips are posted first, and when the decoded list has entries a second message carries the
 * whole response on to the UI step. handleMessage turns message 1 into a chat bubble and message 2
 * into an inflated video list card whose title depends on the group id. One image loader is shared
 * by every card this handler builds, and it is paused and resumed together with the scene.
 */
package com.tencent.yiya.scene.impl;

import TIRI.VideoRsp;
import TIRI.YiyaRsp;

import android.os.Message;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.NovelScrollListener;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaTitleTextView;
import com.tencent.yiya.view.YiyaVideoListLayout;

@SceneId(value = 26)
public final class YiyaVideoSceneHandler extends SceneHandler {

    /**
     * Built once with the default video icon and handed to each list layout's bind, so all cards
     * share the same paused state.
     */
    private final NovelScrollListener imageLoader;

    public YiyaVideoSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
        imageLoader = new NovelScrollListener(yiyaManager.context, R.drawable.yiya_video_default_icon);
    }

    @Override
    public void handleScene(int errCode, int subErrorCode, YiyaRsp response) {
        int cmdId = response.iOpCMD;
        switch (cmdId) {
            case 68:
                handleVideoRsp(response);
                break;
            default:
                break;
        }
    }

    private void handleVideoRsp(YiyaRsp response) {
        VideoRsp vvRsp = new VideoRsp();
        // When decoding fails, nothing is posted at all, not even the tips.
        if (PosterPreloader.decode(vvRsp, response.vcRes)) {
            mHandler.obtainMessage(1, getTips(response, 0)).sendToTarget();
            // The tips are queued before the list, so the bubble lands above the card. A null or
            // empty video list leaves only the tips.
            if ((vvRsp.vcVideoData != null) && (vvRsp.vcVideoData.size() > 0)) {
                mHandler.sendMessage(mHandler.obtainMessage(2, vvRsp));
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                final String[] prompt = (String[]) message.obj;
                // Only a two-element array (printed text, then read text) becomes a bubble;
                // anything else is ignored.
                if ((prompt != null) && (prompt.length == 2)) {
                    addYiyaMessage(prompt[0], prompt[1]);
                }
                break;
            case 2:
                showVideoList((VideoRsp) message.obj);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        imageLoader.setPaused(true);
    }

    @Override
    public void onResume() {
        imageLoader.setPaused(false);
    }

    private void showVideoList(VideoRsp vvRsp) {
        View videoView = View.inflate(mYiyaManager.context, R.layout.yiya_video_list_view, null);
        YiyaTitleTextView titleView = (YiyaTitleTextView) videoView.findViewById(R.id.yiya_video_title_txt);
        setTitleStyle(titleView, vvRsp.stVideoGroup.iGroupId);
        final YiyaVideoListLayout relativeLayout = (YiyaVideoListLayout) videoView.findViewById(R.id.yiya_video_list_layout);
        relativeLayout.bind(vvRsp, mYiyaManager, imageLoader);
        mYiyaManager.getSpeakContainer().addView(videoView, mItemParams);
        playAnimation(videoView, 0);
    }

    private void setTitleStyle(final YiyaTitleTextView titleView, final int iGroupId) {
        int titleText = R.string.yiya_video;
        // Group 2 picks the movie title and 3 the TV drama title. Any other id, such as 5, keeps
        // the generic video title.
        switch (iGroupId) {
            case 2:
                titleText = R.string.yiya_video_movie;
                break;
            case 3:
                titleText = R.string.yiya_video_tvdrama;
                break;
        }
        titleView.setTitleFromResources(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context), "8",
                titleText, R.color.yiya_list_purple_title_dot_line_color,
                R.drawable.yiya_title_purple_bg);
    }
}
