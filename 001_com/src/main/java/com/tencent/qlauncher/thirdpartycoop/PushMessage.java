/*
 * Store of pushed counts keyed by push id, obtained through query, which delegates to forPackage.
 * The private constructor means instances come only from those factories.
 */
package com.tencent.qlauncher.thirdpartycoop;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread counts an app pushed for its shortcuts, by shortcut push id. Only apps listed in
 * ThirdPartyRegistry push to the launcher; for any other package there is none (null).
 */
public final class PushMessage {
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    private PushMessage() {
    }

    /** The counts pushed by the package, or null when it pushes none. */
    public static PushMessage query(Context context, String packageName) {
        return forPackage(context, packageName);
    }

    public static PushMessage forPackage(Context context, String packageName) {
        // Returns null for every package, so callers of query must check for null before using any
        // instance method.
        return null;
    }

    /** The count pushed for the shortcut with this push id (0 when none). */
    public int getMessageId(String pushItemId) {
        Integer count = counts.get(pushItemId);
        // A missing id yields 0 rather than null, so an absent id and a count of 0 look the same.
        return count != null ? count.intValue() : 0;
    }

    /** The counts of the given push ids that were pushed. */
    public Map<String, Integer> getCounts(String[] pushItemIds) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        // Ids that were never pushed are left out of the result rather than mapped to 0. A null
        // array throws NullPointerException.
        for (String id : pushItemIds) {
            if (counts.containsKey(id)) {
                result.put(id, counts.get(id));
            }
        }
        return result;
    }
}
