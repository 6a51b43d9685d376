/*
 * Supplies the edit toolbar grid with one EditToolItemView for each entry in the owner's
 * displayItems list. Each cell is sized itemWidth by toolbarHeight and has the owner's iconColor
 * and its item applied on every bind. Views are reused through an EditToolViewHolder kept in the
 * view tag.
 */
package com.tencent.qlauncher.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.edit.gridview.TwoWayAbsListView;

final class EditToolAdapter extends BaseAdapter {

    final WorkSpaceEdit owner;
    /**
     * Only mode 0 produces views and a nonzero count.
     */
    private int mode = 0;
    protected TwoWayAbsListView.LayoutParams itemLayoutParams;

    EditToolAdapter(WorkSpaceEdit edit, Context context, int mode) {
        super();
        this.owner = edit;
        // One shared params object gives every cell the same size.
        this.itemLayoutParams = new TwoWayAbsListView.LayoutParams(edit.itemWidth, edit.toolbarHeight);
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int id, View view, ViewGroup viewGroup) {
        EditToolViewHolder holder;
        // A new view gets its holder as the tag; a recycled view reads the holder back from the
        // tag.
        if(view == null) {
            LayoutInflater.from(this.owner.getContext());
            holder = new EditToolViewHolder(this.owner);
            if(this.mode == 0) {
                view = new EditToolItemView(this.owner.getContext());
                holder.itemView = view;
            }

            if(view != null) {
                view.setLayoutParams(this.itemLayoutParams);
                view.setTag(holder);
            }
        } else {
            holder = (EditToolViewHolder)view.getTag();
        }

        // Positions outside 0 to size-1 leave the view unbound instead of throwing.
        if(holder != null && this.mode == 0 && id >= 0 && id < this.owner.displayItems.size()) {
            EditToolItem item = (EditToolItem)this.owner.displayItems.get(id);
            ((EditToolItemView)holder.itemView).setTextColor(this.owner.iconColor);
            ((EditToolItemView)holder.itemView).setItem(item);
        }

        return view;
    }

    @Override
    public final Object getItem(int id) {
        // Returns the boxed position, not the EditToolItem; callers look the item up in
        // displayItems themselves.
        return Integer.valueOf(id);
    }

    @Override
    public final int getCount() {
        return this.mode == 0?this.owner.displayItems.size():0;
    }
}
