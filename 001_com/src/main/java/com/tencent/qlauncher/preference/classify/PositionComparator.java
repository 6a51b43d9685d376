/*
 * Orders workspace items by screen, then row, then column, which is reading order;
 * FolderArrangerBase sorts with it before renumbering.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.ItemInfo;

import java.util.Comparator;

final class PositionComparator
  implements Comparator
{
  final FolderArrangerBase owner;

  PositionComparator(FolderArrangerBase helper)
  {
    this.owner = helper;
  }

  @Override
  public final int compare(Object lhs, Object rhs) {
    return compareByPosition((ItemInfo)lhs, (ItemInfo)rhs);
  }

  /**
   * Uses plain subtraction, so (screen 1, cellX 2, cellY 0) sorts before (1, 0, 1).
   */
  private static int compareByPosition(ItemInfo left, ItemInfo right) {
    return left.screen == right.screen ? 
      (left.cellY == right.cellY)?left.cellX-right.cellX
      :left.cellY-right.cellY
      : left.screen-right.screen;
  }
}
