/*
 * Holds a request's state between sending and answering. resultCode and bundle can change after
 * creation, and bundle starts as null; type and extra data are fixed when the object is built.
 */
package com.tencent.tms.remote.wup.request;

import android.os.Bundle;

import qrom.component.wup.QRomWupReqExtraData;

/** A request a WupRequestBase has sent or keeps to send: its bundle, type and extra data. */
final class PendingRequest {

    int resultCode;
    final int reqType;
    final QRomWupReqExtraData reqExtraData;
    Bundle bundle;

    PendingRequest(int resultCode, int reqType, QRomWupReqExtraData reqExtraData) {
        this.resultCode = resultCode;
        this.reqType = reqType;
        this.reqExtraData = reqExtraData;
    }
}
