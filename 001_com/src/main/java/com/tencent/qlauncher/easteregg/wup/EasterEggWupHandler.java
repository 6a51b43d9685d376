/*
 * Singleton WUP request handler that passes the results of command 128 to EasterEggManager: a
 * response's raw bytes go to handleResponse, and an error triggers the manager's static prepare.
 * start must run before any callback, because both callbacks use the context it stores.
 */
package com.tencent.qlauncher.easteregg.wup;

import android.content.Context;

import com.tencent.qlauncher.easteregg.EasterEggManager;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import qrom.component.wup.QRomWupReqExtraData;

public class EasterEggWupHandler extends WupRequestBase {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static EasterEggWupHandler instance = null;
    private Context context;

    protected EasterEggWupHandler() {
        super(EasterEggWupHandler.class.getName());
    }

    public static EasterEggWupHandler getInstance() {
        // Locking on the class ensures concurrent first calls create only one instance.
        synchronized (EasterEggWupHandler.class) {
            if (instance == null) {
                instance = new EasterEggWupHandler();
            }
            return instance;
        }
    }

    @Override
    public final void start(Context context) {
        super.start(context);
        // Stored after the base start so that both response callbacks can reach the manager.
        this.context = context;
    }

    @Override
    public final boolean onWupResponse(int requestId, byte[] data, int cmdId, QRomWupReqExtraData extraData) {
        switch (cmdId) {
            // command id of the easter egg request
            case 128:
                // The response bytes are passed on unparsed.
                EasterEggManager.getInstance(this.context).handleResponse(data);
                break;
        }
        // True is returned for every command id, including ones this switch ignores.
        return true;
    }

    @Override
    public final boolean onWupError(int requestId, int cmdId, int code, String message, QRomWupReqExtraData extraData) {
        switch (cmdId) {
            case 128:
                // The manager instance is obtained with the stored context first; prepare is then
                // called statically.
                EasterEggManager.getInstance(this.context);
                EasterEggManager.prepare();
                break;
        }
        return true;
    }
}
