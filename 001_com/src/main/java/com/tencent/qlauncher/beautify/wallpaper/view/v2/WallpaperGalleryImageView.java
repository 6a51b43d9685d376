/*
 * List item for one wallpaper album. On touch down it shows a pressed foreground, and on release
 * or cancel it clears it. On release it also passes the bound album path, itself and its position
 * to the listener given to bind. The listener is held through a WeakReference. bind must be called
 * before the first ACTION_UP, because onTouchEvent reads listenerRef without checking it for null.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.CacheableImageView;

import java.lang.ref.WeakReference;

/**
 * 壁纸册列表项控件，按下时显示前景高亮，抬起时回调加载对应壁纸册
 */
public class WallpaperGalleryImageView extends FrameLayout {
	/**
	 * Stays -1 until bind supplies the item's position.
	 */
	private int position = -1;
	
	// 缩略图，选中标识，路径信息
	private CacheableImageView thumbView;
	private TextView selectIcon;
	private String galleryPath;
	
	// 列表项点击事件监听
	private WeakReference listenerRef;
	
	public WallpaperGalleryImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WallpaperGalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperGalleryImageView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The children are looked up once inflation has finished; either stays null if the layout
		// lacks its id.
		thumbView = (CacheableImageView) findViewById(R.id.wallpaper_galley_thumb);
		selectIcon = (TextView) findViewById(R.id.wallpaper_galley_select_icon);
	}
	
	public final CacheableImageView getThumbView() {
		return thumbView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps this view as the target of the whole gesture, so UP
		// and CANCEL arrive after DOWN.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setForeground(getResources().getDrawable(R.drawable.beautify_wallpaper_gallery_item_pressed_foreground));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			setForeground(null);
			invalidate();
			// If the listener has been collected, releasing the touch only clears the highlight.
			if(null != listenerRef.get()) {
				((WallpaperImageLoadListener) listenerRef.get()).loadImage(galleryPath, this, position);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setForeground(null);
			invalidate();
			break;
		}
		
	    return true;
    }
	
	/**
	 * 绑定壁纸册封面图路径与控件
	 */
	public final void bind(String galleryPath, WallpaperImageLoadListener listener, int position) {
		this.galleryPath = galleryPath;
		this.listenerRef = new WeakReference(listener);
		this.position = position;
	}
	
	/**
	 * 缩略图显示模式
	 * 
	 * @param scaleType 缩略图显示模式
	 */
	public final void setThumbScaleType(ImageView.ScaleType scaleType) {
		// Does nothing until onFinishInflate has found the thumbnail.
		if(thumbView != null) {
			thumbView.setScaleType(scaleType);
		}
	}
}
