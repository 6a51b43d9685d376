/*
 * Supplies the gallery grid's rows from the owning view's galleryList and reports zero rows while
 * that list is null. Each row reuses its inflated layout through a GalleryItemHolder tag and is
 * rebound on every call with its icon path and click listener, its name and image count, and a
 * thumbnail from the view's shared ImageLoader. Item size is fixed once in the constructor from
 * the screen width. It must come before the cache setup, because the placeholder image is drawn at
 * that size.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;

final class WallpaperGalleryAdapter extends BaseAdapter {
    
    final WallpaperGalleryView view;
    private int itemWidth;
    private int itemHeight;
    
    public WallpaperGalleryAdapter(WallpaperGalleryView view) {
        super();
        this.view = view;
        
        computeItemSize();
        initThumbnailCache();
    }

    @Override
    public final int getCount() {
        return view.galleryList == null ? 0 : view.galleryList.size();
    }

    @Override
    public final Object getItem(int position) {
        return view.galleryList == null ? null : view.galleryList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        GalleryItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(view.getContext(), R.layout.beautify_wallpaper_gallery_item, null);

            holder = new GalleryItemHolder();
            holder.iconView = (WallpaperGalleryImageView) convertView.findViewById(R.id.wallpaper_galley_item_icon);
            holder.iconView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));

            holder.nameView = (TextView) convertView.findViewById(R.id.wallpaper_gallery_item_name);
            holder.countView = (TextView) convertView.findViewById(R.id.wallpaper_gallery_image_count);
            convertView.setTag(holder);
        } else {
            // A recycled row's holder comes from its tag; the bind calls below always run, so
            // content from the previous position is overwritten.
            holder = (GalleryItemHolder) convertView.getTag();
        }
        
        holder.iconView.setThumbScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iconView.bind(view.galleryList.get(position).galleryPath, view.clickListener, position);

        view.bindGalleryInfo(holder.nameView, holder.countView, view.galleryList.get(position).galleryName, view.galleryList.get(position).imageCount);

        final String galleryIconPath = view.galleryList.get(position).galleryIconPath;
        view.bitmapCache.display(view.buildLoadParams(galleryIconPath), holder.iconView.getThumbView());

        return convertView;
    }

    private void computeItemSize() {
        int margin = view.getResources().getDimensionPixelSize(R.dimen.wallpaper_gallery_item_margin_horizontal);
        int horizontalSpacing = view.getResources().getDimensionPixelSize(R.dimen.wallpaper_gallery_item_horizontalSpacing);
        // Two columns share the screen width minus both side margins and one gap: screen 1080,
        // margin 30 and spacing 20 give (1080 - 60 - 20) / 2 = 500.
        this.itemWidth = (((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - margin * 2 - horizontalSpacing) / 2;
        this.itemHeight = view.getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        
    }

    private void initThumbnailCache() {
        // The cache lives on the gallery view and is created only if absent, so later adapters for
        // the same view reuse it with the memory ratio and placeholder set by the first.
        if (view.bitmapCache == null) {
            view.bitmapCache = new ImageLoader(view.getContext(), ImageLoader.getCacheFile(
                    view.getContext(), "wallpaper/thumbnail", true));
            view.bitmapCache.setMemoryCacheRatio(0.2F);
            view.bitmapCache.setPlaceholder(view.createPlaceholder(this.itemWidth, this.itemHeight));
        }
    }
}
