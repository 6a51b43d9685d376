/*
 * Two callbacks in call order: onPatternStart as drawing begins, then onPatternDetected with the
 * finished cells.
 */
package com.tencent.qlauncher.folder;

import java.util.List;

/**
 * Told by LockPatternView when the user starts drawing and when a pattern (a list of Cell) is
 * finished.
 */
public interface OnPatternListener {
    void onPatternStart();

    void onPatternDetected(List pattern);
}
