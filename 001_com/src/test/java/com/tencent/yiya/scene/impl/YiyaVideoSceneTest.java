/*
 * Scripts one voice answer carrying two serialized videos and asks for it through the inherited
 * startAndAsk. It then walks from the panel's list to a row's inline detail and on to the page
 * with the full brief. The handler answers only the exact request words, and BRIEF is compared in
 * full on the last page.
 */
package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import TIRI.VideoData;
import TIRI.VideoGroup;
import TIRI.VideoRsp;
import TIRI.YiyaRsp;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.view.YiyaMovieIntroDetailFragment;
import com.tencent.yiya.view.YiyaVideoDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Video scene: the answer to "TV dramas" lists its videos with their source; a tap on one
 * opens its detail under it, and a tap on its cut brief the whole brief.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaVideoSceneTest extends YiyaMapScenes {
    /**
     * Checked with contains() on the intro page, so the whole text must reach that page unchanged;
     * the second video uses a short brief instead.
     */
    private static final String BRIEF = "这是一部很长很长的电视剧，讲述了一个家族三代人在大时代中的悲欢离合，"
            + "从北方的小村庄到南方的大城市，他们经历了战争、饥荒与改革，最终在新世纪重新团聚。";

    @Test
    public void aSpokenVideoRequestListsTheVideosAndATapShowsItsDetail() throws Exception {
        VideoRsp videos = new VideoRsp();
        videos.stVideoGroup = new VideoGroup(3);
        videos.vcVideoData = new ArrayList<VideoData>();
        // First video: its title, the same 3 as the group, the long brief, the source name and
        // one-entry lists. The first row's text must start with this title.
        videos.vcVideoData.add(new VideoData("人世间", 3, BRIEF, "腾讯视频",
                new ArrayList<String>(Arrays.asList("导演甲")), new ArrayList<String>(Arrays.asList("演员乙")),
                new ArrayList<String>(Arrays.asList("家庭"))));
        videos.vcVideoData.add(new VideoData("繁花", 3, "上海故事。", "腾讯视频", new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>()));
        // The printed and read text are the same string, and vcRes carries the serialized video
        // list.
        YiyaRsp answer = new YiyaRsp();
        answer.resultType = 26;
        answer.iOpCMD = 68;
        answer.sPrintStr = "为你找到以下电视剧";
        answer.sReadStr = answer.sPrintStr;
        answer.vcRes = PosterPreloader.toBytes(videos);
        // Only the exact words fill stRsp; any other text gets a reply packet without it.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            if ("最近的电视剧".equals(req.get("sText"))) {
                ans.put("stRsp", answer);
            }
        });

        Launcher launcher = startAndAsk("最近的电视剧");
        View panel = top(launcher).getView();
        ListView list = (ListView) panel.findViewById(R.id.yiya_video_list_view);
        assertNotNull("the videos are listed", list);
        // Two entries, one for each VideoData added above.
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt(0) is non-null only once the list has laid out its rows, hence the null
        // check.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertNotNull("the list shows its rows", row);
        TextView content = (TextView) row.findViewById(R.id.yiya_video_list_item_content);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("人世间"));

        // a tap on the video opens its detail under it; its cut brief opens the whole one
        content.performClick();
        // The detail view is looked up inside the same row because it opens under the tapped item.
        settle(5);
        assertNotNull("the video's detail is shown", find(row, YiyaVideoDetailView.class));
        View intro = row.findViewById(R.id.yiya_video_detail_intro);
        intro.performClick();
        settle(10);
        // After the brief is tapped, the top fragment is the intro page itself and no longer the
        // panel.
        Fragment page = top(launcher);
        assertTrue(page instanceof YiyaMovieIntroDetailFragment);
        TextView whole = (TextView) page.getView().findViewById(R.id.yiya_movie_intro_txt);
        assertTrue("the whole brief is shown", whole.getText().toString().contains(BRIEF));
    }
}
