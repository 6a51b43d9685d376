/*
 * Shows local photo folders as a grid of group covers, or an empty-state layout when there is no
 * data. showGroups turns a map of folder path to image list into GalleryImage summaries in items,
 * refreshes the adapter created in onFinishInflate, and stores the fragment as the click listener
 * for the import button and grid items. The remaining helpers build load options, placeholders and
 * header text for cells, and record a per-group selection.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.wallpaper.v2.WallpaperGalleryFragment;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.v2.model.GalleryImage;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.memory.ImageLoadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WallpaperGalleryView extends LinearLayout
{
	private int thumbHeight;
	private int thumbWidth;
	private GridView gridView;
	private View noContentLayout;
	ImageCacheManager imageCache;
	private View importButton;
	List items;
	private WallpaperGalleryAdapter adapter;
	private WallpaperLayoutParams layoutParams;
	GalleryGridListener itemListener = null;

	public WallpaperGalleryView(Context context) {
		super(context);
	}

	public WallpaperGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate() {
		this.layoutParams = WallpaperLayoutParams.fromContext(getContext());
		this.thumbWidth = this.layoutParams.getThumbSize()[0];
		this.thumbHeight = this.layoutParams.getThumbSize()[1];

		this.gridView = ((GridView)findViewById(R.id.launcher_wallpaper_gallery_grid));
		this.adapter = new WallpaperGalleryAdapter(this);
		this.gridView.setAdapter(this.adapter);

		this.importButton = findViewById(R.id.wallpaper_gallery_image_import);
	}

	public final void showGroups(LinkedHashMap map, WallpaperGalleryFragment listener) {
		// Only null leads to the empty view; an empty map takes the other branch and shows an
		// empty grid with the import button.
		if (map == null) {
			showEmptyView();
		}
		else
		{
			String[] keys;
			if (this.items == null)
				this.items = new ArrayList(map.size());
			else {
				this.items.clear();
			}

			// Keys come out in the LinkedHashMap's insertion order, which becomes the grid order.
			keys = new String[map.size()];
			map.keySet().toArray(keys);
			for (int i = 0; i < keys.length; i++) {
				GalleryImage image = new GalleryImage();
				// The name is the text after the last separator, so /sdcard/DCIM/Camera becomes
				// Camera.
				image.name = keys[i].substring(keys[i].lastIndexOf(File.separator) + 1, keys[i].length());
				image.path = keys[i];
				// Each list must hold at least one image; its first entry supplies the cover,
				// using coverPath when set and the image path otherwise.
				image.coverPath = (((GalleryImage)((List)map.get(keys[i])).get(0)).coverPath != null ? ((GalleryImage)((List)map.get(keys[i])).get(0)).coverPath : ((GalleryImage)((List)map.get(keys[i])).get(0)).path);
				image.count = ((List)map.get(keys[i])).size();
				this.items.add(image);
			}
			this.importButton.setVisibility(View.VISIBLE);
			this.importButton.setOnClickListener(listener);
			this.gridView.setVisibility(View.VISIBLE);
			if (this.noContentLayout != null)
				this.noContentLayout.setVisibility(View.GONE);
			this.adapter.notifyDataSetChanged();
			this.itemListener = listener;
		}
	}

	private void showEmptyView() {
		// The stub is inflated only on the first call; later calls just toggle visibility.
		if (this.noContentLayout == null) {
			((ViewStub)findViewById(R.id.no_wallpaper_content_view)).inflate();
			this.noContentLayout = findViewById(R.id.wallpaper_no_content_layout);
			TextView textView = (TextView)findViewById(R.id.no_local_wallpaper_text);
			if (textView != null)
				textView.setText(R.string.setting_wallpaper_gallery_no_photo);
		}
		this.gridView.setVisibility(View.GONE);
		this.noContentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null for a null or empty path; otherwise it asks for a thumbnail of the size read in
	 * onFinishInflate.
	 */
	final ImageLoadOptions buildLoadOptions(String path) {
		ImageLoadOptions options = null;
		if (!TextUtils.isEmpty(path)) {
			options = new ImageLoadOptions();
			options.width = this.thumbWidth;
			options.height = this.thumbHeight;
			options.config = Bitmap.Config.ARGB_8888;
			options.path = path;
			options.loadMode = 1;
		}
		return options;
	}

	private Bitmap createPlaceholder(int width, int height) {
		Bitmap loadingIcon = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.theme_detail_loading_icon);
		Bitmap placeHolder = null;
		// Returns null unless the icon is strictly smaller than the target in both directions.
		// Example: a 200x150 target with a 48x48 icon is filled opaque gray, and the icon is drawn
		// at 76, 51.
		if ((loadingIcon != null) && (width > loadingIcon.getWidth())
				&& (height > loadingIcon.getHeight())) {
			placeHolder = BitmapCache.getInstance().createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas placeHolerCanvas = new Canvas(placeHolder);
			placeHolerCanvas.drawARGB(255, 208, 208, 208);
			if (loadingIcon != null) {
				placeHolerCanvas.drawBitmap(loadingIcon, (width - loadingIcon.getWidth()) / 2,
						(height - loadingIcon.getHeight()) / 2, null);
				loadingIcon.recycle();
			}
		}

		return placeHolder;
	}

	final void setHeaderText(TextView name, TextView total, String titleText, int count) {
		// Nothing is written unless name is non-null, the title is non-empty and count is
		// positive.
		if ((name != null) && (!TextUtils.isEmpty(titleText)) && (count > 0)) {
			name.setText(titleText);
			total.setText(String.format(getContext().getString(
				R.string.setting_wallpaper_gallery_image_count), new Object[] { Integer.valueOf(count) }));
		}
	}

	public final void setItemSelection(int item, int status)
	{
		// status is the index into items and item is the value stored; an index outside the list
		// is ignored.
		if ((this.items != null) && (status < this.items.size()) && (status >= 0))
			((GalleryImage)this.items.get(status)).selection = item;
	}
}
