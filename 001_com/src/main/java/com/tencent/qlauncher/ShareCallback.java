package com.tencent.qlauncher;

import com.tencent.qrom.tms.shared.ui.ShareAction;
import com.tencent.qrom.tms.shared.ui.ShareSelectListener;

final class ShareCallback implements ShareSelectListener {
    final WebJsHandler owner;

    ShareCallback(WebJsHandler webJsHandler) {
        this.owner = webJsHandler;
    }

    @Override
    public final void onShareAction(ShareAction action) {
        ShareAction openAction = ShareAction.OPEN;
    }
}
