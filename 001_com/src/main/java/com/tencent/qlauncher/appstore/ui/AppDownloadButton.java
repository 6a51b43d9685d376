/*
 * A text button that paints a background drawable under its text according to a download progress
 * value. The setters load drawables from the view's resources or clamp the progress, and each one
 * calls invalidate so onDraw repaints. onDraw chooses the drawable by state: nothing at 0, the
 * finished or pressed drawable across the full width at 100, and the progress drawable cut to a
 * fraction of the width in between. onTouchEvent keeps the pressed state current so the pressed
 * drawable appears at 100.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 带进度display的button
 */
public class AppDownloadButton extends TextView
{	
	private int progress = 100;//当前进度(0-100)
	private final Resources resources;
	private Drawable progressDrawable;
	
	private Drawable normalDrawable;
	
	private Drawable pressedDrawable;
		
	public AppDownloadButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.resources = context.getResources();
	}

	public AppDownloadButton(Context context)
	{
		this(context, null);
	}
	
	/** Drawn under the text while a download runs, as wide as its progress. */
	public final void setProgressResource(int resId)
	{
		progressDrawable = resources.getDrawable(resId);
		invalidate();
	}

	/** Drawn under the text at full progress. */
	public final void setFinishResource(int resId)
	{
		normalDrawable = resources.getDrawable(resId);
		invalidate();
	}

	/** Drawn under the text at full progress while pressed. */
	public final void setPressedBackgroundResource(int resId)
	{
		pressedDrawable = resources.getDrawable(resId);
		invalidate();
	}

	public final void setProgress(int progress)
	{
		// Values out of range are clamped: 150 becomes 100, which gives the finished look, and -5
		// becomes 0, which draws no background.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		boolean result = super.onTouchEvent(evt);
		// Pressed state is tracked only while the view is enabled, and it only changes what is
		// drawn at progress 100.
		if (isEnabled())
		{
			switch (evt.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				setPressed(false);
				invalidate();
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		final int w = getWidth();
		final int h = getHeight();

		if (w > 0 && h > 0)
		{
			Drawable currentDrawable = null;
			float currentProgress = 0;
			
			// A drawable that was never set stays null, and nothing is painted for that state.
			if (progress == 0)
			{
				currentDrawable = null;
				currentProgress = 0f;
			}
			else if (progress == 100)
			{
				currentDrawable = isPressed() ? pressedDrawable
						: normalDrawable;
				currentProgress = 1f;
			}
			else
			{
				currentDrawable = progressDrawable;
				currentProgress = (float) progress / 100f;
			}

			if (currentDrawable != null)
			{
				// Example: progress 37 on a button 200 px wide gives 0.37 * 200 = 74, so the
				// drawable covers x from 0 to 74.
				final int right = (int) (currentProgress * w);
				currentDrawable.setBounds(0, 0, right, h);
				currentDrawable.draw(canvas);
			}
		}

		// This runs after the background so the text lies on top of it.
		super.onDraw(canvas);
	}
	

}
