/*
 * Dialog that keeps its context and a layout resource id and sets that layout as its content in
 * onCreate, so layoutId must hold a valid layout before the dialog is first shown.
 */
package com.tencent.qlauncher.widget.v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlauncher.R;

public class CustomDialog extends Dialog {
	Context context;
	int layoutId;
	
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomDialog(Context context, int theme, int layoutId) {
		super(context, R.style.customDialog);
		this.context = context;
		this.layoutId = R.layout.customdialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
	}
}
