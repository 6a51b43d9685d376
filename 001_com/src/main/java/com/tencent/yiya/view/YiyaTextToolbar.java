/*
 * A text-entry toolbar built from an EditText and a send button, which onFinishInflate looks up by
 * id. setActionListener must be called after inflation and before any click or focus on the field.
 * It stores the YiyaManager that onClick and onFocusChange call, and wires it to the send button,
 * the voice-switch button and the editor action. As the text changes, the send button is enabled
 * only while the trimmed text is non-empty. takeText returns the typed text and empties the field.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.manager.YiyaManager;

public class YiyaTextToolbar extends RelativeLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {
	
	private Button sendButton;
	
	private EditText inputEditText;
	
	private YiyaManager  actionListener;
	
	public YiyaTextToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * sendButton and inputEditText are null until onFinishInflate runs, so this must come after
	 * inflation.
	 */
	public final void setActionListener(YiyaManager listener) {
		actionListener = listener;
		sendButton.setOnClickListener(listener);
		findViewById(R.id.yiya_switch_to_voice_toolbar).setOnClickListener(listener);
		inputEditText.setOnEditorActionListener(listener);
	}

	public final void clearInput() {
		// The hint is cleared too, which removes the processing hint set by showProcessingHint.
		inputEditText.setHint("");
		inputEditText.setText("");
		inputEditText.clearFocus();
	}
    
    public final void showProcessingHint(int isFirstUpdate) {
    	inputEditText.setHint(R.string.yiya_text_input_handling);
    }
	
	/**
	 * Returns null only when the editable is null. Otherwise it empties the field, so a second
	 * call returns an empty string.
	 */
	public final String takeText() {
		Editable editable = inputEditText.getText();
		if (editable == null) {
			return null;
		}
		final String result = editable.toString();
		editable.clear();
		return result;
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			// Selecting all text before focusing means the next keystroke replaces the previous
			// input.
			inputEditText.selectAll();
			inputEditText.requestFocus();
		}
		super.setVisibility(visibility);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String enableOfEditText = editable.toString();
		// If SceneStrings.trimSpaces reduces the text to nothing, the send button stays disabled.
		if (!TextUtils.isEmpty(enableOfEditText)) {
			enableOfEditText = SceneStrings.trimSpaces(enableOfEditText);
		}
		final boolean enable = (enableOfEditText.length() > 0);
		sendButton.setEnabled(enable);
		// The text colour selector follows the enabled state, so the disabled look matches.
		sendButton.setTextColor(getResources().getColorStateList(
				enable ? R.color.yiya_button_text_selector : R.color.yiya_voice_button_empty_text_selector
		));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sendButton = (Button) findViewById(R.id.yiya_send_to_network_message);
		inputEditText = (EditText) findViewById(R.id.yiya_input_message);
		
		inputEditText.setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
		inputEditText.setOnClickListener(this);
		inputEditText.setOnFocusChangeListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass measures the EditText; the send button's height is then set to match it,
		// and the second pass lays out with that height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		sendButton.getLayoutParams().height = inputEditText.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public final void hideKeyboard() {
		// The keyboard is hidden through the field's window token, and only while the field is
		// visible.
		if (inputEditText.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) inputEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus or a click both ask the main view to show text input; this throws if
			// setActionListener has not been called yet.
			actionListener.getMainView().showTextInput();
		}
	}

	@Override
	public void onClick(View view) {
		actionListener.getMainView().showTextInput();
	}
}
