/*
 * Receives the results of wallpaper WUP requests as a lazily created singleton and routes them to
 * WallpaperDataManager by command id: 301 goes to the column handler and 303 to the list-by-id
 * handler. On success the handler gets true with the response bytes, and on error false with null
 * bytes.
 */
package com.tencent.qlauncher.beautify.wallpaper.wup;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import qrom.component.wup.QRomWupReqExtraData;

public class WallpaperWupReceiver extends WupRequestBase {

    private static WallpaperWupReceiver instance;

    /**
     * Protected, so outside code gets the shared instance through getInstance; the class's own
     * name is passed to WupRequestBase.
     */
    protected WallpaperWupReceiver() {
        super(WallpaperWupReceiver.class.getName());
    }

    /**
     * Gets the single instance of WallpaperWupReceiver.
     *
     * @return single instance of WallpaperWupReceiver
     */
    public static WallpaperWupReceiver getInstance() {
        if (instance == null) {
            instance = new WallpaperWupReceiver();
        }
        return instance;
    }

    // Dispatches a successful response by its command id.
    @Override
    public final boolean onWupResponse(int rqId, byte[] rspBuf, int cmdId, QRomWupReqExtraData extra) {

        switch (cmdId) {
            case 301:
                WallpaperDataManager.getInstance().handleColumnResponse(true, rspBuf, extra);
                break;

            case 303:
                WallpaperDataManager.getInstance().handleListByIdResponse(true, rspBuf, extra);
                break;

            default:
                break;
        }
        // Any other command id is ignored, yet true is still returned, so every response counts as
        // handled.
        return true;
    }

    // Dispatches a failed request by its command id.
    @Override
    public final boolean onWupError(int rqId, int cmdId, int errCode, String msg,
                           QRomWupReqExtraData extra) {

        switch (cmdId) {
            case 301:
                WallpaperDataManager.getInstance().handleColumnResponse(false, null, extra);
                break;

            case 303:
                WallpaperDataManager.getInstance().handleListByIdResponse(false, null, extra);
                break;

            default:
                break;
        }
        // As with responses, unknown ids are ignored but still reported as handled.
        return true;
    }
}
