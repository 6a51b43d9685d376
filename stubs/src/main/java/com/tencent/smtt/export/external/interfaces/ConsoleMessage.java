// Stand-in for the X5 browser SDK's console message (com.tencent.smtt.export.external.interfaces):
// reads the platform message it wraps.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }
}
