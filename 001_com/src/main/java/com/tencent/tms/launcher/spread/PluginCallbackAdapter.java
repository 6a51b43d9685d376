package com.tencent.tms.launcher.spread;

import android.os.Message;

import com.tencent.tms.plugin.PluginCallback;

/**
 * Bridges plugin messages to the callback captured in attachToView. Until setUpPlugin copies it
 * into externalCallback, messages are dropped.
 */
final class PluginCallbackAdapter implements PluginCallback {

    final SpreadMainView spreadView;

    PluginCallbackAdapter(SpreadMainView spreadView) {
        this.spreadView = spreadView;
    }

    @Override
    public final int getCurrentType() {
        return spreadView.getCurrentType();
    }

    /**
     * A page whose lib type is 1 lives in its own plugin package; the built-in find page (type 0)
     * loads from the launcher itself.
     */
    @Override
    public final int getLoadMode() {
        return spreadView.getCurrentType();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        try {
            if(spreadView.externalCallback != null) {
                spreadView.externalCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports the message as handled, even when no callback is set.
        return true;
    }
}
