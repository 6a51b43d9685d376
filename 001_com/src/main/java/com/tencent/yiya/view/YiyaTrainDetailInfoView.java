/*
 * Draws a block of train summary rows, each itemHeight tall with a separator line along its
 * bottom. The rows are the "from-to" stations, the journey time, and up to three price rows built
 * from label/value pairs in the '|'-separated price string. setTrainInfo must run before the first
 * measure, because onMeasure reads priceParts. drawContent draws nothing while trainInfo is null.
 * onMeasure uses the same pair-count thresholds as drawContent, so the measured height matches the
 * rows drawn.
 */
package com.tencent.yiya.view;

import TIRI.TrainBetweenTwoStationInfoNode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.View;

import com.tencent.qqlauncher.R;

public class YiyaTrainDetailInfoView extends YiyaCustomView {
	
	private int lineColor;
	private int grayColor;
	private int itemHeight;
	private int contentColor;
	private float smallTextSize;
	private float titleTextSize;
	/**
	 * Even indexes hold price labels and odd indexes hold their values. For example, "A|1|B|2"
	 * splits into 4 parts and gives two price rows.
	 */
	private String[] priceParts;
	private Rect drawRect;
	
	private TrainBetweenTwoStationInfoNode trainInfo;

	public YiyaTrainDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadResources(context);
	}

	public YiyaTrainDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadResources(context);
	}

	public YiyaTrainDetailInfoView(Context context) {
		super(context);
		loadResources(context);
	}
	
	private void loadResources(Context context) {
		Resources resources = getResources();
		drawRect = new Rect();
		lineColor = resources.getColor(R.color.yiya_line_color);
		contentColor = resources.getColor(R.color.yiya_content_text_color);
		grayColor = resources.getColor(R.color.yiya_gray_color);
		titleTextSize = resources.getDimension(R.dimen.yiya_txt_size_18);
		smallTextSize = resources.getDimension(R.dimen.yiya_txt_size_16);
		itemHeight = resources.getDimensionPixelSize(R.dimen.yiya_train_detail_info_item_height);
	}
	
	public final void setTrainInfo(TrainBetweenTwoStationInfoNode trainInfo) {
		this.trainInfo = trainInfo;
		// split takes a regular expression, so the pipe is escaped to match it literally.
		priceParts = trainInfo.sPriceDetail.split("\\|");
	}
	
	/**
	 * For example, 135 minutes gives hour 2, then "2" plus the hour word and "15" plus the minute
	 * word. For 45 minutes the hour part is left out.
	 */
	private static StringBuilder formatJourneyTime(Resources resources, int time) {
		int hour = time/60;
		StringBuilder timeStr = new StringBuilder();
		if (hour != 0) {
			timeStr.append(hour).append(resources.getString(R.string.yiya_train_hour));
		}
		timeStr.append(time%60).append(resources.getString(R.string.yiya_train_fenzhong));
		return timeStr;
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		if (trainInfo == null) {
			return;
		}
		Resources rs = getResources();
		StringBuilder stationStr = new StringBuilder().append(trainInfo.sFromStation).append('-').append(trainInfo.sToStation);
		int w = getWidth();
		// The first row runs from the left padding to the full width, starting at y 0.
		drawRect.set(getPaddingLeft(), 0, w, itemHeight);
		textRenderer.drawText(canvas, stationStr, drawRect, titleTextSize, contentColor, Gravity.TOP, null);
		// The separator sits one pixel above the row's bottom and spans the whole width.
		textRenderer.drawLine(canvas, 0, drawRect.bottom - 1, w, drawRect.bottom - 1, lineColor, 0.0F);
		drawRect.top = drawRect.bottom;
		drawRect.bottom = drawRect.top + itemHeight;

		stationStr.setLength(0);
		stationStr.append(rs.getString(R.string.yiya_train_lishi));
		textRenderer.drawText(canvas, stationStr, drawRect, smallTextSize, contentColor, Gravity.TOP, null);
		// The value is drawn after the label by moving the rect's left edge by the label's width.
		drawRect.left += textRenderer.measureTextWidth(stationStr, smallTextSize, null);
		stationStr.setLength(0);
		stationStr.append(formatJourneyTime(rs, trainInfo.iJourneyTime));
		textRenderer.drawText(canvas, stationStr, drawRect, smallTextSize, grayColor, Gravity.TOP, null);
		textRenderer.drawLine(canvas, 0, drawRect.bottom - 1, w, drawRect.bottom - 1, lineColor, 0.0F);
		// A row needs both a label and a value. For example, 3 parts give one row and the third
		// part is not drawn.
		if (priceParts.length > 1) {
			drawRect.top = drawRect.bottom;
			drawRect.bottom = drawRect.top + itemHeight;
			// left is reset because the row above moved it past its label.
			drawRect.left = getPaddingLeft();
			stationStr.setLength(0);
			stationStr.append(priceParts[0]).append(":");
			textRenderer.drawText(canvas, stationStr, drawRect, smallTextSize, contentColor, Gravity.TOP, null);
			drawRect.left += textRenderer.measureTextWidth(stationStr, smallTextSize, null);
			textRenderer.drawText(canvas, priceParts[1], drawRect, smallTextSize, grayColor, Gravity.TOP, null);
			textRenderer.drawLine(canvas, 0, drawRect.bottom - 1, w, drawRect.bottom - 1, lineColor, 0.0F);
			
			drawRect.top = drawRect.bottom;
			drawRect.bottom = drawRect.top + itemHeight;
		}
		// length > 3 implies length > 1, so the block above has already moved drawRect down to
		// this row.
		if (priceParts.length > 3) {
			stationStr.setLength(0);
			stationStr.append(priceParts[2]).append(":");
			drawRect.left = getPaddingLeft();
			textRenderer.drawText(canvas, stationStr, drawRect, smallTextSize, contentColor, Gravity.TOP, null);
			drawRect.left += textRenderer.measureTextWidth(stationStr, smallTextSize, null);
			textRenderer.drawText(canvas, priceParts[3], drawRect, smallTextSize, grayColor, Gravity.TOP, null);
			textRenderer.drawLine(canvas, 0, drawRect.bottom - 1, w, drawRect.bottom - 1, lineColor, 0.0F);
			
			drawRect.top = drawRect.bottom;
			drawRect.bottom = drawRect.top + itemHeight;
		}
		if (priceParts.length > 5) {
			stationStr.setLength(0);
			stationStr.append(priceParts[4]).append(":");
			drawRect.left = getPaddingLeft();
			textRenderer.drawText(canvas, stationStr, drawRect, smallTextSize, contentColor, Gravity.TOP, null);
			drawRect.left += textRenderer.measureTextWidth(stationStr, smallTextSize, null);
			textRenderer.drawText(canvas, priceParts[5], drawRect, smallTextSize, grayColor, Gravity.TOP, null);
			// The last row does not advance drawRect, since nothing is drawn below it.
			textRenderer.drawLine(canvas, 0, drawRect.bottom - 1, w, drawRect.bottom - 1, lineColor, 0.0F);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec's size whatever its mode.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Two fixed rows plus one for each complete price pair. For example, 6 parts with
		// itemHeight 50 give 250.
		float height = 2*itemHeight;
		if (priceParts.length > 1) {
			height += itemHeight;
		}
		if (priceParts.length > 3) {
			height += itemHeight;
		}
		if (priceParts.length > 5) {
			height += itemHeight;
		}
		height = FloatMath.ceil(height);
		setMeasuredDimension(width, (int)height);
	}
}
