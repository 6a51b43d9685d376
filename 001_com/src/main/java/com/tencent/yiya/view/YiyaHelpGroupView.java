/*
 * Draws one help entry as custom canvas content: an icon glyph in its own typeface, a title and a
 * description to its right, and a thin line along the bottom. setContent stores the texts and
 * typeface, onFinishInflate loads the sizes, and drawContent lays the parts out through one reused
 * bounds rectangle.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

public class YiyaHelpGroupView extends YiyaCustomView {
	private String iconText;
	private String titleText;
	private String descText;
	private Typeface iconTypeface;
	/**
	 * Reused across draws; drawContent resets it each time before shifting it.
	 */
	private Rect textBounds = new Rect();
	private int iconPadding;
	private int iconFontSize;
	private int titleSize;
	private int descSize;
	private int lineSize;
	
	public YiyaHelpGroupView(Context context) {
		super(context);
	}

	public YiyaHelpGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources resources = this.getResources();
        // These sizes are set only here, which Android calls after XML inflation.
        this.lineSize = resources.getDimensionPixelSize(R.dimen.yiya_line_size);
        this.iconPadding = resources.getDimensionPixelSize(R.dimen.yiya_help_icon_padding);
        this.iconFontSize = resources.getDimensionPixelSize(R.dimen.yiya_help_item_icon_font);
        this.titleSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_18);
        this.descSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_14);
    }
    
    protected final void drawContent(Canvas canvas) {
    	Resources resources = this.getResources();
        int w = this.getWidth();
        int h = this.getHeight();
        int left = this.getPaddingLeft();
        int color = 0;

        // Draw icon
        this.textBounds.set(left, this.getPaddingTop(), w, h - this.getPaddingBottom());
        // The icon is drawn with the top raised by iconPadding, and the top is restored afterwards
        // for the text.
        this.textBounds.top -= this.iconPadding;
        color = resources.getColor(R.color.yiya_icon_color);
        this.textRenderer.drawText(canvas, this.iconText, this.textBounds, this.iconFontSize, color,
                16, this.iconTypeface);
        this.textBounds.top += this.iconPadding;
        // Text starts to the right of the icon, past its measured width plus iconPadding on each
        // side.
        this.textBounds.left += (this.textRenderer.measureText(this.iconText, this.iconFontSize, this.iconTypeface)
                + this.iconPadding * 2);

    	// Draw title and description
    	this.textRenderer.drawText(canvas, this.titleText, this.textBounds, this.titleSize,
                resources.getColor(R.color.yiya_content_text_color), 16, null);    	
    	this.textRenderer.drawText(canvas, this.descText, this.textBounds, this.descSize,
                resources.getColor(R.color.yiya_gray_color), 32, null);
    	// Draw bottom line
    	int padding = left * 2 / 3;
        this.textRenderer.drawLine(canvas, padding, h - 1, w - padding, h - 1,
                resources.getColor(R.color.yiya_line_color), this.lineSize);
    }
    
	/**
	 * Only stores the values; nothing here triggers a redraw.
	 */
	public final void setContent(Typeface typeface, String iconText, String titleText, String descText) {
		this.iconTypeface = typeface;
		this.iconText = iconText;
		this.titleText = titleText;
		this.descText = descText;
	}

}
