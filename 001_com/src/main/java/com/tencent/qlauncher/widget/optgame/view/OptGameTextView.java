/*
 * A text view whose background is built from a normal and a pressed bitmap, both held only through
 * weak references. Setting just the normal bitmap shows it in every state. Once both bitmaps are
 * live and not recycled, updateBackground builds a pressed/normal state list. Both setters ignore
 * null or recycled bitmaps.
 */
package com.tencent.qlauncher.widget.optgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class OptGameTextView extends TextView {
	
	/**
	 * Weak, so the view does not keep the bitmap alive; a collected or recycled bitmap counts as
	 * absent.
	 */
	private WeakReference normalBitmapRef;
	
	private WeakReference pressedBitmapRef;

	public OptGameTextView(Context context) {
		this(context, null);
	}

	public OptGameTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public OptGameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public final void setNormalBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		
		normalBitmapRef = new WeakReference(bitmap);
		
		// With no usable pressed bitmap, the normal one is added under an empty state set, which
		// matches every state.
		if (pressedBitmapRef == null || pressedBitmapRef.get() == null || ((Bitmap) pressedBitmapRef.get()).isRecycled()) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] {}, new BitmapDrawable(getResources(), bitmap));
			setBackgroundDrawable(drawable);
		}else {
			updateBackground();
		}
	}
	
	public final void setPressedBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		
		// Has no visible effect until a usable normal bitmap exists, because updateBackground
		// needs both bitmaps.
		pressedBitmapRef = new WeakReference(bitmap);
		
		updateBackground();
	}
	
	private void updateBackground() {
		boolean isReady = normalBitmapRef != null && normalBitmapRef.get() != null
				&& ((Bitmap) normalBitmapRef.get()).isRecycled() == false;
		boolean isPressedReady = pressedBitmapRef != null && pressedBitmapRef.get() != null
				&& ((Bitmap) pressedBitmapRef.get()).isRecycled() == false;
		
		if (isReady && isPressedReady) {
			StateListDrawable drawable = new StateListDrawable();
			
			BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), (Bitmap) normalBitmapRef.get()) ;
			BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), (Bitmap) pressedBitmapRef.get());
			
			// The pressed entry goes first because a state list picks the first match, and the
			// empty set matches every state.
			drawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
			drawable.addState(new int[] {}, normalDrawable);
			
			setBackgroundDrawable(drawable);
			
		}
	}
}
