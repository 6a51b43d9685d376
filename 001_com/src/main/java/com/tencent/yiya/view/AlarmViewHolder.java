/*
 * Keeps the last touch point in fields visible to the package; each recordTouchPoint call
 * overwrites both.
 */
package com.tencent.yiya.view;

/** Where the panel was last touched, for what pops up at the finger (menus of a card). */
final class AlarmViewHolder {
    private final YiyaMainView mainView;
    /**
     * Both coordinates stay 0 until the first recordTouchPoint call.
     */
    int lastX;
    int lastY;

    AlarmViewHolder(YiyaMainView mainView) {
        this.mainView = mainView;
    }

    void recordTouchPoint(int x, int y) {
        lastX = x;
        lastY = y;
    }
}
