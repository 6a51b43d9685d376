/*
 * Searches bookmark entries by case-insensitive substring of their titles and keeps the matches in
 * the inherited results list. search picks a cap from the request type: type 1 caps at 3, type 2
 * is uncapped, and any other type returns 0. Each query clears the list first, so getResults
 * always returns only the latest search, whatever its argument.
 */
package com.tencent.qlauncher.search.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.AppInfoProvider;
import com.tencent.qlauncher.model.AppInfo;
import com.tencent.qlauncher.search.util.SearchTextUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 搜索书签模块。
 */
public class BookmarkModel extends SearchResultBase {
	
	Context context;
	AppInfoProvider bookmarkProvider;

	public BookmarkModel(Context context) {
		results = new ArrayList<SearchItem>();
		this.context = context;
		bookmarkProvider = new AppInfoProvider();
	}

	public final int search(Context context, SearchRequest searchRequest) {
		try {
			switch (searchRequest.type) {
			case 1:
				return queryBookmarks(context, searchRequest.keyword, 3);
				
			case 2:
				return queryBookmarks(context, searchRequest.keyword, Integer.MAX_VALUE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * With a cap, the loop stops at count + 2 matches. For count 3 it stops at 5, removes the last
	 * two so three remain, and appends a "more" item. The list then holds 4 items while 5 is
	 * returned. The keyword must be non-empty and either found by SearchTextUtils.findIndex or at
	 * least two characters long; otherwise nothing is added and 0 is returned.
	 */
	private int queryBookmarks(Context appContext, String keyword, int count) {

		// Integer.MAX_VALUE is the marker for uncapped mode, so type 2 never stops early.
		final boolean autoStop = count != Integer.MAX_VALUE;

		clearResults();

		int total = 0;
		if (!TextUtils.isEmpty(keyword) && (SearchTextUtils.findIndex(keyword) != -1 || keyword.length() >= 2)) {
			for (AppInfo app : bookmarkProvider.getAllApps()) {
				String lableKey = app.title.toString();
				// Both sides are lowercased with Locale.US, so matching ignores case and does not
				// change with the device locale.
				if (lableKey.toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US))) {
					SearchItem item = new SearchItem();
					item.type = 5;
					item.title = lableKey;
					item.data = app.data;
					results.add(item);
					total++;
				}
				if (autoStop && total == count + 2)
					break;
			}
			// the limit was exceeded: drop the two extra matches and show a "more" entry instead
			if (autoStop && total == count + 2) {
				results.remove(results.size() - 1);
				results.remove(results.size() - 1);
				addMoreEntry(results);
			}
		}
		return total;
	}
	
	/**
	 * The "more" item uses type 103 and is not clickable, so it only shows that results were cut.
	 */
	private void addMoreEntry(ArrayList<SearchItem> list) {
		SearchItem entryMore = new SearchItem();
		entryMore.type = 103;
		entryMore.title = context.getString(R.string.search_more_bookmarks);
		entryMore.clickable = false;
		list.add(entryMore);
	}

	@Override
	public final ArrayList<SearchItem> getResults(int show) {
		return results;
	}

	@Override
	public final void clearResults() {
		results.clear();
	}
}
