/*
 * Draws a vertical strip of section titles, each given an equal slice of the height, and turns
 * touches on it into a chosen section reported through OnProgressCallback. A range set from
 * outside through setSelectionRange is drawn highlighted and slightly larger, and a "*" title is
 * drawn as an icon instead of text. The touching flag is true from press until release or cancel,
 * and the owner reads it through isTouching.
 */
package com.tencent.qlauncher.allapps.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlauncher.R;

import java.util.List;

/**
 * 提供了按条件过滤应用程序的能力
 * 
 */
public class ListViewFilter extends View {
	private OnProgressCallback listener;// 选择项改变回调
	private ColorStateList textColors;
	private int textSize;
	private Paint paint;
	private List sections;
	private boolean touching;

	private boolean pressed = false;
	private Rect textBounds = new Rect();
	private float touchY;
	private int selectedStart;
	private int selectedCount;

	private RectF bitmapRect = new RectF();
	private Bitmap historyBitmap;
	private Bitmap historyBitmapSelected;

	public ListViewFilter(Context context) {
		this(context, null);
	}

	public ListViewFilter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ListViewFilter);
		textColors = array.getColorStateList(R.styleable.ListViewFilter_filterTextColor);
		textSize = array.getDimensionPixelSize(R.styleable.ListViewFilter_filterTextSize, 14);
		array.recycle();

		paint = new Paint();

		historyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.launcher_all_apps_history);
		historyBitmapSelected = BitmapFactory.decodeResource(getResources(),
				R.drawable.launcher_all_apps_history);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (historyBitmap == null || historyBitmap.isRecycled()) {
			historyBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.launcher_all_apps_history);
		}
		if (historyBitmapSelected == null || historyBitmapSelected.isRecycled()) {
			historyBitmapSelected = BitmapFactory.decodeResource(getResources(),
					R.drawable.launcher_all_apps_history);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Recycled bitmaps are decoded again in onAttachedToWindow if this view is reattached.
		recycleBitmap(historyBitmap);
		recycleBitmap(historyBitmapSelected);
	}

	private static void recycleBitmap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		if (sections != null && sections.size() > 0) {
			// Integer division: 540 px over 27 titles gives 20 px each, and any remainder is left
			// blank at the bottom.
			int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom())
					/ sections.size();
			int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int childTotal = sections.size();
			int childIndex = 0;

			float y = 0;
			for (String text : (List<String>) sections) {
				// A count below zero, or not less than the number of titles, sets no color or
				// size, so the paint keeps whatever the previous title used. Otherwise titles from
				// selectedStart to selectedStart + selectedCount inclusive are highlighted, so
				// start 2 and count 3 highlights 2 to 5.
				if (selectedCount < 0 || selectedCount >= childTotal) {
				} else if (childIndex >= selectedStart
						&& childIndex <= selectedStart + selectedCount) {
					paint.setColor(textColors
							.getColorForState(
									new int[] { android.R.attr.state_selected },
									textColors.getDefaultColor()));
					paint.setTextSize(textSize + 2);
				} else {
					paint.setColor(textColors.getDefaultColor());
					paint.setTextSize(textSize);
				}

				if ("*".equals(text) && historyBitmap != null
						&& historyBitmapSelected != null) {
					// The icon is centered in its slot, with offsets clamped to zero when it is
					// larger than the slot.
					float left = (int) ((itemWidth - historyBitmap.getWidth()) / 2f);
					float top = (int) ((itemHeight - historyBitmap.getHeight()) / 2f);

					if (left <= 0) {
						left = 0;
					}

					if (top <= 0) {
						top = 0;
					}

					bitmapRect.set(left, y + top, left + historyBitmap.getWidth(),
							y + top + historyBitmap.getHeight());

					if (childIndex >= selectedStart
							&& childIndex <= selectedStart + selectedCount) {
						canvas.drawBitmap(historyBitmapSelected, null,
								bitmapRect, paint);
					} else {
						canvas.drawBitmap(historyBitmap, null, bitmapRect,
								paint);
					}
				} else {
					// Only the first character is measured, so centering uses its size. The
					// baseline sits at the centered offset plus the glyph height: a 20 px slot
					// with a 10 px glyph puts it 15 px into the slot.
					paint.getTextBounds(text, 0, 1, textBounds);

					float x = (itemHeight - textBounds.height()) / 2f;
					float start = (itemWidth - textBounds.width()) / 2f;
					float bottom = x + textBounds.height();
					if (bottom <= 0) {
						bottom = 0;
					}

					canvas.drawText(text, start, y + bottom, paint);
				}

				y += itemHeight;
				childIndex++;
			}
		}

		super.onDraw(canvas);
	}

	private void updateSelection(float e) {
		if (sections == null || sections.size() == 0)
			return;

		touchY = e;

		int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom())
				/ sections.size();

		// With 20 px slots and top padding 0, y 105 gives index 5. Integer division rounds toward
		// zero, so a touch up to one slot above the padding still gives 0, and only one further up
		// returns without reporting. A touch below the last slot is clamped to the last title.
		selectedStart = ((int) (touchY - getPaddingTop())) / itemHeight;
		if (selectedStart < 0) {
			return;
		}

		if (selectedStart >= sections.size()) {
			selectedStart = sections.size() - 1;
		}

		String selected = (String) sections.get(selectedStart);
		if (listener != null) {
			listener.onProgress(touchY, selectedStart, selected);
		}
	}

	public final boolean isTouching() {
		return touching;
	}

	public final void setSelectionRange(int start, int count) {
		selectedStart = start;
		selectedCount = count;

		// A range that reaches the end is moved back while its count is kept: with 27 titles,
		// start 25 and count 3 becomes start 24.
		if (start + count >= sections.size()) {
			selectedStart = sections.size() - count;
		}

		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reports every event as consumed, whatever the view's own handling returned.
		super.dispatchTouchEvent(event);
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		performClick();

		float x = 0.0f;
		float y = 0.0f;
		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();

			pressed = true;
			touching = true;
			updateSelection(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves without an earlier press on this view are ignored.
			if (!pressed) {
				return false;
			}

			x = event.getX();
			y = event.getY();

			touching = true;
			updateSelection(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				pressed = false;
			}

			// Release and cancel clear touching, which lets the owner's onScroll update the
			// highlight again.
			touching = false;
			return false;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			return false;
		}

		boolean result = false;
		return result;
	}

	public final void setListener(OnProgressCallback listener) {
		this.listener = listener;
	}

	public final void setSections(List sections) {
		// The list is kept by reference, not copied, so later changes by the caller show when the
		// strip next draws.
		this.sections = sections;
	}
}
