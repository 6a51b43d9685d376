/*
 * Gets answers for the search page: a response or failure named by the adapter class, or the apps
 * a search found.
 */
package com.tencent.qlauncher.appstore.ui;

import java.util.List;

/**
 * Hears the search page's sources: the hot words and the suggestions (type: the adapter that got
 * them) and the search itself.
 */
public interface SuggestItemSelectListener {
    void onSearchResponse(Class type);

    void onSearchFailed(Class type, String failMsg);

    /** The apps found (OPT.AppSimpleInfo). */
    void onSearchResult(List items);
}
