/*
 * A card view reports a tap on one of its rows by view and position, or a tap on its more button.
 */
package com.tencent.tms.search.ui;

import android.view.View;

/**
 * Clicks on an AssociateCardView: a card row, or its more button.
 */
public interface CardActionListener {
    void onItemClick(View view, int position);

    void onMoreClick();
}
