/*
 * Wraps a word view so its words can be laid out from a posted Runnable; each run calls
 * layoutWords once.
 */
package com.tencent.tms.search.ui;

/**
 * Lays out the words of an AssociateWordView on the UI thread.
 */
final class WordLayoutTask implements Runnable {
    final AssociateWordView wordView;

    WordLayoutTask(AssociateWordView wordView) {
        this.wordView = wordView;
    }

    @Override
    public final void run() {
        wordView.layoutWords();
    }
}
