/*
 * Pager adapter whose pages are one FeatureDescView per UpgradeFeature of the current UpgradeInfo.
 * setUpdateInfo rebuilds the whole page list, which callers follow with notifyDataSetChanged.
 * getCount reports that list's size.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.preference.UpgradeFeature;
import com.tencent.qlauncher.preference.UpgradeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 更新功能说明的分页适配器
 */
class SettingVersionUpdateDetailView$InfoPagerAdapter extends PagerAdapter {
  
	private UpgradeInfo updateInfo;
	private ScrollLockListener featureListener;
	private List featureViews = new ArrayList();
	private Context context;

	public SettingVersionUpdateDetailView$InfoPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Clears the pages first, so null info or an empty feature list leaves zero pages. Each new
	 * view gets the listener set through setFeatureListener, so that call must come first.
	 */
	public final void setUpdateInfo(UpgradeInfo info) {
		updateInfo = info;
		featureViews.clear();
		if (updateInfo != null && updateInfo.features != null
				&& !updateInfo.features.isEmpty()) {
			Iterator iterator = updateInfo.features.iterator();
			while (iterator.hasNext()) {
				UpgradeFeature feature = (UpgradeFeature) iterator.next();
				FeatureDescView view = new FeatureDescView(this.context);
				view.bind(feature);
				view.setStateCallback(featureListener);
				featureViews.add(view);
			}
		}
	}

	public final void setFeatureListener(ScrollLockListener listener) {
		featureListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (featureViews.size() > position) {
			view = (View) featureViews.get(position);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the current list, so it relies on the list still matching what
		// the pager attached.
		container.removeView((View) featureViews.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return featureViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


}
