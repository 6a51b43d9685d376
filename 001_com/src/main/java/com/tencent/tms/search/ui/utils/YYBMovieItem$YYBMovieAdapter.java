/*
 * Adapter for the content card. Each search_movie_item row shows a ContentSearchItem's poster and
 * title, the score, cast and publish time read from its extraData JSON, and its app. The first
 * time an item is shown, getView reports its exposure through SearchReporter with the setSource
 * tag and index and the row position, and it also counts a stat event.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.assistant.search.SearchReporter;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.view.SearchRatingBar;

class YYBMovieItem$YYBMovieAdapter extends BaseAdapter {

	private Context context;
	private List<ContentSearchItem> items;
	/**
	 * Holds the items already reported since the last setItems; contains compares by equals.
	 */
	private List<ContentSearchItem> shownItems = new ArrayList<ContentSearchItem>();
	private String scoreSuffix;
	private String sourceTag;
	private int sourceIndex;

	public YYBMovieItem$YYBMovieAdapter(Context context) {
		this.context = context;
		this.scoreSuffix = context.getString(R.string.search_score_suffix);
	}

	/**
	 * Clearing shownItems here means every item in a new list reports its exposure again.
	 */
	public final void setItems(List<ContentSearchItem> items) {
		this.items = items;
		shownItems.clear();
	}

	/**
	 * Call this before rows are drawn, or exposure reports carry the previous tag and index, or
	 * null and 0 if none was set.
	 */
	public final void setSource(String tag, int index) {
		this.sourceTag = tag;
		this.sourceIndex = index;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are item hashCodes, so items that are equal share an ID.
		return items == null ? 0 : items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieViewHolder holder = null;
		// A new row is inflated and its views are looked up only once. Recycled rows take those
		// views from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_movie_item, null);
			holder = new MovieViewHolder(this);
			holder.poster = (ImageView) convertView.findViewById(R.id.itemIcon);
			holder.titleView = (TextView) convertView.findViewById(R.id.itemTitle);
			holder.ratingBar = (SearchRatingBar) convertView.findViewById(R.id.itemRating);
			holder.tagView = (TextView) convertView.findViewById(R.id.itemScore);
			holder.infoView = (TextView) convertView.findViewById(R.id.itemCast);
			holder.starsView = (TextView) convertView.findViewById(R.id.itemDate);
			holder.yearView = (TextView) convertView.findViewById(R.id.itemAppName);
			holder.appIconView = (ImageView) convertView.findViewById(R.id.itemAppIcon);

			convertView.setTag(holder);
		} else {
			holder = (MovieViewHolder) convertView.getTag();
		}

		ContentSearchItem item = items.get(position);
		// Checking shownItems stops a row that is scrolled back into view from being reported
		// twice.
		if (!shownItems.contains(item)) {
			SearchReporter.reportItemExposure(item, sourceTag, sourceIndex, position);
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1247");
			shownItems.add(item);
		}
		SearchIconCache.getInstance(context).display(buildImageRequest(item.imgUrl), holder.poster);

		holder.titleView.setText(item.title);
		// Rows without extraData, or whose extraData fails to parse, show no score, info or date.
		holder.tagView.setText("");
		holder.ratingBar.setRating(0);
		holder.infoView.setText("");
		holder.starsView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.extraData)) {
			try {
				JSONObject extraObj = new JSONObject(item.extraData);

				// getJsonString turns a missing key into null, which the empty checks below treat
				// the same as an empty value.
				String year = getJsonString(extraObj, "publish_time");
				String director = getJsonString(extraObj, "directors");
				String star = getJsonString(extraObj, "actors");
				String score = getJsonString(extraObj, "score");
				// The score is treated as out of 10 and halved for the rating bar, so "8.4" gives
				// 4.2 stars. A non-numeric score leaves the rating bar empty.
				if (!TextUtils.isEmpty(score)) {
					holder.tagView.setText(score + scoreSuffix);
					try {
						holder.ratingBar.setRating(Float.parseFloat(score) / 2);
					} catch (NumberFormatException e) {
						holder.ratingBar.setRating(0);
					}
				}

				// Actors take priority over directors. With neither, infoView keeps the empty text
				// set above.
				if (!TextUtils.isEmpty(star)) {
					holder.infoView.setText(star);
				} else if (!TextUtils.isEmpty(director)){
					holder.infoView.setText(director);
				}

				// A present publish_time shows in starsView, and an absent one hides that view.
				if (!TextUtils.isEmpty(year)) {
					holder.starsView.setVisibility(View.VISIBLE);
					holder.starsView.setText(year);
				} else {
					holder.starsView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The app icon and name are set when appInfo exists, otherwise they are cleared.
		if (item.appInfo != null) {
			SearchIconCache.getInstance(context).display(buildImageRequest(item.appInfo.iconUrl), holder.appIconView);
			holder.yearView.setText(item.appInfo.appName);
		} else {
			holder.yearView.setText("");
			holder.appIconView.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Returns null for a missing key instead of letting getString throw.
	 */
	private static String getJsonString(JSONObject object, String key) throws JSONException {
		return object.has(key) ? object.getString(key) : null;
	}

	/**
	 * Builds an RGB_565 image request named by the URL and sized search_poster_width by
	 * search_poster_height. Posters and app icons both use this size.
	 */
	private BitmapInfo buildImageRequest(String url) {
		BitmapInfo bmpInfo = new BitmapInfo();
		bmpInfo.config = Bitmap.Config.RGB_565;
		bmpInfo.width = context.getResources().getDimensionPixelSize(R.dimen.search_poster_width);
		bmpInfo.height = context.getResources().getDimensionPixelSize(R.dimen.search_poster_height);
		bmpInfo.rotation = 0;
		bmpInfo.name = url;
		return bmpInfo;
	}
}
