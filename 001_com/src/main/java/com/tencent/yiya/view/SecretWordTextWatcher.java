/*
 * Shows the clear button while the real-word box has text and hides it when the box is empty.
 */
package com.tencent.yiya.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The secret word editor's real-word box: its clear button shows only while the box holds text. */
final class SecretWordTextWatcher implements TextWatcher {
    private final YiyaSecretWordFragment fragment;

    SecretWordTextWatcher(YiyaSecretWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the box does not shift as text
        // appears; checking in afterTextChanged covers typing, pasting and clearing alike.
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
