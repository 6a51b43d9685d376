/*
 * Posted by PatternSetupCallback after the first pattern; it shows the prompt to draw the pattern
 * again and clears the drawn pattern from the view.
 */
package com.tencent.qlauncher.home;

import com.tencent.qqlauncher.R;

final class ResetPatternRunnable
    implements Runnable
{

    ResetPatternRunnable(PatternSetupCallback patternsetupcallback)
    {
        owner = patternsetupcallback;
    }

    @Override
    public final void run()
    {
        owner.statusText.setText(R.string.reinput_new_password);
        owner.patternView.clearPattern();
    }

    final PatternSetupCallback owner;
}
