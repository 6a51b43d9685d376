/*
 * Finishes hiding a RecentAppPanel. When the hide animation started by hidePanel ends, the overlay
 * loses focus, is removed from its window and cleared from the owner, and the owning
 * TouchOpenPanel, if any, is restored.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class HideAnimationListener
  implements Animator.AnimatorListener
{
  final RecentAppPanel owner;
  
  HideAnimationListener(RecentAppPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onAnimationCancel(Animator animator) {}
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    try
    {
      // The null check makes a repeated end callback do nothing, because the first one clears
      // owner.panel.
      if (this.owner.panel != null)
      {
        this.owner.panel.clearFocus();
        this.owner.panel.removeFromWindow();
        this.owner.panel = null;
        if (this.owner.openPanel != null) {
          this.owner.openPanel.restorePanel();
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onAnimationRepeat(Animator animator) {}
  
  @Override
  public final void onAnimationStart(Animator animator) {}
}
