/*
 * Shows a detail page for either a topic or a banner, chosen by the constructor used, under a
 * header whose search icon opens the search activity, whose title acts as Back, and whose more
 * icon toggles an overlay panel. onCreateView inflates the layout, starts the page loading, posts
 * a delayed task, and hands the view to the base class through setupContentView. The overlay lives
 * inside rootLayout, and the morePanel field is the toggle state: addMorePanel and removeMorePanel
 * each check it first, so repeated calls neither stack panels nor remove twice.
 */
package com.tencent.qlauncher.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.appstore.ui.AppStoreBasePage;
import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

public class AppTopicDetailFragment extends BaseSettingFragment implements View.OnClickListener {
    private android.widget.RelativeLayout rootLayout;
    /**
     * Only one of topicInfo and bannerArgs is set, by its own constructor.
     */
    private TopicInfo2 topicInfo;
    private BannerDetailArgs bannerArgs;
    AppStoreBasePage detailPage;
    private AppStoreMorePanelView morePanel;

    public AppTopicDetailFragment(TopicInfo2 topicInfo) {
        enableFinishWhenEmpty(true);
        this.topicInfo = topicInfo;
    }

    public AppTopicDetailFragment(BannerDetailArgs bannerArgs) {
        enableFinishWhenEmpty(true);
        this.bannerArgs = bannerArgs;
    }

    /**
     * Leaves both topicInfo and bannerArgs null, so onCreateView loads nothing into the page.
     */
    public AppTopicDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_topic_detail_view, container, false);

        rootLayout = (android.widget.RelativeLayout) view;
        view.findViewById(R.id.appstore_ic_search).setOnClickListener(this);
        view.findViewById(R.id.appstore_detail_title).setOnClickListener(this);
        view.findViewById(R.id.appstore_ic_more).setOnClickListener(this);

        detailPage = (AppStoreBasePage) view.findViewById(R.id.appstore_detail_page);
        // Topic wins if both were set; with neither, the page is shown without a load call.
        if (topicInfo != null) {
            detailPage.loadTopic(topicInfo);
        } else if (bannerArgs != null) {
            detailPage.loadBanner(bannerArgs);
        }
        // Posted on the page view, so the task runs on the UI thread 300 ms after the view is
        // created.
        detailPage.postDelayed(new DelayedShowTask(this), 300);

        setupContentView(view);
        // Returns rootView rather than the inflated view; setupContentView must run first so the
        // base class can place the content.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appstore_ic_search:
                Intent intent = new Intent(getActivity(), AppStoreSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.appstore_detail_title:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.appstore_ic_more:
                // The more icon toggles: the first click attaches the panel, the next click
                // detaches it.
                if (morePanel == null) {
                    addMorePanel();
                } else {
                    removeMorePanel();
                }
                break;
        }
    }

    final void removeMorePanel() {
        if (morePanel != null) {
            rootLayout.removeView(morePanel);
            morePanel = null;
        }
    }

    private void addMorePanel() {
        if (morePanel == null) {
            morePanel = new MorePanelView(this, getActivity());
            // The panel fills the whole root layout, so it covers the page underneath.
            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
            View anchor = rootLayout.findViewById(R.id.appstore_ic_more);
            // Top padding equal to the icon's bottom edge starts the panel's content just below
            // the header icon; getBottom is relative to the icon's own parent.
            morePanel.setPadding(0, anchor.getBottom(), 0, 0);
            rootLayout.addView(morePanel, lp);
        }
    }
}
