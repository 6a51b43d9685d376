/*
 * Resets the manager's state to 0, loads weather data from the cache when none is in memory, then
 * sends message 147 to the manager's handler.
 */
package com.tencent.qlauncher.widget;

final class WeatherRefreshTask implements Runnable {
    final WeatherWidgetManager manager;

    WeatherRefreshTask(WeatherWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.state = 0;
        if (manager.weatherInfos == null) {
            // 天气数据为空时从缓存读入内存
            manager.loadFromCache();
        }
        manager.handler.sendMsg(147);
    }
}
