/*
 * Lets the user choose the action for one launcher gesture from a resource string array, opening
 * with the gesture's saved option marked. A new pick is saved through LauncherGestureHelper and
 * then reported to the GestureChangeListener with the gesture key and the chosen label. The list
 * position indexes both the labels and LauncherGestureHelper.gestureOptions, so the two must stay
 * in the same order.
 */
package com.tencent.settings.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.qlauncher.widget.dialog.ListDialog;
import com.tencent.qlauncher.widget.dialog.SelectionListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LauncherGestureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for switch launcher gesture setting
 *
 */
public final class LauncherGestureDialog implements SelectionListener {
    private ListDialog dialog;
    private GestureChangeListener listener;

    private List items = null;

    private int currentIndex;

    private String gestureKey;

    public LauncherGestureDialog(final Context inContext, final String key) {
        initDialog(inContext, key);
    }

    private void initDialog(final Context inContext, final String key) {
        gestureKey = key;
        String title = inContext.getResources().getString(R.string.setting_gesture_custom_dialog_name);
        loadItems(inContext);
        currentIndex = findIndex(gestureKey);
        dialog = new ListDialog(inContext, title, items, currentIndex, false);
        dialog.setListener(this);
    }

    @Override
    public void onConfirm() {

    }



    @Override
    public void onSelect(final int which) {
        if (which == currentIndex) {
            return;
        }

        // The option is saved before the listener runs, and even when no listener is set, so the
        // setting changes whenever a different row is picked.
        String value = LauncherGestureHelper.gestureOptions.get(which);
        LauncherGestureHelper.setGestureConfig(gestureKey, value);

        if (listener != null) {
            if (which < items.size()) {
                // The listener receives the display label, not the stored option value.
                listener.onGestureChanged(gestureKey, (String) items.get(which));
            }
        }
    }

    /**
     * show dialog
     */
    public void show() {
        // Any exception from showing the dialog is discarded.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    private void loadItems(final Context context) {
        if (items == null) {
            items = new ArrayList();
        }
        Resources res = context.getResources();
        String[] gestures = res.getStringArray(R.array.launcher_gesture_config);
        for (String gesture : gestures) {
            items.add(gesture);
        }

    }
    /**
     * Static, so it reads only the helper's stored index for the key and nothing from this dialog.
     */
    private static int findIndex(final String key) {
        return LauncherGestureHelper.getGestureIndex(key);
    }

    public void setListener(final GestureChangeListener changeListener) {
        this.listener = changeListener;
    }

}
