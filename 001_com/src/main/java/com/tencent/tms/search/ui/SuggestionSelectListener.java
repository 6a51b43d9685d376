/*
 * Receives the item behind a word the user tapped in a word view.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.search.model.SearchItem;

/**
 * A word picked in an AssociateWordView.
 */
public interface SuggestionSelectListener {
    void handleSuggestionClick(SearchItem item);
}
