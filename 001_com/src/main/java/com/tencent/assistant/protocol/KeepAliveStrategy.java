/*
 * Tells Apache HttpClient how long an idle connection may stay in the pool for reuse, taken from
 * the response's Keep-Alive header.
 */
package com.tencent.assistant.protocol;

import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps a connection as long as the server's Keep-Alive timeout says, else 30 seconds.
 */
final class KeepAliveStrategy implements ConnectionKeepAliveStrategy {

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        // Walks every element of every Keep-Alive header. For "timeout=5, max=100" the first
        // timeout element gives 5 * 1000 = 5000 ms.
        BasicHeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
        while (it.hasNext()) {
            HeaderElement element = it.nextElement();
            if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null) {
                try {
                    return Long.parseLong(element.getValue()) * 1000L;
                } catch (NumberFormatException e) {
                    // A non-numeric timeout ends the search instead of trying later elements, so
                    // the 30000 ms default applies.
                    break;
                }
            }
        }
        return 30000L;
    }
}
