/*
 * Adapter for a ranked list of hot search words. It registers a data listener with the shared data
 * center when built, and that listener receives the center's updates after requestHotWords asks
 * for words. release clears the list, refreshes the view and removes the listener, so each adapter
 * built should be released once it is no longer shown. Each row shows the word and its one-based
 * rank, with the top three ranks on a red badge and the rest on blue.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppHotWord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class AppStoreHotAdapter extends BaseAdapter {
	private List hotWords = new ArrayList();
	/**
	 * Kept in a field so that release can remove the same instance it registered.
	 */
	private AppStoreDataListener dataObserver = new HotAdapterDataObserver(this);
	private LayoutInflater inflater;
	private HotWordViewHolder viewHolder;
	SuggestItemSelectListener listener;

	public AppStoreHotAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		AppStoreDataCenter.getInstance().addListener(this.dataObserver);
	}

	public final void setListener(SuggestItemSelectListener itemSelectListener) {
		this.listener = itemSelectListener;
	}

	/**
	 * 热词加载入口
	 */
	public static void requestHotWords() {
		AppStoreDataCenter.getInstance().requestHotWords();
	}

	/**
	 * 清理资源
	 */
	public final void release() {
		if (this.hotWords != null) {
			this.hotWords.clear();
		}
		this.notifyDataSetChanged();
		AppStoreDataCenter.getInstance().removeListener(this.dataObserver);
	}

	/**
	 * 热词界面更新
	 * 
	 * @param list
	 */
	public final void setHotWords(List list) {
		if (list == null) {
			this.hotWords.clear();
		} else {
			// The caller's list is held by reference, not copied. A later null argument therefore
			// clears whatever list is held, including one a caller passed in earlier. Neither
			// branch calls notifyDataSetChanged.
			this.hotWords = list;
		}
	}

	@Override
	public int getCount() {
		return (this.hotWords != null ? this.hotWords.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		if (this.hotWords != null) {
			// The cast assumes every element is an AppHotWord. A position outside the list throws
			// from get.
			final AppHotWord word = (AppHotWord) this.hotWords.get(position);
			return word;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the row's tag so that recycled rows skip findViewById. The
		// viewHolder field only holds the holder of the row built most recently.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appstore_search_hotword_item, null);
			this.viewHolder = new HotWordViewHolder(this);
			this.viewHolder.text = (TextView) convertView.findViewById(R.id.appstore_hot_text);
			this.viewHolder.index = (TextView) convertView.findViewById(R.id.appstore_hot_index);
			convertView.setTag(this.viewHolder);
		} else {
			this.viewHolder = (HotWordViewHolder) convertView.getTag();
		}
		if (this.hotWords != null && this.hotWords.get(position) != null) {
			this.viewHolder.text.setText(((AppHotWord) this.hotWords.get(position)).word);
			// Positions are zero-based but ranks are shown one-based. Positions 0 to 2 (ranks 1 to
			// 3) get the red badge. A null entry leaves a recycled row showing its old text.
			this.viewHolder.index.setText(String.valueOf(position + 1));
			if (position < 3) {
				this.viewHolder.index.setBackgroundResource(R.drawable.appstore_sign_red);
			} else {
				this.viewHolder.index.setBackgroundResource(R.drawable.appstore_sign_blue);
			}
		}
		return convertView;
	}
}
