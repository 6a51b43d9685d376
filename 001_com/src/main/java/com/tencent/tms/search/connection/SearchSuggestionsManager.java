/*
 * Builds one suggestion list for the current keyword from installed apps that match, smartbox
 * responses and content search results. search resets the shared state and starts the queries.
 * onResponse and onSearchResult then fill in their parts as answers arrive, and each calls
 * dispatchResults, which rebuilds the whole list and hands it to the listener. Answers for an
 * older keyword or request are dropped.
 */
package com.tencent.tms.search.connection;

import TIRI.DynamicSearchRsp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.assistant.search.ContentSearchLoader;
import com.tencent.assistant.search.SearchListener;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.assistant.search.sdk.model.ContentSearchModel;
import com.tencent.qqlauncher.R;
import com.tencent.tms.search.model.AppsSearchableModel;
import com.tencent.tms.search.model.SearchRequest;
import com.tencent.tms.search.model.SmartboxModel;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * Merges the installed apps that match the keyword and two network sources into one suggestion
 * list: smartbox responses through onResponse and content search results through onSearchResult.
 * Shared state is guarded by lock.
 */
public final class SearchSuggestionsManager implements SearchListener, ResponseListener {
   
	private static SearchSuggestionsManager instance;
	
	private Context context;
	private SmartboxModel smartboxModel;
	private AppsSearchableModel appsModel;
	private ContentSearchLoader searchEngine;
	private List items;
	/**
	 * The keyword of the latest search; onResponse compares against it to drop stale smartbox
	 * answers.
	 */
	private String keyword;
	private Object lock = new Object();
	
	/**
	 * Type of the latest search; the default 55001 is also the only type for which onResponse
	 * passes true to handleResponse.
	 */
	private int searchType = 55001;
	private int action = 0;
	/**
	 * Id returned by the content search for the latest query, -1 until the first search;
	 * onSearchResult ignores any other id.
	 */
	private int requestId = -1;

	private static boolean enableSearch = true;
	
	private SuggestionsListener listener;

	private SearchSuggestionsManager(Context ctx) {
		context = ctx.getApplicationContext();
		
		smartboxModel = new SmartboxModel(context);
		smartboxModel.setListener(this);
		appsModel = new AppsSearchableModel(context);
		
		SearchSdk sdk = SearchSdk.getInstance();
		sdk.init(context);
		
		searchEngine = new ContentSearchLoader();
		searchEngine.setListener(this);
	}
	
	public static SearchSuggestionsManager getInstance(Context ctx) {
		synchronized ("SearchSuggestionsManager") {
			if (null == instance) {
				instance = new SearchSuggestionsManager(ctx);
			}
		}
		return instance;
	}

	@Override
	public void onSearchResult(int reqId, int error, String keyword, ArrayList searchResult) {
		ArrayList<ContentSearchModel> results = (ArrayList<ContentSearchModel>) searchResult;
		QRomLog.d("SearchSuggestionsFrame", "onNotifyUISearchFinished > seq : " + reqId + ", query : " + keyword);
		// Results for any request other than the latest are dropped, so a slow answer to an old
		// keyword can't replace newer ones.
		if (requestId == reqId) {
			if (0 == error) {
				QRomLog.d("SearchSuggestionsFrame", "yyb result size : " + (null == results ? 0 : results.size()));
				if (null != results) {
					synchronized (lock) {
						// Replaces the previous content results entirely; each model becomes one
						// item, even when its contentItemList is null.
						items = new ArrayList();
						for (ContentSearchModel model : results) {
							if (model.contentItemList != null) {
								for (ContentSearchItem searchItem : model.contentItemList) {
									QRomLog.d("SearchSuggestionsManager", "searchItem > title : " + searchItem.title + ", iconUrl : " + searchItem.imgUrl);
								}
							}
							SuggestionItem item = new SuggestionItem();
							item.keyword = this.keyword;
							// cardType 2 maps to 200 and 5 to 201; any other card type leaves type
							// at its default 0.
							if (model.cardType == 2) {
								item.type = 200;
							} else if(model.cardType == 5) {
								item.type = 201;
							} 
							item.typeName = model.typeName; 
							item.contentItems = model.contentItemList;
							item.model = model;
							items.add(item);
						}
					}
					dispatchResults();
				}
			} else {
				QRomLog.d("SearchSuggestionsFrame", "error code : " + error);
			}
		}
	}

	@Override
	public void onResponse(DynamicSearchRsp response) {
		QRomLog.d("SearchSuggestionsFrame", "sKeyWord : " + response.sKeyWord);

		synchronized (lock) {
			if (null == smartboxModel) {
				return;
			}
			// Drops answers for a keyword that is no longer current, for example a response for
			// "ab" arriving after the keyword became "abc".
			if (!TextUtils.equals(response.sKeyWord, keyword)) {
				return;
			}
			smartboxModel.handleResponse(response, (55001 == searchType));
		}
		
		dispatchResults();
	}
	
	public final void search(int type, int ac, String words) {
		// A null or empty keyword changes no state and sends nothing to the listener.
		if (TextUtils.isEmpty(words)) {
			return;
		}
		
		QRomLog.d("SearchSuggestionsFrame", "keyword : " + words + ", searchType : " + type + ", action : " + ac);
		synchronized (lock) {
			// Clears the old smartbox lists and content items first so the dispatch below carries
			// none of the previous keyword's smartbox or content results.
			smartboxModel.clearLists();
			items = null;
			searchType = type;
			action = ac;
			keyword = words;
			SearchRequest request = new SearchRequest(words, ac, mapSearchType(type));
			// These search types do not query suggestions
			if (searchType == 55002 || searchType == 55003) {
				return;
			}	
			smartboxModel.search(context, request);
			// The returned id is stored so onSearchResult can match its answer to this query.
			requestId = searchEngine.search(keyword, enableSearch);
			QRomLog.d("SearchSuggestionsFrame", "yyb reqId : " + requestId);
			appsModel.search(context, request);
		}
		// Gives the listener an early list with whatever is ready now; later answers trigger
		// further dispatches.
		dispatchResults();
	}
	
	public final void setListener(SuggestionsListener listener) {
		this.listener = listener;
	}
	
	public final void release() {
		synchronized (lock) {
			if (null != smartboxModel) {
				smartboxModel.cancel();
				smartboxModel = null;
			}
			items = null;
		}
		instance = null;
	}
	
	/**
	 * Builds the list: the matching installed apps first, then in the order of
	 * smartboxModel.getTypeIds. Typeid 0 gives apps (list 5), 5 gives games (list 7), 10 gives
	 * content search items. Other ids are skipped.
	 */
	private void dispatchResults() {
		List finalList = null;
		synchronized (lock) {
			if (null == smartboxModel) {
				return;
			}
			finalList = new ArrayList();
			if (!appsModel.getListByType(0).isEmpty()) {
				SuggestionItem local = new SuggestionItem();
				local.keyword = keyword;
				local.type = 100;
				// Each item gets a copy of the model's list, so later clearing of that list does
				// not change what the listener already holds.
				local.items = new ArrayList(appsModel.getListByType(0));
				finalList.add(local);
			}
			List<Integer> smartboxTypeIds = (List<Integer>) smartboxModel.getTypeIds();
			// Example: type ids [10, 0] put the content items before the smartbox apps; if 10 is
			// absent, content results are not shown at all.
			for (int typeId : smartboxTypeIds) {
				switch (typeId) {
				case 0:
					List apps = smartboxModel.getListByType(5);
					if (null != apps && !apps.isEmpty()) {
						SuggestionItem tmp = new SuggestionItem();
						tmp.keyword = keyword;
						tmp.type = 100;
						tmp.items = new ArrayList(apps);
						finalList.add(tmp);
					}
					break;
					
				case 5:
					List games = smartboxModel.getListByType(7);
					if (null != games && !games.isEmpty()) {
						SuggestionItem tmp = new SuggestionItem();
						tmp.keyword = keyword;
						tmp.type = 101;
						tmp.typeName = context.getString(R.string.search_smartbox_game_title);
						tmp.items = new ArrayList(games);
						finalList.add(tmp);
					}
					break;
					
				case 10:
					if (null != items && !items.isEmpty()) {
						finalList.addAll(items);
					} 
					break;
				}
			}
		}
		// The listener runs after lock is released, so its own work does not hold the lock against
		// the network callbacks.
		if (null != listener) {
			listener.onSuggestionsReady(keyword, finalList);
		}
	}
	
	// Maps the app store search type to the smartbox search type
	private static int mapSearchType(int type) {
		// Example: 55004 gives 1 and 55010 gives 7; any type not listed, including 55001, gives 0.
		switch (type) {
		case 55004:
			return 1;
		
		case 55005:
			return 2;
			
		case 55006:
			return 3;
			
		case 55007:
			return 4;
			
		case 55009:
			return 6;
			
		case 55010:
			return 7;
			
		default:
			break;
		}
		return 0;
	}
}
