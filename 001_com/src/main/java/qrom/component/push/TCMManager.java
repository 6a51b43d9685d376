/*
 * Client side of push for one app: a singleton that sends a register request to the push service
 * and relays the service's broadcasts to a single Listener. register() sets the listener,
 * registers a broadcast receiver once, and starts the service with a bundle holding this app's
 * package, QUA, a request id and the mode. Replies arrive as the msg and resp broadcasts, each
 * carrying its data in a bundle under "Key_Bundle".
 */
package qrom.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.core.TcmBroadcastProtocol;

/**
 * What an app uses push through: register() asks the push service for a token, and the listener
 * then hears the token and every message the server pushes to this app.
 */
public final class TCMManager {

    /** Hears the app's push token and its push messages. */
    public interface Listener {

        void onRegisterResult(String token, int errCode);

        void onMessage(int msgId, int msgType, byte[] data, boolean resent);
    }

    private static TCMManager instance;

    private final Context context;
    private final String qua;
    private Listener listener;
    private boolean closeAll;
    private boolean receiving;
    /**
     * Request ids count up from 1, so the -1 that register returns while closed never equals one
     * of them.
     */
    private int nextReqId = 1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            Bundle b = intent.getBundleExtra("Key_Bundle");
            // The listener is read once, so a register() on another thread can't swap it in the
            // middle of this dispatch.
            Listener l = listener;
            if (b == null || l == null) {
                return;
            }
            if ("qrom.compoent.tcm.action.msg".equals(intent.getAction())) {
                l.onMessage(b.getInt("MsgId"), b.getInt("MsgType"), b.getByteArray("Data"), b.getBoolean("HasReSend"));
            } else if ("register".equals(b.getString("reqMethod"))) {
                l.onRegisterResult(b.getString("tokenId"), b.getInt("errCode", 0));
            }
        }
    };

    private TCMManager(Context context, String qua) {
        // The application context is kept when there is one, because the manager outlives the
        // caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.qua = qua;
        AppContext.getInstance().init(this.context);
    }

    public static synchronized TCMManager initInstance(Context context) {
        return initInstance(context, QuaUtil.getQua(context));
    }

    public static synchronized TCMManager initInstance(Context context, String qua) {
        // Only the first call builds the manager; the context and QUA of any later call are
        // ignored.
        if (instance == null) {
            instance = new TCMManager(context, qua);
        }
        return instance;
    }

    /** While closed, nothing is sent to the push service. */
    public void setCloseAll(boolean closeAll) {
        this.closeAll = closeAll;
    }

    /** Asks the push service to register this app; the result comes to the listener. */
    public synchronized int register(Listener l) {
        // The listener is replaced even while closed, so it still hears broadcasts if the receiver
        // was registered earlier.
        listener = l;
        if (closeAll) {
            return -1;
        }
        // The receiver is registered once for the manager's lifetime, so repeated register() calls
        // don't deliver each broadcast twice.
        if (!receiving) {
            receiving = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("qrom.compoent.tcm.action.msg");
            filter.addAction("qrom.compoent.tcm.action.resp");
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        // The mode is looked up first, so it is cached before the host is picked and the bundle is
        // built.
        AppContext.getInstance().getTmsMode();
        String host = TcmBroadcastProtocol.pushProxyPkgName != null ? TcmBroadcastProtocol.pushProxyPkgName
                : context.getPackageName();
        int reqId = nextReqId++;
        Bundle b = new Bundle();
        b.putString("reqMethod", "register");
        b.putString("packageName", context.getPackageName());
        b.putString("qua", qua);
        b.putInt("ReqId", reqId);
        // The mode travels as its ordinal; for example, StandAlone is 1 and Framework is 3.
        b.putInt("tcmMode", AppContext.getInstance().getTmsMode().ordinal());
        TcmBroadcastProtocol.startTcmServiceWithBundle(context, host, "Key_Bundle", b);
        return reqId;
    }
}
