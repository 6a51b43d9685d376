/*
 * Shows one wallpaper as a tile made of a thumbnail and an optional title. The owner calls
 * setDisplayMode before bind, because bind copies the stored mode onto the thumbnail. bind then
 * sets the selection state, asks the ImageLoader to load the thumbnail and styles the title.
 * Clicks and long clicks go to the ItemClickListener with the item stored by the last bind, and
 * touches toggle the thumbnail highlight. Position and extra are values the owner sets and reads
 * back; this class does not use them itself.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutData;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperThumbnailItemView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoader;

public class WallpaperItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Item handed to the click listener; bind replaces it even when the new item is null.
	 */
	private WallpaperItem wallpaper;
	private TextView titleView;
	private WallpaperThumbnailItemView thumbnailView;
	private ItemClickListener clickListener;
    private int displayMode;
    private int position;
    private int extra;

	public WallpaperItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Inflates the tile layout into this view itself, so the title and thumbnail can be found
	 * directly; the whole tile receives click and long-click events.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.beautify_online_wallpaper_item, this);
		this.titleView = (TextView) findViewById(R.id.wallpaper_item_title);
		this.thumbnailView = (WallpaperThumbnailItemView) findViewById(R.id.wallpaper_item_thumbnail);
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
	}
	
	/**
	 * Heights of zero or below are ignored. The value is written into the existing layout params,
	 * so it applies when the tile is next measured.
	 */
	public final void setThumbnailHeight(int height) {
		if(height > 0) {
			this.thumbnailView.getLayoutParams().height = height;
		}
	}
	
	/**
	 * Returns null for a null item; otherwise builds a request keyed by the thumbnail URL, sized
	 * to the shared thumbnail dimensions and decoded as ARGB_8888, four bytes per pixel.
	 */
	private static BitmapInfo buildImageRequest(WallpaperItem wallpaperItem) {
		BitmapInfo requestInfo;
		if (wallpaperItem == null) {
            requestInfo = null;
        } else {
            requestInfo = new BitmapInfo();
            requestInfo.width = WallpaperLayoutData.getThumbnailWidth();
            requestInfo.height = WallpaperLayoutData.getThumbnailHeight();
            requestInfo.rotation = wallpaperItem.origin;
            requestInfo.name = wallpaperItem.thumbnailUrl;
            requestInfo.config = Bitmap.Config.ARGB_8888;
        }
		return requestInfo;
	}
	
	/**
	 * Value 1 pins the title to the left edge and 2 to the right; any other value adds no rule.
	 */
	private void setTitleAlignment(int alignment) {
		switch(alignment) {
		case 1:
			((LayoutParams)titleView.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
			break;
		case 2:
			((LayoutParams)titleView.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
			break;
		}
	}
	
	public final void bind(ImageLoader loader, WallpaperItem item, boolean hasSelectMask, boolean isSelected, int titleType) {
		if(wallpaper != item) {
			wallpaper = item;
		}
		// With a null item or loader nothing on screen changes, so the tile keeps its previous
		// thumbnail and title.
		if(item != null && loader != null && thumbnailView != null) {
			thumbnailView.setVisibility(View.VISIBLE);
			thumbnailView.setSelectionState(hasSelectMask, isSelected);
			thumbnailView.setDisplayMode(displayMode);
			thumbnailView.setGroup(item);
			loader.display(buildImageRequest(item), thumbnailView);
			Resources res = getResources();
			// titleType 1 shows the group name left-aligned in the title style, any other positive
			// value shows the group id right-aligned in the date style, and zero or below hides
			// the title.
			if (titleType > 0) {
                titleView.setVisibility(View.VISIBLE);
                if (titleType == 1) {
                    setTitleAlignment(1);
                    titleView.setTextColor(res.getColor(R.color.beautify_wallpaper_show_title_color));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.wallpaper_thumbnail_title_textSize));
                    titleView.setText(item.groupName);
                } else {
                    setTitleAlignment(2);
                    titleView.setTextColor(res.getColor(R.color.beautify_wallpaper_show_date_color));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.wallpaper_thumbnail_date_textSize));
                    titleView.setText(item.groupId);
                }
            } else {
                titleView.setVisibility(View.GONE);
                setTitleAlignment(0);
            }
		}
	}
	
	public final void setDisplayMode(int mode) {
        displayMode = mode;
    }
	
	@Override
	public void onClick(View v) {
		if(clickListener != null) {
			clickListener.onItemClick(v, wallpaper);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(clickListener != null) {
			clickListener.onItemLongClick(v, wallpaper);
		}
		// The long press is not consumed, so lifting the finger afterwards can still deliver
		// onClick as well.
		return false;
	}
	
	public final void setClickListener(ItemClickListener listener) {
		clickListener = listener;
	}
	
	public final int getPosition() {
        return position;
    }

    public final void setPosition(int pos) {
        position = pos;
    }
	public final void setExtra(int e) {
        extra = e;
    }

    public final int getExtra() {
        return extra;
    }
    
    public final WallpaperThumbnailItemView getThumbnailView() {
        return thumbnailView;
    }
    
    /**
     * Highlight is cleared on both UP and CANCEL
     * so it cannot stick. Delegating to super keeps click and long-click detection working.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The highlight appears as soon as the finger lands, before a click or long click is
            // decided.
            thumbnailView.setHighlighted(true);
            break;
        case MotionEvent.ACTION_UP:
            thumbnailView.setHighlighted(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            thumbnailView.setHighlighted(false);
            break;
        }
        return super.onTouchEvent(event);
    }

	
}
