/*
 * Draws a two-state toggle as an off track, an on fill and a sliding thumb, all loaded by resource
 * name. Measurement sizes the view to the track, layout places the track against the right padding
 * edge according to vertical gravity, and drawing paints the layers at thumbPosition. setChecked
 * animates thumbPosition through a SwitchAnimation that onDraw polls each frame, while
 * setCheckedWithoutAnimation and onLayout set it directly. The track fields are written in
 * onMeasure and onLayout and read by onDraw, so drawing relies on an earlier layout pass.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tencent.tms.eventbus.ResourceUtil;
import qrom.component.log.QRomLog;

public class SwitchV2 extends CompoundButton {
    /**
     * Drawables and sizes come from named resources at construction. onMeasure later overwrites
     * trackHeight and thumbWidth with the off background's and the thumb's intrinsic sizes.
     */
    private Drawable thumbDrawable = ResourceUtil.getDrawable(getContext(), "launcher_switch_v2_thumb");
    private Drawable offBackground = ResourceUtil.getDrawable(getContext(), "launcher_switch_v2_off_background");
    private Drawable onBackground = ResourceUtil.getDrawable(getContext(), "launcher_switch_v2_on_background");

    private int trackWidth = ResourceUtil.getInteger(getContext(), "track_width");
    private int trackHeight = ResourceUtil.getInteger(getContext(), "track_height");
    private int thumbWidth = ResourceUtil.getInteger(getContext(), "thumb_width");

    /**
     * Track rectangle in view coordinates, computed in onLayout. onDraw uses it both as the
     * drawable bounds and as the clip.
     */
    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;

    /**
     * Thumb offset in pixels from the track's left edge: 0 when off, getCheckedThumbOffset() when
     * on, and in between while animating.
     */
    private float thumbPosition;

    /**
     * Created by the first animated setChecked and dropped on detach or on a change without
     * animation.
     */
    private SwitchAnimation thumbAnimation;

    public SwitchV2(Context context) {
        this(context, null);
    }

    public SwitchV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the running animation so it no longer drives frames after detach; the next
        // setChecked creates a new one.
        if (this.thumbAnimation != null) {
            this.thumbAnimation.cancel();
            this.thumbAnimation = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only a change to enabled reloads the thumb and the off background. Disabling keeps the
        // current drawables, and onDraw pins the thumb to the left while disabled.
        if (super.isEnabled() != enabled) {
            Context context = getContext();

            if (enabled) {
                thumbDrawable = ResourceUtil.getDrawable(context, "launcher_switch_v2_thumb");
                offBackground = ResourceUtil.getDrawable(context, "launcher_switch_v2_off_background");
            }
        }

        super.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        QRomLog.d("SwitchV2", getPaddingLeft() + ", " + getPaddingTop() + " - " + getPaddingBottom() + ", " + getPaddingRight());

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The desired size is the track width by the off background's intrinsic height.
        // resolveSize below turns it into the spec size for EXACTLY, the smaller of the two for
        // AT_MOST, and the desired size for UNSPECIFIED.
        int width = trackWidth;
        int height = offBackground.getIntrinsicHeight();
        thumbWidth = thumbDrawable.getIntrinsicWidth();

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                Math.min(widthSize, width);
                break;

            case MeasureSpec.EXACTLY:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                Math.min(heightSize, height);
                break;

            case MeasureSpec.EXACTLY:
                break;
        }

        // onLayout positions the track with this height, so it has to be set before layout.
        trackHeight = height;

        // The superclass measurement is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int resolveWidth = resolveSize(width, widthMeasureSpec);
        int resolveHeight = resolveSize(height, heightMeasureSpec);
        
        QRomLog.d("SwitchV2", "resolveWidth = " + resolveWidth + ", resolveHeight" + resolveHeight);

        setMeasuredDimension(resolveWidth, resolveHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        QRomLog.d("SwitchV2", "onLayout:" + left + ", " + top + " - " + right + ", " + bottom);
        // Layout snaps the thumb to the resting spot for the current state. A running animation
        // still overrides this position at the next draw.
        float thumbPos = !this.isChecked() ? 0.0F : (float) this.getCheckedThumbOffset();
        this.thumbPosition = thumbPos;
        // The track hugs the right edge inside the padding and extends trackWidth to the left, so
        // any extra width ends up on the left side.
        int switchRight = this.getWidth() - this.getPaddingRight();
        int switchLeft = switchRight - this.trackWidth;
        int switchTop;
        int switchBottom;

        // Masks the vertical gravity bits (Gravity.VERTICAL_GRAVITY_MASK): 16 is CENTER_VERTICAL,
        // 80 is BOTTOM, and anything else aligns to the top padding. Example for centered:
        // paddingTop 4, height 40, paddingBottom 4 and trackHeight 20 give a top of (4 + 40 - 4) /
        // 2 - 10 = 10 and a bottom of 30.
        switch (this.getGravity() & 112) {
            case 16:
                switchTop = (this.getPaddingTop() + this.getHeight() - this.getPaddingBottom()) / 2 - this.trackHeight / 2;
                switchBottom = switchTop + this.trackHeight;
                break;
            case 80:
                switchBottom = this.getHeight() - this.getPaddingBottom();
                switchTop = switchBottom - this.trackHeight;
                break;
            default:
                switchTop = this.getPaddingTop();
                switchBottom = switchTop + this.trackHeight;
        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;

        QRomLog.d("SwitchV2", "mSwitchLeft = " + this.switchLeft + ", mSwitchTop = " + this.switchTop
                + ", mSwitchBottom = " + this.switchBottom + ", mSwitchRight = " + this.switchRight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the animation reports more frames, another redraw is requested. Its current value
        // replaces thumbPosition, so the animation only advances as the view draws.
        if (this.thumbAnimation != null) {
            if (this.thumbAnimation.getTransformation(this.getDrawingTime(), null)) {
                this.invalidate();
            }
            this.thumbPosition = this.thumbAnimation.getCurrentValue();
        }

        int switchLeft = this.switchLeft;
        int switchTop = this.switchTop;
        int switchRight = this.switchRight;
        int switchBottom = this.switchBottom;

        // The off background fills the whole track. The layers after it are clipped to the track
        // so the thumb and the on fill cannot spill outside it.
        offBackground.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        offBackground.draw(canvas);
        canvas.save();
        canvas.clipRect(switchLeft, switchTop, switchRight, switchBottom);
        // Adding 0.5 before the int cast rounds the position. A disabled switch always draws the
        // thumb at the left end.
        int scrollPosition = this.isEnabled() ? (int) (this.thumbPosition + 0.5F) : 0;
        int thumbLeft = switchLeft + scrollPosition;
        int thumbRight = switchLeft + scrollPosition + thumbWidth;
        
        // The on fill runs from the track's left edge to the thumb's right edge, so it grows
        // behind the thumb as it slides, and it is skipped at positions 0 and 1. Example:
        // trackWidth 50 and thumbWidth 20 give a checked offset of 30, a thumb from 30 to 50, and
        // an on fill across the full width.
        if (scrollPosition > 1.0F) {
            this.onBackground.setBounds(switchLeft, switchTop, thumbRight, switchBottom);
            this.onBackground.draw(canvas);
        }

        this.thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        this.thumbDrawable.draw(canvas);
        canvas.restore();
    }

    private int getCheckedThumbOffset() {
        // Travel distance of the thumb: the track width minus the thumb width, or 0 when the off
        // background is missing.
        return this.offBackground == null ? 0 : (this.trackWidth - this.thumbWidth);
    }

    @Override
    public void setChecked(boolean check) {
        // Setting the same state does nothing, so no animation restarts.
        if (isChecked() != check) {
            super.setChecked(check);

            if (this.thumbAnimation == null) {
                this.thumbAnimation = new SwitchAnimation(this);
                this.thumbAnimation.setDuration(150L);
            }

            // Cancelling first lets a tap during a running animation start the new range from the
            // thumb's current position instead of jumping to an end.
            this.thumbAnimation.cancel();
            this.thumbAnimation.setRange(this.thumbPosition, check ? (float) this.getCheckedThumbOffset() : 0.0F);
            this.thumbAnimation.start();
            this.invalidate();
        }
    }

    public final void setCheckedWithoutAnimation(boolean check) {
        if (isChecked() != check) {
            super.setChecked(check);
            if (this.thumbAnimation != null) {
                this.thumbAnimation.cancel();
                this.thumbAnimation = null;
            }
            // Jumps straight to the resting offset. Discarding the animation keeps onDraw from
            // overriding this value.
            this.thumbPosition = !check ? 0.0F : (float) this.getCheckedThumbOffset();
            this.invalidate();
        }
    }
}
