/*
 * Delayed step after the first new pattern in modify mode: it prompts for the pattern again and
 * clears the grid.
 */
package com.tencent.settings.fragment;

import com.tencent.qqlauncher.R;

final class PatternReinputRunnable implements Runnable {
  final PatternInputListener owner;
  PatternReinputRunnable(PatternInputListener listener) {
    owner = listener;
  }
  
  @Override
  public final void run() {
    owner.titleView.setText(R.string.reinput_new_password);
    owner.patternView.clearPattern();
  }
}
