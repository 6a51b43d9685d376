package com.tencent.qlauncher.optbubble;

import android.view.ViewGroup;

import com.tencent.qlauncher.widget.v2.LauncherItemView;

/**
 * Where a promotion bubble goes, as a BubbleProvider finds it: the parent the bubble is added to
 * (group), the item it points at (view), its horizontal place against the item (position: 0 left
 * edge, 1 centre, 2 right edge) and whether it shows above the icon (iconTop).
 */
public final class BubbleEntry {
    public ViewGroup group;
    public LauncherItemView view;
    public int position;
    public boolean iconTop;
}
