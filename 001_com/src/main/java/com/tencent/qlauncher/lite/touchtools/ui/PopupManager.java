/*
 * Lazily created singleton that owns one CustomPopupWindow and reuses it for tip popups and custom
 * views. Any popup still showing is dismissed before the next one is shown. The window is built
 * with the context of the first call and keeps it until dismissPopup drops the window.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class PopupManager {
    private static PopupManager instance;
    private CustomPopupWindow popupWindow;

    /**
     * Creation is guarded by a lock on the class, and the instance is checked again inside the
     * lock so that only one manager is built.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized(PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }

        return instance;
    }

    public final void showPopup(Context context, int num) {
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(context);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.showTips(num);
    }

    public final void showPopupView(Context context, View popupView, WindowManager.LayoutParams lp, ViewActionListener dismisslistener) {
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(context);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.setDismissListener(dismisslistener);
        popupWindow.show(popupView, lp);
    }

    /**
     * The window is dropped only if it is showing; a window that is already hidden is kept and
     * reused by the next show call.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
