/*
 * Sequence listener whose start and end callbacks do nothing; it fills a listener slot where no
 * reaction to the animation is wanted.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.animation.sequence.SequenceListener;

final class EmptyAnimationCallback
    implements SequenceListener
{

    EmptyAnimationCallback(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onEnd()
    {
    }

    @Override
    public final void onStart()
    {
    }

    final LauncherUI owner;
}
