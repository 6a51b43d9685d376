/*
 * Feeds a two-column grid of gallery thumbnails for the gallery detail fragment, reading its
 * entity list, select mode and shared image loader from the fragment. Construction first computes
 * column and thumbnail sizes, then creates the loader whose placeholder depends on those sizes, so
 * the two init calls must stay in that order. Each row reuses a cached view holder, shows or hides
 * the selection icon by the entity's checked flag, and asks the loader for the icon path when one
 * exists, else the full image path.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutParams;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGalleryDetailImageView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;

final class WallpaperGalleryAdapter extends BaseAdapter
{
    /**
     * Width of one grid cell in pixels, set in initLayout.
     */
    private int columnWidth;
    final WallpaperGalleryDetailFragment fragment;
    private AbsListView.LayoutParams layoutParams;
    private int thumbnailHeight;

    public WallpaperGalleryAdapter(WallpaperGalleryDetailFragment wallpapergallerydetailfragment)
    {
        super();
        fragment = wallpapergallerydetailfragment;
        initLayout();
        initImageLoader();
    }

    private void initImageLoader()
    {
        // The loader lives on the fragment, so it is built once and reused by later adapters of
        // the same fragment.
        if(fragment.imageFetcher == null)
        {
            fragment.imageFetcher = new ImageLoader(fragment.getActivity(), ImageLoader.getCacheFile(fragment.getActivity(), "wallpaper/thumbnail", true));
            fragment.imageFetcher.setMemoryCacheRatio(0.2F);
            fragment.imageFetcher.setPlaceholder(fragment.createPlaceholderBitmap(columnWidth, thumbnailHeight));
        }
    }

    private void initLayout()
    {
        int j = fragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_gallery_item_margin_horizontal);
        int k = fragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_gallery_item_horizontalSpacing);
        // Two columns share the screen width left after the margins and the spacing
        columnWidth = (((WindowManager)fragment.getActivity().getSystemService("window")).getDefaultDisplay().getWidth() - j * 2 - k) / 2;
        thumbnailHeight = fragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        fragment.layoutParams = WallpaperLayoutParams.create(fragment.getActivity());
        // The fragment's requested decode size comes from the layout params' sizes, width first
        // then height.
        fragment.requestWidth = fragment.layoutParams.getLayoutSizes()[0];
        fragment.requestHeight = fragment.layoutParams.getLayoutSizes()[1];
        // Every row gets this fixed cell size, e.g. a 1080-pixel screen with 24-pixel margins and
        // 12-pixel spacing gives (1080 - 48 - 12) / 2 = 510 pixels wide.
        layoutParams = new android.widget.AbsListView.LayoutParams(columnWidth, thumbnailHeight);
    }

    private void updateSelectionState(GalleryItemViewHolder galleryitemviewholder, WallpaperGalleryEntity wallpapergalleryentity)
    {
        if(fragment.selectMode)
        {
            int j;
            if(wallpapergalleryentity.checked)
                j = R.drawable.beautify_wallpaper_thumbnail_selected;
            else
                j = R.drawable.beautify_wallpaper_thumbnail_unselected;
            galleryitemviewholder.selectIcon.setImageResource(j);
            galleryitemviewholder.selectIcon.setVisibility(View.VISIBLE);
        } else
        {
            // Leaving select mode clears the checked flag of each entity as its row is bound, so
            // only rebound rows lose their selection.
            wallpapergalleryentity.checked = false;
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            galleryitemviewholder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getCount()
    {
        int i;
        if(fragment.entities == null)
            i = 0;
        else
            i = fragment.entities.size();
        return i;
    }

    public final WallpaperGalleryEntity getGalleryEntity(int i)
    {
        WallpaperGalleryEntity wallpapergalleryentity;
        // Only a null list is handled; an index out of range is left to the list's get.
        if(fragment.entities == null)
            wallpapergalleryentity = null;
        else
            wallpapergalleryentity = (WallpaperGalleryEntity)fragment.entities.get(i);
        return wallpapergalleryentity;
    }

    @Override
    public final Object getItem(int i)
    {
        return getGalleryEntity(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        GalleryItemViewHolder holder;
        // New row views are inflated once and get the holder as tag; recycled views reuse it.
        if(view == null)
        {
            view = View.inflate(fragment.getActivity(), R.layout.beautify_wallpaper_gallery_detail_item, null);
            view.setLayoutParams(layoutParams);
            holder = new GalleryItemViewHolder();
            holder.image = (WallpaperGalleryDetailImageView)view.findViewById(R.id.gallery_detail_image);
            holder.selectIcon = (ImageView)view.findViewById(R.id.galley_detail_select_icon);
            view.setTag(holder);
        } else
        {
            holder = (GalleryItemViewHolder)view.getTag();
        }
        WallpaperGalleryEntity wallpapergalleryentity = (WallpaperGalleryEntity)fragment.entities.get(i);
        holder.image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        updateSelectionState(holder, wallpapergalleryentity);
        // The thumbnail path found during loading is preferred; without one the full gallery image
        // is decoded.
        String s = wallpapergalleryentity.galleryIconPath;
        if(s == null)
            s = wallpapergalleryentity.galleryPath;
        fragment.imageFetcher.display(fragment.createFetchRequest(s), holder.image);
        return view;
    }

}
