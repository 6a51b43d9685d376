/*
 * Turns a tap on a history-today entry into a text request for that entry's sText, sent with the
 * current session id and request mode.
 */
package com.tencent.yiya.view;

import TIRI.HistoryNode;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;

/** A tapped event of the "history today" list is asked about, as if typed. */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final YiyaHistoryTodayView view;

    HistoryItemClickListener(YiyaHistoryTodayView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // Taps are dropped when seen as a double click, before any response has arrived, or past
        // the end of the response's node list, so get below never goes out of range.
        if (view.isDoubleClick() || view.response == null || position >= view.response.vHistoryNode.size()) {
            return;
        }
        YiyaManager manager = view.yiyaManager;
        String text = view.response.vHistoryNode.get(position).sText;
        manager.sendRequest(4, PosterPreloader.buildTextRequest(text, manager.getSessionId(), 12000,
                manager.getRequestMode()));
    }
}
