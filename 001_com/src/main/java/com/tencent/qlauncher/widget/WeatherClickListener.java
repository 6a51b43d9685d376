/*
 * Handles a click by hiding the fragment's keyboard first and then calling goBack, so the keyboard
 * is closed before the fragment navigates away.
 */
package com.tencent.qlauncher.widget;

import android.view.View;

final class WeatherClickListener implements View.OnClickListener {
    final WeatherSettingFragment fragment;

    WeatherClickListener(WeatherSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        fragment.goBack();
    }
}
