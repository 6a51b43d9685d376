/*
 * Backs the restore screen's app list. Each row shows one RecoveryAppItemInfo's title, formatted
 * apk size, checkbox and icon, with the icon loaded through the given icon cache. Each entry's
 * selected field holds the selection state. Rows copy it into the checkbox, and tapping a row
 * toggles the checkbox, which reports to the listener set by setCheckedListener. The totals and
 * select-all helpers read and write that same field on the list, which is kept by reference rather
 * than copied.
 */
package com.tencent.qlauncher.backup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qlauncher.backup.restore.RestoreImages;
import com.tencent.qlauncher.engine.download.ThemeIconCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public final class RestoreAppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Raw list whose elements getView and the helpers cast to RecoveryAppItemInfo.
     */
    private List items;
    private ThemeIconCache imageLoader;
    private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private int imageSize;

    public RestoreAppListAdapter(Context context, List items, ThemeIconCache loader, int imageSize) {
        this.context = context;
        this.items = items;
        this.imageLoader = loader;
        this.inflater = LayoutInflater.from(context);
        this.imageSize = imageSize;
    }

    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null && items.size() != 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; onItemClick works from the row
        // view instead.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (items != null && items.size() != 0) {
            RecoveryAppItemInfo itemInfo = (RecoveryAppItemInfo)items.get(position);
            RestoreAppViewHolder holder;
            // A new row inflates the layout and caches its child views in a holder, while a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new RestoreAppViewHolder(this);
                convertView = this.inflater.inflate(R.layout.launcher_restore_selectapp_listitem, null);
                holder.iconView = (ImageView)convertView.findViewById(R.id.app_icon);
                holder.titleView = (TextView)convertView.findViewById(R.id.app_title);
                holder.sizeView = (TextView)convertView.findViewById(R.id.app_size);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.app_check);
            } else {
                holder = (RestoreAppViewHolder)convertView.getTag();
            }
            convertView.setTag(holder);
            holder.titleView.setText(itemInfo.title);
            holder.sizeView.setText(FileUtils2.formatFileSize(this.context, itemInfo.apkSize));
            // Tagging the checkbox with its entry lets the shared checked listener tell which app
            // changed.
            holder.checkBox.setTag(itemInfo);
            // Detaching the listener before setChecked keeps a recycled row's state restore from
            // firing as if the user had toggled it.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(itemInfo.selected);
            holder.checkBox.setOnCheckedChangeListener(this.checkedListener);
            bindIcon(itemInfo, holder);
            return convertView;
        }
        // Reached only for an empty list, where getCount already reports 0.
        return null;
    }

    private void bindIcon(RecoveryAppItemInfo itemInfo, RestoreAppViewHolder holder) {
        if (holder != null && holder.iconView != null) {
            this.imageLoader.display(RestoreImages.buildImageRequest(this.context, imageSize, itemInfo), holder.iconView);
        }
    }

    /**
     * Returns {selected count, summed apkSize} for the selected entries; for example, two selected
     * entries of 3000 and 5000 give {2, 8000}. Both are 0 for a null or empty list.
     */
    public final long[] getSelectedTotals() {
        long[] ret = new long[2];
        if (this.items != null && this.items.size() != 0) {
            for (RecoveryAppItemInfo itemInfo : (List<RecoveryAppItemInfo>)this.items) {
                if (itemInfo.selected) {
                    ret[0] += 1;
                    ret[1] += itemInfo.apkSize;
                }
            }
        }
        return ret;
    }

    public final List getSelectedItems() {
        List result = new ArrayList();
        if (this.items != null && this.items.size() != 0) {
            for (RecoveryAppItemInfo itemInfo : (List<RecoveryAppItemInfo>)this.items) {
                if (itemInfo.selected) {
                    result.add(itemInfo);
                }
            }
        }
        return result;
    }

    /**
     * Changes the model, then refreshes so the visible checkboxes redraw from the new values.
     * Because getView detaches the listener while rebinding, this does not notify the checked
     * listener.
     */
    public final void selectAll(boolean selected) {
        if (this.items != null && this.items.size() != 0) {
            for (RecoveryAppItemInfo itemInfo : (List<RecoveryAppItemInfo>)this.items) {
                itemInfo.selected = selected;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true for a null or empty list, since no entry is unselected.
     */
    public final boolean isAllSelected() {
        if (this.items != null) {
            for (RecoveryAppItemInfo itemInfo : (List<RecoveryAppItemInfo>)this.items) {
                if (!itemInfo.selected) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Relies on the holder that getView stored as the row's tag. Toggling the checkbox fires
        // the checked listener just like a direct tap.
        CheckBox checkBox = ((RestoreAppViewHolder)view.getTag()).checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }
}
