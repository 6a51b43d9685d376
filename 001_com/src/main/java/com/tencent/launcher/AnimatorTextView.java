/*
 * A text view that draws its top icon itself, as a bitmap centred above the label, and then lets
 * TextView draw the text shifted below it. While LayoutSwitcher.editMode is set, each redraw tilts
 * the icon by an angle that swings back and forth. In that mode it also dims disabled entries and
 * adds a kill icon at the top right. Each instance starts with a random angle, pivot and swing
 * direction. As a drop target it reports canDrop true but acceptsDrop false, and a drag entering
 * it in edit mode schedules shakeTask after 250 ms.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.util.BitmapUtil;

import java.util.Random;

public class AnimatorTextView extends TextView implements DropTarget {
  private Bitmap bitmap;
  private Context context;
  private static final Random random = new Random();
  private int angle;
  private int pivotX;
  private int pivotY;
  private int swayStep = 2;
  private boolean dirty = true;
  private Drawable drawable;
  private int drawableWidth;
  private int drawableHeight;
  private Runnable shakeTask;
  public boolean hideKillIcon = false;
  private DrawFilter drawFilter;
  private Paint paint = new Paint();
  private TranslateAnimation animation;
  /**
   * Shared by all instances and loaded by the first one. Its bounds are set once, from the width
   * of the first view that draws it.
   */
  private static Drawable killIcon;

  public AnimatorTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
        | Paint.FILTER_BITMAP_FLAG);
    if (killIcon == null) {
      killIcon = context.getResources().getDrawable(R.drawable.kill);
    }
    // The starting angle is -3 to 2 degrees, and the pivot is 0 to 49 pixels on each axis.
    angle = random.nextInt(6) - 3;
    pivotX = random.nextInt(50);
    pivotY = random.nextInt(50);
    swayStep = random.nextBoolean() ? -2 : 2;
    shakeTask = new ShakeRunnable(this);

    animation = new TranslateAnimation(getContext(), null);
    animation.setFillAfter(true);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
  }

  /**
   * Super is not called, so TextView itself draws no compound drawable. Only the top drawable is
   * kept and turned into the bitmap onDraw paints: read directly from a BitmapDrawable or
   * ShortcutDrawable, converted otherwise. With all four null the sizes are zeroed, but the
   * previous drawable and bitmap stay.
   */
  @Override
  public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
      Drawable bottom) {
    boolean drawables = left != null || top != null || right != null
        || bottom != null;
    if (!drawables) {
      drawableWidth = 0;
      drawableHeight = 0;
    } else {
      drawable = top;
      Rect bounds = drawable.getBounds();
      drawableWidth = bounds.width();
      drawableHeight = bounds.height();
      if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      } else if (drawable instanceof ShortcutDrawable) {
        bitmap = ((ShortcutDrawable) drawable).getBitmap();
      } else {
        bitmap = BitmapUtil.drawableToBitmap(drawable);
      }
    }
  }

  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
      Drawable top, Drawable right, Drawable bottom) {
    // Bounds are set to the intrinsic size first, because setCompoundDrawables reads the icon
    // width and height from them.
    if (left != null) {
      left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
    }
    if (right != null) {
      right.setBounds(0, 0, right.getIntrinsicWidth(), right
          .getIntrinsicHeight());
    }
    if (top != null) {
      top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
    }
    if (bottom != null) {
      bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom
          .getIntrinsicHeight());
    }
    setCompoundDrawables(left, top, right, bottom);
  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    super.setBackgroundDrawable(d);
    dirty = true;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    dirty = true;
  }

  @Override
  public void setTag(final Object tag) {
    super.setTag(tag);
  }

  @Override
  public void onDraw(Canvas canvas) {
    int scrollY;
    int scrollX;
    scrollX = getScrollX();
    scrollY = getScrollY();

    int left = getCompoundPaddingLeft();
    // Example: a width of 100, compound paddings of 10 on each side and an icon width of 48 give
    // start = 10 + (80 - 48) / 2 = 26, which centres the icon.
    int right = getRight() - getLeft() - getCompoundPaddingRight();
    int iconWidth = drawable.getBounds().right;
    int start = scrollX + left + (right - left - iconWidth) / 2;
    int top = scrollY + getPaddingTop();
    int iconTop = getCompoundPaddingTop();

    ApplicationInfo info = (ApplicationInfo) getTag();
    int alpha = 255;
    canvas.save();

    if (LayoutSwitcher.editMode) {
      canvas.setDrawFilter(drawFilter);

      canvas.rotate(angle, pivotX, pivotY);

      // The angle moves only when the view redraws, since nothing here requests another frame.
      // Starting at 3 with step 2 it goes 5, 3, 1, -1, -3, -5 and then back up, so it stays within
      // -5 to 5.
      if (angle > 3) {
        swayStep = -2;
      } else if (angle < -3) {
        swayStep = 2;
      }

      angle += swayStep;

      // Disabled entries are dimmed to alpha 100 only in edit mode.
      if (info.disabled) {
        alpha = 100;
      }
    }

    canvas.translate(start, top);
    paint.setAlpha(alpha);
    canvas.drawBitmap(bitmap, 0, 0, paint);

    if (LayoutSwitcher.editMode) {
      if (!hideKillIcon) {
        if (killIcon.getBounds().isEmpty()) {
          // place the kill icon at the top right corner, raised by 5dp
          int offsetY = (int) (getResources().getDisplayMetrics().density * -5.0F);
          int killWidth = killIcon.getIntrinsicWidth();
          int killHeight = killIcon.getIntrinsicHeight();
          killIcon.setBounds(getWidth() - killWidth, offsetY, getWidth(),
              killHeight + offsetY);
        }
        // Undoes the horizontal centring so the kill icon's bounds line up with the view's right
        // edge. The vertical padding shift stays.
        canvas.translate(-start, 0);
        if (info.disabled) {
          killIcon.setAlpha(100);
        } else {
          killIcon.setAlpha(255);
        }
        killIcon.draw(canvas);
      }
    }

    canvas.restore();
    // After the restore, the canvas moves down by the icon height so the text TextView draws sits
    // under the icon.
    canvas.translate(left, iconTop - 4 + drawableHeight);
    super.onDraw(canvas);
  }

  @Override
  public final boolean canDrop(DragObject dragObject, int x, int y,
      int extendedTouchX, int extendedTouchY, Object dragInfo) {
    return true;
  }

  @Override
  public final void onDragEnter(DragObject d, int x, int y,
      int extendedTouchX, int extendedTouchY, Object dragInfo) {
    if (LayoutSwitcher.editMode) {
      if (getVisibility() != View.GONE) {
        // A gone view never schedules the shake.
        postDelayed(shakeTask, 250);
      }
    }
  }

  @Override
  public final void onDragOver(DragObject d, int x, int y,
      int extendedTouchX, int extendedTouchY, Object dragInfo) {

  }

  @Override
  public final void onDragEnd(DragObject dragObject, Object dragInfo,
      boolean transferSuccess) {
    // Cancels a shake that is still waiting for its 250 ms delay.
    removeCallbacks(shakeTask);
  }

  @Override
  public final boolean isSingleCell(DragObject d, Object dragInfo) {
    // Returns false when no layout params are set; params of any other type than
    // CellLayout.LayoutParams make the cast throw.
    return (getLayoutParams() != null && ((CellLayout.LayoutParams) getLayoutParams()).spanX <= 1 && ((CellLayout.LayoutParams) getLayoutParams()).spanY <= 1);
  }

  @Override
  public final boolean acceptsDrop(int itemType, Object dragInfo) {
    return false;
  }
}
