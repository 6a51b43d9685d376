/*
 * Masks one typed digit. arg1 holds the digit's index, and that position in both the display text
 * and its digit view is replaced by the masking dot.
 */
package com.tencent.qlauncher.folder;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

/**
 * Handles the InputDigit message.
 */
final class SixNumberPasswordHandler extends MessageHandler {
	final SixNumberPasswordView view;

	SixNumberPasswordHandler(SixNumberPasswordView parent, Looper looper) {
		super(looper);
		this.view = parent;
	}

	@Override
	public final void onHandleMessage(Message msg) {
		final int digitIndex = msg.arg1;
		// Skipped if the view has detached, or if the password has meanwhile shrunk to that index
		// or below, such as when it is cleared within the 300 ms.
		if (!this.view.detached && this.view.password.length() > digitIndex) {
			this.view.displayText.setCharAt(digitIndex, '\u25cf');
			this.view.digitViews[digitIndex].setText("\u25cf");
		}
	}
}
