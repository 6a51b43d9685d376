/*
 * Delayed step after the first pattern in set mode: it shows the re-enter prompt and clears the
 * grid.
 */
package com.tencent.settings.fragment;

import com.tencent.qqlauncher.R;

final class PatternResetRunnable implements Runnable {
  final PatternInputListener owner;
  PatternResetRunnable(PatternInputListener listener) {
    owner = listener;
  }
  
  @Override
  public final void run() {
    owner.titleView.setText(R.string.reinput_new_password);
    owner.patternView.clearPattern();
  }
}
