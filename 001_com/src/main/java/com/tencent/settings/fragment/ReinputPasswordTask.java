/*
 * Runs 800 ms after the first entry of a new pattern: it asks the user to enter it again and
 * clears the owner's pattern view.
 */
package com.tencent.settings.fragment;

import com.tencent.qqlauncher.R;

final class ReinputPasswordTask implements Runnable {
    final PrivateFolderPatternListener owner;

    ReinputPasswordTask(PrivateFolderPatternListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.hintText.setText(R.string.reinput_new_password);
        this.owner.lockPatternView.clearPattern();
    }
}
