/*
 * Plugged into Apache HttpClient as its retry policy. The client calls retryRequest after an
 * IOException and passes the number of attempts made so far.
 */
package com.tencent.assistant.protocol;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Lets the HTTP client try again, up to HttpClientFactory.retryCount times, when the server
 * dropped the connection without answering; timeouts and unknown hosts are not retried here.
 */
final class RetryHandler implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount includes the first attempt. With retryCount 2 the third failure stops
        // retrying, for three attempts in all.
        if (executionCount > HttpClientFactory.retryCount) {
            return false;
        }
        // InterruptedIOException covers connect and socket timeouts. RequestTask then reports
        // these as -823 or -824.
        if (exception instanceof InterruptedIOException || exception instanceof UnknownHostException) {
            return false;
        }
        return exception instanceof NoHttpResponseException;
    }
}
