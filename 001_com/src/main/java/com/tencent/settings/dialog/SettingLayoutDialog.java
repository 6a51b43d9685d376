/*
 * Offers three desktop grid sizes, 4x4, 4x5 and 5x5, in a list whose marked row matches the
 * current workspace size. Picking a different size logs a statistics action. It then hands the new
 * workspace size, along with the current dockbar counts, to a LayoutChangeListener in a Bundle.
 * The row order built in initView, the mapping in layoutIndexOf and the branches in onSelect all
 * use the same 0, 1, 2 order, so they must be changed together.
 */
package com.tencent.settings.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.widget.dialog.ListDialog;
import com.tencent.qlauncher.widget.dialog.SelectionListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LayoutChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面布局设置的对话框
 *
 */
public class SettingLayoutDialog implements SelectionListener {
    private ListDialog dialog;
    private LayoutChangeListener listener;
    private int currentLayout;

    /**
     * Workspace column and row counts, read once when the dialog is built; onSelect compares the
     * chosen size against them.
     */
    int currentWorkspaceX = 0;
    int currentWorkspaceY = 0;

    private SparseArray<String> layoutNames = null;

    public SettingLayoutDialog(final Context inContext) {
        initView(inContext);
    }

    private void initView(final Context context) {

        Resources res = context.getResources();

        currentWorkspaceX = LauncherManagerRefined.getWorkspaceXCount();
        currentWorkspaceY = LauncherManagerRefined.getWorkspaceYCount();
        // A size that is none of the three listed maps to row 0.
        currentLayout = layoutIndexOf(currentWorkspaceX, currentWorkspaceY);

        layoutNames = new SparseArray<String>();
        List<String> entries = new ArrayList<String>();
        String resString;

        resString = res.getString(R.string.setting_desktop_layout_4x4);
        entries.add(resString);
        resString = res.getString(R.string.setting_desktop_layout_4x5);
        entries.add(resString);

        resString = res.getString(R.string.setting_desktop_layout_5x5);
        entries.add(resString);

        for (int i = 0, count = entries.size(); i < count; i++) {
            layoutNames.put(i, entries.get(i));
        }

        String name = res.getString(R.string.setting_desktop_layout_style);
        dialog = new ListDialog(context, name, entries, currentLayout, false);
        dialog.setListener(this);
    }

    public final void setListener(final LayoutChangeListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public final void onConfirm() {
        // Confirming only logs a statistics action; the layout change itself is sent from
        // onSelect.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_903");

    }

    @Override
    public final void onSelect(final int newLayout) {
        // Reselecting the marked row does nothing.
        if (newLayout == currentLayout) {
            return;
        }

        // default for 4x4
        String act = null;
        // These defaults apply when the index is not 0, 1 or 2; act then stays null, so no
        // statistics action is logged.
        int desktopX = 4;
        int desktopY = 4;

        if (newLayout == 0) {
            act = "QLAUNCHER_WIFI_COUNT_151";
            desktopX = 4;
            desktopY = 4;

        } else if (newLayout == 1) {
            act = "QLAUNCHER_WIFI_COUNT_152";
            desktopX = 4;
            desktopY = 5;

        } else if (newLayout == 2) {
            act = "QLAUNCHER_WIFI_COUNT_399";
            desktopX = 5;
            desktopY = 5;

        }

        // For example, with a 4x4 workspace (row 0), an index of 3 keeps the 4x4 defaults, which
        // equal the current size, so nothing is sent.
        if (currentWorkspaceX == desktopX && currentWorkspaceY == desktopY) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(act)) {
            Statistics.logAction(act);
        }
        // Dockbar counts are read fresh and passed on unchanged; the row-count keys use a capital
        // Y, and readers of the bundle must use the keys exactly as written.
        bundle.putInt("desktop_layout_dockbar_x_count", LauncherManagerRefined.getDockbarXCount());
        bundle.putInt("desktop_layout_dockbar_Y_count", LauncherManagerRefined.getDockbarYCount());
        bundle.putInt("desktop_layout_workspace_x_count", desktopX);
        bundle.putInt("desktop_layout_workspace_Y_count", desktopY);
        if (listener != null) {
            // For example, starting from 4x4 and choosing row 2 logs QLAUNCHER_WIFI_COUNT_399 and
            // sends workspace counts of 5 and 5.
            listener.notifyLauncherResultWithExtras(4, true, bundle);
        }
    }

    // default for 4 x 4
    private static int layoutIndexOf(final int x, final int y) {
        // Only 4x5 and 5x5 are tested; every other size, including 4x4, returns 0.
        int ret = 0;
        if (x == 4 && y == 5) {
            ret = 1;
        } else if (x == 5 && y == 5) {
            ret = 2;
        }

        return ret;
    }

    /**
     * showDialog
     */
    public final void show() {
        // Any exception from showing the dialog is discarded.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                // nothing
            }
        }
    }
}
