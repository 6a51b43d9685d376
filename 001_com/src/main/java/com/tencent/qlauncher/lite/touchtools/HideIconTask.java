/*
 * Long-press action that TouchFloatView posts 1 s after a touch-down: it turns off clicks on the
 * ball image and tells TouchToolsHelper the float view was triggered with false.
 */
package com.tencent.qlauncher.lite.touchtools;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class HideIconTask
        implements Runnable {
    final TouchFloatView owner;

    HideIconTask(TouchFloatView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        this.owner.touchImage.setClickable(false); //设置是否允许触发
        TouchToolsHelper.isDoubleClick();
        TouchToolsHelper.onFloatViewTriggered(this.owner.context, Boolean.valueOf(false));
    }
}
