/*
 * Wraps a card view so its cards can be rebuilt from a posted Runnable; each run calls updateCards
 * once.
 */
package com.tencent.tms.search.ui;

/**
 * Rebuilds the cards of an AssociateCardView on the UI thread.
 */
final class CardUpdateTask implements Runnable {
    final AssociateCardView cardView;

    CardUpdateTask(AssociateCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void run() {
        cardView.updateCards();
    }
}
