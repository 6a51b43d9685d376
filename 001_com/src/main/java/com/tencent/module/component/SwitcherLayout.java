package com.tencent.module.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;

/**
 * Vertical layout that shifts its title line one pixel upward during layout.
 */
public class SwitcherLayout extends LinearLayout {
	
	private View titleLine;
	
	private Context context;
	
	private LayoutParams weightParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

	public SwitcherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(VERTICAL);
		
		this.context = context;
		
		weightParams.weight = 1f;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleLine = findViewById(R.id.title_line);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Stretch the title line to the right edge and move its top up by one pixel
		View view = titleLine;
		// Runs after every layout pass so the adjustment is reapplied whenever the parent lays out
		// again; titleLine must exist in the inflated layout, or this call throws.
		view.layout(0, view.getTop() - 1, r, view.getBottom());
	}
	
}
