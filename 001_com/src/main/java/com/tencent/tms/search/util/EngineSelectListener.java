/*
 * Told of the engine the user newly picks in the popup.
 */
package com.tencent.tms.search.util;

public interface EngineSelectListener {
    void onEngineSelected(SearchEngine searchEngine);
}
