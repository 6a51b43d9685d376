/*
 * Shows a Toast built from a custom inflated layout with a message and an icon, placed at the
 * bottom centre of the screen. Callers go through makeText, which loads the text and drawable from
 * resources, and then call show. create configures the new instance's position, duration, text and
 * icon in turn, after the constructor has inflated the view. The style field decides which layout
 * is inflated and which views are looked up.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

public final class ClickableToast2 {
    public TextView messageView;
    private Toast toast;
    private int style;
    private ImageView iconView;

    private ClickableToast2(Context context, int toastStyle) {
        toast = new Toast(context);
        style = 1;
        // initView branches on style, so style must be assigned before this call.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // With the text-only layout no icon view is looked up, so iconView stays null and setIcon
        // does nothing.
        if (style == 1) {
            v = inflater.inflate(R.layout.launcher_style_dialog_toast_icon_text, null);
        } else {
            v = inflater.inflate(R.layout.launcher_style_dialog_toast_text, null);
        }
        toast.setView(v);

        if (style == 1) {
            messageView = (TextView) v.findViewById(R.id.toast_message);
            iconView = (ImageView) v.findViewById(R.id.toast_icon);
        } else {
            messageView = (TextView) v.findViewById(R.id.toast_message);
        }
    }

    private void setOffset(int gravity, int xOffset, int yOffset) {
        // Anchors the toast at the bottom centre, lifted yOffset pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    private void setDuration(int duration) {
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    private void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private void setIcon(Drawable icon) {
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    private static ClickableToast2 create(Context context, CharSequence tip, Drawable toastIcon, int iconStatus) {
        ClickableToast2 clickableToast = new ClickableToast2(context, 1);
        // The height dimension, already in pixels, is truncated to an int and used as the vertical
        // offset.
        float dimension = context.getResources().getDimension(R.dimen.launcher_style_dialog_toast_float_height);
        clickableToast.setOffset(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) dimension);
        clickableToast.setDuration(Toast.LENGTH_SHORT);
        clickableToast.setMessage(tip);
        clickableToast.setIcon(toastIcon);
        return clickableToast;
    }

    public static ClickableToast2 makeText(Context context, int resid, int iconId, int toastStyle) {
        Resources resources = context.getResources();
        // Both lookups throw Resources.NotFoundException if the id does not exist.
        CharSequence tip = resources.getString(resid);
        Drawable toastIcon = resources.getDrawable(iconId);
        return create(context, tip, toastIcon, 0);
    }

    /**
     * show the toast
     */
    public final void show() {
        toast.show();
    }
}
