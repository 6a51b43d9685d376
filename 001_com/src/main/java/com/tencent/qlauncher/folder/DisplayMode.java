/*
 * Lists the three drawing modes. Their order is part of saved state.
 */
package com.tencent.qlauncher.folder;

/**
 * How LockPatternView draws the current pattern. The order is kept in saved state as an ordinal.
 */
public enum DisplayMode {
    Correct,
    Animate,
    Wrong
}
