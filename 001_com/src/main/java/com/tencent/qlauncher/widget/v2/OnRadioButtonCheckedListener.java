/*
 * Receives the RadioButtonV2 that reported itself checked.
 */
package com.tencent.qlauncher.widget.v2;

public abstract interface OnRadioButtonCheckedListener
{
	public abstract void onRadioButtonChecked(RadioButtonV2 rb);
}
