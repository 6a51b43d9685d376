/*
 * Click listener bound to one list position that flips the checked flag of the adapter item at
 * that position; it changes only the item and updates no view.
 */
package com.tencent.qlauncher.home;

import android.view.View;

final class WhiteListToggleListener
    implements android.view.View.OnClickListener
{

    WhiteListToggleListener(MemoryWhiteListAdapter memorywhitelistadapter, int i)
    {
        adapter = memorywhitelistadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        WhiteListItem whitelistitem = adapter.getItemAt(position);
        boolean flag = whitelistitem.checked;
        whitelistitem.checked = !flag;
    }

    final MemoryWhiteListAdapter adapter;
    final int position;
}
