/*
 * Feeds a BeautifyListView three kinds of rows: plain text rows for BeautifyCard items, theme rows
 * for ThemeGroup items and wallpaper rows for EvenWallpaperList items. Theme and wallpaper
 * entities are grouped by the list view's ItemGrouper before they are appended, under the list
 * view's lock. The constructor builds two image caches with placeholders and registers both with
 * the list's scroll dispatcher. Every row holder gets these caches and binds the item for its row
 * type in getView. Style, listener and size settings are copied from the list view only when a row
 * is first created.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.model.BeautifyCardBase;
import com.tencent.qlauncher.beautify.theme.model.ThemeGroup;
import com.tencent.qlauncher.beautify.theme.ui.ThemeRowItemView;
import com.tencent.qlauncher.beautify.theme.ui.components.RoundCornerBitmapCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.EvenWallpaperList;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperRowItemView;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class BeautifyListAdapter extends BaseAdapter {
    
    /**
     * Holds BeautifyCardBase objects in display order; positions given to the adapter index
     * straight into this list.
     */
    private List items;
    final BeautifyListView listView;
    private Context context;

    protected RoundCornerBitmapCache themeAdapter;
    protected ImageLoader wallpaperAdapter;

    public BeautifyListAdapter(BeautifyListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        items = new ArrayList();
        int themeWidth = BeautifyUtils.getThemeItemWidth();
        // The theme cache is sized by the theme item width and uses a "theme" cache directory; the
        // wallpaper loader below uses a "wallpaper" one.
        themeAdapter = new RoundCornerBitmapCache(context, ImageLoader.getCacheFile(context, "theme", true), themeWidth);
        themeAdapter.setMemoryCacheRatio(0.2F);
        // Registering with the scroll dispatcher lets each loader receive the list's scroll
        // events.
        listView.scrollListener.addListener(themeAdapter);
        themeAdapter.setPlaceholder(BeautifyUtils.createThemeBitmap(this.context));
        wallpaperAdapter = new ImageLoader(context, ImageLoader.getCacheFile(context, "wallpaper", true));
        wallpaperAdapter.setMemoryCacheRatio(0.2F);
        listView.scrollListener.addListener(wallpaperAdapter);
        wallpaperAdapter.setPlaceholder(BeautifyUtils.createWallpaperBitmap(context));
    }

    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }
    
    private BeautifyCardBase getItemAt(int position) {
        return (BeautifyCardBase) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * 返回类型总数，目前有三个: 普通列表, wallpaper, theme, 返回item类型数，用于区分convertview
     */
    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, so the ListView keeps one
        // recycle pool per kind of row.
        return 3;
    }
    
    /**
     * 0为普通列表item，1为theme, 2为wallpaper
     */
    @Override
    public final int getItemViewType(int position) {
        // Example: a ThemeGroup at position 4 returns 1 and is only ever given a recycled
        // ThemeRowItemView. An item that is neither a ThemeGroup nor an EvenWallpaperList, such as
        // a plain BeautifyCard, returns 0.
        BeautifyCardBase item = (BeautifyCardBase) items.get(position);
        if (item instanceof ThemeGroup) {
            return 1;
        }
        if (item instanceof EvenWallpaperList) {
            return 2;
        }
        return 0;
    }
    
    /**
     * convertView为空时按类型新建列表项：
     * 普通列表项、主题行或壁纸行，并设置监听器和显示参数，
     * 然后由holder绑定数据。
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        final int type = getItemViewType(position);
        // A new row and holder are made only when no view is recycled. A recycled view already
        // carries a holder of the right type, because convertView comes from the pool for that
        // view type.
        if (convertView == null) {
            View view = null;
            final BeautifyItemHolder holder = new BeautifyItemHolder(context, themeAdapter,
                    wallpaperAdapter);
            switch (type) {
                case 0:
                    // Settings are read from the list view at creation, so later changes to the
                    // item style or listener affect only rows created after the change.
                    view = new BeautifyLineView(context, listView.itemStyle);
                    ((BeautifyLineView) view).setListener(listView.itemListener);
                    holder.lineView = (BeautifyLineView) view;
                    break;
                case 1:
                    view = new ThemeRowItemView(context, listView.itemStyle);
                    ((ThemeRowItemView) view).setStyle(listView.themeStyle);
                    ((ThemeRowItemView) view).setListener(listView.itemListener);
                    holder.themeRow = (ThemeRowItemView) view;
                    break;
                case 2:
                    view = new WallpaperRowItemView(context);
                    ((WallpaperRowItemView) view).setClickListener(listView.itemListener);
                    ((WallpaperRowItemView) view).setItemPosition(listView.wallpaperHeight);
                    ((WallpaperRowItemView) view).setItemExtra(listView.wallpaperWidth);
                    holder.wallpaperRow = (WallpaperRowItemView) view;
                    break;
            }
            view.setTag(holder);
            convertView = view;
        }
        final BeautifyItemHolder holder = (BeautifyItemHolder) convertView.getTag();
        // Binding runs for new and recycled rows alike, so each row shows the item at its current
        // position.
        holder.bind(type, (BeautifyCardBase) items.get(position));
        return convertView;
    }
    
    /**
     * Appends one card as one row. The list shows it only after notifyDataSetChanged, which
     * refreshAll in BeautifyListView calls.
     */
    public final void addItem(BeautifyCard item) {
        this.items.add(item);
    }

    /**
     * 将theme数据分组处理，加入组集合
     */
    public final void addThemeItems(List entities) {
        // Null or empty input adds nothing.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List themeGroups;
        // Grouping and appending happen under the list view's lock, so two group adders on
        // different threads cannot interleave their groups.
        synchronized (listView.lock) {
        	themeGroups = listView.dataProcessor.groupThemes(entities);
        	items.addAll(themeGroups);
        }
    }

    /**
     * 将壁纸数据分组处理，加入组集合
     */
    public final void addWallpaperItems(List entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List wallpaperGroups;
        synchronized (listView.lock) {
        	wallpaperGroups = listView.dataProcessor.groupWallpapers(entities);
        	items.addAll(wallpaperGroups);
        }
    }
    
}
