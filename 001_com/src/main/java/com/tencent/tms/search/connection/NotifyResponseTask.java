/*
 * Delivers one decoded search response outside the read loop: doInBackground gives it to
 * SearchMoreManager and then to the manager's listener, and skips both when the response or its
 * item list is null.
 */
package com.tencent.tms.search.connection;

import TIRI.DynamicSearchRsp;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.main.SearchMoreManager;

import qrom.component.log.QRomLog;

final class NotifyResponseTask extends AsyncTaskCompat {
    final SearchConnectionManager manager;
    final DynamicSearchRsp response;

    NotifyResponseTask(SearchConnectionManager conn, DynamicSearchRsp rsp) {
        this.manager = conn;
        this.response = rsp;
    }

    /**
     * SearchMoreManager always sees the response before the listener does; a null listener only
     * skips the callback, and null is returned on every path.
     */
    private Void notifyListeners(Void... params) {
        if (this.response != null && this.response.vItemList != null) {
            QRomLog.i("SearchConnectionManager", "notifyResponse: item count = " + this.response.vItemList.size());
            SearchMoreManager.getInstance().handleSearchResponse(response);
            if (this.manager.listener != null) {
                this.manager.listener.onResponse(this.response);
                return null;
            }
        } else {
            QRomLog.w("SearchConnectionManager", "response is null");
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.notifyListeners((Void[]) params);
    }
}
