/*
 * Runs a city search when the keyboard's search action fires or an Enter key event arrives,
 * passing the search field's text to the fragment's refreshList and then hiding the keyboard.
 */
package com.tencent.qlauncher.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class WeatherEditorActionListener implements TextView.OnEditorActionListener {
    final WeatherSettingFragment fragment;

    WeatherEditorActionListener(WeatherSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;

        // The event is null for plain IME actions, so it is checked before reading its key code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Empty input starts no search, yet the action is still reported as handled below.
            if (fragment.searchInput.getText().length() > 0) {
                fragment.refreshList(fragment.searchInput.getText().toString());
                fragment.hideKeyboard();
            }
            handled = true;
        } else {
            // Any other action returns false so the default editor handling still runs.
            handled = false;
        }

        return handled;
    }
}
