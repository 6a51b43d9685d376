/*
 * Adapter for the fixed rows below the account, driven entirely by the TITLES table. The count is
 * the table's length, the item at a position is that string, and the row id is the position
 * itself. Rows reuse their views through a holder stored in each view's tag.
 */
package com.tencent.qlauncher.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * The rows under the account: desktop backup and restore (0) and the download manager (1), in the
 * order AccountCenter.onItemClick reads them.
 */
final class AccountItemAdapter extends BaseAdapter {
    /**
     * A new row needs its string id added here, at the position AccountCenter expects for it.
     */
    private static final int[] TITLES = {R.string.account_item_backup_restore, R.string.account_item_download_manager};
    private final Context context;

    AccountItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return TITLES.length;
    }

    @Override
    public final Object getItem(int position) {
        return context.getString(TITLES[position]);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountItemHolder holder;
        if (convertView == null) {
            // The row is inflated with the parent for layout params but not attached (false),
            // because the list attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.account_item, parent, false);
            holder = new AccountItemHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.account_item_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.account_item_icon);
            holder.checkView = (ImageView) convertView.findViewById(R.id.account_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (AccountItemHolder) convertView.getTag();
        }
        // Only the title changes from row to row; a recycled row keeps the icons it was inflated
        // with.
        holder.nameView.setText(TITLES[position]);
        return convertView;
    }
}
