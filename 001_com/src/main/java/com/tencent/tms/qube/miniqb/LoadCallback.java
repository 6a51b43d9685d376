/*
 * Receives the browser SDK's load result string and only writes it to the debug log under the tag
 * "MiniQBHelper".
 */
package com.tencent.tms.qube.miniqb;

import android.webkit.ValueCallback;

import qrom.component.log.QRomLog;

/**
 * Told how the browser SDK's load of a page ended.
 */
final class LoadCallback implements ValueCallback<String> {

    @Override
    public void onReceiveValue(String value) {
        QRomLog.d("MiniQBHelper", "load result : " + value);
    }
}
