/*
 * Holds one dock child's slot and margins and turns them into a size and an offset inside its
 * cell. DockButtonGroup calls computeBounds while measuring and reads left and top when laying
 * out.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DockButtonGroup$LayoutParams extends ViewGroup.MarginLayoutParams {
	public int slot;
	int left;
	int top;

	public DockButtonGroup$LayoutParams(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public DockButtonGroup$LayoutParams(final ViewGroup.LayoutParams layoutParams) {
		super(layoutParams);
	}

	public DockButtonGroup$LayoutParams(final int slot) {
		super(-1, -1);
		this.slot = slot;
	}

	public final void computeBounds(final int cellWidth, final int cellHeight, final boolean horizontal, final int offset) {
		final int slot = this.slot;
		this.width = cellWidth - this.leftMargin - this.rightMargin;
		this.height = cellHeight - this.topMargin - this.bottomMargin;
		if (horizontal) {
			// Example: slot 2, 94 px cells, offset 5 and left margin 3 give left = 2 * 94 + 5 + 3
			// = 196.
			this.left = slot * cellWidth + offset + this.leftMargin;
			this.top = this.topMargin;
			return;
		}
		this.left = this.leftMargin;
		this.top = slot * cellHeight + offset + this.topMargin;
	}
}
