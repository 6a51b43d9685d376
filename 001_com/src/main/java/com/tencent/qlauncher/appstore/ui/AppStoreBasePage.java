/*
 * Shows one app-store page inside a RelativeLayout: a two-column grid of groups, a list of topics,
 * a list of apps for a topic, banner or group, or the pending-updates list. Data is either pushed
 * in through setList and setSmallColumn, or pulled from AppStoreDataCenter: startFirstLoad sends
 * the first request and registers statusListener, whose callbacks feed appendPage or setList, and
 * loadMore asks for the next page when the list is scrolled to its end. Views and the adapter are
 * built once, lazily, in setupContent, so pageType must be settled before then because it picks
 * grid or list. While attached, the page listens for local package and download broadcasts and
 * redraws the matching visible row in place.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppSimpleInfo;
import OPT.GroupInfo;
import OPT.SmallColumn;
import OPT.TopicInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.AppDetailArgs;
import com.tencent.qlauncher.appstore.AppStoreBroadcast;
import com.tencent.qlauncher.appstore.AppStoreDetailActivity;
import com.tencent.qlauncher.appstore.BannerDetailArgs;
import com.tencent.qlauncher.appstore.GroupInfo2;
import com.tencent.qlauncher.appstore.TopicInfo2;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qlauncher.appstore.data.AppStoreSearchCallback;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.appstore.model.AppUpdateItemData;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import qrom.component.download.DownloadTaskInfo;
import qrom.component.download.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class AppStoreBasePage extends RelativeLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AppStoreSearchCallback, AppStoreDataLoader {

	/**
	 * Exists only on update pages. It sits at the bottom of the page, and its click starts
	 * downloads for the pending items.
	 */
	private TextView updateAllButton;
	private TextView updateNoneView;

	/**
	 * Passed as the page-size argument of every request, while currentPage is passed as the page
	 * index.
	 */
	private static final int PAGE_SIZE = 20; // 默认加载的item个数

	/**
	 * Stays null until setupContent runs, which is why most methods check it first.
	 */
	AppStoreBaseAdapter adapter;
	private BroadcastReceiver receiver;
	/**
	 * Counts the pages loaded so far and doubles as the index of the next page to request. It
	 * rises only after a load succeeds, and startFirstLoad acts only while it is zero or below.
	 */
	int currentPage;
	/**
	 * Page count last reported by the server. Zero means unknown, and loadMore keeps fetching in
	 * that case.
	 */
	private int totalPages;

	/**
	 * Last state from onScrollStateChanged. onScroll uses it to ignore callbacks that come from
	 * layout rather than from the user.
	 */
	private int scrollState;

	/**
	 * Set while a first load is pending so startFirstLoad does not send it twice. The listener
	 * callbacks clear it.
	 */
	boolean loading;
	private AppStoreListView listView;

	/**
	 * Per-page cache that also starts downloads. It serves as the adapter's callback, and its own
	 * callback points at this page only while the page is attached.
	 */
	AppStoreCache controller;

	/**
	 * Compared with pageType. Any other value, including the initial 0, takes the plain app-list
	 * paths.
	 */
	private static final int MODE_GROUP = 1;
	private static final int MODE_TOPIC = 2;
	private static final int MODE_UPDATE = 3;

	/**
	 * setSmallColumn and addItems may change this once they see the kind of data. Only the value
	 * in force when setupContent first runs decides grid or list.
	 */
	private int pageType;

	public final int getPageType() {
		return pageType;
	}

	/**
	 * These ids choose which request startFirstLoad and loadMore send. statusListener accepts only
	 * responses whose id matches.
	 */
	String groupId;
	String topicId;
	String bannerId;
	String smallColumnId;

	/**
	 * The loading and bad-network overlays exclude each other: showing one removes the other.
	 */
	private View loadingView;
	private View badNetworkView;

	public AppStoreBasePage(Context context) {
		this(context, null);
	}

	public AppStoreBasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageType = 0;
		loading = false;
		currentPage = 0;
		controller = new AppStoreCache();
	}

	public final void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public final void setGroupId(String value) {
		groupId = value;
	}

	public final void loadTopic(TopicInfo2 info) {
		setupContent(null, info, null);
	}

	public final void loadBanner(BannerDetailArgs info) {
		setupContent(null, null, info);
	}

	// 加入banner
	private void showList(List list) {
		setupContent(list, null, null);
	}

	/**
	 * Makes setupContent build views only once. Later calls, and the banner list, topic or detail
	 * they carry, have no effect.
	 */
	private boolean viewsCreated = false;

	/**
	 * Builds the grid for group pages, and the list for every other page type. The grid adapter
	 * gets no loader or callback, and the grid gets no scroll listener, so group grids never page.
	 */
	private void setupContent(List list, TopicInfo2 topic,
			BannerDetailArgs detail) {
		if (!viewsCreated) {
			viewsCreated = true;
			if (pageType == MODE_GROUP) {
				AppStoreGridView gridView = new AppStoreGridView(getContext());
				gridView.setNumColumns(2);
				gridView.setSelector(R.drawable.appstore_base_item_bg_selector);
				gridView.setOnItemClickListener(this);
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				int padding = getResources().getDimensionPixelSize(
						R.dimen.appstore_classify_view_marginLeft);
				// 设置分类页面左边距
				lp.leftMargin = padding;
				addView(gridView, lp);
				adapter = new AppStoreBaseAdapter(getContext());
				gridView.setAdapter(adapter);
			} else {
				listView = new AppStoreListView(getContext());
				listView.setSelector(R.drawable.appstore_base_item_bg_selector);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);

				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				// The button is created with its id before the list is added, so the list can be
				// laid out above it through that id.
				if (pageType == MODE_UPDATE) {
					showUpdateAllButton();

					lp.addRule(RelativeLayout.ABOVE,
							R.id.appstore_update_all_button);
				}

				addView(listView, lp);

				// The banner strip is shown only for a non-empty banner list.
				if (list != null && !list.isEmpty()) {
					listView.showBanner(list);
				}
				// A topic wins over banner details. The id stored here is what startFirstLoad
				// later uses to pick its request.
				if (topic != null) {
					topicId = topic.id;
					setTopicHeader(topic.name, topic.introduce);
				} else if (detail != null) {
					bannerId = detail.id;
					setTopicHeader(detail.name, detail.introduce);
				}

				// Only list pages wire the adapter back to this page as loader, which is what lets
				// rows ask for more pages.
				adapter = new AppStoreBaseAdapter(getContext());
				adapter.setLoader(this);
				adapter.setCallback(controller);
				listView.setAdapter(adapter);
			}
			// Runs for both branches, so the adapter always knows the final page type.
			adapter.setMode(pageType);
		}
	}

	// 首次加载
	public final void startFirstLoad() {
		// On update pages no request is sent. loading stays true only if refreshUpdateState
		// handled some state, otherwise it drops back to false so a later call can retry.
		// Otherwise the first id found, in the order small column, topic, banner, group, picks the
		// request. With no id at all, nothing is requested and no overlay is shown.
		if (!loading && currentPage <= 0) {
			loading = true;
			if (pageType == MODE_UPDATE) {
				loading = refreshUpdateState();
			} else {
				if (smallColumnId != null) {
					AppStoreDataCenter.getInstance().getSmallColumnInfo(smallColumnId, 0, PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"startFirstLoad getSmallColumnInfo mSmallColumnId="
									+ smallColumnId);
				} else if (topicId != null) {
					AppStoreDataCenter.getInstance().getAppList(2, topicId, 0, PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"startFirstLoad getAppList mTopicId=" + topicId);
				} else if (bannerId != null) {
					AppStoreDataCenter.getInstance().getAppList(1, bannerId, 0, PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"startFirstLoad getAppList mBannerId=" + bannerId);
				} else if (groupId != null) {
					AppStoreDataCenter.getInstance().getAppList(0, groupId, 0, PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"startFirstLoad getAppList mGroupId=" + groupId);
				} else {
					loading = false;
					return;
				}
				// The listener is added after the request and stays registered until the view is
				// detached.
				AppStoreDataCenter.getInstance().addListener(statusListener);
				showLoadingView();
			}
		}
	}

	/**
	 * Inflated only when absent, so repeated calls keep one overlay. The spinner animation starts
	 * when the overlay is created.
	 */
	private void showLoadingView() {
		hideBadNetworkView();
		if (loadingView == null) {
			loadingView = LayoutInflater.from(getContext()).inflate(
					R.layout.appstore_loading_view, null);
			ImageView loadingImg = (ImageView) loadingView
					.findViewById(R.id.appstore_loading_anim);
			if (loadingImg != null) {
				Animation loadingAnim = AnimationUtils.loadAnimation(getContext(),
						R.anim.launcher_loading);
				loadingImg.startAnimation(loadingAnim);
			}

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			addView(loadingView, lp);
		}
	}

	/**
	 * Drops the reference so the next show inflates a fresh overlay.
	 */
	final void hideLoadingView() {
		if (loadingView != null) {
			removeView(loadingView);
			loadingView = null;
		}
	}

	/**
	 * Centred vertically and wrapping its height, unlike the loading overlay, which fills the
	 * page.
	 */
	final void showBadNetworkView() {
		hideLoadingView();
		if (badNetworkView == null) {
			badNetworkView = LayoutInflater.from(getContext()).inflate(
					R.layout.appstore_bad_network_view, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(badNetworkView, lp);
		}
	}

	final void hideBadNetworkView() {
		if (badNetworkView != null) {
			removeView(badNetworkView);
			badNetworkView = null;
		}
	}

	/**
	 * Consumes the shared static AppStoreCache.updateList: its entries go into the adapter, then
	 * the shared list is cleared so they are not added again. updateState 1 shows the no-update
	 * text. State 2 shows the bad-network view only when nothing is listed. Any other state
	 * returns false, meaning nothing was handled yet.
	 */
	public final boolean refreshUpdateState() {
		boolean ret = true;
		if (!AppStoreCache.updateList.isEmpty()) {
			setList(AppStoreCache.updateList);
			AppStoreCache.updateList.clear();
			refreshUpdateAllButton();
		} else if (AppStoreCache.updateState == 1) {
			showNoUpdateView();
		} else if (AppStoreCache.updateState == 2) {
			if (adapter == null || adapter.isEmpty()) {
				showBadNetworkView();
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Empties the list and hides the update button before showing the centred no-update text,
	 * which is created only once.
	 */
	private void showNoUpdateView() {
		if (adapter != null) {
			adapter.clearItems();
		}

		if (updateAllButton != null) {
			updateAllButton.setVisibility(View.GONE);
		}

		if (updateNoneView == null) {
			updateNoneView = new TextView(getContext());
			updateNoneView.setText(R.string.appstore_update_none_text);
			updateNoneView.setTextColor(getResources().getColor(
					R.color.wallpaper_bad_network_prompt));
			updateNoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
					R.dimen.launcher_setting_version_text_version_info_size));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(updateNoneView, lp);
		}
	}

	private void hideNoUpdateView() {
		if (updateNoneView != null) {
			removeView(updateNoneView);
			updateNoneView = null;
		}
	}

	/**
	 * Builds the button only once with a fixed id, but refreshes its label and visibility on every
	 * call.
	 */
	private void showUpdateAllButton() {
		if (updateAllButton == null) {

			updateAllButton = new TextView(getContext());
			updateAllButton.setId(R.id.appstore_update_all_button);
			updateAllButton
					.setBackgroundResource(R.drawable.base_v2_blue_button_bg_selector);

			updateAllButton.setGravity(Gravity.CENTER);
			updateAllButton.setTextColor(getResources().getColor(
					R.color.launcher_setting_update_btn_text_color));
			updateAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(
							R.dimen.launcher_setting_version_text_version_size));

			updateAllButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!allAppsUpdated()) {
						showUpdateAllDialog();
					} else {
						updateAllApps();
					}
				}
			});

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(
							R.dimen.launcher_setting_version_btn_height));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.topMargin = getResources().getDimensionPixelSize(
					R.dimen.launcher_setting_version_btn_margin_top);
			lp.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.launcher_setting_version_btn_margin_bottom);
			lp.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.launcher_setting_version_btn_margin_bottom);
			lp.rightMargin = lp.leftMargin;

			addView(updateAllButton, lp);
		}

		refreshUpdateAllButton();
	}

	/**
	 * The label fills the string's placeholder with the shared updateCount, so a count of 3 puts 3
	 * into the text. At zero or below the button is hidden. The no-update text is removed only on
	 * the positive path.
	 */
	private void refreshUpdateAllButton() {
		if (updateAllButton != null) {
			if (AppStoreCache.updateCount > 0) {
				hideNoUpdateView();

				updateAllButton.setText(String.format(getResources().getString(
						R.string.appstore_update_header_btn_text),
						AppStoreCache.updateCount));

				updateAllButton.setVisibility(View.VISIBLE);
			} else {
				updateAllButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * OK runs updateAllApps. The one extra button is given a null listener.
	 */
	final void showUpdateAllDialog() {
		QubeAlertDialogV2 dialog = QubeAlertDialogV2.newInstance(getContext(),
				133, true);
		dialog.setTitleRes(R.string.info);
		dialog.setMessageRes(R.string.appstore_update_all_message);
		dialog.setButtonTexts(android.R.string.ok, new int[] { android.R.string.cancel });

		final OnClickListener onClickListenerOk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAllApps();
			}
		};
		// The listener array lines up with the extra button texts passed to setButtonTexts.
		final OnClickListener[] onClickListenersNeutral = { null };
		dialog.setButtonListeners(onClickListenerOk, onClickListenersNeutral);

		dialog.showDialog();
	}

	/**
	 * Returns false at the first item with no download task (taskId zero or below) or with status
	 * 5 or 4. It returns true when there is no adapter or no items. The update button's click
	 * shows the confirmation dialog on false and calls updateAllApps directly on true.
	 */
	final boolean allAppsUpdated() {
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				AppItem item = adapter.getItemAt(i);
				if (item.downloadInfo.taskId <= 0
						|| item.downloadInfo.status == 5
						|| item.downloadInfo.status == 4) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Uses the same test as allAppsUpdated to choose which items to start. The holder is null for
	 * rows that are not on screen.
	 */
	final void updateAllApps() {
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				AppItem item = adapter.getItemAt(i);
				if (item.downloadInfo.taskId <= 0
						|| item.downloadInfo.status == 5
						|| item.downloadInfo.status == 4) {
					AppStoreItemHolder holder = getViewHolder(i);
					controller.startDownload(getContext(), item, i, holder);
				}
			}
		}
	}

	/**
	 * Used only on list pages. setupContent calls it before setAdapter, which older ListView
	 * versions require for header views.
	 */
	private void setTopicHeader(String title, String desc) {
		if (listView != null) {
			View header = LayoutInflater.from(getContext()).inflate(
					R.layout.appstore_topic_detail_header_view, null);
			header.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView nameText = (TextView) header
					.findViewById(R.id.appstore_topic_detail_header_name);
			nameText.setText(title);
			TextView descText = (TextView) header
					.findViewById(R.id.appstore_topic_detail_header_desc);
			// Two ideographic spaces indent the first line of the description.
			descText.setText("\u3000\u3000" + desc);

			listView.addHeaderView(header);
		}
	}

	/**
	 * Lets a parent pass touches to the banner. Grid pages have no list, so they always return
	 * false.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (listView != null) {
			return listView.onBannerTouch(event);
		}
		return false;
	}

	/**
	 * Paired with onDetachedFromWindow, so the receiver and the controller callback exist only
	 * while the view is shown.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
		controller.setCallback(this);
	}

	/**
	 * Also removes statusListener, so data-center responses no longer reach a detached page.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceiver();
		AppStoreDataCenter.getInstance().removeListener(statusListener);
		controller.setCallback(null);
	}

	private void registerReceiver() {
		// 分类和专题页面无需监听
		if (pageType != MODE_GROUP && pageType != MODE_TOPIC) {
			// The null check prevents a second registration on re-attach. Registration goes
			// through LocalBroadcastManager, so only in-process broadcasts arrive.
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						if (AppStoreBroadcast.ACTION_PACKAGE_CHANGED.equals(action)) {
							handlePackageChanged(intent);
						} else if (AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED.equals(action)) {
							handleDownloadStatus(intent);
						}
					}
				};
				IntentFilter filter = new IntentFilter();
				filter.addAction(AppStoreBroadcast.ACTION_PACKAGE_CHANGED);
				filter.addAction(AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED);
				LocalBroadcastManager.getInstance(getContext())
						.registerReceiver(receiver, filter);
			}
		}
	}

	private void unregisterReceiver() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
					receiver);
			receiver = null;
		}
	}

	/**
	 * On update pages, any action other than a package add removes that package's row. When the
	 * removal succeeds, the shared updateCount drops, the button or the no-update text is
	 * refreshed, and a count-changed broadcast goes out so others can follow. Other page types
	 * look up the row off the main thread and redraw it.
	 */
	private void handlePackageChanged(Intent intent) {
		if (adapter != null) {
			final String packageName = intent
					.getStringExtra("KEY_PACKAGE_NAME");
			if (pageType == MODE_UPDATE) {
				String action = intent.getStringExtra("KEY_ACTION_NAME");
				if (!Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					int position = adapter.indexOfPackage(packageName);
					boolean update = adapter.removeItem(position);
					if (update) {
						AppStoreCache.updateCount--;
						if (AppStoreCache.updateCount > 0) {
							refreshUpdateAllButton();
						} else {
							showNoUpdateView();
						}

						Intent countChangedIntent = new Intent(
								AppStoreBroadcast.ACTION_UPDATE_COUNT_CHANGED);
						LocalBroadcastManager.getInstance(getContext())
								.sendBroadcast(countChangedIntent);
					}
				}
			} else {
				// doInBackground runs the lookup on a worker thread, and onPostExecute touches
				// views back on the main thread. A negative position means the package is not
				// listed, so nothing is redrawn.
				new AsyncTaskCompat<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						int position = adapter.indexOfPackage(packageName);
						return position;
					}

					@Override
					protected void onPostExecute(Integer result) {
						int position = result;
						if (position >= 0) {
							updateDownloadUI(position, getItem(position));
						}
					}
				}.executeParallel();
			}
		}
	}

	/**
	 * Finds the row for the package named in the broadcast and redraws its visible holder from the
	 * adapter's own item, off the main thread as for package changes.
	 */
	private void handleDownloadStatus(Intent intent) {
		if (adapter != null) {
			final String packageName = intent
					.getStringExtra("KEY_PACKAGE_NAME");
			final DownloadTaskInfo taskInfo = DownloadUtils
					.fromBundle(intent.getBundleExtra("KEY_DOWNLOAD_DATA"));
			new AsyncTaskCompat<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					int position = adapter.indexOfPackage(packageName);
					return position;
				}

				@Override
				protected void onPostExecute(Integer result) {
					int position = result;
					if (position >= 0) {
						updateDownloadUI(position, getItem(position));
					}
				}
			}.executeParallel();
		}
	}

	/**
	 * Resets paging so the list starts over. An empty or null list only clears the items.
	 * Otherwise the items replace the old ones, and a successful load brings currentPage to 1.
	 */
	public final void setList(List list) {
		totalPages = 0;
		currentPage = 0;
		if (list == null || list.isEmpty()) {
			if (adapter != null) {
				adapter.clearItems();
			}
		} else {
			addItems(list, true);
		}
	}

	/**
	 * The column id and group id are adopted only if none is set yet. Several groups become a
	 * group grid. A single group becomes its topics, if it has any, or else its apps. The mode is
	 * decided before showList so that setupContent builds the matching view. Items are appended,
	 * not replacing existing ones.
	 */
	public final void setSmallColumn(SmallColumn smallColumn) {
		if (smallColumn != null) {
			if (TextUtils.isEmpty(smallColumnId)) {
				smallColumnId = smallColumn.columnId;
			}
			if (smallColumn.groupList != null && !smallColumn.groupList.isEmpty()) {
				List<AppItem> itemList = new ArrayList<AppItem>();
				if (smallColumn.groupList.size() > 1) {
					AppItem item;
					for (GroupInfo group : smallColumn.groupList) {
						item = new AppItem();
						item.groupInfo = group;
						itemList.add(item);
					}
					pageType = MODE_GROUP;
				} else {
					GroupInfo group = smallColumn.groupList.get(0);
					if (TextUtils.isEmpty(groupId)) {
						groupId = group.groupId;
					}
					if (group.topicList != null && !group.topicList.isEmpty()) {
						AppItem item;
						for (TopicInfo topic : group.topicList) {
							item = new AppItem();
							item.topicInfo = topic;
							itemList.add(item);
						}
						pageType = MODE_TOPIC;
					} else {
						AppItem item;
						for (AppSimpleInfo app : group.appList) {
							item = new AppItem();
							item.appInfo = app;
							itemList.add(item);
						}
					}
				}
				showList(smallColumn.bannerList);

				// The page counter advances only when the adapter reports that it added items.
				if (adapter.loadItems(itemList, false)) {
					currentPage++;
				}
			}
		}
	}

	/**
	 * Records the server's page count before appending, so loadMore can check against it.
	 */
	private void appendPage(int tp, List list) {
		totalPages = tp;
		addItems(list, false);
	}

	/**
	 * Wraps each raw entry in an AppItem. Entries of unknown type give an empty AppItem. The type
	 * of the last entry sets the mode and builds the views; for example, a batch of TopicInfo
	 * switches the page to the topic mode. This changes the layout only for the first batch.
	 */
	private void addItems(List<?> list, boolean replace) {
		if (list != null && !list.isEmpty()) {
			List<AppItem> itemList = new ArrayList<AppItem>();
			AppItem newItem = null;
			for (Object item : list) {
				newItem = new AppItem();
				if (item instanceof AppSimpleInfo) {
					newItem.appInfo = (AppSimpleInfo) item;
				} else if (item instanceof TopicInfo) {
					newItem.topicInfo = (TopicInfo) item;
				} else if (item instanceof AppUpdateItemData) {
					newItem.state = 1;
					newItem.updateData = (AppUpdateItemData) item;
				}
				itemList.add(newItem);
			}
			if (newItem != null && newItem.appInfo != null) {
				showList(null);
			} else if (newItem != null && newItem.topicInfo != null) {
				pageType = MODE_TOPIC;
				showList(null);
			} else if (newItem != null && newItem.updateData != null) {
				pageType = MODE_UPDATE;
				showList(null);
			}

			if (adapter != null) {
				boolean added = adapter.loadItems(itemList, replace);
				if (added) {
					currentPage++;
				}
			}
		} else {
			// A null or empty page still advances the counter, so paging moves past it instead of
			// asking for it again.
			currentPage++;
		}
	}

	/**
	 * Maps an adapter position to a child view index, counting header views. With the first
	 * visible position at 10 and one header, position 12 gives child index 3. Returns null for
	 * rows off screen and for grid pages.
	 */
	private AppStoreItemHolder getViewHolder(int position) {
		if (listView != null) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			if (position >= first && position <= last) {
				int offset = position - first + listView.getHeaderViewsCount();
				View itemView = listView.getChildAt(offset);
				if (itemView != null) {
					AppStoreItemHolder holder = (AppStoreItemHolder) itemView
							.getTag();
					return holder;
				}
			}
		}
		return null;
	}

	/**
	 * Part of the loader interface. It expects the adapter to exist.
	 */
	@Override
	public final AppItem getItem(int position) {
		return adapter.getItemAt(position);
	}

	/**
	 * Only rows on screen are redrawn. Status 3 only adds a log line.
	 */
	@Override
	public final void updateDownloadUI(int position, AppItem item) {
		if (item != null) {
			if (item.downloadInfo.status == 3) {
				QRomLog.d("AppStoreBasePage", "updateDownloadUI mPageType="
						+ pageType + ", position=" + position + ", status="
						+ item.state);
			}
			AppStoreItemHolder holder = getViewHolder(position);
			if (holder != null) {
				holder.update(item);
			}
		}
	}

	/**
	 * List positions count header views, so the header count is subtracted on topic and app pages.
	 * The grid has no headers and passes the position unchanged.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (pageType == MODE_GROUP) {
			openGroupDetail(position);
		} else if (pageType == MODE_TOPIC) {
			int offset = listView.getHeaderViewsCount();
			openTopicDetail(position - offset);
		} else {
			int offset = listView.getHeaderViewsCount();
			openAppDetail(position - offset);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible index equals the last item index. For example, first 15,
		// visible 5 and total 20 gives 15+5-1 = 19 = 20-1. Ignoring the idle state keeps
		// layout-time callbacks from starting a load.
		if (scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public final void loadMore() {
		// Continues while the page count is unknown (0) or pages remain. With currentPage 2 and
		// totalPages 3, page index 2 is requested. It is skipped while the list footer already
		// shows loading.
		if (totalPages <= 0 || currentPage < totalPages) {
			if (listView == null || !listView.isLoading()) {
				// Topic pages page through the group's topic list by groupId. Other pages follow
				// startFirstLoad's order without the small-column id, and with no id the footer is
				// just hidden.
				if (pageType == MODE_TOPIC) {
					AppStoreDataCenter.getInstance().getGroupTopicList(groupId, currentPage,
							PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"loadMoreIfNecessary getGroupTopicList mGroupId="
									+ groupId + ", mCurrentPage="
									+ currentPage);
				} else if (topicId != null) {
					AppStoreDataCenter.getInstance().getAppList(2, topicId, currentPage,
							PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"loadMoreIfNecessary getAppList mTopicId="
									+ topicId + ", mCurrentPage="
									+ currentPage);
				} else if (bannerId != null) {
					AppStoreDataCenter.getInstance().getAppList(1, bannerId, currentPage,
							PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"loadMoreIfNecessary getAppList mBannerId="
									+ bannerId + ", mCurrentPage="
									+ currentPage);
				} else if (groupId != null) {
					AppStoreDataCenter.getInstance().getAppList(0, groupId, currentPage,
							PAGE_SIZE);
					QRomLog.d("AppStoreBasePage",
							"loadMoreIfNecessary getAppList mGroupId="
									+ groupId + ", mCurrentPage="
									+ currentPage);
				} else {
					showLoadMoreEnd();
					return;
				}
				AppStoreDataCenter.getInstance().addListener(statusListener);
				if (listView != null) {
					listView.showLoading();
				}
			}
		}
	}

	@Override
	public final void showLoadMoreEnd() {
		if (listView != null) {
			listView.hideLoading();
		}
	}

	/**
	 * Starts banner rotation again. Grid pages have no banner.
	 */
	public final void resume() {
		if (listView != null) {
			listView.startBanner();
		}
	}

	public final void pause() {
		if (listView != null) {
			listView.stopBanner();
		}
	}

	/**
	 * One listener serves every request this page sends. Each callback first checks that the
	 * response is for this page's id.
	 */
	private AppStoreDataListener statusListener = new AppStoreDataListener() {
		@Override
		public void onGetAppList(int errorCode, String index, int type,
				int totalpage, List list) {
			// Types 2, 1 and 0 match the type arguments used for topic, banner and group requests.
			if ((topicId != null && type == 2 && topicId.equals(index))
					|| (bannerId != null && type == 1 && bannerId.equals(index))
					|| (groupId != null && type == 0 && groupId.equals(index))) {
				// Pages built from a small column return here without using the app-list response.
				if (smallColumnId != null) {
					return;
				}
				loading = false;
				showLoadMoreEnd();
				if (errorCode == 0) {
					hideLoadingView();
					hideBadNetworkView();
					int count = (list == null ? 0 : list.size());
					// A negative count becomes 0, which loadMore treats as unknown.
					if (totalpage < 0) {
						totalpage = 0;
					}
					// A change in a known page count restarts the list from this response. For
					// example, known 5 and reported 6 calls setList, which sets currentPage to 1
					// and totalPages to 0. The next response then appends and stores its count.
					if (totalPages > 0 && totalPages != totalpage) {
						setList(list);
					} else {
						appendPage(totalpage, list);
					}

					QRomLog.d("AppStoreBasePage", "appList errorCode=0, listSize="
							+ count
							+ ", totalPages=" + totalPages);
				} else {
					// Failure shows the bad-network view only when nothing is listed, so content
					// already on screen stays visible.
					hideLoadingView();
					if (adapter == null || adapter.isEmpty()) {
						showBadNetworkView();
					}
					QRomLog.d("AppStoreBasePage", "appList errorCode="
							+ errorCode);
				}
			}
		}

		// A failed small-column load is only logged. The loading overlay and the loading flag are
		// cleared in every case.
		@Override
		public void onGetSmallColumnInfo(int errorCode, String id,
				SmallColumn smallColumn) {
			if (smallColumnId != null && smallColumnId.equals(id)) {
				if (errorCode == 0 && smallColumn != null) {
					setSmallColumn(smallColumn);
					QRomLog.d("AppStoreBasePage", "mSmallColumn errorCode=0");
				} else {
					QRomLog.d("AppStoreBasePage", "mSmallColumn errorCode="
							+ errorCode);
				}
				hideLoadingView();
				loading = false;
			}
		}

		// The parameters hide the fields of the same names, hence the qualified access to the
		// page's fields. Replace and append follow the same rule as onGetAppList.
		@Override
		public void onGetGroupTopicList(int errorCode, String groupId, int type,
				int totalPages, List<TopicInfo> topicList) {
			if (groupId != null && groupId.equals(AppStoreBasePage.this.groupId)) {
				loading = false;
				showLoadMoreEnd();
				if (errorCode == 0) {
					hideLoadingView();
					hideBadNetworkView();
					if (totalPages < 0) {
						totalPages = 0;
					}
					if (AppStoreBasePage.this.totalPages > 0 && AppStoreBasePage.this.totalPages != totalPages) {
						setList(topicList);
					} else {
						appendPage(totalPages, topicList);
					}

					QRomLog.d("AppStoreBasePage", "topicList errorCode=0 mCurrentPage=" + currentPage + ", totalPages="
							+ AppStoreBasePage.this.totalPages);
				} else {
					hideLoadingView();
					if (adapter == null || adapter.isEmpty()) {
						showBadNetworkView();
					}
					QRomLog.d("AppStoreBasePage", "topicList errorCode=" + errorCode);
				}
			}
		}
	};

	/**
	 * Builds detail arguments from the app info, or else from the update data. Items with neither
	 * are ignored. A statistics record with the package name is logged before the detail activity
	 * starts with the bundle under "key_app_detail".
	 */
	private void openAppDetail(int position) {
		AppItem item = adapter.getItemAt(position);
		if (item != null) {
			AppDetailArgs info = new AppDetailArgs();
			if (item.appInfo != null) {
				info.packageName = item.appInfo.packageName;
				info.appName = item.appInfo.appName;
				info.url = item.appInfo.url;
			} else if (item.updateData != null) {
				info.packageName = item.updateData.updateInfo.packageName;
				info.appName = item.updateData.updateInfo.appName;
				info.versionName = item.updateData.updateInfo.versionName;
				info.versionCode = item.updateData.updateInfo.versionCode;
				info.appId = item.updateData.updateInfo.appId;
				info.url = item.updateData.updateInfo.downloadUrl;
			} else {
				return;
			}
			Statistics.logRecord("QLAUNCHER_WIFI_RECORD_533", ":" + info.packageName);

			Intent detailIntent = new Intent(getContext(), AppStoreDetailActivity.class);
			Bundle extras = AppStoreDetailActivity.createBundle(info);
			detailIntent.putExtra("key_app_detail", extras);
			getContext().startActivity(detailIntent);
		}
	}

	/**
	 * Grid cells carry a GroupInfo. Its id and name travel to the detail activity under
	 * "key_group_detail".
	 */
	private void openGroupDetail(int position) {
		AppItem item = adapter.getItemAt(position);
		if (item != null && item.groupInfo != null) {
			GroupInfo2 info = new GroupInfo2();
			info.id = item.groupInfo.groupId;
			info.name = item.groupInfo.groupName;

			Intent detailIntent = new Intent(getContext(), AppStoreDetailActivity.class);
			Bundle extras = AppStoreDetailActivity.createBundle(info);
			detailIntent.putExtra("key_group_detail", extras);
			getContext().startActivity(detailIntent);
		}
	}

	/**
	 * The topic's id, title and description travel under "key_topic_detail", where the detail page
	 * can show them in its topic header.
	 */
	private void openTopicDetail(int position) {
		AppItem item = adapter.getItemAt(position);
		if (item != null && item.topicInfo != null) {
			TopicInfo2 info = new TopicInfo2();
			info.id = item.topicInfo.topicId;
			info.name = item.topicInfo.title;
			info.introduce = item.topicInfo.description;

			Intent detailIntent = new Intent(getContext(), AppStoreDetailActivity.class);
			Bundle extras = AppStoreDetailActivity.createBundle(info);
			detailIntent.putExtra("key_topic_detail", extras);
			getContext().startActivity(detailIntent);
		}
	}

}
