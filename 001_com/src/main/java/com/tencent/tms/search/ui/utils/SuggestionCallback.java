/*
 * Receives actions on a suggestion item, each with an index, and item selections.
 */
package com.tencent.tms.search.ui.utils;

import com.tencent.tms.search.connection.SuggestionItem;

public interface SuggestionCallback {
    void onItemAction(SuggestionItem suggestionItem, int i);

    void onItemSelected(SuggestionItem suggestionItem);
}
