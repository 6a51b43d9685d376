/*
 * An interface a screen implements so operation-message code can set its button text.
 */
package com.tencent.qlauncher.widget.weatherclock.opt;

/**
 * The screen that shows the weather operation message's button (WeatherDetailFragment); null text
 * hides it.
 */
public interface OptDisplay {

    void setOptButtonText(String text);
}
