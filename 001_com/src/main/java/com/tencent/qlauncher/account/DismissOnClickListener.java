/*
 * Dialog click listener that dismisses the dialog, whichever button was pressed.
 */
package com.tencent.qlauncher.account;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
