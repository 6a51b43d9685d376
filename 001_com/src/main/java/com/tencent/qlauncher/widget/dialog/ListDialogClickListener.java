package com.tencent.qlauncher.widget.dialog;

import android.view.View;

final class ListDialogClickListener implements View.OnClickListener {
	final ListDialog dialog;

	ListDialogClickListener(ListDialog paramListDialog) {
		this.dialog = paramListDialog;
	}

	@Override
	public final void onClick(View paramView) {
		// Dismisses before notifying the listener, so the callback runs after the dialog has
		// closed.
		dialog.dismiss();

		if (dialog.listener != null)
			dialog.listener.onConfirm();

		this.dialog.dismiss();
	}
}
