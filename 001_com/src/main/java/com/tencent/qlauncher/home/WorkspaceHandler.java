/*
 * Runs Workspace work on the given Looper, chosen by message code. Code 26 advances screenAnimator
 * to the current animation time, copies its value into screenScale and reposts itself while the
 * animator has more steps. When the animator ends, it settles on toValue; each pass redraws. Code
 * 27 flags the wallpaper for update and overscroll and redraws, and code 28 calls
 * launcherUI.onDeferredUpdate. Other codes are ignored.
 */
package com.tencent.qlauncher.home;

import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.tencent.qlauncher.common.MessageHandler;

final class WorkspaceHandler extends MessageHandler {
    final Workspace workspace;

    WorkspaceHandler(Workspace workspace, Looper looper) {
        super(looper);
        this.workspace = workspace;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 26:
            if (this.workspace.screenAnimator != null) {
                if (this.workspace.screenAnimator.step(AnimationUtils.currentAnimationTimeMillis())) {
                    this.workspace.screenScale = this.workspace.screenAnimator.getValue();
                    // Reposting with no delay drives one animation step per handler pass until
                    // step() returns false.
                    this.workspace.handler.sendMessage(26);
                } else {
                    // Setting toValue directly makes the final scale equal the target exactly.
                    this.workspace.screenScale = this.workspace.screenAnimator.toValue;
                }
                this.workspace.invalidate();
            }

            break;
        case 27:
            this.workspace.wallpaperNeedsUpdate = true;
            this.workspace.wallpaperOverscroll = true;
            this.workspace.invalidate();
            break;
        case 28:
            this.workspace.launcherUI.onDeferredUpdate();
        }
    }
}
