/*
 * Builds on HorizontalScrollView. It watches the current ListAdapter and calls the subclass's
 * populate whenever the adapter is set or reports a change. Item views get tap and long-press
 * handlers through bindItemEvents. These forward to whichever item listeners are set when the
 * event fires, together with the adapter's id for that position.
 */
package com.tencent.qlauncher.edit.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * A scrolling container whose items come from a ListAdapter; a tap or long press on an item is
 * handed to the item listeners with its position and id.
 */
public abstract class TwoWayAdapterView extends HorizontalScrollView {
    protected ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * One observer is reused across adapters so it can be unregistered from the old adapter when a
     * new one is set. Both a change and an invalidation rebuild the views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public TwoWayAdapterView(Context context) {
        super(context);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering first stops a replaced adapter from triggering populate on this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds even when the new adapter is null or the same one, so the views always match
        // the adapter just set.
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** Rebuilds the item views from the adapter. */
    protected abstract void populate();

    /** Makes the item view at position report taps and long presses to the listeners. */
    protected final void bindItemEvents(final View view, final int position) {
        // The listener fields are read when the event fires, not at binding, so listeners set
        // after populate still receive events.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured at binding, so views need rebinding when
                    // positions shift. The id is looked up from the adapter at tap time.
                    itemClickListener.onItemClick(TwoWayAdapterView.this, v, position, adapter.getItemId(position));
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a long-click listener this returns false, leaving the press unconsumed
                // so the view's usual handling continues.
                return itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(TwoWayAdapterView.this, v, position, adapter.getItemId(position));
            }
        });
    }
}
