/*
 * Handler on the supplied Looper that turns four message codes into ResolverWindowManager actions:
 * launching the resolver with its tips, adding a tip window with or without a click report, and
 * scheduling a hide.
 */
package com.tencent.qlauncher.resolver;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

import java.util.ArrayList;

final class ResolverHandler extends MessageHandler {
    final ResolverWindowManager windowManager;

    ResolverHandler(ResolverWindowManager manager, Looper looper) {
        super(looper);
        this.windowManager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        	// obj is used only when it is an Intent; otherwise null is passed on. If starting the
        	// activity throws, showTips is skipped and the error is printed.
        	case 50:
        		Object payload = msg.obj;
        		Intent intent = null;
        		if (payload != null && (payload instanceof Intent)) {
        			intent = (Intent)payload;
        		}
        		
        		try {
        			ResolverWindowManager.startResolverActivity(intent);
        			windowManager.showTips(intent);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		break;
            // arg1 carries the tip type; this path also reports a click for
            // GUIDE_FROM_RESOLVER_TIP.
            case 51:
                int guideTipType = msg.arg1;
                windowManager.addTipsWindow(guideTipType, true);
                ResolveUtil.reportClick(ResolveGuide.GUIDE_FROM_RESOLVER_TIP);
                break;

            case 159:
                guideTipType = msg.arg1;
                windowManager.addTipsWindow(guideTipType, false);
                payload = msg.obj;
                // The element type is not checked by this cast; the list is handed to the manager
                // as the class names to watch.
                if (payload != null && payload instanceof ArrayList) {
                    windowManager.setWatchClasses((ArrayList<String>) payload);
                }
                break;

            // TopActivityChecker sends this code when the top activity matches a watched class;
            // the hide is scheduled with a delay of 100.
            case 160:
                windowManager.scheduleHide(100L);
                break;
        }
    }
}
