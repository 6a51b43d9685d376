/*
 * Gives the push component its shared context, then triggers the mode lookup so AppContext caches
 * the mode early.
 */
package middle.tcm;

import android.content.Context;

import qrom.component.push.base.utils.AppContext;

/** Prepares the in-app push service: its context and, from that, how push runs on this device. */
public final class TCMServiceImpl {

    private TCMServiceImpl() {
    }

    public static void init(Context context) {
        AppContext.getInstance().init(context);
        AppContext.getInstance().getTmsMode();
    }
}
