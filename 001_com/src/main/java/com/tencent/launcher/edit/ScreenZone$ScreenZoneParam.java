/*
 * Layout parameters for each thumbnail child of ScreenZone. ScreenZone's onMeasure fills left, top
 * and bounds, and setBounds derives a 5% larger animatedBounds plus the centre shift between the
 * two rectangles.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScreenZone$ScreenZoneParam extends ViewGroup.MarginLayoutParams {
	public int left;
	public int top;
   public Rect bounds = new Rect();
   public boolean normalSize = true;
   public boolean dirty = false;
   public Rect animatedBounds = new Rect();
   public int shiftX = 0;                         // 拖放时x、y 坐标需要的微调
   public int shiftY = 0;
   
	// 塞多少个格子
	public int capacity;
	
   public ScreenZone$ScreenZoneParam(Context c, AttributeSet attrs) {
       super(c, attrs);            
   }

   public ScreenZone$ScreenZoneParam(ViewGroup.LayoutParams lp) {
       super(lp);
   }    
   
   public final void setBounds(final int left, final int top, final int right, final int bottom) {
   	bounds.set(left, top, right, bottom);
   	
   	// Example: bounds 100 wide and 200 tall give dw 5 and dh 10, so animatedBounds grows only
   	// right and down, and shiftX and shiftY become 2 and 5.
   	int dw = (int)(bounds.width() * 0.05);
   	int dh = (int)(bounds.height() * 0.05);
   	
   	animatedBounds.set(left, top, right + dw, bottom + dh);
   	shiftX = animatedBounds.centerX() - bounds.centerX();
   	shiftY = animatedBounds.centerY() - bounds.centerY();
   }        
}
