/*
 * ImageView that draws at 60% opacity while pressed. A touch down sets the flag and registers the
 * view as CustomAlertController's shared listener, while a touch up or cancel clears it. onDraw
 * reads the flag, and the Highlightable methods set the same flag.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tencent.module.setting.CustomAlertController;

/**
 * 触摸时按钮半透明显示
 */
public class ImageTouchAlpha extends ImageView implements Highlightable{
	private boolean pressed;
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {	    
	    if (pressed) {
	        canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), 153, 20);
	        super.onDraw(canvas);
	        canvas.restore();
	    } else {
	        super.onDraw(canvas);
	    }
	}
	public ImageTouchAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pressed flag is updated before super handles the event; other actions, such as a
		// move, leave it unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			CustomAlertController.setSharedListener(this);
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			break;			
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public final void highlight() {
		pressed = true;
	}
	@Override
	public final void unhighlight() {
		pressed = false;
		invalidate();	
	}
}
