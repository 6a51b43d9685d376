/*
 * Adds a five-argument match that passes the fixed log tag "PluginIntentFilter" to IntentFilter's
 * six-argument match, so callers need not supply one.
 */
package com.tencent.qmasterplugin.content;

import android.content.IntentFilter;
import android.net.Uri;

import java.util.Set;

/**
 * An intent filter of a plugin component; match gives IntentFilter's result (negative when the
 * intent does not match).
 */
public class PluginIntentFilter extends IntentFilter {
    public final int match(String action, String type, String scheme, Uri data, Set<String> categories) {
        return match(action, type, scheme, data, categories, "PluginIntentFilter");
    }
}
