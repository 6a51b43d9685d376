/*
 * Shows one app category's detail page inside a settings-style fragment. The category passed to
 * the constructor supplies the title text and the group id handed to the page view. The header has
 * three click targets: the title acts as back, the search icon opens the search screen, and the
 * more icon toggles an overlay panel. That panel is added to and removed from the root layout, and
 * the morePanel field tracks whether it is showing.
 */
package com.tencent.qlauncher.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.ui.AppStoreBasePage;
import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

/**
 * 分类详情
 */
public class AppGroupDetailFragment extends BaseSettingFragment implements android.view.View.OnClickListener {
	/**
	 * Stays null when the no-argument constructor is used, so the title and group id are then left
	 * unset.
	 */
	private GroupInfo2 group;
	AppStoreBasePage page;
	private AppStoreMorePanelView morePanel;
	private RelativeLayout rootLayout;

	public AppGroupDetailFragment() {
	}

	public AppGroupDetailFragment(GroupInfo2 g) {
		enableFinishWhenEmpty(true);
		group = g;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.appstore_group_detail_view, container, false);
		rootLayout = (RelativeLayout) v;

		// The fragment is the click listener for the search icon, the more icon and the title;
		// onClick tells them apart by view id.
		v.findViewById(R.id.appstore_ic_search).setOnClickListener(this);
		v.findViewById(R.id.appstore_ic_more).setOnClickListener(this);
		
		TextView title = (TextView) v.findViewById(R.id.appstore_detail_title);
		if (group != null) {
			title.setText(group.name);
		}
		title.setOnClickListener(this);

		page = (AppStoreBasePage) v.findViewById(R.id.appstore_detail_page);
		if (group != null) {
			page.setGroupId(group.id);
		}
		// Delays the load runnable by 300 ms. The runnable is given this fragment, so it runs
		// after the view is set up.
		page.postDelayed(new GroupDetailLoadRunnable(this), 300);
		
		setupContentView(v);
		
		// Returns rootView as filled in by setupContentView, not the inflated layout itself.
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appstore_detail_title:
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
			break;
			
		case R.id.appstore_ic_search:
			startActivity(new Intent(getActivity(), AppStoreSearchActivity.class));
			break;
			
		case R.id.appstore_ic_more:
			// A non-null morePanel means the panel is showing, so the same icon opens it or closes
			// it.
			if (morePanel == null) {
				showMorePanel();
			} else {
				hideMorePanel();
			}
			break;
		}
	}
	
	/**
	 * Package-visible rather than private, so code outside this class, such as the panel, can
	 * close it.
	 */
	final void hideMorePanel() {
		if (morePanel != null) {
			rootLayout.removeView(morePanel);
			morePanel = null;
		}
	}

	private void showMorePanel() {
		if (morePanel == null) {
			morePanel = new GroupDetailMorePanel(this, getActivity());
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The panel fills the whole root. Its top padding is the more icon's bottom edge, so
			// its content starts just below the header icon.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			View v = rootLayout.findViewById(R.id.appstore_ic_more);
			morePanel.setPadding(0, v.getBottom(), 0, 0);
			rootLayout.addView(morePanel, params);
		}
	}
	
}
