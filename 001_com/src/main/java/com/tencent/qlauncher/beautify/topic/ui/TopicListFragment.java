/*
 * Shows the topic items of one banner in a list. onCreateView inflates the layout and runs
 * setupList, which builds the image loader and the adapter. loadData looks up the banner by
 * bannerId and hands that banner's topic list to the adapter. Tapping an item opens
 * BeautifyTopActivity for that topic. The lifecycle callbacks pause, block and clear the image
 * loader, so they rely on onCreateView having run first.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.ui.FiexedListView;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.beautify.view.OnTopicClickListener;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

public class TopicListFragment extends BaseTopicFragment implements OnTopicClickListener {

    protected FiexedListView listView;

    /* package */Context context2;

    private TopicListAdapter adapter;

    /* package */int itemWidth;

    /* package */int itemHeight;

    /* package */ImageLoader imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instate) {
        // context2 must be set before setupList, which uses it for resources and for the image
        // loader.
        context2 = getActivity();
        this.rootView = inflater.inflate(R.layout.beautify_topic_list_fragment, container, false);
        listView = (FiexedListView) rootView.findViewById(R.id.beautify_top_list_view);

        // setupList runs after initViews and needs listView to be already found.
        initViews();
        setupList();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle instate) {
        super.onActivityCreated(instate);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses and blocks image loading while the fragment is not in the foreground.
        imageCache.setPaused(true);
        imageCache.setLoadBlocked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        imageCache.setPaused(false);
    }

    private void setupList() {
        // Each row spans the full screen width, and its height comes from a dimension resource.
        itemWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        itemHeight = context2.getResources().getDimensionPixelOffset(R.dimen.beautify_topic_item_view_height);

        // Images are cached under the "topic" cache file with a memory cache ratio of 0.2. Rows
        // show a loading bitmap of item size until the real image is displayed.
        imageCache = new ImageLoader(context2, ImageLoader.getCacheFile(context2, "topic",
                true));
        imageCache.setMemoryCacheRatio(0.2F);
        imageCache.setPlaceholder(BeautifyUtils.createLoadingBitmap(context2, itemWidth, itemHeight));

        adapter = new TopicListAdapter(this);

        this.listView.setAdapter(adapter);

    }

    @Override
    protected final void loadData() {
        // If no banner matches bannerId, nothing is logged and the adapter keeps whatever items it
        // already had.
        bannerEntity = ThemeTopicManager.getInstance().getTopic(bannerId);
        if (bannerEntity != null) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1385", String.valueOf(bannerEntity.getBannerId()));
            List<TopicEntity> topicList = ThemeTopicManager.getInstance().getTopicItems(bannerEntity);
            // A null or empty topic list also leaves the adapter's previous items in place.
            if (topicList != null && !topicList.isEmpty()) {
                adapter.setItems(topicList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the loader's memory cache when the view goes away. The next onCreateView creates
        // a new loader.
        imageCache.getMemoryCache().clear();
    }

    @Override
    public final void onTopicClick(View view, TopicEntity topic) {
        // Does nothing when the feature switch is off, the topic is null, or the fragment has no
        // activity.
        if (FeatureSwitch.isEnabled() && topic != null) {
            Activity activity = getActivity();
            if (topic != null && activity != null) {
                Intent i = new Intent(activity, BeautifyTopActivity.class);
                i.putExtra("extra_topic_data", bannerId);

                int topicId = topic.getTopicId();
                i.putExtra("extra_topic_ID", topicId);
                // The new-task flag is added because the intent is started through the LauncherApp
                // instance rather than the activity. The activity's transition is then replaced
                // with the enter animation.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LauncherApp.getInstance().startActivitySafely(i);
                activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
            }
        }
    }

}
