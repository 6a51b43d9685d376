/*
 * Draws a title row: two dashed horizontal lines near the top and bottom edges and, when a title
 * is set, an optional prefix in the given typeface followed by the title. The prefix and title are
 * centred together horizontally, and the title is clipped to the width left after the prefix. The
 * constructor loads sizes and paddings from dimension resources. setTitleContent, or
 * setTitleFromResources which resolves resource ids first, supplies the text, typeface, dash
 * colour and background. All text measuring and drawing goes through the CanvasDrawHelper.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;

public class YiyaTitleTextView extends View {

	/**
	 * Measures and draws the text; it is protected so subclasses can draw with it as well.
	 */
	protected final CanvasDrawHelper textRenderer = new CanvasDrawHelper();
	
	private int iconSize;
	private int titleSize;
	private int textColor;
	private int iconPadding;

	private Paint dashPaint = null;
	private Path dashPath = null;

	private CharSequence title = null;
	private String prefix = null;
	private Typeface typeface = null;
	/**
	 * These defaults are replaced by dimension resources in initPaints.
	 */
	private int dotLineTopPadding = 12;
	private int dotLineBottomPadding = 6;
	
	public YiyaTitleTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initPaints();
	}
	
	private void initPaints() {
		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		// Alternating on and off intervals of 3 and 2 pixels, starting 1 pixel into the pattern.
		DashPathEffect effects = new DashPathEffect(new float[]{3,2,3,2}, 1);
		dashPaint.setAntiAlias(true);
		dashPaint.setPathEffect(effects);
		dashPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.yiya_line_size));

		dashPath = new Path();
		
		final Resources resources = getResources();
		textColor = resources.getColor(android.R.color.white);
		iconSize = resources.getDimensionPixelSize(R.dimen.yiya_scene_title_icon_size);
		titleSize = resources.getDimensionPixelSize(R.dimen.yiya_scene_title_size);
		iconPadding = resources.getDimensionPixelSize(R.dimen.yiya_title_icon_padding);
		dotLineTopPadding = resources.getDimensionPixelSize(R.dimen.yiya_dot_line_top_padding);
		dotLineBottomPadding = resources.getDimensionPixelSize(R.dimen.yiya_dot_line_bottom_padding);
	}
	
	public final void setTitleFromResources(Typeface typeface,String prefix, int titleId, int dashColorId, int bgDrawableId) {
		Resources resources = getResources();
		setTitleContent(typeface, prefix, resources.getText(titleId), resources.getColor(dashColorId), resources.getDrawable(bgDrawableId));
	}

	public final void setTitleContent(Typeface typeface, String prefix, CharSequence title, int dashColor, Drawable bgdrawable){
		this.typeface = typeface;
		this.prefix = prefix;
		this.title = title;
		dashPaint.setColor(dashColor);
		setBackgroundDrawable(bgdrawable);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int w = getWidth();
		final int h = getHeight();
		int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		// The path is rebuilt on every draw so it holds only the two lines for the current size.
		dashPath.reset();
		// Both lines are inset 5 pixels from each side and placed by the top and bottom dot-line
		// paddings.
		dashPath.moveTo(5, dotLineTopPadding);
		dashPath.lineTo(w - 5, dotLineTopPadding);
		dashPath.moveTo(5, h - dotLineBottomPadding);
		dashPath.lineTo(w - 5, h - dotLineBottomPadding);
		canvas.drawPath(dashPath, dashPaint);
		if (!TextUtils.isEmpty(title)) {
			int iconW = textRenderer.measureTextWidth(prefix, (float) iconSize, typeface);
			int iconH = textRenderer.measureTextHeight(iconSize, typeface);
			int titleW = textRenderer.measureTextWidth(title, titleSize, null);
			int titleH = textRenderer.measureTextHeight(titleSize, null);
			int leftIndent;
			if (TextUtils.isEmpty(prefix)) {
				// With no prefix its size counts as zero, so only the title and iconPadding go
				// into the centring.
				iconW = 0;
				iconH = 0;
			}
			// For example, w 400, iconW 40, titleW 200, iconPadding 10 and no padding give
			// (400-40-200-10)/2 = 75, so the group starts at x 75. If the group is wider than the
			// view the result is negative and the left padding is kept.
			if ((leftIndent = (w - iconW - titleW - iconPadding - paddingLeft - paddingRight) / 2) >= 0) {
				paddingLeft = leftIndent;
			}
			if (!TextUtils.isEmpty(prefix)) {
				// The baseline is (h - iconH)/2 + iconH, the bottom of a text box centred
				// vertically. For example, h 60 and iconH 20 put it at y 40.
				textRenderer.drawText(canvas, prefix, paddingLeft,
						(h - iconH) / 2 + iconH, textColor, iconSize, typeface, Paint.Align.LEFT);
			}
			// iconPadding is added even when there is no prefix, matching the centring formula,
			// which always subtracts it.
			paddingLeft += iconW + iconPadding;
			// The clip width is the space from the title's start to the right padding.
			textRenderer.drawTextClipped(canvas, title.toString(), paddingLeft,(h-titleH) / 2 + titleH,  w - paddingLeft - getPaddingRight(),
					textColor, titleSize, null, Paint.Align.LEFT);
		}
	}
}
