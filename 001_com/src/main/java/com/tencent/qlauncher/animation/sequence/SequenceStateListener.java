/*
 * Connects a runner's start and end callbacks to an AnimationSequence: it sets the sequence's
 * running flag and passes each event to every registered listener in list order.
 */
package com.tencent.qlauncher.animation.sequence;

import java.util.Iterator;

final class SequenceStateListener implements SequenceListener {
    final AnimationSequence sequence;

    SequenceStateListener(AnimationSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final void onStart() {
        sequence.running = true;
        if (sequence.listeners != null) {
            for(Iterator iterator = sequence.listeners.iterator(); iterator.hasNext(); ((SequenceListener) iterator.next()).onStart())
                ;
        }
    }

    @Override
    public final void onEnd() {
        // Cleared before the listeners run, so within onEnd the sequence already reports not
        // running.
        sequence.running = false;
        if (sequence.listeners != null) {
            for(Iterator iterator = sequence.listeners.iterator(); iterator.hasNext(); ((SequenceListener) iterator.next()).onEnd())
                ;
        }
        // Dropping the runner and listeners means every new run needs fresh withAnimation and
        // addListener calls.
        sequence.runner = null;
        sequence.listeners = null;
    }
}
