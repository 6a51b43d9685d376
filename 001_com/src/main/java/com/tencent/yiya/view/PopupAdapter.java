/*
 * Builds the music bar's track list from the owning YiyaMusicView's musicList, showing each
 * track's title and artist and highlighting the row at selectedIndex.
 */
package com.tencent.yiya.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.music.MusicInfo2;

/** The music bar's track list: one YiyaMusicItemView a track, the selected one marked. */
final class PopupAdapter extends BaseAdapter {
    private final YiyaMusicView view;

    PopupAdapter(YiyaMusicView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return view.musicList == null ? 0 : view.musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return view.musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YiyaMusicItemView item = (YiyaMusicItemView) convertView;
        if (item == null) {
            item = new YiyaMusicItemView(parent.getContext());
            // The minimum height is set only when the row is created; recycled rows keep it.
            item.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.yiya_music_list_item_height));
        }
        MusicInfo2 info = (MusicInfo2) getItem(position);
        item.setTexts(info.title, info.artist);
        // getView also stores the selected row in the owner's currentItem, so the owner has a
        // handle to that row only after the list has drawn it.
        if (position == view.selectedIndex) {
            item.select();
            view.currentItem = item;
        } else {
            // A reused row must be deselected explicitly, or a recycled selected row would stay
            // marked for another track.
            item.deselect();
        }
        return item;
    }
}
