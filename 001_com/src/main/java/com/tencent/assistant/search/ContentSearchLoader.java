/*
 * Runs content searches against the server and turns each reply into cards for SearchListener
 * callbacks. search stores the keyword and page flag, drops the request still waiting from the
 * previous call, and sends a new one whose id becomes the current requestId. onReply ignores any
 * reply whose id is no longer current. For a current reply it filters and orders each card's items
 * and posts a SearchResultPoster. onError notifies listeners through a SearchErrorPoster.
 */
package com.tencent.assistant.search;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.module.ObservableModule;
import com.tencent.assistant.module.PendingRequest;
import com.tencent.assistant.protocol.ProtocolManager;
import com.tencent.assistant.protocol.jce.GetSearchSdkRequest;
import com.tencent.assistant.protocol.jce.GetSearchSdkResponse;
import com.tencent.assistant.protocol.jce.SearchSdkCard;
import com.tencent.assistant.protocol.jce.SearchSdkItem;
import com.tencent.assistant.protocol.security.SecureRequestSender;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.assistant.search.sdk.model.ContentSearchModel;
import com.tencent.assistant.storage.StorageUtils;

import java.util.ArrayList;

public final class ContentSearchLoader extends ObservableModule {

	/**
	 * Id of the newest request sent by search. Zero means none has been sent yet, so nothing is
	 * cancelled; onReply compares against it to skip stale replies.
	 */
	public int requestId = 0;
	
	/**
	 * Keyword of the last reply accepted by onReply, taken from that request rather than from the
	 * keyword field.
	 */
	public String lastKeyword = null;
	
	/**
	 * Keyword of the latest search. Listeners receive this value at delivery time, even if a newer
	 * search has replaced the one the reply belongs to.
	 */
	String keyword = "";
	
	/**
	 * Read by onReply to decide whether held-back items that cannot be opened and lack extraFlag 1
	 * are added; true by default.
	 */
	private boolean firstPage = true;
	
	private int sendRequest()
	{
		GetSearchSdkRequest request = new GetSearchSdkRequest();
		request.keyword = keyword;
		return sendRequest(request);
	}
	
	public final int search(String keyword, boolean firstPage)
	{		
		// Set before sendRequest, which copies it into the request.
		this.keyword = keyword;		
		if (requestId > 0) {
			int oldRequestId = requestId;
			// Looks for the pending entry belonging to the previous request. Its map key is the id
			// passed to the secure sender and the protocol manager.
			for (java.util.Iterator<?> it = pending.entrySet().iterator(); it.hasNext();) {
				java.util.Map.Entry<?, ?> entry =  (java.util.Map.Entry<?, ?>)it.next();
				PendingRequest request = (PendingRequest)entry.getValue();
				if (request != null) {
					if (request.sequence == oldRequestId) {
						int key = (Integer)entry.getKey();
						com.tencent.assistant.protocol.security.PendingRequest secureRequest = (com.tencent.assistant.protocol.security.PendingRequest)SecureRequestSender.getInstance().pendingRequests.remove(Integer.valueOf(key));
						// a request already in progress only loses its callback, any other is cancelled
						if (secureRequest != null && secureRequest.inProgress) {
							secureRequest.listener = null;
						} else {
							ProtocolManager.getInstance().cancel(key);
						}
						// The entry is dropped in both branches, and only the first match is
						// handled.
						it.remove();
						break;
					}
				}
			}
		}
		
		this.firstPage = firstPage;
		// The returned id replaces the old one, so replies to earlier requests are ignored from
		// now on.
		requestId = sendRequest();
		return requestId;
	}
	
	@Override
	protected final void onError(int requestId, int errorCode, JceStruct request, JceStruct response)
	{
		super.onError(requestId, errorCode, request, response);
		// Listeners receive the error code and a null result list through SearchErrorPoster and
		// SearchErrorDeliverer.
		notifyListeners(new SearchErrorPoster(this, requestId, errorCode));
	}
	
	@Override
	protected final void onReply(int requestId, JceStruct request, JceStruct response)
	{
		// Replies for anything but the current request produce no results, but they still reach
		// the base class below.
		if (response != null && this.requestId == requestId) {
			String keyword = "";
			keyword = ((GetSearchSdkRequest)request).keyword;
			lastKeyword = keyword;
			GetSearchSdkResponse resp = (GetSearchSdkResponse)response;
			ArrayList<SearchSdkCard> searchSdkList = resp.searchSdkList;
			// Stays null when the response carries no cards. If cards exist but all end up empty,
			// listeners get an empty list instead.
			ArrayList<ContentSearchModel> searchResultList = null;
			if(searchSdkList != null && searchSdkList.size() != 0) {
				searchResultList = new ArrayList<ContentSearchModel>();
				for (SearchSdkCard searchSdkCard : searchSdkList) {
					if(searchSdkCard != null) {
						ContentSearchModel contentSearchModel = new ContentSearchModel();
						contentSearchModel.cardType = searchSdkCard.type;
						contentSearchModel.typeName = searchSdkCard.name;
						contentSearchModel.contentItemList = new ArrayList<ContentSearchItem>();
						ArrayList<ContentSearchItem> unusualAppContentSearchItems = new ArrayList<ContentSearchItem>();
						ArrayList<ContentSearchItem> selectedContentSearchItems = new ArrayList<ContentSearchItem>();
						if(searchSdkCard.cardDataList != null && searchSdkCard.cardDataList.size() > 0) {
							for (byte[] cardStr : searchSdkCard.cardDataList) {
								SearchSdkItem cardResult = (SearchSdkItem) StorageUtils.decodeJceObject(cardStr, SearchSdkItem.class);
								if(cardResult != null) {
									ContentSearchItem contentSearchItem = new ContentSearchItem(cardResult);
									contentSearchItem.type = searchSdkCard.type;
									// Items whose appUrl some installed activity can open go
									// first. Unopenable ones are held back and split by extraFlag.
									if (!SearchReporter.canOpenUrl(contentSearchItem.appUrl)) {
										if (contentSearchItem.extraFlag == 1) {
											unusualAppContentSearchItems.add(contentSearchItem);
										} else {
											selectedContentSearchItems.add(contentSearchItem);
										}
									} else {
										contentSearchModel.contentItemList.add(contentSearchItem);
									}
								}
							}
							// Unopenable items with extraFlag 1 always follow the openable ones,
							// on every page.
							contentSearchModel.contentItemList.addAll(unusualAppContentSearchItems);
							// Cards of type 2 show at most four items. Longer lists keep their
							// first four, and shorter ones on a later page are topped up from the
							// held-back items; for example, 3 items with 5 held back gives 4 - 3 =
							// 1 added.
							if (contentSearchModel.cardType == 2) {
								if (contentSearchModel.contentItemList.size() > 4) {
									ArrayList<ContentSearchItem> temp = new ArrayList<ContentSearchItem>();
									for (int i=0; i<4; i++) {
										temp.add(contentSearchModel.contentItemList.get(i));
									}
									contentSearchModel.contentItemList = temp;	
								} else {
									if (!this.firstPage && contentSearchModel.contentItemList.size() < 4 
											&& selectedContentSearchItems.size() > 0) {
										int size = 4 - contentSearchModel.contentItemList.size();
										size = size > selectedContentSearchItems.size() ? selectedContentSearchItems.size() : size;
										for (int i=0; i<size; i++) {
											contentSearchModel.contentItemList.add(selectedContentSearchItems.get(i));
										}
									}
								}
							} else {
								// Other card types get every held-back item, but only when this is
								// not the first page.
								if (!this.firstPage) {
									contentSearchModel.contentItemList.addAll(selectedContentSearchItems);
								}
							}
						}
						// Cards left with no items are dropped.
						if(contentSearchModel.contentItemList.size() > 0) {
							searchResultList.add(contentSearchModel);
						}
					}
				}
			}
			// Delivery goes through SearchResultPoster, which notifies listeners with a
			// SearchResultDeliverer.
			post(new SearchResultPoster(this, requestId, searchResultList));
		}
		super.onReply(requestId, request, response);
	}
	
}
