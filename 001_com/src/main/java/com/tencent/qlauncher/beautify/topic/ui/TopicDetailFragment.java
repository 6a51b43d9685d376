/*
 * Shows one topic's themes and wallpapers under a header with its background image, title and
 * description. onCreateView inflates its own layout and runs initViews, then initBackground. The
 * base class later calls loadData, which finds the topic either by the id given through setTopicId
 * or as the banner's first topic. The themes, an optional separator and the wallpapers are
 * appended to one BeautifyListView before it is refreshed.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.beautify.view.BeautifyListView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

public class TopicDetailFragment extends BaseTopicFragment {

    /** 屏幕宽度 */
    private int screenWidth;

    /** 头部背景高度 */
    private int bgHeight;

    /** 背景Icon加载器 */
    private ImageLoader imageLoader;

    /**
     * Topic id for this screen, written by setTopicId instead of the base topicId field; 0 means
     * the id is taken from the banner.
     */
    private int topicId2;

    private BeautifyListView listView;

    private ImageView bgView;

    private TextView titleText;

    private TextView descText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.beautify_topic_theme_fragment, null);

        // initBackground must follow initViews, because it reads context, which the base initViews
        // sets from the host activity.
        initViews();
        initBackground();
        return rootView;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        bgView = (ImageView) rootView.findViewById(R.id.topic_theme_bg);
        titleText = (TextView) rootView.findViewById(R.id.topic_theme_title);
        descText = (TextView) rootView.findViewById(R.id.topic_theme_desc);

        listView = (BeautifyListView) rootView.findViewById(R.id.beautify_top_theme_listview);
        listView.setItemStyle(4);
        listView.setWallpaperHeight(4);
        listView.initAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initBackground() {
        screenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        bgHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.beautify_topic_theme_bg_height);

        // Background images use their own "topic" disk cache with a memory cache ratio of 0.2, and
        // the placeholder is a loading bitmap of the full header size.
        imageLoader = new ImageLoader(context, ImageLoader.getCacheFile(context,
                "topic", true));
        imageLoader.setMemoryCacheRatio(0.2f);
        imageLoader.setPlaceholder(BeautifyUtils.createLoadingBitmap(context,
                screenWidth, bgHeight));
    }

    @Override
    protected final void loadData() {
        List themes = null;
        List ws = null;
        TopicEntity topic;
        // A positive topicId2 is used directly. Otherwise the banner's first topic id is used and,
        // if that topic is cached, stored in topicId2 so that later steps and the log event use
        // it.
        if (topicId2 > 0) {
            topic = ThemeTopicManager.getInstance().getItem(topicId2);
        } else {
            bannerEntity = ThemeTopicManager.getInstance().getTopic(bannerId);
            if (bannerEntity != null
                    && bannerEntity.getTopicIds() != null
                    && !bannerEntity.getTopicIds().isEmpty()) {
                topic = ThemeTopicManager.getInstance().getItem((Integer) bannerEntity.getTopicIds().get(0));
                if (topic != null) {
                    topicId2 = topic.getTopicId();
                }
            } else {
                topic = null;
            }
        }
        if (topic != null) {
            // 日志统计话题
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1404",
                    String.valueOf(topicId2));

            listView.setWallpaperWidth(topicId2);
            listView.setThemeStyle(topicId2);
            // 主题数据
            themes = ThemeTopicManager.getInstance().getThemes(topicId2);

            // 壁纸数据
            ws = ThemeTopicManager.getInstance().getWallpapers(topicId2);
        }

        // Nothing is shown unless at least one of the two lists has items; the title and header
        // are then set from the topic.
        if ((themes != null && !themes.isEmpty()) || (ws != null && !ws.isEmpty())) {
            listView.setWallpaperWidth(topicId2);
            setTitle(topic.getName());
            boolean hasTheme = false;
            boolean hasWallpaper = false;

            if (themes != null && !themes.isEmpty()) {
                listView.addListData(themes);
                hasTheme = true;
            }

            if (ws != null && !ws.isEmpty()) {
                hasWallpaper = true;
            }
            // The empty BeautifyCard is added only when both groups exist, so the list reads
            // themes, separator, wallpapers.
            if (hasTheme && hasWallpaper) {
                // 插入一个分隔项
                BeautifyCard item = new BeautifyCard("");
                listView.addItem(item);
            }
            if (hasWallpaper) {
                listView.addListData(ws);
            }

            // 设置顶部
            bindTopic(topic);
            if (hasTheme || hasWallpaper) {
                listView.setVisibility(View.VISIBLE);
                listView.refreshAll();
            }
        }
    }

    private void bindTopic(TopicEntity topic) {
        if (topic != null) {
            String bgUrl = topic.getBgIcon();
            // Each header field is filled only when non-empty, so blank values keep the layout's
            // defaults; the image is requested at screen width by header height.
            if (!TextUtils.isEmpty(bgUrl)) {
                imageLoader.display(BeautifyUtils.buildImageRequest(screenWidth, bgHeight,
                        bgUrl), bgView);
            }

            String title = topic.getThemeTitle();
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }

            String desc = topic.getThemeDesc();
            if (!TextUtils.isEmpty(desc)) {
                descText.setText(desc);
            }
        }
    }

    @Override
    public final void setTopicId(int topicId) {
        // Overrides the base setter so this fragment keeps the id in topicId2, which loadData
        // reads.
        this.topicId2 = topicId;
    }

}
