/*
 * Receives the FolderOptMsg the user picked, from a row tap or from the row's get button.
 */
package com.tencent.qlauncher.folder.opt.view;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

/**
 * Told when the user picks a recommendation of a folder's list.
 */
public interface OptMsgListener {
    void onOptMsg(FolderOptMsg msg);
}
