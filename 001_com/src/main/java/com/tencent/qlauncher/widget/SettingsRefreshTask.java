/*
 * Runnable that calls goBack on the weather setting fragment when run.
 */
package com.tencent.qlauncher.widget;

final class SettingsRefreshTask implements Runnable {
    final WeatherSettingFragment fragment;

    SettingsRefreshTask(WeatherSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.goBack();
    }
}
