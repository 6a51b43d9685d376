/*
 * Layout params for one DockBar slot: a slot index (position), a saved index (targetPosition) that
 * setTargetToPosition records and moveToTarget restores, and pixel offsets x/y filled in by
 * layoutInCell.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DockBar$LayoutParams extends ViewGroup.MarginLayoutParams {

	int x;

	int y;

	public int position;

	public int targetPosition;

	public DockBar$LayoutParams(Context context, AttributeSet attRs) {
		super(context, attRs);
	}

	public DockBar$LayoutParams(ViewGroup.LayoutParams layoutParams) {
		super(layoutParams);
	}

	public DockBar$LayoutParams(int startPostion) {
		super(-1, -1);
		position = startPostion;
	}

	/**
	 * Sizes the view to one cell minus its margins and places it along the bar's axis. For
	 * example, position 3 with 94 px cells, paddingStart 5 and leftMargin 0 gives x = 287.
	 */
	public final void layoutInCell(int celWidht, int celHeight, boolean direction, int paddingStart) {
		int position = this.position;
		this.width = celWidht - this.leftMargin - this.rightMargin;
		this.height = celHeight - this.topMargin - this.bottomMargin;
		
		if(direction){
			this.x = position * celWidht + paddingStart + this.leftMargin;
			this.y = this.topMargin;
		}else{
			this.x = this.leftMargin;
			this.y = position * celHeight + paddingStart + this.topMargin;
		}
	}

	public final void setTargetToPosition() {
		this.targetPosition = position;
	}

	public final void moveToTarget() {
		this.position = this.targetPosition;
	}
}
