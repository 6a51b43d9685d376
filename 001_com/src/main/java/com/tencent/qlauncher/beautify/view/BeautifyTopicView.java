/*
 * Circular pager for topic banners that moves on one page every five seconds and pauses while the
 * user touches it. A chain of delayed messages with the what value 3 drives it: scrollToPage moves
 * the pager and posts the next message, and handleMessage answers by moving one page on. A down
 * event cancels the pending message and an up or cancel posts a new one, so auto scroll resumes
 * five seconds after a touch ends. While a finger is down, the parent is told not to intercept, so
 * horizontal drags stay with the pager.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.widget.v2.ViewPager;

/**
 * Topic的ViewPager，可以定时滚动，也可以手动滑动
 */
public class BeautifyTopicView extends ViewPager implements Handler.Callback {

    private MessageHandler delayedMessenger;

    public BeautifyTopicView(Context context) {
        this(context, null);
    }

    public BeautifyTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeautifyTopicView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init() {
        enableCircular(true);
        // Messages are handled on the looper of the thread that builds the view.
        delayedMessenger = new MessageHandler(Looper.myLooper(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                blockParentIntercept();
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                blockParentIntercept();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                unblockParentIntercept();
                scheduleAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                blockParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                blockParentIntercept();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                unblockParentIntercept();
                scheduleAutoScroll();
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void blockParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void unblockParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 3 为定时滚动消息
        switch (msg.what) {
            case 3:
                // currentPage is the page shown now; adding one and letting scrollToPage wrap
                // gives the next page.
                scrollToPage(currentPage + 1);
                break;
        }
        return false;
    }

    /**
     * 滚动到第一页面，并开始定时滚动
     */
    public final void abortScroll() {
        scrollToPage(0);
    }

    /**
     * 改变1-n页面，超过最大值则回弹到首页，页面切换需要5秒延时
     * @param current
     */
    private void scrollToPage(int current) {
        final int count = getChildCount();
        // With one page or none, nothing scrolls and no next message is posted, which ends the
        // chain.
        if (count <= 1) {
            return;
        }
        int currentPro = current;
        // Example: with 4 pages, a request for page 4 from page 3 exceeds the last index 3, so the
        // pager goes back to page 0.
        if (currentPro > count - 1) {
            currentPro = 0;
        }
        setCurrentItem(currentPro, true);
        // Posting here keeps the chain going: each page change made here schedules the next one
        // 5000 ms later.
        delayedMessenger.sendDelayed(3, 5000L);
    }

    /**
     * 取消定时滚动
     */
    public final void stopAutoScroll() {
        delayedMessenger.cancel(3);
    }

    /**
     * 5秒后滚动到下一页
     */
    private void scheduleAutoScroll() {
        delayedMessenger.sendDelayed(3, 5000L);
    }

}
