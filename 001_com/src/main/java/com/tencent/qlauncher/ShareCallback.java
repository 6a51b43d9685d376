package com.tencent.qlauncher;

import com.tencent.qrom.tms.shared.ui.ShareSelectListener;
import com.tencent.qrom.tms.shared.ui.ShareWay;

/** The web page's share popup listener: the page itself needs no notice of the chosen target. */
final class ShareCallback implements ShareSelectListener {
    final WebJsHandler owner;

    ShareCallback(WebJsHandler webJsHandler) {
        this.owner = webJsHandler;
    }

    @Override
    public final void onShareSelected(ShareWay shareWay) {
    }
}
