/*
 * Places visible children left to right and wraps to a new row when the next child would not fit
 * the available width. onMeasure measures each child, groups the children into FlowLine rows, and
 * sizes the view from the widest row and the summed row heights, then keeps the rows in lines.
 * onLayout walks the children again in the same order and uses those rows' heights to step down.
 * It therefore depends on a prior onMeasure.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.StyleableAttrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AutoBreakLineLayout extends ViewGroup {
	final int horizontalSpacing;
	private final int verticalSpacing;
	
	private List lines;

	/**
	 * The spacings come from styled attribute indexes 0 (horizontal) and 1 (vertical), each
	 * defaulting to 5 px. lines stays empty until the first measure.
	 */
	public AutoBreakLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		lines = Collections.emptyList();

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.autoBreakLineLayout);
		horizontalSpacing = a.getDimensionPixelSize(0, 5);
		verticalSpacing = a.getDimensionPixelSize(1, 5);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 去掉内边距后的可用宽高
		int widthSize = sizeWidth - getPaddingLeft() - getPaddingRight();
		int heightSize = sizeHeight - getPaddingTop() - getPaddingBottom();

		// At least one line always exists, even with no children, and onLayout depends on that.
		List flowLines = new ArrayList();

		FlowLine line = new FlowLine(
				this, widthSize, widthMode);
		flowLines.add(line);

		for (Iterator iterator = getVisibleChildren().iterator(); iterator
				.hasNext();) {
			View child = (View) iterator.next();
			LayoutParams lp = child.getLayoutParams();
			int widthSpec = toMeasureSpec(lp.width, widthSize, widthMode);
			int heightSpec = toMeasureSpec(lp.height, heightSize, heightMode);
			child.measure(widthSpec, heightSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// When wouldOverflow reports that the child does not fit on the current line, a new
			// line is started and the child goes onto it.
			if (line.wouldOverflow(childWidth)) {
				line = new FlowLine(
						this, widthSize, widthMode);
				flowLines.add(line);
			}
			line.addChild(childWidth, childHeight);
		}
		
		// Sums the line heights with verticalSpacing only between lines: lines of 40, 40 and 30
		// with spacing 5 give 40 + 5 + 40 + 5 + 30 = 120, before padding.
		int maxWidth = 0;
		int totalHeight = 0;
		for(int i = 0; i < flowLines.size(); i++){
			FlowLine fl = (FlowLine)flowLines.get(i);
			totalHeight += fl.getHeight();
			if(i < flowLines.size() - 1){
				totalHeight += verticalSpacing;
			}
			maxWidth = Math.max(maxWidth, fl.getWidth());
		}
		
		int width = 0;
        int height = 0;
        // Any mode other than EXACTLY, including AT_MOST, uses the content size plus padding.
        if(widthMode == MeasureSpec.EXACTLY){
			// Width already chosen.
			width = MeasureSpec.getSize(widthMeasureSpec);
		}else{
			width = getPaddingLeft() + getPaddingRight() + maxWidth;
		}
		if(heightMode == MeasureSpec.EXACTLY){
			// Height already chosen.
			height = MeasureSpec.getSize(heightMeasureSpec);
		}else{
			height = getPaddingTop() + getPaddingBottom() + totalHeight;
		}
		
		setMeasuredDimension(width, height);
		
		// Kept for onLayout, which reads each line's height from it.
		lines = Collections.unmodifiableList(flowLines);
	}

	/**
	 * -1 (MATCH_PARENT) gives an exact spec at the available size. -2 (WRAP_CONTENT) gives AT_MOST
	 * at that size, or UNSPECIFIED (0) when the parent's mode is UNSPECIFIED. Any other value is
	 * taken as an exact pixel size.
	 */
	private static int toMeasureSpec(int i, int maxSize, int flowMode) {
		if (i == -1)
			return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
		if (i == -2)
			return MeasureSpec.makeMeasureSpec(maxSize, flowMode != 0 ? MeasureSpec.AT_MOST : 0);
		else
			return MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Before the first onMeasure, lines is empty and the first next() below would throw
		// NoSuchElementException.
		int width = getMeasuredWidth();
		int right = width - getPaddingRight();
		int left = getPaddingLeft();
		int startX = left;
		int startY = getPaddingTop();
		Iterator iterator = lines.iterator();
		FlowLine line = (FlowLine)iterator.next();
		Iterator iterator1 = getVisibleChildren().iterator();
		
		while (iterator1.hasNext()) {
			View child = (View)iterator1.next();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int childRight = startX + childWidth;
			// A child whose right edge passes the inner right edge starts a new row. x returns to
			// the left padding and y moves by the current line's height plus verticalSpacing, for
			// example 10 + 40 + 5 = 55. The line iterator advances only while more lines remain.
			if (childRight > right) {
				startX = left;
				startY = (startY + line.lineHeight) + verticalSpacing;
				if (iterator.hasNext()) {
					line = (FlowLine)iterator.next();
				}
			}
			child.layout(startX, startY, startX + childWidth,
					startY + childHeight);
			// horizontalSpacing is added after every child, including the last one in a row.
			startX = startX + childWidth + horizontalSpacing;
		}
	}

	/**
	 * INVISIBLE children are kept and still take space; only GONE ones are skipped.
	 */
	private List getVisibleChildren() {
		List children = new ArrayList();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				children.add(child);
		}

		return children;
	}
}
