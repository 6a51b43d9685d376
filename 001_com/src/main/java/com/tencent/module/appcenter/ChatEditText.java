/*
 * An EditText that can ignore touches and gives no handling to private IME commands or editor
 * actions. The remaining overrides pass straight through to EditText.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ChatEditText extends EditText {
	private Context context;

	private String tag = "Demo User ChatEditText";

	private boolean touchBlocked = false;

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While touchBlocked is true, every touch returns false, so this view does not consume it
		// and EditText never sees it.
		if (touchBlocked) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return super.onCreateInputConnection(outAttrs);
	}

	@Override
	public boolean onPrivateIMECommand(String action, Bundle data) {
		// Returning false reports every private IME command as not handled.
		return false;
	}

	/**
	 * The empty body means editor actions from the keyboard, such as done or next, get no default
	 * EditText handling.
	 */
	@Override
	public void onEditorAction(int actionCode) {
	}

}
