/*
 * Lists local photo albums in a grid. setGalleryData turns a map of album paths to wallpaper lists
 * into one entry per album, holding its name, cover path and image count. It moves Screenshots and
 * Camera albums to the front and refreshes the adapter. A null map instead swaps the grid for an
 * empty-content view that is inflated on first use. The adapter is created with this view, and the
 * package-visible fields and helpers give the cells their load parameters, placeholder bitmap and
 * labels.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutParams;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGalleryFragment;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 壁纸册中的相册列表，继承自LinearLayout，
 * 以网格显示相册封面图、名称与图片数量。
 **/
public class WallpaperGalleryView extends LinearLayout {
	private GridView gridView;
	private WallpaperGalleryAdapter adapter;
	private WallpaperLayoutParams params;
	private int thumbWidth, thumbHeight;
	List<WallpaperGalleryEntity> galleryList;
	WallpaperImageLoadListener clickListener = null;
	ImageLoader bitmapCache;

	public WallpaperGalleryView(Context context) {
		super(context);
	}

	public WallpaperGalleryView(Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
	}

	public WallpaperGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first two layout sizes give the thumbnail width and height, which buildLoadParams
		// uses as the decode size.
		params = WallpaperLayoutParams.create(getContext());
		thumbWidth = params.getLayoutSizes()[0];
		thumbHeight = params.getLayoutSizes()[1];
		gridView = (GridView) findViewById(R.id.launcher_wallpaper_gallery_grid);
		adapter = new WallpaperGalleryAdapter(this);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Gestures with more than one pointer are taken by this view, so the grid does not get
			// them. An exception from the default interception is caught and the event is left to
			// the children.
			if(ev.getPointerCount() > 1) {
				return true;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 绑定本地相册信息，无数据时显示空内容提示
	 * 
	 * @param data 以相册路径为键、该相册内壁纸列表为值的本地壁纸信息
	 */
	public final void setGalleryData(LinkedHashMap data, WallpaperGalleryFragment listener) {
		if(null == data) {
			showNoContent();
			
			return;
		}

		// An existing list is cleared rather than reallocated. An empty map gives an empty grid,
		// not the no-content view.
		if(galleryList == null) {
			galleryList = new ArrayList(data.size());
		} else {
			galleryList.clear();
		}
		
		// 遍历相册路径，将其转换为ArrayList<WallpaperGalleryEntity>
    	String[] indexList = new String[data.size()];
		data.keySet().toArray(indexList);
		// Each value must be a non-empty list, since get(0) is called on it. The name is the text
		// after the last separator, so /sdcard/DCIM/Camera gives Camera. The cover is the first
		// entry's galleryIconPath, or its galleryPath when that is null, and the count is the list
		// size.
		for(int i = 0; i < indexList.length; ++i) {
			WallpaperGalleryEntity galleryInfo = new WallpaperGalleryEntity();
			galleryInfo.galleryName = indexList[i].substring(indexList[i].lastIndexOf(File.separator) + 1,
					indexList[i].length());
			galleryInfo.galleryPath = indexList[i];
			String iconPath = ((WallpaperGalleryEntity)((List) data.get(indexList[i])).get(0)).galleryIconPath;
			galleryInfo.galleryIconPath = iconPath != null ? iconPath : 
					((WallpaperGalleryEntity)((List) data.get(indexList[i])).get(0)).galleryPath;
			galleryInfo.imageCount = ((List) data.get(indexList[i])).size();
			galleryList.add(galleryInfo);
		}
		
		// sortGalleries returns a new list, so galleryList is replaced, not reordered in place.
		if(galleryList != null && !galleryList.isEmpty()) {
			galleryList = sortGalleries(galleryList);
		}
		
		gridView.setVisibility(VISIBLE);
		// Hides the empty view if an earlier null call showed it.
		if(noContentView != null) {
			noContentView.setVisibility(GONE);
		}
		adapter.notifyDataSetChanged();
		clickListener = listener;
    }
	
	private void showNoContent() {
		// The stub is inflated only once; later calls just switch visibility between the grid and
		// the cached empty view.
		if(noContentView == null) {
			ViewStub noContentViewStub = (ViewStub) findViewById(R.id.no_wallpaper_content_view);
			noContentViewStub.inflate();
			noContentView = findViewById(R.id.wallpaper_no_content_layout);
			TextView noContentTextView = (TextView) findViewById(R.id.no_local_wallpaper_text);
			if(noContentTextView != null) {
				noContentTextView.setText(R.string.setting_wallpaper_gallery_no_photo);
			}
		}
		
		gridView.setVisibility(GONE);
		noContentView.setVisibility(VISIBLE);
	}

	private View noContentView;
    
	/**
	 * Returns null for a null or empty path; otherwise it builds a decode request at thumbnail
	 * size in ARGB_8888.
	 */
	final BitmapInfo buildLoadParams(String imagePath) {
    	BitmapInfo params = null;
    	if(!TextUtils.isEmpty(imagePath)) {
    		params = new BitmapInfo();
    		params.width = thumbWidth;
    		params.height = thumbHeight;
    		params.config = Bitmap.Config.ARGB_8888;
    		params.name = imagePath;
    		params.rotation = 1;
    	}
    	
    	return params;
    }
	
	/**
	 * 生成居中带加载图标的占位图
	 */
    final Bitmap createPlaceholder(int width, int height) {
        // Builds a grey (208, 208, 208) RGB_565 bitmap with the loading icon centred, for example
        // at (120, 70) for a 300x200 placeholder and a 60x60 icon. The result is null when the
        // icon does not decode or is not smaller than the size in both dimensions.
        Bitmap bitmap = null, res = BitmapLoader.getInstance().decodeResource(
                getResources(), R.drawable.beautify_theme_detail_loading_icon);
		if (res != null && width > res.getWidth() && height > res.getHeight()) {
			bitmap = BitmapLoader.getInstance().createBlankBitmap(width,
			        height, Bitmap.Config.RGB_565);

			Canvas c = new Canvas(bitmap);
			c.drawARGB(0xff, 208, 208, 208);
			if (res != null) {
				c.drawBitmap(res, (width - res.getWidth()) / 2,
				        (height - res.getHeight()) / 2, null);
				res.recycle();
			}
		}
    
    	return bitmap;
    }	
	
    final void bindGalleryInfo(TextView galleryName, TextView imageCount, String galleryNameText, int imageCountNum) {
    	// Labels are set only when the name view exists, the name is non-empty and the count is
    	// positive; otherwise they keep their old text.
    	if(null != galleryName && !TextUtils.isEmpty(galleryNameText) && imageCountNum > 0) {
    		galleryName.setText(galleryNameText);
    		imageCount.setText(String.format(getContext().getString(R.string.setting_wallpaper_gallery_image_count), imageCountNum));
    	}
	}
    
    /**
	 * 对总的文件夹进行排序,screenshots和camera的文件夹在最前面
	 */
	private static List sortGalleries(List unsorted) {
		// Other albums keep their order. Each Screenshots or Camera match, ignoring case, is
		// inserted at index 0, so the last match ends up first: [A, Camera, B, Screenshots]
		// becomes [Screenshots, Camera, A, B].
		ArrayList sorted = new ArrayList();

		for (WallpaperGalleryEntity info : (List<WallpaperGalleryEntity>) unsorted) {
			//尽量把屏幕截图和照相机目录放在前面
			
	    	if("Screenshots".equalsIgnoreCase(info.galleryName) || "Camera".equalsIgnoreCase(info.galleryName)) {
				sorted.add(0, info);
			} else {
				sorted.add(info);
			}
		}
		
		return sorted;
	}
}
