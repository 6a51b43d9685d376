/*
 * A checkable row with an icon and a label: while checked, it adds android's state_checked to its
 * drawable state so state-list backgrounds can show it. The icon and label setters look up their
 * child views by id on each call.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class QuickActionItem extends LinearLayout implements Checkable {
	private boolean checked;
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};

	public QuickActionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot in the state array for the checked state merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	public void toggle() {
		setChecked(!this.checked);
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(final boolean checked) {
		// The drawable state is refreshed only when the value really changes.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}
	
	/**
	 * The layout must contain an ImageView with id quickaction_icon; otherwise the lookup yields
	 * null and the call throws.
	 */
	public final void setIconDrawable(Drawable d) {
		((ImageView)(findViewById(R.id.quickaction_icon))).setImageDrawable(d);
	}
	public final void setLabel(String label) {
		((TextView)findViewById(R.id.quickaction_text)).setText(label);
	}
}
