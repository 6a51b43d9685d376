/*
 * Supplies the FrameLayout that an easter egg draws into.
 */
package com.tencent.qlauncher.easteregg.inf;

import android.widget.FrameLayout;

public abstract interface IEasterEggStage
{
  public abstract FrameLayout getStage();
}
