/*
 * Shows a one-entry popup that turns off the greeting-tip card type last given to setTipType. The
 * caller sets the type, then calls showAt; a tap on the entry writes the card switch to false
 * through YiyaConfigManager and closes the popup. isShowing and dismiss also work before any
 * showAt, when there is no popup yet.
 */
package com.tencent.yiya;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.manager.YiyaManager;

/**
 * The menu of a greeting tip: its one entry turns off that kind of tip (the card switches of the
 * card settings; 0 new functions, 1 history today, 2 popular history, 3 notes, 4 the coming alarm).
 */
public final class YiyaTipMenu implements View.OnClickListener {
    private final YiyaManager manager;
    private PopupWindow popup;
    /**
     * Read only when the entry is tapped, so the value at tap time decides which switch goes off.
     */
    private int tipType;

    public YiyaTipMenu(YiyaManager manager) {
        this.manager = manager;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    /** Shows the menu under the tip's header row. */
    public void showAt(ViewGroup container, View anchor) {
        // The entry view and the popup are built again on every call, and the field then holds
        // only the newest popup.
        TextView entry = new TextView(manager.context);
        entry.setText(R.string.yiya_tip_menu_close);
        entry.setTextColor(manager.context.getResources().getColor(R.color.yiya_content_text_color));
        entry.setBackgroundColor(0xFFFFFFFF);
        int padding = manager.context.getResources().getDimensionPixelSize(R.dimen.mainview_top_space);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(this);
        popup = new PopupWindow(entry, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // The x offset of the anchor's width starts the popup at the anchor's right edge, just
        // below it.
        popup.showAsDropDown(anchor, anchor.getWidth(), 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A tip type of 3, for example, turns the note card off.
        switch (tipType) {
            case 0:
                YiyaConfigManager.setCardNewFunctionSwitch(false);
                break;
            case 1:
                YiyaConfigManager.setCardHistoryTodaySwitch(false);
                break;
            case 2:
                YiyaConfigManager.setCardHistoryTopSwitch(false);
                break;
            case 3:
                YiyaConfigManager.setCardNoteSwitch(false);
                break;
            case 4:
                YiyaConfigManager.setCardLocalAlarmClockSwitch(false);
                break;
            // An unknown type changes no switch; the popup still closes.
            default:
                break;
        }
        dismiss();
    }
}
