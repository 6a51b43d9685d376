/*
 * Runs after each edit of the search box: it compares the trimmed text with page.keyword and
 * switches the page between hot words and suggestions.
 */
package com.tencent.qlauncher.appstore.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the search box: an empty box shows the hot words again, anything else its suggestions
 * and a search button.
 * Text the page put in itself (the keyword it is about to search) changes nothing.
 */
final class SearchTextWatcher implements TextWatcher {
    private final AppStoreSearchPage page;

    SearchTextWatcher(AppStoreSearchPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Trimmed text equal to the stored keyword changes nothing: typing "qq " after "qq" gives
        // "qq" again.
        if (text.equals(page.keyword)) {
            return;
        }
        // Stored first, so resetSearch and showSuggestions see the new keyword.
        page.keyword = text;
        if (text.length() == 0) {
            page.resetSearch();
        } else {
            page.searchState = 1;
            page.setSearchButtonMode("ok");
            page.updateListVisibility();
            page.showSuggestions();
        }
    }
}
