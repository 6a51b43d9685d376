/*
 * Base for check-box dialogs drawn in an overlay panel. It holds the context, the overlay, the
 * buttons, the check box and the text views for subclasses to fill in, builds a two-state
 * check-box drawable from launcher resources, and takes the overlay down once.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;

public abstract class BaseCheckDialog {
    public Context context = null;
    public OverlayContainerView panel = null;
    public Button okButton;
    public Button cancelButton;
    public CheckBox checkBox;
    TextView titleView;
    TextView messageView;

    private static Drawable getDrawable(int resId) {
        return LauncherApp.getInstance().getResources().getDrawable(resId);
    }

    /**
     * The checked entry must be added before the empty state set, because StateListDrawable uses
     * the first entry that matches and an empty set matches every state; in the other order the
     * checked image would never show.
     */
    protected static StateListDrawable createCheckDrawable() {
        StateListDrawable checkboxDrawable = new StateListDrawable();

        Drawable uncheckDrawable = getDrawable(R.drawable.launcher_dialog_v2_checkbox_btn_is_not_checked);
        Drawable checkDrawable = getDrawable(R.drawable.launcher_dialog_v2_checkbox_btn_checked);

        checkboxDrawable.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
        checkboxDrawable.addState(new int[0], uncheckDrawable);

        return checkboxDrawable;
    }

    /**
     * Clearing the panel after removal turns any later call, such as a repeated
     * PanelDismissListener2 action, into a no-op.
     */
    public final void dismissPanel() {
        if (this.panel != null) {
            this.panel.removeFromWindow();
            this.panel = null;
        }
    }
}
