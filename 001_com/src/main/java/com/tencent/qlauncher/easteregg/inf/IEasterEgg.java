/*
 * Declares a playable effect: give it a callback, stage and resources, then play it with a mode
 * and duration, and stop it.
 */
package com.tencent.qlauncher.easteregg.inf;

import android.content.res.Resources;

public abstract interface IEasterEgg
{
  public abstract void setCallback(IEasterEggCallback callback);

  public abstract void setEasterEggStage(IEasterEggStage value);

  public abstract void play(int mode, int duration);

  public abstract void stop();

  public abstract void setResource(Resources value);
}
