/*
 * Singleton WUP manager for the push component. startup is guarded, so the base startup, which
 * sets mContext and reads the stored GUID, runs only on the first call. Both receive callbacks
 * have empty bodies, so answers to requestWupNoRetry calls made through this instance are not
 * acted on here. The base class's login and address requests report through their own handlers
 * instead.
 */
package qrom.component.push.wup;

import android.content.Context;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

/** The push component's WUP client: it logs in for the device GUID the push requests carry. */
public final class TcmGateway extends QRomComponentWupManager {

    private static final TcmGateway INSTANCE = new TcmGateway();
    private boolean started;

    private TcmGateway() {
    }

    public static TcmGateway getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void startup(Context context) {
        if (!started) {
            started = true;
            super.startup(context);
        }
    }

    /** The id of the ROM this runs on; 0 on a device without one. */
    public long getQRomId() {
        return 0L;
    }

    @Override
    public void onReceiveAllData(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, byte[] data) {
    }

    @Override
    public void onReceiveError(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, int errCode, String desp) {
    }
}
