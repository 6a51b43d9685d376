/*
 * Margin layout params that also carry each child's cell origin, positionX and positionY, which
 * FolderGridView computes while measuring and uses when laying out.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FolderGridView$LayoutParams extends ViewGroup.MarginLayoutParams {
	
	public FolderGridView$LayoutParams(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
	}
	public FolderGridView$LayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}
	int positionX;
	int positionY;
}
