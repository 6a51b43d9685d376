package com.tencent.settings.dialog;

/**
 * Gesture changed listener
 *
 */
public interface GestureChangeListener {

    /**
     * Gesture changed callback
     */
    void onGestureChanged(String key, String which);
}
