package com.tencent.qlauncher.optbubble;

/**
 * A screen that can host promotion bubbles (the desktop, the folder layer). OptBubbleManager asks
 * the provider registered for the bubble's display type where the bubble for an item goes.
 */
public interface BubbleProvider {
    /**
     * The bubble's place for the item of the given element type (0 an app, 7 a launcher entry),
     * key (package or entry uri) and class name; null when the item isn't shown.
     */
    BubbleEntry findBubbleEntry(int type, String key, String className);
}
