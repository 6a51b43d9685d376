/*
 * Shows a recommended-app card: a title, an intro line, an optional "more" link with a hot dot,
 * and a row of app items built from the title info and nodes cached in AppCardManager. Callers run
 * initAppCardUI to fill the card, giving each icon its own ImageLoader, and it then starts an
 * AppCardReportTask; updateAppCardUI refreshes the hot dot from a stored preference, and
 * releaseImageLoaders pauses the loaders and clears their memory caches. All clicks arrive at
 * onClick, which tells the "more" layout from an app item by view id.
 */
package com.tencent.tms.search.ui;

import TIRI.RecommendAppNode;
import TIRI.RecommendAppTitleInfo;

import TRom.NotifyActionParam;
import TRom.NotifyMsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.main.SearchMoreManager;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchNewAppCardViews extends RelativeLayout implements View.OnClickListener {
	private Context mContext = null;
	private View mRootView = null;
	private TextView mTitleView = null;
	private TextView mIntroView = null;
	private RelativeLayout mMoreLayout = null;
	/**
	 * Taken from the cached title info in initAppCardUI; it stays null when there is no title
	 * info, and then a "more" click only hides the hot dot.
	 */
	private String mHistoryUrl = null;
	private ImageView mHotDotView = null;

	private LinearLayout mAppCardLayout = null;
	/**
	 * Holds one loader for each icon that has a non-empty URL, so that releaseImageLoaders can
	 * reach every loader later.
	 */
	private List mImageLoaders = null;
	/**
	 * Holds each inflated item layout in node order, skipping null nodes.
	 */
	private List mAppItemViews = null;

	public SearchNewAppCardViews(Context context) {
		super(context);
		initView(context);
	}

	public SearchNewAppCardViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchNewAppCardViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * With a null context this returns early and leaves every view field and both lists null,
	 * which is why the other methods check for null. Passing this as the root attaches the
	 * inflated layout directly to this RelativeLayout.
	 */
	private void initView(Context context) {
		this.mContext = context;
		if (this.mContext == null) {
			return;
		}
		this.mRootView = LayoutInflater.from(context).inflate(R.layout.search_appcard_layout, this);
		this.mTitleView = ((TextView) this.mRootView.findViewById(R.id.tv_appcard_title));
		this.mIntroView = ((TextView) this.mRootView.findViewById(R.id.tv_appcard_intro));
		this.mMoreLayout = ((RelativeLayout) this.mRootView.findViewById(R.id.fl_appcard_more_layout));
		this.mMoreLayout.setOnClickListener(this);

		this.mHotDotView = ((ImageView) this.mRootView.findViewById(R.id.iv_appcard_hotdot));
		// The dot starts hidden and is only shown once updateAppCardUI has read the stored
		// preference.
		this.mHotDotView.setVisibility(View.GONE);

		this.mAppCardLayout = ((LinearLayout) this.mRootView.findViewById(R.id.ll_appcard_container));

		this.mImageLoaders = new ArrayList();
		this.mAppItemViews = new ArrayList();
	}

	/**
	 * An empty title is ignored, so the view keeps whatever text it already had.
	 */
	private void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			if (this.mTitleView != null) {
				this.mTitleView.setText(title);
			}
		}
	}

	private void setIntroText(String intro) {
		if (!TextUtils.isEmpty(intro)) {
			if (this.mIntroView != null) {
				this.mIntroView.setText(intro);
			}
		}
	}

	/**
	 * The title text comes from the cached topic title, not from this info object; the "more"
	 * layout is visible only when the show-history flag is set.
	 */
	private void bindTitleInfo(RecommendAppTitleInfo recommendAppTitleInfo) {
		if (recommendAppTitleInfo == null) {
			return;
		}
		setTitle(AppCardManager.getInstance().getCachedTopicTitle());
		setIntroText(recommendAppTitleInfo.getSIntroduction());
		if (recommendAppTitleInfo.getBShowHistroy()) {
			if (mMoreLayout != null) {
				this.mMoreLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (mMoreLayout != null) {
				this.mMoreLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Title and history URL are applied before the node check, so an empty cache still updates the
	 * header. Any exception is printed and swallowed, which can leave a partly built row.
	 */
	public final void initAppCardUI() {
		try {
			SearchLog.info("SearchAppCardViews", "appcard initAppCardUI in=" + System.currentTimeMillis());

			if (mAppCardLayout == null || mContext == null) {
				SearchLog.info("SearchAppCardViews", "appcard initAppCardUI null == mAppCardLayout");
				return;
			}

			RecommendAppTitleInfo recommendAppTitleInfo = AppCardManager.getInstance().getCachedTitleInfo();
			ArrayList apps = AppCardManager.getInstance().getCachedNodes();

			bindTitleInfo(recommendAppTitleInfo);
			if (recommendAppTitleInfo != null) {
				this.mHistoryUrl = recommendAppTitleInfo.getSHistoryUrl();
			}
			if (apps == null) {
				return;
			}
			int margin = mContext.getResources().getDimensionPixelSize(R.dimen.search_appcard_margin_horizontal);
			int screenWidth = ScreenMetrics.getInstance(mContext).getWidth();
			// four items share the screen width left after the side margins
			int itemWidth = (screenWidth - margin * 2) / 4;
			int count = apps.size();
			for (int i = 0; i < count; i++) {
				RecommendAppNode recommendAppNode = (RecommendAppNode) apps.get(i);
				if (recommendAppNode == null) {
					continue;
				}
				// Inflated without a parent, so the item has no layout params of its own until the
				// ones built below are set.
				LinearLayout appItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.search_appcard_item, null);

				this.mAppCardLayout.addView(appItemLayout);
				// Only the height keeps WRAP_CONTENT, because the width is set to the computed
				// quarter share below.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.width = itemWidth;
				// Gravity.CENTER centres the icon and name inside each item.
				appItemLayout.setGravity(Gravity.CENTER);
				appItemLayout.setLayoutParams(layoutParams);
				// The node is stored as the tag so that onClick can recover it from the clicked
				// view.
				appItemLayout.setTag(recommendAppNode);
				appItemLayout.setOnClickListener(this);

				ImageView iconView = (ImageView) appItemLayout.findViewById(R.id.iv_appcard_icon);
				iconView.setTag(recommendAppNode);

				TextView appName = (TextView) appItemLayout.findViewById(R.id.tv_appcard_name);
				String sAppName = recommendAppNode.getSAppName();
				if (!TextUtils.isEmpty(sAppName)) {
					appName.setText(sAppName);
				}
				mAppItemViews.add(appItemLayout);

				loadAppIcon(iconView, recommendAppNode.getSRecommIcon());
			}
			// Runs only after every item has been added, and the task is given this view.
			runBindTask();
			SearchLog.info("SearchAppCardViews", "appcard initAppCardUI out=" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty URL loads nothing and leaves the layout's default image. Each icon gets a new
	 * loader on the shared "search/appcard" cache file, with 20% as its memory cache ratio.
	 */
	private void loadAppIcon(ImageView iconView, String iconUrl) {
		if (iconView == null) {
			return;
		}
		if (TextUtils.isEmpty(iconUrl)) {
			return;
		}
		ImageLoader imageLoader = new ImageLoader(mContext, ImageLoader.getCacheFile(mContext, "search/appcard",
				true));

		imageLoader.setMemoryCacheRatio(0.2F);
		if (mImageLoaders != null) {
			this.mImageLoaders.add(imageLoader);
		}
		loadImage(imageLoader, iconView, iconUrl);
	}

	private void loadImage(ImageLoader imageLoader, ImageView imageView, String imageUrl) {
		try {
			// The target icon size comes from dimension resources, so every icon is requested at
			// the same size.
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.search_appcard_icon_width);
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.search_appcard_icon_height);

			if (!TextUtils.isEmpty(imageUrl)) {
				// The URL is converted with toUtf8 before it becomes the bitmap name.
				String sUrl = SearchUtils.toUtf8(imageUrl);
				BitmapInfo imageInfo = createImageParams(sUrl, width, height);
				SearchLog.debug("SearchAppCardViews", "loadAppCardImg sImg=" + sUrl);

				imageLoader.display(imageInfo, imageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty name; otherwise it asks for an ARGB_8888 bitmap of the given size
	 * with no rotation.
	 */
	private static BitmapInfo createImageParams(String name, int width, int height) {
		BitmapInfo result = null;
		if (TextUtils.isEmpty(name)) {
			return result;
		}
		result = new BitmapInfo();
		result.width = width;
		result.height = height;
		result.config = Bitmap.Config.ARGB_8888;
		result.name = name;
		result.rotation = 0;

		return result;
	}

	private void runBindTask() {
		new AppCardReportTask(this).execute(new Void[0]);
	}

	public final void updateAppCardUI() {
		SearchLog.info("SearchAppCardViews", "appcard UpdateAppCardUI in=" + System.currentTimeMillis());

		refreshHotDot();
		SearchLog.info("SearchAppCardViews", "appcard UpdateAppCardUI out=" + System.currentTimeMillis());
	}

	/**
	 * A stored value of 0, which is also the default before anything is saved, shows the dot; any
	 * other value hides it.
	 */
	private void refreshHotDot() {
		int iValue = 0;
		iValue = SearchPrefUtils.getInt(SearchNewAppCardViews.this.mContext, "KEY_APPCARD_HOTDOT_SHOW", 0);
		if (SearchNewAppCardViews.this.mHotDotView != null) {
			if (iValue == 0) {
				SearchNewAppCardViews.this.mHotDotView.setVisibility(View.VISIBLE);
			} else {
				SearchNewAppCardViews.this.mHotDotView.setVisibility(View.GONE);
			}
		}
	}

	private void hideHotDot() {
		if (SearchNewAppCardViews.this.mHotDotView != null) {
			SearchNewAppCardViews.this.mHotDotView.setVisibility(View.GONE);
		}
		// Saving 1 keeps the dot hidden on every later refresh.
		SearchPrefUtils.saveInt(SearchNewAppCardViews.this.mContext, "KEY_APPCARD_HOTDOT_SHOW", 1);
	}

	/**
	 * Each loader is unblocked, paused and has its memory cache cleared; the loaders stay in the
	 * list, and null entries are skipped.
	 */
	public final void releaseImageLoaders() {
		try {
			ImageLoader iLoader = null;
			if (mImageLoaders != null && mImageLoaders.size() > 0) {
				for (int i = 0; i < mImageLoaders.size(); i++) {
					iLoader = (ImageLoader) mImageLoaders.get(i);
					if (iLoader == null) {
						continue;
					}
					iLoader.setLoadBlocked(false);
					iLoader.setPaused(true);

					iLoader.getMemoryCache().clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			RecommendAppNode recommendAppNode = null;
			int iViewId = 0;

			if (view == null)
				return;

			iViewId = view.getId();
			// The "more" layout and the app items both use this view as their listener, so the
			// view id decides which handler runs.
			if (R.id.fl_appcard_more_layout == iViewId) {
				StatLog.getInstance().append("click_more_app");
				onMoreAppClick();
			} else if (R.id.rl_appcard_item_layout == iViewId) {
				StatLog.getInstance().append("click_recomm_app");
				recommendAppNode = (RecommendAppNode) view.getTag();
				if (recommendAppNode != null) {
					onRecommAppClick(recommendAppNode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The keyword is cleared before the null check, so it is reset even when nothing opens. Action
	 * 2, and every action other than 3, opens the app detail page for the package; action 3 opens
	 * a browser. The package name is reported after either path.
	 */
	private void onRecommAppClick(RecommendAppNode recommendAppNode) {
		try {
			String iActionAppUrl = null;
			SearchProgressManager.getInstance().setKeyword("");
			if (recommendAppNode == null || mContext == null) {
				return;
			}
			String sPkgName = recommendAppNode.getSPkgName();
			String sChannelID = recommendAppNode.getSChannelID();
			String sRecommUrl = recommendAppNode.getSRecommUrl();

			NotifyMsg notifyMsg = recommendAppNode.getStRecommMsg();
			int iAction = 0;
			if (notifyMsg != null) {
				iAction = notifyMsg.getEAction();
				NotifyActionParam actionParam = notifyMsg.getStActionParam();

				if (actionParam != null) {
					iActionAppUrl = actionParam.getSAppOrUrl();
				}
			}
			if (iAction == 2) {
				SearchMoreManager.getInstance().openAppDetail(sPkgName, null, sChannelID, 2);
			} else if (iAction == 3) {
				String sActionUrl = sRecommUrl;
				// With action 3, a non-empty URL from the action parameter wins over the node's
				// own recommend URL; if the parameter URL is empty, the node URL is used.
				if (!TextUtils.isEmpty(iActionAppUrl)) {
					sActionUrl = iActionAppUrl;
				}
				SearchUtils.openBrowserByUrl(mContext, sActionUrl, true, null, 2);
			} else {
				SearchMoreManager.getInstance().openAppDetail(sPkgName, null, sChannelID, 2);
			}
			StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_118", sPkgName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Word querying is turned off and the keyword is cleared before the history URL opens. The hot
	 * dot is hidden and the event is reported even when there is no URL.
	 */
	private void onMoreAppClick() {
		SearchHeaderFrame.setCanQueryWord(false);
		SearchProgressManager.getInstance().setKeyword("");
		if (!TextUtils.isEmpty(this.mHistoryUrl)) {
			SearchUtils.openBrowserByUrl(this.mContext, this.mHistoryUrl, true, null, 1);
		}
		hideHotDot();
		StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_109");
	}
}
