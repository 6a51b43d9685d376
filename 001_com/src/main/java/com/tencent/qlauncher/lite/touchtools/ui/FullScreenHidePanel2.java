/*
 * Builds the full-screen confirmation overlay for hiding, with an OK button, a cancel button and a
 * check box, and reads the display's real height. showPanel stores the context, sizes the overlay
 * to TouchToolsHelper's screen dimensions, routes both buttons to one shared
 * HidePanelClickListener and attaches a PanelDismissListener2 to the panel. getScreenHeight reads
 * the stored context, so it relies on showPanel having set it first.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;

import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class FullScreenHidePanel2 extends BaseCheckDialog {
    private static final String LOG_TAG = FullScreenHidePanel2.class.getName();

    View.OnClickListener clickListener = new HidePanelClickListener(this);

    public final OverlayContainerView showPanel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            QRomLog.i(LOG_TAG, "showFullScreenHidePanel");
            this.context = context;
            int screenWidth = TouchToolsHelper.getScreenWidth();
            int screenHeight = TouchToolsHelper.getScreenHeight();
            StatLog.getInstance().logAction(getClass().getSimpleName());
            panel = new OverlayContainerView(this.context, R.layout.touch_fullscreen_hide_panel, screenWidth, screenHeight, 0, 0, FullScreenHidePanel2.class.getName());

            this.cancelButton = (Button) panel.findViewById(R.id.hide_cancel);
            this.okButton = (Button) panel.findViewById(R.id.hide_ok);
            this.checkBox = (CheckBox) panel.findViewById(R.id.doAlert);
            this.checkBox.setBackgroundDrawable(this.createCheckDrawable());
            this.okButton.setOnClickListener(this.clickListener);
            this.cancelButton.setOnClickListener(this.clickListener);

            PanelDismissListener2 listener = new PanelDismissListener2(this);
            panel.setListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panel;
    }

    public final int getScreenHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int h = 0;
        // getRealMetrics is looked up and called by reflection, so any lookup or call failure
        // leaves the height at 0 instead of throwing; a result of 0 means the real height could
        // not be read.
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            h = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }
}
