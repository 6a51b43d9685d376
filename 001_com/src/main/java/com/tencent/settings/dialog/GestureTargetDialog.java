/*
 * Shows a list of gesture target choices loaded from a string array and reports the user's pick to
 * a GestureSelectListener, together with the target type given at construction. Choices the device
 * cannot serve produce a toast instead of a callback: the screenshot entry without media
 * projection support, and the clock entry without a clock app. currentIndex and targetType are
 * static, so all instances share them and the most recently constructed dialog's values win.
 */
package com.tencent.settings.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.widget.dialog.ListDialog;
import com.tencent.qlauncher.widget.dialog.SelectionListener;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势操作对象设置对话框
 *
 * */
public final class GestureTargetDialog implements SelectionListener {
    private ListDialog dialog;
    Context context;
    private GestureSelectListener listener;

    private List items = null;

    public static int currentIndex;
    public static int targetType;

    public GestureTargetDialog(final Context inContext, final int idx, final int type) {
        initDialog(inContext, idx);
        targetType = type;
    }

    private void initDialog(final Context inContext, final int idx) {
        context = inContext;
        loadItems(inContext);
        currentIndex = idx;
        // The list opens with currentIndex marked.
        dialog = new ListDialog(inContext, "请选择手势操作对象", items, currentIndex, false, 300);
        dialog.setListener(this);
    }

    public void setListener(final GestureSelectListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onSelect(final int which) {
        // Picking the entry already marked does nothing; a selection does not change currentIndex.
        if (which == currentIndex) {
            return;
        }
        if (listener != null) {
            // With no listener, or an index outside the list, nothing happens and no toast is
            // shown.
            if (which < items.size()) {
                // Items are matched by their display text. A clock shown with the unsupported
                // suffix is matched as well as the plain clock label.
                if (!TouchToolsHelper.isMediaProjectionSupported(context) && items.get(which).equals("截屏")) {
                    Toast.makeText(context, "暂不支持该功能!", 1000).show();
                } else if (items.get(which).equals("时钟") || items.get(which).equals("时钟" + "(暂不支持)")) {
                    // The clock app is looked up again at selection time instead of relying on the
                    // label chosen in loadItems.
                    if (ClassifyManager.getInstance().getAppByType(AppType.CLOCK) == null) {
                        Toast.makeText(context, "暂不支持该功能！", 1000).show();
                    } else {
                        listener.onSelected(which, targetType);
                    }
                } else {
                    listener.onSelected(which, targetType);
                }

            }
        }
    }

    /**
     * Any exception from showing the dialog is discarded, so a failed show has no visible effect
     * and the caller is not told.
     */
    public void show() {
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
        String[] gestures = res.getStringArray(R.array.floatview_double_sug);
        for (String gesture : gestures) {
            // With no clock app, the clock entry is shown with the unsupported suffix added. Its
            // position stays the same, so list indices still match the string array.
            if (gesture.equals("时钟")) {
                if (ClassifyManager.getInstance().getAppByType(AppType.CLOCK) == null) {
                    gesture += "(暂不支持)";
                }
            }

            items.add(gesture);
        }
    }
}
