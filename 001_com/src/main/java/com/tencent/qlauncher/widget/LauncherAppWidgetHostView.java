/*
 * Hosts one app widget on the launcher, showing a custom error layout and blocking focus on the
 * widget's children. It takes touches away from the widget when the workspace has a folder open or
 * editing disabled. A press schedules a LongClickChecker after the system long-press timeout, and
 * lifting or cancelling removes it. Once longPressTriggered is set, the next intercepted event is
 * taken and the flag cleared.
 */
package com.tencent.qlauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /**
     * Custom-built "error view" that we show when we encounter an error while generating a real
     * xml based view normally.
     */

    private final LayoutInflater inflater;

    /**
     * This class only ever clears it; attaching, each new press, release, cancel and an
     * intercepted event all reset it to false.
     */
    boolean longPressTriggered;
    private LongClickChecker longPressChecker;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getErrorView() {
        // The parent supplies layout params only; attachToRoot false leaves adding the view to the
        // caller.
        return inflater.inflate(R.layout.launcher_appwidget_error, this, false);
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	
    	longPressTriggered = false;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		Context context = this.getContext();
		// Only checked when hosted by a Launcher; in other contexts touches go straight to the
		// long-press logic.
		if((context instanceof Launcher) && 
		   (((Launcher)context).getWorkspace().isFolderOpen() || ((Launcher)context).getWorkspace().isEditingDisabled())) {
    		intercept = true;
			
		} else if(longPressTriggered) {
            this.longPressTriggered = false;
            intercept = true;
            
		} else {
	        // Move events fall through; DOWN, UP and CANCEL in this branch still return false, so
	        // the widget keeps receiving them.
	        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	this.scheduleLongPress();
	            break;
	            
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	this.longPressTriggered = false;
	        	if(this.longPressChecker != null) {
	        		this.removeCallbacks(this.longPressChecker);
	        	}
	            break;
	        }
		}
        return intercept;
	}
    
    private void scheduleLongPress(){
    	this.longPressTriggered = false;
    	if(this.longPressChecker == null) {
    		this.longPressChecker = new LongClickChecker(this);
    	}
    	// One checker is reused for every press, and its attach count is saved before each
    	// posting.
    	this.longPressChecker.saveAttachCount();
    	this.postDelayed(this.longPressChecker, ViewConfiguration.getLongPressTimeout());
    }
    
    /**
     * Cancels the pending long-press check as well.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        longPressTriggered = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }
    
    @Override
    public int getDescendantFocusability() {
        return FOCUS_BLOCK_DESCENDANTS;
    }

    /** The view's attach count, for the long-press check posted from outside the view. */
    final int windowAttachCount() {
        return getWindowAttachCount();
    }
}
