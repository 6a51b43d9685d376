/*
 * One callback; implementations tell dialogs apart by the tag object.
 */
package com.tencent.qlauncher.common;

/** Told when a LauncherLoadingDialog went away, with the tag it was shown for. */
public interface DismissListener {
    void onDialogDismissed(Object tag);
}
