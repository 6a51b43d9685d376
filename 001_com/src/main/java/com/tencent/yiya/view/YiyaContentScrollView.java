/*
 * Scroll container for the conversation list that adds three behaviors to ScrollView. A touch-down
 * hides the soft keyboard. Interception of child touches can be switched off with
 * disableIntercept, until the next ACTION_UP or enableIntercept. Scroll changes are reported to
 * two optional listeners.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

/**
 * 会话列表的滚动容器
 */
public class YiyaContentScrollView extends ScrollView implements ScrollListener {
    
    public YiyaContentScrollView(Context context) {
        super(context);
        init(context);
    }

    public YiyaContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public YiyaContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(this.getResources().getDimensionPixelSize(R.dimen.yiya_scroll_fading_length));
    }
    
    /**
     * When true, onInterceptTouchEvent returns false so touches go to the child views instead of
     * scrolling the list. It is reset on every ACTION_UP.
     */
    private boolean isLied = false;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onTouchEvent = false;
        switch (ev.getActionMasked()) {
        // ACTION_UP is handled before the check below, so the lifting event itself is already
        // passed to super.
        case MotionEvent.ACTION_UP:
            isLied = false;
            break;
        }
        QRomLog.d("YiyaContentScrollView", "onInterceptTouchEvent Event ActionMasked =" + ev.getActionMasked());
        if (!isLied) {
            try {
                // Exceptions thrown by the ScrollView implementation are swallowed and count as no
                // interception.
                onTouchEvent = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {

            }
        }
        return onTouchEvent;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        QRomLog.d("YiyaContentScrollView", "onTouchEvent Event ActionMasked =" + ev.getActionMasked());
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            // Any finger down on the list dismisses the keyboard, and the event is still handled
            // by ScrollView below.
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
            break;
        }
        return super.onTouchEvent(ev);
    }
    
    /**
     * 显示支持观测滑动事件
     */
    private ScrollCallback scrollListener = null;
    
    private PostUpdateRunnable secondaryScrollListener = null;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 向上小幅滚动时通知滚动事件观测者
        if ((t - oldt) > -5 && (t - oldt) < 0 && scrollListener != null) {
            scrollListener.onScroll();
        }
        // The secondary listener hears about every scroll change, in either direction and of any
        // size.
        if (secondaryScrollListener != null) {
            secondaryScrollListener.onContentScrolled();
        }
    }
    
    @Override
    public final void disableIntercept() {
        isLied = true;
    }
    @Override
    public final void enableIntercept() {
        isLied = false;
    }
    
    public final void setScrollListener(ScrollCallback listener) {
        this.scrollListener = listener;
    }
    
    public final void setSecondaryScrollListener(PostUpdateRunnable runnable) {
        this.secondaryScrollListener = runnable;
    }
}
