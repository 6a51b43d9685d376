// Stand-in for the X5 browser SDK's prompt result (com.tencent.smtt.export.external.interfaces):
// answers the platform prompt it wraps.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult {
    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }
}
