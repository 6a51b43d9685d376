/*
 * Hosts a touch-tools panel in its own overlay window: it inflates the given layout into itself
 * and adds itself to the WindowManager at the top-left corner. windowTitle, given as a panel's
 * class name, selects the window flags and, for ChoosePanel, shrinks the content to fit. A back
 * key release is reported to the TouchActionCallback set by setListener, and removeFromWindow
 * detaches the window.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.qlauncher.lite.touchtools.service.TouchAccessibilityService;
import com.tencent.qlauncher.lite.touchtools.ui.ChoosePanel;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenHidePanel2;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenImagePanel;
import com.tencent.qlauncher.lite.touchtools.ui.SearchPanel;
import com.tencent.qqlauncher.R;

public class OverlayContainerView extends LinearLayout {
    private static final String CLASS_NAME = OverlayContainerView.class.getName();
    /**
     * Null when the view is not in a window, including after a failed initView, so
     * removeFromWindow does nothing then.
     */
    private WindowManager windowManager;
    /**
     * Told through onAction when the back key is released inside this window.
     */
    private TouchActionCallback listener;
    private Context context = null;

    /**
     * Opens with no windowTitle, so only the hasSettingsActivity rule in createLayoutParams picks
     * the flags.
     */
    public OverlayContainerView(Context context, int layoutId, int width, int height, int x, int y) {
        super(context);
        initView(context, layoutId, width, height,
                0, 0, null);
    }

    /**
     * windowTitle is compared with panel class names in createLayoutParams and initView; null
     * behaves like an empty title.
     */
    public OverlayContainerView(Context context, int layoutId, int width, int height, int x, int y, String windowTitle) {
        super(context);
        initView(context, layoutId, width, height,
                0, 0, windowTitle);
    }

    private void initView(Context context, int layoutId,
                          int width, int height, int x, int y, String windowTitle) {
        try {
            // context is stored first because createLayoutParams reads this.context.
            this.context = context;
            WindowManager.LayoutParams params = createLayoutParams(width, height, 0, 0,
                    windowTitle);
            this.windowManager = ((WindowManager) context.getSystemService("window"));
            // With attachToRoot true the layout is added under this view and the returned view is
            // this view, so findViewById searches the whole panel.
            View windowBodyView = LayoutInflater.from(context).inflate(layoutId, this, true);
            int heightChoosePanel = this.context.getResources().getDimensionPixelSize(R.dimen.choosepanel_height);

            // shrink the choose panel content when the window is shorter than the panel
            if ((windowTitle != null) && (windowTitle.equals(ChoosePanel.class.getName()))
                    && (height < heightChoosePanel)) {
                // Example: a window height of 300 with touch_search_panel_horizontal at 40 gives
                // the content a height of 260.
                View contain = windowBodyView.findViewById(R.id.choose_panel_contain_ly);
                if (contain != null) {
                    int intd = this.context.getResources().getDimensionPixelSize(R.dimen.touch_search_panel_horizontal);
                    ViewGroup.LayoutParams layoutParam = contain.getLayoutParams();
                    layoutParam.height = (height - intd);
                    contain.setLayoutParams(layoutParam);
                }
            }
            // Added last, after any resizing, so the window opens with its final layout.
            this.windowManager.addView(this, params);
        } catch (Exception e) {
            // A failed add leaves windowManager null, so removeFromWindow will not try to remove a
            // view that was never added.
            this.windowManager = null;
            e.printStackTrace();
        }
    }

    /**
     * Builds the window parameters: TYPE_TOAST on API 19 and up, TYPE_PHONE below, translucent,
     * top-left gravity at (0, 0), plus flags chosen by windowTitle.
     */
    private WindowManager.LayoutParams createLayoutParams(int width, int height, int x, int y, String windowTitle) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // An untitled window gets the lock-screen, not-focusable and not-touch-modal flags only
        // when hasSettingsActivity is true; otherwise it stays focusable and can receive the back
        // key.
        if ((TouchAccessibilityService.hasSettingsActivity(this.context)) && (TextUtils.isEmpty(windowTitle))) {
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // FullScreenImagePanel covers the screen over the lock screen but is not focusable, so it
        // gets no key events and touches outside it pass to the windows below.
        if ((windowTitle != null) && (windowTitle.equals(FullScreenImagePanel.class.getName()))) {
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            // FLAG_FULLSCREEN and FLAG_LAYOUT_IN_SCREEN make the panel cover the
            // status bar area.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // SearchPanel and FullScreenHidePanel2 cover the screen but stay focusable and
        // touch-modal, so they can take the back key and keep outside touches from the windows
        // below.
        if ((windowTitle != null) && ((windowTitle.equals(SearchPanel.class.getName())) || (windowTitle.equals(FullScreenHidePanel2.class.getName())))) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        params.width = width;
        params.height = height;
        // The window title is "Overlay" for every panel; windowTitle only picks flags and sizing.
        params.setTitle("Overlay");
        return params;
    }

    /**
     * The null check and reset make a second call do nothing.
     */
    public final void removeFromWindow() {
        if (this.windowManager != null) {
            this.windowManager.removeView(this);
            this.windowManager = null;
        }
    }

    public final void setListener(TouchActionCallback callback) {
        this.listener = callback;
    }

    /**
     * A back key release goes to listener and is consumed even with no listener set; other keys,
     * and any event whose handling throws, go to the normal pre-IME dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result = true;
        try {
            if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                if (this.listener != null) {
                    this.listener.onAction();
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = super.dispatchKeyEventPreIme(event);
        return result;
    }

    /**
     * Same back-key handling as dispatchKeyEventPreIme, applied at normal key dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        try {
            if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                if (this.listener != null) {
                    this.listener.onAction();
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = super.dispatchKeyEvent(event);
        return result;
    }
}
