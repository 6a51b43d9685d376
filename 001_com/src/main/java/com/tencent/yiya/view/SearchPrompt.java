/*
 * Clickable span that builds a query from a resource pattern and the missing app's name, then
 * sends it as a text request with the manager's current session id and request mode.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;

/** The link of the "no such app" tip: asks the assistant to find the app to download. */
public final class SearchPrompt extends ClickableSpan {
    private final YiyaManager manager;
    private final String appName;

    public SearchPrompt(YiyaManager manager, String appName) {
        this.manager = manager;
        this.appName = appName;
    }

    @Override
    public void onClick(View widget) {
        // The app name fills the pattern's format argument, so the query's wording comes from the
        // localized string resource.
        String query = manager.context.getString(R.string.yiya_search_app_query, appName);
        manager.sendRequest(4, PosterPreloader.buildTextRequest(query, manager.getSessionId(), 12000,
                manager.getRequestMode()));
    }
}
