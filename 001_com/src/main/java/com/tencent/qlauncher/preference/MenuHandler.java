/*
 * Delivers version-update messages on the given looper to listeners held by VersionUpdateManager.
 * Codes 36 to 39 go to statusListeners as MenuStateListener calls, and codes 34 and 35 go to
 * progressListeners as MenuEventListener calls. How arg1, arg2 and obj are used depends on the
 * code.
 */
package com.tencent.qlauncher.preference;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;

final class MenuHandler extends MessageHandler {
    final VersionUpdateManager owner;
    
    MenuHandler(VersionUpdateManager qlauncherVersionUpdateManager, Looper looper) {
        super(looper);
        this.owner = qlauncherVersionUpdateManager;
    }

    @Override
    public final void processMessage(Message msg) {
        int msgArg1 = msg.arg1;
        int msgWhat = msg.what;
        Iterator<MenuStateListener> stateIterator;
        switch (msgWhat) {
            // Code 39 calls onUpdateStateChange with arg1 and a fixed second argument of -1.
            case 39:
                stateIterator = this.owner.statusListeners.iterator();
                while (stateIterator.hasNext()) {
                    MenuStateListener listener = stateIterator
                            .next();
                    listener.onUpdateStateChange(msgArg1, -1);
                }
                break;
            // Code 36 passes arg2, then arg1, then the manager's pendingSlot, which is read at
            // dispatch time rather than taken from the message.
            case 36:
                int msgArg2_36 = msg.arg2;
                stateIterator = this.owner.statusListeners.iterator();
                while (stateIterator.hasNext()) {
                    MenuStateListener listener = stateIterator
                            .next();
                    listener.onDownloadUpdate(msgArg2_36, msgArg1, this.owner.pendingSlot);
                }
                break;
            // Code 37 passes a fixed 0 first, then arg1 and arg2.
            case 37:
                int msgArg2_37 = msg.arg2;
                stateIterator = this.owner.statusListeners.iterator();
                while (stateIterator.hasNext()) {
                    MenuStateListener listener = stateIterator
                            .next();
                    listener.onDownloadUpdate(0, msgArg1, msgArg2_37);
                }
                break;
            // Code 38 passes arg1 and arg2 to onUpdateStateChange unchanged.
            case 38:
                int msgArg2_38 = msg.arg2;
                stateIterator = this.owner.statusListeners.iterator();
                while (stateIterator.hasNext()) {
                    MenuStateListener listener = stateIterator
                            .next();
                    listener.onUpdateStateChange(msgArg1, msgArg2_38);
                }
                break;
            case 34:
                // For code 34, obj must be an ArrayList or the cast throws; a null obj passes
                // through as null.
                ArrayList items = (ArrayList) msg.obj;
                Iterator<MenuEventListener> itemsIterator = this.owner.progressListeners.iterator();
                while (itemsIterator.hasNext()) {
                    MenuEventListener listener = itemsIterator
                            .next();
                    listener.onVersionInfoChanged(items, msgArg1);
                }
                break;
            case 35:
                // For code 35, obj must be a String key, which every event listener receives.
                String key = (String) msg.obj;
                Iterator<MenuEventListener> messageIterator = this.owner.progressListeners.iterator();
                while (messageIterator.hasNext()) {
                    MenuEventListener listener = messageIterator
                            .next();
                    listener.onPreferenceChanged(key);
                }
                break;
            // Unlisted codes are ignored.
            default:
                break;
        }
    }

}
