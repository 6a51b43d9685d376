/*
 * A plain mutable holder that is filled field by field; the constructor ignores its argument, so
 * packet and extra data start null.
 */
package com.tencent.remote.msgHelper;

import com.qq.jce.wup.UniPacket;

import qrom.component.wup.QRomWupReqExtraData;

/** A WUP request a pushed command asks for: its type, packet and the data to have back. */
final class WupRequest {

    int type;
    UniPacket packet;
    QRomWupReqExtraData extraData;

    WupRequest(CommandMsgHelper owner) {
    }
}
