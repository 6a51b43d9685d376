/*
 * Callback through which a guide popup hands its operation message back to the code that shows it.
 */
package com.tencent.qlauncher.popupguide.view;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;

public abstract interface GuidePopupListener {
    public abstract void onOptMsgAction(GuidePopupOptMsg msg);
}
