package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.widget.AbsListView;

import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards list scroll state to the registered image loaders: they are marked as scrolling
 * while the list flings, and their bitmap loaders are trimmed once scrolling stops.
 */
public class ScrollDispatcher implements AbsListView.OnScrollListener
{
	/**
	 * A zero-length array is used only as a lock object and is never locked in the code shown.
	 */
	private byte[] lock = new byte[0];
    private List<ImageLoader> listeners;
    private long lastScrollTime;
    
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // 2 is SCROLL_STATE_FLING. Loaders count as scrolling only while the list flings, not
        // during a touch scroll.
        if (scrollState == 2) {
            this.setScrolling(true);
        }
        else {
            this.setScrolling(false);
        }
        // 0 is SCROLL_STATE_IDLE. Trimming is throttled so it runs at most once per 100 ms of idle
        // transitions.
        if (scrollState == 0) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastScrollTime >= 100L) {
                this.notifyIdle(view.getContext());
                this.lastScrollTime = currentTimeMillis;
            }
        }
    }
    
    private void setScrolling(final boolean scrolling) {
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (final ImageLoader imageLoader : this.listeners) {
            // A fling pauses the loaders; they resume once it ends.
            imageLoader.setPaused(scrolling);
        }
    }
    
    private void notifyIdle(final Context context) {
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        // The loaders share one bitmap loader; it frees memory only when the device runs short.
        BitmapLoader.getInstance().trimMemoryIfNeeded(context);
    }
    
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }
    
    /**
     * Duplicates are ignored. The listener list is not synchronized.
     */
    public final void addListener(final ImageLoader imageLoader) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<ImageLoader>();
            this.listeners.add(imageLoader);
        }
        else if (!this.listeners.contains(imageLoader)) {
            this.listeners.add(imageLoader);
        }
    }
}
