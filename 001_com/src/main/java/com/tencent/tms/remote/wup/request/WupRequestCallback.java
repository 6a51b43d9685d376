/*
 * Both methods identify the request by reqId and reqType and also pass along its extra data.
 */
package com.tencent.tms.remote.wup.request;

import qrom.component.wup.QRomWupReqExtraData;

/** Receives the answer or the failure of a WUP request, by request id and request type. */
public interface WupRequestCallback {

    boolean onWupResponse(int reqId, byte[] data, int reqType, QRomWupReqExtraData extra);

    boolean onWupError(int reqId, int reqType, int errorCode, String errorMsg, QRomWupReqExtraData extra);
}
