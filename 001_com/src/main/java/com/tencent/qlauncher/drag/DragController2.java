package com.tencent.qlauncher.drag;

import android.view.View;

/**
 * Where dragged items come from; told how their drop ended.
 */
public interface DragController2 {
    /**
     * @param target the drop target that took the items, or null
     * @param success whether a target took them
     * @param isExternal whether the drop ended outside a drag (cancelled or put back)
     */
    void onDropCompleted(View target, DragObject dragObject, boolean success, boolean isExternal);
}
