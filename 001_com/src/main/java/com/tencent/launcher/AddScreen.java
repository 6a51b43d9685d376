/*
 * A CellLayout page that shows a single add-screen child and leaves its taps to that child.
 * Measuring sizes the view to its largest visible child. It also refreshes the cell counts from
 * HomeChecker for the current orientation and reallocates the occupancy grid when those counts
 * change. Layout pins every visible child at the top-left corner. The click listener is
 * remembered, so it reaches the add-screen view whether it is set before or after inflation.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.launcher.home.HomeChecker;
import com.tencent.qqlauncher.R;

public class AddScreen extends CellLayout {
  private View addScreenView;
  private OnClickListener clickListener;

  public AddScreen(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AddScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int count = getChildCount();
    int maxWidth = 0;
    int maxHeight = 0;
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
      }
    }
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    // A square spec counts as landscape.
    isPortrait = heightSize > widthSize;
    int gridX = HomeChecker.getCellCountX();
    int gridY = HomeChecker.getCellCountY();;
    // With gridX 4 and gridY 5, portrait gives cellsDown 4 and cellsAcross 5, and landscape the
    // reverse. Either way the allocations below produce boolean[5][4], that is [gridY][gridX].
    if (isPortrait) {
      cellsDown = gridX;
      cellsAcross = gridY;
    } else {
      cellsDown = gridY;
      cellsAcross = gridX;
    }
    // This flag is static, so it changes margins for every CellLayout.LayoutParams, not only this
    // page's.
    CellLayout.LayoutParams.useLargeMargins = gridX == 4;
    // Reallocating discards every occupancy mark, so it happens only when the counts differ from
    // the last pass.
    if (gridX != lastGridX || gridY != lastGridY) {
      lastGridX = gridX;
      lastGridY = gridY;
      if (isPortrait) {
        occupied = new boolean[cellsAcross][cellsDown];
      } else {
        occupied = new boolean[cellsDown][cellsAcross];
      }
    }
    // Covers a pass whose counts already equal the stored ones but where no array exists yet,
    // which the block above skips.
    if (occupied == null) {
      if (isPortrait) {
        occupied = new boolean[cellsAcross][cellsDown];
      } else {
        occupied = new boolean[cellsDown][cellsAcross];
      }
    }
    // The size is the largest visible child's size, limited by the parent's specs.
    setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(
        maxHeight, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Never intercepting leaves every touch to the children, so the add-screen view receives its
    // click.
    return false;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    addScreenView = findViewById(R.id.add_screen);
    // Applies a listener that was given before inflation. A listener given later is applied by
    // setAddScreenClickListener.
    if (clickListener != null) {
      addScreenView.setOnClickListener(clickListener);
    }
  }

  public final void setAddScreenClickListener(OnClickListener l) {
    clickListener = l;
    if (addScreenView != null) {
      addScreenView.setOnClickListener(l);
    }
  }
}
