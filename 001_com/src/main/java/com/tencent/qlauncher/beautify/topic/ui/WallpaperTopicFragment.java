/*
 * Shows the wallpapers of one topic under a header with a banner image, a title and a description.
 * loadData picks the topic directly from topicId. When topicId is not positive, it instead uses
 * the first topic of the banner found by bannerId. It then asks for the wallpapers matching that
 * topic's ids and fills both the list and the header. The header is inflated in onCreateView
 * before initViews attaches it to the list. Tapping the banner image opens the detail screen for
 * the wallpaper stored in the image's tag.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.interaction.ItemClickHandler;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.beautify.view.BeautifyListView;
import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperDetailActivity;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

public class WallpaperTopicFragment extends BaseTopicFragment {

    private LinearLayout headerLayout;

    private BeautifyListView listView;

    private ImageView bannerImage;

    private TextView titleView2, descView;

    private int itemWidth;

    private int itemHeight;

    private ImageLoader imageCache;

    /**
     * Created in onCreateView. onClick only checks that it is non-null before handling a banner
     * tap.
     */
    private ItemClickListener itemHolderFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instate) {
        this.rootView = inflater.inflate(R.layout.beautify_topic_wallpaper_fragment, container, false);
        // Inflated with no parent so it can be added as a list header. initViews reads it, so this
        // line must come before that call.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.beautify_topic_wallpaper_fragment_header, null, false);
        
        initViews();
        itemHolderFactory = new ItemClickHandler();
        // imageCache exists only from here on, and onResume, onPause, onDestroyView and bindTopic
        // all use it.
        setupImageCache();
        return rootView;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        
        // The header views are looked up in headerLayout, not rootView, because they live in the
        // separately inflated header.
        bannerImage = (ImageView) headerLayout.findViewById(R.id.beautify_topic_wallpaper_banner);
        titleView2 = (TextView) headerLayout.findViewById(R.id.beautifY_topic_wallpaper_title);
        descView = (TextView) headerLayout.findViewById(R.id.beautifY_topic_wallpaper_desc);
        
        
        this.listView = (BeautifyListView) rootView.findViewById(R.id.beautify_top_wallpaper_view);
        this.listView.addHeaderView(headerLayout);
        
        this.listView.setWallpaperHeight(4);
        this.listView.setItemStyle(4);
        this.listView.initAdapter();
        
        // Banner taps go to this class's onClick, which handles the banner id itself and passes
        // any other id to the base class.
        bannerImage.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle instate) {
        super.onActivityCreated(instate);
    }

    @Override
    public void onResume() {
        super.onResume();
        imageCache.setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        
        imageCache.setPaused(true);
        imageCache.setLoadBlocked(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageCache.getMemoryCache().clear();
    }

    @Override
    protected final void loadData() {

        List<WallpaperItem> wallpapers = null;
        TopicEntity topicEntity = null;
        // A positive topicId selects the topic directly and the topic's name becomes the title.
        // Otherwise the banner's name becomes the title.
        if (topicId > 0) {
            topicEntity = ThemeTopicManager.getInstance().getItem(topicId);
            if (topicEntity != null) {
                setTitle(topicEntity.getName());
                // Asks WallpaperDataManager for the wallpapers matching the topic's wallpaper ids.
                wallpapers = WallpaperDataManager.getInstance().filterWallpapers(topicEntity.getWallpaperIds());
            }
        } else {
            bannerEntity = ThemeTopicManager.getInstance().getTopic(bannerId);
            if (bannerEntity != null) {
                setTitle(bannerEntity.getBannerName());
                // Only the first of the banner's topic ids is read.
                List<Integer> topicIds = bannerEntity.getTopicIds();
                if (topicIds != null && !topicIds.isEmpty()) {
                    topicEntity = ThemeTopicManager.getInstance().getItem(topicIds.get(0));
                    if (topicEntity != null) {
                        // topicId is overwritten with the chosen topic's id. Later logging, list
                        // styling and the detail intent's groupId then all use it.
                        topicId = topicEntity.getTopicId();
                        wallpapers = WallpaperDataManager.getInstance().filterWallpapers(topicEntity.getWallpaperIds());
                    }
                }
            }

        }
        // If no wallpapers were found, the list, header and log stay untouched, though the title
        // may already have been set above.
        if (wallpapers != null && !wallpapers.isEmpty()) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1404", String.valueOf(topicId));
            this.listView.setWallpaperWidth(topicId);
            this.listView.setThemeStyle(topicId);
            this.listView.addListData(wallpapers);
            this.listView.setVisibility(View.VISIBLE);
            // The header is bound after the list data is added and before refreshAll redraws the
            // list.
            bindTopic(topicEntity);
            this.listView.refreshAll();
        }
    }

    /**
     * setup image load handler.
     */
    private void setupImageCache() {
        // The banner image spans the screen width, its height comes from the banner dimension, and
        // the placeholder is built at that size.
        itemWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.beautify_topic_wallpaper_banner_height);

        // Uses the same "topic" cache file name as TopicListFragment.
        imageCache = new ImageLoader(context, ImageLoader.getCacheFile(context, "topic",
                true));
        imageCache.setMemoryCacheRatio(0.2F);
        imageCache.setPlaceholder(BeautifyUtils.createLoadingBitmap(context, itemWidth, itemHeight));
    }

    private void bindTopic(TopicEntity entity) {
        if (entity != null) {
            // Tags the banner image with the topic's banner wallpaper so a tap can open it. A
            // non-positive id leaves any earlier tag in place.
            setBannerTag(entity.getBannerWallpaperId());
            imageCache.display(BeautifyUtils.buildImageRequest(itemWidth, itemHeight, entity.getBgIcon()), bannerImage);
            titleView2.setText(entity.getWpTitle());
            descView.setText(entity.getWallpaperDesc());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beautify_topic_wallpaper_banner:
                // The tap is handled only when the feature switch is on and the banner carries a
                // WallpaperItem tag set by setBannerTag. Otherwise it is ignored.
                if (null != itemHolderFactory && null != itemHolderFactory
                        && FeatureSwitch.isEnabled() && v.getTag() != null) {
                    if (v.getTag() instanceof WallpaperItem) {
                        WallpaperItem item = (WallpaperItem) v.getTag();
                        openWallpaperDetail(item);
                    }
                }
                break;
            default:
                // Any other view id is passed to the base class handler.
                super.onClick(v);
        }
    }
    
    private void openWallpaperDetail(WallpaperItem item) {
        int id = item.getWallpaperId();
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        intent.putExtra("id", id);
        // groupId is topicId. After the banner fallback in loadData, this is the id of the
        // banner's first topic.
        intent.putExtra("groupId", topicId);
        intent.putExtra("from", 4);
        intent.putExtra("is_wallpaper_banner", true);
        LauncherApp.getInstance().startActivitySafely(intent);
    }

    private void setBannerTag(int id) {
        if (id > 0) {
            // A null result from getWallpaperAt still replaces the tag, and onClick then ignores
            // taps on the banner.
            WallpaperItem item = WallpaperDataManager.getInstance().getWallpaperAt(id);
            bannerImage.setTag(item);
        }
    }
}
