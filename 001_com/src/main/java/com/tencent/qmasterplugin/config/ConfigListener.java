/*
 * A callback interface for the result of a config request, keyed by request type.
 */
package com.tencent.qmasterplugin.config;

/** Hears the special config the server sends (checked against its md5), by request type. */
public interface ConfigListener {
    void onConfigReceived(String content, int type);

    void onConfigFailed(int type);
}
