/*
 * A plain value triple. Callers switch on getType and cast getResult to the matching data class,
 * so type and data must be kept in step when adding subclasses.
 */
package com.tencent.qrcode.result;

/**
 * A scan result: its kind, its data (UriResultData, AddressBookData, or the text) and the text to
 * show.
 */
public class ParsedResult {

    private final ParsedResultType type;
    private final Object result;
    private final String displayResult;

    public ParsedResult(ParsedResultType type, Object result, String displayResult) {
        this.type = type;
        this.result = result;
        this.displayResult = displayResult;
    }

    public final ParsedResultType getType() {
        return type;
    }

    public final Object getResult() {
        return result;
    }

    public final String getDisplayResult() {
        return displayResult;
    }
}
