/*
 * Moves digits typed into the input into the six-digit password and its display text, then empties
 * the input so every keystroke arrives as new text.
 */
package com.tencent.qlauncher.folder;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Delivers typed digits to {@link SixNumberPasswordView} via TextWatcher.
 */
final class SixNumberPasswordTextWatcher implements TextWatcher {
	final SixNumberPasswordView view;

	SixNumberPasswordTextWatcher(SixNumberPasswordView parent) {
		this.view = parent;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		if (s.toString().length() != 0) {
			// Only free slots are filled. With 4 digits stored and "123" pasted, two digits are
			// kept and the rest are discarded.
			if (this.view.password.length() < 6) {
				int digpos = 6 - this.view.password.length();
				int len = s.length();
				for (int i = 0; i < digpos && i < len; i++) {
					this.view.password.append(s.charAt(i));
					this.view.displayText.append(s.charAt(i));
					// In state 2 each digit shows first and is masked by the handler 300 ms later,
					// at its index.
					if (this.view.state == 2) {
						Message message = new Message();
						message.what = 88298442;
						message.arg1 = this.view.displayText.length() - 1;
						this.view.handler.sendMessageLater(message, 300L);// Mask the digit after 300ms
					}
				}
				this.view.updateDigits();
			}
			// Clearing the Editable calls this watcher again with empty text, which the length
			// check above ignores.
			s.delete(0, s.length());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
