/*
 * A ListView whose two attribute-taking constructors switch overscroll off; the one-argument
 * constructor goes through the two-argument one, so it gets the same setting.
 */
package com.tencent.qlauncher.allapps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list the launcher's pages use (wallpaper groups, topics, downloads, backups): a ListView
 * without the overscroll glow at its ends.
 */
public class FiexedListView extends ListView {
    public FiexedListView(Context context) {
        this(context, null);
    }

    public FiexedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public FiexedListView(Context context, AttributeSet attrs, int defStyle) {
        // This form sets the mode again itself, because it does not pass through the two-argument
        // constructor.
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
