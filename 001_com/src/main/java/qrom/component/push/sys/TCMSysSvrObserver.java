/*
 * Callbacks from the system push manager outward: delivered messages, push data as an untyped map,
 * a request to report everything, and a query for the QIMEI string.
 */
package qrom.component.push.sys;

import android.content.Context;

import java.util.Map;

/** What the system push manager reports to the ROM component that started it. */
public interface TCMSysSvrObserver {

    boolean onMessage(Context context, String appId, int msgType, int msgId, byte[] data, boolean resent);

    void triggerPushData(Context context, Map map);

    void reportAllData(Context context);

    String getQIMEI(Context context);
}
