/*
 * Hosts the app store search page and acts as its callback for finishing, opening an app's detail
 * and reporting whether the screen is in front. onCreate sets up the page and shows hot words
 * before attaching the callback. onDestroy detaches the callback before resetting the adapters.
 * The hardware search key re-runs the current search.
 */
package com.tencent.qlauncher.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.ui.AppStoreSearchPage;
import com.tencent.qlauncher.appstore.ui.SearchPageCallback;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;

/**
 * 搜索页面
 */
public class AppStoreSearchActivity extends BaseSettingActivity implements SearchPageCallback {

	private AppStoreSearchPage searchPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counts toward the shared app store activity counter, decremented in onDestroy.
		AppStoreCache.activityCount++;

		setContentView(createPagedView(R.layout.appstore_search_mainview));
		searchPage = (AppStoreSearchPage) findViewById(R.id.appstore_search_root);
		searchPage.initViews();
		searchPage.showHotWords();
		searchPage.setActivityCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppStoreCache.activityCount--;
		// The callback is cleared before the adapters are reset, so the page no longer calls back
		// into this finished activity.
		searchPage.setActivityCallback((SearchPageCallback) null);
		searchPage.resetAdapters();
	}

	@Override
	public void activityFinish() {
		finish();
	}

	@Override
	public void launchDetailAppActivity(AppItem data) {
		// Only the package name and URL are passed on. The detail screen reads the other fields as
		// null or 0.
		AppDetailArgs app = new AppDetailArgs();
		app.packageName = data.appInfo.packageName;
		app.url = data.appInfo.url;

		Intent intent = new Intent(this, AppStoreDetailActivity.class);
		intent.putExtra(AppStoreDetailActivity.KEY_APP_DETAIL, AppStoreDetailActivity.createBundle(app));
		startActivity(intent);
	}

	@Override
	public boolean isFront() {
		// Window focus decides whether the screen counts as in front, so a dialog covering it
		// makes this false.
		return hasWindowFocus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on key down, so one press retries once. The event is still passed to the
		// superclass afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			if (searchPage != null) {
				searchPage.retrySearch();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
