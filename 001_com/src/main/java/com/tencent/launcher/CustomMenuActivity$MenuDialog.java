/*
 * A dialog anchored to the bottom of the screen that stands in for the options menu of its owning
 * CustomMenuActivity, showing items in a GridView and sending taps back to the owner. Its grid and
 * adapter are built in onCreate, which runs on the first show(). So the owner must show it before
 * calling applyAdapter or setColumnCount. A click cancels the dialog and forwards the wrapped
 * MenuItem to owner.onOptionsItemSelected only when that item is enabled.
 */
package com.tencent.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.tencent.qqlauncher.R;

public class CustomMenuActivity$MenuDialog extends AlertDialog implements View.OnClickListener {
	GridView gridView;
	private MenuItemAdapter adapter = null;
	final CustomMenuActivity owner;

	protected CustomMenuActivity$MenuDialog(CustomMenuActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params;
		gridView = (GridView) LayoutInflater.from(this.owner).inflate(R.layout.gridview_menu, null);
		this.getWindow().setContentView(gridView);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
		// as tall as the grid.
		this.getWindow().setLayout(-1, -2);
		// These attributes repeat that size and add a dim behind the window; the gravity set next
		// pins the window to the bottom edge.
		params = new WindowManager.LayoutParams(-1, -2, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND, android.graphics.PixelFormat.TRANSLUCENT);

		params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
		params.dimAmount = 0.5f;
		this.getWindow().setAttributes(params);
		if (owner.aniOpen) {
			this.getWindow().getAttributes().windowAnimations = R.style.custommenudialog;
		} else {
			this.getWindow().getAttributes().windowAnimations = 0;
		}

		this.setCanceledOnTouchOutside(true);

		// The adapter is only created here; it is attached to the grid later, in applyAdapter.
		adapter = new MenuItemAdapter(this);
		gridView.setSelector(R.drawable.trans);
	}

	public final void applyAdapter() {
		gridView.setAdapter(adapter);
	}

	public final void setColumnCount(int count) {
		gridView.setNumColumns(count);
	}

	/**
	 * gridView stays null until onCreate has run, so this can be called before the first show
	 * without effect.
	 */
	public final void resetPressedState() {
		if (gridView != null) {
			gridView.setPressed(false);
			gridView.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		cancel();

		final MenuItemWrapper mw = (MenuItemWrapper) v.getTag();

		if (mw.getMenuItem().isEnabled()) {
			owner.onOptionsItemSelected(mw.getMenuItem());
		}
	}
}
