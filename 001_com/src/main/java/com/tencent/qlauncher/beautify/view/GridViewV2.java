/*
 * Wraps click and long-click registration: the caller's listeners are kept in package fields, and
 * one shared GridItemClickListener is registered with GridView in their place. That wrapper is
 * created only on first use.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 带表头行的格子：前 headerCount 行是表头，点击、长按报给监听器的位置不含表头格子
 */
public class GridViewV2 extends GridView {
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    private int headerCount;
    private GridItemClickListener itemClickListener;

    public GridViewV2(Context context) {
        super(context);
    }

    public GridViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getHeaderCount() {
        return headerCount;
    }

    public final void setHeaderCount(int count) {
        headerCount = count;
    }

    /**
     * Created lazily once and shared by click and long-click, so both paths go through the same
     * wrapper.
     */
    private GridItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new GridItemClickListener(this);
        }
        return itemClickListener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        // Passing null also clears the registration in GridView, instead of leaving the wrapper
        // attached with no listener behind it.
        super.setOnItemClickListener(listener == null ? null : getItemClickListener());
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        super.setOnItemLongClickListener(listener == null ? null : getItemClickListener());
    }
}
