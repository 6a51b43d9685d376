/*
 * Listener that WebJsHandler.showSharePopup attaches to each share popup; it receives the chosen
 * share way and holds the handler that created it.
 */
package com.tencent.qlauncher;

import com.tencent.qrom.tms.shared.ui.ShareWay;
import com.tencent.qrom.tms.shared.ui.ShareSelectListener;

final class ShareCallback implements ShareSelectListener {
    final WebJsHandler owner;

    ShareCallback(WebJsHandler webJsHandler) {
        this.owner = webJsHandler;
    }

    @Override
    public final void onShareSelected(ShareWay action) {
        ShareWay openAction = ShareWay.OPEN;
    }
}
