/*
 * Image view that can paint a filled red circle over its top-right corner. showRedDot and
 * hideRedDot flip the flag and invalidate, and onDraw paints the dot after the image whenever the
 * flag is set, so the dot sits on top.
 */
package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

public class MyImageView extends ImageView {
	public boolean redDotShown = false;
	
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDotShown) {
        	Rect bounds = canvas.getClipBounds();
        	Paint paint = new Paint();
        	paint.setColor(Color.RED);
        	paint.setStyle(Paint.Style.FILL);
        	int radius = getResources().getDimensionPixelSize(R.dimen.touch_message_image_red_radius);
        	int margin = getResources().getDimensionPixelSize(R.dimen.touch_message_image_red_margin);
			// The centre sits margin px in from the right and top of the clip bounds. With margin
			// 6 and radius 4, the dot spans 2 to 10 px from each edge.
			canvas.drawCircle(bounds.right - margin, bounds.top + margin, radius, paint);
		}
    }
    
    public final void showRedDot() {
    	redDotShown = true;
    	invalidate();
    }
    
    public final void hideRedDot() {
    	redDotShown = false;
    	invalidate();
    }
}
