/*
 * Draws a dashed horizontal stroke across the padded width for each laid-out text line, like ruled
 * paper. The path is rebuilt in onLayout when layout changes and stroked over the text in onDraw,
 * with the paint set once by setUp from every constructor.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class YiyaMovieIntroDetailTxtView extends TextView {
  private Path path;
  private PaintHolder paint = null;

  public YiyaMovieIntroDetailTxtView(Context context) {
    super(context);
    setUp();
  }

  public YiyaMovieIntroDetailTxtView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUp();
  }

  public YiyaMovieIntroDetailTxtView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setUp();
  }

  private void setUp() {
    paint = new PaintHolder();
    paint.paint.setStyle(Paint.Style.STROKE);
    paint.paint.setColor(getResources().getColor(R.color.yiya_line_color));

    // Four 5-pixel intervals alternate on and off, giving 5-pixel dashes with 5-pixel gaps.
    float[] intervals = new float[]{5.0f, 5.0f, 5.0f, 5.0f};
    PathEffect effects = new DashPathEffect(intervals, 0);
    path = new Path();
    paint.paint.setPathEffect(effects);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      // Rebuild one dashed ruling line per text line
      path.reset();
      // Copies the view's text size so the descent added below matches the rendered font.
      paint.paint.setTextSize(getTextSize());
      int baseline = getLineBounds(0, null) + paint.paint.getFontMetricsInt().descent;
      int linespace = getLineHeight();
      int paddingleft = getPaddingLeft();
      int paddingright = getWidth() - getPaddingRight();
      int lineCount = getLineCount();
      // First line's y: with baseline-plus-descent 40, line height 30 and top padding 10, (40 + 30
      // + 10) / 2 = 40; each later line steps down by the line height.
      int drawY = (baseline + linespace + getPaddingTop()) / 2;
      for (int i = 0; i < lineCount; i++) {
        path.moveTo(paddingleft, drawY);
        path.lineTo(paddingright, drawY);
        drawY += linespace;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Stroked after super.onDraw, so the dashes lie on top of the text.
    canvas.drawPath(path, paint.paint);
  }
}
