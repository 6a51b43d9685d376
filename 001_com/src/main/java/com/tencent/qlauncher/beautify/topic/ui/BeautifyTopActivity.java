/*
 * Hosts the second-level topic screens. It reads a banner id and a topic id from the launching
 * Intent, titles the action bar from cached data, and adds the fragment that fits that data. When
 * the cache cannot decide, it checks the network and either shows a clickable bad-network message
 * or asks ThemeTopicManager to fetch the banner. The activity listens to the manager only between
 * onResume and onPause. A successful load reruns the cache lookup, and a failed one posts message
 * 150, whose handler shows a toast and the bad-network view.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.BaseBeatifyActivity;
import com.tencent.qlauncher.beautify.banner.cache.BannerCache;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.topic.manager.OnWallpaperLoadListener;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.topic.model.TopicBannerEntity;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.List;

/**
 * 主题二级详情页
 */
public class BeautifyTopActivity extends BaseBeatifyActivity implements Handler.Callback,
		View.OnClickListener, OnWallpaperLoadListener {

	public static final String EXTRA_TOPIC_DATA = "extra_topic_data";

	public static final String EXTRA_TOPIC_ID = "extra_topic_ID";

	private View arrowView;

	private TextView titleView;

	private int bannerId;

	private int topicId;

	private TopicDetailFragment detailFragment;

	private TopicListFragment listFragment;

	private WallpaperTopicFragment wallpaperFragment;

	protected ProgressBar progressBar;

	protected TextView badNetworkText;

	/**
	 * Created in initViews on the main looper with this activity as callback, so delayed messages
	 * are handled on the UI thread.
	 */
	private static MessageHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.beautify_topic_views);

		// Views and the handler must exist before setTitleFromData writes the title and loadTopic
		// shows a fragment or the bad-network view.
		initViews();

		readIntent();

		setTitleFromData();

		loadTopic();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.beautify_topic_progressbar);
		progressBar.setVisibility(View.VISIBLE);

		arrowView = findViewById(R.id.beautify_actionbar_arrow);
		titleView = (TextView) findViewById(R.id.beautify_actionbar_title);
		arrowView.setOnClickListener(this);

		handler = new MessageHandler(Looper.getMainLooper(), this);
	}

	/**
	 * 读取从列表发来的话题信息，供后面的刷新使用。
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// Missing extras read as 0, which the positive-id checks in setTitleFromData treat
				// as unset.
				bannerId = intent.getIntExtra(EXTRA_TOPIC_DATA, 0);
				topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		ThemeTopicManager.getInstance().setListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		ThemeTopicManager.getInstance().setListener((OnWallpaperLoadListener) null);
	}

	private void showDetailFragment(TopicEntity topic) {
		detailFragment = new TopicDetailFragment();
		detailFragment.setBannerId(bannerId);
		detailFragment.setTopicId(topic.getTopicId());

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Each fragment is added into the same container and pushed on the back stack;
		// onBackPressed still finishes the whole activity.
		ft.add(R.id.beautify_topic_layout, detailFragment, "TAG_THEME");
		ft.addToBackStack("TAG_THEME");
		ft.commit();
	}

	private void showWallpaperTopic() {
		wallpaperFragment = new WallpaperTopicFragment();
		wallpaperFragment.setBannerId(bannerId);
		wallpaperFragment.setTopicId(topicId);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.beautify_topic_layout, wallpaperFragment, "TAG_WALLPAPER");
		ft.addToBackStack("TAG_WALLPAPER");
		ft.commit();
	}

	private void showTopicList() {
		listFragment = new TopicListFragment();
		listFragment.setBannerId(bannerId);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.beautify_topic_layout, listFragment, "TAG_TOPICLIST");
		ft.addToBackStack("TAG_TOPICLIST");
		ft.commit();
	}

	private void setTitleFromData() {
		// A cached topic name wins over the banner name; if neither id is positive and cached, the
		// layout's title stays.
		if (topicId > 0) {
			TopicEntity topic = ThemeTopicManager.getInstance().getItem(topicId);
			if (topic != null) {
				titleView.setText(topic.getName());
				return;
			}
		}

		if (bannerId > 0) {
			BannerInfo banner = BannerCache.getInstance().getBanner(bannerId);
			if (banner != null) {
				titleView.setText(banner.getBnName());
			}
		}
	}

	private void loadTopic() {

		// Lookup order is the topic itself, then the banner's topic ids. With ids [12, 30] the
		// list fragment is shown; with [12], topic 12 is shown if it is cached. With no ids, or an
		// uncached single topic, control falls through to the network step.
		TopicEntity topic = ThemeTopicManager.getInstance().getItem(topicId);
		if (topic != null) {
			showTopic(topic);
			return;
		}

		BannerInfo banner = BannerCache.getInstance().getBanner(bannerId);
		if (banner != null) {
			int type = banner.getBannerType();
			int subType = banner.getSubType();
			TopicBannerEntity bannerEntity = ThemeTopicManager.getInstance().getTopic(bannerId);
			if (bannerEntity != null) {
				List topicIds = bannerEntity.getTopicIds();
				if (topicIds != null) {
					if (topicIds.size() > 1) {
						showTopicList();
						return;
					} else if (topicIds.size() == 1) {
						topic = ThemeTopicManager.getInstance().getItem((Integer) topicIds.get(0));
						if (topic != null) {
							showTopic(topic);
							return;
						}
					}
				}
			}
		}

		// Reached only when the cache could not pick a screen; the progress bar stays visible
		// until a load callback or the bad-network view hides it.
		if (!RemoteEnv.isNetworkAvailable(this)) {
			showBadNetwork();
		} else {
			requestOnline();
		}
	}

	private void showTopic(TopicEntity topic) {
		// Types 0 and 2 share the detail fragment and type 1 gets the wallpaper fragment; any
		// other type adds nothing.
		switch (topic.getType()) {
		case 0:
		case 2:
			showDetailFragment(topic);
			break;

		case 1:
			showWallpaperTopic();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadedOnlineWallpaperData(boolean isSuccess, int op, int extra) {
		if (isSuccess) {
			// loadTopic runs again so the freshly stored data can pick a screen; the bad-network
			// view and the progress bar are then hidden.
			loadTopic();
			hideBadNetwork();
			progressBar.setVisibility(View.GONE);
		} else {
			// A failure is handled after 300 ms through message 150 rather than directly.
			handler.sendDelayed(150, 300L);
		}
	}

	/**
	 * 联网请求数据
	 */
	final void requestOnline() {
		// Nothing is requested when bannerId has no cached banner, since the request needs the
		// BannerInfo.
		BannerInfo banner = BannerCache.getInstance().getBanner(bannerId);
		if (banner != null) {
			ThemeTopicManager.getInstance().requestBanner(banner, 18);

		}
	}

	private void showBadNetwork() {

		inflateBadNetwork();

		String text = badNetworkText.getText().toString();

		// The last two characters become a link in colour 0x448ACA handled by TopicLinkSpan. For a
		// 10-character text the span runs from index 8 to 10. Text of two characters or fewer is
		// shown unchanged.
		if (text != null && text.length() > 2) {
			SpannableString sp = BeautifyUtils.createClickableText(text, 0x448ACA,
					text.length() - 2, text.length(),
					new TopicLinkSpan(BeautifyTopActivity.this));

			badNetworkText.setText(sp);
			badNetworkText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		progressBar.setVisibility(View.GONE);
		badNetworkText.setVisibility(View.VISIBLE);
	}

	private void inflateBadNetwork() {
		// The ViewStub is inflated only on first use; later calls reuse badNetworkText.
		if (badNetworkText == null) {
			ViewStub badNetworkStub = (ViewStub) findViewById(R.id.beautify_topic_bad_network);
			badNetworkStub.inflate();

			badNetworkText = (TextView) findViewById(R.id.bad_network_view_text);
		}

	}

	protected final void hideBadNetwork() {
		if (badNetworkText != null) {
			badNetworkText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.beautify_actionbar_arrow:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 150:
			Toast.makeText(this, getResources().getString(R.string.topic_loading_data_failed),
					Toast.LENGTH_SHORT).show();
			showBadNetwork();
			break;

		default:
			return false;
		}
		return false;
	}
}
