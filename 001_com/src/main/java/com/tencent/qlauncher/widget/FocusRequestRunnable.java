/*
 * Moves focus to the fragment's search field, then posts a ShowKeyboardRunnable on that same view
 * to run 200 ms later and open the soft keyboard.
 */
package com.tencent.qlauncher.widget;

/** 
 * a runnable that would request focus
 */
final class FocusRequestRunnable implements Runnable {
    final WeatherSettingFragment fragment;
    
    FocusRequestRunnable(WeatherSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchInput.requestFocus();
        fragment.searchInput.postDelayed(new ShowKeyboardRunnable(this), 200);
    }        
}
