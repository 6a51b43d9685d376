/*
 * Lets the user drag a pinned cell across a four-column grid while the cells in between slide over
 * to preview the drop. pinPosition starts reorder mode. Repeated reorderAt calls map the touch
 * point to an adapter position, and once the touch has stayed on one target for 500 ms, each child
 * between the pin and that target slides one cell toward the gap. Each translation is stored by
 * child index for restoreAnimation, and cancelReorder leaves reorder mode. The reordering flag is
 * static, so every instance shares it.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import java.util.HashMap;

public class GridListView extends GridView {
    /**
     * Is this GridListView in Reorder Mode?
     */
    public static boolean reordering = false;
    /**
     * The Position in the Adapter where it was pinned
     */
    int anchorPosition = 99;
    /**
     * The Position in the Adapter we scrolled to.
     */
    int scrollPosition = 99;
    /**
     * Set once reorderAt starts a batch of translations. While it is true, reorderAt returns early
     * and cancelReorder skips its reset.
     */
    boolean animating = false;

    /**
     * Maps a child index, as a decimal string, to the translation started on that child.
     */
    HashMap animations = new HashMap();

    /**
     * The number of pending animations
     */
    int pendingCount;
    /**
     * Interface to listen for the position to drop the pinned view in
     */
    ReorderListener listener;
    private static int animDuration = 250;

    /**
     * Both constructors clear the launcher's status-bar tap scroll-top views, but only when a
     * launcher instance exists.
     */
    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Launcher launcher = Launcher.getLauncher();
        if (launcher != null)
            launcher.clearStatusBarTapScrollTopViews();
    }

    public GridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Launcher launcher = Launcher.getLauncher();
        if (launcher != null)
            launcher.clearStatusBarTapScrollTopViews();
    }

    public static boolean isReordering() {
        return reordering;
    }

    /**
     * True only for an Integer tag equal to the given index; a null or non-Integer tag gives
     * false.
     */
    private static boolean matchesPosition(View view, int position) {
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            return (((Integer) view.getTag()).intValue() == position);
        } else {
            return false;
        }
    }

    /**
     * Pin the child at the specified position until cancelReorder() is called
     *
     * @param i The position in the Adapter
     */
    public final void pinPosition(int i) {
        // Anchor and scroll position both start at the pinned index; reorderAt later moves only
        // scrollPosition.
        anchorPosition = i;
        scrollPosition = i;
        reordering = true;
    }

    private long lastTime;
    private Handler handler = new Handler();

    /**
     * Shift the children toward the Position where the pinned Child is being dragged
     *
     * @param x The x position of the child
     * @param y The y position of the child
     */
    public final void reorderAt(int x, int y) {
        if (!reordering)
            return;

        int feed = -1;
        int childCount = getChildCount();
        if (childCount == 0) {
            feed = -1;
        } else {
            // Assumes four cells per row, with rows spread evenly over the height. With 10
            // children there are (9/4)+1 = 3 rows, so on a 480 by 600 view each cell is 120 by
            // 200. A touch at (250, 450) then gives 2*4+2 = 10, which is past the last child and
            // becomes -1.
            int nrRows = (childCount - 1) / 4 + 1;
            int width = getWidth() / 4;
            int height = getHeight() / nrRows;
            feed = (y / height) * 4 + x / width;
            if (feed < 0 || feed >= childCount) {
                feed = -1;
            } else {
                feed += getFirstVisiblePosition();
            }
        }

        // TODO need to refine this, some case has problem between
        // getLastVisiblePosition(), getFirstVisiblePosition() and other
        // position
        if (feed == -1) {
            // A touch outside every child falls back to the last visible position.
            feed = getFirstVisiblePosition() + getChildCount() - 1;
        }

        if (feed == anchorPosition)
            return;
        boolean canTest = !animating;
        if (!canTest)
            return;

        // A new target only restarts the dwell timer; the shift happens on a later call, after the
        // same target has been held for at least 500 ms.
        if (candidatePosition != feed) {
            candidatePosition = feed;
            dwellTime = 0l;
            lastTime = System.currentTimeMillis();

            return;
        } else {
            // dwellTime is reset on a change of candidate, so only time held on the current target
            // counts toward the 500 ms.
            dwellTime += System.currentTimeMillis() - lastTime;
            if (dwellTime < 500l) {
                lastTime = System.currentTimeMillis();
                return;
            }
        }

        scrollPosition = feed;

        // start and stop are child indices, because getChildAt counts from the first visible
        // position.
        int start = anchorPosition - getFirstVisiblePosition();
        int stop = feed - getFirstVisiblePosition();

        TranslateAnimation animation;
        Animation.AnimationListener listener = animationListener;
        ReorderInterpolator interpolator = new ReorderInterpolator();

        // One animation is expected per position between anchor and target, and each child whose
        // tag is not its own index is skipped and lowers the count. For example, with anchor 5,
        // target 2 and first visible 0, children 2, 3 and 4 each slide onto the next child's
        // place.
        pendingCount = Math.abs(feed - anchorPosition);
        if (start > stop) {

            View view;
            View nextView;
            for (int i = stop; i < start; i++) {
                view = getChildAt(i);
                if (!matchesPosition(view, i)) {
                    pendingCount--;
                    continue;
                }

                nextView = getChildAt(i + 1);
                x = nextView.getLeft() - view.getLeft();
                y = nextView.getTop() - view.getTop();

                animation = new TranslateAnimation(0, x, 0, y);
                animation.setDuration(animDuration);
                // Fill-after keeps the child drawn at its shifted place after the animation ends.
                animation.setFillAfter(true);
                animation.setInterpolator(interpolator);
                animation.setAnimationListener(listener);
                view.startAnimation(animation);
                animations.put(i + "", animation);
            }
        } else {

            View view;
            View nextView;

            // A forward drag moves children start+1 through stop each onto its predecessor's
            // place.
            for (int i = start + 1; i <= stop; i++) {
                view = getChildAt(i);
                if (!matchesPosition(view, i)) {
                    pendingCount--;
                    continue;
                }

                nextView = getChildAt(i - 1);
                x = nextView.getLeft() - view.getLeft();
                y = nextView.getTop() - view.getTop();

                animation = new TranslateAnimation(0, x, 0, y);
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                animation.setInterpolator(interpolator);
                animation.setAnimationListener(listener);
                view.startAnimation(animation);
                animations.put(i + "", animation);
            }
        }

        animating = true;
    }

    private long dwellTime = 0l;

    private long candidatePosition = 99l;

    /**
     * Reapplies the translation stored under this position, or clears the view's animation when
     * none is stored. Does nothing when the map is empty or the view is null.
     */
    public final void restoreAnimation(View view, int position) {
        if (animations.size() == 0 || view == null)
            return;
        Animation ani = (Animation) animations.get(position + "");
        if (ani == null) {
            view.setAnimation(null);
        } else {
            view.setAnimation(ani);
        }
    }

    /**
     * Set the Reorder Listener for this GridListView
     */
    public final void setListener(ReorderListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves reorder mode at once; positions are reset to 99 and the adapter refreshed only when
     * no shift is animating.
     */
    public final void cancelReorder() {
        reordering = false;
        if (!animating) {
            anchorPosition = 99;
            scrollPosition = 99;
            getGridAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Null when the adapter is not a GridAdapter.
     */
    public final GridAdapter getGridAdapter() {
        return (getAdapter() instanceof GridAdapter) ? (GridAdapter) getAdapter() : null;
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    /**
     * A single listener, built with this view, is attached to every translation that reorderAt
     * starts.
     */
    private Animation.AnimationListener animationListener = new GridAnimationListener(this);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        System.currentTimeMillis();
        super.dispatchDraw(canvas);
    }
}
