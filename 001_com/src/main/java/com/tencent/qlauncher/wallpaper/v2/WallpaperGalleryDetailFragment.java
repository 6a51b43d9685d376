/*
 * Shows the images of one gallery in a grid where the user ticks images to pick them. Each
 * selection is tracked twice, in the GalleryImage.selected flag and in the selectedItems list, and
 * every toggle path updates both. The caller supplies the items with setGalleryItems, and they
 * must be set before onCreateView for the select-all button to appear; it also supplies the two
 * callbacks with setSelectionCallback and setCountCallback. When the view is destroyed,
 * onDestroyView reports the final selection and count to those callbacks. The grid adapter
 * receives this fragment, and the static helpers expose the private request and placeholder-bitmap
 * builders.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.wallpaper.v2.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.v2.data.GalleryImage;
import com.tencent.qlauncher.wallpaper.v2.view.WallpaperGalleryImageView;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.memory.ImageRequest;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class WallpaperGalleryDetailFragment extends BaseSettingFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private GalleryGridAdapter gridAdapter;

    /**
     * A raw list whose entries are cast to GalleryImage wherever they are read.
     */
    List galleryItems = null;
    /**
     * Created lazily by setGalleryItems, toggleSelectAll or onItemClick, and handed to the
     * callbacks in onDestroyView.
     */
    private List selectedItems = null;
    private boolean allSelected = false;
    private TextView selectAllButton;
    private GalleryItemClickListener selectionSaver;
    private ImagesLoadedListener countListener;
    /**
     * Not used here except to be passed unchanged to countListener.
     */
    private int displayCount;

    private WallpaperGalleryImageView galleryImageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.launcher_wallpaper_gallery_detail_view,
                container, false);

        TextView backBtn = (TextView)v.findViewById(R.id.wallpaper_gallery_detail_back_btn);
        backBtn.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            String text =  args.getString("key_gallery_name");
            // Names longer than 8 characters keep their first 7 and get "..." appended, so
            // "Landscapes2" becomes "Landsca..."; names of 8 or fewer characters are shown whole.
            if (text != null && text.length() > 8) {
                text = new StringBuilder(text.substring(0, 7)).append("...").toString();
            }

            backBtn.setText(text == null ? "" : text);
        }

        GridView gridView = (GridView)v.findViewById(R.id.wallpaper_gallery_detail_grid);
        gridAdapter = new GalleryGridAdapter(this);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(gridAdapter);
        // The select-all button is found and shown only when items were set before the view was
        // built.
        if (galleryItems != null && galleryItems.size() > 0) {
            selectAllButton = (TextView)v.findViewById(R.id.wallpaper_gallery_select_all);
            selectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setOnClickListener(this);

            // The label starts as cancel when every grid entry is already selected, matching the
            // toggle state kept in allSelected.
            if (selectedItems != null && selectedItems.size() == gridAdapter.getCount()) {
                allSelected = true;
                selectAllButton.setText(getString(android.R.string.cancel));
            } else {
                allSelected = false;
                selectAllButton.setText(getString(R.string.setting_wallpaper_gallery_select_all));
            }
        }
        // The view returned is the base class's contentView field, not v itself.
        initContentView(v);

        return contentView;
    }

    public final void setGalleryItems(List items) {
        this.galleryItems = items;
        // Merge the selected items
        if (galleryItems != null) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<GalleryImage>();
            }

            // Merge
            int count = galleryItems.size();
            for (int i = 0; i < count; ++i) {
                GalleryImage item = (GalleryImage)galleryItems.get(i);
                if (((GalleryImage)galleryItems.get(i)).selected) {
                    selectedItems.add(item);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button delegates to the activity's back handling; the select-all button flips
        // between selecting all and selecting none.
        switch (v.getId()) {
        case R.id.wallpaper_gallery_detail_back_btn: {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
            break;
        case R.id.wallpaper_gallery_select_all:
            toggleSelectAll(v);
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both reports happen when the view goes away, so the callbacks see only the final
        // selection.
        if (selectionSaver != null) {
            selectionSaver.onSelectionChanged(selectedItems, galleryImageView);
        }

        if (countListener != null) {
            // Reports 0 when no selection list was ever created.
            countListener.onCountChanged(selectedItems == null ? 0 : selectedItems.size(),
                    displayCount);
        }
    }

    private void toggleSelectAll(View v) {
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }

        // Select all sets every flag and appends only the items not already listed, so the list
        // holds no duplicates afterwards.
        if (!allSelected) {
            final int count = galleryItems.size();
            GalleryImage item = null;
            // select all
            for (int i = 0; i < count; ++i) {
                item = (GalleryImage)galleryItems.get(i);
                item.selected = true;

                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                }
            }

            allSelected = true;
            ((TextView)v).setText(getString(android.R.string.cancel));
        } else {
            // cancel all
            allSelected = false;

            // Cancel clears every flag and empties the list, keeping both records in step.
            final int count = galleryItems.size();
            GalleryImage item = null;
            for (int i = 0; i < count; ++i) {
                item = (GalleryImage)galleryItems.get(i);
                item.selected = false;
            }

            ((TextView)v).setText(getString(R.string.setting_wallpaper_gallery_select_all));
            if (selectedItems != null) {
                selectedItems.clear();
            }
        }

        // notify datachange
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * The reference height that the loading icon is drawn at; createLoadingBitmap scales the icon
     * relative to it.
     */
    private int getSubItemHeight() {
        return getResources()
                .getDimensionPixelSize(R.dimen.wallpaper_gallery_sub_item_height);
    }

    int imageWidth;
    int imageHeight;
    WallpaperLayoutParams layoutParams;
    ImageCacheManager imageFetcher;

    /**
     * Returns null for a null or empty URL; otherwise it sizes the request from imageWidth and
     * imageHeight, so those fields must be set before this is called.
     */
    private ImageRequest createRequest(String url) {
        ImageRequest request = null;
        if (!TextUtils.isEmpty(url)) {
            request = new ImageRequest();
            request.width = imageWidth;
            request.height = imageHeight;
            request.config = Bitmap.Config.ARGB_8888;
            request.url = url;
            request.type = 1;
        }

        return request;
    }

    /**
     * Static access to the private builder, for callers that hold only a fragment reference.
     */
    static ImageRequest createRequestFor(WallpaperGalleryDetailFragment fragment, String url) {
        return fragment.createRequest(url);
    }

    /**
     * Create the bitmap that shows loading, or null if width or height is not positive.
     */
    static Bitmap createLoadingBitmapFor(WallpaperGalleryDetailFragment fragment, int width, int height) {
        return fragment.createLoadingBitmap(width, height);
    }

    private Bitmap createLoadingBitmap(int width, int height) {
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            // A pooled RGB_565 bitmap is filled with opaque white as the placeholder background.
            bitmap = BitmapCache.getInstance().obtain(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(255, 255, 255, 255);
            Bitmap loadingPic = BitmapCache.getInstance().decodeResource(getResources(),
                    R.drawable.theme_detail_loading_icon);
            if (loadingPic != null) {
                int loadingHeight = getSubItemHeight();
                // The icon is scaled by the ratio of the requested height to the reference height;
                // for example, a height of 300 with a reference of 200 gives a scale of 1.5.
                if (loadingHeight != height) {
                    float scale = (float)(height) / (float)loadingHeight;
                    QRomLog.i("test", "getLoadingBitmap scale: " + scale);

                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    loadingPic = BitmapCache.getInstance().createBitmap(loadingPic, 0, 0,
                            loadingPic.getWidth(), loadingPic.getHeight(),
                            matrix, true);
                }

                // Centred with integer division, so an odd leftover pixel goes to the right or
                // bottom.
                canvas.drawBitmap(loadingPic, (width - loadingPic.getWidth()) / 2,
                        (height - loadingPic.getHeight()) / 2, null);

                // The icon bitmap is recycled once drawn, since its pixels are already on the
                // placeholder canvas.
                loadingPic.recycle();
            }
        }

        return bitmap;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }

        // Toggles the tapped item's flag and its list membership together, then swaps the cell's
        // tick icon to match.
        final GalleryImage item = gridAdapter.getGalleryImage(position);
        if (item.selected) {
            item.selected = false;
            selectedItems.remove(item);
        } else {
            item.selected = true;
            selectedItems.add(item);
        }

        // update view
        int resId = item.selected ? R.drawable.launcher_wallpaper_thumbnail_selected
                : R.drawable.launcher_wallpaper_thumbnail_unselected;
        ((ImageView)view.findViewById(R.id.galley_detail_select_icon)).setImageResource(resId);

        // Keeps the select-all label in step by comparing the number of selected items with the
        // number of grid entries.
        if (selectedItems.size() == gridAdapter.getCount()) {
            allSelected = true;
            selectAllButton.setText(getString(android.R.string.cancel));
        } else {
            allSelected = false;
            selectAllButton.setText(getString(R.string.setting_wallpaper_gallery_select_all));
        }

        view.invalidate();
    }

    /**
     * The sender is returned to the saver together with the selection in onDestroyView.
     */
    public final void setSelectionCallback(GalleryItemClickListener saver,
            WallpaperGalleryImageView sender) {
        this.selectionSaver = saver;
        this.galleryImageView = sender;
    }

    /**
     * Stores the listener and the display count that onDestroyView reports alongside the selected
     * count.
     */
    public final void setCountCallback(ImagesLoadedListener callback, int count) {
        this.countListener = callback;
        this.displayCount = count;
    }
}
