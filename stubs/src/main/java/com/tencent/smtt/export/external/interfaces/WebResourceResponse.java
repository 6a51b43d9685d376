// Stand-in for the X5 browser SDK's intercepted-request answer
// (com.tencent.smtt.export.external.interfaces): the platform answer under the SDK's name.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
