/*
 * Lays out four wallpaper tiles in two columns: even indices go in the left column and odd indices
 * in the right, so tiles 0 and 1 form the top row. The width is split evenly around one spacing
 * gap, and the height is the stacked height of the left column. Display mode and selection
 * settings are only stored by their setters and reach the tiles during bindItems. bindItems fills
 * the tiles from a list and hides the rest, and setClickListener reaches only visible tiles, so it
 * belongs after bindItems.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperLayoutHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

public class WallpaperRowItemView extends ViewGroup {

	private int layoutMode;
	private int thumbHeight;
	private int thumbHeightMax;
	private int thumbHeightMin;
	private int spacing;
	private int verticalSpacing;
	private int displayMode;
	private boolean selectionEnabled;
	private int selectedPosition;
	private int selectionMask;
    
	public WallpaperRowItemView(Context context) {
		this(context, null);
	}
	
	public WallpaperRowItemView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}
	
	public WallpaperRowItemView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRow(context);
	}
	
	/**
	 * Mode 1 gives tiles 0 and 3 the minimum height and tiles 1 and 2 the maximum, so the columns
	 * are staggered yet each totals min plus max; any other mode gives every tile the standard
	 * height.
	 */
	public final void setLayoutMode(int mode) {
		layoutMode = mode;
		int cellCount, index;
		WallpaperItemView itemView;
		cellCount = this.getChildCount();
		for(index = 0 ; index < cellCount; index++) {
			itemView = (WallpaperItemView) this.getChildAt(index);
			if(layoutMode == 1) {
				if(index!=0 && index!= cellCount - 1) {
					itemView.setThumbnailHeight(thumbHeightMax);
				} else {
					itemView.setThumbnailHeight(thumbHeightMin);
				}
			} else {
				itemView.setThumbnailHeight(thumbHeight);
			}
		}
	}
	
	private void initRow(Context context) {
		Resources resources = getResources();
		spacing = resources.getDimensionPixelOffset(R.dimen.wallpaper_image_thumbnail_spacing);
		// keep the spacing even so it splits evenly between the two columns
		if ((spacing % 2) != 0) {
            spacing = spacing + 1;
        }
		verticalSpacing = spacing;
		thumbHeight = resources.getDimensionPixelOffset(R.dimen.wallpaper_image_thumbnail_height);
		thumbHeightMax = resources.getDimensionPixelOffset(R.dimen.wallpaper_image_thumbnail_height_max);
        thumbHeightMin = resources.getDimensionPixelOffset(R.dimen.wallpaper_image_thumbnail_height_min);
        int index;
        // The row always holds exactly four tiles, and other methods cast every child to
        // WallpaperItemView.
        for (index = 0; index < 4; index++) {
            addView(new WallpaperItemView(context));
        }
        // With splitting off, a second finger on another tile goes to the tile touched first, so
        // two tiles cannot be pressed at once.
        setMotionEventSplittingEnabled(false);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, hosiptalHeight = 0;
		int index, cellCount;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		cellCount = getChildCount();
		View itemView;
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a width of 720 with spacing 16 gives two tiles 352 wide.
		int itemWidth = (width - spacing) / 2;
		int childSize = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
		// Tiles get an exact width but the row's own height spec, so each tile decides its own
		// height.
		measureChildren(childSize, heightMeasureSpec);
		// Only even, left-column tiles that are not GONE add to the height, each with one spacing
		// gap.
		for(index = 0; index < cellCount; index++) {
			if(index % 2 == 0) {
				itemView = getChildAt(index);
				if(itemView.getVisibility() != View.GONE) {
					hosiptalHeight += itemView.getMeasuredHeight() + verticalSpacing;
				}
			}
		}
		// Drops the gap after the last tile; two left tiles 300 tall with spacing 16 give 316 +
		// 316 - 16 = 616.
		hosiptalHeight -= verticalSpacing;
		setMeasuredDimension(width, hosiptalHeight);
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellCount, index;
		View itemView;
		// Index 0 tracks the left column and index 1 the right; both start at zero, the top edge.
		int[] rowTop = new int[2];
        int[] rowLeft = new int[2];
		cellCount = getChildCount();
		int itemWidth = (getMeasuredWidth() - spacing) / 2;
		// even children go to the left column, odd children to the right column
		for(index = 0;index < cellCount; index++) {
			itemView = getChildAt(index);
			if(index % 2 == 0) {
				itemView.layout(
						rowLeft[0], 
						rowTop[0], 
						rowLeft[0] + itemWidth, 
						rowTop[0] + itemView.getMeasuredHeight());
				// Child 0 is laid out before child 1, so the right column's left edge is set
				// before it is first used: 16 + 352 = 368 in the example above.
				rowLeft[1] = spacing + itemWidth;
				rowTop[0] += itemView.getMeasuredHeight() + verticalSpacing;
			}else {
				itemView.layout(
						rowLeft[1], 
						rowTop[1], 
						rowLeft[1] + itemWidth, 
						rowTop[1] + itemView.getMeasuredHeight());
				rowLeft[0] = 0;
				rowTop[1] += itemView.getMeasuredHeight() + verticalSpacing;
			}
		}
	}
	
	public final void setDisplayMode(int mode) {
        displayMode = mode;
    }
	
	public final void setSelection(boolean enable, int position) {
        selectionEnabled = enable;
        selectedPosition = position;
    }
	
	public final void setSelectionMask(int mask) {
        selectionMask = mask;
    }
	
	/**
	 * Tile i shows items.get(i) and tiles past the end of the list are hidden, so three items
	 * leave tile 3 GONE; items beyond the fourth are not shown, and a null list hides every tile.
	 */
	public final void bindItems(ImageLoader imageLoader, List<WallpaperItem> items) {
		int cellCount, wallpaperCount, index;
		cellCount = getChildCount();
		WallpaperItemView itemView;
		boolean isSelected;
		int titleType;
		wallpaperCount = items != null ? items.size() : 0;
		for(index = 0; index < cellCount; index++) {
			itemView = (WallpaperItemView)getChildAt(index);
			itemView.setDisplayMode(displayMode);
			isSelected = selectionEnabled ? WallpaperLayoutHelper.matchesIndex(selectedPosition, index) : false;
            if (WallpaperLayoutHelper.matchesIndex(selectionMask, index)) {
                // Left tiles get the group-name title and right tiles the group-id title.
                titleType = index % 2 == 0 ? 1 : 2;
            } else {
                titleType = 0;
            }
			if(index < wallpaperCount) {
				itemView.setVisibility(VISIBLE);
				// selectionEnabled is passed as hasSelectMask to every tile, while isSelected is
				// true only where matchesIndex accepts the selected position.
				itemView.bind(imageLoader, items.get(index), selectionEnabled, isSelected, titleType);
			}else {
				itemView.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * Tiles hidden at call time keep whatever listener they had before.
	 */
	public final void setClickListener(ItemClickListener itemClickListener) {
		WallpaperItemView itemView;
		int cellCount, index;
		cellCount = getChildCount();
		for(index = 0; index < cellCount; index ++) {
			itemView = (WallpaperItemView)getChildAt(index);
			if(itemView.getVisibility() == View.VISIBLE) {
				itemView.setClickListener(itemClickListener);
			}
		}
	}
	
	public final void setItemPosition(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof WallpaperItemView) {
                ((WallpaperItemView) view).setPosition(position);
            }
        }
    }
	
	public final void setItemExtra(int extra) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof WallpaperItemView) {
                ((WallpaperItemView) view).setExtra(extra);
            }
        }
    }
}
