/*
 * Backs the list with the caller's own List of FolderOptMsg, read directly on every call, so
 * changes show once the adapter is told they happened. Item ids are just positions. getView reuses
 * convertView only if it is already an OptGfItemView.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

import java.util.List;

/**
 * Adapter of a folder's gift list: one OptGfItemView per message; a tap on a row or its button
 * goes to the listener.
 */
final class OptRecommHolder extends BaseAdapter {
    private final Context context;
    private final List items;
    /**
     * Rows copy this listener when they are bound, so rows already bound keep the old listener
     * until they are bound again.
     */
    OptMsgListener msgListener;

    OptRecommHolder(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    final void setListener(OptMsgListener listener) {
        this.msgListener = listener;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OptGfItemView view = convertView instanceof OptGfItemView ? (OptGfItemView) convertView
                : OptGfItemView.create(this.context);
        FolderOptMsg msg = (FolderOptMsg) this.items.get(position);
        // Message, listener and a new click listener are set again on every call, so a recycled
        // row never keeps the previous message.
        view.setMsg(msg);
        view.setListener(this.msgListener);
        view.setOnClickListener(new OptMsgClickListener(this, msg));
        return view;
    }
}
