/*
 * Adapter behind the fuzzy-match card. setItems swaps in the list of SearchItems, and getView
 * fills one search_soft_fuzzy_item row per item, reusing a ViewHolder stored in the row's tag. App
 * results also get an action button wired to a DownloadClickListener, an info line, a rating and
 * an icon loaded through SearchIconCache. saveHistory writes a search-history entry.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.model.SearchItem;
import com.tencent.tms.search.model.SmartItem;
import com.tencent.tms.search.util.SearchUtils;
import com.tencent.tms.search.view.SearchRatingBar;

class SoftFuzzyItem$SoftFuzzyAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public SoftFuzzyItem$SoftFuzzyAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems is called.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null == items ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are item hashCodes, so items that are equal share an ID.
		return null == items ? 0 : ((SearchItem) items.get(position)).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up only once. Recycled rows take
		// those views from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_soft_fuzzy_item, null);
			holder = new ViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.itemIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemTitle);
			holder.ratingBar = (SearchRatingBar) convertView.findViewById(R.id.itemRating);
			holder.infoView = (TextView) convertView.findViewById(R.id.itemInfo);
			holder.button = (Button) convertView.findViewById(R.id.itemButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row shows the name. Button, info, rating and icon are filled only for SmartItems
		// with urlType 5; the button listener, info and icon are cleared first for every row.
		SearchItem item = (SearchItem) items.get(position);
		holder.nameView.setText(item.name);
		holder.button.setOnClickListener(null);
		holder.infoView.setText("");
		holder.iconView.setImageDrawable(null);
		if (item instanceof SmartItem) {
			SmartItem smartApp = (SmartItem) item;
			if (smartApp.urlType == 5) {
				// An item with urlType 5 must be an AppItem, because it is cast without a check.
				AppItem appItem = (AppItem) smartApp;
				// installState 0 shows upgrade or download depending on upgradable, and 1 shows
				// open. Any other state leaves the button text as it was.
				if (appItem.installState == 0) {
					if (appItem.upgradable) {
						holder.button.setText(R.string.search_button_upgrade);
					} else {
						holder.button.setText(R.string.search_button_download);
					}
				} else if (appItem.installState == 1) {
					holder.button.setText(R.string.search_button_open);
				}

				holder.button.setOnClickListener(new DownloadClickListener(this, smartApp));

				StringBuilder builder = new StringBuilder();
				// The info line is the formatted timestamp, then a space, then sizeText.
				builder.append(SearchUtils.formatCount(context, appItem.timestamp, 1));
				builder.append(" ").append(appItem.sizeText);

				holder.infoView.setText(builder.toString());
				holder.ratingBar.setRating((float) appItem.score);
				SearchIconCache.getInstance(context).display(buildImageRequest(appItem.iconUrl), holder.iconView);
			}
		}
		return convertView;
	}

	/**
	 * Builds a square RGB_565 icon request for SearchIconCache, sized by search_app_icon_size and
	 * named by the URL.
	 */
	private BitmapInfo buildImageRequest(String url) {
		BitmapInfo bmpInfo = new BitmapInfo();
		bmpInfo.config = Bitmap.Config.RGB_565;
		bmpInfo.width = context.getResources().getDimensionPixelSize(R.dimen.search_app_icon_size);
		bmpInfo.height = bmpInfo.width;
		bmpInfo.rotation = 0;
		bmpInfo.name = url;
		return bmpInfo;
	}

	/**
	 * Saves a history entry with actionType 3, keyword as searchStr and content as intentStr.
	 */
	final void saveHistory(int switchID, String keyword, String content) {
		SearchHistoryModel model = new SearchHistoryModel(context);
		SearchHistoryItem item = new SearchHistoryItem();
		item.actionType = 3;
		item.searchStr = keyword;
		item.intentStr = content;
		model.saveHistoryItem(context, item);
	}
}
