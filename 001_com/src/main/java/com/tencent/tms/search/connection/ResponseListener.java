/*
 * Receives each decoded search response read from the search socket.
 */
package com.tencent.tms.search.connection;

import TIRI.DynamicSearchRsp;

public interface ResponseListener {
    void onResponse(DynamicSearchRsp rsp);
}
