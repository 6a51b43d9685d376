package com.tencent.settings.dialog;

/**
 * Gesture changed listener
 *
 */
public interface GestureSelectListener {

    /**
     * @param which
     *            手势标识
     * @param targetType
     *            手势操作对象
     */
    void onSelected(int which, int targetType);

}
