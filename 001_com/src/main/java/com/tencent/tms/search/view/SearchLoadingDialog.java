/*
 * A loading dialog showing the search_loading_dialog layout that neither the back key nor an
 * outside touch can cancel. The one-argument constructor also makes its window full-screen, with
 * the navigation bar hidden, in onCreate. show and dismiss check the host first. When the context
 * is a finishing Activity, or is not an Activity at all, both return without acting. Repeated show
 * or dismiss calls are ignored.
 */
package com.tencent.tms.search.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.res.ViewIds;
import com.tencent.tms.eventbus.DecorViewHelper;
import com.tencent.tms.device.DeviceUtils;

import qrom.component.log.QRomLog;

public class SearchLoadingDialog extends Dialog {
	private Context context;
	private boolean immersive = true;
	
	public SearchLoadingDialog(Context context) {
		super(context, ViewIds.shareViewIdStart);
		this.context = context;

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Creates the dialog without the full-screen decor setup.
	 */
	public SearchLoadingDialog(Context context, boolean cancelable) {
		super(context, ViewIds.shareViewIdStart);
		// Turns off the navigation-bar, decor and full-screen steps that onCreate otherwise
		// applies.
		immersive = false;
		this.context = context;

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		QRomLog.d("SearchLoadingDialog", "LauncherLoadingDialog onCreate");
		if(immersive){
			DecorViewHelper.hideNavigationBar(getWindow().getDecorView());
			DeviceUtils.adjustDecorView(getWindow().getDecorView());
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.search_loading_dialog, null));
	}
	
	@Override
	public void dismiss() {
		// Skipping when already hidden keeps repeated dismiss calls from reaching Dialog.dismiss.
		if (isActivityFinishing() || !isShowing()){
			return;
		}
		super.dismiss();
	}

	@Override
	public void show() {
		if (isActivityFinishing() || isShowing()){
			return;
		}
		super.show();
	}
	
	private boolean isActivityFinishing() {
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		}
		// A non-Activity context counts as finishing, so such a dialog is never shown.
		return true;
	}
}
