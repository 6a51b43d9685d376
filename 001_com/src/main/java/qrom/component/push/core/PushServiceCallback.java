/*
 * Contract for delivering one push message with its app id, type, id, payload bytes and resend
 * flag.
 */
package qrom.component.push.core;

import android.content.Context;

/** Receives the push messages addressed to an app. */
public interface PushServiceCallback {

    boolean onMessage(Context context, String appId, int msgType, int msgId, byte[] data, boolean resent);
}
