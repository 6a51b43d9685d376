/*
 * After every edit, refreshes the weather setting fragment's list with the full current text; the
 * before-change and on-change callbacks do nothing.
 */
package com.tencent.qlauncher.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class SettingsTextWatcher implements TextWatcher {
    final WeatherSettingFragment fragment;

    SettingsTextWatcher(WeatherSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // refreshList always receives the whole current text, not just the changed part.
        fragment.refreshList(s.toString());
    }
}
