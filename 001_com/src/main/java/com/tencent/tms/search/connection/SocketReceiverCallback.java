/*
 * Runs on the receive thread and turns message 1 into one readLoop call, which holds that thread
 * while reading packets until the socket closes or a read fails. Other codes are ignored.
 */
package com.tencent.tms.search.connection;

import android.os.Handler;
import android.os.Message;

import qrom.component.log.QRomLog;

final class SocketReceiverCallback implements Handler.Callback {
    final SearchConnectionManager manager;

    SocketReceiverCallback(SearchConnectionManager conn) {
        this.manager = conn;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:   //SOCKET_RECEIVE
                QRomLog.d("SearchConnectionManager", "mSocketReceiverCallback handleMessage -- msg.what: SOCKET_RECEIVE");
                manager.readLoop();
                break;
            default:
                break;
        }
        return true;
    }
}
