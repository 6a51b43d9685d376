/*
 * Updates the header's engine icon to the chosen engine's logo when the engine is switched.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.search.util.EngineSelectListener;
import com.tencent.tms.search.util.SearchEngine;

/**
 * When the user switches the engine, update the icon.
 */
final class HeaderIconCallback implements EngineSelectListener {
    final SearchHeaderFrame frame;

    HeaderIconCallback(SearchHeaderFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onEngineSelected(SearchEngine engine) {
        // logoRes is used directly as a drawable resource id.
        frame.engineIcon.setImageResource(engine.logoRes);

    }

}
