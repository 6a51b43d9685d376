/*
 * Collects what one parsed egg needs: up to three stage animations in a SparseArray sized for
 * them, the anchor, and two close-button image paths.
 */
package com.tencent.qlauncher.easteregg;

import android.util.SparseArray;

/**
 * An egg's config.xml as EasterEggManager2.parseConfig reads it: its animation stages by number
 * (0 before, 1 the main one, 2 after a tap), the view it anchors to, and the close button's images
 * for a light (normal) and a dark (alternate) wallpaper.
 */
final class EggConfig {
    final SparseArray animConfigs = new SparseArray(3);
    AnchorConfig anchor;
    String normalImagePath;
    String alternateImagePath;

    /** The stage's animation, or null when the egg has no such stage. */
    AnimConfig getStage(int stage) {
        // The cast assumes only AnimConfig values are put into the raw array.
        return (AnimConfig) animConfigs.get(stage);
    }
}
