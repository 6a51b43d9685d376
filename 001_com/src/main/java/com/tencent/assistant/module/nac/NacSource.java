/*
 * Builds the one built-in address entry for a host key and keeps it in params under that key. The
 * constructor works out host and port once: from a system property when it parses to a URI with a
 * host, otherwise from SearchSdkConfig on port 80.
 */
package com.tencent.assistant.module.nac;

import android.net.Uri;

import com.tencent.assistant.search.sdk.SearchSdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in address configuration of a host key: the plain addresses (flags 1) go to the
 * server the setting qrom.wup.server names (the same server the launcher's WUP requests go to),
 * else to the SDK's host on port 80.
 */
final class NacSource {

    private static final String SERVER_PROPERTY = "qrom.wup.server";

    final Map params = new HashMap();

    NacSource(String key, boolean isDefault) {
        String host = SearchSdkConfig.getHost();
        int port = 80;
        // An unset or empty property keeps the SDK host and port 80. A value that parses without a
        // host, such as "abc" with no scheme, falls back the same way.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            Uri uri = Uri.parse(server);
            if (uri.getHost() != null) {
                host = uri.getHost();
                port = uri.getPort() > 0 ? uri.getPort() : 80;
            }
        }
        params.put(key, new NacParams((short) 1, host, port, null));
    }

    /** The key of the second address set (route flag 24). */
    static String defaultKey() {
        return "nac_default";
    }
}
