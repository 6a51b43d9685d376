/*
 * Confirm-button handler: closes the dialog and, when a listener is set, calls its onConfirm.
 */
package com.tencent.qlauncher.widget.dialog;

import android.view.View;

final class ListDialogClickListener implements View.OnClickListener {
	final ListDialog dialog;

	ListDialogClickListener(ListDialog listDialog) {
		this.dialog = listDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();

		if (dialog.listener != null)
			dialog.listener.onConfirm();

		this.dialog.dismiss();
	}
}
