/*
 * Chain step that works only while the network is connected. It passes on an incoming message
 * whose popup type is 3, loads the type 3 message from the inherited dao for position 3, and
 * otherwise defers to the inherited next handler, or returns null when there is none.
 */
package com.tencent.qlauncher.popupguide.control;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.tms.remote.wup.network.NetworkUtil;

/**
 * 
 * @ClassName ClassifyGuideHandler
 * @Description 处理classify的引导类型 
 *
 */
public final class ClassifyGuideHandler extends GuidePopupHandler {

    @Override
    public GuidePopupOptMsg handle(int position, GuidePopupOptMsg msg) {
        if (!NetworkUtil.isConnected()) {
            return null;
        }
        // A type 3 message forwarded by an earlier handler wins over the lookup below.
        if (msg != null && msg.getPopUpType() == 3) {
            return msg;
        }
        if (position == 3) {
            msg = dao.getPopupMsg(3);
        } else {
            if (next != null) {
                return next.handle(position, msg);
            }
            msg = null;
        }
        return msg;
    }

}
