/*
 * Callbacks the bubble view uses to report a message to act on and to ask for a reload.
 */
package com.tencent.qlauncher.optbubble;

interface BubbleListener {
    void show(OptBubbleMsg msg);
    void refresh();
}
