/*
 * Lets a paged view be turned by an ongoing drag. onFlingScreen is called when the items reach an
 * edge, onDragScrollEnd when they leave it, and the two scroll methods change the page.
 */
package com.tencent.qlauncher.drag;

/**
 * A paged view that DragController scrolls while dragged items are held at its left or right
 * edge.
 */
public interface DragScroller {
    void scrollToPrevious();

    void scrollToNext();

    /**
     * The items reached an edge.
     *
     * @param direction 0 for the previous page, 1 for the next
     * @return whether the view will scroll
     */
    boolean onFlingScreen(int x, int y, int direction);

    /** The items left the edge; returns whether the view changed. */
    boolean onDragScrollEnd();
}
