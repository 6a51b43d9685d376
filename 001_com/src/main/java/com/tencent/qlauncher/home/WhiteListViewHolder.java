/*
 * Caches the checkbox, icon and title views of one white list row, along with a reference to its
 * adapter.
 */
package com.tencent.qlauncher.home;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class WhiteListViewHolder
{

    WhiteListViewHolder(MemoryWhiteListAdapter memorywhitelistadapter)
    {
        adapter = memorywhitelistadapter;
    }

    final MemoryWhiteListAdapter adapter;
    public CheckBox checkBox;
    public ImageView icon;
    public TextView title;
}
