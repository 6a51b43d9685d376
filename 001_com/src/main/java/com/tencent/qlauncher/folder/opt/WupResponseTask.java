/*
 * Captures one WUP answer (bytes, result code, command and request extra data) and hands it to
 * FolderOptManager2.onCategoryOrMsgResponse inside doInBackground.
 */
package com.tencent.qlauncher.folder.opt;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * Decodes a WUP answer of FolderOptManager2 off the thread that received it.
 */
final class WupResponseTask extends AsyncTaskCompat {
    final FolderOptManager2 manager;
    final byte[] response;
    final int resultCode;
    final int command;
    final QRomWupReqExtraData extraData;

    WupResponseTask(FolderOptManager2 manager, byte[] response, int resultCode, int command, QRomWupReqExtraData extraData) {
        this.manager = manager;
        this.response = response;
        this.resultCode = resultCode;
        this.command = command;
        this.extraData = extraData;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The whole response handling runs on the task's background step, not on the thread that
        // created the task. Returning null leaves nothing for a post-execute step.
        this.manager.onCategoryOrMsgResponse(this.resultCode, this.response, this.command, this.extraData);
        return null;
    }
}
