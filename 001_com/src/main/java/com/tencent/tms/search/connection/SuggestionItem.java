/*
 * One suggestion list entry: types 100 and 101 carry app or game lists in items, 200 and 201
 * content cards.
 */
package com.tencent.tms.search.connection;

import com.tencent.assistant.search.sdk.model.ContentSearchModel;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionItem {
	public int type;
	public List items;
	public String keyword;
	public String typeName; 
	public ArrayList contentItems;
	public ContentSearchModel model;
}
