/*
 * Maps clicks on a ChoosePanel's background, back button and finish button to closeAndRun actions
 * 0, 1 and 2. Clicks that TouchToolsHelper reports as double clicks are ignored.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

final class ChoosePanelClickListener implements View.OnClickListener {
    final ChoosePanel panel;

    ChoosePanelClickListener(ChoosePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (!TouchToolsHelper.isDoubleClick()) {
                int id = v.getId();
                if (id == R.id.choose_panel_bg_ly) {
                    panel.closeAndRun(0);
                } else if (id == R.id.choose_panel_title_back) {
                    panel.closeAndRun(1);
                } else if (id == R.id.choose_panel_title_finish) {
                    panel.closeAndRun(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
