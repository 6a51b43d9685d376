/*
 * Callback interface with a single onDestroy notification for an easter egg.
 */
package com.tencent.qlauncher.easteregg.inf;

public abstract interface IEasterEggCallback
{
  public abstract void onDestroy();
}
