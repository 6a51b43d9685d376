/*
 * Process-wide singleton holding the push component's context and its cached push mode. Other
 * classes read the context through getInstance. The mode is looked up lazily, refreshed on demand,
 * or set directly.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.os.PowerManager;

import qrom.component.push.core.TcmBroadcastProtocol;

/** The push component's context, QUA and mode, shared by all its classes. */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Context context;
    private TmsConstant.eTCMMode mode;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        // Only the first non-null context is kept, and later calls are ignored. The application
        // context is preferred over the one passed in.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getQua() {
        return QuaUtil.getQua(context);
    }

    /** The mode found on first use (see refreshTcmMode). */
    public synchronized TmsConstant.eTCMMode getTmsMode() {
        // If checkTcmMode returns null, the next call looks the mode up again.
        if (mode == null) {
            mode = TcmBroadcastProtocol.checkTcmMode();
        }
        return mode;
    }

    public TmsConstant.eTCMMode getTcmMode() {
        return getTmsMode();
    }

    /** Looks the mode up again, after packages changed. */
    public synchronized TmsConstant.eTCMMode refreshTcmMode() {
        mode = TcmBroadcastProtocol.checkTcmMode();
        return mode;
    }

    /**
     * Overrides the cached mode; setting null makes the next getTmsMode look it up again.
     */
    public synchronized void setMode(TmsConstant.eTCMMode mode) {
        this.mode = mode;
    }

    /** 1 while the screen is on, 0 while it is off. */
    public int getScreenStatus() {
        // Returns 0 before init, as well as when the screen is off.
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    public int getScreenState() {
        return getScreenStatus();
    }
}
