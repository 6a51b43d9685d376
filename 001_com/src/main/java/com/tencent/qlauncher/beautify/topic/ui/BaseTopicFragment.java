/*
 * Shared base for topic fragments: it gets the ThemeTopicManager singleton, wires the action bar
 * title and back arrow, and calls the subclass's loadData once the host activity is created.
 * Subclasses must set rootView to their inflated layout and call initViews before loadData runs,
 * because initViews looks its views up in rootView. On detach it clears the manager's wallpaper
 * listener.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.banner.cache.BannerCache;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.topic.manager.OnWallpaperLoadListener;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.topic.model.TopicBannerEntity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

/**
 * 话题页面的基础类
 */
public abstract class BaseTopicFragment extends BaseSettingFragment implements View.OnClickListener {

	protected Context context;

	protected View rootView;

	protected ThemeTopicManager topicManager;

	protected BannerInfo banner;

	protected TopicBannerEntity bannerEntity;

	protected TextView titleView;

	protected ImageView arrowView;

	protected int bannerId;

	protected int topicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topicManager = ThemeTopicManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This is only a fallback: rootView here is the container, so subclasses that inflate
		// their own layout replace it before calling initViews.
		rootView = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreate, so this is the first assignment, and onDetach relies on
		// topicManager being non-null.
		topicManager = ThemeTopicManager.getInstance();
	}

	/**
	 * 初始化变量
	 */
	protected void initViews() {
		context = getActivity();

		titleView = (TextView) rootView.findViewById(R.id.beautify_actionbar_title);
		// The title comes from the cached banner only when one exists for bannerId, and setTitle
		// skips empty names, so otherwise the layout's text stays.
		banner = BannerCache.getInstance().getBanner(bannerId);
		if (banner != null) {
			setTitle(banner.getBnName());
		}

		arrowView = (ImageView) rootView.findViewById(R.id.beautify_actionbar_arrow);
		arrowView.setOnClickListener(this);
	}

	public final void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	/**
	 * 加载数据.
	 */
	protected abstract void loadData();

	protected final void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		topicManager.setListener((OnWallpaperLoadListener) null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.beautify_actionbar_arrow:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
}
