/*
 * Lets a BannerView take over touch events while it is being dragged, and tells it whenever the
 * list handles a touch itself.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollLockedListView extends ListView{

	
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// Mid-drag events go only to the banner and are reported consumed, so the list does not
    	// scroll.
    	if(bannerView != null && bannerView.dragging && !bannerView.dragEnded){
    		bannerView.dispatchTouchEvent(event);
    		return true;
    	}else{
    		return super.dispatchTouchEvent(event);
    	}
    }

	public ScrollLockedListView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }
    
    public ScrollLockedListView(Context context,AttributeSet attrs) {
    	super(context,attrs);
    }
    
	private BannerView bannerView;
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (bannerView != null) {
    		// Runs before the list's own handling for every touch it processes.
    		bannerView.onListTouched();
    	}
        return super.onTouchEvent(event);
    }
}
