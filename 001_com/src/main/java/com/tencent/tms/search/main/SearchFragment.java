/*
 * Hosts the search UI: inflates SearchView as its whole view and passes lifecycle, back key, touch
 * and layout calls from the host activity to it. Back handling depends on the numeric search state
 * held by SearchProgressManager. searchView is set only between onCreateView and onDestroyView.
 * forwardTouchEvent, hideSearchBar and adjustBottomMargin use it without a null check, so they
 * must only be called while the view exists.
 */
package com.tencent.tms.search.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qrom.tms.R;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.ui.SearchView;
import com.tencent.tms.search.ui.SearchWebviewFrame;
import com.tencent.tms.search.util.SearchLog;

public class SearchFragment extends Fragment {

	private SearchView searchView;
	private static final String TAG = SearchFragment.class.getName();
	public static boolean visible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SearchLog.i(TAG, "entry SearchFragment onCreateView step1="
				+ System.currentTimeMillis());
		searchView = (SearchView) inflater
				.inflate(R.layout.search_view, container, false);
		searchView.setOnClickListener(null);
		searchView.setOnLongClickListener(null);
		SearchLog.i(TAG, "entry SearchFragment onCreateView step2="
				+ System.currentTimeMillis());

		SearchLog.i(TAG, "entry SearchFragment onCreateView step3="
				+ System.currentTimeMillis());
		return searchView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (searchView != null) {
			// Refreshes the default screen each time the fragment comes back to the front.
			searchView.updateDefaultScreen();
		}

		if (SearchProgressManager.getInstance().isRunning()) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides the soft keyboard only when input is active on the search view, so it does not
		// stay up once the fragment pauses.
		hideKeyboard();
	}

	private void hideKeyboard() {
		if (searchView != null) {
			final View focusView = searchView;
			if (UiUtils.isInputActive(this.getActivity(), focusView)) {
				UiUtils.hideSoftInput(this.getActivity(), focusView);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		releaseView();
		super.onDestroyView();
	}

	/**
	 * Resets the view and drops the reference, so later calls see null. It also dismisses any open
	 * QubeAlertDialogV2 on the host, which must be a StateCachedFragmentActivity or the cast
	 * throws.
	 */
	private void releaseView() {
		if (searchView != null) {
			searchView.reset();
			searchView = null;

		}

		QubeAlertDialogV2
				.dismissExisting((StateCachedFragmentActivity) getActivity());
	}

	private void collapseSearch() {

		if (searchView != null) {
			searchView.refreshSuggestions();
		}
	}

	public final boolean handleBackPressed() {
		boolean handle = true;
		SearchLog.i(TAG, "SearchFragment handleBackPressed in");
		if (searchView != null) {
			// In states 3 and 4, the suggestions are refreshed, the state is set to 1 and the
			// press counts as handled. Any other state lets the view decide. With no view, false
			// lets the host handle back itself.
			if (3 == SearchProgressManager.getInstance().getSearchState()
					|| 4 == SearchProgressManager.getInstance().getSearchState()) {
				SearchLog.i(TAG, "SearchFragment handleBackPressed action");
				collapseSearch();
				SearchProgressManager.getInstance().setSearchState(1);
			} else {
				handle = searchView.handleBackPressed();
			}
		} else {
			SearchLog.i(TAG, "SearchFragment handleBackPressed out");
			handle = false;
		}
		return handle;
	}

	public final boolean forwardTouchEvent(MotionEvent event) {
		// Whether the touch falls where the keyboard should be hidden is decided entirely by the
		// view.
		boolean isInValidAreasForHidden = searchView.isValidAreasForHiddenKeyboard(event);
		return isInValidAreasForHidden;
	}

	/**
	 * 隐藏搜索栏
	 */
	public final void hideSearchBar() {
		if (searchView.getHeaderFrame2() != null) {
			searchView.getHeaderFrame2().setVisibility(View.GONE);
		}
		return;
	}

	/**
	 * 调整底部margin
	 */
	public final void adjustBottomMargin(Context context) {
		// 业务定制的底部导航栏高度
		int BottomNaviHeight = 120;
		// 底部导航栏高度
		int navibarHeight = context.getResources().getDimensionPixelSize(
				R.dimen.navibar_height);
		// The margin is the fixed 120 plus the navigation bar dimension in pixels. For example, a
		// 48 px bar gives a 168 px bottom margin on the web view frame. The cast assumes the frame
		// sits in a RelativeLayout.
		int margin = BottomNaviHeight + navibarHeight;
		SearchWebviewFrame frame = searchView.getWebviewFrame();
		if (frame != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame
					.getLayoutParams();
			lp.setMargins(0, 0, 0, margin);
			frame.setLayoutParams(lp);
		}
	}

	/**
	 * Brings the search view back to its wait screen, as after a page was handed to the browser.
	 */
	public final void resetViews() {
		if (searchView != null) {
			searchView.setLoading(false);
		}
	}

	/**
	 * Refreshes the history the default screen shows.
	 */
	public final void updateViews(Context context) {
		if (searchView != null) {
			searchView.updateDefaultScreen();
		}
	}

	public final SearchView getSearchView() {
		return searchView;
	}
}
