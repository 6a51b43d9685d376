/*
 * Carries out the send thread's four commands one at a time: connect, query, write encoded bytes
 * and close. They share one looper, so a connect posted before a query finishes, blocking for up
 * to 5 seconds, before the query checks the socket.
 */
package com.tencent.tms.search.connection;

import TIRI.DynamicSearchReq;

import android.os.Handler;
import android.os.Message;

import com.tencent.tms.search.util.SearchUtils;

import qrom.component.log.QRomLog;

final class SocketSendCallback implements Handler.Callback {
    final SearchConnectionManager manager;

    SocketSendCallback(SearchConnectionManager conn) {
        this.manager = conn;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:   //SOCKET_CONNECT
                QRomLog.d("SearchConnectionManager", "mSocketSendCallback handleMessage -- msg.what: SOCKET_CONNECT");
                if (!manager.isSocketConnected()) {
                    QRomLog.w("SearchConnectionManager", "Socket not connected, initSocket() if network is OK.");
                    if (SearchUtils.isRemoteAvailable()) {
                        manager.initSocket();
                    }
                }
                break;
            case 2:  //SOCKET_QUERY
                QRomLog.d("SearchConnectionManager", "mSocketSendCallback handleMessage -- msg.what: SOCKET_QUERY");
                if (manager.isSocketConnected()) {
                    // The query takes the manager's latest request, not msg.obj. A query that
                    // finds no connection is dropped here, not retried.
                    DynamicSearchReq request = manager.lastRequest;
                    try {
                        manager.queueRequest(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:  // send the encoded bytes
                byte[] data = (byte[]) msg.obj;
                manager.sendBytes(data);
                break;
            case 4:  //SOCKET_CLOSE
                QRomLog.d("SearchConnectionManager", "mSocketSendCallback handleMessage -- msg.what: SOCKET_CLOSE");
                // Clearing the queue first drops pending connects, queries and writes, so nothing
                // queued is written to the socket being closed.
                manager.sendHandler.removeCallbacksAndMessages(null);
                manager.closeSocket();
                break;
        }

        return true;
    }
}
