/*
 * Holds the URI string as zxing returned it, without checking or normalising it.
 */
package com.tencent.qrcode.result;

/**
 * The link of a URI result.
 */
public final class UriResultData {

    private final String uri;

    public UriResultData(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
