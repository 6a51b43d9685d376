/*
 * A pager that auto-advances one page backwards every three seconds, using a Handler bound to the
 * creating thread's looper. Each scroll posts message 0, and handleMessage answers it by scrolling
 * to the previous page, which posts the next one. A touch-down removes pending messages and a
 * release re-posts, so dragging pauses the cycle. Below page 0 it wraps to the last page when
 * looping is on; otherwise it calls the listener's dismiss and stops. Layout places children side
 * by side, and setCurrentPage converts a page index into a scroll offset.
 */
package com.tencent.qlauncher.preference.classify.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.widget.v2.ViewPager;

/**
 * 分类结果展示滚动器
 *
 */
public class ClassifyResultViewPager extends ViewPager implements Handler.Callback {
    private ClassifyResultCallback listener = null;
    private Handler handler;

    public ClassifyResultViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoopEnabled(true); // 开启循环
        // The constructing thread must have a Looper. In a view this is the UI thread, so messages
        // run there.
        handler = new Handler(Looper.myLooper(), this);
    }

    public final void setListener(ClassifyResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Clearing the queued step on press stops the page changing under the user's finger.
            stopAutoScroll();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            startAutoScroll();
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Keeps the parent from taking over the drag, so horizontal moves stay with the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            getParent().requestDisallowInterceptTouchEvent(false);
            startAutoScroll();
            break;
        case MotionEvent.ACTION_MOVE:
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        }

        // With zero or one child there is nothing to page. The event is consumed without passing
        // it to ViewPager.
        return getChildCount() > 1 ? super.onTouchEvent(event) : true;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // Steps backwards. From page 0 this passes -1, which scrollToPosition turns into a
            // wrap or a dismiss.
            scrollToPosition(currentPage - 1);
            break;
        }
        // Returning false tells Handler the message is not fully handled. It has no effect here
        // beyond that, since Handler has no default action for what 0.
        return false;
    }

    /**
     * 滚动到末页
     */
    public final void scrollToLast() {
        // For 4 children this targets page 3, and also starts the 3-second timer for the next
        // backward step.
        scrollToPosition(getChildCount() - 1);
    }

    /**
     * 滚动到指定页
     *
     * @param position 页数
     */
    private void scrollToPosition(int position) {
        int count = getChildCount();

        if (position < 0) {
            // 如果启用了循环
            if (isLoopEnabled()) {
                position = count - 1; // 滚动到最后一页
            } else {
                if (listener != null) {
                    listener.dismiss(); // 关闭对话框
                }
                // No message is posted on this path, so auto-scroll ends with the dismiss.
                return;
            }
        }

        setCurrentPage(position, true);
        // The next step is scheduled only after a successful scroll, which keeps exactly one step
        // chain alive from this path.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 停止自动滚动
     */
    private void stopAutoScroll() {
        handler.removeMessages(0);
    }

    /**
     * 自动滚动
     */
    private void startAutoScroll() {
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The usable width excludes left and right padding. Each child is laid out at this width.
        final int width = r - l - getPaddingLeft() - getPaddingRight();
        final int height = b - t - getPaddingBottom();
        int childWidth = width;

        int count = getChildCount();

        // The gap between children equals the sum of the horizontal padding. For a 500 px view
        // with padding 10 and 10, children are 480 px wide, placed at 10–490, 510–990 and so on.
        int currentPadding = getPaddingLeft() + getPaddingRight();
        int offset = getPaddingTop();

        int left = getPaddingLeft();
        int right = left + childWidth;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The height value is used as the bottom coordinate, so children span from paddingTop
            // down to the view height minus bottom padding.
            view.layout(left, offset, right, height);
            left += childWidth + currentPadding;
            right = left + childWidth;
        }

        // Every layout pass resets the scroll toward the last child. With the example above and 2
        // children, scrollX = 1 × 500 + 20 = 520.
        int scrollX = (count - 1) * (childWidth + currentPadding) + currentPadding;
        scrollTo(scrollX, 0);
    }

    @Override
    public final void setCurrentPage(int page, boolean smoothScroll) {
        // Stops any running scroll so its end position does not fight the new target.
        if (isScrolling()) {
            abortScrolling();
        }

        if (currentPage != page && pageChangeListener != null) {
            // Fired before currentPage changes, so the listener receives the old and new page.
            pageChangeListener.onPageSelected(this, currentPage, page);
        }
        currentPage = page;

        int count = getChildCount();
        int width = getWidth();
        int current = getScrollX();

        int offset = 0;
        if (page == 0) {
            offset = -current;
        } else if (page == count - 1) {
            if (current <= 0) {
                current = current + (count - 1) * width + width;
            }
            offset = (count - 1) * width - current;
        } else {
            // Page p is assumed to start at p × width. For page 1 of width 400 at scrollX 0 the
            // offset is 400.
            offset = page * width - current;
        }

        if (offset != 0) {
            if (smoothScroll) {
                // The scroller starts from `current`, which differs from the real scrollX in the
                // wrap case above.
                scroller.startScroll(current, 0, offset, 0, computeScrollDuration(offset, 0.0f));
            } else {
                scrollBy(offset, 0);
            }
            invalidate();
        }
    }
}
