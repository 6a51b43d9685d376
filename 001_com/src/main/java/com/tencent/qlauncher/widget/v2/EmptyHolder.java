/*
 * Memberless class used as FrameLoadTask2's second AsyncTaskCompat type argument.
 */
package com.tencent.qlauncher.widget.v2;

final class EmptyHolder {
}
