/*
 * Starting always goes through TcmBroadcastProtocol.startTcmService, with the given context's own
 * package name as the requester.
 */
package qrom.component.push.core;

import android.content.Context;

import qrom.component.push.sys.TCMSysSvrMgr;

/** Starts the push service for the system push manager. */
public final class SysStarter {

    public SysStarter(TCMSysSvrMgr owner) {
    }

    public void start(Context context) {
        TcmBroadcastProtocol.startTcmService(context, context.getPackageName());
    }
}
