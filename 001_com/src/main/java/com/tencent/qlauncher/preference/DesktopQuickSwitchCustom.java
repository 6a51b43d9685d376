/*
 * Shows a reorderable list of quick-switch items as a settings fragment and reports each reorder.
 * onCreateView inflates the layout, enables and shows the status bar, and wires a DragSortListView
 * to a DragSortController that serves as both its float-view manager and its touch listener.
 * onDestroyView disables the status bar again. When a drag ends, drop moves the item in the
 * adapter and then asks the optional change listener to refresh.
 */
package com.tencent.qlauncher.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.draglistview.DragSortController;
import com.tencent.qlauncher.widget.draglistview.DragSortListView;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.settings.fragment.BaseSettingFragment;

public class DesktopQuickSwitchCustom extends BaseSettingFragment implements DragSortListView.DropListener {
    private QuickSwitchAdapter adapter;
    private QuickSwitchListener changeListener;

    /**
     * The listener is optional, and drop skips the callback while it is null.
     */
    public final void setChangeListener(QuickSwitchListener listener) {
        this.changeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.launcher_quick_switch_custom_view, parent, false);
        StatusBarHelper.getInstance();
        StatusBarHelper.setDisabled(getActivity(), false);
        StatusBarHelper.getInstance();
        StatusBarHelper.setHidden(getActivity(), false);
        contentView.findViewById(R.id.switch_custom_title).setOnClickListener(new TitleClickListener(this));
        DragSortListView list = (DragSortListView) contentView.findViewById(R.id.switch_custom_drag_list_view);
        list.setDropListener(this);
        DragSortController dragController = new DragSortController(list);
        dragController.setDragHandleId(R.id.switch_drag);
        // Drags start from a long press on the switch_drag handle. Removal is off and sorting is
        // on, so rows can be reordered but never dropped from the list.
        dragController.setDragInitMode(DragSortController.ON_LONG_PRESS);
        dragController.setRemoveEnabled(false);
        dragController.setSortEnabled(true);
        list.setFloatViewManager(dragController);
        list.setOnTouchListener(dragController);
        list.setDragEnabled(true);
        this.adapter = new QuickSwitchAdapter(this);
        list.setAdapter(this.adapter);
        setupContentView(contentView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        StatusBarHelper.getInstance();
        StatusBarHelper.setDisabled(getActivity(), true);
        super.onDestroyView();
    }

    @Override
    public final void drop(int from, int to) {
        // A drop back onto its starting row (for example 2 to 2) changes nothing, so it is neither
        // logged nor passed on.
        if (from != to) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_446");
            // The adapter is reordered before the listener is called, so a refresh already sees
            // the new order.
            this.adapter.moveItem(from, to);
            if (this.changeListener != null) {
                this.changeListener.refreshItems();
            }
        }
    }
}
