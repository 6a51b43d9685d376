/*
 * Handles a tap on an engine row in the popup. The engine's statistics key is reported on every
 * tap. Only a tap on a different row updates the shared selectedIndex, refreshes the rows, stores
 * the engine's id and URL in preferences and notifies the select listener. Whenever a popup
 * exists, it is then dismissed through a DismissRunnable.
 */
package com.tencent.tms.search.util;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.tms.search.stat.StatisticsManager;

final class EngineItemClickListener implements AdapterView.OnItemClickListener {
    final SearchEngineConfig config;

    EngineItemClickListener(SearchEngineConfig searchEngineConfig) {
        this.config = searchEngineConfig;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        SearchEngine searchEngine = (SearchEngine) this.config.engineAdapter.getItem(i);
        StatisticsManager.reportEvent(searchEngine.statKey);
        if (this.config.selectedIndex != i) {
            this.config.selectedIndex = i;
            this.config.engineAdapter.notifyDataSetChanged();
            SearchPrefUtils.saveInt(this.config.context, "KEY_SEARCH_ENGINE_ID", searchEngine.id);
            SearchLog.info("SearchEngineConfig", "getCustomerView onItemClick engine.id =" + searchEngine.id);
            SearchLog.info("SearchEngineConfig", "getCustomerView mContext =" + this.config.context.toString());
            SearchPrefUtils.saveString(this.config.context, "KEY_SEARCH_ENGINE_URL", searchEngine.url);
            if (this.config.selectListener != null) {
                this.config.selectListener.onEngineSelected(searchEngine);
            }
        }
        if (this.config.popupWindow != null) {
            // The Handler uses the calling thread's looper, and the dismissal runs 50 ms after the
            // tap rather than inside it.
            new Handler().postDelayed(new DismissRunnable(this), 50);
        }
    }
}
