/*
 * Mutable value with no logic passed from a BubbleProvider to the bubble code: the finder fills
 * the public fields and the placing code reads them.
 */
package com.tencent.qlauncher.optbubble;

import android.view.ViewGroup;

import com.tencent.qlauncher.widget.v2.LauncherItemView;

/**
 * Where a promotion bubble goes, as a BubbleProvider finds it: the parent the bubble is added to
 * (anchorView: the drag layer or the workspace screen), the item it points at (itemView), its
 * horizontal place against the item (position: 0 left edge, 1 centre, 2 right edge) and whether
 * it shows above the icon (showAbove).
 */
public final class BubbleEntry {
    public ViewGroup anchorView;
    public LauncherItemView itemView;
    public int position;
    public boolean showAbove;
}
