/*
 * Watches the feedback input box in FeedbackMainFragment. It warns when the text reaches 300
 * characters and enables the fragment's send button only when the trimmed text is non-empty.
 */
package com.tencent.qlauncher.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class FeedbackTextWatcher implements TextWatcher {

	final FeedbackMainFragment fragment;

	FeedbackTextWatcher(FeedbackMainFragment fragment) {
		this.fragment = fragment;
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Runs on every change, so each keystroke while the text is at 300 characters or more
		// shows the toast again.
		if (s.length() >= 300) {
			Toast.makeText(LauncherApp.getInstance(),
					R.string.user_feedback_limit_exceeded, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void afterTextChanged(Editable s) {
		// Input made only of whitespace, such as "   ", trims to empty and keeps the send button
		// disabled.
		if (TextUtils.isEmpty(s.toString().trim())) {// 判断输入框是否有内容
			fragment.sendButton.setEnabled(false);
		} else {
			fragment.sendButton.setEnabled(true);
		}
	}
}
