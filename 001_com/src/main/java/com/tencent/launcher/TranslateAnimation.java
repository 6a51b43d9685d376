/*
 * Moves its target by fixed pixel deltas. All four types stay 0, the absolute type, so initialize
 * resolves the stored values unchanged into fromX, toX, fromY and toY. applyTransformation then
 * interpolates linearly between those values on each frame.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TranslateAnimation extends Animation
{
  private float fromX;
  private float toX;
  private float fromY;
  private float toY;
  private int fromXType;
  private int toXType;
  private int fromYType;
  private int toYType;
  private float fromXValue;
  private float toXValue;
  private float fromYValue;
  private float toYValue;

  /**
   * Stores the four deltas as absolute pixel values.
   */
  public TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
  {
    this.fromXType = 0;
    this.toXType = 0;
    this.fromYType = 0;
    this.toYType = 0;
    this.fromXValue = 0.0F;
    this.toXValue = 0.0F;
    this.fromYValue = 0.0F;
    this.toYValue = 0.0F;
    this.fromXValue = fromXDelta;
    this.toXValue = toXDelta;
    this.fromYValue = fromYDelta;
    this.toYValue = toYDelta;
    this.fromXType = 0;
    this.toXType = 0;
    this.fromYType = 0;
    this.toYType = 0;
  }

  /**
   * XML constructor: all deltas start at 0 until setTarget supplies an end point.
   */
  public TranslateAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.fromXType = 0;
    this.toXType = 0;
    this.fromYType = 0;
    this.toYType = 0;
    this.fromXValue = 0.0F;
    this.toXValue = 0.0F;
    this.fromYValue = 0.0F;
    this.toYValue = 0.0F;
  }

  /**
   * Sets a new end offset measured from the origin; it takes effect only when initialize next
   * resolves the values.
   */
  public final void setTarget(float newX, float newY) {
    this.fromXValue = 0.0F;
    this.toXValue = newX;
    this.fromYValue = 0.0F;
    this.toYValue = newY;
  }

  /**
   * An axis whose start and end are equal stays at its start. Otherwise position = from + (to -
   * from) × interpolated time, so going from 0 to 100 at time 0.25 gives 25.
   */
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    float newX = this.fromX;
    float newY = this.fromY;
    if (this.fromX != this.toX)
      newX = this.fromX + (this.toX - this.fromX) * interpolatedTime;
    if (this.fromY != this.toY) newY = this.fromY + (this.toY - this.fromY) * interpolatedTime;
    t.getMatrix().setTranslate(newX, newY);
  }

  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.fromX = resolveSize(this.fromXType, this.fromXValue, width, parentWidth);
    this.toX = resolveSize(this.toXType, this.toXValue, width, parentWidth);
    this.fromY = resolveSize(this.fromYType, this.fromYValue, height, parentHeight);
    this.toY = resolveSize(this.toYType, this.toYValue, height, parentHeight);
  }
}
