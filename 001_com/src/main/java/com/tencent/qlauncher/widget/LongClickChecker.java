/*
 * Runnable that performs a long click on the host view when it fires. It only does so if the view
 * still has a parent and window focus, is in the same window attachment recorded by
 * saveAttachCount, and has not already fired a long press.
 */
package com.tencent.qlauncher.widget;

final class LongClickChecker implements Runnable {
    private int savedAttachCount;
    final LauncherAppWidgetHostView hostView;

    LongClickChecker(LauncherAppWidgetHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        if (hostView.getParent() != null && hostView.hasWindowFocus() &&
                savedAttachCount == hostView.windowAttachCount() && !hostView.longPressTriggered) {
            // The flag is set only when performLongClick reports it was handled, which blocks a
            // second trigger.
            if (hostView.performLongClick()) {
                hostView.longPressTriggered = true;
            }
        }
    }
    
    /**
     * Call this when the check is scheduled; a detach and reattach before run changes the count
     * and cancels the long click.
     */
    public final void saveAttachCount() {
        savedAttachCount = hostView.windowAttachCount();
    }
}
