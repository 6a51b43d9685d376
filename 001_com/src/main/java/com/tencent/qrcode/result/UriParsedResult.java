/*
 * Fixes the type to URI; getResult holds the UriResultData passed in.
 */
package com.tencent.qrcode.result;

/**
 * A result that is a link.
 */
public final class UriParsedResult extends ParsedResult {

    public UriParsedResult(UriResultData data, String displayResult) {
        super(ParsedResultType.URI, data, displayResult);
    }
}
