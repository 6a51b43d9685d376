package qrom.component.wup;

/** Timings of one WUP exchange, in milliseconds. */
public class QRomWupRspExtraData {

    /** When the request was sent. */
    public long mSendTime;
    /** How long connecting took. */
    public long mConnectTime;
    /** How long it took until the whole answer was read. */
    public long mGetDataTime;
}
