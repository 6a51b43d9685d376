/*
 * A setting row holding a SwitchV2: a tap anywhere on the row toggles the switch and reports the
 * new state to the check listener.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.widget.v2.SwitchV2;
import com.tencent.qqlauncher.R;

public class YiyaSettingCheckView extends YiyaSettingView implements
		View.OnClickListener {

	public YiyaSettingCheckView(Context context) {
		super(context);
	}

	public YiyaSettingCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YiyaSettingCheckView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	public final void setCheckedQuietly(boolean checked) {
		switchView.setCheckedWithoutAnimation(checked);
	}

	public final void setOnCheckListener(OnCheckChangeListener l) {
		listener = l;
	}

	/**
	 * Assigned in onFinishInflate, so setChecked, setCheckedQuietly and setEnabled need inflation
	 * to have finished.
	 */
	private SwitchV2 switchView;
	private OnCheckChangeListener listener;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		switchView.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a null check, so setOnCheckListener must run before the
		// first tap; the setChecked methods do not notify it.
		switchView.toggle();
		listener.onCheckChanged(this, switchView.isChecked());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
		switchView = (SwitchV2) findViewById(R.id.yiya_setting_item_switch);
	}

}
