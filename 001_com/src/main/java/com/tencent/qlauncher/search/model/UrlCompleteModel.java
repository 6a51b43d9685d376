/*
 * Suggests domain endings for typed text that ends with a dot. For example, "example." yields
 * "example.com" and "example.cn", both with priority 100.
 */
package com.tencent.qlauncher.search.model;

import android.content.Context;

import java.util.ArrayList;

public class UrlCompleteModel extends BaseSearchModel {
	
    private String[] topLevelDomains = new String[]{"com", "cn"};

    public UrlCompleteModel(Context context) {
		results = new ArrayList();
    }

    @Override
    public final int buildSuggestions(Context context, UrlInput input) {
		clearResults();
        if (isCompletableUrl(input.text)) {
            for (String d : topLevelDomains) {
                SearchSuggestion item = new SearchSuggestion();
                item.priority = 100;
                item.text = input.text + d;
                item.displayText = item.text;
                results.add(item);
            }
        }
        return results.size();
	}

    // True when the text ends with "." and has no known top-level domain yet
    private boolean isCompletableUrl(String text) {
        // Text starting with "www" in any case gets no suggestions. Text that already contains
        // ".com" or ".cn" anywhere also gets none, so "a.com.b." returns false.
        if (text != null && !text.toLowerCase().startsWith("www") && text.endsWith(".")) {
            for (String d : topLevelDomains) {
                if (text.contains("."+d)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final ArrayList getResults() {
		return results;
	}
    public final void clearResults() {
       results.clear();
    }
}
