/*
 * A vertical LinearLayout that builds its own two children: a WorkSpaceView filling the layout,
 * and an empty horizontal bottomBar centered at the bottom. Content goes into the workspace
 * through addWorkSpaceView rather than into this layout. The layout registers itself as the
 * workspace's scroll listener, but onScrollChanged does nothing.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;

public class ControlledScrollView extends LinearLayout implements
		ScrollListener {
	private Context context;

	private WorkSpaceView workSpace;
	
	private LinearLayout bottomBar;

	private int backgroundRes = R.drawable.round;
	private int initialBackgroundRes = backgroundRes;

	private boolean scrollEnabled = true;

	public ControlledScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;

		workSpace = new WorkSpaceView(this.context);
		workSpace.setScrollListener(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		workSpace.setLayoutParams(layoutParams);
		
		bottomBar = new LinearLayout(this.context);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		
		// These are raw pixels, 11 above and 11 below, not scaled by screen density.
		bottomBar.setPadding(0, 11, 0, 11);
		
		bottomBar.setLayoutParams(layoutParams2);

		// Added in this order, so the workspace comes before the bar vertically.
		super.addView(workSpace);
		super.addView(bottomBar);		
		
	}

	public final void addWorkSpaceView(View view) {
		workSpace.addView(view);
	}	

	@Override
	public final void onScrollChanged(int t) {
	}

	@Override
	public void requestLayout(){
		super.requestLayout();
	}
	
}
