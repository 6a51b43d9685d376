package com.tencent.tms.launcher.spread;

import android.widget.Scroller;

/**
 * Host of the spread page; methods take the container's own scroll and screen semantics.
 */
public interface SpreadContainer {

    int getScreenCount();

    int getCurrentScreen();

    void scrollTo(int x, int y);

    boolean isTouchLocked();

    boolean canScrollToScreen(int whichScreen);

    void scrollBy(int x, int y);

    public boolean canScrollLeft();

    public boolean canScrollRight();

    public boolean isScrolling();

    public Scroller getScroller();

    int getScrollX();

    int getWidth();

    /**
     * Shows or hides the spread page.
     */
    public void setSpreadVisible(boolean visible);

}
