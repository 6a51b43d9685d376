/*
 * Draws one row of a search result list straight onto a canvas, picking the layout from the bound
 * SearchItem's itemType and, for type 4, from the SmartItem's urlType. The first instance loads
 * every dimension, color, string and drawable into static fields, and all rows share them, so the
 * values come from that first Context's resources. drawContent hands off to drawItem, which draws
 * a divider, then a type icon, then one of several text layouts. Each layout works out its x
 * positions and text widths from the shared dimensions and totalWidth (the screen width), and
 * TextPainter renders the strings. onMeasure picks a fixed row height from the same statics.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import com.tencent.qqlauncher.R;
import com.tencent.tms.graphics.util.DrawableUtil;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.model.SearchItem;
import com.tencent.tms.search.model.SmartItem;
import com.tencent.tms.search.util.SearchUtils;

public class SearchResultsItemView extends SearchCustomFrameLayout {
	/**
	 * The row's model, read by every draw path; drawIcon writes item.icon and drawPlainItem may
	 * shorten item.name, so drawing changes the model too.
	 */
	private SearchItem item = null;
	/**
	 * Chooses selected or normal colors in each layout; the constructor sets it to false.
	 */
	private boolean selected;

	public SearchResultsItemView(Context context) {
		super(context);
		this.selected = false;
		// Runs on every construction, but only the first call in the process fills the static
		// fields.
		loadResources();
	}
	
	
    /**
     * Refreshes the per-instance context and resources references, then loads the shared statics
     * once; later instances reuse whatever the first load produced.
     */
    private void loadResources() {
        this.context = getContext();
        this.resources = getResources();
        // dimensions, colors and drawables are shared by all instances
        if (!initialized) {
        	// The flag is set before the loads, so the static block runs at most once in the
        	// process.
        	initialized = true;
        	itemHeight = (int) resources.getDimension(R.dimen.search_item_height);
            dividerHeight = (int) resources.getDimension(R.dimen.search_divider_height);
            
            XmlResourceParser colorResourceParser = resources
					.getXml(R.color.search_item_text_color);
			// If parsing the color XML throws, the stack trace is printed and textColorList stays
			// null; the other loads still run.
			if (colorResourceParser != null) {
				try {
					textColorList = ColorStateList.createFromXml(resources,
							colorResourceParser);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
            leftPadding = (int) resources.getDimension(R.dimen.search_left_padding);
            dividerPaddingLeft = (int) resources.getDimension(R.dimen.search_divider_padding_left);
            iconGap = (int) resources.getDimension(R.dimen.search_icon_gap);
            leftOffset = (int) resources.getDimension(R.dimen.search_left_offset);
            iconRightOffset = (int) resources.getDimension(R.dimen.search_icon_right_offset);
            titleGap = resources.getDimensionPixelSize(R.dimen.search_title_gap);
            // Despite the helper's name, this stores the screen width from ScreenMetrics; every
            // layout computes its text widths from this value.
            totalWidth = getStatusBarHeight();
            
            titleSpacing = (int) resources.getDimension(R.dimen.search_title_spacing);
            sideIconMargin = (int) resources.getDimension(R.dimen.search_side_icon_margin);
            iconSize = (int) resources.getDimension(R.dimen.search_icon_size);
            textSize = (int) resources.getDimension(R.dimen.search_text_size);
            lineSpacing = (int) resources.getDimension(R.dimen.search_line_spacing);
            
            topOffset = (int) resources.getDimension(R.dimen.search_top_offset);
            secondTopOffset = (int) resources.getDimension(R.dimen.search_second_top_offset);
            rightMargin = (int) resources.getDimension(R.dimen.search_right_margin);
            middleMargin = (int) resources.getDimension(R.dimen.search_middle_margin);
            
            subItemSpacing = (int) resources.getDimension(R.dimen.search_sub_item_spacing);
            starSize = (int) resources.getDimension(R.dimen.search_star_size);
            dividerColor = resources.getColor(R.color.search_divider_color);
            normalTextColor = resources.getColor(R.color.search_normal_text_color);

            // Both selected colors are fixed at -1 here instead of read from resources.
            selectedTextColor = -1;
            // Loaded only while still 0, so a nonzero value already written to the public field is
            // kept.
            if (defaultHighlightColor == 0) {
            	defaultHighlightColor = resources.getColor(R.color.search_default_highlight_color);
            }
            secondaryTextColor = resources.getColor(R.color.search_secondary_text_color);
            selectedSecondaryColor = -1;
            dimTextColor =  resources.getColor(R.color.search_dim_text_color);
            bottomBarColor = resources.getColor(R.color.search_bottom_bar_color);
            bottomTextColor = resources.getColor(R.color.search_bottom_text_color);
            tagSpacing = (int) resources.getDimension(R.dimen.search_tag_spacing);
            tagPadding = (int) resources.getDimension(R.dimen.search_tag_padding);
            smallSpacing = (int) resources.getDimension(R.dimen.search_small_spacing);
            
            starFull = resources.getDrawable(R.drawable.search_star_full);
            halfStar = resources.getDrawable(R.drawable.search_star_half);
            emptyStar = resources.getDrawable(R.drawable.search_star_empty);
            labelOne = resources.getString(R.string.search_label_one);
            labelTwo = resources.getString(R.string.search_label_two);
            labelThree = resources.getString(R.string.search_label_three);
            defaultText = resources.getString(R.string.search_default_text);
            
            suffixLabel = resources.getString(R.string.search_suffix_label);
            emptyLabel = resources.getString(R.string.search_empty_label);
            imageIcon = resources.getDrawable(R.drawable.search_image_icon);
            typeIconA = resources.getDrawable(R.drawable.search_type_icon_a);
            typeIconD = resources.getDrawable(R.drawable.search_type_icon_d);
            typeIconC = resources.getDrawable(R.drawable.search_type_icon_c);
            typeIconB = resources.getDrawable(R.drawable.search_type_icon_b);
            typeIconE = resources.getDrawable(R.drawable.search_type_icon_e);
            iconLeftOffset = (int) resources
    				.getDimension(R.dimen.search_icon_left_offset);
            textLeftMargin = (int) resources.getDimension(R.dimen.search_text_left_margin);
    		bottomTextLeft = (int) resources.getDimension(R.dimen.search_bottom_text_left);
    		bottomItemHeight = (int) resources.getDimension(R.dimen.search_bottom_item_height);
    		topBarHeight = (int) resources.getDimension(R.dimen.search_top_bar_height);
    		tagHeight = (int) resources.getDimension(R.dimen.search_tag_height);
    		tagWidth = (int) resources.getDimension(R.dimen.search_tag_width);
        }
    }
	
	@Override
	protected final void drawContent(Canvas canvas) {
		// With no item bound the row stays blank; the subclass never draws a layout without one.
		if (item != null) {
			drawItem(canvas);
		}
	}

	private void drawItem(Canvas canvas) {
		SearchItem item = this.item;
		// Selected rows and type 108 rows skip the padded divider.
		if (!this.item.selected && this.item.itemType != 108) {
			drawDivider(canvas);
		}
		// Runs for every type before the layout switch, so any item that already carries an icon
		// gets it drawn.
		drawIcon(canvas);
		// Item types not listed here get only the divider and the icon.
		switch (item.itemType) {
		case 1:
			drawPlainItem(canvas);
			break;

		case 2:
			drawTwoLine(canvas);
			break;

		case 108:
			drawBottomBar(canvas);
			break;

		case 100:
		case 101:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
			drawImageItem(canvas);
			break;

		case 4:
			drawTitleOnly(canvas);
			break;
		}
	}

	private void drawTitleOnly(Canvas canvas) {
		SearchItem item = this.item;
		// itemType 4 requires a SmartItem; urlType 5 further requires an AppItem, because
		// drawRatingItem casts again.
		SmartItem smartI = (SmartItem) item;
		if (smartI.urlType == 7) {
			drawTitleAndSubtitle(canvas);
			return;
		}
		if (smartI.urlType == 5) {
			drawRatingItem(canvas);
			return;
		}
		int startX = leftPadding + textLeftMargin;
		// Centers the text vertically: with a measured value of 30 and itemHeight 150, the
		// baseline is (30+150)/2-5 = 85.
		int startY = ((int) TextPainter.measure(item.name, textSize)
				+ itemHeight) / 2 - 5;
		// Reserves room on the right for titleSpacing, two tagSpacings and rightMargin; titleGap
		// is taken off as well when drawing.
		int targetWidth = (totalWidth - startX) - titleSpacing - tagSpacing
				* 2 - rightMargin;
		int textColor = selected ? selectedTextColor : normalTextColor;
		TextPainter.drawText(canvas, item.name, highlightText, startX, startY, targetWidth
				- titleGap, textColor, textSize, null, null);
	}

	private int getStatusBarHeight() {
		// Asks ScreenMetrics for the width; the result is cached in the static totalWidth.
		return ScreenMetrics.getInstance(this.context).getWidth();
	}

	private static void drawDivider(Canvas canvas) {
		// The paint is created once and shared by all rows, so its color is fixed at dividerColor
		// from first use.
		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(dividerColor);
		}
		// Inset by dividerPaddingLeft on both sides and covers the bottom dividerHeight pixels;
		// e.g. width 1080, padding 40, itemHeight 150, height 2 gives (40,148)-(1040,150).
		RectF lineRect = new RectF(dividerPaddingLeft + 0,
				itemHeight - dividerHeight, totalWidth - dividerPaddingLeft,
				itemHeight);
		canvas.drawRect(lineRect, dividerPaint);
	}

	private void drawIcon(Canvas canvas) {
		SearchItem item = this.item;
		// Writes a shared type drawable into item.icon, so the model keeps it after drawing; other
		// item types keep whatever icon they already had.
		switch (item.itemType) {
		case 2:
			item.icon = typeIconA;
			break;

		case 4:
			SmartItem smartI = (SmartItem) item;
			if (smartI.urlType == 0) {
				item.icon = typeIconE;
			} else if (smartI.urlType == 100) {
				// no type icon for this url type
			} else if (smartI.urlType == 1) {
				item.icon = typeIconB;
			} else if (smartI.urlType == 8) {
				item.icon = typeIconC;
			} else if (smartI.urlType != 3 && smartI.urlType == 4) {
				item.icon = typeIconD;
			}
			break;
		}
		// Without an icon, nothing is drawn and setTag is skipped.
		if (item.icon == null) {
			return;
		}
		int iconHeight = item.icon.getIntrinsicHeight();
		int iconWidth = item.icon.getIntrinsicWidth();
		Rect iconRect = new Rect(0, 0, iconWidth, iconHeight);

		// Intrinsic size, centered vertically: itemHeight 150 with a 48-pixel icon gives a top of
		// 51.
		iconRect.offsetTo(iconLeftOffset, (itemHeight - iconHeight) / 2);

		DrawableUtil.drawDrawable(canvas, item.icon, iconRect);

		// The item becomes the view tag, but only on paths that actually drew an icon.
		setTag(item);
	}

	private void drawTwoLine(Canvas canvas) {
		SearchItem item = this.item;
		// Checked items fall back to the single-title plain layout.
		if (this.item.checked) {
			drawPlainItem(canvas);
			return;
		}
		int itemX = leftPadding + textLeftMargin;
		int startY = (int) (topOffset + textSize);
		int textWidth = 0;
		// Text width leaves two smallSpacings, two subItemSpacings, rightMargin and middleMargin
		// free on the right.
		textWidth = (totalWidth - itemX - smallSpacing * 2
				- subItemSpacing * 2 - rightMargin) - middleMargin;
		int primaryColor = selected ? selectedTextColor : normalTextColor;
		int secondaryColor = selected ? selectedSecondaryColor
				: secondaryTextColor;
		String title = item.name;
		TextPainter.drawText(canvas, title, highlightText, itemX, startY, textWidth,
				primaryColor, textSize, null, null);
		// The second line's baseline; lineSpacing is also passed in the text-size position for the
		// url line.
		startY = secondTopOffset + lineSpacing;
		title = item.url;
		TextPainter.drawText(canvas, title, highlightText, itemX, startY, textWidth,
				secondaryColor, lineSpacing, null, null);
	}

	private void drawTitleAndSubtitle(Canvas canvas) {
		SearchItem item = this.item;

		// start position and available text width
		int item_width = 0;
		int itemX = leftPadding + leftOffset;
		int startY = (int) (topOffset + textSize);
		// The title width here subtracts only one smallSpacing and one tagSpacing, so it is wider
		// than in the other layouts.
		item_width = totalWidth - itemX - smallSpacing - tagSpacing;
		String showText = item.name;
		int itemName_x = itemX;
		int itemName_y = startY;
		int itemName_w = item_width;

		// set painting color
		int primaryColor = selected ? selectedTextColor : normalTextColor;
		int secondaryColor = selected ? selectedSecondaryColor
				: secondaryTextColor;
		// set title
		TextPainter.drawText(canvas, showText, highlightText, itemName_x, itemName_y,
				itemName_w, primaryColor, textSize, null, null);

		startY = secondTopOffset + lineSpacing;
		// second line shows the url
		showText = item.url;

		// The url line is two tagSpacings narrower than the title.
		int itemAddr_w = itemName_w - tagSpacing * 2;
		int itemAddr_x = itemX;
		int itemAddr_y = startY;

		TextPainter.drawText(canvas, showText, highlightText, itemAddr_x, itemAddr_y,
				itemAddr_w, secondaryColor, lineSpacing, null, null);
	}
	
	public static int defaultHighlightColor = 0;

	private void drawRatingItem(Canvas canvas) {
		SearchItem item = this.item;
		// Reached only for SmartItem urlType 5, which must also be an AppItem.
		AppItem app = (AppItem) item;
		int itemX = 0;
		boolean isFirst = false;

		// The app icon is drawn only when it exists and the app is installed; isFirst records this
		// so the stars shift right by the icon's width.
		if ((app.defaultIcon != null) && app.installed) {
			int iconWidth = iconSize;
			int iconHeight = iconSize;
			Rect tempRect = new Rect(0, 0, iconWidth, iconHeight);

			itemX = leftPadding + leftOffset;
			tempRect.offsetTo(itemX, (itemHeight - iconHeight) / 2);
			itemX += iconWidth + iconGap;
			DrawableUtil.drawDrawable(canvas, app.defaultIcon, tempRect);
			isFirst = true;
		}

		if (!isFirst) {
			itemX = leftPadding + leftOffset;
		}

		int startY = (int) (topOffset + textSize);
		int itemWidth = totalWidth - itemX - rightMargin
				- titleSpacing - tagSpacing * 2;
		// Integer two-thirds: 301 becomes 301/3 = 100, then 200.
		itemWidth = itemWidth / 3 * 2;

		String showText = app.name;
		int primaryColor = selected ? selectedTextColor : normalTextColor;
		int secondaryColor = selected ? selectedSecondaryColor
				: secondaryTextColor;
		TextPainter.drawText(canvas, showText, highlightText, itemX, startY, itemWidth,
				primaryColor, textSize, null, null);

		// draw label
		Rect tempRect = new Rect(0, 0, tagWidth, tagHeight);
		
		// Uses the one-argument measure, while the title was drawn at textSize.
		int nameWidth = (int) TextPainter.measure(showText);

		// The label goes just after the name, 20 pixels past it, or at the clipped width when the
		// name is too long.
		if (nameWidth > itemWidth) {
			itemX = itemWidth + itemX;
		} else {
			itemX = nameWidth + itemX + 20;
		}

		tempRect.offsetTo(itemX, topOffset + 8);
		DrawableUtil.drawDrawable(canvas, bottomIcon, tempRect);
		// drawStars returns the x after the fifth star, and the second line starts there.
		itemX = drawStars(canvas, app.score, isFirst);

		startY = secondTopOffset + lineSpacing;
		// Formats the timestamp through SearchUtils.formatCount and adds the size text, each part
		// preceded by a space.
		showText = " " + SearchUtils.formatCount(this.context, app.timestamp, 1)
				+ " " + app.sizeText;
		// Width is measured from the star end, so it shrinks when the icon pushed the stars right.
		itemWidth = totalWidth - itemX - rightMargin - titleSpacing
				- tagSpacing * 2;
		TextPainter.drawText(canvas, showText, itemX, startY, itemWidth,
				secondaryColor, lineSpacing, null, null);

	}

	// draws five rating stars and returns the x position after them
	private static int drawStars(Canvas canvas, double score, boolean hasIcon) {
		int itemX = 0;
		int iconHeight = starSize;
		// Splits the score: 3.5 gives j = 3 with a fraction; 4.0 gives j = 4 with none, because
		// any fraction above Float.MIN_VALUE counts.
		int j = (int) Math.floor(score);
		boolean isMiddle = score - (double) j > Float.MIN_VALUE;
		Rect tempRect = new Rect(0, 0, starSize, iconHeight);
		int startY = secondTopOffset + 3;

		// Stars are starSize+3 apart, starting after the app icon when one was drawn; base 40 and
		// starSize 20 put star 4 at 40+23*4 = 132.
		for (int i = 0; i < 5; i++) {

			if (hasIcon) {
				itemX = leftPadding + leftOffset + iconSize + iconGap
						+ (starSize + 3) * i;
			} else {
				itemX = leftPadding + leftOffset + (starSize + 3) * i;
			}

			tempRect.offsetTo(itemX, startY);

			Drawable starIcon;
			// Score 3.5 draws three full stars, one half and one empty; a score of 5 or more draws
			// all full; a negative score leaves every star empty.
			if (i < j) {
				starIcon = starFull;
			} else if (i == j) {
				starIcon = isMiddle ? halfStar : emptyStar;
			} else {
				starIcon = emptyStar;
			}

			DrawableUtil.drawDrawable(canvas, starIcon, tempRect);

		}

		// Ten pixels past the last star: 132+20+10 = 162 in the example above.
		return itemX + starSize + 10;
	}

	static String labelOne;
	static String labelTwo;
	static String labelThree;
	static String defaultText;

	private void drawPlainItem(Canvas canvas) {
		SearchItem item = this.item;
		int itemWidth = 0;
		int itemX = 0;
		int startY = 0;
		int textColor = 0;
		// draw icon
		if (item.defaultIcon != null) {

			int iconHeight = iconSize;
			int iconWidth = iconSize;
			Rect tempRect = new Rect(0, 0, iconWidth, iconHeight);
			// startY briefly holds the icon's left x, leftPadding + leftOffset; it is reset to the
			// baseline below.
			startY = leftPadding + leftOffset;
			tempRect.offsetTo(startY, (itemHeight - iconHeight) / 2);

			itemX = startY + (iconSize + iconGap);
			DrawableUtil.drawDrawable(canvas, item.defaultIcon, tempRect);

		} else {
			// With no icon the text starts at leftOffset alone, without leftPadding.
			itemX = leftOffset;
		}

		startY = topOffset + (int) textSize;
		itemWidth = totalWidth - itemX - rightMargin - tagSpacing
				- titleSpacing;

		String showText;
		int primaryColor = selected ? selectedTextColor : normalTextColor;
		// In section type 1 the name is cut to five characters and written back into item.name, so
		// the cut stays: "abcdefg" is shown as "abcde" plus suffixLabel.
		if (item.sectionType == 1) {

			if (item.name.length() >= 5) {
				item.name = item.name.substring(0, 5);
			}

			showText = item.name + suffixLabel;
		} else {
			showText = item.name;
		}

		TextPainter.drawText(canvas, showText, highlightText, itemX,
				startY, itemWidth - tagSpacing * 2, primaryColor, textSize,
				null, null);

		startY = secondTopOffset + lineSpacing;

		// The second line always shows the emptyLabel resource, not item data.
		textColor = selected ? selectedSecondaryColor : secondaryTextColor;

		// draw description
		TextPainter.drawText(canvas, emptyLabel, itemX, startY,
				itemWidth, textColor, lineSpacing, null, null);

	}

	private void drawImageItem(Canvas canvas) {
		SearchItem item = this.item;
		int itemWidth = 0;
		int startY = 0;

		// The measured name value is used only to center the baseline; the variable is then reused
		// for the width.
		itemWidth = (int) TextPainter.measure(item.name, textSize);

		int iconHeight = imageIcon.getIntrinsicHeight();
		int iconWidth = imageIcon.getIntrinsicWidth();
		Rect tempRect = new Rect(0, 0, iconWidth, iconHeight);

		// The image icon sits iconRightOffset from the left edge, centered in bottomItemHeight
		// rather than itemHeight.
		tempRect.offsetTo(iconRightOffset, (bottomItemHeight - iconHeight) / 2);

		DrawableUtil.drawDrawable(canvas, imageIcon, tempRect);
		int startX = bottomTextLeft;
		// Measured 30 with bottomItemHeight 120 gives a baseline of (30+120)/2-5 = 70.
		startY = (itemWidth + bottomItemHeight) / 2 - 5;
		itemWidth = totalWidth - startX - rightMargin;
		String tempText = item.name;
		// Selected rows use bottomTextColor and the others use the dimmer color; the usual
		// selected color pair is not used here.
		int textColor = selected ? bottomTextColor : dimTextColor;
		TextPainter.drawText(canvas, tempText, startX, startY, itemWidth,
				textColor, textSize, null, null);

		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(dividerColor);
		}
		// A full-width line at the bottom of bottomItemHeight, in addition to the padded divider
		// that drawItem draws at itemHeight for unselected rows.
		RectF lineRect = new RectF(0.0F, bottomItemHeight - dividerHeight,
				totalWidth, bottomItemHeight);
		canvas.drawRect(lineRect, dividerPaint);
	}

	private static void drawBottomBar(Canvas canvas) {
		// Created once and shared, so its color is fixed at bottomBarColor.
		if (bottomBarPaint == null) {
			bottomBarPaint = new Paint();
			bottomBarPaint.setColor(bottomBarColor);
		}
		// Fills a strip topBarHeight tall across the full width, which matches the height
		// onMeasure gives type 108.
		RectF lineRect = new RectF(0.0F, 0.0F, totalWidth, topBarHeight);
		canvas.drawRect(lineRect, bottomBarPaint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only delegates; the content is drawn rather than laid out as child views.
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		SearchItem item = this.item;
		// With no item set, the row is measured as a plain row of itemHeight.
		int sectionType = item != null ? item.sectionType : 0;
		int height = View.MeasureSpec.makeMeasureSpec(itemHeight,
				View.MeasureSpec.EXACTLY);
		// sectionType 8 is checked first, so it wins even when itemType is 108.
		if (sectionType == 8) {
			height = View.MeasureSpec.makeMeasureSpec(bottomItemHeight,
					View.MeasureSpec.EXACTLY);
		} else if (item != null && item.itemType == 108) {
			height = View.MeasureSpec.makeMeasureSpec(topBarHeight,
					View.MeasureSpec.EXACTLY);
		}
		// Only the height is forced; the width spec from the parent passes through unchanged.
		super.onMeasure(widthMeasureSpec, height);
	}

	private Resources resources;
	private Context context;
	/**
	 * Process-wide guard for the static block in loadResources.
	 */
	private static boolean initialized = false;

	private static int itemHeight;
	private static int dividerHeight;
	private static int leftPadding;
	private static int dividerPaddingLeft;
	private static int topOffset;
	private static int rightMargin;
	private static int subItemSpacing;

	private static int starSize;
	private static int bottomBarColor;
	private static int selectedTextColor;
	private static int normalTextColor;
	private static int selectedSecondaryColor;

	/**
	 * Shared by all rows and created lazily on first draw.
	 */
	private static Paint dividerPaint;
	private static Paint bottomBarPaint;

	private static int secondaryTextColor;
	private static int bottomTextColor;
	private static int dimTextColor;
	private static int dividerColor;
	private static int middleMargin;

	private static int topBarHeight;
	private static int bottomTextLeft;
	private static int tagSpacing;
	private static int titleSpacing;
	private static int tagPadding;
	private static int smallSpacing;
	private static int bottomItemHeight;
	private static int iconLeftOffset;
	private static int iconRightOffset;
	private static int iconSize;
	private static int iconGap;
	private static int leftOffset;
	private static int sideIconMargin;
	private static int textLeftMargin;

	private static int secondTopOffset;

	private static int tagWidth;
	private static int tagHeight;
	private static int lineSpacing;
	/**
	 * Screen width from ScreenMetrics, the right edge for every width calculation.
	 */
	private static int totalWidth;
	private static Drawable starFull;
	private static Drawable halfStar;
	private static Drawable emptyStar;
	private static Drawable typeIconA;
	private static Drawable typeIconD;
	private static Drawable typeIconC;
	private static Drawable typeIconB;
	private static Drawable typeIconE;
	private static String emptyLabel;
	private static int titleGap;
	private static String suffixLabel;
	private static Drawable imageIcon;
	// label drawn after an app name; not loaded by this class
	private static Drawable bottomIcon;
	/**
	 * Stored as a float and cast to int where it is added into pixel positions.
	 */
	private static float textSize;
	// highlight text handed to the title painter
	private String highlightText;
	/**
	 * Remains null if the color XML failed to parse.
	 */
	private static ColorStateList textColorList;
}
