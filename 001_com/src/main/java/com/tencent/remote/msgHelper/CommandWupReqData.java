/*
 * Holds the four values that travel with a command's WUP request: type, sequence, report flag and
 * record id. They are fixed at construction.
 */
package com.tencent.remote.msgHelper;

import qrom.component.wup.QRomWupReqExtraData;

/** What a command's WUP request carries back: the command type, its sequence and report record. */
public final class CommandWupReqData extends QRomWupReqExtraData {

    final int mReqType;
    private final String seq;
    private final boolean report;
    private final int recordId;

    /**
     * The constructor is package-private, so only msgHelper code can build one; every value is
     * final.
     */
    CommandWupReqData(int reqType, String seq, boolean report, int recordId) {
        this.mReqType = reqType;
        this.seq = seq;
        this.report = report;
        this.recordId = recordId;
    }

    public int getReqExtraDataType() {
        return mReqType;
    }

    public String getReqExtraSeq() {
        return seq;
    }

    public boolean isReqExtraReport() {
        return report;
    }

    public int getReqExtraRecordId() {
        return recordId;
    }
}
