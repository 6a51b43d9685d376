/*
 * Receives each merged suggestion list together with the keyword it was built for.
 */
package com.tencent.tms.search.connection;

import java.util.List;

public interface SuggestionsListener {
	void onSuggestionsReady(String keyword, List items);
}
