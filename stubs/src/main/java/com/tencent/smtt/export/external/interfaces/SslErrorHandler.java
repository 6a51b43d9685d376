// Stand-in for the X5 browser SDK's SSL error handler (com.tencent.smtt.export.external.interfaces);
// the launcher only names it in a callback signature.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
}
