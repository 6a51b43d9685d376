/*
 * Adapts a list of tip strings to list rows, inflating one text row per item and reusing recycled
 * rows through a ViewHolder kept in the view's tag. A null list counts as empty for count, item
 * and id.
 */
package com.tencent.wehome.component.opt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.List;

final class TipContentAdapter extends BaseAdapter {

    private Context context;

    private List<String> items;

    public TipContentAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items == null ? null : items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        Object item = getItem(pos);
        // The id is the string's hash, so identical tips share an id; a missing item gives 0.
        return item == null ? 0 : item.hashCode();
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Recycled rows already carry their ViewHolder in the tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {

            // 初始化View
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.recomm_app_dialog_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Reads items directly, relying on the list view asking only for positions below getCount.
        holder.textView.setText(items.get(pos));

        return convertView;
    }
}
